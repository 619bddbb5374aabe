package com.dalnofen.dhc_abookn;

// Absent from the first commit; gets its behaviour in a later issue. For now a plain screen (PlainScreen).
public class bojik_push_send extends PlainScreen {
	String title() { return "PUSH 보내기"; }
}
