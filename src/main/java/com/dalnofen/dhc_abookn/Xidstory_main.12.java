package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener,
		SensorEventListener {



	static ArrayList<EditTimeClass> m_time = null;
	public static ArrayList<String> list = null;
	static ArrayList<STUFeed> pro_orders = null;
	public static PersistentCookieStore myCookieStoremain;
	public static String xidid = "";
	public static String psokchk = "";
	static Button sub1btn,sub2btn;
	static TextView subtext5;
	static String[] sclasslist = null;
	public static long logouttime=0;
	kisa shinc;
	SQLiteDatabase db;
	Handler beconechk;
	
	


	/**
	 * Copies today's entries from roll_book_subject into a freshly rebuilt roll_book_subject2,
	 * then turns each distinct sdcode group into one STUFeed in pro_orders. m_time must already be
	 * filled, because it starts out null and is read without a check.
	 */
	public void listshow_pro() {

		// Gives an eight-digit day string, which has to match the format returned by getrdate()
		// for any row to be copied.
		java.text.SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd",Locale.KOREA);
		long ymds = System.currentTimeMillis();
		String ymd = simpledateformat.format(new Date(ymds));

		db = openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		// Dropping the table first means rows left over from an earlier call never mix with
		// today's.
		db.execSQL("drop table if exists roll_book_subject2");
		db.execSQL("create table if not exists roll_book_subject2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT);");
		Cursor rolldsub = db.rawQuery("select sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",null);
		rolldsub.moveToFirst();
		// Every source row is checked against every m_time entry, so one subject can be inserted
		// several times when several of today's entries share its code.
		for (int r = 0; r < rolldsub.getCount(); r++) {

			for (int j = 0; j < m_time.size(); j++) {

				EditTimeClass m = (EditTimeClass) m_time.get(j);
				if (m.getrdate().equals(ymd) && m.getsugang_code().equals(rolldsub.getString(1))) {

					String sey = m.getsugang_order();
					
					String rst = m.getrstime();
					String ret = m.getretime();
					String[] wad = m.getweek_attend_detail().split(",");
					String wadd = wad.length>=5? wad[11] : "";

					// The stored sdcode becomes "original-order-detail". Rows that share all three
					// parts are merged into one entry below, and the second-to-last dash-separated
					// piece is later shown as the week label.
					String asql = "insert into roll_book_subject2 (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
					Object[] avals = new Object[] {
									String.valueOf(m.getsugang_week_info_num()),
									String.valueOf(rolldsub.getString(1)),
									String.valueOf(rolldsub.getString(2)),
									String.valueOf(rolldsub.getString(3)),
									String.valueOf(rolldsub.getString(4)),
									String.valueOf(rolldsub.getString(5)),
									String.valueOf(rolldsub.getString(6)),
									String.valueOf(rst),
									String.valueOf(ret),
									String.valueOf(rolldsub.getString(9)),
									String.valueOf(rolldsub.getString(10)),
									String.valueOf(rolldsub.getString(11)),
									String.valueOf(rolldsub.getString(12)),
									rolldsub.getString(13) + "-" + sey + "-" + wadd };

					db.execSQL(asql, avals);
					Log.e("sql",asql);
				}
			}
			rolldsub.moveToNext();
		}
		rolldsub.close();
		db.close();

		// Rebuilt on every call, so entries from a previous call never remain.
		pro_orders = new ArrayList<STUFeed>(1);
		pro_orders.clear();

		int cyrs = -1;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 to 6, so Monday
		// becomes 1 to match sweek.
		int cWeekay=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;

		db = openOrCreateDatabase("xid_menu", SQLiteDatabase.OPEN_READWRITE, null);
		// Each group becomes one entry, and the ORDER BY decides the order of the entries in
		// pro_orders.
		Cursor rolldsub3 = db.rawQuery("select sdcode,count(*) from roll_book_subject2 where sgubun='rollbook' group by sdcode  order by sweek,sstarttime",null);
		rolldsub3.moveToFirst();
		String esdc = "";
		for (int r = 0; r < rolldsub3.getCount(); r++) {

			Cursor rolldsub2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,sclassroom from roll_book_subject2 where sgubun='rollbook' and sdcode=? order by sweek,sstarttime",new String[] { rolldsub3.getString(0) });
			rolldsub2.moveToFirst();
			ArrayList<String> alt=new ArrayList<String>();
			// A lone row becomes type "1". Several rows with the same sdcode are merged into a
			// type "2" entry that spans from the first row's start to the last row's end.
			if (rolldsub2.getCount() == 1) {

				String [] esdcd=rolldsub2.getString(6).split("-");
				String sout_sweek=rolldsub2.getString(2);
				// sstarttime and sendtime must be at least four characters in HHmm form, for
				// example "0930" becomes "09:30". Shorter values throw
				// StringIndexOutOfBoundsException.
				String sout_stime=rolldsub2.getString(3).substring(0,2)+":"+rolldsub2.getString(3).substring(2, 4);
				String sout_etime=rolldsub2.getString(4).substring(0,2)+":"+rolldsub2.getString(4).substring(2, 4);
				// Keeps the index of the first group held on today's weekday; it stays -1 if there
				// is none.
				cyrs = (Integer.parseInt(sout_sweek) == cWeekay) && (cyrs == -1) ? r : cyrs;
				// Only sweek values "1" to "7" get a label; any other value leaves the day text
				// empty.
				String sout_day=sout_sweek.equals("1")? getText(R.string.sub3_string1).toString() : "";
				sout_day=sout_sweek.equals("2")? getText(R.string.sub3_string2).toString() : sout_day;
				sout_day=sout_sweek.equals("3")? getText(R.string.sub3_string3).toString() : sout_day;
				sout_day=sout_sweek.equals("4")? getText(R.string.sub3_string4).toString() : sout_day;
				sout_day=sout_sweek.equals("5")? getText(R.string.sub3_string5).toString() : sout_day;
				sout_day=sout_sweek.equals("6")? getText(R.string.sub3_string6).toString() : sout_day;
				sout_day=sout_sweek.equals("7")? getText(R.string.sub3_string7).toString() : sout_day;
				// A new array is made for each group, so the static field ends up holding only the
				// last group's codes.
				sclasslist = new String[1];
				String [] s1 = new String[1];
				
				alt.add(rolldsub2.getString(7));
				// Policy and detail are looked up by sno. When no classtime2 row matches, both
				// stay empty strings.
				Cursor rolldsub4 = db.rawQuery("select week_attend_policy,week_attend_detail from classtime2 where sugang_week_info_num=?",new String[] { rolldsub2.getString(7) });
				rolldsub4.moveToFirst();
				String sap="";
				String sads="";
				
				if (rolldsub4.getCount()>0){
					
					sap=rolldsub4.getString(0);
					sads=rolldsub4.getString(1);
					
				}
				rolldsub4.close();

				sclasslist[0] = rolldsub2.getString(0);
				s1[0] = sout_stime+" ~ "+sout_etime;

				if (!esdc.equals(rolldsub2.getString(0))) {

					esdc = rolldsub2.getString(0);
				}

				STUFeed s = new STUFeed(rolldsub2.getString(0) + "-"+ rolldsub2.getString(7) , rolldsub2.getString(1),
												sout_day, esdcd[esdcd.length-2] + "주차 ("+ sout_stime + " ~ " + sout_etime + ")",
												rolldsub2.getString(8), "1",
												sclasslist, 0,sout_sweek,
												sclasslist, s1,sap,sads,rolldsub2.getString(3),rolldsub2.getString(4),alt);
				pro_orders.add(s);
				Log.e("p15", rolldsub2.getString(0) + "-" + rolldsub2.getString(7) + ","
						+ rolldsub2.getString(1) +","+sout_day+","+ esdcd[esdcd.length-2] + "주차 ("
						+ sout_stime + " ~ " + sout_etime + ")," + rolldsub2.getString(5) + ",1,"
						+ sclasslist + ",0,"+sout_sweek+","
						+ sclasslist + "," + s1 + ","+ rolldsub2.getString(3)+ "," + rolldsub2.getString(4)+ ","+sap+ ","+ sads  );

			} else {

				String [] esdcd=rolldsub2.getString(6).split("-");
				String sout_code=rolldsub2.getString(0);
				String sout_name=rolldsub2.getString(1);
				String sout_sweek=rolldsub2.getString(2);
				String sout_stime=rolldsub2.getString(3).substring(0,2)+":"+rolldsub2.getString(3).substring(2, 4);
				String sout_etime=rolldsub2.getString(4).substring(0,2)+":"+rolldsub2.getString(4).substring(2, 4);
				String sout_room=rolldsub2.getString(8);
				String sdsd=rolldsub2.getString(7);
				cyrs = (Integer.parseInt(sout_sweek) == cWeekay) && (cyrs == -1) ? r : cyrs;
				String sout_day=sout_sweek.equals("1")? getText(R.string.sub3_string1).toString() : "";
				sout_day=sout_sweek.equals("2")? getText(R.string.sub3_string2).toString() : sout_day;
				sout_day=sout_sweek.equals("3")? getText(R.string.sub3_string3).toString() : sout_day;
				sout_day=sout_sweek.equals("4")? getText(R.string.sub3_string4).toString() : sout_day;
				sout_day=sout_sweek.equals("5")? getText(R.string.sub3_string5).toString() : sout_day;
				sout_day=sout_sweek.equals("6")? getText(R.string.sub3_string6).toString() : sout_day;
				sout_day=sout_sweek.equals("7")? getText(R.string.sub3_string7).toString() : sout_day;
				sclasslist = new String[rolldsub2.getCount()];
				String [] s1 = new String[rolldsub2.getCount()];
				String sap="";
				String sads="";
				String srs=rolldsub2.getString(3);
				String sre=rolldsub2.getString(4);
				Log.e("swin", rolldsub2.getString(7));
				// For a merged group, only the first row's sno is used for this lookup.
				Cursor rolldsub4 = db.rawQuery("select week_attend_policy,week_attend_detail from classtime2 where sugang_week_info_num=?",new String[] { rolldsub2.getString(7) });
				rolldsub4.moveToFirst();
				
				if (rolldsub4.getCount()>0){
					
					sap=rolldsub4.getString(0);
					sads=rolldsub4.getString(1);
					
				}
				rolldsub4.close();
				// the start time shown stays the first row's, the end time becomes the last row's
				for (int r1 = 0; r1 < rolldsub2.getCount(); r1++) {

					alt.add(rolldsub2.getString(7));
					sre=rolldsub2.getString(4);
					sout_etime=rolldsub2.getString(4).substring(0,2)+":"+rolldsub2.getString(4).substring(2, 4);
					String sout_st=rolldsub2.getString(3).substring(0,2)+":"+rolldsub2.getString(3).substring(2, 4);
					sout_etime=rolldsub2.getString(4).substring(0,2)+":"+rolldsub2.getString(4).substring(2, 4);
					sclasslist[r1] = rolldsub2.getString(0);
					s1[r1] = sout_st+" ~ "+sout_etime;
					rolldsub2.moveToNext();
				}

				if (!esdc.equals(sout_code)) {
					esdc = sout_code;
				}

				STUFeed s = new STUFeed(sout_code + "-" + sdsd + "", sout_name,sout_day,
												esdcd[esdcd.length-2]+ "주차 ("+ sout_stime + " ~ " + sout_etime + ")",
												sout_room
												, "2", sclasslist, 0,sout_sweek, sclasslist,s1,sap,sads,srs,sre,alt);

				pro_orders.add(s);
				
				Log.e("p16", sout_code + "-" + sdsd + "," + sout_name + ","
						+ sout_day + ","
						+ esdcd[esdcd.length-2] + "주차 (" + sout_stime + " ~ "
						+ sout_etime + ")," + sout_room + ",2," + sclasslist
						+ ",0," + sout_sweek + "," + sclasslist + ","
						+ s1 + "," + sap + ","
						+ sads + "," + srs + ","
						+ sre + "," + sap + "," + sads);

			}

		rolldsub2.close();
		rolldsub3.moveToNext();
		}
		
		rolldsub3.close();
		db.close();

		// Handler message 0 is sent only when at least one entry was built.
		if (pro_orders.size()>0){
			beconechk.sendEmptyMessage(0);
		}
		

	}

	/**
	 * Does nothing when psokchk is "1". Otherwise it posts the encrypted user id and rno, then
	 * updates sub1btn and sub2btn from the returned attendance kind. wap only matters when the
	 * kind is "NONE".
	 */
	public void getchchk(final String rno,final String wap) {

		if (psokchk.equals("1")) {

		} else {
			Context con = getApplicationContext();
			String url = MainURL(con, "")
					+ "nos/absentstudentcheck";

			RequestParams ramcds = new RequestParams();
			JSONObject obn = new JSONObject();
			
			try {

				obn.put("duser_id", xidid);
				obn.put("drno", rno);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			String dmcd = "";
			try {

				// If encryption throws, dmcd stays empty and the request is still sent with an
				// empty key.
				dmcd = shinc.sencrypt(obn.toString());

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			ramcds.put("key", dmcd);
			AsyncHttpClient client = new AsyncHttpClient();
			Log.e("보낸값", obn.toString());

			client.setCookieStore(myCookieStoremain);
			// Timeout in milliseconds, that is 25 seconds.
			client.setTimeout(25000);
			client.post(url, ramcds, new AsyncHttpResponseHandler() {

				public void onSuccess(int statuscode, Header[] headers,byte[] responseBody) {

					String material_result = "";

					if (responseBody != null) {
						try {
							material_result = new String(responseBody);
							material_result = shinc.sdecrypt(material_result);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							material_result = "";
						}

					}

					// An empty result only shows a toast. Parsing it below then throws a
					// JSONException, which is caught and logged.
					if (material_result.equals("")) {

						toastshow("12 - "+ getText(R.string.all_message1).toString());

					}

					Log.e("받은값", material_result);

					try {

						JSONObject obnrs = new JSONObject(material_result);
						JSONObject obdn = obnrs.getJSONObject("xidedu");

						String xm = obdn.getString("xmsg");

						if (xm.toString().equals("NoLogin")) {
							
							// logouttime is static and shared across instances, so the login
							// screen opens at most once every 10 seconds however many responses
							// report NoLogin.
							long gps=System.currentTimeMillis()-logouttime;
							
							if (gps>10000){
								
								Log.e("333", "login");
								logouttime=System.currentTimeMillis();
								Intent i = new Intent(getApplicationContext(),
										loginActivity.class);
								i.putExtra("mode", "prelogin");
								startActivity(i);
							
							}
							

						}

						if (xm.toString().equals("Ok")) {


								obdn = obnrs.getJSONObject("rollbooksang");
								String sat=obdn.getString("sugang_attend_kind");
								Log.e("조회",sat);
								long dtl=System.currentTimeMillis();
								Date d=new Date(dtl);
								SimpleDateFormat sdfd = new SimpleDateFormat("HH시 mm분",Locale.KOREA);
								String tset = sdfd.format(d);
								subtext5.setText("출석현황은 "+tset+" 기준입니다.");
								// Kinds are grouped in threes (x, 1x, 2x) by their last digit.
								// "2", "3" and "4" each set their own background and hide sub1btn;
								// "0", "1", "11" and "21" show and enable it. An unlisted kind
								// leaves both buttons as they were.
								if (sat.equals("NONE")){
									
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.mainmibtn ));
									sub1btn.setEnabled(true);
									// With "NONE", a wap of "1" or "11" hides sub1btn even though
									// it stays enabled.
									if (wap.equals("1")||wap.equals("11")){
										sub1btn.setVisibility(View.GONE);
									} else {
										sub1btn.setVisibility(View.VISIBLE);
									}
									
									
								} else if (sat.equals("2")||sat.equals("12")||sat.equals("22")){
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.maincsbtn ));
									sub1btn.setEnabled(false);
									sub1btn.setVisibility(View.GONE);
								} else if (sat.equals("3")||sat.equals("13")||sat.equals("23")){
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.mainggbtn ));
									sub1btn.setEnabled(false);
									sub1btn.setVisibility(View.GONE);
								} else if (sat.equals("4")||sat.equals("14")||sat.equals("24")){
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.mainjtbtn ));
									sub1btn.setEnabled(false);
									sub1btn.setVisibility(View.GONE);
								} else if (sat.equals("0")||sat.equals("1")||sat.equals("11")||sat.equals("21")){
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.maingsbtn ));
									sub1btn.setEnabled(true);
									sub1btn.setVisibility(View.VISIBLE);
									

								} 
								

						}
					

					} catch (JSONException e) {
						Log.e("shin", e.getMessage());

					}

				}

				// Any network or HTTP failure shows a toast and closes this activity.
				public void onFailure(int statoscode, Header[] headers,byte[] responseBody, Throwable e) {

					toastshow("11 - " + getText(R.string.all_message1).toString());
					Xidstory_main.this.finish();

				}
			});
		}

	}





}
