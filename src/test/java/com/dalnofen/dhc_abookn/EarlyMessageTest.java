/*
 * Drives the student's notification box end to end under Robolectric. A student logs in, the box
 * is opened through the slide menu, and the test checks its rows, its read marks and the shared
 * unread counter Xidstory_main.pssu. These are checked again as messages are opened, written into
 * the phone's xid_menu database and deleted. Helpers imported from NoticeBoxTest count rows, fetch
 * row views and read their texts and marks. menuRow is also used by other tests to reach any
 * slide-menu screen. The second test stops ReplacementServer, so the box can only list what the
 * login stored on the phone.
 */
package com.dalnofen.dhc_abookn;

import static com.dalnofen.dhc_abookn.NoticeBoxTest.mark;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.push;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.row;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.rows;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The student's notification box (early_message_stu, the slide menu's 알림보관함) and one message (early_message_view). */
public class EarlyMessageTest extends AppTest {
	/** Opens the slide menu with the title bar's menu button and presses the row labelled label. */
	static Activity menuRow(AppStart app, String label) throws Exception {
		// The slide menu belongs to the current top screen; its title-bar button opens it, and
		// settle lets the opening finish before the menu is searched.
		Activity main = app.top();
		main.findViewById(R.id.backbutton).performClick();
		settle();
		ViewGroup menu = (ViewGroup) main.findViewById(R.id.slideMenu);
		// The menu's list is found by type among slideMenu's children; the menu must hold a
		// ListView, or l stays null and the next loop throws.
		ListView l = null;
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChildAt(i) instanceof ListView) l = (ListView) menu.getChildAt(i);
		// Rows are matched on SlideMenuItem.label and only the first match is clicked, passing a
		// view built by the adapter rather than a child of the list.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (label.equals(((SlideMenu.SlideMenuItem) l.getAdapter().getItem(i)).label)) {
				l.performItemClick(l.getAdapter().getView(i, null, l), i, 0);
				break;
			}
		// follow takes the activity the click started; settle lets it finish loading before it is
		// returned.
		Activity a = app.follow();
		settle();
		return a;
	}

	@Test
	public void notificationBoxListsTheTermsMessagesAndMarksTheReadOne() throws Exception {
		// The message below is pushed after the login, so only a fetch made by the box itself can
		// list it; with the term's message stored by the login, the box shows two rows.
		AppStart app = loggedIn("stud1", "stud1pw");
		// sent after the login: the box itself must fetch it
		push("7", "prof1", "stud1", "push", "20261211080000", "내일 상담 오세요");
		Activity box = menuRow(app, "알림보관함");
		assertTrue(box instanceof early_message_stu);

		assertEquals(2, rows(box));
		View first = row(box, 0);
		// The pushed message heads the list, and its send_date 20261211080000 is shown as 12-11
		// 08:00 after the sender.
		assertEquals("보낸사람: 박지훈   12-11 08:00", text(first, R.id.idtext));
		assertEquals("내일 상담 오세요", text(first, R.id.contentmtext));
		assertEquals("자료구조 결석이 누적되었습니다. 상담 바랍니다.", text(row(box, 1), R.id.contentmtext));
		assertEquals(R.drawable.noread_icon, mark(first));
		// pssu holds the unread count as a string; both rows are unread, so it is "2".
		assertEquals("2", Xidstory_main.pssu);

		ListView l = (ListView) box.findViewById(R.id.mlist);
		// Tapping row 0 opens early_message_view, which shows the full date with seconds where the
		// list showed only month, day and time.
		l.performItemClick(l.getChildAt(0), 0, 0);
		Activity view = app.follow();
		assertTrue(view instanceof early_message_view);
		View v = view.getWindow().getDecorView();
		assertEquals("보낸사람: 박지훈", text(v, R.id.nowriter));
		assertEquals("2026-12-11 08:00:00", text(v, R.id.notime));
		assertEquals("내일 상담 오세요", text(v, R.id.nocontent));

		// Back returns to the same box instance; after settle only row 0 carries the read icon,
		// and pssu drops from 2 to 1.
		view.findViewById(R.id.backbutton).performClick();
		assertTrue(app.back() == box);
		settle();
		assertEquals(R.drawable.readok_icon, mark(row(box, 0)));
		assertEquals(R.drawable.noread_icon, mark(row(box, 1)));
		assertEquals("1", Xidstory_main.pssu);

		// a message stored on the phone (as a push service would) shows on the box's "getpush" broadcast
		SQLiteDatabase db = box.openOrCreateDatabase("xid_menu", 0, null);
		db.execSQL("insert into early_message(eps_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,"
				+ "send_phone_num,send_method,send_date,subject,push_contents,push_target_id,push_target_nm,push_count,"
				+ "read_state) values('8','2026','2','prof1','박지훈','','push','20261212090000','','%ED%9C%B4%EA%B0%95',"
				+ "'stud1','김민준','3','0')");
		db.close();
		// The table is not read again until the box gets its own broadcast with gubun getpush. The
		// new row then heads the list, and pssu is 2 again: one row read, two unread.
		box.sendBroadcast(new Intent("com.dalnofen.dhc_abookn.early_message_stu").putExtra("gubun", "getpush"));
		settle();
		assertEquals(3, rows(box));
		assertEquals("휴강", text(row(box, 0), R.id.contentmtext));
		assertEquals("2", Xidstory_main.pssu);
	}

	@Test
	public void offlineBoxListsTheStoredMessagesAndTheEmptiedBoxOpensNothing() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw"); // the login stored the term's message on the phone
		SQLiteDatabase db = app.top().openOrCreateDatabase("xid_menu", 0, null);
		// This send_date has twelve digits, so the view must show a time with no seconds, as
		// checked below.
		db.execSQL("insert into early_message(eps_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,"
				+ "send_phone_num,send_method,send_date,subject,push_contents,push_target_id,push_target_nm,push_count,"
				+ "read_state) values('8','2026','2','prof1','박지훈','','push','202612120900','','%ED%9C%B4%EA%B0%95',"
				+ "'stud1','김민준','2','0')"); // its time to the minute, without seconds
		db.close();
		// With the server stopped, the box can only list the stored rows: the login's message and
		// the one inserted above.
		ReplacementServer.stop(); // no connection: the box's time request fails
		Activity box = menuRow(app, "알림보관함");
		ListView l = (ListView) box.findViewById(R.id.mlist);
		// The adapter is set only after the failed request returns, so the test waits for it
		// before counting rows.
		waitFor(() -> l.getAdapter() != null);
		assertEquals(2, rows(box));

		l.performItemClick(row(box, 0), 0, 0);
		Activity view = app.follow();
		assertEquals("2026-12-12 09:00", text(view, R.id.notime));
		assertEquals("휴강", text(view, R.id.nocontent));
		app.back();

		// both deleted by a long press: the placeholder row, and a tap on it opens nothing
		for (int i = 0; i < 2; i++) {
			l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
		}
		assertTrue(NoticeBoxTest.empty(box));
		AdvisorTest.drain(box);
		// After AdvisorTest.drain, row 0 is the placeholder, and tapping it must start no
		// activity.
		l.performItemClick(row(box, 0), 0, 0);
		assertNull(shadowOf(box).getNextStartedActivity());
	}
}
