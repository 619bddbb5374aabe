package com.dalnofen.dhc_abookn;

// Plain screen (PlainScreen) with its own title.
public class testchsangstu extends PlainScreen {
	String title() { return "테스트출석체크"; }
}
