package com.dalnofen.dhc_abookn;

// Plain screen (PlainScreen) with its own title.
public class promain extends PlainScreen {
	String title() { return "담당 강의"; }
}
