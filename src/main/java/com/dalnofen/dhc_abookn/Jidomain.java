/*
 * Lists the groups from groups() as rows of three count buttons; a tap posts that group to the
 * server, rebuilds po_student_for_jido from the reply and opens bojik_student_list. Get_Student
 * depends on shinc, made in onCreate, and on Xidstory_main's sitename, l_time and cookie store.
 * Subclasses change the screen through gubun, title and groups, which feed the request, the header
 * and the row query.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened by Xidstory_main pmenu4btn, enabled when early_pro_user has rows. The advisor's (지도교수) groups from
 * early_pro_user with their counts of all, watch and risk students. A count fetches the group's students into
 * po_student_for_jido (chserver po_student_for_jido, which nothing else fills) and opens bojik_student_list with
 * hjcode, gbcode ("1" all, "2" watch, "3" risk) and title. Bojikmain is the same screen for the departments in
 * early_bojik_user.
 */
public class Jidomain extends Activity {

	/**
	 * Static, so a second Jidomain or Bojikmain taking the screen rebinds them to its own views.
	 */
	static Button backbutton;
	static TextView maintext;
	static LinearLayout glist;
	kisa shinc;

	/**
	 * Columns of po_student_for_jido after sun (position 0). bojik_student_list reads them by position (select *):
	 * 3 id, 4 name, 7/8 department, 10 grade, 11/12 status, 15 status date (학적변동일), 17 phone, 30 courses,
	 * 31 watch courses, 32 risk courses, 33 sinho, 34 sinho text, 35 pushes; by name sinho,
	 * sugang_department_code and sugang_student_name. Nothing reads gita1..gita10.
	 */
	static final String[] cols = { "sugang_year", "sugang_semester", "sugang_student_id", "sugang_student_name",
			"sugang_department_code", "sugang_department_name", "sugang_department_code3", "sugang_department_name3",
			"sugang_juya", "sugang_grade", "sugang_student_status", "sugang_student_status_name", "sugang_hg_gu",
			"sugang_hg_name", "sugang_hg_day", "gido_id", "phone_no", "gido_name", "sugang_email", "gita1", "gita2",
			"gita3", "gita4", "gita5", "gita6", "gita7", "gita8", "gita9", "gita10", "sugang_su", "sugang_chulmiye",
			"sugang_chulmi", "sinho", "sinhostr", "push_cnt" };

	/**
	 * One toast is reused: a new message replaces the text of the one showing instead of queueing
	 * another.
	 */
	static Toast t;

	public void toastshow(String msg) {
		if (t == null) t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		else t.setText(msg);
		t.show();
	}

	// 지도: 학과 조건 없이 (hjcode "") 지도학생 전체
	String gubun() {
		// Sent as gubun in the request, so overriding it selects which kind of group the server
		// answers for.
		return "jido";
	}

	String title() {
		return "지도학생";
	}

	// 그룹: sugang_year, sugang_semester, 학과코드(hjcode), 이름, 전체, 관심, 위기
	Cursor groups(SQLiteDatabase db) {
		// The third column is the literal '', so every advisor row has an empty hjcode. CAST sorts
		// numerically: descending gives 10, 9, 2, where text order would give 9, 2, 10.
		return db.rawQuery("select sugang_year,sugang_semester,'',sugang_department_name,jido_user_cnt,jido_pre_chulmi_cnt,jido_chulmi_cnt from early_pro_user order by CAST(epu_num as INTEGER) desc", null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jidomain);
		shinc = new kisa();
		backbutton = (Button) findViewById(R.id.backbutton);
		maintext = (TextView) findViewById(R.id.maintext);
		glist = (LinearLayout) findViewById(R.id.glist);
		maintext.setText(title());

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor cur = groups(db);
		cur.moveToFirst();
		for (int i = 0; i < cur.getCount(); i++) {
			// Final copies per row, so each button's listener posts its own row's group.
			final String year = cur.getString(0), semester = cur.getString(1), hjcode = cur.getString(2),
					name = cur.getString(3);
			View row = LayoutInflater.from(this).inflate(R.layout.jidomain_item, glist, false);
			((TextView) row.findViewById(R.id.nametext)).setText(name);
			int[] btns = { R.id.allbtn, R.id.watchbtn, R.id.riskbtn };
			String[] words = { "소속학생 ", "관심학생 ", "위기학생 " };
			for (int k = 0; k < 3; k++) {
				// k of 0, 1, 2 gives gbcode "1", "2", "3", matching the button ids, the words and
				// count columns 4 to 6.
				final String gbcode = Integer.toString(k + 1);
				Button b = (Button) row.findViewById(btns[k]);
				b.setText(words[k] + cur.getString(4 + k) + "명");
				b.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// An empty hjcode, as on every advisor row, titles the list with title();
						// a department row uses its own name.
						Get_Student(year, semester, hjcode, gbcode, hjcode.equals("") ? title() : name);
					}
				});
			}
			glist.addView(row);
			cur.moveToNext();
		}
		cur.close();
		db.close();
	}

	// 그룹의 학생을 받아 po_student_for_jido 에 넣고 학생 목록을 연다
	public void Get_Student(String year, String semester, final String hjcode, final String gbcode, final String stitle) {
		String url = getResources().getString(R.string.chserver) + "po_student_for_jido";

		JSONObject jso = new JSONObject();
		JSONObject jso1 = new JSONObject();
		try {
			jso1.put("sugang_year", year);
			jso1.put("sugang_semester", semester);
			jso1.put("gubun", gubun());
			jso1.put("sugang_department_code", hjcode);
			jso.put("name", Xidstory_main.sitename);
			jso.put("call_num", "10");
			jso.put("call_time", Xidstory_main.l_time);
			// The group fields go only inside app_data, after shinc.sencrypt; the outer fields are
			// sent plain.
			jso.put("app_data", shinc.sencrypt(jso1.toString()));
		} catch (Exception e) { e.printStackTrace(); }

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }

		// Shares the main screen's cookie store, so the cookies it holds go with this post.
		client.setCookieStore(Xidstory_main.earlycookiestore);
		client.setTimeout(25000);
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String lastret = "";
				if (responseBody != null) lastret = new String(responseBody);
				if (lastret.equals("")) toastshow(getText(R.string.all_message1).toString());
				try {
					JSONObject json = new JSONObject(lastret);
					if (json.getString("code").equals("Ok")) {
						// app_res is passed through shinc.sdecrypt and must then parse as a JSON
						// array of student objects.
						JSONArray jsa = new JSONArray(shinc.sdecrypt(json.getString("app_res")));
						SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						// Dropped and rebuilt on every fetch, so the table only holds the last
						// group requested.
						db.execSQL("DROP TABLE if exists po_student_for_jido");
						// join puts " TEXT," between names, giving sun INTEGER PRIMARY KEY
						// AUTOINCREMENT,sugang_year TEXT, ... ,push_cnt TEXT.
						db.execSQL("CREATE TABLE po_student_for_jido (sun INTEGER PRIMARY KEY AUTOINCREMENT," + TextUtils.join(" TEXT,", cols) + " TEXT)");
						String q = "?";
						// One placeholder per column: 35 columns give ? followed by 34 ,? .
						for (int k = 1; k < cols.length; k++) q += ",?";
						String sql = "insert into po_student_for_jido(" + TextUtils.join(",", cols) + ") values(" + q + ")";
						for (int i = 0; i < jsa.length(); i++) {
							Object[] v = new Object[cols.length];
							// optString gives "" for a missing key, so an absent field stores an
							// empty string instead of failing the row.
							for (int k = 0; k < cols.length; k++) v[k] = jsa.getJSONObject(i).optString(cols[k]);
							db.execSQL(sql, v);
						}
						db.close();

						Intent intent = new Intent(getApplicationContext(), bojik_student_list.class);
						intent.putExtra("hjcode", hjcode);
						intent.putExtra("gbcode", gbcode);
						intent.putExtra("title", stitle);
						startActivity(intent);
					} else toastshow(getText(R.string.all_message1).toString());
				} catch (Exception e) {
					// Parse, decryption or insert errors are only logged: no toast and no list
					// screen.
					Log.e("po_student_for_jido", String.valueOf(e));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// Reached on network errors and non-2xx replies; it shows the same message as a
				// bad reply.
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}
}
