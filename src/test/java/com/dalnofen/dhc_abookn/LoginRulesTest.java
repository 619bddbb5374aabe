package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalnofen.dhc_abookn.server.ReplacementServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the login rests on: the role, the term, the cipher, the device name sent. */
public class LoginRulesTest extends AppTest {
	/** The app starts anew with the user stored by the last login and logs in again by itself (mode "auto"). */
	void restart() throws Exception {
		freshProcess();
		AppStart app = AppStart.launch(2);
		Activity login = app.top();
		waitFor(login::isFinishing);
		app.back();
		settle();
	}

	@Test
	public void roleComesFromClsf1Nm() throws Exception {
		// 학생 1, 교수 2 and 직원 0 are the login jobs; the test account's word 테스트 gives 9 (rollserverurl3)
		loggedIn("dhcprof", "dhcprofpw");
		assertEquals(9, Xidstory_main.studentgubun);
		assertEquals("테스트교수", Xidstory_main.xidname);
	}

	@Test
	public void termComesFromSugangSemesterNum() throws Exception {
		JSONObject term = ReplacementServer.data().getJSONObject("term");
		term.put("sugang_semester_num", "202610");
		loggedIn("stud1", "stud1pw");
		assertEquals("1", Xidstory_main.hsemester);
		String[][] cases = { { "202615", "여름계절" }, { "202612", "여름계절" }, { "202625", "겨울계절" },
				{ "202622", "겨울계절" }, { "202621", "2" } };
		for (String[] c : cases) {
			term.put("sugang_semester_num", c[0]);
			restart();
			assertEquals(c[0], c[1], Xidstory_main.hsemester);
		}
		assertEquals("2026", Xidstory_main.hyear);
	}

	@Test
	public void cipherRoundTripAndBadInput() throws Exception {
		kisa k = new kisa();
		String plain = "{\"duser_id\":\"stud1\",\"name\":\"김민준\",\"room\":\"공학관 301\"}";
		String cipher = k.sencrypt(plain);
		assertEquals(-1, cipher.indexOf('\n'));
		assertNotEquals(plain, cipher);
		assertEquals(plain, k.sdecrypt(cipher + "\n"));
		assertEquals(plain, k.sdecryptutf(cipher));
		for (String bad : new String[] { "", "not base64!", "AAAA", cipher.substring(0, cipher.length() - 4),
				"<html>error</html>" })
			assertEquals(bad, "", k.sdecrypt(bad));
	}

	@Test
	public void longDeviceNameIsSentCutToItsFirst40Characters() throws Exception {
		// a device whose Bluetooth address and name the app has stored
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
		db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?)", new Object[] { "AA:BB:CC:DD:EE:FF", "김민준의 Galaxy S24" });
		db.close();
		loggedIn("stud1", "stud1pw");
		// URL-encoded, the name is 47 characters; the first 40 are "김민준의 Gal"
		assertEquals("김민준의 Gal", LoginJobsTest.serverUser("stud1").optString("mac_name"));
		assertEquals("AA:BB:CC:DD:EE:FF", LoginJobsTest.serverUser("stud1").optString("mac_id"));
	}
}
