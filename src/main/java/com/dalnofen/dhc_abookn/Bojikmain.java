package com.dalnofen.dhc_abookn;

// Absent from the first commit; gets its behaviour in a later issue. For now a plain screen (PlainScreen).
public class Bojikmain extends PlainScreen {
	String title() { return "소속학생"; }
}
