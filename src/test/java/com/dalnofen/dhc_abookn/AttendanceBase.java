package com.dalnofen.dhc_abookn;

import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the attendance tests share: a user who granted the permissions the main screen asks for, a 15-week term
 * around the test's own date (today is in its 8th week), and classes placed at the test's own time.
 */
public abstract class AttendanceBase extends AppTest {
	@Before
	public void termAroundToday() throws Exception {
		// a class from now-40 to now+40 minutes must not run over midnight (the app compares HHmm)
		LocalTime t = LocalTime.now();
		assumeTrue(t.isAfter(LocalTime.of(0, 45)) && t.isBefore(LocalTime.of(23, 15)));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION",
				"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT",
				"android.permission.BLUETOOTH_ADVERTISE", "android.permission.ACTIVITY_RECOGNITION",
				"android.permission.POST_NOTIFICATIONS");
		LocalDate today = LocalDate.now(), start = today.minusWeeks(7);
		// the academic year: Jan and Feb up to the 25th belong to the year before (Xidstory_main.maindatechk)
		boolean early = today.getMonthValue() == 1 || today.getMonthValue() == 2 && today.getDayOfMonth() <= 25;
		ReplacementServer.data().getJSONObject("term").put("start", ymd(start))
				.put("end", ymd(start.plusWeeks(15).minusDays(1)))
				.put("sugang_year", String.valueOf(early ? today.getYear() - 1 : today.getYear()));
	}

	static String ymd(LocalDate d) {
		return d.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
	}

	/** HHmm of now plus the minutes. */
	static String hm(int minutes) {
		return LocalTime.now().plusMinutes(minutes).format(DateTimeFormatter.ofPattern("HHmm"));
	}

	static JSONObject course(String num) throws Exception {
		JSONArray a = ReplacementServer.data().getJSONArray("courses");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("num").equals(num))
				return a.getJSONObject(i);
		throw new IllegalArgumentException(num);
	}

	/**
	 * The course's only weekly slot becomes today's, from now+from to now+to minutes, with that policy and detail.
	 * Returns the id of today's session (course num, slot 1, week 08).
	 */
	static String classNow(String num, int from, int to, String policy, String detail) throws Exception {
		course(num).put("slots", new JSONArray().put(new JSONObject()
				.put("day", String.valueOf(LocalDate.now().getDayOfWeek().getValue())).put("start", hm(from)).put("end", hm(to))))
				.put("policy", policy).put("detail", detail);
		return num + "108";
	}

	/** The course's weekly slots move to tomorrow, out of today's way. */
	static void notToday(String num) throws Exception {
		JSONArray slots = course(num).getJSONArray("slots");
		for (int i = 0; i < slots.length(); i++)
			slots.getJSONObject(i).put("day", String.valueOf(LocalDate.now().plusDays(1).getDayOfWeek().getValue()));
	}

	/** Stores a student's attendance kind in a session, as the professor's check does. */
	static void attend(String session, String student, String kind) throws Exception {
		JSONObject all = ReplacementServer.data().getJSONObject("attendance");
		if (all.optJSONObject(session) == null)
			all.put(session, new JSONObject());
		all.getJSONObject(session).put(student, kind);
	}

	/** Rows of a query on the app's database. */
	static List<String[]> rows(String sql, String... args) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
		List<String[]> out = new ArrayList<>();
		try (Cursor c = db.rawQuery(sql, args)) {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				String[] r = new String[c.getColumnCount()];
				for (int i = 0; i < r.length; i++)
					r[i] = c.getString(i);
				out.add(r);
			}
		} catch (Exception e) {
			// a table the app has not made yet
		}
		db.close();
		return out;
	}

	/** Changes the app's database (a state a rule is tried on). */
	static void exec(String sql, Object... args) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
		db.execSQL(sql, args);
		db.close();
	}

	/** Opens the main screen's slide menu and presses the row (not a section header) with that label. */
	static void menuRow(Xidstory_main main, String label) {
		main.findViewById(R.id.backbutton).performClick();
		ListView list = (ListView) ((SlideMenu) main.findViewById(R.id.slideMenu)).getChildAt(1);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(((SlideMenu.SlideMenuItem) list.getAdapter().getItem(i)).label) && list.getAdapter().getItemId(i) >= 0) {
				list.performItemClick(null, i, list.getAdapter().getItemId(i));
				return;
			}
		throw new AssertionError("no menu row " + label);
	}

	/** The simple class name of the next activity the screen started (null if none). */
	static String nextStarted(Activity a) {
		android.content.Intent i = shadowOf(a).peekNextStartedActivity();
		return i == null || i.getComponent() == null ? null : i.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}
}
