package com.dalnofen.dhc_abookn;

import static com.dalnofen.dhc_abookn.NoticeBoxTest.empty;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.openBox;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.push;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.row;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.rows;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.serverPush;
import static com.dalnofen.dhc_abookn.NoticeBoxTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A professor's sent notices (hgrouptab1, the box's sent tab) and their recipients' read times (hNoticeViewsang). */
public class NoticeSentTest extends AppTest {
	@Test
	public void sentNoticesAreListedOpenedAndDeleted() throws Exception {
		// a user who has granted the app's permissions (the silent re-login needs Bluetooth)
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		push("2", "prof1", "stud1", "sms", "20261211080000", "내일 보강 있습니다").put("read_date", "20261211090510");
		push("3", "prof1", "stud2", "push", "20261212070000", "면담 요청");
		push("4", "prof2", "stud2", "push", "20261212080000", "다른 교수가 보냄");
		push("5", "prof1", "stud1", "push", "20260410090000", "지난 학기").put("sugang_semester", "1");
		AppStart app = loggedIn("prof1", "prof1pw");
		Activity box = openBox(app, R.id.pmenu7btn);
		assertTrue(box instanceof hgrouptab);
		assertEquals(View.VISIBLE, box.findViewById(R.id.tab1button).getVisibility());

		box.findViewById(R.id.tab1button).performClick();
		Activity sent = app.follow();
		settle();
		// the manual login opened no chserver_new session (only the silent re-login calls e_a_login): the first
		// e_a_push_list answers NoLogin, the login screen logs in again by itself and the list loads on return
		Activity login = app.follow();
		assertEquals("prelogin", login.getIntent().getStringExtra("mode"));
		waitFor(login::isFinishing);
		assertTrue(app.back() == sent);
		settle();
		assertTrue(sent instanceof hgrouptab1);
		assertEquals(View.VISIBLE, sent.findViewById(R.id.titlebar).getVisibility()); // its title and back button
		assertEquals(2, rows(sent)); // one row per recipient, the latest first
		assertEquals("이서연(stud2)", text(row(sent, 0), R.id.contentmtext));
		assertEquals("1건", text(row(sent, 0), R.id.date1));
		assertEquals("김민준(stud1)", text(row(sent, 1), R.id.contentmtext));
		assertEquals("2건", text(row(sent, 1), R.id.date1));

		ListView l = (ListView) sent.findViewById(R.id.mlist);
		l.performItemClick(l.getChildAt(1), 1, 0);
		Activity detail = app.follow();
		settle();
		assertTrue(detail instanceof hNoticeViewsang);
		View d = detail.getWindow().getDecorView();
		assertEquals("2026-12-11 08:00:00", text(d, R.id.contenttime));
		assertEquals("김민준(stud1)", text(d, R.id.contenttext));
		assertEquals(2, rows(detail));
		View read = row(detail, 0), unread = row(detail, 1);
		assertEquals("2026-12-11 08:00:00", text(read, R.id.idtext));
		assertEquals("읽음", text(read, R.id.date1));
		assertEquals("확인시간:2026-12-11 09:05:10", text(read, R.id.readtime));
		assertEquals("내용 :내일 보강 있습니다", text(read, R.id.contentmtext));
		assertEquals("읽지않음", text(unread, R.id.date1));
		assertEquals("확인시간: 미확인", text(unread, R.id.readtime));

		// turned, the screen is made again and fetches its messages again: each is still listed and counted once
		ActivityController<? extends Activity> turned = app.stack.get(app.stack.size() - 1);
		turned.recreate();
		settle();
		detail = turned.get();
		assertEquals(2, rows(detail));
		assertEquals("2", text(detail, R.id.pushtext));

		detail.findViewById(R.id.backbutton).performClick();
		assertTrue(app.back() == sent);
		settle();
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(sent) == 1);
		assertEquals("김민준(stud1)", text(row(sent, 0), R.id.contentmtext));
		assertEquals("1", serverPush("3").getString("sent_deleted"));

		// the last one deleted: the "nothing here" row opens and deletes nothing
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> empty(sent));
		ShadowAlertDialog.reset();
		while (shadowOf(sent).getNextStartedActivity() != null)
			;
		l.performItemClick(l.getChildAt(0), 0, 0);
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		assertNull(shadowOf(sent).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
