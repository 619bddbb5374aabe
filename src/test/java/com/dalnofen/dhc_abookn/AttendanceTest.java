/*
 * Runs the attendance features end to end: each test logs in as a student or a professor through
 * AppStart, with classes placed at the test's own time. It then checks the tables the app fills,
 * the static lists on Xidstory_main, the main screen's panel and the screens started from it. The
 * screens are followed with app.follow and left with app.back. Helpers here turn views into
 * strings: texts walks a view tree depth-first, parent before children, collecting every
 * TextView's text; rowTexts joins each adapter row's texts with "|", so a whole row can be
 * compared as one string. background tells a button's drawable by its constant state.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The attendance jobs, each from the app's start after a login, with classes placed at the test's own time. */
public class AttendanceTest extends AttendanceBase {
	static final String ZEROS = "0,0,0,0,0,0,0,0,0,0,0,0";

	/**
	 * getDrawable returns a new Drawable on each call, so comparing the objects would fail;
	 * drawables from the same resource share their constant state, so that is what is compared.
	 */
	static boolean background(Button b, int drawable) {
		return b.getBackground() != null
				&& b.getBackground().getConstantState() == b.getContext().getDrawable(drawable).getConstantState();
	}

	/** "HH:MM~HH:MM" of the course's first weekly slot. */
	static String slotTime(String num) throws Exception {
		// Only the first slot is read, so for a two-slot course this is the first slot's time.
		JSONObject s = course(num).getJSONArray("slots").getJSONObject(0);
		return colon(s.getString("start")) + "~" + colon(s.getString("end"));
	}

	static String colon(String hhmm) {
		// Expects four digits: "1350" becomes "13:50".
		return hhmm.substring(0, 2) + ":" + hhmm.substring(2);
	}

	/** Texts of all TextViews under a view. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** Texts of a list's rows as its adapter draws them. */
	static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
		return out;
	}

	// 1
	@Test
	public void professorSessionsShowTheInSessionPanelAndCheckInOpensChsangpronew() throws Exception {
		// Today's 7101 session runs from ten minutes ago to forty ahead with policy 17; 7102 moves
		// to tomorrow, so only one professor order comes up.
		String now = classNow("7101", -10, 40, "17", ZEROS);
		notToday("7102");
		// week 1 carries a quiz (13th detail field), as SmartQuizCreate.sendpolicy stores it
		ReplacementServer.data().getJSONObject("sessions").put("7101101",
				new JSONObject().put("policy", "1").put("detail", "1,30,90,0,0,0,0,0,0,0,0,0,QZ77"));
		// a detail of fewer than 12 fields counts as 12 zeros
		ReplacementServer.data().getJSONObject("sessions").put("7101102", new JSONObject().put("detail", "0,0,0,0,0,1"));
		AppStart app = loggedIn("prof1", "prof1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		waitFor(() -> main.findViewById(R.id.topmainlinetwo).getVisibility() == View.VISIBLE);

		assertEquals(30, rows("select * from classtime2").size()); // 15 weeks of 7101 and of 7102
		assertEquals(30, rows("select * from classtime3").size());
		assertEquals(30, Xidstory_main.m_time.size());
		// Today's 7101 row in classtime2 carries the course's policy 17 and today's date.
		assertEquals(1, rows("select * from classtime2 where sugang_week_info_num=? and rdate=? and week_attend_policy='17'",
				now, ymd(LocalDate.now())).size());
		String time = slotTime("7101");
		// time.substring(6) is the end of "HH:MM~HH:MM", so the reminder row is keyed to the class
		// end, still unsent (chchk 0).
		assertEquals(1, rows("select * from chktime where sugang_week_info_num=? and retime=? and chchk='0'", now,
				time.substring(6).replace(":", "")).size());
		assertEquals(1, rows("select * from moption4 where okey='2026-20-CSE-101-01'").size());
		assertEquals(ZEROS, rows("select week_attend_detail from classtime2 where sugang_week_info_num='7101102'").get(0)[0]);
		// The quiz code from the 13th detail field is stored against week 1's session, not yet
		// checked.
		assertEquals(1, rows("select * from xidsmartquiz where rno='7101101' and rcode='QZ77' and rcheck='0'").size());

		assertEquals(1, Xidstory_main.pro_orders.size());
		assertEquals("자료구조", text(main, R.id.subtext1));
		assertEquals("시간: " + time, text(main, R.id.subtext2));
		assertEquals("교수님: 박지훈", text(main, R.id.subtext3));
		assertEquals("강의실: 공학관 301", text(main, R.id.subtext4));
		// The other top line is hidden while the in-session panel shows.
		assertEquals(View.GONE, main.findViewById(R.id.topmainline).getVisibility());
		AppStart.picture(main, "attendance-professor-panel");

		main.findViewById(R.id.sub1btn).performClick();
		Activity check = app.follow();
		assertEquals(chsangpronew.class, check.getClass());
		Intent i = check.getIntent();
		assertEquals("자료구조", i.getStringExtra("classname"));
		assertEquals("17", i.getStringExtra("policy"));
		assertEquals(ZEROS, i.getStringExtra("detail"));
		// The class id joins the course code and the session id with "-".
		assertEquals("2026-20-CSE-101-01-" + now, i.getStringExtra("classid"));
		// The week label 8 comes from today's week, 08 in the session id; the time gets spaces
		// around "~".
		assertEquals("8주차 (" + time.replace("~", " ~ ") + ")", i.getStringExtra("timet"));
		assertArrayEquals(new String[] { "2026-20-CSE-101-01" }, i.getStringArrayExtra("sclass"));
		assertEquals(Arrays.asList(now), i.getSerializableExtra("rnolist"));
	}

	// 2
	@Test
	public void studentTodaysClassShowsThePanelTheStatusAndCheckInOpensChsangstunew3() throws Exception {
		String now = classNow("7101", -10, 40, "17", ZEROS);
		notToday("7102");
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		waitFor(() -> text(main, R.id.subtext5).startsWith("출석현황은"));

		// Only today's session is stored for the student, with the course code, policy, detail and
		// room copied in.
		List<String[]> today = rows("select sno,scode,sdcode,policy,detail,sclassroom from roll_book_subject_stu");
		assertEquals(1, today.size());
		assertArrayEquals(new String[] { now, "2026-20-CSE-101-01", "2026-20-CSE-101-0-8", "17", ZEROS, "공학관 301" },
				today.get(0));
		assertEquals(1, Xidstory_main.stu_orders.size());
		assertEquals(View.VISIBLE, main.findViewById(R.id.topmainlinetwo).getVisibility());
		assertEquals("자료구조", text(main, R.id.subtext1));
		assertEquals("교수님: 박지훈", text(main, R.id.subtext3));
		assertEquals("강의실: 공학관 301", text(main, R.id.subtext4));
		// The status line names the hour and minute of the last fetch.
		assertTrue(text(main, R.id.subtext5).matches("출석현황은 \\d\\d시 \\d\\d분 기준입니다\\."));
		Button sub1 = main.findViewById(R.id.sub1btn), sub2 = main.findViewById(R.id.sub2btn);
		assertTrue(background(sub2, R.drawable.mainmibtn)); // not yet checked
		assertEquals(View.VISIBLE, sub1.getVisibility());
		AppStart.picture(main, "attendance-student-panel");

		sub1.performClick();
		Activity check = app.follow();
		assertEquals(chsangstunew3.class, check.getClass());
		assertEquals("17", check.getIntent().getStringExtra("policy"));
		assertEquals("2026-20-CSE-101-01-" + now, check.getIntent().getStringExtra("classid"));
		assertArrayEquals(new String[] { "2026-20-CSE-101-01-" + now }, check.getIntent().getStringArrayExtra("sclass"));
		assertEquals(Arrays.asList(now), check.getIntent().getSerializableExtra("rnolist"));
	}

	// 3
	@Test
	public void refreshShowsTheProgressAndFetchesTheStatusAgain() throws Exception {
		String now = classNow("7101", -10, 40, "17", ZEROS);
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		Button sub1 = main.findViewById(R.id.sub1btn), sub2 = main.findViewById(R.id.sub2btn);
		// Waits for the not-yet-checked look before the professor's mark is added.
		waitFor(() -> background(sub2, R.drawable.mainmibtn));

		attend(now, "stud1", "2"); // the professor marks the student present
		main.findViewById(R.id.refreshbtn).performClick();
		// Read right after the click, while the fetch is still pending: the progress dialog and
		// the interim text show until waitFor lets it finish.
		assertTrue(main.dlgProgress.isShowing());
		assertEquals("갱신중.....", text(main, R.id.subtext5));
		// The present look replaces the not-checked one, and the check-in button is hidden once
		// attendance is recorded.
		waitFor(() -> background(sub2, R.drawable.maincsbtn));
		assertEquals(View.GONE, sub1.getVisibility());
		assertTrue(text(main, R.id.subtext5).startsWith("출석현황은"));
		assertTrue(!main.dlgProgress.isShowing());
	}

	// 4
	@Test
	public void timetableAndAbsenceKindsAreFetchedAndAWarningOpensAbsenceStatusOnceADay() throws Exception {
		for (String week : new String[] { "01", "02", "03" }) // three absences of 15 in 운영체제: level 2
			attend("71021" + week, "stud1", "1");
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// Three absences of 15 reach level 2, so the app opens the absence screen on its own.
		waitFor(() -> "Absence_Status".equals(nextStarted(main)));

		// 15 weeks of 자료구조's two slots and of 운영체제's one
		assertEquals(45, rows("select * from newtimetable3").size());
		assertEquals(1, rows("select * from newtimetable3 where sugang_week_info_num='7102102' and sugang_order_date='20260911'"
				+ " and sugang_starttime='1400' and class_room='공학관 401'").size()); // a moved session
		// 자료구조: 30 sessions, 1 present, 1 late, 0 absent, so 30 − 2 = 28 unmarked, level 0.
		assertArrayEquals(new String[] { "자료구조", "박지훈", "30", "1", "1", "0", "28", "0" },
				rows("select sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun from jido_student"
						+ " where sugang_dcode='2026-20-CSE-101'").get(0));
		// 운영체제: 15 − 3 absences = 12 unmarked, and 3 of 15 gives level 2.
		assertArrayEquals(new String[] { "운영체제", "15", "0", "0", "3", "12", "2" },
				rows("select sugang_name,totsu,chsu,ggsu,ghsu,misu,gubun from jido_student where sugang_dcode='2026-20-CSE-205'").get(0));

		Activity status = app.follow();
		// One list row per course.
		assertEquals(2, ((ListView) status.findViewById(R.id.mlist)).getAdapter().getCount());
		status.findViewById(R.id.backbutton).performClick();
		Xidstory_main.timetabletime = 0; // past the timetable's 5-minute pause: the chain runs again on resume
		app.back();
		waitFor(() -> rows("select * from newtimetable3").size() == 45 && Xidstory_main.timetabletime != 0);
		settle();
		assertNull(nextStarted(main)); // today's check is done
		// Today's row in studenttimechk records that the warning check ran, which is why no second
		// screen opened.
		assertEquals(1, rows("select * from studenttimechk where sugang_date=?", ymd(LocalDate.now())).size());
	}

	// 5
	@Test
	public void studentTimetableButtonShowsThisWeeksGridAndList() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		main.findViewById(R.id.menu2btn).performClick();
		Activity tt = app.follow();
		assertEquals(timetable3.class, tt.getClass());
		ListView list = tt.findViewById(R.id.mlist);
		// Three rows: 자료구조's two weekly slots and 운영체제's one.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		List<String> rows = rowTexts(list);
		assertTrue(rows.toString(), rows.get(0).contains("자료구조(") && rows.get(0).contains("공학관 301"));
		assertTrue(rows.toString(), rows.get(2).contains("운영체제(") && rows.get(2).contains("박지훈"));
		assertTrue(texts(tt.findViewById(R.id.col1)).contains("자료구조")); // Monday
		assertTrue(texts(tt.findViewById(R.id.col3)).contains("자료구조")); // Wednesday
		assertTrue(texts(tt.findViewById(R.id.col4)).contains("운영체제")); // Thursday
		AppStart.picture(tt, "attendance-timetable-grid");

		tt.findViewById(R.id.homebutton).performClick(); // to the list
		assertEquals(View.VISIBLE, tt.findViewById(R.id.centermainline2).getVisibility());
		assertEquals(View.GONE, tt.findViewById(R.id.centermainline3).getVisibility());
		// reopened, the screen keeps the list, and the button offers the grid
		tt.findViewById(R.id.backbutton).performClick();
		// app.back returns the main screen, whose button opens the timetable again.
		app.back().findViewById(R.id.menu2btn).performClick();
		Activity again = app.follow();
		assertEquals(View.VISIBLE, again.findViewById(R.id.centermainline2).getVisibility());
		// The button offers the grid because the list is the view shown.
		assertEquals("시간표보기", text(again, R.id.homebutton));
	}

	// 5, professor
	@Test
	public void professorTimetableMenuRowShowsTheCoursesTaught() throws Exception {
		AppStart app = loggedIn("prof1", "prof1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		menuRow(main, "시간표");
		Activity tt = app.follow();
		assertEquals(timetable3.class, tt.getClass());
		ListView list = tt.findViewById(R.id.mlist);
		// The professor's list holds the three weekly slots of the courses taught.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertTrue(texts(tt.findViewById(R.id.col4)).contains("운영체제"));
		// The grid's Thursday column shows the room as well as the course.
		assertTrue(texts(tt.findViewById(R.id.col4)).contains("공학관 305"));
	}

	// 6
	@Test
	public void absenceStatusMenuRowShowsEachCoursesCountsAndRefreshFetchesAgain() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// Waits for both courses' counts before the absence screen reads them.
		waitFor(() -> rows("select * from jido_student").size() == 2);
		menuRow(main, "출석조회");
		Activity status = app.follow();
		assertEquals(Absence_Status.class, status.getClass());
		ListView list = status.findViewById(R.id.mlist);
		assertEquals(Arrays.asList("자료구조||총교시30  출석1  지각1  결석0  미출결28", "운영체제||총교시15  출석1  지각0  결석0  미출결14"),
				rowTexts(list));

		attend("7101102", "stud1", "1"); // an absence and a late arrival more
		// Kind "13" counts as late: the row goes from 1 to 2 late.
		attend("7101202", "stud1", "13");
		status.findViewById(R.id.refreshbtn).performClick();
		waitFor(() -> rowTexts(list).get(0).contains("결석1"));
		// 30 − 1 present − 2 late − 1 absent leaves 26 unmarked.
		assertEquals("자료구조||총교시30  출석1  지각2  결석1  미출결26", rowTexts(list).get(0));
		AppStart.picture(status, "attendance-absence-status");
	}

	// 7
	@Test
	public void pushAlarmReceiverRemindsOfAClassEndingWithinTheChosenMinutesOnce() throws Exception {
		String now = classNow("7101", -40, 5, "17", ZEROS); // ends in 5 minutes; the default reminder is 10
		loggedIn("prof1", "prof1pw");
		// The unsent reminder for today's session must exist before the alarm fires.
		waitFor(() -> rows("select * from chktime where sugang_week_info_num=? and chchk='0'", now).size() == 1);

		Context ctx = RuntimeEnvironment.getApplication();
		ctx.sendBroadcast(new Intent(ctx, PushAlarmReceiver.class)); // as the alarm delivers it
		settle();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// A single notification: the course name as title, the class end time in the text.
		assertEquals(1, shown.size());
		assertEquals("자료구조", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("자료구조 수업이 " + slotTime("7101").substring(6) + "에 끝납니다.",
				shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The reminder is marked sent (chchk 1).
		assertEquals(1, rows("select * from chktime where sugang_week_info_num=? and chchk='1'", now).size());

		// A second alarm adds nothing, since the only due reminder is already sent.
		ctx.sendBroadcast(new Intent(ctx, PushAlarmReceiver.class));
		settle();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	// 8
	@Test
	public void noLoginOpensThePreloginOnceInTenSecondsAndTheCallWorksAfterIt() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// The class is placed after login, so the app has not stored it yet, as the next line
		// checks.
		String now = classNow("7101", -10, 40, "17", ZEROS);
		assertTrue(rows("select * from roll_book_subject_stu where sno=?", now).isEmpty());
		// Drains earlier starts, so only the NoLogin handling is seen below.
		while (shadowOf(main).getNextStartedActivity() != null)
			;

		ReplacementServer.endSessions(); // the session expires on the server
		main.findViewById(R.id.refreshbtn).performClick();
		waitFor(() -> "loginActivity".equals(nextStarted(main)));
		main.findViewById(R.id.refreshbtn).performClick(); // a second NoLogin within ten seconds
		settle();
		// The one queued start is the login screen in prelogin mode; nothing more is queued, so
		// the second NoLogin opened no other screen.
		Intent prelogin = shadowOf(main).getNextStartedActivity();
		assertEquals("prelogin", prelogin.getStringExtra("mode"));
		assertNull(shadowOf(main).peekNextStartedActivity());
		// The failed refresh stored nothing for today's session.
		assertTrue(rows("select * from roll_book_subject_stu where sno=?", now).isEmpty());

		// The prelogin screen logs in and finishes itself; back on the main screen, the refresh
		// stores today's session.
		Activity login = app.open(prelogin);
		waitFor(login::isFinishing);
		app.back();
		waitFor(() -> !rows("select * from roll_book_subject_stu where sno=?", now).isEmpty());
	}
}
