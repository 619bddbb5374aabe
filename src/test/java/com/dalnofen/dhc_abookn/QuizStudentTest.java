package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The student's quiz jobs: fetching a set by share code or QR, answering it and submitting the attempt. */
public class QuizStudentTest extends QuizTest {
	static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HHmm");

	/** SmartQuizGet as smartquiz(1) starts it, over the main screen. */
	SmartQuizGet get() throws Exception {
		return (SmartQuizGet) app.open(new Intent(app.top(), SmartQuizGet.class));
	}

	/** A typed share code fetched: the answer screen it opens. */
	SmartQuizNew byCode(SmartQuizGet g, String id) throws Exception {
		((EditText) g.findViewById(R.id.codeedit)).setText(id);
		g.findViewById(R.id.pbutton).performClick();
		return follow(SmartQuizNew.class);
	}

	static View cell(SmartQuizNew n, int q, int option) {
		ExpandableListView lv = n.findViewById(R.id.mlist);
		return lv.getExpandableListAdapter().getChildView(q, option, false, null, lv);
	}

	/** The question (1-based key) of the stored set. */
	static JSONObject question(String id, int n) throws Exception {
		JSONObject s = state("quizSets").getJSONObject(0);
		for (int i = 0; !s.getString("quiz_set_id").equals(id); i++)
			s = state("quizSets").getJSONObject(i);
		return s.getJSONObject("quiz_data").getJSONObject(String.valueOf(n));
	}

	/** Answers question n (1-based) of set id on the answer screen: rightly or not, as the student would tap or type. */
	static void answer(SmartQuizNew a, String id, int n, boolean right) throws Exception {
		JSONObject q = question(id, n);
		String correct = q.getString("correct");
		if (q.has("options")) {
			int k = correct.charAt(0) - 'a', all = q.getJSONObject("options").length();
			cell(a, n - 1, right ? k : (k + 1) % all).findViewById(R.id.exl1).performClick();
		} else if (correct.equals("True") || correct.equals("False"))
			cell(a, n - 1, correct.equals("True") == right ? 0 : 1).findViewById(R.id.exl1).performClick();
		else
			((EditText) cell(a, n - 1, 0).findViewById(R.id.exe11)).setText(right ? correct : correct + " ");
	}

	@Test
	public void job7_shareCodeAndScannedQrLoadTheSet() throws Exception {
		String id = setFromProf1Device("type1");
		app = loggedIn("stud1", "stud1pw");
		SmartQuizGet g = get();
		SmartQuizNew n = byCode(g, id);
		ExpandableListView lv = n.findViewById(R.id.mlist);
		assertEquals(5, lv.getExpandableListAdapter().getGroupCount());
		assertEquals("1." + question(id, 1).getString("question"),
				((TextView) lv.getExpandableListAdapter().getGroupView(0, true, null, lv).findViewById(R.id.question)).getText().toString());
		n.findViewById(R.id.backbutton).performClick();
		app.back();
		assertTrue(g.findViewById(R.id.pbutton).isEnabled());

		scan(g, "https://example.com/other");
		assertEquals("SmartQuiz용 QR이 아닙니다.", ShadowToast.getTextOfLatestToast());
		scan(g, g.getString(R.string.aiquizurl) + "/solveqr/" + id);
		n = follow(SmartQuizNew.class);
		assertEquals(5, ((ExpandableListView) n.findViewById(R.id.mlist)).getExpandableListAdapter().getGroupCount());
	}

	/** The scanner of g reads a QR holding text. */
	static void scan(SmartQuizGet g, String text) throws Exception {
		Field f = BarcodeView.class.getDeclaredField("callback");
		f.setAccessible(true);
		BarcodeCallback cb = (BarcodeCallback) f.get(((DecoratedBarcodeView) g.findViewById(R.id.dbvBarcode)).getBarcodeView());
		cb.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
	}

	@Test
	public void job7_codesThatLoadNoQuizGiveTheButtonAndScannerBack() throws Exception {
		String id = setFromProf1Device("type1");
		// a stored set whose first question lacks its answer: its reply can't be read
		state("quizSets").getJSONObject(0).getJSONObject("quiz_data").getJSONObject("1").remove("correct");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		app = loggedIn("stud1", "stud1pw");
		SmartQuizGet g = get();
		BarcodeView camera = ((DecoratedBarcodeView) g.findViewById(R.id.dbvBarcode)).getBarcodeView();
		// scanned: an unknown code (no questions) and that set; the scanner reads on after each
		for (String code : new String[] { "qunknown", id }) {
			scan(g, g.getString(R.string.aiquizurl) + "/solveqr/" + code);
			assertEquals(null, camera.getCameraInstance());
			waitFor(() -> camera.getCameraInstance() != null);
		}
		// typed: that set; the button comes back and the student is told
		((EditText) g.findViewById(R.id.codeedit)).setText(id);
		g.findViewById(R.id.pbutton).performClick();
		waitFor(() -> g.findViewById(R.id.pbutton).isEnabled());
		assertEquals(g.getString(R.string.all_message1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job8_answersPerTypeAreGradedAndSubmitted() throws Exception {
		String[] ids = { setFromProf1Device("type1"), setFromProf1Device("type2"), setFromProf1Device("type3") };
		app = loggedIn("stud1", "stud1pw");
		SmartQuizGet g = get();
		for (String id : ids) {
			SmartQuizNew n = byCode(g, id);
			n.findViewById(R.id.sendbtn).performClick();
			assertEquals(g.getString(R.string.chmsg_str32), ShadowToast.getTextOfLatestToast());
			for (int q = 1; q <= 5; q++)
				answer(n, id, q, q <= 3);
			n.findViewById(R.id.sendbtn).performClick();
			waitFor(() -> n.findViewById(R.id.jline).getVisibility() == View.VISIBLE);
			assertEquals("응시결과  정답: 3   오답: 2", text(n, R.id.jtext));
			assertEquals("* 틀린 문제 확인( 2 문제 )", text(n, R.id.ttext));
			// the list then holds the wrong ones
			assertEquals(2, ((ExpandableListView) n.findViewById(R.id.mlist)).getExpandableListAdapter().getGroupCount());
			n.findViewById(R.id.sendbtn).performClick();
			assertTrue(n.isFinishing());
			app.back();
		}
		assertEquals(3, state("quizAttempts").length());
		for (int i = 0; i < 3; i++) {
			JSONObject a = state("quizAttempts").getJSONObject(i);
			assertEquals(ids[i], a.getString("quiz_set_id"));
			assertEquals("김민준(stud1)", a.getString("student_id"));
			assertEquals("60", a.getString("score"));
			JSONObject s4 = a.getJSONObject("submission").getJSONObject("4");
			assertTrue(!s4.getString("answer").equals(s4.getString("correct")));
		}

		// SmartQuiz as the answer screen (not "create"): it holds the answer key, so all of the last set is right
		SmartQuiz s = (SmartQuiz) app.open(new Intent(app.top(), SmartQuiz.class).putExtra("pos", "get"));
		assertEquals(View.VISIBLE, s.findViewById(R.id.sendbtn).getVisibility());
		s.findViewById(R.id.sendbtn).performClick();
		waitFor(() -> s.findViewById(R.id.jline).getVisibility() == View.VISIBLE);
		assertEquals("응시결과  정답: 5   오답: 0", text(s, R.id.jtext));
		assertEquals(0, ((ListView) s.findViewById(R.id.mlist)).getAdapter().getCount());
		JSONObject last = state("quizAttempts").getJSONObject(3);
		assertEquals(ids[2], last.getString("quiz_set_id"));
		assertEquals("100", last.getString("score"));
	}

	/** The main screen's quiz offer on show, or null. */
	static AlertDialog offer() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null
					&& shadowOf((AlertDialog) d).getMessage().toString().equals("새로운 퀴즈가 있습니다. 지금 확인하시겠습니까?"))
				return (AlertDialog) d;
		return null;
	}

	/** The screens that the main screen's quiz check for the quiz button (gubun 1) opens. */
	static String quizButton(Xidstory_main main) {
		MainScreenTest.drain(main);
		main.smartquiz(1);
		java.util.List<String> out = new java.util.ArrayList<>();
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;)
			out.add(i.getComponent().getShortClassName().replaceFirst("^\\.", ""));
		return out.toString();
	}

	@Test
	public void job6_quizButtonOpensOneScreenWhateverTheClassesOfToday() throws Exception {
		LocalTime now = LocalTime.now();
		assumeTrue(now.isAfter(LocalTime.of(0, 15)) && now.isBefore(LocalTime.of(22, 5))); // the app compares HHmm
		app = loggedIn("stud1", "stud1pw");
		waitFor(() -> !Xidstory_main.studentdate.isEmpty()); // today's classes are stored
		Xidstory_main main = (Xidstory_main) app.top();
		String zeros = "0,0,0,0,0,0,0,0,0,0,0,0", later = now.plusMinutes(60).format(HHMM), end = now.plusMinutes(110).format(HHMM);
		AttendanceBase.exec("delete from roll_book_subject_stu");
		for (String[] c : new String[][] { { "7101108", "2026-20-CSE-101-0-8" }, { "7102108", "2026-20-CSE-205-0-8" } })
			AttendanceBase.exec("insert into roll_book_subject_stu(sno,sdcode,sstarttime,sendtime,policy,detail) values(?,?,?,?,'17',?)",
					c[0], c[1], later, end, zeros);
		// two classes today, neither in session: the code entry
		assertEquals("[SmartQuizGet]", quizButton(main));
		// one in session, with a quiz pushed to it: that quiz
		AttendanceBase.exec("update roll_book_subject_stu set sstarttime=?,detail=? where sno='7101108'",
				now.minusMinutes(10).format(HHMM), zeros + ",QZ1");
		assertEquals("[SmartQuizPush]", quizButton(main));
		// its quiz answered: the code entry
		AttendanceBase.exec("update xidsmartquiz set rcheck='1'");
		assertEquals("[SmartQuizGet]", quizButton(main));
	}

	@Test
	public void job6_quizOfTheClassInSessionIsOfferedTakenAndNotAgain() throws Exception {
		String id = setFromProf1Device("type1");
		// prof1 pushed it to session 7101101 (what job 5 stores), and that session runs now
		LocalTime now = LocalTime.now();
		assumeTrue(now.isAfter(LocalTime.of(0, 15)) && now.isBefore(LocalTime.of(23, 5))); // the app compares HHmm
		// a student who granted what the main screen asks for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION",
				"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
				"android.permission.BLUETOOTH_ADVERTISE", "android.permission.ACTIVITY_RECOGNITION",
				"android.permission.POST_NOTIFICATIONS");
		ReplacementServer.data().put("sessions", new JSONObject().put("7101101", new JSONObject()
				.put("date", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE))
				.put("start", now.minusMinutes(10).format(HHMM)).put("end", now.plusMinutes(50).format(HHMM))
				.put("policy", "1").put("detail", "1,30,90,0,0,0,0,0,0,0,0,0," + id)));
		app = loggedIn("stud1", "stud1pw");
		// the main screen checks the sessions it fetched last, when the student comes back to it
		assertEquals(null, offer());
		app.stack.get(0).pause().stop().restart().resume();
		settle();
		AlertDialog offer = offer();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		SmartQuizPush p = follow(SmartQuizPush.class);
		ListView lv = p.findViewById(R.id.mlist);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		int[] rows = { R.id.exl1, R.id.exl2, R.id.exl3, R.id.exl4 };
		for (int n = 1; n <= 5; n++) {
			int k = question(id, n).getString("correct").charAt(0) - 'a';
			lv.getAdapter().getView(n - 1, null, lv).findViewById(rows[n <= 4 ? k : (k + 1) % 4]).performClick();
		}
		p.findViewById(R.id.sendbtn).performClick();
		waitFor(() -> p.findViewById(R.id.jline).getVisibility() == View.VISIBLE);
		assertEquals("응시결과  정답: 4   오답: 1", text(p, R.id.jtext));
		JSONObject a = state("quizAttempts").getJSONObject(0);
		assertEquals(id + "|김민준(stud1)|80", a.getString("quiz_set_id") + "|" + a.getString("student_id") + "|" + a.getString("score"));
		try (Cursor q = p.openOrCreateDatabase("xid_menu", 0, null).rawQuery("select rcheck from xidsmartquiz where rno=?",
				new String[] { "7101101" })) {
			assertTrue(q.moveToFirst());
			assertEquals("1", q.getString(0));
		}
		p.findViewById(R.id.sendbtn).performClick();
		offer.dismiss();
		app.back();
		settle();
		assertEquals(null, offer());
	}

	@Test
	public void job6_submitWithoutALoadedQuizSendsNothing() throws Exception {
		String id = setFromProf1Device("type1");
		app = loggedIn("stud1", "stud1pw");
		int[] rows = { R.id.exl1, R.id.exl2, R.id.exl3, R.id.exl4 };
		// launch data without a quiz key before and after a quiz taken: submit neither crashes nor sends the old answers
		int taken = 0;
		for (String rno : new String[] { "7101101", "7101101-" + id, "7101101" }) {
			SmartQuizPush p = (SmartQuizPush) app.open(new Intent(app.top(), SmartQuizPush.class).putExtra("rno", rno));
			ListView lv = p.findViewById(R.id.mlist);
			if (rno.contains("-")) {
				waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
				for (int n = 1; n <= 5; n++)
					lv.getAdapter().getView(n - 1, null, lv).findViewById(rows[question(id, n).getString("correct").charAt(0) - 'a']).performClick();
			}
			p.findViewById(R.id.sendbtn).performClick();
			settle();
			taken += rno.contains("-") ? 1 : 0;
			assertEquals(taken, state("quizAttempts").length());
			assertEquals(rno.contains("-"), p.findViewById(R.id.jline).getVisibility() == View.VISIBLE);
			p.finish();
			app.back();
		}
	}
}
