package com.dalnofen.dhc_abookn;

// Started by the app; its own code is not in this version: a plain screen (PlainScreen) with its own title.
public class chsangstunew2 extends PlainScreen {
	String title() { return "출석체크"; }
}
