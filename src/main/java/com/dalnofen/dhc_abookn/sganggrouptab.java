package com.dalnofen.dhc_abookn;

// Plain screen (PlainScreen) with its own title.
public class sganggrouptab extends PlainScreen {
	String title() { return "수강신청"; }
}
