package com.dalnofen.dhc_abookn;

// Plain screen (PlainScreen) with its own title.
public class classtab extends PlainScreen {
	String title() { return "수업"; }
}
