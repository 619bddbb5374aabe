package com.dalnofen.dhc_abookn;

// Started by the app; its own code is not in this version: a plain screen (PlainScreen) with its own title.
public class testchsangstu extends PlainScreen {
	String title() { return "테스트출석체크"; }
}
