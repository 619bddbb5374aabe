package com.dalnofen.dhc_abookn;

// Absent from the first commit; gets its behaviour in a later issue. For now a plain screen (PlainScreen).
public class MyOption_New extends PlainScreen {
	String title() { return "설정"; }
}
