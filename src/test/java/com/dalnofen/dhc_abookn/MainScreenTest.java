/*
 * Robolectric tests that drive the main screen (Xidstory_main) from the app's start after a login
 * through AppStart, against ReplacementServer, whose recorded call paths and JSON data the tests
 * read and change. Static helpers shape the emulated phone (features, sensors, permissions), press
 * views and describe the intent each press started, read the slide menu's rows and query the app's
 * SQLite database. Tests also set and read Xidstory_main's static fields directly, since the
 * screen keeps its options, counters and role there between screens. phone() and granted() must
 * run before the login, because the screen checks features and asks for permissions as it starts.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs (issue 4), each from the app's start after a login of the right kind. */
public class MainScreenTest extends AppTest {
	// ---------------------------------------------------------------- helpers (also used by MainRulesTest)

	/** A phone as the app expects one: BLE with advertising, GPS on, step and orientation sensors. */
	static void phone() {
		// Every shadow here belongs to the application context, so the settings hold for each
		// activity the test later starts; they must be set before the main screen is created to be
		// seen.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setIsMultipleAdvertisementSupported(true);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
	}

	/** The permissions the main screen asks for, as a user who allowed them all. */
	static void granted() {
		// All seven are granted at once; a test that skips this call sees the screen request
		// location with code 95 and open PermissionGuide instead.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION",
				"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
				"android.permission.BLUETOOTH_ADVERTISE", "android.permission.ACTIVITY_RECOGNITION");
	}

	/** A phone with all permissions, logged in from the app's start; the main screen is on top. */
	static Xidstory_main main(String id) throws Exception {
		phone();
		granted();
		// The password is the id with "pw" appended, the form the test server's accounts use
		// throughout these tests.
		AppStart app = loggedIn(id, id + "pw");
		// top() is the activity on top of the login flow's stack; the cast holds only when the
		// account's login ends on the main screen.
		return (Xidstory_main) app.top();
	}

	/** Forgets the screens the activity has started so far. */
	static void drain(Activity a) {
		// The empty loop body is meant: each call consumes one queued intent, so after the loop a
		// later started() sees only what the next action starts.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
	}

	/** What one press started: "Class gubun classid classname" or the page, "-" for nothing. */
	static String started(Activity a) {
		// getNextStartedActivity removes the intent from the queue, so calling this twice for one
		// press gives "-" the second time.
		return describe(shadowOf(a).getNextStartedActivity());
	}

	static String describe(Intent i) {
		if (i == null)
			return "-";
		// An explicit intent gives its class name without the package prefix, so
		// "com.dalnofen.dhc_abookn.timetable3" becomes "timetable3"; an intent without a
		// component, such as a web page, gives its data string instead.
		String to = i.getComponent() != null ? i.getComponent().getClassName().replace("com.dalnofen.dhc_abookn.", "") : i.getDataString();
		// Extras are appended in this fixed order and only when present, so a screen opened with
		// gubun "3" reads "classtab gubun=3".
		for (String k : new String[] { "gubun", "classid", "classname" })
			if (i.hasExtra(k))
				to += " " + k + "=" + i.getStringExtra(k);
		return to;
	}

	static String press(Activity a, int id) {
		// Draining first makes the result belong to this click alone; performClick runs the
		// listener synchronously, so a start it posts for later is not seen.
		drain(a);
		a.findViewById(id).performClick();
		return started(a);
	}

	static ListView menuList(Xidstory_main main) {
		// The row list is the SlideMenu's second child; this depends on the order the SlideMenu
		// lays out its children.
		return (ListView) ((SlideMenu) main.findViewById(R.id.slideMenu)).getChildAt(1);
	}

	/** The slide menu's rows: label, with "#" before a section header. */
	static List<String> menuRows(Xidstory_main main) {
		List<String> out = new ArrayList<>();
		ListView list = menuList(main);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SlideMenu.SlideMenuItem item = (SlideMenu.SlideMenuItem) list.getAdapter().getItem(i);
			// A negative item id marks a section header, which the tests treat as a row that only
			// closes the menu.
			out.add((item.id < 0 ? "#" : "") + item.label);
		}
		return out;
	}

	/** Presses row i of the slide menu and tells what it started. */
	static String pressRow(Xidstory_main main, int i) {
		drain(main);
		ListView list = menuList(main);
		// The clicked view is passed as null, so the menu's listener must work from the position
		// and id alone.
		list.performItemClick(null, i, list.getAdapter().getItemId(i));
		return started(main);
	}

	static int row(Xidstory_main main, String label) {
		// indexOf gives -1 for a label not in the menu, which then fails inside the adapter rather
		// than here.
		return menuRows(main).indexOf(label);
	}

	/** Rows of a query on the app's database. */
	static List<String> rows(String sql) {
		// Opens the app's "xid_menu" database in private mode; each row becomes its columns joined
		// by "|", e.g. "autooff2|2", and a NULL column reads "null" because getString returns
		// null.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
		List<String> out = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, null)) {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				String r = "";
				for (int i = 0; i < c.getColumnCount(); i++)
					r += (i > 0 ? "|" : "") + c.getString(i);
				out.add(r);
			}
		}
		// The cursor is closed by the try block, the database only after it, so each query opens
		// and closes its own handle.
		db.close();
		return out;
	}

	static BluetoothAdapter adapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	/** Lets the calls a test started finish while the server is still up. */
	@After
	public void callsDone() throws InterruptedException {
		settle();
	}

	// ---------------------------------------------------------------- 1. role layouts

	@Test
	public void studentSeesTheStudentLine() throws Exception {
		Xidstory_main main = main("stud1");
		// A student sees the student line and not the professor line; the two are switched by
		// visibility only.
		assertEquals(View.VISIBLE, main.findViewById(R.id.student_line).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.profess_line).getVisibility());
		assertEquals("전자출석부", text(main, R.id.maintext));
		assertEquals("2026학년도 2학기", text(main, R.id.maintext1));
		// Each of the four labels ends in a newline; they are joined with "|" so one comparison
		// covers all four buttons.
		assertEquals("홈페이지\n|시간표\n|출결현황\n|알림\n", text(main, R.id.menu1btn) + "|" + text(main, R.id.menu2btn) + "|"
				+ text(main, R.id.menu3btn) + "|" + text(main, R.id.menu4btn));
		assertEquals("학생증", text(main, R.id.menuabtn));
		// The student-card button, refresh button and the step count text and image are shown only
		// for a student; the other roles hide the step count.
		for (int id : new int[] { R.id.menuabtn, R.id.refreshbtn, R.id.manbotext, R.id.manboimage })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
	}

	@Test
	public void professorWithoutAdviseesSeesTheProfessorLine() throws Exception {
		Xidstory_main main = main("prof2");
		assertEquals(View.VISIBLE, main.findViewById(R.id.profess_line).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.student_line).getVisibility());
		assertEquals("전자출석부", text(main, R.id.maintext));
		assertEquals("2026학년도 2학기", text(main, R.id.maintext1));
		assertEquals("신분증", text(main, R.id.menuabtn));
		assertEquals(View.GONE, main.findViewById(R.id.manbotext).getVisibility());
		// getbojik_new: no advisees (early_pro_user), heads no department (early_bojik_user), teaches one course
		assertEquals("공학수학특강", rows("select sname from roll_book_subject where sgubun='seasonSugangInfoList'").get(0));
		// The advisor and department-head buttons are disabled because those lists came back
		// empty, while the courses button is enabled by the one course stored above.
		assertFalse(main.findViewById(R.id.pmenu4btn).isEnabled());
		assertFalse(main.findViewById(R.id.pmenu5btn).isEnabled());
		assertTrue(main.findViewById(R.id.pmenu6btn).isEnabled());
	}

	@Test
	public void staffSeesTheStaffLabels() throws Exception {
		Xidstory_main main = main("staff1");
		assertEquals(View.VISIBLE, main.findViewById(R.id.student_line).getVisibility());
		assertEquals("전자출석부 (교직원)", text(main, R.id.maintext));
		// For staff only the first label is set; the other three read as empty strings.
		assertEquals("홈페이지\n|||", text(main, R.id.menu1btn) + "|" + text(main, R.id.menu2btn) + "|"
				+ text(main, R.id.menu3btn) + "|" + text(main, R.id.menu4btn));
		assertEquals("신분증", text(main, R.id.menuabtn));
		assertEquals(View.GONE, main.findViewById(R.id.manbotext).getVisibility());
	}

	@Test
	public void testAccountSeesTheProfessorLineAndTheTestServerNotice() throws Exception {
		Xidstory_main main = main("dhcprof");
		// The test account's role is read from the static field the login sets, here 9.
		assertEquals(9, Xidstory_main.studentgubun);
		assertEquals(View.VISIBLE, main.findViewById(R.id.profess_line).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.student_line).getVisibility());
		assertEquals("전자출석부 (교직원)", text(main, R.id.maintext));
		assertEquals("2026학년도 2학기", text(main, R.id.maintext1));
		assertEquals("테스트출석체크\n", text(main, R.id.menu1btn)); // set, but on the hidden line (left as the code has it)
		// The test account logs in through the rb_login.php path on the server, and a dialog tells
		// the user they are on the test server.
		assertTrue(ReplacementServer.calls.contains("/roll3/rb_login.php"));
		assertEquals("테스트 서버로 접속 되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// ---------------------------------------------------------------- 2. slide menu

	@Test
	public void backButtonOpensTheSlideMenuAndARowOpensItsScreen() throws Exception {
		Xidstory_main main = main("stud1");
		View menu = main.findViewById(R.id.slideMenu);
		// The menu starts hidden and the back button opens it instead of leaving the screen.
		assertEquals(View.GONE, menu.getVisibility());
		main.findViewById(R.id.backbutton).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("[#학생증, 학생증, #시간표, 시간표, #출결현황, 출결현황, 출석조회, #수강신청, 수강신청, #설정, 알림보관함, 도움말, 버전정보 1.0, 개인정보 취급방침, 로그아웃]",
				menuRows(main).toString());
		// a section header only closes the menu
		assertEquals("-", pressRow(main, row(main, "#설정")));
		// After a header press the rows are unchanged, so row 10 is still the same entry.
		assertEquals("알림보관함", menuRows(main).get(10));
		// The header only starts the closing; the menu is checked hidden after the main looper has
		// run for a second, while a real row hides it at once.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, menu.getVisibility());
		// a row opens its screen with classid and classname, and the menu goes at once
		main.findViewById(R.id.backbutton).performClick();
		assertEquals("early_message_stu classid=211 classname=알림보관함", pressRow(main, row(main, "알림보관함")));
		assertEquals(View.GONE, menu.getVisibility());
	}

	// ---------------------------------------------------------------- 3. buttons

	@Test
	public void studentButtonsOpenTheirTargets() throws Exception {
		Xidstory_main main = main("stud1");
		// The homepage button opens a web address (the data string), the timetable and notice
		// buttons open their screens, and the attendance button passes gubun 3 to classtab.
		assertEquals("http://127.0.0.1:18080/homepage/", press(main, R.id.menu1btn));
		assertEquals("timetable3", press(main, R.id.menu2btn));
		assertEquals("classtab gubun=3", press(main, R.id.menu3btn));
		assertEquals("hgrouptab", press(main, R.id.menu4btn));
		assertEquals("studentcard", press(main, R.id.menuabtn));
		assertEquals("MyOption_New", press(main, R.id.homebutton));
		// The help button opens a page whose query carries a school code.
		assertEquals("http://qna.attendcheck.example/index.html?scCode=10076", press(main, R.id.homebutton1));
	}

	@Test
	public void professorButtonsOpenTheirTargetsUnlessThePushAccountIsBlocked() throws Exception {
		Xidstory_main main = main("prof1");
		// For prof1 all three list buttons are enabled because the server returns advisees, a
		// department and courses for this account.
		for (int id : new int[] { R.id.pmenu4btn, R.id.pmenu5btn, R.id.pmenu6btn }) // advisor, head, courses
			assertTrue(main.findViewById(id).isEnabled());
		// expect[i] belongs to ids[i]; the last button starts no screen at all, so it reads "-".
		String[] expect = { "classtab gubun=1", "classtab gubun=2", "classtab gubun=3", "Jidomain", "Bojikmain", "promain",
				"hgrouptab", "SmartQuizCreate", "-" };
		int[] ids = { R.id.pmenu1btn, R.id.pmenu2btn, R.id.pmenu3btn, R.id.pmenu4btn, R.id.pmenu5btn, R.id.pmenu6btn,
				R.id.pmenu7btn, R.id.pmenu8btn, R.id.pmenu9btn };
		for (int i = 0; i < ids.length; i++)
			assertEquals(expect[i], press(main, ids[i]));
		// With psokchk "1" the three attendance buttons and the department-head button show a
		// toast and start nothing, while the advisor button still opens Jidomain.
		Xidstory_main.psokchk = "1"; // as a "PsOk" login sets it
		for (int id : new int[] { R.id.pmenu1btn, R.id.pmenu2btn, R.id.pmenu3btn, R.id.pmenu5btn }) {
			// Resetting before each press makes the latest toast belong to that press.
			ShadowToast.reset();
			assertEquals("-", press(main, id));
			assertEquals("이 계정은 해당 메뉴를 사용할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("Jidomain", press(main, R.id.pmenu4btn));
	}

	// ---------------------------------------------------------------- 4. options

	@Test
	public void optionsAreWrittenOnFirstStartAndChangedInMyOptionNew() throws Exception {
		phone();
		granted();
		AppStart app = loggedIn("prof1", "prof1pw");
		// The first start writes five option rows as okey|ovalue with their defaults; select *
		// returns them in the order they were inserted.
		assertEquals("[autooff2|2, autosugang|0, sortkey|0, pushsound|0, autotime|2]", rows("select * from moptions").toString());
		drain(app.top());
		app.top().findViewById(R.id.homebutton).performClick();
		// follow() takes the activity the option button started and makes it the top of the stack.
		MyOption_New option = (MyOption_New) app.follow();
		RadioGroup autooff = (RadioGroup) option.findViewById(R.id.autooffgroup), autotime = (RadioGroup) option.findViewById(R.id.autotimegroup);
		assertEquals(R.id.autooff2, autooff.getCheckedRadioButtonId());
		assertEquals(R.id.autotime2, autotime.getCheckedRadioButtonId());
		option.findViewById(R.id.autooff1).performClick();
		option.findViewById(R.id.autotime3).performClick();
		// Each radio click writes to moptions at once; ordering by okey puts autooff2 before
		// autotime, so [1, 3] means autooff1 and autotime3 were stored.
		assertEquals("[1, 3]", rows("select ovalue from moptions where okey in ('autooff2','autotime') order by okey").toString());
		assertEquals("1", Xidstory_main.autooff);
		// optionmidify set to 1 marks changed options; when the main screen is back it fetches the
		// professor's classes again and sets it back to 0.
		assertEquals(1, Xidstory_main.optionmidify);
		// back on the main screen the professor's classes are fetched again
		int before = count("/roll2/classtime2");
		option.findViewById(R.id.backbutton).performClick();
		assertTrue(option.isFinishing());
		app.back();
		// The fetch runs in the background, so the test polls until exactly one more call has been
		// recorded.
		waitFor(() -> count("/roll2/classtime2") == before + 1);
		assertEquals(0, Xidstory_main.optionmidify);
		// a new start reads them back
		Xidstory_main.autooff = "2";
		Xidstory_main.autotime = "2";
		Robolectric.buildActivity(Xidstory_main.class).create();
		assertEquals("1", Xidstory_main.autooff);
		assertEquals("3", Xidstory_main.autotime);
	}

	/**
	 * Counts exact matches of a path among the calls the server recorded, e.g. 2 after two fetches
	 * of "/roll2/classtime2".
	 */
	static int count(String path) {
		int n = 0;
		for (String c : ReplacementServer.calls)
			if (c.equals(path))
				n++;
		return n;
	}

	// ---------------------------------------------------------------- 5. MyOption2

	@Test
	public void versionRowOpensMyOption2WithBluetoothAndDevice() throws Exception {
		phone();
		granted();
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// A discoverable scan mode is what the option screen shows as discovery allowed.
		shadowOf(adapter()).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		main.findViewById(R.id.backbutton).performClick();
		drain(main);
		ListView list = menuList(main);
		int i = row(main, "버전정보 1.0");
		list.performItemClick(null, i, list.getAdapter().getItemId(i));
		// peek leaves the intent queued, so app.follow() below can still take it.
		assertEquals("MyOption2 classid=202 classname=설정", describe(shadowOf(main).peekNextStartedActivity()));
		MyOption2 option = (MyOption2) app.follow();
		// The device ID reads "Android" because Android hides the real adapter address, and the
		// adapter's name shows the user id.
		assertEquals("설정|블루투스: 켜짐|검색 허용: 가능|기기 ID: Android|기기 이름: stud1|버전정보 1.0",
				text(option, R.id.optiontitle) + "|" + text(option, R.id.bletext) + "|" + text(option, R.id.blertext) + "|"
						+ text(option, R.id.macidtext) + "|" + text(option, R.id.macnametext) + "|" + text(option, R.id.versiontext));
		option.findViewById(R.id.backbutton).performClick();
		assertTrue(option.isFinishing());
	}

	// ---------------------------------------------------------------- 6. permissions

	@Test
	public void pendingPermissionOpensTheGuideOnceAndADenialShowsTheDialog() throws Exception {
		phone();
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// Without granted() the screen asks for fine and coarse location first, with request code
		// 95.
		assertEquals(95, shadowOf(main).getLastRequestedPermission().requestCode);
		assertEquals("[android.permission.ACCESS_FINE_LOCATION, android.permission.ACCESS_COARSE_LOCATION]",
				java.util.Arrays.toString(shadowOf(main).getLastRequestedPermission().requestedPermissions));
		// Along with the request the screen opens the permission guide, whose text names location,
		// nearby devices and physical activity.
		PermissionGuide guide = (PermissionGuide) app.follow();
		String why = text(guide, R.id.guidetext);
		for (String w : new String[] { "위치", "근처 기기", "신체 활동" })
			assertTrue(w, why.contains(w));
		guide.findViewById(R.id.backbutton).performClick();
		assertTrue(guide.isFinishing());
		app.back();
		// After returning from the guide nothing new is started, so the guide opens only once per
		// start.
		assertNull(app.follow()); // opened once
		// the user denies: the dialog's first button opens the app's settings page
		main.onRequestPermissionsResult(95, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, new int[] { -1 });
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().contains("위치 -> 항상허용"));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent settings = shadowOf(main).getNextStartedActivity();
		// The positive button opens the system page of this app's details, with the package URI as
		// data.
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.dalnofen.dhc_abookn", settings.getDataString());
		// denied again: the second button closes the app
		main.onRequestPermissionsResult(98, new String[] { "android.permission.BLUETOOTH_CONNECT" }, new int[] { -1 });
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().contains("근처 기기"));
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	// ---------------------------------------------------------------- 7. unread badge

	@Test
	public void unreadBroadcastSetsAndClearsTheNoticeBadge() throws Exception {
		Xidstory_main main = main("stud1");
		// pssu holds the unread count as a string; the broadcast whose action is the main screen's
		// class name makes it redraw the badge, delivered once the main looper idles.
		Xidstory_main.pssu = "3";
		main.sendBroadcast(new Intent("com.dalnofen.dhc_abookn.Xidstory_main"));
		ShadowLooper.idleMainLooper();
		assertEquals("3", MainRulesTest.badge((BadgeButton) main.findViewById(R.id.menu4btn)));
		Xidstory_main.pssu = "0";
		main.sendBroadcast(new Intent("com.dalnofen.dhc_abookn.Xidstory_main"));
		ShadowLooper.idleMainLooper();
		// A count of "0" removes the badge text, so badge() returns null.
		assertNull(MainRulesTest.badge((BadgeButton) main.findViewById(R.id.menu4btn)));
	}

	// ---------------------------------------------------------------- 8. pedometer

	@Test
	public void stepCounterShowsTodaysStepsFromTheDaysFirstCount() throws Exception {
		Xidstory_main main = main("stud1");
		SensorManager sm = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		Sensor steps = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), orientation = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// Dates are stored as yyyyMMdd, the format the manbo table's rdate column is compared
		// with.
		String today = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
		// The day's first reading of 1000 is stored as the day's start with today's date, so the
		// screen shows 0 steps.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(steps, new float[] { 1000 }).build(), steps);
		assertEquals("0걸음", text(main, R.id.manbotext));
		assertEquals("[" + today + "|1000]", rows("select rdate,rcount from manbo").toString());
		// 1234 minus the stored 1000 gives 234 steps.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(steps, new float[] { 1234 }).build(), steps);
		assertEquals("234걸음", text(main, R.id.manbotext));
		// as after a new start the same day: the stored count stays the day's start
		Xidstory_main.todaycount = 0;
		Xidstory_main.manbotoday = "";
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(steps, new float[] { 1300 }).build(), steps);
		assertEquals("300걸음", text(main, R.id.manbotext));
		assertEquals(1, rows("select * from manbo").size());
		// the screen itself listens to the orientation sensor (phone turned over), not to the step counter
		assertFalse(shadowOf(sm).hasListener(main, steps));
		// The second value, 170, is the pitch in degrees, near upside down; it sets cardchk to 1.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 0, 170, 0 }).build(), orientation);
		assertEquals(1, Xidstory_main.cardchk);
	}

	@Test
	public void stepCounterIsListenedToOnceAndOnlyWhileTheScreenIsShown() throws Exception {
		phone();
		granted();
		AppStart app = loggedIn("stud1", "stud1pw");
		SensorManager sm = (SensorManager) app.top().getSystemService(Context.SENSOR_SERVICE);
		Sensor steps = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		// stack.get(0) is the main screen's controller; pausing it unregisters every listener of
		// the step counter.
		app.stack.get(0).pause();
		assertEquals(0, shadowOf(sm).getListeners().stream().filter(l -> shadowOf(sm).hasListener(l, steps)).distinct().count());
		app.stack.get(0).resume();
		// distinct() makes one listener count once, so after resume exactly one object listens to
		// the step counter.
		assertEquals(1, shadowOf(sm).getListeners().stream().filter(l -> shadowOf(sm).hasListener(l, steps)).distinct().count());
	}

	// ---------------------------------------------------------------- 9. Bluetooth

	@Test
	public void professorsHiddenAdapterIsSwitchedOnAndNamedAfterTheUser() throws Exception {
		phone();
		granted();
		AppStart app = loggedIn("prof1", "prof1pw");
		// mac_id keeps the placeholder "Android" because the real address is not available to the
		// app.
		assertEquals("Android", Xidstory_main.mac_id); // the address Android hides
		// The adapter is switched off, then the screen is left for the options and resumed;
		// onResume switches it back on and names it after the user.
		adapter().disable();
		drain(app.top());
		app.top().findViewById(R.id.homebutton).performClick();
		app.follow().findViewById(R.id.backbutton).performClick();
		app.back(); // the main screen resumes
		// Switching on and renaming happen asynchronously, so the test polls for both.
		waitFor(() -> adapter().isEnabled() && "prof1".equals(adapter().getName()));
	}

	@Test
	public void studentsScanInClassIsReportedToTheIphoneProfessor() throws Exception {
		// With an iPhone professor the student's scan goes to the server as a scan report, and no
		// push is sent.
		String session = scanInClass("iPhone", "ios-prof1");
		waitFor(() -> ReplacementServer.data().optJSONArray("scanReports") != null);
		JSONObject r = ReplacementServer.data().getJSONArray("scanReports").getJSONObject(0);
		assertEquals("stud1", r.getString("student"));
		assertEquals(session, r.getString("session"));
		// The devices list holds one entry per device ending in "#", each as id;name;signal
		// strength, the student's own device first and then the professor's phone found in the
		// scan.
		assertEquals("Android;stud1;-48#AA:BB:CC:DD:EE:01;prof1;-48#", r.getString("devices"));
		assertNull(ReplacementServer.data().optJSONArray("fcmPushes"));
	}

	@Test
	public void studentsScanInClassIsPushedToTheAndroidProfessor() throws Exception {
		// With an Android professor the scan goes out as a push to the professor's stored token,
		// carrying the session and the same device list.
		String session = scanInClass("Android", "fcm-token-prof1");
		waitFor(() -> ReplacementServer.data().optJSONArray("fcmPushes") != null);
		JSONObject p = ReplacementServer.data().getJSONArray("fcmPushes").getJSONObject(0);
		assertEquals("fcm-token-prof1", p.getString("to"));
		assertEquals("local-test-key", p.getString("key"));
		JSONObject d = p.getJSONObject("data");
		assertEquals("rollbook|28|" + session + "|Android;stud1;-48#AA:BB:CC:DD:EE:01;prof1;-48#",
				d.getString("gubun") + "|" + d.getString("plevel") + "|" + d.getString("sfnum") + "|" + d.getString("usernm"));
	}

	/**
	 * prof1 on a device of that kind; 운영체제 (policy 1, a Bluetooth policy) meets today from now-10 to now+40 min;
	 * stud1 logs in and the background loop's next tick loads the day. Returns the main screen.
	 */
	Xidstory_main inClass(String gubun, String token) throws Exception {
		LocalTime t = LocalTime.now();
		// The slot runs from ten minutes before now to forty after; near midnight it would cross
		// into another day, so the test is skipped outside 00:15 to 23:15.
		org.junit.Assume.assumeTrue(t.isAfter(LocalTime.of(0, 15)) && t.isBefore(LocalTime.of(23, 15)));
		JSONObject data = ReplacementServer.data();
		// The term starts seven weeks back and lasts fifteen weeks, so today falls inside it.
		LocalDate start = LocalDate.now().minusWeeks(7);
		DateTimeFormatter ymd = DateTimeFormatter.ofPattern("yyyyMMdd"), hm = DateTimeFormatter.ofPattern("HHmm");
		data.getJSONObject("term").put("start", start.format(ymd)).put("end", start.plusWeeks(15).format(ymd));
		JSONArray courses = data.getJSONArray("courses");
		for (int i = 0; i < courses.length(); i++)
			if (courses.getJSONObject(i).getString("num").equals("7102"))
				courses.getJSONObject(i).put("slots", new JSONArray().put(new JSONObject()
						.put("day", String.valueOf(LocalDate.now().getDayOfWeek().getValue()))
						.put("start", t.minusMinutes(10).format(hm)).put("end", t.plusMinutes(40).format(hm))));
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("id").equals("prof1"))
				users.getJSONObject(i).put("device_gubun", gubun).put("device_id", token);
		Xidstory_main main = main("stud1");
		// stud1's subject row stores the Bluetooth policy and the professor's device kind and id
		// from the server.
		assertEquals("[1|" + gubun + "|" + token + "]", rows("select policy,pro_devicegubun,pro_deviceid from roll_book_subject_stu").toString());
		// Ten seconds of the main looper let the background loop tick once and load today's class;
		// settle then waits for its server calls.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
		settle();
		return main;
	}

	/** In class, the loop's next tick starts a discovery, which finds the professor's phone and finishes. Returns today's session id. */
	String scanInClass(String gubun, String token) throws Exception {
		Xidstory_main main = inClass(gubun, token);
		// A second tick, now inside the class slot, starts a Bluetooth discovery.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
		assertTrue(adapter().isDiscovering());
		BluetoothDevice prof = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:01");
		shadowOf(prof).setName("prof1");
		// The found broadcast carries the device and its signal strength as a short; the finished
		// broadcast makes the screen store what it found.
		main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, prof)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -48));
		main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
		// The professor's phone is stored once in stmac_stu as id;name;signal#.
		assertEquals(1, rows("select * from stmac_stu where mac_id='AA:BB:CC:DD:EE:01;prof1;-48#'").size());
		// The session id is fixed by the server's data for this course and day.
		return "7102108";
	}

	@Test
	public void theBackgroundLoopGoesOnAfterATickWithoutTheConnectPermission() throws Exception {
		inClass("iPhone", "ios-prof1");
		// Without the connect permission the next tick starts no discovery, but the loop keeps
		// running.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.BLUETOOTH_CONNECT");
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
		assertFalse(adapter().isDiscovering());
		// Once the permission is granted again, the following tick starts a discovery.
		granted(); // allowed later, as from the app's settings
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
		assertTrue(adapter().isDiscovering());
	}

	@Test
	public void autooffZeroLeavesTheRadioAloneInClass() throws Exception {
		inClass("iPhone", "ios-prof1");
		// autooff "0" leaves a switched-off radio off during class; "1" switches it on at the next
		// tick.
		Xidstory_main.autooff = "0";
		adapter().disable();
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
		assertFalse(adapter().isEnabled());
		Xidstory_main.autooff = "1";
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(10));
		assertTrue(adapter().isEnabled());
	}

	// ---------------------------------------------------------------- 10. back key, onDestroy, auto-off, recreation

	@Test
	public void backKeyAndDestroyTurnBluetoothOffUnlessAutooffIsTwo() throws Exception {
		phone();
		granted();
		AppStart app = loggedIn("stud1", "stud1pw");
		Xidstory_main main = (Xidstory_main) app.top();
		// A fresh start reads autooff "2" from the stored options.
		assertEquals("2", Xidstory_main.autooff);
		// The back key always moves the task back without finishing; only autooff "2" leaves
		// Bluetooth on.
		for (String autooff : new String[] { "2", "1", "0" }) {
			adapter().enable();
			Xidstory_main.autooff = autooff;
			main.onBackPressed();
			assertEquals(autooff, autooff.equals("2"), adapter().isEnabled());
			assertTrue(shadowOf(main).isTaskMovedToBack());
			assertFalse(main.isFinishing());
		}
		adapter().enable();
		// saved fields survive a recreation of the screen (as after the process was gone)
		Bundle saved = new Bundle();
		ActivityController<? extends Activity> c = app.stack.get(0);
		c.saveInstanceState(saved);
		Xidstory_main.hyear = "";
		Xidstory_main.xidname = "";
		Xidstory_main.studentgubun = 0;
		ActivityController<Xidstory_main> again = Robolectric.buildActivity(Xidstory_main.class).create(saved).start().restoreInstanceState(saved);
		assertEquals("2026|김민준|1", Xidstory_main.hyear + "|" + Xidstory_main.xidname + "|" + Xidstory_main.studentgubun);
		// onDestroy: Bluetooth goes off half a second later, unless autooff is "2"
		again.pause().stop().destroy();
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
		assertTrue(adapter().isEnabled());
		Xidstory_main.autooff = "0";
		// With autooff "0" the first screen's destroy switches Bluetooth off only after half a
		// second, so it is still on right after destroy.
		c.pause().stop().destroy();
		assertTrue(adapter().isEnabled());
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
		assertFalse(adapter().isEnabled());
	}

	// ---------------------------------------------------------------- 11. midnight alarms

	@Test
	public void midnightAlarmsAreSetAndManboAlarmReceiverTakesTheCall() throws Exception {
		Xidstory_main main = main("stud1");
		ShadowAlarmManager am = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		// Today at 00:00:01 local time; the current milliseconds stay in, which the rounding below
		// absorbs.
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 1);
		List<Long> days = new ArrayList<>();
		ShadowAlarmManager.ScheduledAlarm manbo = null;
		// Only alarms whose pending intent targets ManboAlarmReceiver are kept; the last one found
		// is fired below.
		for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms())
			if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith("ManboAlarmReceiver")) {
				// The difference divided by a day's 86400000 ms and rounded gives the day index,
				// e.g. tomorrow's alarm gives 1.
				days.add(Math.round((a.getTriggerAtMs() - midnight.getTimeInMillis()) / 86400000.0));
				manbo = a;
			}
		java.util.Collections.sort(days);
		// Ten alarms are set, one for each of today's and the next nine midnights.
		assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", days.toString()); // days after today's 00:00:01
		ShadowLog.clear();
		am.fireAlarm(manbo);
		ShadowLooper.idleMainLooper();
		// Firing the alarm makes the receiver write exactly one log line under its tag.
		assertEquals(1, ShadowLog.getLogsForTag("ManboAlarmReceiver").size());
	}
}
