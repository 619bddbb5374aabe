package com.dalnofen.dhc_abookn;

// Plain screen (PlainScreen) with its own title.
public class chsangstunew2 extends PlainScreen {
	String title() { return "출석체크"; }
}
