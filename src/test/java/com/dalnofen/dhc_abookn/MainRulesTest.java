/*
 * Checks, for each role, which rows Xidstory_main's slide menu builds and what each row starts,
 * and which button carries the unread badge. Tests set the static studentgubun directly and
 * reload, so one main screen from MainScreenTest.main serves all four roles. badge reads
 * BadgeButton's state through reflection, and routes presses every row of a role's menu in turn.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The rules the main screen's jobs rest on: menureload's rows and their routing per role, the badge per role. */
public class MainRulesTest extends AppTest {
	/** The badge a BadgeButton shows, null when hidden. */
	static String badge(BadgeButton b) throws Exception {
		// Reflection reads the private badgeShown and badgeText fields; a hidden badge gives null
		// even when text is still set.
		Field shown = BadgeButton.class.getDeclaredField("badgeShown"), text = BadgeButton.class.getDeclaredField("badgeText");
		shown.setAccessible(true);
		text.setAccessible(true);
		return (Boolean) shown.get(b) ? (String) text.get(b) : null;
	}

	/** Each row of the role's menu as "label -> what pressing it starts" ("#" marks a header). */
	static List<String> routes(Xidstory_main main, int role) {
		// Setting the role and then reloading rebuilds the menu for that role before its rows are
		// read.
		Xidstory_main.studentgubun = role;
		main.menurload();
		List<String> rows = MainScreenTest.menuRows(main), out = new ArrayList<>();
		for (int i = 0; i < rows.size(); i++) {
			main.menurload(); // a press empties the menu (init) until the next reload
			// Each entry reads "label -> started", for example "로그아웃 -> loginActivity classid=201
			// classname=로그아웃"; headers and rows that start nothing give "-".
			out.add(rows.get(i) + " -> " + MainScreenTest.pressRow(main, i));
		}
		return out;
	}

	/**
	 * COMMON comes before each role's help row, and END closes every list, which is why END
	 * carries the closing bracket of List.toString.
	 */
	static final String COMMON = "#수강신청 -> -, 수강신청 -> sganggrouptab gubun=5 classid=114 classname=수강신청, #설정 -> -, ";
	static final String END = "버전정보 1.0 -> MyOption2 classid=202 classname=설정, "
			+ "개인정보 취급방침 -> http://www.xidsys.co.kr/privacy.html classid=222 classname=개인정보 취급방침, "
			+ "로그아웃 -> loginActivity classid=201 classname=로그아웃]";

	@After
	public void callsDone() throws InterruptedException {
		// Lets the requests started by the reloads finish before the next test.
		settle();
	}

	@Test
	public void menuRowsAndRoutingPerRole() throws Exception {
		Xidstory_main main = MainScreenTest.main("stud1");
		assertEquals("[#학생증 -> -, 학생증 -> -, #시간표 -> -, 시간표 -> timetable3 gubun=2 classid=111 classname=시간표, "
				+ "#출결현황 -> -, 출결현황 -> classtab gubun=3 classid= classname=출결현황, "
				+ "출석조회 -> Absence_Status classid= classname=출석조회, " + COMMON
				+ "알림보관함 -> early_message_stu classid=211 classname=알림보관함, "
				+ "도움말 -> http://127.0.0.1:18080/help/clientindex.html classid=200 classname=도움말, " + END,
				routes(main, 1).toString());
		assertEquals("[#신분증 -> -, 신분증 -> -, #출석체크 -> -, 출석체크 -> classtab gubun=1 classid=2 classname=출석체크, "
				+ "#출석부 -> -, 출석부 -> classtab gubun=2 classid=3 classname=출석부, "
				+ "#수업관리 -> -, 수업관리 -> classtab gubun=3 classid=4 classname=수업관리, "
				+ "#시간표 -> -, 시간표 -> timetable3 gubun=9 classid=111 classname=시간표, "
				+ "#출결현황 -> -, 출결현황 -> classtab gubun=11 classid= classname=출결현황, " + COMMON
				+ "도움말 -> http://127.0.0.1:18080/help/index.html classid=200 classname=도움말, " + END,
				routes(main, 2).toString());
		// Staff (0) and the test role (9) share every row after their header, and only staff also
		// get the ID-card row.
		String staffAndTest = COMMON + "도움말 -> http://127.0.0.1:18080/help/index.html classid=200 classname=도움말, " + END;
		assertEquals("[#신분증 -> -, 신분증 -> -, " + staffAndTest, routes(main, 0).toString());
		assertEquals("[#신분증 -> -, " + staffAndTest, routes(main, 9).toString());
	}

	@Test
	public void badgeGoesOnTheRolesNoticeButton() throws Exception {
		Xidstory_main main = MainScreenTest.main("stud1");
		// Each pair is a role and the button expected to carry its badge; students and the test
		// role share menu4btn.
		int[][] roleButton = { { 0, R.id.menu2btn }, { 1, R.id.menu4btn }, { 2, R.id.pmenu7btn }, { 9, R.id.menu4btn } };
		for (int[] rb : roleButton) {
			Xidstory_main.studentgubun = rb[0];
			// The main screen's broadcast makes it redraw the badge from pssu: "12" shows it and
			// "0" hides it.
			Xidstory_main.pssu = "12";
			main.sendBroadcast(new Intent("com.dalnofen.dhc_abookn.Xidstory_main"));
			ShadowLooper.idleMainLooper();
			assertEquals("role " + rb[0], "12", badge((BadgeButton) main.findViewById(rb[1])));
			Xidstory_main.pssu = "0";
			main.sendBroadcast(new Intent("com.dalnofen.dhc_abookn.Xidstory_main"));
			ShadowLooper.idleMainLooper();
			assertEquals("role " + rb[0], null, badge((BadgeButton) main.findViewById(rb[1])));
		}
	}
}
