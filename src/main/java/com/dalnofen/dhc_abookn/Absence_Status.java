/*
 * Shows per-course attendance counts and an absence level read from a local SQLite table, and
 * rebuilds that table from a server rollbook when the user asks. Every resume reads jido_student
 * in the xid_menu database into SFeed rows and binds them through FeedAdapter. The refresh button
 * posts a request; on an "Ok" reply the table is dropped and refilled by tallying sixteen period
 * slots per rollbook entry, entries that share a code prefix are merged, and the list is redrawn.
 * The list, adapter, buttons and toast live in static fields that each onCreate and listshow call
 * overwrites. The progress dialog comes from onCreateDialog and is removed after each request so
 * that the next showDialog builds a new one.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Absence_Status extends Activity implements View.OnTouchListener {

	/**
	 * These static fields are shared by every instance of the activity. onCreate reassigns the
	 * views, and each listshow call replaces the list and the adapter, so the latest instance's
	 * values win.
	 */
	static FeedAdapter m_adapter;
	static ArrayList<SFeed> m_orders = null;
	static ListView mylistview;

	static Button backbutton;
	static Button refreshbtn;

	ProgressDialog dlgProgress;

	kisa shinc;
	static boolean[] checkpv;

	static String sugang_student_id = "";
	static int ppos;
	static Toast t;

	static CheckBox secheck1;

	/**
	 * Dialog id passed to showDialog and removeDialog and matched in onCreateDialog; the three
	 * must use the same value.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;

	/**
	 * Reuses one static Toast, so a new message replaces the text of the one on screen instead of
	 * queueing behind it. The Toast keeps the context of the instance that first created it.
	 */
	public void toastshow(String message) {

		if (t == null) {
			t = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		} else {
			t.setText(message);
		}
		t.show();
	}

	// 화면 생성
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.allchlist);

		backbutton = this.findViewById(R.id.backbutton);

		refreshbtn = this.findViewById(R.id.refreshbtn);

		shinc = new kisa();

		mylistview = (ListView) Absence_Status.this.findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Absence_Status.this.finish();
			}
		});

		refreshbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is the only path that contacts the server; the other screen updates come
				// from onResume and read the local table.
				getstudenttime2();
			}
		});

	}// oncreate

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

		} // public void onItemClick
	};

	// 내부 메모리에서 데이터를 읽어와서 리스트뷰를 표시

	// listshow
	public void listshow() {

		// Builds a new row list and a new adapter on each call, so the screen always matches
		// jido_student as it stands. The table is created here if absent, so on a fresh install
		// the query finds an empty table rather than failing on a missing one.
		m_orders = new ArrayList<SFeed>(1);
		m_orders.clear();

		SQLiteDatabase mydb;
		mydb = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

		mydb.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_dcode TEXT,sugang_code TEXT,sugang_name TEXT,sugang_professor_name TEXT,totsu TEXT,chsu TEXT,ggsu TEXT,ghsu TEXT,misu TEXT,gubun TEXT);");

		// Rows come out highest level first. gubun is TEXT, so the sort is by string, which agrees
		// with numeric order for the single-digit levels 0 to 4 that getstudenttime2 writes.
		Cursor cursor = mydb.rawQuery("select * from jido_student order by gubun DESC", null);
		cursor.moveToFirst();

		if (cursor.getCount() > 0) {

			SFeed fd;

			for (int i = 0; i < cursor.getCount(); i++) {

				// Column 0 is the autoincrement key and is skipped. The row's code comes from
				// column 1, the four-part group key, not from the full course code in column 2.
				// Columns 3 to 10 map in order to name, professor, the five counts and the level.
				fd = new SFeed(cursor.getString(1), cursor.getString(3), cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),
						cursor.getString(10));
				m_orders.add(fd);

				cursor.moveToNext();
			}
		}

		cursor.close();

		mydb.close();

		// The adapter is given the application context, but getView inflates through the
		// activity's own getSystemService.
		m_adapter = new FeedAdapter(getApplicationContext(), R.layout.absence_status_item, m_orders);

		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();

	}

	/** 재개 */
	@Override
	public void onResume() {
		super.onResume();

		Log.e("start3", "start3");

		// Reloading on every resume shows the last stored counts at once, without a network call.
		listshow();

	}

	/**
	 * Requests the attendance rollbook, rebuilds jido_student from it, and redraws the list.
	 */
	public void getstudenttime2() {

		// The endpoint is appended to the base address from Xidstory_main.MainURL.
		String regURL = Xidstory_main.MainURL(getApplicationContext(), "") + "e_c_new/my_attend_kind_all";

		RequestParams regParams = new RequestParams();

		String encdata = "";
		try {
			JSONObject jRequestObj = new JSONObject();

			// The request body is an empty JSON object, "{}", put through shinc.sencrypt. If that
			// throws, encdata stays "" and the request is still sent with an empty key.
			encdata = shinc.sencrypt(jRequestObj.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		regParams.put("key", encdata);

		// A new client is built on each refresh. It uses Xidstory_main's cookie store, so the
		// cookies gathered there go with this request. A reply slower than 25000 ms ends in
		// onFailure.
		final AsyncHttpClient client = new AsyncHttpClient();

		showDialog(DEFAULT_PROGRESS_BAR);

		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		client.post(regURL, regParams, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				// The spinner is dismissed and removed before any parsing. removeDialog drops the
				// cached dialog, so the next showDialog calls onCreateDialog again and dlgProgress
				// points at the new dialog.
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);

				String decdata = "";
				if (arg2 != null) {
					try {
						decdata = shinc.sdecrypt(new String(arg2));
					} catch (UnsupportedEncodingException e) {
						decdata = "";
						e.printStackTrace();
					}
				} else {
					decdata = "";
				}

				// An empty result, from a missing body or a failed sdecrypt, shows the error
				// toast. Parsing "" then throws a JSONException that is caught below, so the table
				// and the list stay as they were.
				if (decdata.equals(""))
					toastshow(getText(R.string.all_message1).toString());

				JSONObject jObj = null;
				try {
					jObj = new JSONObject(decdata);

					JSONObject jjObj = jObj.getJSONObject("xidedu");
					String xmsg = jjObj.getString("xmsg");

					// Any xmsg other than "Ok" leaves the stored table and the screen unchanged.
					if (xmsg.equals("Ok")) {
						JSONArray jArray = jObj.getJSONArray("rollbook");

						String que_no = "";

						int jarray_length = jArray.length();

						// 추출 가능 조회 중복 체크
						ArrayList<String> chsuhoc = new ArrayList<String>();
						ArrayList<String> chstype = new ArrayList<String>();
						ArrayList<String> chscode = new ArrayList<String>();
						ArrayList<String> choststudentid = new ArrayList<String>();
						ArrayList<String> chsdepartcode = new ArrayList<String>();

						SQLiteDatabase mydb;
						mydb = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);

						// Dropping and recreating the table means counts from an earlier refresh
						// are never added to. The merge step below relies on the table starting
						// empty.
						mydb.execSQL("drop table if exists jido_student");

						mydb.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_dcode TEXT,sugang_code TEXT,sugang_name TEXT,sugang_professor_name TEXT,totsu TEXT,chsu TEXT,ggsu TEXT,ghsu TEXT,misu TEXT,gubun TEXT);");

						// All inserts and updates for the rollbook are grouped into one
						// transaction and committed together after the loop.
						mydb.beginTransaction();

						for (int i = 0; i < jarray_length; i++) {

							String sugang_code = "";
							String sugang_name = "";
							String sugang_professor_name = "";

							// An entry without sugang_code gets the code "", which splits to a
							// single "" part, so every such entry falls into one group whose key
							// is "".
							if (jArray.getJSONObject(i).has("sugang_code")) {
								sugang_code = jArray.getJSONObject(i).getString("sugang_code");
							}

							// The group key is the first four dash-separated parts of the course
							// code; for example "A-B-C-D-E" gives "A-B-C-D". A code with fewer
							// than four parts is kept whole, as in Xidstory_main.getstudenttime2.
							String[] codeParts = sugang_code.split("-");
							int codePartCount = codeParts.length;

							// first four dash-separated parts of the subject code
							String dcode = "";
							if (codePartCount > 0) {
								dcode = codeParts[0];
								for (int partIndex = 1; partIndex < 4 && partIndex < codePartCount; partIndex++) {
									dcode = dcode + "-" + codeParts[partIndex];
								}

							} else {
								dcode = sugang_code;
							}

							for (int k = 0; k < chsdepartcode.size(); k++) {
								if (dcode.equals(chsdepartcode.get(k))) {
								} else {
								}
							}

							// Name and professor are looked up by the full course code. When
							// roll_book_subject has no matching row, both stay "".
							Cursor subjectCursor = mydb.rawQuery("select sname,spname from roll_book_subject where  scode=?",
									new String[] { sugang_code });
							subjectCursor.moveToFirst();

							if (subjectCursor.getCount() > 0) {
								sugang_name = subjectCursor.getString(0);
								sugang_professor_name = subjectCursor.getString(1);

							}

							subjectCursor.close();

							// 출석부 상태 받아오는 부분
							int totsu = 0;
							int chsu = 0;
							int ggsu = 0;
							int ghsu = 0;
							int misu = 0;

							// Reads the slots sugang_order_1 to sugang_order_16 and their "_kind"
							// partners. A missing key leaves that string as "".
							for (int periodIndex = 0; periodIndex < 16; periodIndex++) {

								String a_kind_str = "";
								String a_status_str = "";

								if (jArray.getJSONObject(i).has("sugang_order_" + Integer.toString(periodIndex + 1) + "_kind")) {
									a_kind_str = jArray.getJSONObject(i)
											.getString("sugang_order_" + Integer.toString(periodIndex + 1) + "_kind");
								}
								if (jArray.getJSONObject(i).has("sugang_order_" + Integer.toString(periodIndex + 1))) {
									a_status_str = jArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(periodIndex + 1));
								}

								if (a_status_str != null) {
									// A status of "0", or an empty or missing status, counts for
									// nothing, and its kind is then ignored.
									if (a_status_str.equals("0")) {
									} else if (a_status_str.equals("")) {
									} else {
										totsu++;

										// Every other status adds one to the total, and the kind
										// decides which tally also grows. For example, a status of
										// "1" with kind "12" adds one to totsu and one to chsu. A
										// kind outside these four lists, such as "5", raises totsu
										// alone, so the four tallies can add up to less than the
										// total.
										if (a_kind_str.equals("2") || a_kind_str.equals("12") || a_kind_str.equals("22") || a_kind_str.equals("92")) {
											chsu++;
										}
										if (a_kind_str.equals("3") || a_kind_str.equals("13") || a_kind_str.equals("23") || a_kind_str.equals("4")
												|| a_kind_str.equals("14") || a_kind_str.equals("24")) {
											ggsu++;
										}
										if (a_kind_str.equals("0") || a_kind_str.equals("1") || a_kind_str.equals("11") || a_kind_str.equals("21")) {
											ghsu++;
										}
										if (a_kind_str.equals("NONE")) {
											misu++;
										}

									}
								}

							}

							// 추가할 과목코드 선정 시작
							Cursor cursor = mydb.rawQuery("select totsu,chsu,ggsu,ghsu,misu from jido_student where  sugang_dcode=?",
									new String[] { dcode });
							cursor.moveToFirst();

							// A row already exists when an earlier rollbook entry had the same
							// group key. Its stored counts are added to this entry's, and the
							// level is worked out again from the combined numbers.
							if (cursor.getCount() > 0) {
								int pasu = 0;
								int Allowest = 0;
								int Absence = 0;

								// The cursor columns are totsu, chsu, ggsu, ghsu and misu in that
								// order, so index 3 is the stored ghsu. Example: two entries of 15
								// periods with ghsu 4 and 3 give a combined total of 30 and an
								// Absence of 7, which the 30 branch turns into level 2.
								Absence = cursor.getInt(3) + ghsu;

								// The level is chosen only when the total is exactly one of 15,
								// 30, 45, 60, 75, 90, 105, 120, 135 or 150. Each of these has its
								// own absence bands for levels 1 to 3. Any other total, such as
								// 16, leaves the level at 0 whatever the absences.
								if ((cursor.getInt(0) + totsu) == 15) {
									Allowest = 4;
									if (Absence == 2) {
										pasu = 1;
									}
									if (Absence == 3) {
										pasu = 2;
									}
									if (Absence == 4 || Absence == 5) {
										pasu = 3;
									}
									// Allowest is 4 in every branch, so the top band always gives
									// level 4. With a total of 15, an Absence of 0 or 1 stays at
									// level 0.
									if (Absence >= 6) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 30) {

									Allowest = 4;

									if (Absence >= 2 && Absence < 6) {
										pasu = 1;
									}
									if (Absence >= 6 && Absence < 8) {
										pasu = 2;
									}
									if (Absence >= 8 && Absence < 11) {
										pasu = 3;
									}
									if (Absence >= 11) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 45) {
									Allowest = 4;

									if (Absence >= 3 && Absence < 9) {
										pasu = 1;
									}
									if (Absence >= 9 && Absence < 12) {
										pasu = 2;
									}
									if (Absence >= 12 && Absence < 16) {
										pasu = 3;
									}
									if (Absence >= 16) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 60) {
									Allowest = 4;

									if (Absence >= 4 && Absence < 12) {
										pasu = 1;
									}
									if (Absence >= 12 && Absence < 16) {
										pasu = 2;
									}
									if (Absence >= 16 && Absence < 21) {
										pasu = 3;
									}
									if (Absence >= 21) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 75) {
									Allowest = 4;

									if (Absence >= 5 && Absence < 15) {
										pasu = 1;
									}
									if (Absence >= 15 && Absence < 20) {
										pasu = 2;
									}
									if (Absence >= 20 && Absence < 26) {
										pasu = 3;
									}
									if (Absence >= 26) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 90) {
									Allowest = 4;

									if (Absence >= 6 && Absence < 18) {
										pasu = 1;
									}
									if (Absence >= 18 && Absence < 24) {
										pasu = 2;
									}
									if (Absence >= 24 && Absence < 31) {
										pasu = 3;
									}
									if (Absence >= 31) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 105) {
									Allowest = 4;

									if (Absence >= 7 && Absence < 21) {
										pasu = 1;
									}
									if (Absence >= 21 && Absence < 28) {
										pasu = 2;
									}
									if (Absence >= 28 && Absence < 36) {
										pasu = 3;
									}
									if (Absence >= 36) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 120) {
									Allowest = 4;

									if (Absence >= 8 && Absence < 24) {
										pasu = 1;
									}
									if (Absence >= 24 && Absence < 32) {
										pasu = 2;
									}
									if (Absence >= 32 && Absence < 41) {
										pasu = 3;
									}
									if (Absence >= 41) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 135) {
									Allowest = 4;

									if (Absence >= 9 && Absence < 27) {
										pasu = 1;
									}
									if (Absence >= 27 && Absence < 36) {
										pasu = 2;
									}
									if (Absence >= 36 && Absence < 46) {
										pasu = 3;
									}
									if (Absence >= 46) {
										pasu = Allowest;
									}
								}

								else if ((cursor.getInt(0) + totsu) == 150) {
									Allowest = 4;

									if (Absence >= 10 && Absence < 30) {
										pasu = 1;
									}
									if (Absence >= 30 && Absence < 40) {
										pasu = 2;
									}
									if (Absence >= 40 && Absence < 51) {
										pasu = 3;
									}
									if (Absence >= 51) {
										pasu = Allowest;
									}
								}

								// que_no collects "!"-separated group codes at level 2 or higher.
								// Nothing reads it afterwards.
								if (pasu >= 2) {
									que_no = que_no + dcode + "!";
								}

								// The summed integers go into the SQL text and only the group key
								// is bound. sugang_code, name and professor are not touched, so
								// the first entry of a group supplies what the list shows.
								mydb.execSQL(
										"update jido_student set totsu='" + Integer.toString(cursor.getInt(0) + totsu)
												+ "',chsu='" + Integer.toString(cursor.getInt(1) + chsu) + "',ggsu='"
												+ Integer.toString(cursor.getInt(2) + ggsu) + "',ghsu='"
												+ Integer.toString(cursor.getInt(3) + ghsu) + "',misu='"
												+ Integer.toString(cursor.getInt(4) + misu) + "',gubun='"
												+ Integer.toString(pasu) + "' where sugang_dcode=?",
										new Object[] { dcode });

							} else {

								// Same level table as the merge branch, applied to this entry's
								// own total and ghsu. For example, totsu 45 with ghsu 10 falls in
								// the 9-to-11 band and gives level 2.
								int pasu = 0;
								int Allowest = 0;
								int Absence = 0;

								Absence = ghsu;

								if (totsu == 15) {
									Allowest = 4;
									if (Absence == 2) {
										pasu = 1;
									}
									if (Absence == 3) {
										pasu = 2;
									}
									if (Absence == 4 || Absence == 5) {
										pasu = 3;
									}
									if (Absence >= 6) {
										pasu = Allowest;
									}
								}

								else if (totsu == 30) {

									Allowest = 4;

									if (Absence >= 2 && Absence < 6) {
										pasu = 1;
									}
									if (Absence >= 6 && Absence < 8) {
										pasu = 2;
									}
									if (Absence >= 8 && Absence < 11) {
										pasu = 3;
									}
									if (Absence >= 11) {
										pasu = Allowest;
									}
								}

								else if (totsu == 45) {
									Allowest = 4;

									if (Absence >= 3 && Absence < 9) {
										pasu = 1;
									}
									if (Absence >= 9 && Absence < 12) {
										pasu = 2;
									}
									if (Absence >= 12 && Absence < 16) {
										pasu = 3;
									}
									if (Absence >= 16) {
										pasu = Allowest;
									}
								}

								else if (totsu == 60) {
									Allowest = 4;

									if (Absence >= 4 && Absence < 12) {
										pasu = 1;
									}
									if (Absence >= 12 && Absence < 16) {
										pasu = 2;
									}
									if (Absence >= 16 && Absence < 21) {
										pasu = 3;
									}
									if (Absence >= 21) {
										pasu = Allowest;
									}
								}

								else if (totsu == 75) {
									Allowest = 4;

									if (Absence >= 5 && Absence < 15) {
										pasu = 1;
									}
									if (Absence >= 15 && Absence < 20) {
										pasu = 2;
									}
									if (Absence >= 20 && Absence < 26) {
										pasu = 3;
									}
									if (Absence >= 26) {
										pasu = Allowest;
									}
								}

								else if (totsu == 90) {
									Allowest = 4;

									if (Absence >= 6 && Absence < 18) {
										pasu = 1;
									}
									if (Absence >= 18 && Absence < 24) {
										pasu = 2;
									}
									if (Absence >= 24 && Absence < 31) {
										pasu = 3;
									}
									if (Absence >= 31) {
										pasu = Allowest;
									}
								}

								else if (totsu == 105) {
									Allowest = 4;

									if (Absence >= 7 && Absence < 21) {
										pasu = 1;
									}
									if (Absence >= 21 && Absence < 28) {
										pasu = 2;
									}
									if (Absence >= 28 && Absence < 36) {
										pasu = 3;
									}
									if (Absence >= 36) {
										pasu = Allowest;
									}
								}

								else if (totsu == 120) {
									Allowest = 4;

									if (Absence >= 8 && Absence < 24) {
										pasu = 1;
									}
									if (Absence >= 24 && Absence < 32) {
										pasu = 2;
									}
									if (Absence >= 32 && Absence < 41) {
										pasu = 3;
									}
									if (Absence >= 41) {
										pasu = Allowest;
									}
								}

								else if (totsu == 135) {
									Allowest = 4;

									if (Absence >= 9 && Absence < 27) {
										pasu = 1;
									}
									if (Absence >= 27 && Absence < 36) {
										pasu = 2;
									}
									if (Absence >= 36 && Absence < 46) {
										pasu = 3;
									}
									if (Absence >= 46) {
										pasu = Allowest;
									}
								}

								else if (totsu == 150) {
									Allowest = 4;

									if (Absence >= 10 && Absence < 30) {
										pasu = 1;
									}
									if (Absence >= 30 && Absence < 40) {
										pasu = 2;
									}
									if (Absence >= 40 && Absence < 51) {
										pasu = 3;
									}
									if (Absence >= 51) {
										pasu = Allowest;
									}
								}

								if (pasu >= 2) {
									que_no = que_no + dcode + "!";
								}

								// The first entry of a group inserts the row. All counts and the
								// level are stored as strings, to match the TEXT columns that
								// listshow reads back with getString.
								mydb.execSQL(
										"insert into jido_student(sugang_dcode,sugang_code,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun) values(?,?,?,?,?,?,?,?,?,?);",
										new Object[] { dcode, sugang_code, sugang_name, sugang_professor_name,
												Integer.toString(totsu), Integer.toString(chsu), Integer.toString(ggsu),
												Integer.toString(ghsu), Integer.toString(misu), Integer.toString(pasu) });

							}
							cursor.close();

						}// json array for end

						// The commit must come before endTransaction. Without it, ending the
						// transaction rolls back every insert and update made in the loop.
						mydb.setTransactionSuccessful();
						mydb.endTransaction();
						mydb.close();

						// The list is redrawn with the new counts (the refresh button's job), not
						// only when some group reached level 2 or higher.
						listshow();
					}
				} catch (JSONException e1) {
					// Error in creating JSON
				}

			} // onSuccess end

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

				// A failed request or a timeout clears the spinner the same way as success, shows
				// the error toast and leaves the stored table untouched.
				dlgProgress.dismiss();
				removeDialog(DEFAULT_PROGRESS_BAR);
				toastshow(getText(R.string.all_message1).toString());
			}

		});
	}

	/**
	 * Returns true when neither the mobile nor the Wi-Fi network is connected, after
	 * showing a toast. Returns false when one of them is connected or when any exception is
	 * thrown.
	 */
	public boolean no_internet() {

		// When the mobile NetworkInfo is present with a state, Wi-Fi is checked only if mobile is
		// not connected.
		boolean offline = true;
		try {
			ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
				if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
					offline = false;
				} else if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					offline = false;
				} else {

					toastshow(getText(R.string.chmsg_str4).toString());

					offline = true;
				}
			}

			else {

				// When the mobile NetworkInfo or its state is null, the Wi-Fi state alone decides.
				if (connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

					offline = false;

				} else {

					toastshow(getText(R.string.chmsg_str4).toString());

					offline = true;
				}

			}

		} catch (Exception e) {
			// Any exception, for example a null Wi-Fi NetworkInfo, makes the method report online
			// and skip the toast.
			offline = false;
		}

		return offline;

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Runs the first time showDialog(DEFAULT_PROGRESS_BAR) is called, and again after each
		// removeDialog. Other ids fall through to the Activity default.
		switch (id) {

		case DEFAULT_PROGRESS_BAR: {

			dlgProgress = new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Because the dialog is cancelable, the back key can close the spinner, but nothing
			// here cancels the HTTP request, which still reaches onSuccess or onFailure and calls
			// dismiss.
			dlgProgress.setCancelable(true);
			return dlgProgress;

		}

		}

		return super.onCreateDialog(id);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch to the view's normal handling.
		return false;
	}

	/**
	 * A plain holder of fourteen strings, filled all at once by the constructor or one at a time
	 * through the setters.
	 */
	class Feed {

		private String chul_mi_percentage;
		private String week_cnt;
		private String sugang_student_name;
		private String sugang_student_id;
		private String sugang_bundle_code;
		private String sugang_sub_code;
		private String chul_mi_num;
		private String absent_cnt;
		private String sugang_class;
		private String student_absent_status_num;
		private String honam_Student_AttendList;
		private String week_total_cnt;
		private String sugang_semester_num;
		private String sugang_gubu;

		public Feed(String chul_mi_percentage, String week_cnt, String sugang_student_name,
				String sugang_student_id, String sugang_bundle_code, String sugang_sub_code, String chul_mi_num,
				String absent_cnt, String sugang_class, String student_absent_status_num,
				String honam_Student_AttendList, String week_total_cnt, String sugang_semester_num,
				String sugang_gubu) {
			this.chul_mi_percentage = chul_mi_percentage;
			this.week_cnt = week_cnt;
			this.sugang_student_name = sugang_student_name;
			this.sugang_student_id = sugang_student_id;
			this.sugang_bundle_code = sugang_bundle_code;
			this.sugang_sub_code = sugang_sub_code;
			this.chul_mi_num = chul_mi_num;
			this.absent_cnt = absent_cnt;
			this.sugang_class = sugang_class;
			this.student_absent_status_num = student_absent_status_num;
			this.honam_Student_AttendList = honam_Student_AttendList;
			this.week_total_cnt = week_total_cnt;
			this.sugang_semester_num = sugang_semester_num;
			this.sugang_gubu = sugang_gubu;
		}

		public String getchul_mi_percentage() {
			return chul_mi_percentage;
		}

		public String getweek_cnt() {
			return week_cnt;
		}

		public String getsugang_student_name() {
			return sugang_student_name;
		}

		public String getsugang_student_id() {
			return sugang_student_id;
		}

		public String getsugang_bundle_code() {
			return sugang_bundle_code;
		}

		public String getsugang_sub_code() {
			return sugang_sub_code;
		}

		public String getchul_mi_num() {
			return chul_mi_num;
		}

		public String getabsent_cnt() {
			return absent_cnt;
		}

		public String getsugang_class() {
			return sugang_class;
		}

		public String getstudent_absent_status_num() {
			return student_absent_status_num;
		}

		public String gethonam_Student_AttendList() {
			return honam_Student_AttendList;
		}

		public String getweek_total_cnt() {
			return week_total_cnt;
		}

		public String getsugang_semester_num() {
			return sugang_semester_num;
		}

		public String getsugang_gubu() {
			return sugang_gubu;
		}

		// data 4 insert
		public void setchul_mi_percentage(String chul_mi_percentage) {
			this.chul_mi_percentage = chul_mi_percentage;
		}

		public void setweek_cnt(String week_cnt) {
			this.week_cnt = week_cnt;
		}

		public void setsugang_student_name(String sugang_student_name) {
			this.sugang_student_name = sugang_student_name;
		}

		public void setsugang_student_id(String sugang_student_id) {
			this.sugang_student_id = sugang_student_id;
		}

		public void setsugang_bundle_code(String sugang_bundle_code) {
			this.sugang_bundle_code = sugang_bundle_code;
		}

		public void setsugang_sub_code(String sugang_sub_code) {
			this.sugang_sub_code = sugang_sub_code;
		}

		public void setchul_mi_num(String chul_mi_num) {
			this.chul_mi_num = chul_mi_num;
		}

		public void setabsent_cnt(String absent_cnt) {
			this.absent_cnt = absent_cnt;
		}

		public void setsugang_class(String sugang_class) {
			this.sugang_class = sugang_class;
		}

		public void setstudent_absent_status_num(String student_absent_status_num) {
			this.student_absent_status_num = student_absent_status_num;
		}

		public void sethonam_Student_AttendList(String honam_Student_AttendList) {
			this.honam_Student_AttendList = honam_Student_AttendList;
		}

		public void setweek_total_cnt(String week_total_cnt) {
			this.week_total_cnt = week_total_cnt;
		}

		public void setsugang_semester_num(String sugang_semester_num) {
			this.sugang_semester_num = sugang_semester_num;
		}

		public void setsugang_gubu(String sugang_gubu) {
			this.sugang_gubu = sugang_gubu;
		}

	}

	/**
	 * One list row: the group key held in sugang_code, the course name and professor, the five
	 * counts and the level, all kept as the strings read from jido_student.
	 */
	class SFeed {

		private String sugang_code;
		private String sugang_name;
		private String professor_name;
		private String totsu;
		private String chsu;
		private String ggsu;
		private String ghsu;
		private String misu;
		private String gubun;

		public SFeed(String sugang_code, String sugang_name, String professor_name, String totsu, String chsu,
				String ggsu, String ghsu, String misu, String gubun) {
			this.sugang_code = sugang_code;
			this.sugang_name = sugang_name;
			this.professor_name = professor_name;
			this.totsu = totsu;
			this.chsu = chsu;
			this.ggsu = ggsu;
			this.ghsu = ghsu;
			this.misu = misu;
			this.gubun = gubun;
		}

		public String getsugang_code() {
			return sugang_code;
		}

		public String getsugang_name() {
			return sugang_name;
		}

		public String getprofessor_name() {
			return professor_name;
		}

		public String gettotsu() {
			return totsu;
		}

		public String getchsu() {
			return chsu;
		}

		public String getggsu() {
			return ggsu;
		}

		public String getghsu() {
			return ghsu;
		}

		public String getmisu() {
			return misu;
		}

		public String getgubun() {
			return gubun;
		}

		// data 4 insert
		public void setsugang_code(String sugang_code) {
			this.sugang_code = sugang_code;
		}

		public void setsugang_name(String sugang_name) {
			this.sugang_name = sugang_name;
		}

		public void setprofessor_name(String professor_name) {
			this.professor_name = professor_name;
		}

		public void settotsu(String totsu) {
			this.totsu = totsu;
		}

		public void setchsu(String chsu) {
			this.chsu = chsu;
		}

		public void setggsu(String ggsu) {
			this.ggsu = ggsu;
		}

		public void setghsu(String ghsu) {
			this.ghsu = ghsu;
		}

		public void setmisu(String misu) {
			this.misu = misu;
		}

		public void setgubun(String gubun) {
			this.gubun = gubun;
		}

	}

	/*** 피드 리스트 출력 어댑터 */
	private class FeedAdapter extends ArrayAdapter<SFeed> {

		/**
		 * This is the same list object that listshow builds and fills.
		 */
		private ArrayList<SFeed> items;

		public FeedAdapter(Context context, int textViewResourceId, ArrayList<SFeed> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			SFeed fd = items.get(position);
			View v = convertView;

			if (v == null) {
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.absence_status_item, null);

			}

			// A new row view is inflated on every call, overwriting any convertView. Text and
			// colour set for one row's level therefore never carry over to another row.
			v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.absence_status_item,
					null);

			if (fd != null) {

				TextView nameText = (TextView) v.findViewById(R.id.nametext);
				TextView subText = (TextView) v.findViewById(R.id.subtext1);
				ImageView comimage = (ImageView) v.findViewById(R.id.comimage);

				TextView chText = (TextView) v.findViewById(R.id.chtext);

				if (nameText != null) {

					nameText.setText(fd.getsugang_name());
					// The subtitle shows the five counts in the order totsu, chsu, ggsu, ghsu and
					// misu, each after its Korean label.
					subText.setText("총교시" + fd.gettotsu() + "  출석" + fd.getchsu() + "  지각" + fd.getggsu() + "  결석"
							+ fd.getghsu() + "  미출결" + fd.getmisu());
					chText.setText("");

					Bitmap myImg = BitmapFactory.decodeResource(getResources(), R.drawable.bar_empty);

					Bitmap myImg1 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_01);
					Bitmap myImg2 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_02);
					Bitmap myImg3 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_03);
					Bitmap myImg4 = BitmapFactory.decodeResource(getResources(), R.drawable.bar_04);

					// Levels "0" to "4" each pick a bar image. Only levels 2 to 4 also set a label
					// and a text colour. Any other value keeps the layout's own image and the
					// empty label set just above.
					if (fd.getgubun().equals("0")) {
						comimage.setImageBitmap(myImg);
						chText.setText("");
					}

					if (fd.getgubun().equals("1")) {
						comimage.setImageBitmap(myImg1);
						chText.setText("");
					}

					if (fd.getgubun().equals("2")) {
						comimage.setImageBitmap(myImg2);
						chText.setText("주의");
						chText.setTextColor(Color.parseColor("#616161"));
					}

					if (fd.getgubun().equals("3")) {
						comimage.setImageBitmap(myImg3);
						chText.setText("경고");
						chText.setTextColor(Color.parseColor("#3f51b5"));
					}

					if (fd.getgubun().equals("4")) {
						comimage.setImageBitmap(myImg4);
						chText.setText("위험");
						chText.setTextColor(Color.parseColor("#f50057"));
					}

				}

			}

			return v;
		}
	}

}
