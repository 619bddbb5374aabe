package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.view.View;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose shared statics (sitename, xidid, the cookie store, the three badge buttons) are
 * read by MainURL and the methods below, so they must be set before those methods run.
 */
public class Xidstory_main extends Activity implements
		SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener {
	
	public static String sitename = "DHC";
	
	public static ArrayList<String> list = null;
	SQLiteDatabase db;
	kisa shinc;
	public static PersistentCookieStore myCookieStoremain;
	ProgressDialog dlgProgress;
	static BadgeButton pmenu4btn,pmenu5btn,pmenu6btn;
	public static String xidid="";
	static String studentdate3="";
	/**
	 * Enables each of the three menu buttons only when its table has at least one row. Every
	 * button is first disabled, so an empty table always leaves its button off. The tables are
	 * queried but never created here, so they must already exist.
	 */
	public void getbojik_new() {
		db = this.openOrCreateDatabase("xid_menu", 0, null);
		
		Cursor bojikcursor;
		bojikcursor = db.rawQuery("select * from early_pro_user", null);
		
		Cursor bojikcursor2;
		bojikcursor2 = db.rawQuery("select * from early_bojik_user", null);
		
		Cursor bojikcursor3;
		bojikcursor3 = db.rawQuery("select * from roll_book_subject", null);
		
		bojikcursor.moveToFirst();
		bojikcursor2.moveToFirst();
		bojikcursor3.moveToFirst();
		pmenu4btn.setEnabled(false);
		pmenu5btn.setEnabled(false);
		pmenu6btn.setEnabled(false);
		if (bojikcursor.getCount() > 0) {
			pmenu4btn.setEnabled(true);
		}
		if (bojikcursor2.getCount() > 0) {
			pmenu5btn.setEnabled(true);
		}
		if (bojikcursor3.getCount() > 0) {
			pmenu6btn.setEnabled(true);
		}
		bojikcursor.close();
		bojikcursor2.close();
		bojikcursor3.close();
		
	}
	
	/**
	 * Runs the attendance check at most once per calendar day. Nothing happens until xidid is
	 * non-empty and the shared cookie store is set.
	 */
	public void getstudenttime2() {
		if(!xidid.equals("") && myCookieStoremain != null) {
			long mNow2 = System.currentTimeMillis();
			Date mDate2 = new Date(mNow2);
			// Locale.KOREA only fixes the formatting symbols. The day boundary still follows the
			// device's default time zone, so a value looks like "20240305".
			String gettime2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA)
					.format(mDate2);
			
			int totalcnt = 0;
			
			db = this.openOrCreateDatabase("xid_menu", 0, null);
			
			db.execSQL("create table if not exists studenttimechk(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"sugang_date TEXT,"
					+"sugang_chk TEXT);");
			
			Cursor sugcursor;
			sugcursor = db.rawQuery("select * from studenttimechk where sugang_date='"+gettime2+"'",
					null);
			sugcursor.moveToFirst();
			
			// Today's row is inserted before the request is sent. A failed or unparsable response
			// therefore still counts as done, and the request is not retried until the date
			// changes.
			if (sugcursor.getCount() == 0) {
				String sqlintododatanew = "insert into studenttimechk(sugang_date)" + " values('" + gettime2 + "');";
				db.execSQL(sqlintododatanew);

			} else {
				totalcnt = sugcursor.getCount();
			}
			
			sugcursor.close();
			db.close();
			
			if(totalcnt==0) {
				// The empty-kind call makes MainURL fall back to xidid when choosing the server.
				final String mainurl = MainURL(getApplicationContext(),"")+"e_c_new/my_attend_kind_all";
				RequestParams params = new RequestParams();
				JSONObject param = new JSONObject();
				
				// KISA 암호화 수행
				String str1 = "";
				try {
					// The request body is an empty JSON object "{}", encrypted and sent as the
					// single "key" parameter.
					str1 = shinc.sencrypt(param.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// 암호화된 문자열을 파라미터로 설정
				params.put("key", str1);
				
				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(myCookieStoremain);
				// Timeout is in milliseconds, so this is 25 seconds.
				client.setTimeout(25000);
				client.post(mainurl, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] header, byte[] responseBody,
									Throwable error) {
								// The "8 - " and "9 - " prefixes tell a transport failure apart
								// from an empty or undecodable reply.
								toastshow("8 - "+getText(R.string.all_message1).toString());
							}
							@Override
							public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
								String msg="";
								
								if(responseBody != null){
									try {
										// 받은 문자열을 복호화 수행
										msg = new String(responseBody);
										msg = shinc.sdecrypt(msg);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
										msg = "";
									}
								}
								
								// Execution continues after this toast. Parsing "" throws a
								// JSONException, and the catch at the end of the handler ends it
								// silently.
								if(msg.equals("")) {
									toastshow("9 - "+getText(R.string.all_message1).toString());
								}
								
								try {
									final JSONObject arrObj = new JSONObject(msg);
									JSONObject secondobj = arrObj
											.getJSONObject("xidedu");
									String xmsg = secondobj.getString("xmsg"); // 에러메시지
									
									// Only an exact "Ok" in xidedu.xmsg leads to the table
									// rebuild. Any other value leaves the previous jido_student
									// table unchanged.
									if (xmsg.toString().equals("Ok")) {
										final JSONArray arrjson_sugang = arrObj.getJSONArray("rollbook");
										int martscnt_sugang = arrjson_sugang.length();
										
										int totsu=0,chsu=0,ggsu=0,ghsu=0,misu=0;
										
										int totsu0;
										int ghsu0;
										
										totsu0=0;
										ghsu0=0;
										
										String sugang_code0202;
										String sugang_code0202_name;
										String sugang_code0202_professor_name;
										
										String abtime1,abtime2;
										String st_abecode,kind_current_gyosi;
										
										int notice_section=0;

										db = openOrCreateDatabase("xid_menu", 0, null);
										// The table is dropped and rebuilt on each successful run,
										// so it only ever holds the latest response.
										db.execSQL("drop table if exists jido_student");
										db.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
												+"sugang_dcode TEXT,"
												+"sugang_code TEXT,"
												+"sugang_name TEXT,"
												+"sugang_professor_name TEXT,"
												+"totsu TEXT,"
												+"chsu TEXT,"
												+"ggsu TEXT,"
												+"ghsu TEXT,"
												+"misu TEXT,"
												+"gubun TEXT);");
										
										db.beginTransaction();

										String dept_info;
										
										ArrayList<String> sugang_code = new ArrayList<String>();
										
										for(int i=0;i < martscnt_sugang;i++){
											//학과코드 + 차수까지만 저장
											
											if(arrjson_sugang.getJSONObject(i).has("sugang_code")) {
												sugang_code0202 = arrjson_sugang.getJSONObject(i).getString("sugang_code");
											}
											else {
												sugang_code0202 = "";
											}
											
											// The grouping key keeps at most the first four
											// dash-separated parts. For example, "A-B-C-D-E"
											// becomes "A-B-C-D", and "A-B" stays "A-B". A code
											// made only of dashes splits to zero parts and is kept
											// whole.
											String[] dhc_student_code = sugang_code0202.split("-");
											if(dhc_student_code.length > 0) {
												dept_info = dhc_student_code[0];
												for(int i2=1;i2 < 4 && i2 < dhc_student_code.length;i2++){
													dept_info = dept_info+"-"+dhc_student_code[i2];
												}
											}
											else {
												dept_info = sugang_code0202;
											}
											
											for(int i2=0;i2 < sugang_code.size();i2++){
												dept_info.equals(sugang_code.get(i2));
											}
											
											Cursor sugcursor3;
											
											// Name and professor are looked up by the full code,
											// not the grouping key. A code with no match stores
											// empty strings.
											sugcursor3 = db.rawQuery("select sname,spname from roll_book_subject where  scode=?", new String[] { sugang_code0202 });
											sugcursor3.moveToFirst();
											
											if (sugcursor3.getCount() > 0) {
												sugang_code0202_name = sugcursor3.getString(0);
												sugang_code0202_professor_name = sugcursor3.getString(1);
											}
											else {
												sugang_code0202_name = "";
												sugang_code0202_professor_name = "";
											}
											
											sugcursor3.close();
											
											totsu=0;
											chsu=0;
											ggsu=0;
											ghsu=0;
											misu=0;
											
											// Each entry has up to 16 orders, read from
											// "sugang_order_N" and "sugang_order_N_kind". An order
											// counts toward totsu only when its value is present,
											// non-empty and not "0".
											for(int i2 = 1;i2 <= 16;i2++){
												long mNow = System.currentTimeMillis();
												Date mDate = new Date(mNow);
												String gettime = new SimpleDateFormat("yyyyMMdd", Locale.KOREA)
														.format(mDate);
												studentdate3 = gettime;
												
												abtime1 = Integer.toString(i2);
												abtime2 = "sugang_order_"+Integer.toString(i2);
												
												if(i2 < 10){
													abtime1 = Integer.toString(i2);
												}
												
												st_abecode = "";
												if(arrjson_sugang.getJSONObject(i).has("sugang_order_"+Integer.toString(i2)+"_kind")) {
													st_abecode = arrjson_sugang.getJSONObject(i).getString("sugang_order_"+Integer.toString(i2)+"_kind") ;
												}
												
												kind_current_gyosi = "";
												if(arrjson_sugang.getJSONObject(i).has(abtime2)) {
													kind_current_gyosi = arrjson_sugang.getJSONObject(i).getString(abtime2);
												}
												if (kind_current_gyosi != null && !kind_current_gyosi.equals("0") && !kind_current_gyosi.equals("")) {
													totsu++;
													
													// Kind codes map to counters as follows. 2/12/22/92
													// go to chsu. 3/13/23 and 4/14/24 both go to ggsu.
													// 0/1/11/21 go to ghsu. "NONE" goes to misu. Any
													// other kind adds to totsu alone.
													if(st_abecode.equals("2")||st_abecode.equals("12")||st_abecode.equals("22")||st_abecode.equals("92")) {
														chsu++;
													}
													
													if(st_abecode.equals("3")||st_abecode.equals("13")||st_abecode.equals("23")) {
														ggsu++;
													}
													
													if(st_abecode.equals("4")||st_abecode.equals("14")||st_abecode.equals("24")) {
														ggsu++;
													}
													
													if(st_abecode.equals("0")||st_abecode.equals("1")||st_abecode.equals("11")||st_abecode.equals("21")) {
														ghsu++;
													}
													
													if(st_abecode.equals("NONE")) {
														misu++;
													}
												}
											}
											
											// Entries sharing a grouping key are merged into one
											// row, and the level is judged on the combined totals.
											// For example, 15 + 15 orders with 1 + 4 ghsu becomes
											// 30 orders with 5 ghsu, which is level 1.
											Cursor dhc_cd_cursor = db.rawQuery("select totsu,chsu,ggsu,ghsu,misu from jido_student where  sugang_dcode=?", new String[] { dept_info });
											dhc_cd_cursor.moveToFirst();
											
											int adjust_spot;
											
											if (dhc_cd_cursor.getCount() > 0) {
												totsu0 = dhc_cd_cursor.getInt(0)+totsu;
												ghsu0 = dhc_cd_cursor.getInt(3)+ghsu;
												
												adjust_spot = 0;
												
												// A level is only assigned when the total is an
												// exact multiple of 15 from 15 to 150; any other
												// total stays 0. For totals of 30 and above, level 1
												// starts at ghsu = totsu/15. At 30 the bands are 2–5
												// → 1, 6–7 → 2, 8–10 → 3 and 11 or more → 4. At 15
												// the bands are 2 → 1, 3 → 2, 4–5 → 3 and 6 or more
												// → 4.
												if((totsu0) == 15) {
													if((ghsu0) == 2) {
														adjust_spot = 1;
													}
													
													if((ghsu0) == 3) {
														adjust_spot = 2;
													}
													
													if((ghsu0) == 4 || (ghsu0) == 5) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 6) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 30) {
													if((ghsu0) >= 2 && (ghsu0) < 6) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 6 && (ghsu0) < 8) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 8 && (ghsu0) < 11) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 11) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 45) {
													if((ghsu0) >= 3 && (ghsu0) < 9) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 9 && (ghsu0) < 12) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 12 && (ghsu0) < 16) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 16) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 60) {
													if((ghsu0) >= 4 && (ghsu0) < 12) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 12 && (ghsu0) < 16) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 16 && (ghsu0) < 21) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 21) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 75) {
													if((ghsu0) >= 5 && (ghsu0) < 15) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 15 && (ghsu0) < 20) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 20 && (ghsu0) < 26) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 26) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 90) {
													if((ghsu0) >= 6 && (ghsu0) < 18) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 18 && (ghsu0) < 24) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 24 && (ghsu0) < 31) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 31) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 105) {
													if((ghsu0) >= 7 && (ghsu0) < 21) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 21 && (ghsu0) < 28) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 28 && (ghsu0) < 36) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 36) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 120) {
													if((ghsu0) >= 8 && (ghsu0) < 24) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 24 && (ghsu0) < 32) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 32 && (ghsu0) < 41) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 41) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 135) {
													if((ghsu0) >= 9 && (ghsu0) < 27) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 27 && (ghsu0) < 36) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 36 && (ghsu0) < 46) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 46) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 150) {
													if((ghsu0) >= 10 && (ghsu0) < 30) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 30 && (ghsu0) < 40) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 40 && (ghsu0) < 51) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 51) {
														adjust_spot = 4;
													}
												}
												
												// A merged key can be counted once per merge step,
												// so notice_section may exceed the number of rows.
												// Only whether it is above zero is used.
												if(adjust_spot >= 2)
													notice_section++;
												
												// Counts are stored as TEXT and read back with
												// getInt, which relies on SQLite converting numeric
												// text. The row keeps the code, name and professor
												// of the first entry that created it.
												String sqlintotjido_student2 = "update jido_student set" + " totsu='" + Integer.toString(totsu+dhc_cd_cursor.getInt(0)) + "'," + " chsu='" + Integer.toString(chsu+dhc_cd_cursor.getInt(1)) + "',"
														+ " ggsu='" + Integer.toString(ggsu+dhc_cd_cursor.getInt(2)) + "'," + " ghsu='" + Integer.toString(ghsu+dhc_cd_cursor.getInt(3)) + "',"
														+ " misu='" + Integer.toString(misu+dhc_cd_cursor.getInt(4)) + "',"
														+ " gubun='" + Integer.toString(adjust_spot) + "'"
														+ " where sugang_dcode=?";
												db.execSQL(sqlintotjido_student2, new Object[] { dept_info });
											}
											else {
												
												// Same level table as the merge branch, applied to
												// this entry's counts alone.
												adjust_spot = 0;
												
												if(totsu == 15) {
													if(ghsu == 2) {
														adjust_spot = 1;
													}
													
													if(ghsu == 3) {
														adjust_spot = 2;
													}
													
													if(ghsu == 4 || ghsu == 5) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 6) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 30) {
													if(ghsu >= 2 && ghsu < 6) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 6 && ghsu < 8) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 8 && ghsu < 11) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 11) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 45) {
													if(ghsu >= 3 && ghsu < 9) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 9 && ghsu < 12) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 12 && ghsu < 16) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 16) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 60) {
													if(ghsu >= 4 && ghsu < 12) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 12 && ghsu < 16) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 16 && ghsu < 21) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 21) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 75) {
													if(ghsu >= 5 && ghsu < 15) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 15 && ghsu < 20) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 20 && ghsu < 26) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 26) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 90) {
													if(ghsu >= 6 && ghsu < 18) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 18 && ghsu < 24) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 24 && ghsu < 31) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 31) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 105) {
													if(ghsu >= 7 && ghsu < 21) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 21 && ghsu < 28) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 28 && ghsu < 36) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 36) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 120) {
													if(ghsu >= 8 && ghsu < 24) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 24 && ghsu < 32) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 32 && ghsu < 41) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 41) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 135) {
													if(ghsu >= 9 && ghsu < 27) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 27 && ghsu < 36) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 36 && ghsu < 46) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 46) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 150) {
													if(ghsu >= 10 && ghsu < 30) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 30 && ghsu < 40) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 40 && ghsu < 51) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 51) {
														adjust_spot = 4;
													}
												}
												
												if(adjust_spot >= 2)
													notice_section++;
											
												String sqlintotjido_student = "insert into jido_student(sugang_dcode,sugang_code,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun)" + " values(?,?,?,?,?,?,?,?,?,?);";
												
												db.execSQL(sqlintotjido_student, new Object[] { dept_info, sugang_code0202,
														sugang_code0202_name, sugang_code0202_professor_name, Integer.toString(totsu), Integer.toString(chsu), Integer.toString(ggsu),
														Integer.toString(ghsu), Integer.toString(misu), Integer.toString(adjust_spot) });
											}
											dhc_cd_cursor.close();
										}
										
										// All inserts and updates for one response are committed
										// together.
										db.setTransactionSuccessful();
										db.endTransaction();
										db.close();
										
										// The status screen opens when at least one row reached
										// level 2 or higher.
										if(notice_section > 0) {
											Intent intent = new Intent(getApplicationContext(),Absence_Status.class);
											startActivity(intent);
										}
									}
								}
								catch (JSONException e) {}
							}
						});
			}
		}
		
	}

	/**
	 * 로딩화면
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Id 1 is a cancelable, indeterminate spinner. Other ids fall through to the default.
		case 1:
			dlgProgress = new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);
			return dlgProgress;
		}
		return super.onCreateDialog(id);
	}
	

	/**
	 * Returns rollserverurl3 for the lowercased sitename followed by "prof" or "stud1" through
	 * "stud10" (for example "dhcprof" or "dhcstud10"), and rollserverurl2 for anything else. An
	 * empty kind uses xidid instead.
	 */
	public static String MainURL(Context context,String kind) {
		String xidserver = context.getResources().getString(R.string.rollserverurl2);
		
		if(kind.equals("")) {
			kind=xidid;
		}
	
		if (kind.equals(sitename.toLowerCase()+"prof")
				|| kind.equals(sitename.toLowerCase()+"stud1") 
				|| kind.equals(sitename.toLowerCase()+"stud2")
				|| kind.equals(sitename.toLowerCase()+"stud3")
				|| kind.equals(sitename.toLowerCase()+"stud4") 
				|| kind.equals(sitename.toLowerCase()+"stud5") 
				|| kind.equals(sitename.toLowerCase()+"stud6") 
				|| kind.equals(sitename.toLowerCase()+"stud7") 
				|| kind.equals(sitename.toLowerCase()+"stud8") 
				|| kind.equals(sitename.toLowerCase()+"stud9") 
				|| kind.equals(sitename.toLowerCase()+"stud10")) {
			xidserver = context.getResources().getString(
					R.string.rollserverurl3);
		}
		
		return xidserver;
	}
	
}
