/*
 * Runs each login path of the app from a fresh start against ReplacementServer and checks what it
 * leaves behind. That means the server paths called, rows in the phone's xid_menu database,
 * Xidstory_main's static fields and the main screen's layout for each role. Helpers count the rows
 * of any query, assert that paths were called in a given order, and fetch a user from the server's
 * JSON data so a test can change it or read it. Tests that restart the app call freshProcess and
 * clear ReplacementServer.calls before AppStart.launch, so only the new start's calls are checked.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import com.dalnofen.dhc_abookn.server.ReplacementServer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login jobs (issue 3), each from the app's start against the replacement server. */
public class LoginJobsTest extends AppTest {
	/** The number of rows a query on the app's database gives. */
	static int rows(String sql) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// The cursor is closed by try-with-resources and the database in finally, so each count
		// leaves nothing open, even when the query throws.
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	/** The server was called on these paths in this order (other calls may come between). */
	static void assertCalled(String... paths) {
		// Works on a copy of the recorded calls, so calls added while scanning do not change the
		// result.
		List<String> calls = new ArrayList<>(ReplacementServer.calls);
		// at only moves forward, and each path is searched from just past the previous match. For
		// paths /a,/b, the calls [/a,/x,/b] pass, but [/b,/a] fail: /a is found at 1, and /b then
		// starts at 2, past the end.
		int at = 0;
		for (String p : paths) {
			while (at < calls.size() && !calls.get(at).equals(p))
				at++;
			// at++ both checks that a match was found and steps past it; a path listed twice must
			// therefore occur twice in calls.
			assertTrue(p + " not called in order: " + calls, at++ < calls.size());
		}
	}

	/**
	 * Returns the object inside the server's users array, not a copy, so put on it changes what
	 * the server answers; returns null when no user has that id.
	 */
	static JSONObject serverUser(String id) {
		for (int i = 0; i < ReplacementServer.data().optJSONArray("users").length(); i++)
			if (ReplacementServer.data().optJSONArray("users").optJSONObject(i).optString("id").equals(id))
				return ReplacementServer.data().optJSONArray("users").optJSONObject(i);
		return null;
	}

	/**
	 * The push-server calls that close every full login, after the paths passed to chain.
	 */
	static final String[] PS_CHAIN = { "/ps/en_login", "/ps/en_m_my_user_info", "/ps/en_m_my_push_info",
			"/ps/en_m_modify_my_device" };

	/**
	 * Returns head followed by PS_CHAIN; chain("/x") gives /x and then the four /ps paths, ready
	 * for assertCalled.
	 */
	static String[] chain(String... head) {
		List<String> all = new ArrayList<>(Arrays.asList(head));
		all.addAll(Arrays.asList(PS_CHAIN));
		return all.toArray(new String[0]);
	}

	// ---------------------------------------------------------------- 1. login with the button, each kind of user

	@Test
	public void studentLoginFillsItsTables() throws Exception {
		loggedIn("stud1", "stud1pw");
		// A student's login goes through the e_c_new board info and the sync call luo_my_sync_5
		// before the push chain.
		assertCalled(chain("/roll2/rb_login.php", "/roll2/e_c_new/get_adboard_info", "/ch/pa_s_time", "/ch/pa_enter",
				"/ch/luo_my_sync_5"));
		assertEquals(3, rows("select * from roll_book_subject where sgubun='rollbook'")); // 자료구조 x2, 운영체제
		// The term's message from prof1 is stored on the phone at login.
		assertEquals(1, rows("select * from early_message where sugang_student_id='prof1'"));
		assertEquals(3, Xidstory_main.m_edit.size());
	}

	@Test
	public void professorLogsInAsAdvisorAndHead() throws Exception {
		AppStart app = loggedIn("prof1", "prof1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// A professor's login adds luo_semester_info, po_my_info and po_option_list after
		// pa_enter.
		assertCalled(chain("/roll2/rb_login.php", "/roll2/i_d_new/get_adboard_info", "/ch/pa_s_time", "/ch/pa_enter",
				"/ch/luo_semester_info", "/ch/po_my_info", "/ch/po_option_list"));
		assertEquals("박지훈", Xidstory_main.xidname);
		// studentgubun 2 is the professor role, which shows profess_line in place of student_line.
		assertEquals(2, Xidstory_main.studentgubun);
		assertEquals(View.VISIBLE, main.findViewById(R.id.profess_line).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.student_line).getVisibility());
		assertEquals("2026학년도 2학기", text(main, R.id.maintext1));
		// The login stores the professor's advisor row, the department row and the term row,
		// together with the professor's three course rows.
		assertEquals(1, rows("select * from early_pro_user where sugang_student_id='prof1' and jido_user_cnt='2'"));
		assertEquals(1, rows("select * from early_bojik_user where sugang_department_code='D110'"));
		assertEquals(1, rows("select * from semester_info where sugang_semester_num='202620'"));
		assertEquals(3, rows("select * from roll_book_subject where spid='prof1'"));
		for (int id : new int[] { R.id.pmenu4btn, R.id.pmenu5btn, R.id.pmenu6btn }) // advisor, head, courses
			assertTrue(main.findViewById(id).isEnabled());
	}

	@Test
	public void staffLogsIn() throws Exception {
		AppStart app = loggedIn("staff1", "staff1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// Staff use the i_p_new board info and go only as far as pa_enter before the push chain.
		assertCalled(chain("/roll2/rb_login.php", "/roll2/i_p_new/get_adboard_info", "/ch/pa_s_time", "/ch/pa_enter"));
		assertEquals("정하늘", Xidstory_main.xidname);
		assertEquals(0, Xidstory_main.studentgubun);
		assertEquals("전자출석부 (교직원)", text(main, R.id.maintext));
		assertEquals(View.GONE, main.findViewById(R.id.profess_line).getVisibility());
		assertEquals("홈페이지\n", text(main, R.id.menu1btn));
		assertEquals("", text(main, R.id.maintext1)); // the app sets the term for students and professors only
	}

	@Test
	public void pushOnlyAccountGetsItsRoleFromThePushServerAndBlockedButtons() throws Exception {
		AppStart app = loggedIn("lect1", "lect1pw"); // rb_login.php answers PsOk
		Xidstory_main main = (Xidstory_main) app.top();
		// When rb_login.php answers PsOk, the app skips pa_enter and classtime2 and sets psokchk
		// to "1"; role and name then come from the push server's user info.
		assertCalled(chain("/roll2/rb_login.php", "/roll2/i_p_new/get_adboard_info"));
		assertFalse(ReplacementServer.calls.contains("/ch/pa_enter"));
		assertFalse(ReplacementServer.calls.contains("/roll2/classtime2"));
		assertEquals("1", Xidstory_main.psokchk);
		assertEquals(2, Xidstory_main.studentgubun); // en_m_my_user_info's org_gubun 교수
		assertEquals("한도윤", Xidstory_main.xidname);
		assertEquals(View.VISIBLE, main.findViewById(R.id.profess_line).getVisibility());
		// MainScreenTest.press returns "-" when nothing starts; such an account gets a toast
		// instead of the menu's screen.
		assertEquals("-", MainScreenTest.press(main, R.id.pmenu1btn)); // opens nothing
		assertEquals("이 계정은 해당 메뉴를 사용할 수 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushOnlyAccountWithoutTheTermLogsInByButtonAndAutomatically() throws Exception {
		// Turning term off in the server's record of lect1 makes rb_login.php answer PsOk without
		// the term, and the login still succeeds.
		serverUser("lect1").put("term", false); // rb_login.php answers PsOk without rollbooksang
		loggedIn("lect1", "lect1pw");
		assertEquals("1", Xidstory_main.psokchk);
		// freshProcess starts the app anew, keeping the stored user but not the session; clearing
		// calls makes assertCalled see only the second start.
		freshProcess(); // the next start logs in by itself with the same answer
		ReplacementServer.calls.clear();
		// With a stored user, the launch opens loginActivity in mode "auto", which finishes by
		// itself once the login is done.
		AppStart app = AppStart.launch(2);
		Activity login = app.top();
		assertEquals("auto", login.getIntent().getStringExtra("mode"));
		waitFor(login::isFinishing);
		assertCalled(chain("/roll2/rb_login.php", "/roll2/i_p_new/get_adboard_info"));
	}

	// ---------------------------------------------------------------- 2. refused logins and the input checks

	@Test
	public void wrongPasswordOrUnknownIdStaysOnTheLoginScreen() throws Exception {
		AppStart app = start();
		// A wrong password and an unknown id give the same toast, and the login screen stays open
		// in both cases.
		for (String[] idPw : new String[][] { { "stud1", "nope" }, { "nobody", "stud1pw" } }) {
			// Resetting toasts makes the wait below end on this pass's toast, not on the previous
			// one.
			ShadowToast.reset();
			typeLogin(app, idPw[0], idPw[1]);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("아이디 또는 비밀번호가 올바르지 않습니다.", ShadowToast.getTextOfLatestToast());
			assertFalse(app.top().isFinishing());
		}
		// Exactly two calls, one rb_login.php per try, show that a refusal sends nothing further;
		// xidid stays empty.
		assertEquals(2, ReplacementServer.calls.size()); // two rb_login.php, nothing after them
		assertEquals("", Xidstory_main.xidid);
	}

	@Test
	public void unknownDeviceOrNoServerRefusesTheButtonLoginWithAMessage() throws Exception {
		AppStart app = start();
		// the stored device id is the marker "0" (no device): refused before anything is sent
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Creates the device table the app reads if it does not exist yet, and stores "0" as
		// mac_id.
		db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
		db.execSQL("insert into xid_log3(mac_id,mac_nm) values('0','Galaxy')");
		typeLogin(app, "stud1", "stud1pw");
		// The refusal toast is already shown when the press returns; settle then confirms that no
		// request followed.
		assertEquals("기기 정보를 확인할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(ReplacementServer.calls.isEmpty());

		// a device's own id but no server: the spinner closes and the user is told
		db.execSQL("update xid_log3 set mac_id='AA:BB:CC:DD:EE:FF'");
		db.close();
		// With a real device id but the server stopped, the request starts, and the progress
		// dialog shows until the failure closes it.
		ReplacementServer.stop();
		loginActivity login = (loginActivity) app.top();
		typeLogin(app, "stud1", "stud1pw");
		assertTrue(login.dlgProgress.isShowing());
		waitFor(() -> !login.dlgProgress.isShowing());
		assertEquals("a - 서버와 통신이 원활하지 않습니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void inputChecksSendNothing() throws Exception {
		AppStart app = start();
		typeLogin(app, "", "stud1pw");
		assertEquals("아이디를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		typeLogin(app, "stud1", "");
		assertEquals("비밀번호를 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		// over 20 characters: the field keeps 19 and says why, as the user types
		EditText id = app.top().findViewById(R.id.idedit), pw = app.top().findViewById(R.id.passedit);
		// Setting 21 characters triggers the field's own check, which trims the text to 19 and
		// shows a toast; the password field does the same.
		id.setText("abcdefghijklmnopqrstu");
		assertEquals("아이디는 20자 이내로 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals(19, id.length());
		pw.setText("abcdefghijklmnopqrstu");
		assertEquals("비밀번호는 20자 이내로 입력해 주세요.", ShadowToast.getTextOfLatestToast());
		assertEquals(19, pw.length());
		settle();
		// None of the input checks reaches the server.
		assertTrue(ReplacementServer.calls.isEmpty());
	}

	// ---------------------------------------------------------------- 3. automatic login

	@Test
	public void storedUserLogsInAutomaticallyOnTheNextStart() throws Exception {
		// After a full login, a fresh start finds the stored user and logs in by itself in mode
		// "auto"; back then returns to the main screen with the student's line and term.
		loggedIn("stud1", "stud1pw");
		freshProcess(); // the app is started anew: a stored user, no session
		ReplacementServer.calls.clear();
		AppStart app = AppStart.launch(2);
		Activity login = app.top();
		assertEquals("auto", login.getIntent().getStringExtra("mode"));
		waitFor(login::isFinishing);
		Xidstory_main main = (Xidstory_main) app.back();
		settle();
		assertCalled(chain("/roll2/rb_login.php", "/roll2/e_c_new/get_adboard_info", "/ch/pa_s_time", "/ch/pa_enter"));
		assertEquals("김민준", Xidstory_main.xidname);
		assertEquals(View.VISIBLE, main.findViewById(R.id.student_line).getVisibility());
		assertEquals("2026학년도 2학기", text(main, R.id.maintext1));
	}

	// ---------------------------------------------------------------- 4. silent re-login

	@Test
	public void noLoginAnswerLogsInAgainWithoutTheForm() throws Exception {
		// a user who has granted the app's permissions, so the main screen reloads on every resume
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_ADVERTISE);
		// The server restart below drops the session this login created.
		AppStart app = loggedIn("stud1", "stud1pw");
		ReplacementServer.stop(); // the server restarts: every session is gone
		ReplacementServer.start();
		// Pausing and resuming the bottom screen makes it reload, and its first request now gets
		// NoLogin.
		app.stack.get(0).pause().resume(); // the main screen comes back; its today_week_attend_detail gets NoLogin
		waitFor(() -> ReplacementServer.calls.contains("/roll2/today_week_attend_detail"));
		settle();
		// The NoLogin answer opens loginActivity in mode "prelogin", which logs in again without
		// showing the form and then finishes.
		Activity login = app.follow();
		assertEquals("prelogin", login.getIntent().getStringExtra("mode"));
		waitFor(login::isFinishing);
		app.back();
		// The silent login calls rb_login.php and then e_a_login, without the pa_enter that a
		// first login makes.
		assertCalled(chain("/roll2/today_week_attend_detail", "/roll2/rb_login.php", "/chnew/e_a_login"));
		assertFalse(ReplacementServer.calls.contains("/ch/pa_enter"));
		assertEquals("김민준", Xidstory_main.xidname);
	}

	// ---------------------------------------------------------------- 5. logout

	@Test
	public void logoutShowsTheFormWithTheStoredIdAndLogsInAgain() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		// Logout is a slide-menu row; it opens the login form with the stored id filled in and the
		// login button visible.
		Activity login = EarlyMessageTest.menuRow(app, "로그아웃");
		assertEquals(loginActivity.class, login.getClass());
		assertFalse(login.isFinishing());
		assertEquals("stud1", text(login, R.id.idedit));
		assertTrue(login.findViewById(R.id.loginbuttonb).isShown());
		// Only the new login's calls are checked, so the earlier ones are cleared.
		ReplacementServer.calls.clear();
		login.findViewById(R.id.loginbuttonb).performClick();
		waitFor(login::isFinishing);
		app.back();
		assertCalled(chain("/roll2/rb_login.php", "/roll2/e_c_new/get_adboard_info"));
		assertEquals("김민준", Xidstory_main.xidname);
	}

	// ---------------------------------------------------------------- 6. privacy consent

	@Test
	public void consentAgreedIsRememberedDeclinedCloses() throws Exception {
		AppStart app = AppStart.launch(2);
		Activity login = app.top();
		// On a first start, the consent dialog is showing and the login form stays hidden until
		// the user agrees.
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(consent.isShowing());
		assertEquals(View.GONE, login.findViewById(R.id.idedit).getVisibility());
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, login.findViewById(R.id.idedit).getVisibility());
		// Agreeing stores one row in privacy. The next start reads it and opens no new dialog, so
		// the latest dialog is still the first one.
		assertEquals(1, rows("select * from privacy"));
		// the next start asks no more
		freshProcess();
		Activity again = AppStart.launch(2).top();
		assertTrue(again instanceof loginActivity);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == consent);
		assertEquals(View.VISIBLE, again.findViewById(R.id.idedit).getVisibility());
		// declining closes the login screen
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		// Deleting that row makes the third start ask again, and declining finishes the login
		// screen.
		db.execSQL("delete from privacy");
		db.close();
		freshProcess();
		Activity third = AppStart.launch(2).top();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(third.isFinishing());
	}

	// ---------------------------------------------------------------- 7. version check

	@Test
	public void newerServerVersionShowsTheUpdateDialog() throws Exception {
		// Raising the server's android_version to 2.0 makes the login end in the update dialog.
		ReplacementServer.data().put("android_version", "2.0");
		AppStart app = start();
		typeLogin(app, "stud1", "stud1pw");
		// The wait matches on the title, because another dialog may be the latest one before the
		// update dialog appears.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "업데이트".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("새 버전이 있습니다. 업데이트 후 이용해 주세요.", shadowOf(update).getMessage().toString());
		assertFalse(app.top().isFinishing());
		// The positive button starts a market intent for the app's package, while the login screen
		// stays open.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("market://details?id=com.dalnofen.dhc_abookn",
				shadowOf(app.top()).getNextStartedActivity().getDataString());
		assertFalse(app.top().isFinishing());
	}

	// ---------------------------------------------------------------- 8. Q&A link

	@Test
	public void qnaLinkOpensTheBrowser() throws Exception {
		AppStart app = start();
		Activity login = app.top();
		assertEquals("Q&A 바로가기", text(login, R.id.maintext1));
		// Pressing the link starts an ACTION_VIEW intent carrying the Q&A address and sends
		// nothing to the server.
		login.findViewById(R.id.maintext1).performClick();
		Intent browse = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://qna.helpdesk.example/index.html?scCode=10076", browse.getDataString());
		assertTrue(ReplacementServer.calls.isEmpty());
	}

	// ---------------------------------------------------------------- 9. device token

	@Test
	public void deviceTokenIsSentAndARefreshedOneStored() throws Exception {
		loggedIn("stud1", "stud1pw");
		// The login stores the token from getToken in did and sends it to the server as the user's
		// device_id.
		String token = FirebaseInstanceId.getInstance().getToken();
		assertTrue(token.startsWith("standin-"));
		assertEquals(token, Xidstory_main.did);
		assertEquals(token, serverUser("stud1").optString("device_id"));
		// the stand-in gets a new token; the system tells the app's service
		FirebaseApp.getStandInContext().getSharedPreferences("firebase_standin", Context.MODE_PRIVATE).edit()
				.putString("token", "standin-refreshed").commit();
		// Changing the token in the firebase_standin preferences and then starting
		// CustomFirebaseInstanceIdService with the INSTANCE_ID_EVENT action makes the service
		// store the new token in did.
		Robolectric.buildService(CustomFirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
				.create().startCommand(0, 1);
		assertEquals("standin-refreshed", Xidstory_main.did);
		assertNotEquals(token, Xidstory_main.did);
	}
}
