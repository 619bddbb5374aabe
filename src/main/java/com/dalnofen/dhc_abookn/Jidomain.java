package com.dalnofen.dhc_abookn;

// Absent from the first commit; gets its behaviour in a later issue. For now a plain screen (PlainScreen).
public class Jidomain extends PlainScreen {
	String title() { return "지도학생"; }
}
