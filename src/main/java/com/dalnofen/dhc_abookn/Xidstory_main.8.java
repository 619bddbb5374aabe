package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;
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
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener,View.OnTouchListener,SensorEventListener{
	
	static String[] clist = null;
	
	static ArrayList<EditTimeClass> m_time;
	
	public static int optionmidify = 0;

	public static String xidid = "";
	
	public static PersistentCookieStore myCookieStoremain;
	
	public static String psokchk = "";

	Handler beconechk;

	ProgressDialog dlgProgress;
	

	public static long logouttime = 0;
	kisa shinc ;
	public void getclasstime2()
	{
		// A request needs both a session id and a cookie store; without them nothing happens.
		if(!xidid.equals("")&&myCookieStoremain!=null)
		{
			if(psokchk.equals("1"))
			{
				return;
				
			}
			
			// A pending option change forces exactly one refetch. Otherwise a non-empty cached
			// m_time means nothing is requested.
			if(optionmidify==1)
			{
				optionmidify = 0;
			}
			else
			{
				if(m_time!=null&&m_time.size()!=0)
				{
					return;
				}			
			}
			
			String url = MainURL(getApplicationContext(),"")+"classtime2";	
			
			RequestParams params = new RequestParams();
			JSONObject json_send = new JSONObject();
			String jsonMsg ="";		
			
			try 
			{
				SQLiteDatabase db=openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
				Cursor cursor=db.rawQuery("select scode from roll_book_subject",null);
				// This builds a comma-joined code list. For example, rows "A" and "B" give "A,B".
				// With no rows, dclass is sent empty and clist keeps its previous contents.
				cursor.moveToFirst();
				if(cursor.getCount()>0)
				{
					jsonMsg = cursor.getString(0);
					clist = new String[cursor.getCount()];
					for(int ii=0;ii<cursor.getCount();ii++)
					{
						if(ii==0)
						{
							jsonMsg = cursor.getString(0);
						}
						else
						{
							jsonMsg = jsonMsg+","+cursor.getString(0);
						}
						
						clist[ii] = cursor.getString(0);
						cursor.moveToNext();
					}
				}
				else
				{
					jsonMsg = "";
				}
				cursor.close();
			    db.close();
			    
			    json_send.put("dclass", jsonMsg);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			String json_out = "";
			
			try {
				json_out = shinc.sencrypt(json_send.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			params.put("key", json_out);
			
			AsyncHttpClient client = new AsyncHttpClient();
			
			client.setCookieStore(myCookieStoremain);
			client.setTimeout(25 * 1000);
			// Dialog id 1 is dismissed and removed in both success and failure callbacks.
			showDialog(1);
			
			client.post(url, params, new AsyncHttpResponseHandler() {
			 
			
				@Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) 
			    {
					if(dlgProgress!=null)
					{
						if(dlgProgress.isShowing())
						{
							dlgProgress.dismiss();
							removeDialog(1);
						}
					}
					
					String strOut = "";
				
					if(bytes!=null)
					{		
						try
						{
							strOut = shinc.sdecrypt(new String(bytes));
						} 
						catch (UnsupportedEncodingException e) 
						{
							e.printStackTrace();
						}
					}
					
					// An empty reply shows this toast. The JSON parse that follows then throws and
					// is caught silently, so no tables change.
					if(strOut.equals(""))
					{
						toastshow("3 - "+getText(R.string.all_message1).toString());		
					}
					Log.e("classtime2",strOut);
					try
					{
						JSONObject root = new JSONObject(strOut);
						String xmsg = root.getJSONObject("xidedu").getString("xmsg");				
						// The login screen opens at most once per 10 seconds, even if several
						// requests come back NoLogin.
						if(xmsg.toString().equals("NoLogin")&& System.currentTimeMillis()-logouttime>10000)
						{
							Log.e("111","login");
							
							logouttime = System.currentTimeMillis();
							
							Intent intent = new Intent(getApplicationContext(),loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);						
						}
						if (!xmsg.toString().equals("Ok")) 
						{	
							return;
						} 						
						else
						{	
							// m_time is replaced only on an "Ok" reply and holds only interlocked
							// sessions.
							m_time = new ArrayList<EditTimeClass>(1);
							JSONObject rollbooksang = root.getJSONObject("rollbooksang");
						
							 SQLiteDatabase db=openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
							 
							 // chktime is only created when absent and never dropped, so its rows
							 // and chchk flags survive refreshes. classtime2 and classtime3 are
							 // rebuilt on every successful response.
							 db.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");
							 
							 db.execSQL("drop table if exists classtime2");
						  	 String sql="create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);";  
							 db.execSQL(sql);	
							 
							 db.execSQL("drop table if exists classtime3");
							 sql="create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,is_interlock TEXT,sugang_dcode TEXT);";  
							 db.execSQL(sql);
							 db.beginTransaction();		 
							 
							 Cursor cursor=db.rawQuery("select scode,sdcode,sname from roll_book_subject",null);
							 cursor.moveToFirst();
							 
							 Cursor cursor5 =db.rawQuery("select ovalue from moptions where okey='autotime'",null);
							 cursor5.moveToFirst();	
							 int autotime = 0;
							 // The option maps "1"→5, "2"→10 and "3"→20 minutes. A missing row,
							 // "0" or any other value leaves 0, which skips chktime and alarms
							 // entirely.
							 if(cursor5.getCount()==0||cursor5.getString(0).equals("0"))
							 {
								 autotime = 0;
							 }
							 else if(cursor5.getString(0).equals("1"))
							 {
								 autotime = 5;
							 }
							 else if(cursor5.getString(0).equals("2"))
							 {
								 autotime = 10;
							 }
							 else if(cursor5.getString(0).equals("3"))
							 {
								 autotime = 20;
							 }
							 cursor5.close();
							 
							 int notisortnum = 230000;
								
							 // cancel the alarms registered on the previous run
							 for(int ii1=0;ii1<cursor.getCount()*2;ii1++)
							 {	
								notisortnum++;	
								
								AlarmManager  m_AlramManager = (AlarmManager)(getApplicationContext().getSystemService(Context.ALARM_SERVICE));
								
								Intent notiIntent = new Intent(getApplicationContext(), PushAlarmReceiver.class);
								
								// The match is on request code and receiver intent.
								// FLAG_UPDATE_CURRENT without FLAG_NO_CREATE returns an existing
								// or new PendingIntent, so there is always one to cancel.
								PendingIntent m_alramSender = PendingIntent.getBroadcast(getApplicationContext(),notisortnum, notiIntent ,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
								
								if(m_alramSender!=null)
								{
									m_AlramManager.cancel(m_alramSender);
									m_alramSender.cancel();
								}
							 }
								
							 // atime is declared outside the course loop, so it counts scheduled
							 // alarms across all courses in this run, not per course.
							 int atime = 0;
							 // This resets the counter so new alarms reuse the same request codes
							 // the cancel pass just cleared.
							 notisortnum = 230000;
							 
							 for(int ii=0;ii<cursor.getCount();ii++)
							 {
								 // Every course code in roll_book_subject must be a key in
								 // rollbooksang. Otherwise getJSONArray throws and the rest of the
								 // update stops in the catch below.
								 int rcount = rollbooksang.getJSONArray(cursor.getString(0)).length();
								
								 for(int i=0;i<rcount;i++)
								 {	
									 String sugang_week_info_num =  rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("sugang_week_info_num");
									 String rdate = maindatechk(rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("rdate"));
									 String rstime = rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("rstime");
									 String retime = rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("retime");
									
									 String sugang_order =  rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("sugang_order");
									 
									 String week_attend_policy = rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("week_attend_policy");
									 
									 String week_attend_detail = rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("week_attend_detail");
								 
									 String is_interlock =  rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("is_interlock");
								
									 // Rows with is_interlock "0" or "1" go into classtime3. Only
									 // "1" continues to m_time, classtime2, moption4 and alarms.
									 if(is_interlock.equals("0")||is_interlock.equals("1"))
									 {
										 if(week_attend_detail==null)
										 {
											 week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0";
										 }
										 
										 if(week_attend_detail!=null)
										 {									 
											 String[] error_chk = week_attend_detail.split(",");  
											
											 // String.split drops trailing empty fields, so
											 // "1,2,,,,,,,,,," yields 2 parts and is replaced by
											 // twelve zeros. This keeps dat2[0..11] below in
											 // range.
											 if(error_chk.length<12)
											 {
												 week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0"; 
											 }
										 }
										 
										 String sss="insert into classtime3(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,is_interlock,sugang_dcode) values(?,?,?,?,?,?,?,?,?,?);";
								 		 
										 db.execSQL(sss, new Object[]{cursor.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail, is_interlock, cursor.getString(1)});	 
									 }								 
									
									 if(is_interlock.equals("1"))
									 {
										 String sss;

										 if(week_attend_detail==null)
										 {
											 week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0";
										 }
										 
										 if(week_attend_detail!=null)
										 {									 
											 String[] error_chk = week_attend_detail.split(",");  
											 
											 if(error_chk.length<12)
											 {
												 week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0"; 
											 }
										 }
										 
										 String[] error_chk = week_attend_detail.split(","); 
										 
										 // An optional 13th field longer than 2 characters is
										 // stored as a quiz code, inserted only once per
										 // sugang_week_info_num.
										 if(error_chk.length>=13)
										 {
											 if(error_chk[12].length()>2)
											 {
												 Cursor cursor3 = db.rawQuery("select * from xidsmartquiz where rno=?",new String[]{sugang_week_info_num});
				      		  					 cursor3.moveToFirst();
													
												 if(cursor3.getCount()==0)
												 {
													sss="insert into xidsmartquiz(rno,rcode,rcheck) values(?,?,'0');";
						   		      				db.execSQL(sss, new Object[]{sugang_week_info_num, error_chk[12]});	
												}												 
											 }
										 }	
								 		 
										 EditTimeClass data = new EditTimeClass( cursor.getString(0), sugang_week_info_num, rdate, rstime, retime,sugang_order, week_attend_policy, week_attend_detail);
										 m_time.add(data);									
									
								 		 // classtime2 was just recreated, so this update branch
								 		 // only runs when the same sugang_week_info_num appears
								 		 // twice in one response.
								 		 Cursor cursor3_2 = db.rawQuery("select * from classtime2 where sugang_week_info_num=?",new String[]{sugang_week_info_num});
								 		 cursor3_2.moveToFirst();
											
										 if(cursor3_2.getCount()==0)
										 {
											 sss="insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);";
								 		
											 db.execSQL(sss, new Object[]{cursor.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail});	 
										 }
										 else
										 {
											 sss = "update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?";
											
											 db.execSQL(sss, new Object[]{rdate, rstime, retime, week_attend_policy, week_attend_detail, sugang_week_info_num});
										 }
										 cursor3_2.close();
										 
										 String[] dat2 = week_attend_detail.split(","); 

										 
										 String dat20 = dat2[0];	
										 String dat21 = dat2[1];	
										 String dat22 = dat2[2];
										 String dat23 = dat2[3];
										 String dat24 = dat2[4];	
										 String dat25 = dat2[5];	
										 String dat26 = dat2[6];
										 String dat27 = dat2[7];
										 String dat28 = dat2[8];
										 String dat29 = dat2[9];	
										 String dat210 = dat2[10];	
										 // The 12th field is stored both in moption4 and as
										 // week_attend_detail2 in chktime.
										 String dat211 = dat2[11];
										 
										 // moption4 is keyed by course code, so the last
										 // interlocked session of a course determines its twelve
										 // stored values.
										 Cursor cursor2 = db.rawQuery("select * from moption4 where okey=?",new String[]{cursor.getString(0)});
										 cursor2.moveToFirst();
							
										 if(cursor2.getCount()==0)
										 {
											String sql2 = "insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) values(?,?,?,?,?,?,?,?,?,?,?,?,?);";
								 		
											db.execSQL(sql2, new Object[]{cursor.getString(0), dat20, dat21, dat22, dat23, dat24, dat25, dat26, dat27, dat28, dat29, dat210, dat211});	
										 }
										 else
										 {
											 String sql2 = "update  moption4 set ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=?,ovalue7=?,ovalue8=?,ovalue9=?,ovalue10=?,ovalue11=?,ovalue12=? where okey=?;";
												
											 db.execSQL(sql2, new Object[]{dat20, dat21, dat22, dat23, dat24, dat25, dat26, dat27, dat28, dat29, dat210, dat211, cursor.getString(0)});
										 }		
										 cursor2.close();
									 
									 
										if(autotime!=0)
										{
											// at most two upcoming alarms per course
											if(atime<2)
											{
												// course code without its last "-" segment
												String dder = cursor.getString(0);
												// For example, "AB-12-3" becomes "AB-12", and "AB"
												// stays "AB".
												String[] Dspa = dder.split("-");
												
												if(Dspa.length>0)
												{
													dder = Dspa[0];
													
													for(int p=1;p<Dspa.length-1;p++)
													{
														dder = dder + "-"+Dspa[p];
													}	
												}
												Cursor cursors2 = db.rawQuery("select * from chktime where sugang_week_info_num=?",new String[]{sugang_week_info_num});
									 			cursors2.moveToFirst();
													
												if(cursors2.getCount()==0)
												{
													sss="insert into chktime(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,week_attend_detail2,sugang_dcode,chchk,sugang_name) values(?,?,?,?,?,?,?,?,?,?,'0',?);";
										 		
													db.execSQL(sss, new Object[]{cursor.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail, dat211, dder, cursor.getString(2)});	 
												}
												else
												{
													sss = "update chktime set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=?,week_attend_detail2=?,sugang_dcode=?,sugang_name=? where sugang_week_info_num=?";
													
													db.execSQL(sss, new Object[]{rdate, rstime, retime, week_attend_policy, week_attend_detail, dat211, dder, cursor.getString(2), sugang_week_info_num});
												}
												cursors2.close();	
												
												long now = System.currentTimeMillis();
												Date mReDate = new Date(now);
												
												SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
												
												String mytime = simpleDate.format(mReDate);							
												long checkAlerm = Long.parseLong(mytime);
												// This concatenates yyyyMMdd and HHmm into a
												// 12-digit number that compares in time order with
												// the formatted clock. It needs rdate to be exactly
												// 8 digits and retime exactly 4.
												long checkAlerm2 = Long.parseLong(rdate+retime);
												
												
												if(checkAlerm<checkAlerm2)
												{
													atime++;
													
													// alarm fires "autotime" minutes before the class ends
													Calendar calendar = Calendar.getInstance();	
													calendar.set(Calendar.YEAR, Integer.parseInt(rdate.substring(0, 4)));
													// Calendar months are zero-based.
													calendar.set(Calendar.MONTH, Integer.parseInt(rdate.substring(4, 6))-1);
													calendar.set(Calendar.DATE, Integer.parseInt(rdate.substring(6, 8)));
													calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(retime.substring(0, 2)));
													calendar.set(Calendar.MINUTE, Integer.parseInt(retime.substring(2, 4)));
													calendar.set(Calendar.SECOND, 0);
													
													// For example, a class ending at 10:30 with autotime
													// 10 gives an alarm at 10:20.
													calendar.add(Calendar.MINUTE, autotime*-1);
													notisortnum++;										
								
													Intent notiIntent = new Intent(getApplicationContext(), PushAlarmReceiver.class);
													
													PendingIntent m_alramSender = PendingIntent.getBroadcast(getApplicationContext(),notisortnum, notiIntent ,PendingIntent.FLAG_MUTABLE);
													AlarmManager m_AlramManager = (AlarmManager)(getApplicationContext().getSystemService(Context.ALARM_SERVICE));
													
													// On API 30 and above no alarm is set here, although
													// the chktime row is still written.
													if(android.os.Build.VERSION.SDK_INT >=30)
													{										
													}
													else
													{										
														if(android.os.Build.VERSION.SDK_INT>=21&&android.os.Build.VERSION.SDK_INT<=29)
														{
															m_AlramManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), m_alramSender), m_alramSender);
														}
														else if(android.os.Build.VERSION.SDK_INT>=19)
														{
															m_AlramManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), m_alramSender);
														}
														else 
														{
															m_AlramManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), m_alramSender);
														}
													}
												}				
											}
										}	
									}
								 }
								 cursor.moveToNext();
							 }
							 cursor.close();							 
							 db.setTransactionSuccessful();
							 db.endTransaction();
							 db.close();	
							 
							 // These run only after the transaction has been committed and the
							 // database closed.
							 listshow_pro();
							 beconechk.sendEmptyMessage(0);
						}
					}
					catch(JSONException e)
					{
					}
			    }
			    
			  
			    @Override
			    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) 
			    {
			    	if(dlgProgress!=null)
					{
						if(dlgProgress.isShowing())
						{
							dlgProgress.dismiss();
							removeDialog(1);
						}
					}
			        toastshow("2 - "+getText(R.string.all_message1).toString());
			    }

			});
		}	
	}

}
