package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Advisor (지도) and department-head (보직) jobs of a professor: groups, student lists, pushes to students. */
public class AdvisorTest extends AppTest {

	/** From the main screen: presses the menu button and opens the group screen it starts. */
	static Activity groups(AppStart app, int button) throws Exception {
		drain(app.top());
		app.top().findViewById(button).performClick();
		return app.follow();
	}

	/** On a group screen: presses count k (0 all, 1 watch, 2 risk) of group g and opens bojik_student_list once the
	 *  students have arrived. */
	static bojik_student_list students(AppStart app, int g, int k) throws Exception {
		Activity top = app.top();
		View row = ((LinearLayout) top.findViewById(R.id.glist)).getChildAt(g);
		drain(top);
		row.findViewById(new int[] { R.id.allbtn, R.id.watchbtn, R.id.riskbtn }[k]).performClick();
		waitFor(() -> shadowOf(top).peekNextStartedActivity() != null);
		bojik_student_list list = (bojik_student_list) app.follow();
		layout(list);
		return list;
	}

	/** Forgets the screens started so far (Robolectric keeps one queue for the whole app; the main screen queues
	 *  PermissionGuide, which AppStart does not open). */
	static void drain(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null)
			;
	}

	/** Lays the list out (again), so its rows are bound to the adapter's current state. */
	static void layout(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.mlist);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
	}

	/** The app as on another phone: a new process with no database (so no saved login). */
	void otherPhone() throws Exception {
		RuntimeEnvironment.getApplication().deleteDatabase("xid_menu");
		freshProcess();
	}

	static View row(Activity list, int i) {
		return ((ListView) list.findViewById(R.id.mlist)).getChildAt(i);
	}

	@Test
	public void job1_groupsWithCountsOpenTheStudentList() throws Exception {
		AppStart app = loggedIn("prof1", "prof1pw");
		Activity jido = groups(app, R.id.pmenu4btn);
		assertTrue(jido instanceof Jidomain);
		View g = ((LinearLayout) jido.findViewById(R.id.glist)).getChildAt(0);
		assertEquals("컴퓨터공학과", text(g, R.id.nametext));
		assertEquals("소속학생 2명", text(g, R.id.allbtn));
		assertEquals("관심학생 1명", text(g, R.id.watchbtn));
		assertEquals("위기학생 1명", text(g, R.id.riskbtn));
		bojik_student_list list = students(app, 0, 0);
		assertEquals("지도학생", text(list, R.id.maintext));
		assertEquals("소속학생", text(list, R.id.mtext1));
		assertEquals("총 2명", text(list, R.id.mtext2));
		app.back();
		app.back();

		Activity bojik = groups(app, R.id.pmenu5btn);
		assertTrue(bojik instanceof Bojikmain);
		g = ((LinearLayout) bojik.findViewById(R.id.glist)).getChildAt(0);
		assertEquals("컴퓨터공학과", text(g, R.id.nametext));
		assertEquals("소속학생 2명", text(g, R.id.allbtn));
		list = students(app, 0, 0);
		assertEquals("컴퓨터공학과", text(list, R.id.maintext));
		assertEquals("D110", bojik_student_list.hjcode);
		assertEquals("총 2명", text(list, R.id.mtext2));
	}

	@Test
	public void job2_rowsShowTheStateAndOpenTheDetails() throws Exception {
		AppStart app = loggedIn("prof1", "prof1pw");
		groups(app, R.id.pmenu4btn);
		bojik_student_list list = students(app, 0, 0);
		View r = row(list, 0); // by name: 김민준 (stud1), then 이서연 (stud2)
		assertEquals("김민준", text(r, R.id.nametext));
		assertEquals("(stud1)", text(r, R.id.idtext));
		assertEquals("컴퓨터공학과  2학년  재학", text(r, R.id.subtext1));
		assertEquals("수강과목 2개", text(r, R.id.subtext2));
		assertEquals("학적변동일 20250302", text(r, R.id.subtext3));
		assertEquals("출미예정 과목 1개", text(r, R.id.chyetext));
		assertEquals("출미 과목 0개", text(r, R.id.chtext));
		assertEquals("PUSH:1", text(r, R.id.pushbtn));
		assertEquals("출미 과목 1개", text(row(list, 1), R.id.chtext));
		row(list, 1).findViewById(R.id.maincopy_image).performClick();
		assertEquals("자료구조: 출미\n회로이론: 출미예정",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ListView lv = (ListView) list.findViewById(R.id.mlist);
		lv.performItemClick(row(list, 1), 1, 0);
		Activity detail = app.follow();
		assertTrue(detail instanceof bojik_student_list2);
		assertEquals("학번: stud2\n이름: 이서연\n학적변동일: 20240304\n수강과목: 2개\n수강학점: 0\n전화번호: 010-2000-1002",
				text(detail, R.id.datatext));
	}

	@Test
	public void job3_pushToTheChosenStudents() throws Exception {
		AppStart app = loggedIn("prof1", "prof1pw");
		groups(app, R.id.pmenu4btn);
		bojik_student_list list = students(app, 0, 0);
		((CheckBox) row(list, 1).findViewById(R.id.secheck)).performClick();
		list.findViewById(R.id.pushbutton).performClick();
		Activity send = app.follow();
		assertTrue(send instanceof bojik_push_send);
		assertEquals("받는사람 (1명): 이서연", text(send, R.id.nametext));
		((EditText) send.findViewById(R.id.pushedit)).setText("면담하러 오세요.");
		send.findViewById(R.id.sendbutton).performClick();
		waitFor(send::isFinishing);
		assertEquals("1명에게 보냈습니다", ShadowToast.getTextOfLatestToast());

		// stored for stud2 as an early-warning push of the term from prof1, as the students' box reads them
		JSONArray pushes = ReplacementServer.data().getJSONArray("pushes");
		JSONObject p = pushes.getJSONObject(pushes.length() - 1);
		assertEquals("stud2", p.getString("push_target_id"));
		assertEquals("prof1", p.getString("sugang_student_id"));
		assertEquals("면담하러 오세요.", p.getString("push_contents"));
		assertEquals("2026/2", p.getString("sugang_year") + "/" + p.getString("sugang_semester"));
		assertEquals("", p.getString("read_date"));

		// and under the student's PUSH button once the list is fetched again
		app.back();
		app.back();
		list = students(app, 0, 0);
		assertEquals("PUSH:1", text(row(list, 1), R.id.pushbtn));
		row(list, 1).findViewById(R.id.pushbtn).performClick();
		app.follow();
		waitFor(() -> early_message_pro.m_adapter != null);
		assertEquals("면담하러 오세요.", early_message_pro.m_orders.get(0).getpush_contents());

		// and in the student's notification box (early_message, which early_message_stu lists) at his login (on his
		// phone: without the professor's saved login)
		otherPhone();
		AppStart stu = loggedIn("stud2", "stud2pw");
		Cursor cur = stu.top().openOrCreateDatabase("xid_menu", 0, null)
				.rawQuery("select push_contents,sugang_student_name,read_state from early_message where push_target_id='stud2'", null);
		assertTrue(cur.moveToFirst());
		assertEquals("면담하러 오세요.|박지훈|0",
				URLDecoder.decode(cur.getString(0), "UTF-8") + "|" + cur.getString(1) + "|" + cur.getString(2));
		cur.close();
	}

	@Test
	public void job4_pushesSentToAStudent() throws Exception {
		AppStart app = loggedIn("prof1", "prof1pw");
		groups(app, R.id.pmenu4btn);
		bojik_student_list list = students(app, 0, 0);
		row(list, 0).findViewById(R.id.pushbtn).performClick();
		Activity pro = app.follow();
		assertTrue(pro instanceof early_message_pro);
		waitFor(() -> early_message_pro.m_adapter != null);
		ListView lv = (ListView) pro.findViewById(R.id.mlist);
		assertEquals(1, lv.getAdapter().getCount());
		layout(pro);
		View r = lv.getChildAt(0);
		assertEquals("12-10 09:30", text(r, R.id.idtext));
		assertEquals("자료구조 결석이 누적되었습니다. 상담 바랍니다.", text(r, R.id.contentmtext));
		assertEquals("발송\n완료", text(r, R.id.date1));

		lv.performItemClick(r, 0, 0);
		Activity view = app.follow();
		assertTrue(view instanceof early_message_view);
		assertEquals("자료구조 결석이 누적되었습니다. 상담 바랍니다.", text(view, R.id.nocontent));
		assertEquals("2026-12-10 09:30:00", text(view, R.id.notime));
		assertTrue(text(view, R.id.nowriter).endsWith(": 김민준"));

		// the next student has none: the placeholder row, and a tap on it opens nothing
		app.back();
		app.back();
		layout(list);
		row(list, 1).findViewById(R.id.pushbtn).performClick();
		Activity none = app.follow();
		ListView nl = (ListView) none.findViewById(R.id.mlist);
		waitFor(() -> nl.getAdapter() != null);
		nl.performItemClick(nl.getAdapter().getView(0, null, nl), 0, 0);
		assertNull(shadowOf(none).getNextStartedActivity());
	}

	@Test
	public void groupFilterByGbcode() throws Exception {
		AppStart app = loggedIn("prof1", "prof1pw");
		groups(app, R.id.pmenu4btn);
		bojik_student_list list = students(app, 0, 1);
		assertEquals("관심학생", text(list, R.id.mtext1));
		assertEquals("총 1명", text(list, R.id.mtext2));
		assertEquals("김민준", text(row(list, 0), R.id.nametext));
		app.back();
		list = students(app, 0, 2);
		assertEquals("위기학생", text(list, R.id.mtext1));
		assertEquals("총 1명", text(list, R.id.mtext2));
		assertEquals("이서연", text(row(list, 0), R.id.nametext));
	}

	@Test
	public void selectionHandedToPushSend() throws Exception {
		AppStart app = loggedIn("prof1", "prof1pw");
		groups(app, R.id.pmenu5btn);
		bojik_student_list list = students(app, 0, 0);
		// nothing chosen: a toast, no screen
		list.findViewById(R.id.pushbutton).performClick();
		assertEquals("대상자를 선택하세요", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).peekNextStartedActivity());
		// select all, then the first row off again
		((CheckBox) list.findViewById(R.id.secheck1)).performClick();
		list.findViewById(R.id.pushbutton).performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		assertArrayEquals(new String[] { "stud1", "stud2" }, i.getStringArrayExtra("suser_id"));
		assertArrayEquals(new String[] { "김민준", "이서연" }, i.getStringArrayExtra("suser_name"));
		assertArrayEquals(new String[] { "1", "1" }, i.getStringArrayExtra("gubun"));
		assertEquals("D110", i.getStringExtra("hjcode"));
		layout(list);
		((CheckBox) row(list, 0).findViewById(R.id.secheck)).performClick();
		list.findViewById(R.id.pushbutton).performClick();
		assertArrayEquals(new String[] { "stud2" }, shadowOf(list).peekNextStartedActivity().getStringArrayExtra("suser_id"));
		// an empty text is not sent
		Activity send = app.follow();
		send.findViewById(R.id.sendbutton).performClick();
		assertEquals("보낼 내용을 입력하세요", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());
	}
}
