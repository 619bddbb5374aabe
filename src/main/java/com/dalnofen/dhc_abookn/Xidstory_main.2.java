package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import java.io.File;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Main screen. Every ten seconds it reads the local xid_menu database and shows any class within
 * five minutes of now. It also drives Bluetooth: it keeps the adapter discoverable, and on the
 * studentgubun 1 path it starts discovery.
 */
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener {

	SensorManager manager;
	Sensor sensor;
	static Button menuabtn, sub1btn, sub2btn;
	static Advertise ad;
	public static SlideMenu slidemenu;
	static BadgeButton pmenu1btn, pmenu2btn, pmenu3btn, pmenu4btn, pmenu5btn,
			pmenu6btn, pmenu7btn, pmenu8btn, pmenu9btn, subbtn1, subbtn2, subbtn3, subbtn4;
	static LinearLayout proline, stuline;
	LinearLayout topmainline, topmainlinetwo;

	int btdiscoverchk = 0;
	static Button backbutton, homebutton, homebutton1, refreshbtn;
	static TextView maintext, maintext1, manbotext;
	static ImageView manboimage;
	static ArrayList<EditRuleClass> m_edit;
	static ArrayList<EditTimeClass> m_time;
	static ArrayList<STUFeed> stu_orders;
	static ArrayList<STUFeed> pro_orders;
	static int startcount = 0;

	kisa shinc;

	private BluetoothAdapter mBluetoothAdapter = null;

	static int chksu;

	static String studentdate2 = "", backtime = "0", bendtime = "0";
	public static String sortkey = "0";

	static String mac_id = "";
	public static ArrayList<String> list = null;
	public static ArrayList<String> list1 = null;

	public static String did = "", xidid = "", xidname = "", psokchk = "", xidshinname = "";
	public static int studentgubun = 0;
	public static ArrayList<String> pblist = null;

	static String onpup = "0", autooff = "2", autosugang = "0", pushsound = "0", autotime = "2", pssu = "0";

	private PopupWindow mPopupWindow;

	static TextView subtext1, subtext2, subtext3, subtext4, subtext5;

	Handler backgroundthandler;
	Handler beconechk;
	Handler bthandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		FirebaseApp.initializeApp(this);
		// Runs asynchronously and may finish after onCreate returns. On failure did keeps its
		// previous value and nothing is written.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
			new OnCompleteListener<String>() {
				@Override
				public void onComplete(@NonNull Task<String> task) {
					if (!task.isSuccessful())
						return;

					did = task.getResult();

					SQLiteDatabase dbb = openOrCreateDatabase("xid_menu",
							Context.MODE_PRIVATE, null);
					dbb.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
					Cursor cr1 = dbb
							.rawQuery(
									"select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
									null);

					cr1.moveToFirst();

					// The token goes into every row of xid_log2, and only when a row already
					// exists; this never inserts.
					if (cr1.getCount() > 0) {
						dbb.execSQL("update xid_log2 set xid_reid=?", new Object[] { did });
					}
					cr1.close();

					dbb.close();
				}
			});

		String shinstring = "";

		String FilePath = "/sdcard";
		String AA_SaveFile = FilePath + "/SmartCheckParkJiwoo.txt";
		File check = new File(AA_SaveFile);

		if (check.exists()) { shinstring = "parkjiwoo"; } else { shinstring = " "; }

		shinstring = " ";

		Log.e("parkAAAAAAAAAAAAAAAA", "Xidstory_main.xidshinname");

		xidshinname = shinstring;

		Log.e("parkAAAAAAAAAAAAAAAA", xidshinname);

		// 학생 교수 분기 로딩 레이아웃
		proline = (LinearLayout) findViewById(R.id.profess_line);
		stuline = (LinearLayout) findViewById(R.id.student_line);

		topmainline = (LinearLayout) findViewById(R.id.topmainline);

		backbutton = (Button) findViewById(R.id.backbutton);
		homebutton = (Button) findViewById(R.id.homebutton);

		homebutton.setOnClickListener(new OnClickListener() { @Override public void onClick(View v) {

			Intent main = new Intent( getApplicationContext() ,MyOption_New.class );
			startActivity(main);

		}});

		homebutton1 = (Button) findViewById(R.id.homebutton1);

		homebutton1.setOnClickListener(new OnClickListener() { @Override public void onClick(View v) {

			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://qna.attendcheck.example/index.html?scCode=10076"));
			startActivity(browserIntent);

		}});

		topmainline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		m_edit = new ArrayList<EditRuleClass>(1);

		m_time = new ArrayList<EditTimeClass>(1);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// getDefaultAdapter returns null on devices without Bluetooth, so this assumes one is
		// present. From API 31, enable() needs BLUETOOTH_CONNECT; without it the radio stays off.
		if (!mBluetoothAdapter.isEnabled()) {

			if( Build.VERSION.SDK_INT >= 31 ) {

				if(ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) == PackageManager.PERMISSION_GRANTED ){

					mBluetoothAdapter.enable();
				}
			}else {

				mBluetoothAdapter.enable();
			}
		}
		shinc = new kisa();

		// ad stays null below API 21.
		if (Build.VERSION.SDK_INT >= 21)
			ad = new Advertise();

		SQLiteDatabase dbb = openOrCreateDatabase("xid_menu",
				Context.MODE_PRIVATE, null);
		dbb.execSQL("create table if not exists offline(sun INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time TEXT,url TEXT,param TEXT,result TEXT,gita TEXT);");
		dbb.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");

		// Each option is read from moptions. When missing, a row holding the same default as the
		// field initializer is inserted, so the table and the field agree from the first run.
		// Column 1 is ovalue. The autooff field is stored under the key 'autooff2'. If duplicates
		// exist, the first row wins.
		Cursor test4 = dbb.rawQuery("select * from moptions where okey='autooff2'",null );
		test4.moveToFirst();

		if ( test4.getCount() == 0 ) {
			dbb.execSQL("insert into moptions(okey,ovalue) values(\"autooff2\",\"2\");");
		}
		else { autooff = test4.getString(1); }

		test4.close();

		test4 = dbb.rawQuery("select * from moptions where okey='autosugang'",null );
		test4.moveToFirst();

		if ( test4.getCount() == 0 ) {
			dbb.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\",\"0\");");
		}
		else { autosugang = test4.getString(1); }

		test4.close();

		test4 = dbb.rawQuery("select * from moptions where  okey='sortkey'",null );
		test4.moveToFirst();

		if ( test4.getCount() == 0 ) {
			dbb.execSQL("insert into moptions(okey,ovalue) values(\"sortkey\",\"0\");");
		}
		else { sortkey = test4.getString(1); }

		test4.close();

		test4 = dbb.rawQuery("select * from moptions where okey='pushsound'",null );
		test4.moveToFirst();

		if ( test4.getCount() == 0 ) {
			dbb.execSQL("insert into moptions(okey,ovalue) values(\"pushsound\",\"0\");");
		} else { pushsound = test4.getString(1); }

		test4.close();

		test4 = dbb.rawQuery("select * from moptions where  okey='autotime'",null );
		test4.moveToFirst();

		if ( test4.getCount() == 0 ) { dbb.execSQL("insert into moptions(okey,ovalue) values(\"autotime\",\"2\");"); }
		else { autotime = test4.getString(1); }
		test4.close();

		// A non-numeric pssu throws NumberFormatException here.
		int pssu2 = Integer.parseInt(pssu);

		// launcher badge count
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count_package_name", getComponentName().getPackageName());
		badgeIntent.putExtra("badge_count_class_name", getComponentName().getClassName());
		badgeIntent.putExtra("badge_count", pssu2);
		sendBroadcast(badgeIntent);

		dbb.close();

		manbotext = (TextView) findViewById(R.id.manbotext);
		manboimage = (ImageView) findViewById(R.id.manboimage);
		subbtn1 = (BadgeButton) findViewById(R.id.menu1btn);
		subbtn2 = (BadgeButton) findViewById(R.id.menu2btn);
		subbtn3 = (BadgeButton) findViewById(R.id.menu3btn);
		subbtn4 = (BadgeButton) findViewById(R.id.menu4btn);
		pmenu1btn = (BadgeButton) findViewById(R.id.pmenu1btn);
		pmenu2btn = (BadgeButton) findViewById(R.id.pmenu2btn);
		pmenu3btn = (BadgeButton) findViewById(R.id.pmenu3btn);
		pmenu4btn = (BadgeButton) findViewById(R.id.pmenu4btn);
		pmenu5btn = (BadgeButton) findViewById(R.id.pmenu5btn);
		pmenu6btn = (BadgeButton) findViewById(R.id.pmenu6btn);
		pmenu7btn = (BadgeButton) findViewById(R.id.pmenu7btn);
		pmenu8btn = (BadgeButton) findViewById(R.id.pmenu8btn);
		pmenu9btn = (BadgeButton) findViewById(R.id.pmenu9btn);
		maintext = (TextView) findViewById(R.id.maintext);
		maintext1 = (TextView) findViewById(R.id.maintext1);

		menuabtn = (Button) findViewById(R.id.menuabtn);

		manager = (SensorManager) getSystemService (SENSOR_SERVICE);
		sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		topmainline = (LinearLayout) findViewById(R.id.topmainline);
		topmainlinetwo = (LinearLayout) findViewById(R.id.topmainlinetwo);

		subtext1 = (TextView) findViewById(R.id.subtext1);
		subtext2 = (TextView) findViewById(R.id.subtext2);
		subtext3 = (TextView) findViewById(R.id.subtext3);
		subtext4 = (TextView) findViewById(R.id.subtext4);
		subtext5 = (TextView) findViewById(R.id.subtext5);
		sub1btn = (Button) findViewById(R.id.sub1btn);
		sub2btn = (Button) findViewById(R.id.sub2btn);
		refreshbtn = (Button) findViewById(R.id.refreshbtn);

		refreshbtn.setVisibility(View.GONE);

		sub1btn.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {

			// Five minutes either side of now: at 10:02, nowtime2 is "0957" and aftertime2 is
			// "1007", parsed to 957 and 1007.
			long aftertime = System.currentTimeMillis() + 300000;
			long nowtime = System.currentTimeMillis() - 300000;

			Date atime = new Date(aftertime);
			Date htime = new Date(nowtime);

			SimpleDateFormat sdfNow3 = new SimpleDateFormat("HHmm", Locale.KOREA);

			String nowtime2 = sdfNow3.format(htime);
			String aftertime2 = sdfNow3.format(atime);

			Log.e("atime0",aftertime2);
			Log.e("htime",nowtime2);

			long lnowtime2;
			long laftertime2;

			if (studentgubun == 1) {

				for (int i = 0; i < stu_orders.size(); i++) {

					STUFeed item = stu_orders.get(i);

					String subjecttime = item.getst();
					String subjecetime = item.getet();

					lnowtime2 = Integer.parseInt(nowtime2);
					laftertime2 = Integer.parseInt(aftertime2);

					// One screen is started per matching session. Policies "1", "12" and "17" each
					// open a different screen; any other policy does nothing.
					if ((Integer.parseInt(subjecttime) <= laftertime2 ) && (Integer.parseInt(subjecetime) >= lnowtime2)) {
						if(item.getpolicy().equals("1")) {

							Intent mmi = new Intent( getApplicationContext() ,chsangstunew.class );

							mmi.putExtra("sclass",item.getclassids());
							mmi.putExtra("stime",item.gettlist());
							mmi.putExtra("timet",item.getstime());
							mmi.putExtra("policy",item.getpolicy());
							mmi.putExtra("detail",item.getdetail());
							mmi.putExtra("classid",item.getclassid());
							mmi.putExtra("classname",item.getclassname());
							mmi.putExtra("rnolist",item.getrnolist());

							startActivity(mmi);

						}

						else if(item.getpolicy().equals("12")) {

							Intent mmi = new Intent( getApplicationContext() ,chsangstunew2.class );

							mmi.putExtra("sclass",item.getclassids());
							mmi.putExtra("stime",item.gettlist());
							mmi.putExtra("timet",item.getstime());
							mmi.putExtra("policy",item.getpolicy());
							mmi.putExtra("detail",item.getdetail());
							mmi.putExtra("classid",item.getclassid());
							mmi.putExtra("classname",item.getclassname());
							mmi.putExtra("rnolist",item.getrnolist());

							startActivity(mmi);
						}
						else if(item.getpolicy().equals("17")) {

							Intent mmi = new Intent( getApplicationContext() ,chsangstunew3.class );

							mmi.putExtra("sclass",item.getclassids());
							mmi.putExtra("stime",item.gettlist());
							mmi.putExtra("timet",item.getstime());
							mmi.putExtra("policy",item.getpolicy());
							mmi.putExtra("detail",item.getdetail());
							mmi.putExtra("classid",item.getclassid());
							mmi.putExtra("classname",item.getclassname());
							mmi.putExtra("rnolist",item.getrnolist());

							startActivity(mmi);

						}
					}
				}

			}
			else {

				for (int i = 0; i < pro_orders.size(); i++) {

					STUFeed item = pro_orders.get(i);

					String subjecttime = item.getst();
					String subjecetime = item.getet();

					lnowtime2 = Integer.parseInt(nowtime2);
					laftertime2 = Integer.parseInt(aftertime2);

					if ((Integer.parseInt(subjecttime) <= laftertime2 ) && (Integer.parseInt(subjecetime) >= lnowtime2)) {

						String subjecttime1 = item.getst();
						String subjecetime1 = item.getet();

						subtext1.setText(item.getclassname());
						// st and et must be four-character HHmm strings: "0930" shows as 09:30,
						// and a shorter value throws StringIndexOutOfBoundsException.
						subtext2.setText("시간: "+subjecttime1.substring(0,2)+":"+subjecttime1.substring(2,4)+"~"+subjecetime1.substring(0,2)+":"+subjecetime1.substring(2,4));
						subtext3.setText("교수님: "+xidname);
						subtext4.setText("강의실: "+item.getsclass());

						Intent mmi = new Intent( getApplicationContext() ,chsangpronew.class );

						mmi.putExtra("sclass",item.getclassids());
						mmi.putExtra("stime",item.gettlist());
						mmi.putExtra("timet",item.getstime());
						mmi.putExtra("policy",item.getpolicy());
						mmi.putExtra("detail",item.getdetail());
						mmi.putExtra("classid",item.getclassid());
						mmi.putExtra("classname",item.getclassname());
						mmi.putExtra("rnolist",item.getrnolist());

						startActivity(mmi);

					}
				}
			}
		}
		});

		sub2btn.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
		}
		});

		refreshbtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				showDialog(1);

				getstudenttime();
				// chksu goes back to 0 so the next tick calls getchchk again for the first shown
				// group.
				chksu = 0;

				subtext5.setText("갱신중.....");
				// Removes any pending tick before posting, so refresh never runs two ten-second
				// chains. beconechk is assigned further down, but clicks only arrive after
				// onCreate returns.
				beconechk.removeMessages(0);
				beconechk.sendEmptyMessageDelayed(0 , 100);

			} });

		beconechk = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				Calendar calendar = Calendar.getInstance();

				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

				long nowtime = System.currentTimeMillis() - 300000;
				long aftertime = System.currentTimeMillis() + 300000;

				Date atime = new Date(aftertime);
				Date htime = new Date(nowtime);

				SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
				SimpleDateFormat sdfNow3 = new SimpleDateFormat("HHmm", Locale.KOREA);

				String nowtime2 = sdfNow3.format(htime);
				String aftertime2 = sdfNow3.format(atime);

				long lnowtime2;
				long laftertime2;

				if (studentgubun == 1) {

					SQLiteDatabase dbb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

					dbb.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
					dbb.execSQL("create table if not exists roll_book_subject_stu_chk(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,chk TEXT);");

					// One row per (sdcode, detail) group. Each group is then read in sstarttime
					// order.
					Cursor db53 = dbb.rawQuery("select sdcode,detail from roll_book_subject_stu group by sdcode,detail",null );

					db53.moveToFirst();

					int ck3 = 0;

					int rcksu1 = db53.getCount();

					for (int i = 0 ; i < rcksu1 ; i++ ) {

						Cursor db53_tu = dbb.rawQuery("select * from roll_book_subject_stu where  sdcode=? and detail=? order by sstarttime",
								new String[] { String.valueOf(db53.getString(0)), String.valueOf(db53.getString(1)) } );

						db53_tu.moveToFirst();

						int db53_tuc = db53_tu.getCount();

						String sclassroom = "",sname = "",spname = "",sendtime = "",sstarttime="";

						String policyb="";

						String[] str_aa2a = null;
						int ck5 = 0;

						String rnob = "";

						// rnob and sstarttime keep the first row's values, the earliest start
						// given the sort. sname, spname, sclassroom, sendtime and policyb end with
						// the last row's values.
						for (int t = 0 ; t < db53_tuc ; t++ ) {

							policyb = db53_tu.getString( 15 );
							String detail = db53_tu.getString( 16 );
							str_aa2a = detail.split(",");

							if ( rnob.equals("") ) {
								rnob = db53_tu.getString( 1 );
							}
							sname = db53_tu.getString( 3 );
							spname = db53_tu.getString( 5 );
							sclassroom = db53_tu.getString( 6 );

							if ( sstarttime.equals("") ) {
								sstarttime = db53_tu.getString( 8 );
							}
							sendtime = db53_tu.getString( 9 );

							lnowtime2 = Integer.parseInt(nowtime2);
							laftertime2 = Integer.parseInt(aftertime2);

							// class in session whose policy allows checking in from the main screen
							if ( (laftertime2 >= Integer.parseInt(db53_tu.getString( 8 ))) && (lnowtime2 <= Integer.parseInt(db53_tu.getString( 9 )))
									&& (policyb.equals("12") || policyb.equals("17") || str_aa2a[5].equals("1")) ) {
								ck3 += 1;
								ck5 += 1;
							}

							db53_tu.moveToNext();
						}

						db53_tu.close();

						if ( ck5 > 0 ) {

							// "0900" becomes "09:00"; fewer than four characters gives an empty
							// time.
							String sstarttime1 = sstarttime.length() >= 4 ? sstarttime.substring(0,2)+":"+sstarttime.substring(2,4) : "";

							String sendtime1;
							if ( sendtime.length() >= 4 )
							{
								sendtime1 = sendtime.substring(0,2)+":"+sendtime.substring(2,4);
							}
							else
							{
								sendtime1 = "";
							}

							subtext1.setText(sname);
							subtext2.setText("시간: "+sstarttime1+"~"+sendtime1);
							subtext3.setText("교수님: "+spname);
							subtext4.setText("강의실: "+sclassroom);

							// chksu is static and only reset by refresh. Across ticks it keeps
							// growing, so getchchk runs for the first shown group only once per
							// reset.
							chksu = chksu + 1;

							// For policy "1" the check-in button is enabled only while no
							// roll_book_subject_stu_chk row with chk '1' exists for rnob.
							if ( policyb.equals("1") ) {

								Cursor db59 = dbb.rawQuery("select * from roll_book_subject_stu_chk where  rno=? and chk='1'",
										new String[] { String.valueOf(rnob) } );

								db59.moveToFirst();

								int rckcu = db59.getCount();

								if ( rckcu == 0 ) {
									sub1btn.setBackgroundResource(R.drawable.mainckbtn);
									sub1btn.setEnabled(true);
								} else {

									sub1btn.setBackgroundResource(R.drawable.mainsend);
									sub1btn.setEnabled(false);

								}

								db59.close();

							}

							if ( chksu < 2 ) {

								getchchk(rnob , policyb);
							}
						}

						db53.moveToNext();

					}

					db53.close();

					dbb.close();

					// With no group in its window the plain top panel shows; otherwise the
					// in-session panel replaces it.
					if ( ck3 == 0 ) {
						topmainline.setVisibility(View.VISIBLE);
						topmainlinetwo.setVisibility(View.GONE);
					}
					else {
						topmainline.setVisibility(View.GONE);
						topmainlinetwo.setVisibility(View.VISIBLE);
					}

				}
				else {

					if ( pro_orders != null ) {

						int ck4 = 0 ;

						for (int i = 0; i < pro_orders.size(); i++) {

							STUFeed item = pro_orders.get(i);

							String subjecttime = item.getst();
							String subjecetime = item.getet();

							lnowtime2 = Integer.parseInt(nowtime2);
							laftertime2 = Integer.parseInt(aftertime2);

							if ((Integer.parseInt(subjecttime) <= laftertime2 ) && (Integer.parseInt(subjecetime) >= lnowtime2)) {
								// Only policy "17" counts here. When several items match, the
								// texts of the last one remain.
								if(item.getpolicy().equals("17")) {

									ck4 += 1;

									String subjecttime1 = item.getst();
									String subjecetime1 = item.getet();

									subtext1.setText(item.getclassname());
									subtext2.setText("시간: "+subjecttime1.substring(0,2)+":"+subjecttime1.substring(2,4)+"~"+subjecetime1.substring(0,2)+":"+subjecetime1.substring(2,4));
									subtext3.setText("교수님: "+xidname);
									subtext4.setText("강의실: "+item.getsclass());

								}

							}
						}

						if ( ck4 == 0 ) {
							topmainline.setVisibility(View.VISIBLE);
							topmainlinetwo.setVisibility(View.GONE);
						}
						else {
							sub2btn.setVisibility(View.GONE);
							subtext5.setVisibility(View.GONE);

							topmainline.setVisibility(View.GONE);
							topmainlinetwo.setVisibility(View.VISIBLE);
						}

					}
				}

				beconechk.sendEmptyMessageDelayed(0, 10000);
			}
		};

		btdiscoverchk = 0;

		// 핸들러1
		bthandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (!mBluetoothAdapter.isEnabled()) {
					// Polls every 300 ms until the adapter reports enabled, then drops any pending
					// poll.
					bthandler.sendEmptyMessageDelayed(0, 300);

				} else {

					bthandler.removeMessages(0);

					// "02:00:00:00:00:00" is the fixed value Android reports in place of the real
					// Bluetooth address. In that case, and for "Android" or empty, the adapter
					// name is set to xidid.
					if (mac_id.equals("02:00:00:00:00:00")
							|| mac_id.equals("Android") || mac_id.equals("")) {
						if( Build.VERSION.SDK_INT >= 31
								&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
							return;
						}

						BluetoothAdapter.getDefaultAdapter().setName(xidid);
					}

					if( Build.VERSION.SDK_INT >= 31
							&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
						return;
					}

					// keep the adapter discoverable without a timeout
					if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
						try {
							// These adapter methods are reached by reflection. getMethod throws
							// NoSuchMethodException rather than returning null, so a missing
							// method lands in the catch block and the scan mode stays unchanged.
							// The timeout of 0 is applied before the scan mode.
							Method setDiscoverableTimeout = BluetoothAdapter
									.getDefaultAdapter().getClass()
									.getMethod(
											"setDiscoverableTimeout",
											int.class);
							if (setDiscoverableTimeout != null) {
								Object arglist = Integer
										.valueOf((int) 0);
								setDiscoverableTimeout.invoke(
										BluetoothAdapter
												.getDefaultAdapter(),
										arglist);
							}
							Method setScanMode = BluetoothAdapter
									.getDefaultAdapter().getClass()
									.getMethod("setScanMode",
											int.class);
							if (setScanMode != null) {
								Object arglist = Integer
										.valueOf((int) BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
								setScanMode.invoke(BluetoothAdapter
										.getDefaultAdapter(),
										arglist);
							}
						} catch (Exception e) {
							if ((btdiscoverchk == 0) && Build.VERSION.SDK_INT >= 31 ) {
								ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT );
							}
						}
					}
				}
			}
		};

		backgroundthandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				long now;
				Date date;
				SQLiteDatabase dbb;

				long aftertime;
				long nowtime;

				if (studentgubun == 1) {

					now = System.currentTimeMillis();
					date = new Date(now);
					SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

					String time = sdfNow.format(date);

					// On a new day, and on the very first tick, only the schedule is reloaded. No
					// Bluetooth work is done on that tick.
					if (!time.equals(studentdate2))
					{
						studentdate2 = time;

						getstudenttime();

					}
					else {

						// The window is five minutes either side of now, as HHmm numbers. At
						// 10:02, aftertime2 is 1007 and beftertime2 is 957.
						aftertime = System.currentTimeMillis() + 300000;
						nowtime = System.currentTimeMillis() - 300000;

						Date atime = new Date(aftertime);
						Date htime = new Date(nowtime);

						now = System.currentTimeMillis();
						date = new Date(now);

						SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
						SimpleDateFormat sdfNow3 = new SimpleDateFormat("HHmm", Locale.KOREA);

						String currdate = sdfNow2.format(date);
						String aftertime2 = sdfNow3.format(atime);
						// Here nowtime2 is the current minute, not five minutes back; beftertime2
						// holds the earlier bound.
						String nowtime2 = sdfNow3.format(date);
						String beftertime2 = sdfNow3.format(htime);

						dbb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

						dbb.execSQL("create table if not exists stmac_log(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");

						dbb.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");

						// Only policies 0, 1 and 11 are scanned, so sessions with any other policy
						// never switch the radio on or start discovery.
						Cursor db53 = dbb.rawQuery("select sdcode from roll_book_subject_stu where policy='0' or policy='1' or policy='11' group by sdcode",null );

						db53.moveToFirst();

						int ck7 = 0;

						int rcksu1 = db53.getCount();

						// smaxtime is not reset per group. It keeps the latest end time over all
						// groups seen so far, and bendtime receives that overall value.
						String smaxtime = "0";

						for (int i = 0 ; i < rcksu1 ; i++ ) {

							Cursor db53_tu = dbb.rawQuery("select sstarttime,sendtime,policy,sno,detail from roll_book_subject_stu where sdcode=?",
									new String[] { String.valueOf(db53.getString(0)) } );

							db53_tu.moveToFirst();

							int rcksu2 = db53_tu.getCount();

							int ck6 = 0;

							// ck6 counts the rows of this group whose sno already has a stmac_log
							// entry. Any such row makes the start-window pass below skip the whole
							// group.
							for (int j = 0 ; j < rcksu2 ; j++ ) {

								Cursor dbb2 = dbb.rawQuery("select * from stmac_log where rno=?",
										new String[] { String.valueOf(db53_tu.getString(3)) } );
								dbb2.moveToFirst();

								int rckc = dbb2.getCount();

								if (rckc != 0 ) {
									ck6 = ck6 + 1;
								}
								dbb2.close();

								db53_tu.moveToNext();

							}

							db53_tu.moveToFirst();

							// latest end time among the sessions that require a check-out
							for (int t = 0 ; t < rcksu2 ; t++ ) {

								String detail = db53_tu.getString( 4 );

								String[] str_aa2a = detail.split(",");

								// detail needs at least eleven comma-separated fields, or
								// ArrayIndexOutOfBoundsException ends the tick. A value of "0" in
								// that field keeps the row out of smaxtime.
								String str_aa2a1 = str_aa2a[10];

								if (str_aa2a1.equals("0")){

									db53_tu.moveToNext();

								}
								else {

									if ((Integer.parseInt(smaxtime)) < (Integer.parseInt(db53_tu.getString( 1 )))) {
										smaxtime = db53_tu.getString( 1 );
									}

									db53_tu.moveToNext();
								}

							}

							if ( !smaxtime.equals("0"))
							{
								// Counts when the latest end lies within five minutes of now. At
								// 10:02 an end of 1000 passes (957 ≤ 1000 ≤ 1007), while 1010 does
								// not.
								if ((Long.parseLong(smaxtime) <= Long.parseLong(aftertime2)) && (Long.parseLong(smaxtime) >= Long.parseLong(beftertime2)) ) {

									ck7 += 1;

								}
								else {
									Log.e("퇴실","안됨!!!");
								}

							}
							else {
								Log.e("퇴실","없음!!!");
							}

							db53_tu.moveToFirst();

							for (int a = 0 ; a < rcksu2 ; a++ ) {

								// Groups with no stmac_log match count each session in progress,
								// meaning start ≤ now+5 and end ≥ now. At 10:02, a 1005–1050
								// session counts.
								if ((ck6 == 0))
								{
									if ((Long.parseLong(db53_tu.getString(0)) <= Long.parseLong(aftertime2)) && (Long.parseLong(db53_tu.getString(1)) >= Long.parseLong(nowtime2))) {

										ck7 += 1;
									}
								}

								db53_tu.moveToNext();

							}
							db53_tu.close();

							db53.moveToNext();
						}

						db53.close();

						dbb.close();

						bendtime = smaxtime;

						if ( ck7 > 0 )
						{
							if (!mBluetoothAdapter.isEnabled()) {
								if( Build.VERSION.SDK_INT >= 31
										&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
									return;
								}

								// autooff "0" leaves the radio untouched. Any other value,
								// including the default "2", lets this turn it on.
								if (!autooff.equals("0")) { mBluetoothAdapter.enable(); }

							}
							else
							{
								if (!autooff.equals("0")) {

									if( Build.VERSION.SDK_INT >= 31
											&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
										return;
									}

									if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
										try {
											Method setDiscoverableTimeout = BluetoothAdapter
													.getDefaultAdapter().getClass()
													.getMethod(
															"setDiscoverableTimeout",
															int.class);
											if (setDiscoverableTimeout != null) {
												Object arglist = Integer
														.valueOf((int) 0);
												setDiscoverableTimeout.invoke(
														BluetoothAdapter
																.getDefaultAdapter(),
														arglist);
											}
											Method setScanMode = BluetoothAdapter
													.getDefaultAdapter().getClass()
													.getMethod("setScanMode",
															int.class);
											if (setScanMode != null) {
												Object arglist = Integer
														.valueOf((int) BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
												setScanMode.invoke(BluetoothAdapter
														.getDefaultAdapter(),
														arglist);
											}
										} catch (Exception e) {
											if ((btdiscoverchk == 0) && Build.VERSION.SDK_INT >= 31
													&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ) {
												return;
											}
										}
									}
								}

								// discovery at most once every few minutes
								if ( (!backtime.equals("0"))&& (Integer.parseInt(nowtime2) - Integer.parseInt(backtime)) <= 5 )
								{
									Log.e("검색","검색시간 아닙니다.!!!!");
								}
								else
								{
									Log.e("검색","검색시간입니다.");
									backtime = nowtime2;

									// Results arrive through mReceiver, which is registered below
									// for ACTION_FOUND and ACTION_DISCOVERY_FINISHED.
									mBluetoothAdapter.startDiscovery();
								}

							}

						}
						else
						{
							// Reset so that discovery starts on the first tick of the next
							// matching window.
							backtime = "0";
						}

					}
				}

				if ( studentgubun == 2 ) {

					if ( m_time != null ) {

						int chk10 = 0;

						aftertime = System.currentTimeMillis() + 300000;

						now = System.currentTimeMillis();

						nowtime = System.currentTimeMillis() - 300000;

						Date atime = new Date(aftertime);
						Date nowtime2 = new Date(now);
						Date htime = new Date(nowtime);

						SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
						SimpleDateFormat sdfNow3 = new SimpleDateFormat("HHmm", Locale.KOREA);
						String currdate = sdfNow2.format(nowtime2);
						String nowtime3 = sdfNow3.format(nowtime2);

						String currdate2 = sdfNow3.format(atime);
						String now1 = sdfNow3.format(htime);

						for (int i = 0; i < m_time.size(); i++) {

							EditTimeClass classtime = m_time.get(i);

							// Only m_time rows dated today (yyyyMMdd) are checked, with start ≤
							// now+5 min and end ≥ the current minute.
							if (classtime.getrdate().equals(currdate)) {
								if ((Integer.parseInt(classtime.getrstime()) <= Integer.parseInt(currdate2) ) && (Integer.parseInt(classtime.getretime()) >= Integer.parseInt(nowtime3))) {

									// Same policy set, 0, 1 and 11, as the studentgubun 1 branch.
									if ((classtime.getweek_attend_policy().equals("0")) || (classtime.getweek_attend_policy().equals("1"))|| (classtime.getweek_attend_policy().equals("11"))  ) {

										chk10 = chk10 + 1;

										classtime.getsugang_week_info_num();

									}
								}

							}
						}

						if ( chk10 > 0 ) {

							if (!mBluetoothAdapter.isEnabled()) {

								if( Build.VERSION.SDK_INT >= 31
										&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
									return;
								}

								mBluetoothAdapter.enable();
							}
							else
							{

								if( Build.VERSION.SDK_INT >= 31
										&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
									return;
								}

								if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
									try {
										Method setDiscoverableTimeout = BluetoothAdapter
												.getDefaultAdapter().getClass()
												.getMethod(
														"setDiscoverableTimeout",
														int.class);
										if (setDiscoverableTimeout != null) {
											Object arglist = Integer
													.valueOf((int) 0);
											setDiscoverableTimeout.invoke(
													BluetoothAdapter
															.getDefaultAdapter(),
													arglist);
										}
										Method setScanMode = BluetoothAdapter
												.getDefaultAdapter().getClass()
												.getMethod("setScanMode",
														int.class);
										if (setScanMode != null) {
											Object arglist = Integer
													.valueOf((int) BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
											setScanMode.invoke(BluetoothAdapter
													.getDefaultAdapter(),
													arglist);
										}
									} catch (Exception e) {
										if ((btdiscoverchk == 0) && Build.VERSION.SDK_INT >= 31
												&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ) {
											return;
										}
									}
								}
							}
						}

					}

				}

				// Every tick posts the next one ten seconds ahead. The early returns above, taken
				// when BLUETOOTH_CONNECT is missing, skip this line, so the loop stops there until
				// something posts message 0 again.
				backgroundthandler.sendEmptyMessageDelayed(0, 10000);
			}
		};

		// Starts the background loop at once. studentdate2 starts empty, so the first studentgubun
		// 1 tick always counts as a new day.
		backgroundthandler.sendEmptyMessage(0);

		// menuabtn is shown only when the studentcard resource reads "Y".
		if (getText(R.string.studentcard).equals("Y")) {
			menuabtn.setVisibility(View.VISIBLE);
		} else {
			menuabtn.setVisibility(View.GONE);
		}

		menuabtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		subbtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values other than 2 and 9 open the homepage.
				if (studentgubun == 0) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.homepage)));
					startActivity(browserIntent);

				} else if (studentgubun == 2) {
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "1");
					startActivity(mmi);
				} else if (studentgubun == 9) {
					Intent mmi = new Intent(getApplicationContext(),
							testchsangstu.class);
					startActivity(mmi);
				} else {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.homepage)));
					startActivity(browserIntent);
				}
			}
		});

		subbtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 and 9 do nothing, 2 opens classtab and any other value opens timetable3.
				if (studentgubun == 0) {

				} else if (studentgubun == 2) {
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "2");
					startActivity(mmi);
				} else if (studentgubun == 9) {

				} else {
					Intent mmi = new Intent(getApplicationContext(),
							timetable3.class);
					startActivity(mmi);
				}
			}
		});

		subbtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (studentgubun == 1) {
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "3");
					startActivity(mmi);
				} else if (studentgubun == 2) {
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "3");
					startActivity(mmi);
				}
			}
		});

		subbtn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (studentgubun == 1) {
					Intent mmi = new Intent(getApplicationContext(),
							hgrouptab.class);
					startActivity(mmi);
				} else if (studentgubun == 2) {
					Intent mmi = new Intent(getApplicationContext(),
							hgrouptab.class);
					startActivity(mmi);
				}
			}
		});

		pmenu1btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// psokchk "1" blocks this menu with a toast instead of opening it.
				if (psokchk.equals("1")) {

					toastshow(getText(R.string.all_message35).toString());
				}
				else
				{
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "1");
					startActivity(mmi);
				}
			}
		});

		pmenu2btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (psokchk.equals("1")) {

					toastshow(getText(R.string.all_message35).toString());
				}
				else
				{
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "2");
					startActivity(mmi);
				}

			}
		});

		pmenu3btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (psokchk.equals("1")) {

					toastshow(getText(R.string.all_message35).toString());
				}
				else
				{
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "3");
					startActivity(mmi);
				}
			}
		});

		pmenu4btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mmi = new Intent(getApplicationContext(),	Jidomain.class);
				startActivity(mmi);
			}
		});

		pmenu5btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (psokchk.equals("1")) {

					toastshow(getText(R.string.all_message35).toString());
				}
				else
				{
					Intent mmi = new Intent(getApplicationContext(),
							Bojikmain.class);
					startActivity(mmi);
				}

			}
		});

		pmenu6btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mmi = new Intent(getApplicationContext(),
						promain.class);
				startActivity(mmi);
			}
		});

		pmenu7btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mmi = new Intent(getApplicationContext(),
				hgrouptab.class);
				startActivity(mmi);
			}
		});

		pmenu8btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(studentgubun ==2){
				Intent mmi = new Intent(getApplicationContext(),
				SmartQuizCreate.class);
				startActivity(mmi);}
			}
		});

		backbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The popup is dismissed first while onpup marks it open. Then the slide menu is
				// shown, or built by menurload when none exists yet.
				if ( onpup.equals("1") ) { mPopupWindow.dismiss();
				onpup = "0";
				}

				if (slidemenu != null) {
					slidemenu.show();
				}
				else
				{
					menurload();
				}

			}
		});

		list = new ArrayList<String>();
		list1 = new ArrayList<String>();
		pblist = new ArrayList<String>();

		// 리시버추가
		IntentFilter filter = new IntentFilter("com.dalnofen.dhc_abookn.Xidstory_main");
		// mReceiver is registered once per filter, and both filters deliver to the same object.
		registerReceiver(XidCallReceiver, filter);
		IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(mReceiver, filter1);
		IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter2);

		int num1 = 0;

		for (int i = 0; i < 16 ; i++ ) {

			num1 = (int) (Math.random() * 127);
			Log.e("irandom",Byte.toString((byte)num1));
		}

		startcount = 0;

		Calendar alarmStartTime;
		PendingIntent sender;

		// one alarm at midnight per request code
		for (int i = 0; i < 10; i++) {

			// Request codes 555–564 keep the ten PendingIntents apart; with one code each call
			// would replace the last. Today's 00:00:01 is normally already past, and an RTC_WAKEUP
			// alarm set in the past is delivered at once.
			alarmStartTime = Calendar.getInstance();
			alarmStartTime.setTimeInMillis(System.currentTimeMillis());

			alarmStartTime.set(Calendar.HOUR_OF_DAY, 0);
			alarmStartTime.set(Calendar.MINUTE, 0);
			alarmStartTime.set(Calendar.SECOND, 1);

			Intent intent = new Intent( getApplicationContext() , ManboAlarmReceiver.class);
			sender = PendingIntent.getBroadcast(getApplicationContext(),
					i + 555, intent, PendingIntent.FLAG_MUTABLE  );
			AlarmManager alm2 = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

			AlarmManager.AlarmClockInfo alarmClock =
					new AlarmManager.AlarmClockInfo(alarmStartTime.getTimeInMillis()+ i * 24 * 60 * 60 * 1000, sender);

			alm2.set(AlarmManager.RTC_WAKEUP,
					alarmStartTime.getTimeInMillis() ,  sender);

		}

	}

}
