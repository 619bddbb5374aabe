package com.dalnofen.dhc_abookn;

// Started by the code, absent from the first commit, nothing shows what it does: plain screen (PlainScreen).
public class chsangstunew extends PlainScreen {
	String title() { return "출석체크"; }
}
