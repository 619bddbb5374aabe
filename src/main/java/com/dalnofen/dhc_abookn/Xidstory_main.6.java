package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.View;
import java.util.ArrayList;

	public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener
	{
		/**
		 * These statics are shared by every instance of the activity and by the static helpers
		 * below.
		 */
		static ArrayList<EditTimeClass>	m_time		= null;
		public static int				studentgubun= 0;
		SQLiteDatabase					db;
		public static int				totclass	= 0;
		static String[]					sclasslist	= null;
		public static String			hyear		= "";

		/** 네비게이션메뉴 테이블 다시 만들기 ************************************************************************************************ */
		public void menureload()
		{
			db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			// The whole rebuild runs in one transaction, so the new menu rows only become visible
			// when setTransactionSuccessful is reached. An exception before that point ends the
			// method without committing.
			db.beginTransaction();

			// The menu table is dropped and recreated on each call, so rows never pile up across
			// reloads.
			db.execSQL("drop table if exists xid_menu");

			// Menu text is placed inside double-quoted SQL literals, so a resource string that
			// contains a double quote breaks the statement.
			db.execSQL("CREATE TABLE if not exists xid_menu ("
					+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"		+ "sun_num TEXT,"		+ "g_num TEXT,"
					+ "g_name TEXT,"								+ "bgl_num TEXT,"		+ "gl_name TEXT,"
					+ "pushlist TEXT,"								+ "admin_id TEXT,"		+ "admin_name TEXT,"
					+ "gl_num TEXT)");

			// roll_book_subject is created if missing so that the query below also works on a
			// fresh database. It must stay ahead of rawQuery.
			db.execSQL("create table if not exists roll_book_subject("
					+ "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sno TEXT,"	+ "scode TEXT,"				+ "sname TEXT,"
					+ "spid TEXT," + "spname TEXT,"				+ "sclassroom TEXT,"		+ "sweek TEXT," + "sstarttime TEXT,"
					+ "sendtime TEXT," + "sstartdate TEXT,"		+ "senddate TEXT,"			+ "sclass TEXT,"
					+ "sgubun TEXT,"+ "sdcode TEXT,"+ "sedit TEXT"+");");

			Cursor	mCursor	= db.rawQuery("select scode,sname,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",null);
			int		i		= 0;

			if (studentgubun == 0)
			{
				// This matches only when the resource is the plain string "Y". A styled resource
				// returns a CharSequence that is not a String.
				if (getText(R.string.studentcard).equals("Y"))
				{
					// i is still 0 here, so these rows get sun_num "0" with g_num "0" and "1".
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i + "\",\"" + i + "\",\""   + getText(R.string.main_menu11) + "\",\"-2\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"-2\");");
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i + "\",\"" + (i+1) + "\",\""  + getText(R.string.main_menu11) + "\",\"110\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"110\");");
				}
			}
			else if (studentgubun == 2)
			{
				if (getText(R.string.studentcard).equals("Y"))
				{
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i + "\",\"" + i + "\",\""  + getText(R.string.main_menu11) + "\",\"-2\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"-2\");");
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i + "\",\"" + (i+1) + "\",\""  + getText(R.string.main_menu11) + "\",\"110\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"110\");");
				}

				for (i=0; i < 3; i++)
				{
					if (i == 0)
					{
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu1) + "\",\"-2\",\"" + getText(R.string.main_menu1) + "\",\"0\",\"-2\");");
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu1) + "\",\"2\",\""  + getText(R.string.main_menu1) + "\",\"0\",\"2\");");
					}

					if (i == 1)
					{
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu2) + "\",\"-3\",\"" + getText(R.string.main_menu2) + "\",\"0\",\"-3\");");
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu2) + "\",\"3\",\""  + getText(R.string.main_menu2) + "\",\"0\",\"3\");");
					}

					if (i == 2)
					{
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu3) + "\",\"-4\",\"" + getText(R.string.main_menu3) + "\",\"0\",\"-4\");");
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu3) + "\",\"4\",\""  + getText(R.string.main_menu3) + "\",\"0\",\"4\");");
					}

					/** 추가한 강의가 하나인 경우 */
					if (totclass == 1 && i == 0)
					{
						// Subjects are grouped by sdcode, and each group is re-queried below in
						// sweek and sstarttime order.
						Cursor mCursor1 = db.rawQuery("select sdcode,count(*) from roll_book_subject where sgubun='rollbook' group by sdcode  order by sweek,sstarttime",null);
						mCursor1.moveToFirst();

						for (int j=0; j < mCursor1.getCount(); j++)
						{
							Cursor mCursor2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{String.valueOf(mCursor1.getString(0))});
							mCursor2.moveToFirst();

							if (mCursor2.getCount() == 1)
							{
								String st	= mCursor2.getString(2);
								String stt	= mCursor2.getString(3).substring(0, 2);
								String sttt	= mCursor2.getString(3).substring(2, 4);
								String stm	= mCursor2.getString(4).substring(0, 2);
								String sttm	= mCursor2.getString(4).substring(2, 4);

								// Weekday codes "1" to "7" become the matching sub3_string labels.
								// Any other value is kept as it is.
								if (st.equals("1"))		{st = getText(R.string.sub3_string1).toString();}
								if (st.equals("2"))		{st = getText(R.string.sub3_string2).toString();}
								if (st.equals("3"))		{st = getText(R.string.sub3_string3).toString();}
								if (st.equals("4"))		{st = getText(R.string.sub3_string4).toString();}
								if (st.equals("5"))		{st = getText(R.string.sub3_string5).toString();}
								if (st.equals("6"))		{st = getText(R.string.sub3_string6).toString();}
								if (st.equals("7"))		{st = getText(R.string.sub3_string7).toString();}

								sclasslist		= new String[1];
								sclasslist[0]	= mCursor2.getString(0);

								String[] tempc	= mCursor2.getString(0).split("-");
								String tempc2	= tempc.length!=6 ? "" :tempc[3];
								int ji			= i+1;
							}
							else
							{
								String tempc		= mCursor2.getString(0);
								String t_sname		= mCursor2.getString(1);
								String t_sweek		= mCursor2.getString(2);
								String t_sstarttime = mCursor2.getString(3).substring(0, 2);
								String t_sstarttime1= mCursor2.getString(3).substring(2, 4);
								String t_sendtime	= mCursor2.getString(4).substring(0, 2);
								String t_sendtime1	= mCursor2.getString(4).substring(2, 4);
								String t_sclass		= mCursor2.getString(5);

								if (t_sweek.equals("1")){t_sweek = getText(R.string.sub3_string1).toString();}
								if (t_sweek.equals("2")){t_sweek = getText(R.string.sub3_string2).toString();}
								if (t_sweek.equals("3")){t_sweek = getText(R.string.sub3_string3).toString();}
								if (t_sweek.equals("4")){t_sweek = getText(R.string.sub3_string4).toString();}
								if (t_sweek.equals("5")){t_sweek = getText(R.string.sub3_string5).toString();}
								if (t_sweek.equals("6")){t_sweek = getText(R.string.sub3_string6).toString();}
								if (t_sweek.equals("7")){t_sweek = getText(R.string.sub3_string7).toString();}

								// sclasslist is replaced for each sdcode group, so after the loop
								// it holds only the scodes of the last group.
								sclasslist = new String[mCursor2.getCount()];
								for (int sunt=0; sunt < mCursor2.getCount(); sunt++)
								{
									t_sstarttime	= mCursor2.getString(4).substring(0, 2);
									t_sstarttime1	= mCursor2.getString(4).substring(2, 4);
									sclasslist[sunt]= mCursor2.getString(0);

									mCursor2.moveToNext();
								}

								String[] tempc2 = tempc.split("-");
								String pr_classname = tempc2.length!=6 ? "" : tempc2[3];
							}
							mCursor2.close();
							mCursor1.moveToNext();
						}
						mCursor1.close();
					}
					else
					{
						mCursor.moveToFirst();
						
						for (int j=0; j < mCursor.getCount(); j++)
						{
							String t_scode			= mCursor.getString(0);
							// Only a code with exactly six dash-separated parts gives its fourth
							// part; "a-b-c-D-e-f" gives "D", and any other shape gives "".
							String[] strgubun		= t_scode.split("-");
							String t_gubun			= strgubun.length != 6 ? "" : strgubun[3];

							// Times are stored as HHMM text, so "0930" splits into "09" and "30".
							// A value shorter than four characters throws
							// StringIndexOutOfBoundsException.
							String t_sstarttime		= mCursor.getString(2).substring(0, 2);
							String t_sstarttime1	= mCursor.getString(2).substring(2, 4);
							String t_sendtime		= mCursor.getString(3).substring(0, 2);
							String t_sendtime1		= mCursor.getString(3).substring(2, 4);

	 						mCursor.moveToNext();
						}
					}
				}
				
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"9\",\"0\",\"" + getText(R.string.main_menu6) + "\" ,\"-3\"  	   ,\"" + getText(R.string.main_menu6) + "\",\"0\",\"-3\");");
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"9\","
						+ "\"9\",\""
						+ getText(R.string.main_menu6)
						+ "\" ,\"111\",\""
						+ getText(R.string.main_menu6)
						+ "\",\"0\",\"111\");");

				db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"11\",\"0\",\""  + getText(R.string.main_menu7) + "\" ,\"-11\",\""  + getText(R.string.main_menu7) + "\",\"0\",\"-11\");");
				db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"11\",\"0\",\""  + getText(R.string.main_menu7) + "\" ,\"11\",\""  + getText(R.string.main_menu7) + "\",\"0\",\"" + "\");");
			}
			else if (studentgubun == 9)
			{
				if (getText(R.string.studentcard).equals("Y"))
				{
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i+ "\",\"" + i + "\",\""  + getText(R.string.main_menu11) + "\",\"-2\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"-2\");");
				}
			}
			else
			{
				if (getText(R.string.studentcard).equals("Y"))
				{
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""   + getText(R.string.main_menu5) + "\",\"-2\",\"" + getText(R.string.main_menu5) + "\",\"0\",\"-2\");");
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\"" + getText(R.string.main_menu5) + "\",\"110\",\"" + getText(R.string.main_menu5) + "\",\"0\",\"110\");");
				}
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"3\",\"0\",\"" 	+ getText(R.string.main_menu6) + "\" ,\"-3\"  	   ,\"" + getText(R.string.main_menu6) + "\",\"0\",\"-3\");");
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"2\",\"2\"  	  ,\""  + getText(R.string.main_menu6) + "\" ,\"111\"  ,\"" + getText(R.string.main_menu6) + "\",\"0\",\"111\");");
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"3\",\"0\",\""  + getText(R.string.main_menu7) + "\" ,\"-4\",\""  + getText(R.string.main_menu7) + "\",\"0\",\"-4\");");
				
				mCursor.moveToFirst();
				for (i=0; i < mCursor.getCount(); i++)
				{
					String	t_sstarttime	= mCursor.getString(2).substring(0, 2);
					String	t_sstarttime1	= mCursor.getString(2).substring(2, 4);
					String	t_sendtime		= mCursor.getString(3).substring(0, 2);
					String	t_sendtime1		= mCursor.getString(3).substring(2, 4);
					String[] strgubun		= mCursor.getString(0).split("-");
					String	t_gubun			= strgubun.length != 6 ? "" : strgubun[3];
					mCursor.moveToNext();
				}
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"3\",\"0\",\""  + getText(R.string.main_menu7) + "\" ,\"3\"  ,\""  + getText(R.string.main_menu7) + "\",\"0\",\"" + "\");");
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"3\",\"1\",\""  + getText(R.string.main_menu12) + "\" ,\"3\"  ,\""  + getText(R.string.main_menu12) + "\",\"0\",\"" + "\");");
			}

			// These rows and the ones after the version lookup are added for every studentgubun.
			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"1\",\"0\",\"수강신청\" ,\"-5\"  ,\"수강신청\",\"0\",\"-5\");");
			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"79\",\"0\",\"수강신청\" ,\"114\"  ,\"수강신청\",\"0\",\"114\");");

			String version = null;

			try
			{
				version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				/** 패키지 정보를 찾지 못하면 버전은 null로 남는다 */
			}

			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"1\",\"0\",\"" 	+ getText(R.string.main_menu8) + "\" ,\"-5\"  	   ,\"" + getText(R.string.main_menu8) + "\",\"0\",\"-5\");");

			// Only studentgubun 1 gets this row. It falls into the final else branch above
			// together with every value other than 0, 2 and 9.
			if (studentgubun == 1)
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"19\",\"0\",\"알림보관함\" ,\"127\"  ,\"알림보관함\",\"0\",\"211\");");

			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"5\",\"0\",\""  + getText(R.string.main_menu9) + "\" ,\"112\",\"" + getText(R.string.main_menu9) + "\",\"0\",\"200\");");
			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"7\",\"0\",\""  + getText(R.string.main_menu8) + "\" ,\"112\",\"" + getText(R.string.main_menu10) + " " + version + "\",\"0\",\"202\");");
			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"77\",\"0\",\"개인정보 취급방침\" ,\"112\",\"개인정보 취급방침\",\"0\",\"222\");");

			// The shared cursor is closed only after every branch that reads it has finished.
			mCursor.close();
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		
		public static String maindatechk(String _today)
		{
			// A null or empty hyear turns the adjustment off, and the input is returned as is.
			if(hyear==null)
			{
			 return _today;
			}else
			{
			if(hyear.equals("")) return _today;

			if(_today.length()==8)
			{
				if(_today.substring(4, 6).equals("01"))
				{
					// An 8-character value is read as yyyyMMdd. Its first four characters become
					// hyear + 1 when the month is 01, or 02 with a day of 25 or less. Every other
					// value is returned unchanged, and a non-numeric hyear throws
					// NumberFormatException.
					_today = Integer.toString(Integer.parseInt(hyear) + 1) + _today.substring(4, 8);

				}else if(_today.substring(4, 6).equals("02") && Integer.parseInt(_today.substring(6, 8))<=25)
				{
					_today = Integer.toString(Integer.parseInt(hyear) + 1) + _today.substring(4, 8);	
				}
			}else if(_today.length()==10)
			{

				if(_today.substring(5, 7).equals("01"))
				{
					// A 10-character value is read as yyyy-MM-dd. substring(4, 10) keeps the
					// separator, so only the year part is replaced; for example, "2023-02-10" with
					// hyear "2023" becomes "2024-02-10".
					_today = Integer.toString(Integer.parseInt(hyear) + 1) + _today.substring(4, 10);

				}else if(_today.substring(5, 7).equals("02") && Integer.parseInt(_today.substring(8, 10))<=25)
				{
					_today = Integer.toString(Integer.parseInt(hyear) + 1) + _today.substring(4, 10);	
				}
			}
			
			return _today;
		}
		}
		
		/**
		 * Returns 1 if any entry in m_time has a sugang_week_info_num equal to _sun, and 0
		 * otherwise. A null list also gives 0.
		 */
		public static int mainrnochk(String _sun)
		{

				int i_sun =  0;

				if(m_time==null)
				{
					return 0;
					
				}
				Log.e("m_time_count",Integer.toString(m_time.size()));

				// The scan keeps going after a match. Stopping early would not change the result.
				for(int i=0; i<m_time.size(); i++)
				{
					if(m_time.get(i).getsugang_week_info_num().equals(_sun))
					{
						i_sun =  1;
					}
				}



			return i_sun;
		}

	}
