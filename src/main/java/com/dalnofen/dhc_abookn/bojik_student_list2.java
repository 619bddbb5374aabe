package com.dalnofen.dhc_abookn;

// Absent from the first commit; gets its behaviour in a later issue. For now a plain screen (PlainScreen).
public class bojik_student_list2 extends PlainScreen {
	String title() { return "학생 정보"; }
}
