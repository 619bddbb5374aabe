/*
 * Checks the rules behind the main screen's attendance work: when the in-session panel shows, how
 * a session that is not interlocked is kept apart, how policy and detail pick the check-in screen,
 * how absences become warning levels, how many reminders are kept, when an edit is allowed and how
 * early-year dates are shifted. Tests that need a class today set it up through the base helpers
 * before logging in, because the app fetches courses at start. They then wait on database rows or
 * views, and read them back with rows(...) or the view state. The last two tests call static
 * methods of Xidstory_main directly, after setting the static fields those methods read (m_time,
 * m_edit, hyear).
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The rules the attendance jobs rest on. */
public class AttendanceRulesTest extends AttendanceBase {
	/**
	 * Twelve comma-separated zeros; the app also stores this value for a detail with fewer than
	 * twelve fields, as the policy test below checks.
	 */
	static final String ZEROS = "0,0,0,0,0,0,0,0,0,0,0,0";

	@Test
	public void theInSessionPanelShowsAClassFromFiveMinutesBeforeItStartsToFiveMinutesAfterItEnds() throws Exception {
		// Only 7101 has a session in progress, from ten minutes ago to forty ahead, so the panel
		// is visible before the cases start; 7102 moves to tomorrow so it cannot enter the panel.
		classNow("7101", -10, 40, "17", ZEROS);
		notToday("7102");
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		View panel = main.findViewById(R.id.topmainlinetwo);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		// start/end minutes from now -> shown (a minute passing while the test runs only moves toward "shown"
		// for the start cases and toward "hidden" for the end cases)
		int[][] cases = { { 5, 50, 1 }, { 7, 50, 0 }, { -50, -4, 1 }, { -50, -6, 0 } };
		// Worked cases: a start 5 minutes ahead is inside the five-minute lead and shows, while 7
		// ahead hides; an end 4 minutes ago is still inside the five minutes after and shows,
		// while 6 ago hides.
		for (int[] c : cases) {
			// The stored times are rewritten directly, so only the panel's timing check runs
			// again, not the server fetch.
			exec("update roll_book_subject_stu set sstarttime=?,sendtime=?", hm(c[0]), hm(c[1]));
			// Removing a queued message 0 before sending a new one keeps an earlier check from
			// running after the times change and overwriting the result.
			main.beconechk.removeMessages(0);
			main.beconechk.sendEmptyMessage(0);
			settle();
			// The message carries the case, so a failure names its start and end offsets.
			assertEquals(Arrays.toString(c), c[2] == 1 ? View.VISIBLE : View.GONE, panel.getVisibility());
		}
	}

	@Test
	public void aSessionNotInterlockedIsKeptInClasstime3Alone() throws Exception {
		// The server marks only today's session of 7101 with interlock "0".
		String now = classNow("7101", -10, 40, "17", ZEROS);
		notToday("7102");
		com.dalnofen.dhc_abookn.server.ReplacementServer.data().getJSONObject("sessions").put(now,
				new org.json.JSONObject().put("interlock", "0"));
		AppStart app = loggedIn("prof1", "prof1pw");
		// classtime3 holds all 30 sessions (15 weeks each of 7101 and 7102); settle lets the rest
		// of the load finish before anything is read.
		waitFor(() -> rows("select * from classtime3").size() == 30);
		settle();
		assertEquals("0", rows("select is_interlock from classtime3 where sugang_week_info_num=?", now).get(0)[0]);
		// The other 29 sessions reach classtime2 and m_time, and the non-interlocked one gets no
		// reminder row in chktime.
		assertEquals(29, rows("select * from classtime2").size());
		assertTrue(rows("select * from classtime2 where sugang_week_info_num=?", now).isEmpty());
		assertTrue(rows("select * from chktime where sugang_week_info_num=?", now).isEmpty());
		assertEquals(29, Xidstory_main.m_time.size());
		// The one class now running is the non-interlocked one, so the panel stays hidden.
		assertEquals(View.GONE, app.top().findViewById(R.id.topmainlinetwo).getVisibility());
	}

	@Test
	public void policyAndDetailDecideThePanelAndTheCheckInScreen() throws Exception {
		notToday("7101");
		// 7102 runs now with policy 1 and a six-field detail; 7101 was moved away first so it
		// cannot take the panel.
		String ops = classNow("7102", -10, 40, "1", "0,0,0,0,0,1"); // too short: counts as twelve zeros
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// Waits until the student's row for today's 7102 session is stored.
		waitFor(() -> !rows("select * from roll_book_subject_stu where sno=?", ops).isEmpty());
		assertEquals(ZEROS, rows("select detail from roll_book_subject_stu").get(0)[0]);
		settle();
		assertEquals(View.GONE, main.findViewById(R.id.topmainlinetwo).getVisibility()); // policy 1 needs detail[5] "1"

		// policy 1 with detail[5] "1", and classes of policy 17 and 12 at the same time
		course("7102").put("detail", "0,0,0,0,0,1,0,0,0,0,0,0");
		classNow("7101", -10, 40, "17", ZEROS);
		classNow("7201", -10, 40, "12", ZEROS);
		course("7201").getJSONArray("students").put("stud1");
		main.findViewById(R.id.refreshbtn).performClick();
		waitFor(() -> Xidstory_main.stu_orders.size() == 3 && main.findViewById(R.id.topmainlinetwo).getVisibility() == View.VISIBLE);

		// Drains activities started during login, so the map below holds only those started by the
		// check-in click.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		// One click starts a screen for each session in progress, and the map pairs each screen
		// with the policy extra it received: 1 with chsangstunew, 12 with chsangstunew2, 17 with
		// chsangstunew3.
		main.findViewById(R.id.sub1btn).performClick();
		Map<String, String> opened = new HashMap<>();
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;)
			opened.put(i.getComponent().getShortClassName().replaceFirst("^\\.", ""), i.getStringExtra("policy"));
		Map<String, String> expected = new HashMap<>();
		expected.put("chsangstunew", "1");
		expected.put("chsangstunew2", "12");
		expected.put("chsangstunew3", "17");
		assertEquals(expected, opened);
	}

	@Test
	public void warningLevelsFollowTheAbsencesOfFifteenSessionsAndTheirMultiples() throws Exception {
		// a course whose code has fewer than four parts is a group of its own
		com.dalnofen.dhc_abookn.server.ReplacementServer.data().getJSONArray("courses").put(new org.json.JSONObject(
				"{num:'7301',code:'GEN-100',name:'교양세미나',professor:'prof2',room:'본관 101',"
						+ "slots:[{day:'5',start:'1500',end:'1550'}],students:['stud1']}"));
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// Three rows, one for each of stud1's courses including the added 7301.
		waitFor(() -> rows("select * from jido_student").size() == 3);
		menuRow(main, "출석조회");
		Activity status = app.follow();
		ListView list = status.findViewById(R.id.mlist);
		// absences of 운영체제's 15 sessions -> level and word (15: 2 -> 1, 3 -> 2, 4-5 -> 3, 6+ -> 4)
		String[][] cases = { { "1", "0", "" }, { "2", "1", "" }, { "3", "2", "주의" }, { "5", "3", "경고" }, { "6", "4", "위험" } };
		// For each case, weeks 1 to 6 of 7102's first slot are marked: "1" up to the absence
		// count, "2" after it. For example, case 3 leaves 3 absences, 3 attended and 15 − 6 = 9
		// unmarked, at level 2 with its word.
		for (String[] c : cases) {
			for (int w = 1; w <= 6; w++)
				attend("71021" + String.format("%02d", w), "stud1", w <= Integer.parseInt(c[0]) ? "1" : "2");
			status.findViewById(R.id.refreshbtn).performClick();
			// Waiting on ghsu, the absence count, confirms the refresh has stored the new marks
			// before gubun is read.
			waitFor(() -> rows("select ghsu,gubun from jido_student where sugang_name='운영체제'").get(0)[0].equals(c[0]));
			assertEquals(c[1], rows("select gubun from jido_student where sugang_name='운영체제'").get(0)[0]);
			assertTrue(AttendanceTest.rowTexts(list).contains("운영체제|" + c[2] + "|총교시15  출석" + (6 - Integer.parseInt(c[0]))
					+ "  지각0  결석" + c[0] + "  미출결9"));
		}
		// GEN-100 keeps its whole code as sugang_dcode, unlike a CSE code shortened to
		// 2026-20-CSE-101, and with no absences its level is 0.
		assertEquals(Arrays.asList("GEN-100", "교양세미나", "15", "0"),
				Arrays.asList(rows("select sugang_dcode,sugang_name,totsu,gubun from jido_student where sugang_code='GEN-100'").get(0)));
		// 자료구조's two weekly slots are one group of 30 sessions: 6 absences -> level 2
		for (String s : new String[] { "7101102", "7101103", "7101104", "7101202", "7101203", "7101204" })
			attend(s, "stud1", "1");
		// a 16-week term: 16 sessions give no level, whatever the absences
		LocalDate start = LocalDate.now().minusWeeks(7);
		// The term end moves to 16 weeks, and the refresh recounts the sessions.
		com.dalnofen.dhc_abookn.server.ReplacementServer.data().getJSONObject("term").put("end", ymd(start.plusWeeks(16).minusDays(1)));
		status.findViewById(R.id.refreshbtn).performClick();
		waitFor(() -> rows("select totsu from jido_student where sugang_name='운영체제'").get(0)[0].equals("16"));
		assertEquals(Arrays.asList("자료구조", "32", "6", "0"), // 16 + 16 sessions now: no level either
				Arrays.asList(rows("select sugang_name,totsu,ghsu,gubun from jido_student where sugang_name='자료구조'").get(0)));
		assertEquals("0", rows("select gubun from jido_student where sugang_name='운영체제'").get(0)[0]);
		// Back at 15 weeks, 자료구조 has 2 × 15 = 30 sessions, and its 6 absences give level 2, as 3
		// absences do for 15.
		com.dalnofen.dhc_abookn.server.ReplacementServer.data().getJSONObject("term").put("end", ymd(start.plusWeeks(15).minusDays(1)));
		status.findViewById(R.id.refreshbtn).performClick();
		waitFor(() -> rows("select totsu from jido_student where sugang_name='자료구조'").get(0)[0].equals("30"));
		assertEquals(Arrays.asList("30", "6", "2"),
				Arrays.asList(rows("select totsu,ghsu,gubun from jido_student where sugang_name='자료구조'").get(0)));
	}

	@Test
	public void eachCourseKeepsRemindersForItsNextTwoSessions() throws Exception {
		loggedIn("prof1", "prof1pw");
		waitFor(() -> !rows("select * from chktime").isEmpty());
		settle();
		// Same yyyyMMddHHmm layout as rdate||retime, so the string comparison in the query orders
		// by time.
		String now = new java.text.SimpleDateFormat("yyyyMMddHHmm").format(new java.util.Date());
		Map<String, String> upcoming = new HashMap<>();
		// Counts each course's reminders that are still ahead of now; each of prof1's two courses
		// should have two.
		for (String[] r : rows("select sugang_code,count(*) from chktime where rdate||retime>? group by sugang_code", now))
			upcoming.put(r[0], r[1]);
		Map<String, String> expected = new HashMap<>();
		expected.put("2026-20-CSE-101-01", "2");
		expected.put("2026-20-CSE-205-01", "2");
		assertEquals(expected, upcoming);
	}

	@Test
	public void maineditchkAllowsAnEditOnlyWithinTheRulesWindows() throws Exception {
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd");
		LocalDate today = LocalDate.now();
		String d0 = today.format(f), past = "20000101", future = "29991231", rdate = today.minusDays(3).format(f);
		// With no session list at all, the check answers 0.
		Xidstory_main.m_time = null;
		assertEquals(0, Xidstory_main.maineditchk("S1"));
		// One session S1, dated three days ago from 0900 to 1050.
		Xidstory_main.m_time = new ArrayList<>(Arrays.asList(new EditTimeClass("C", "S1", rdate, "0900", "1050", "3", "17", ZEROS)));
		Xidstory_main.m_edit = new ArrayList<>();
		assertEquals(0, Xidstory_main.maineditchk("S1")); // fewer than three rules
		assertEquals(0, Xidstory_main.maineditchk("S2")); // not a session of m_time

		// Calendar numbers days 1 (Sunday) to 7 (Saturday); (d + 5) % 7 + 1 gives the day before,
		// so Sunday 1 gives 7 and Monday 2 gives 1.
		String todayDow = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		String yesterdayDow = String.valueOf((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		// rule 1 {start, end, sugang_start, sugang_end}, rule 2 {…}, rule 3 {start, end} -> allowed
		Object[][] cases = {
				// today in rule 3's term and in rule 2's window with the class date in its class range
				{ "9", "0", "0", "0", past, future, past, future, past, future, 1 },
				// … class date outside rule 2's class range: rule 1 decides
				{ "1", "0", "0", "0", past, future, d0, future, past, future, 1 }, // "1": always
				{ "2", "5", "0", "0", past, future, d0, future, past, future, 1 }, // "2": up to class date + 5 days
				{ "2", "2", "0", "0", past, future, d0, future, past, future, 0 },
				{ "3", "0", todayDow, "0", past, future, d0, future, past, future, 1 }, // "3": up to that weekday + n weeks
				{ "3", "0", yesterdayDow, "0", past, future, d0, future, past, future, 0 },
				{ "4", "0", "0", d0, past, future, d0, future, past, future, 1 }, // "4": up to a fixed date
				{ "4", "0", "0", rdate, past, future, d0, future, past, future, 0 },
				{ "9", "0", "0", "0", past, future, d0, future, past, future, 0 },
				// today outside rule 3's term: only rule 2's window counts
				{ "1", "0", "0", "0", past, future, past, future, past, past, 1 },
				{ "1", "0", "0", "0", past, past, past, future, past, past, 0 } };
		for (Object[] c : cases) {
			// Three rules for term 202620, numbered 1 to 3. For example, rule 1 "2" with 5 days
			// reaches from the class date three days ago to two days ahead, so the answer is 1,
			// while 2 days ends yesterday and gives 0.
			Xidstory_main.m_edit = new ArrayList<>(Arrays.asList(
					new EditRuleClass("202620", "1", (String) c[0], (String) c[1], (String) c[2], (String) c[3]),
					new EditRuleClass("202620", "2", (String) c[4], (String) c[5], (String) c[6], (String) c[7]),
					new EditRuleClass("202620", "3", (String) c[8], (String) c[9], "0", "0")));
			assertEquals(Arrays.toString(c), c[10], Xidstory_main.maineditchk("S1"));
		}
	}

	@Test
	public void maindatechkMovesJanuaryAndFebruaryUpToThe25thIntoTheNextYear() {
		// With hyear 2026, dates of January and February up to the 25th in 2026 move to 2027, with
		// or without dashes; 20270225 is not moved, and a six-digit 202601 is left as is.
		Xidstory_main.hyear = "2026";
		String[][] cases = { { "20260115", "20270115" }, { "20270225", "20270225" }, { "20260225", "20270225" },
				{ "20260226", "20260226" }, { "20261010", "20261010" }, { "2026-01-05", "2027-01-05" },
				{ "2026-02-26", "2026-02-26" }, { "202601", "202601" } };
		for (String[] c : cases)
			assertEquals(c[0], c[1], Xidstory_main.maindatechk(c[0]));
		// An empty hyear leaves a January date as it is.
		Xidstory_main.hyear = "";
		assertEquals("20260115", Xidstory_main.maindatechk("20260115"));
	}
}
