/*
 * Robolectric tests of the notice box reached from the main screen's notice button: a test adds
 * pushes to ReplacementServer's "pushes" array before logging in, opens the box, and checks its
 * rows, read marks and edit controls, the unread count in Xidstory_main.pssu, and the read dates
 * written back on the server. Helpers render a row through the list's adapter, read a row's read
 * mark as a drawable resource id, and tell the placeholder list from a real one. The server data
 * already holds one unread notice for stud1, so a test that adds nothing sees one row.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The notice box (hgrouptab with its received tab hgrouptab2) and a received notice (hNoticeView). */
public class NoticeBoxTest extends AppTest {
	/** A push on the server, as a professor's send stores it. */
	static JSONObject push(String eps, String from, String to, String method, String date, String text) throws Exception {
		// Each push is for 2026, semester 2, with a fixed subject; an empty read_date means
		// unread.
		JSONObject p = new JSONObject().put("eps_num", eps).put("sugang_year", "2026").put("sugang_semester", "2")
				.put("sugang_student_id", from).put("push_target_id", to).put("send_method", method).put("send_date", date)
				.put("subject", "안내").put("push_contents", text).put("read_date", "");
		// The object added is returned so a test can look at it or change it later.
		ReplacementServer.data().getJSONArray("pushes").put(p);
		return p;
	}

	static JSONObject serverPush(String eps) throws Exception {
		// A linear search by eps_num; returns null when no push has that number.
		JSONArray a = ReplacementServer.data().getJSONArray("pushes");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("eps_num").equals(eps)) return a.getJSONObject(i);
		return null;
	}

	/** From the app's start: logs in and presses the main screen's notice button. */
	static Activity openBox(AppStart app, int button) throws Exception {
		app.top().findViewById(button).performClick();
		Activity box = app.follow();
		// settle waits for the list fetch the box starts on opening.
		settle();
		return box;
	}

	static View row(Activity a, int pos) {
		ListView l = (ListView) a.findViewById(R.id.mlist);
		// Passing no view to reuse makes the adapter build a fresh row from its current data,
		// whatever the ListView has laid out.
		return l.getAdapter().getView(pos, null, l);
	}

	static int rows(Activity a) {
		return ((ListView) a.findViewById(R.id.mlist)).getAdapter().getCount();
	}

	/** The read mark of a row: the drawable behind its icon box. */
	static int mark(View row) {
		// getCreatedFromResId gives the drawable's resource id, compared with noread_icon or
		// readok_icon.
		return shadowOf(row.findViewById(R.id.cyline1).getBackground()).getCreatedFromResId();
	}

	/** The box shows its placeholder row (NoFeedAdapter). */
	static boolean empty(Activity a) {
		// The placeholder list is recognised only by its adapter's class name.
		return ((ListView) a.findViewById(R.id.mlist)).getAdapter().getClass().getSimpleName().equals("NoFeedAdapter");
	}

	@Test
	public void noticeButtonOpensTheBoxWithEditAndSelectAll() throws Exception {
		push("2", "prof1", "stud1", "push", "20261211080000", "내일 보강 있습니다");
		AppStart app = loggedIn("stud1", "stud1pw");
		Activity box = openBox(app, R.id.menu4btn);
		assertTrue(box instanceof hgrouptab);
		assertEquals(View.VISIBLE, box.findViewById(R.id.titlebar).getVisibility());
		// A student gets no sent tab, and row check boxes stay hidden until the edit button is
		// pressed.
		assertEquals(View.GONE, box.findViewById(R.id.tab1button).getVisibility()); // no sent tab for a student
		assertEquals(View.GONE, row(box, 0).findViewById(R.id.chkline).getVisibility());

		box.findViewById(R.id.editbutton).performClick();
		settle();
		assertEquals(View.VISIBLE, row(box, 0).findViewById(R.id.chkline).getVisibility());
		// The bar of read and delete buttons stays hidden while nothing is checked.
		assertEquals(View.GONE, box.findViewById(R.id.meditline).getVisibility());

		// Select all checks every row and shows the bar.
		box.findViewById(R.id.allbutton).performClick();
		settle();
		assertTrue(((CheckBox) row(box, 0).findViewById(R.id.secheck1)).isChecked());
		assertTrue(((CheckBox) row(box, 1).findViewById(R.id.secheck1)).isChecked());
		assertEquals(View.VISIBLE, box.findViewById(R.id.meditline).getVisibility());

		box.findViewById(R.id.backbutton).performClick();
		assertTrue(box.isFinishing());
		assertTrue(app.back() instanceof Xidstory_main);

		Activity again = openBox(app, R.id.menu4btn); // the closed box no longer takes the edit button's broadcast
		again.findViewById(R.id.editbutton).performClick();
		settle();
		assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.chkline).getVisibility());
	}

	@Test
	public void receivedPushesAreListedNewestFirstAndCounted() throws Exception {
		push("2", "prof1", "stud1", "push", "20261211080000", "내일 보강 있습니다");
		push("3", "prof1", "stud2", "push", "20261211090000", "다른 학생에게");
		AppStart app = loggedIn("stud1", "stud1pw");
		Activity box = openBox(app, R.id.menu4btn);

		// The push to stud2 is left out; the new push from 20261211080000 is listed first and
		// shown as 2026-12-11 08:00, before the stored notice of 12-10.
		assertEquals(2, rows(box));
		View first = row(box, 0), second = row(box, 1);
		assertEquals(" ( admin )  2026-12-11 08:00", text(first, R.id.idtext));
		assertEquals("내일 보강 있습니다", text(first, R.id.contentmtext));
		assertEquals("자료구조 결석이 누적되었습니다. 상담 바랍니다.", text(second, R.id.contentmtext));
		assertEquals(R.drawable.noread_icon, mark(first));
		assertEquals(R.drawable.noread_icon, mark(second));
		// Both rows are unread, so pssu is "2", and the main screen's badge shows it once the box
		// is closed.
		assertEquals("2", Xidstory_main.pssu);

		box.findViewById(R.id.backbutton).performClick();
		Activity main = app.back();
		settle();
		View badge = main.findViewById(R.id.menu4btn);
		assertEquals("2", ReflectionHelpers.getField(badge, "badgeText"));
		assertTrue((Boolean) ReflectionHelpers.getField(badge, "badgeShown"));
	}

	@Test
	public void chosenNoticesAreMarkedReadOrDeleted() throws Exception {
		push("2", "prof1", "stud1", "push", "20261211080000", "내일 보강 있습니다");
		push("5", "prof1", "stud1", "sms", "20261212080000", "과제 제출 안내");
		AppStart app = loggedIn("stud1", "stud1pw");
		Activity box = openBox(app, R.id.menu4btn);
		// Rows are eps 5 (12-12), eps 2 (12-11) and the stored notice (12-10), newest first.
		assertEquals(3, rows(box));

		// one chosen, read: en_m_read_push_info
		box.findViewById(R.id.editbutton).performClick();
		settle();
		row(box, 0).findViewById(R.id.secheck1).performClick();
		assertEquals(View.VISIBLE, box.findViewById(R.id.meditline).getVisibility());
		// Marking row 0 read sets push 5's read_date on the server to a 14-character timestamp and
		// lowers pssu from 3 to 2; push 2 stays unread.
		box.findViewById(R.id.delbtnr).performClick();
		waitFor(() -> Xidstory_main.pssu.equals("2"));
		assertEquals(R.drawable.readok_icon, mark(row(box, 0)));
		assertEquals(R.drawable.noread_icon, mark(row(box, 1)));
		assertEquals(14, serverPush("5").getString("read_date").length());
		assertEquals("", serverPush("2").getString("read_date"));
		assertEquals(View.GONE, box.findViewById(R.id.meditline).getVisibility());

		// all chosen, deleted: en_m_read_push_info_multi
		box.findViewById(R.id.allbutton).performClick();
		settle();
		// Deleting all replaces the list with the placeholder, sets pssu to "0" and stamps read
		// dates on the remaining notices on the server.
		box.findViewById(R.id.delbtn).performClick();
		waitFor(() -> empty(box));
		assertEquals("0", Xidstory_main.pssu);
		// the "nothing here" row opens nothing
		ListView l = (ListView) box.findViewById(R.id.mlist);
		// Empties the queue of started screens, so the check below sees only what the
		// placeholder's presses start.
		while (shadowOf(box).getNextStartedActivity() != null)
			;
		l.performItemClick(l.getChildAt(0), 0, 0);
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		assertNull(shadowOf(box).getNextStartedActivity());
		assertEquals(14, serverPush("1").getString("read_date").length());
		assertEquals(14, serverPush("2").getString("read_date").length());

		// they stay deleted when the box opens again
		box.findViewById(R.id.backbutton).performClick();
		app.back();
		// Reopening the box fetches again, and the deleted notices are not returned.
		Activity again = openBox(app, R.id.menu4btn);
		assertTrue(empty(again));
	}

	@Test
	public void tappedNoticeOpensAndIsMarkedRead() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		Activity box = openBox(app, R.id.menu4btn);
		// Only the stored notice is unread at this point.
		assertEquals("1", Xidstory_main.pssu);

		ListView l = (ListView) box.findViewById(R.id.mlist);
		l.performItemClick(l.getChildAt(0), 0, 0);
		// A tap opens hNoticeView with the sender, time and content of the tapped notice.
		Activity view = app.follow();
		assertTrue(view instanceof hNoticeView);
		assertEquals("보낸사람: admin", text(view.getWindow().getDecorView(), R.id.nowriter));
		assertEquals("2026-12-10 09:30", text(view.getWindow().getDecorView(), R.id.nowritetime));
		assertEquals("자료구조 결석이 누적되었습니다. 상담 바랍니다.", text(view.getWindow().getDecorView(), R.id.nocontent));

		view.findViewById(R.id.backbutton).performClick();
		// Back returns to the same box instance, which shows the notice as read and sets pssu to
		// "0".
		assertTrue(app.back() == box);
		settle();
		assertEquals(R.drawable.readok_icon, mark(row(box, 0)));
		assertEquals("0", Xidstory_main.pssu);
	}

	@Test
	public void getpushBroadcastFetchesNewPushes() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		Activity box = openBox(app, R.id.menu4btn);
		assertEquals(1, rows(box));

		push("6", "prof1", "stud1", "push", "20261213080000", "휴강 안내");
		// The box's broadcast with gubun "getpush" makes it fetch again; the new push is listed
		// first and raises pssu to "2".
		box.sendBroadcast(new Intent("com.dalnofen.dhc_abookn.hgrouptab2").putExtra("gubun", "getpush"));
		waitFor(() -> rows(box) == 2);
		assertEquals("휴강 안내", text(row(box, 0), R.id.contentmtext));
		assertEquals("2", Xidstory_main.pssu);
	}
}
