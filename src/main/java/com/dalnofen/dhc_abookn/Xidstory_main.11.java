package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.View;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Xidstory_main extends Activity   implements SlideMenuInterface.OnSlideMenuItemClickListener,View.OnTouchListener, SensorEventListener {


	public static PersistentCookieStore myCookieStoremain;


	public static String psokchk = "";


	public static int studentgubun = 0;





	public static long logouttime = 0;


	kisa shinc;

	SQLiteDatabase db;

	public static long timetabletime;

	//시간표
	void gettimetable() {




		// When psokchk is "1" the timetable is never fetched.
		if(psokchk.equals("1"))
			return;

		// Throttle: the stamp is set before the request is sent, so a failed or empty response
		// also blocks another fetch for 5 × 60 × 1000 = 300000 ms.
		if(timetabletime!=0){
			if(System.currentTimeMillis()-timetabletime < (5*60*1000)){

				return;
			}
		}


		timetabletime=System.currentTimeMillis();

		String url = MainURL(getApplicationContext(), "") + "timetable";
		// A studentgubun of 2 switches to the professor endpoint.
		if (studentgubun == 2) {
            url = MainURL(getApplicationContext(), "") + "timetable_for_professor";
        }


		AsyncHttpClient client = new AsyncHttpClient();


		client.setCookieStore(myCookieStoremain);
		client.setTimeout(25 * 1000);
		client.post(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {


				String json = "";
				String decString = "";

				if (bytes != null) {
					try {
						// The body is decrypted before parsing; if decryption throws, the text
						// stays empty, the toast shows, and the parse below fails into the silent
						// catch.
						decString = shinc.sdecrypt(new String(bytes));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					json = decString;
				}

				if (json.equals("")) {
					//에러 발생
					toastshow("10 - " + getText(R.string.all_message1).toString());
				}
				Log.e("timetable",json);

				try {

					JSONObject jsonObject = new JSONObject(json);


					JSONObject jsonObject2 = jsonObject.getJSONObject("xidedu");

					String xmsg = jsonObject2.getString("xmsg");

					// On NoLogin the login screen opens at once the first time, and after that at
					// most once per 10 seconds; logouttime is static, so the limit holds across
					// instances.
					if (xmsg.toString().equals("NoLogin")) {

						//로그인 페이지로 가기

						if (logouttime != 0) {

							if ((System.currentTimeMillis() - logouttime) > 10000) {

								logouttime = System.currentTimeMillis();

										Log.e("222","login");


									Intent intent = new Intent(getApplicationContext(), loginActivity.class);
									intent.putExtra("mode", "prelogin");
									startActivity(intent);


							}
						} else {

							logouttime = System.currentTimeMillis();
									Log.e("222","login");


							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);

						}
					}


					if (xmsg.toString().equals("Ok")) {


						// The array is read before the database is touched, so a response without
						// "rollbook" leaves the old table in place.
						JSONArray jsonArray = jsonObject.getJSONArray("rollbook");
						int leng = jsonArray.length();


						SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						// The table is dropped and rebuilt on every successful fetch, so rows
						// never accumulate between fetches.
						db.execSQL("drop table if exists newtimetable3 ");
						db.execSQL("create table if not exists newtimetable3(" +
								"sun INTEGER PRIMARY KEY AUTOINCREMENT," +
								"sugang_code TEXT," +
								"sugang_name TEXT," +
								"professor_id TEXT," +
								"professor_name TEXT," +
								"class_room TEXT," +
								"sugang_week_info_num TEXT," +
								"sugang_string_time TEXT," +
								"sugang_starttime TEXT," +
								"sugang_endtime TEXT," +
								"sugang_order_date TEXT," +
								"day TEXT" +
								");");
						// All inserts are committed together at setTransactionSuccessful below.
						db.beginTransaction();


						for (int i = 0; i < leng; i++) {


							// Only order keys 1 to 19 are read; a "sugang_order_20_date" key would
							// be ignored.
							for (int j = 1; j < 20; j++) {


								// The presence of the order's "_date" key decides whether the
								// order is read; the other per-order keys are then required, and
								// getString throws if one is missing.
								if (jsonArray.getJSONObject(i).has("sugang_order_" + Integer.toString(j) + "_date")) {


									String startdate = jsonArray.getJSONObject(i).getString("sugang_starttime");
									String enddate = jsonArray.getJSONObject(i).getString("sugang_endtime");
									String room = jsonArray.getJSONObject(i).getString("class_room");
									String weekinfonum = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j));
									String orderdate = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_date");
									String modifydate = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_date");
									String modifystart = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_stime");
									String modifyend = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_etime");
									String modifyroom = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_room");


									// An all-zero modify date, start or end falls back to the
									// regular order date, start or end; a room other than the text
									// "null" replaces the class room.
									if (modifydate.equals("00000000"))
										modifydate = orderdate;
									if (modifystart.equals("0000"))
										modifystart = startdate;
									if (!modifyend.equals("0000"))
										enddate = modifyend;
									if (modifyroom != null && !modifyroom.equals("null"))
										room = modifyroom;


									if (modifydate.equals("0000") || modifydate.equals("null")) {
										//date 가 안들어오면 삽입할수 없다.
									}
									else {


										String sql = "insert into newtimetable3(sugang_code,sugang_name,professor_id,professor_name,class_room,sugang_week_info_num,sugang_string_time,sugang_starttime,sugang_endtime,sugang_order_date,day ) "
												+ "values(?,?,?,?,?,?,?,?,?,?,?);";


										db.execSQL(sql, new Object[]{
												jsonArray.getJSONObject(i).getString("sugang_code"),
												jsonArray.getJSONObject(i).getString("sugang_name"),
												jsonArray.getJSONObject(i).getString("professor_id"),
												jsonArray.getJSONObject(i).getString("professor_name"),
												room,
												weekinfonum,
												jsonArray.getJSONObject(i).getString("sugang_string_time"),
												modifystart,
												enddate,
												modifydate,
												Integer.toString(i)});
										Log.e("sql",sql);

									}
								}


							}


						}

						db.setTransactionSuccessful();
						db.endTransaction();
						db.close();


						// Runs only after the new timetable has been committed.
						getstudenttime2();


					}


				} catch (JSONException e) {


				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});
	}





	public static ArrayList<String> list = null;

	public void listshow_stu() {


		// Each call replaces the shared static list, dropping items from earlier calls.
		stu_orders = new ArrayList<STUFeed>(1);
		stu_orders.clear();

		Log.e("mmm","1");
		//1=일요일, 2=월요일, ... , 7=토요일
		int nowweek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;


		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

		// One cursor row per (sdcode, detail) group; each group's own rows are fetched again below
		// in weekday and start order.
		Cursor cursor = db.rawQuery("select sdcode,detail,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode,detail  order by sweek,sstarttime", null);

		cursor.moveToFirst();

		Log.e("mmm","2");
		String scode = "";

		int nowweekcount = -1;


		int count = cursor.getCount();

		for (int i = 0; i < count; i++) {


			Cursor cursor2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu where sgubun='rollbook' and sdcode=? and detail=? order by sweek,sstarttime", new String[]{cursor.getString(0), cursor.getString(1)});
			cursor2.moveToFirst();


			Log.e("menu", cursor2.getString(0));

			ArrayList<String> sno = new ArrayList<String>();


			if (cursor2.getCount() == 1) {




				String sdcode = cursor2.getString(6);


				String[] sdc = sdcode.split("-");


				Log.e("sdcode", sdcode);

				String sweek = cursor2.getString(2);
				// Times are stored as HHmm text, e.g. "0930" becomes "09:30"; a value shorter than
				// 4 characters throws here.
				String sstarttime = cursor2.getString(3).substring(0, 2) + ":" + cursor2.getString(3).substring(2, 4);
				String sendtime = cursor2.getString(4).substring(0, 2) + ":" + cursor2.getString(4).substring(2, 4);
				String sclass = cursor2.getString(5);


				//오늘날짜와 강의날짜가 같고 이전에 있었던 날짜의 데이터가 아닌경우.
				if (Integer.parseInt(sweek) == nowweek && nowweekcount == -1)
					nowweekcount = i;


				String sweekr = "";

				if (sweek.equals("1")) {
					sweekr = getText(R.string.sub3_string1).toString();
				}


				if (sweek.equals("2")) {
					sweekr = getText(R.string.sub3_string2).toString();
				}
				if (sweek.equals("3")) {
					sweekr = getText(R.string.sub3_string3).toString();
				}
				if (sweek.equals("4")) {
					sweekr = getText(R.string.sub3_string4).toString();
				}
				if (sweek.equals("5")) {
					sweekr = getText(R.string.sub3_string5).toString();
				}
				if (sweek.equals("6")) {
					sweekr = getText(R.string.sub3_string6).toString();
				}
				if (sweek.equals("7")) {
					sweekr = getText(R.string.sub3_string7).toString();
				}


				// sclasslist is static but gets a new array for each group, so each item's
				// cellcode keeps its own array.
				sclasslist = new String[1];
				String[] nowscode = new String[1];
				String[] nowstime = new String[1];

				sno.add(cursor2.getString(7));


				sclasslist[0] = cursor2.getString(0) + "-" + cursor2.getString(7);

				nowscode[0] = cursor2.getString(0);

				nowstime[0] = sstarttime + " ~ " + sendtime;


				int j = 0;


				if (!scode.equals(cursor2.getString(0))) {
					scode = cursor2.getString(0);
				}


				String title = cursor2.getString(0) + "-" + cursor2.getString(7);
				String subtitle = cursor2.getString(1);
				// Only the last dash-separated part of sdcode is shown, e.g. "A-B-3" gives "3주차".
				String subsubtitle = sdc[sdc.length - 1] + "주차 (" + sstarttime + " ~ " + sendtime + ")";
				String date = sclass;

				// Type "1" marks a single-row group and type "2" marks a merged group.
				String type = "1";

				int id = j;
				String[] cellcode = sclasslist;
				String weekinfonum = sweek;
				String real_start_time = cursor2.getString(3);
				String real_end_time = cursor2.getString(4);
				String sugang_order_modify = cursor2.getString(8);
				String sugang_order_modify_date = cursor2.getString(9);

				STUFeed feedItem = new STUFeed(title, subtitle, sweekr, subsubtitle, date, type, cellcode, id, weekinfonum, nowscode, nowstime, sugang_order_modify, sugang_order_modify_date, real_start_time, real_end_time, sno);
				stu_orders.add(feedItem);


			} else {


				String sdcode = cursor2.getString(6);

				String[] sdc = sdcode.split("-");


				String firstscode = cursor2.getString(0);

				String sname = cursor2.getString(1);
				String sweek = cursor2.getString(2);
				String sstarttime = cursor2.getString(3).substring(0, 2) + ":" + cursor2.getString(3).substring(2, 4);
				String sendtime = cursor2.getString(4).substring(0, 2) + ":" + cursor2.getString(4).substring(2, 4);
				String sclass = cursor2.getString(5);


				//오늘날짜와 강의날짜가 같고 이전에 있었던 날짜의 데이터가 아닌경우.
				if (Integer.parseInt(sweek) == nowweek && nowweekcount == -1)
					nowweekcount = i;


				String sweekr = "";

				if (sweek.equals("1")) {
					sweekr = getText(R.string.sub3_string1).toString();
				}


				if (sweek.equals("2")) {
					sweekr = getText(R.string.sub3_string2).toString();
				}
				if (sweek.equals("3")) {
					sweekr = getText(R.string.sub3_string3).toString();
				}
				if (sweek.equals("4")) {
					sweekr = getText(R.string.sub3_string4).toString();
				}
				if (sweek.equals("5")) {
					sweekr = getText(R.string.sub3_string5).toString();
				}
				if (sweek.equals("6")) {
					sweekr = getText(R.string.sub3_string6).toString();
				}
				if (sweek.equals("7")) {
					sweekr = getText(R.string.sub3_string7).toString();
				}

				// Several rows in a group merge into one item: title, weekday and start come from
				// the first row, while sendtime and real_end_time end up holding the last row's
				// end.
				sclasslist = new String[cursor2.getCount()];
				String[] nowscode = new String[cursor2.getCount()];

				String[] nowstime = new String[cursor2.getCount()];
				String sno2 = cursor2.getString(7);
				String sugang_order_modify= cursor2.getString(8);
				String sugang_order_modify_date = cursor2.getString(9);
				String real_start_time=cursor2.getString(3);
				String real_end_time=cursor2.getString(4);

			for (int j = 0; j < cursor2.getCount(); j++) {

				sno.add(cursor2.getString(7));


				sendtime = cursor2.getString(4).substring(0, 2) + ":" + cursor2.getString(4).substring(2, 4);
				String rowstarttime = cursor2.getString(3).substring(0, 2) + ":" + cursor2.getString(3).substring(2, 4);

				sclasslist[j] = cursor2.getString(0) + "-" + cursor2.getString(7);

				nowscode[j] = cursor2.getString(0);


				nowstime[j] = rowstarttime + " ~ " + sendtime;

				real_end_time=cursor2.getString(4);

				cursor2.moveToNext();

			}
				int j = 0;


				if (!scode.equals(firstscode)) {
					scode = firstscode;
				}


				String title = firstscode + "-" + sno2;
				String subtitle = sname;

				// 첫 수업의 시작 시각과 마지막 수업의 종료 시각
				String subsubtitle = sdc[sdc.length - 1] + "주차 (" + sstarttime + " ~ " + sendtime + ")";

				String date = sclass;

				String type = "2";

				int id = j;
				String[] cellcode = sclasslist;
				String weekinfonum = sweek;

				STUFeed feedItem = new STUFeed(title, subtitle, sweekr, subsubtitle, date, type, cellcode, id, weekinfonum, nowscode, nowstime,sugang_order_modify,sugang_order_modify_date,real_start_time,real_end_time,sno);
				stu_orders.add(feedItem);
			}
			cursor2.close();


			cursor.moveToNext();


		}
		cursor.close();
		db.close();


	}

	static String[] sclasslist = null;


	static ArrayList<STUFeed> stu_orders;

}
