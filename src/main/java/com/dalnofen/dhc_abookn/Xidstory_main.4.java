package com.dalnofen.dhc_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.loopj.android.http.PersistentCookieStore;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener,View.OnTouchListener,SensorEventListener
{
	LinearLayout topmainline,topmainlinetwo;
	static AlertDialog adialog;
	static int chksu;
	static String logwrite="0";
	static Button menuabtn,refreshbtn;
	public static PersistentCookieStore myCookieStoremain;
	static ImageView manboimage;
	static TextView maintext,maintext1,subtext5,manbotext;
	static LinearLayout proline,stuline;
	static BadgeButton subbtn1,subbtn2,subbtn3,subbtn4,pmenu7btn;
	static String pssu="0";
	static int startcount=0;
	public static String xidid="",xidpass="",xidname="",did="",xiddeptnm="",hyear="",hsemester="",aixidid="sample.user@mail.example";
	static String mac_id="",manbotoday="",mac_name="";
	public static int studentgubun=0,totclass=0;
	static int testservercon=0;
	static int pchk1=0,pchk2=0,pchk3=0,pchk4=0,pchk5=0,pchk6=0,pchk7=0;
	Handler beconechk;
	Handler bthandler;
	public static String viewgubun="text";
	static int maincount=0,todaycount=0;
	static Boolean MASupport;
	SensorManager manager;
	int btdiscoverchk=0;
	private BluetoothAdapter mBluetoothAdapter=null;


	// Reloads the stored login and option data, then refreshes the main screen, permissions and Bluetooth state.
	@Override
	public void onResume() {
		super.onResume();

		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (countSensor == null) {
			todaycount=-2;
			Log.e("오류","하드웨어지원안함");
		}
		sensorManager.registerListener(new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent sensorEvent) {
				Log.e("TYPE_STEP_COUNTER", ""+(int)sensorEvent.values[0]);
				long mNow = System.currentTimeMillis();
				Date mReDate = new Date(mNow);
				SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
				SimpleDateFormat mFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);
				String mformattime = mFormat.format(mReDate);
				String mformattime2 = mFormat2.format(mReDate);

				// The first reading of the day is stored as the base for today's step count
				if (todaycount==0||manbotoday.equals(mformattime)==false) {
					SQLiteDatabase xid_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
					xid_db.execSQL("create table if not exists manbo(sun INTEGER PRIMARY KEY AUTOINCREMENT,rdate TEXT,rtime TEXT,rcount TEXT);");
					Cursor xid_c=xid_db.rawQuery("select * from manbo where rdate='"+mformattime+"'",null);
					xid_c.moveToFirst();
					if(xid_c.getCount()==0) {
						xid_db.execSQL("insert into manbo(rdate,rtime,rcount) values('"+mformattime+"','"+mformattime2+"','"+Integer.toString((int)sensorEvent.values[0])+"');");
						todaycount=(int)sensorEvent.values[0];
					}
					else
					{
						// A row for today already exists, so its rcount (column 3) becomes the
						// base again. Reopening the screen therefore keeps counting from the same
						// start instead of restarting at zero.
						todaycount=Integer.parseInt(xid_c.getString(3) );
					}
					xid_c.close();
					xid_db.close();


					// Remembering the day lets later events skip the query until the date changes.
					manbotoday=mformattime;
				}
				manbotext.setText(Integer.toString((int)sensorEvent.values[0]-todaycount)+"걸음");
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int i) {

			}
		}, countSensor, SensorManager.SENSOR_DELAY_FASTEST);
		// Every stored manbo row is written to the log.
		SQLiteDatabase xid_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		xid_db.execSQL("create table if not exists manbo(sun INTEGER PRIMARY KEY AUTOINCREMENT,rdate TEXT,rtime TEXT,rcount TEXT);");
		Cursor xid_c=xid_db.rawQuery("select * from manbo",null);
		xid_c.moveToFirst();
		for (int j=0;j<xid_c.getCount();j++) {
			Log.e("aa",xid_c.getString(1)+" "+xid_c.getString(2)+" "+xid_c.getString(3));
			xid_c.moveToNext();
		}
		xid_c.close();
		xid_db.close();

		chksu=0;

		// A pchk flag is set to 1 when a permission request or the guide is pending. While any of
		// them is 1, the whole reload is skipped so it does not run during the permission flow.
		// pchk6 is not checked because it only marks the guide as shown.
		if(pchk1!=1&&pchk2!=1&&pchk3!=1&&pchk4!=1&&pchk5!=1&&pchk7!=1)
		{
			try
			{

				xid_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				xid_db.execSQL("create table if not exists xid_logwrite(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_sgubun TEXT);");
				Cursor xx_c=xid_db.rawQuery("select * from xid_logwrite",null);
				xx_c.moveToFirst();
				if(xx_c.getCount()>0) {
					logwrite = xx_c.getString(1);
				}
				xx_c.close();

				xid_db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
				xid_c=xid_db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",null);
				xid_c.moveToFirst();
				if(xid_c.getCount()>0) {
					xidid = xid_c.getString(0);
					xidpass = xid_c.getString(1);
					xidname = xid_c.getString(2);
					did = xid_c.getString(3);

					// For gubun "8", the xid_gubun column holds the department name. If the value
					// does not parse, studentgubun keeps its previous value.
					if (xid_c.getString(5).equals("8")) {
						xiddeptnm = xid_c.getString(4);
					}
					try {
						studentgubun = Integer.parseInt(xid_c.getString(5));
					} catch (Exception ce) {
						Log.e("errorresume", ce.getMessage());
					}
				}

				xid_db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
				xid_c=xid_db.rawQuery("select * from xid_log3",null);
				xid_c.moveToFirst();
				if(xid_c.getCount()!=0) {
					mac_id = xid_c.getString(1);
					mac_name=xid_c.getString(2);
				}
				xid_c.close();

				xid_db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
				xid_c=xid_db.rawQuery("select * from xidoption where optname='time'",null);
				xid_c.moveToFirst();
				// When no time option is stored, "ptime" is written as the default. totclass is 0
				// for "ptime" and 1 for any other value.
				String optime="ptime";
				if(xid_c.getCount()>0) {
					optime = xid_c.getString(2);
				}
				else
				{
					xid_db.execSQL("insert into xidoption(optname,optvalue) values('time','"+optime+"');");
				}
				xid_c.close();

				xid_c=xid_db.rawQuery("select * from xidoption where optname='view'",null);
				xid_c.moveToFirst();
				if(xid_c.getCount()>0) {
					viewgubun = xid_c.getString(2);
				}
				else
				{
					// A missing view option is stored as "text" so later resumes find a row.
					xid_db.execSQL("insert into xidoption(optname,optvalue) values('view','text');");
					viewgubun="text";
				}
				xid_c.close();


				if(optime.equals("ptime")){
					totclass=0;
				}
				else
				{
					totclass=1;
				}
				//==============폰 안쪽 배지
				int badgenum=Integer.parseInt(pssu);
				Intent badge_intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
				badge_intent.putExtra("badge_count_package_name", getComponentName().getPackageName());
				badge_intent.putExtra("badge_count_class_name", getComponentName().getClassName());
				badge_intent.putExtra("badge_count", badgenum);
				sendBroadcast(badge_intent);
				Log.e("badge","badge");
				// gubun 2 shows the count on pmenu7btn and other non-zero gubun use subbtn4. A
				// count of 0 clears and hides the badge.
				if(studentgubun!=0) {
					if (studentgubun == 2) {
						if (badgenum != 0) {
							pmenu7btn.setBadgeText(Integer.toString(badgenum));
							pmenu7btn.showBadge();
						} else {
							pmenu7btn.setBadgeText("");
							pmenu7btn.hideBadge();
						}

					}
					else if(studentgubun==8)
					{
						// For gubun 8, startcount limits the automatic login launch to once per
						// process. The return still skips the rest of the screen setup on every
						// resume.
						if(startcount==0)
						{
							startcount++;
							Intent i = new Intent(getApplicationContext(), loginActivity.class);
							i.putExtra("mode", "auto");
							startActivity(i);
						}
						return;
					}
					else {

						if (badgenum != 0) {
							subbtn4.setBadgeText(Integer.toString(badgenum));
							subbtn4.showBadge();
						} else {
							subbtn4.setBadgeText("");
							subbtn4.hideBadge();
						}
					}
				}

				xid_db.close();

			}
			catch(Exception e)
			{
				Log.e("erroronresume",e.getMessage());
			}

			// The first resume without an id or cookie store opens the login screen. If the next
			// resume still has neither, maincount reaches 2, the activity finishes and the counter
			// resets to 0.
			if (xidid.equals("")||myCookieStoremain==null)         ///////////////////지우지 말것
			{
				maincount++;
				if(myCookieStoremain==null)
				{
					Log.e("cookie","지워짐 "+xidid);
				}
				else
				{
					Log.e("id","지워짐");
				}
				if(maincount<=1) {
					Intent i = new Intent(getApplicationContext(),loginActivity.class );
					i.putExtra("mode", "auto");
					startActivity(i);
					return;
				}
				else
				{
					maincount=0;
					finish();
				}

			}
			else
			{
				menurload();

				manager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_UI);
				manager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_UI);
				if(studentgubun==2)
				{
					Log.e("classtime2요청","classtime2요청");
					getclasstime2();
				}
				else if(studentgubun==1)
				{
					getstudenttime();
				}

			}
			aixidid=xidid;
			// The year and semester line is shown only when both values are non-empty.
			if(hyear.equals("")==true||hsemester.equals("")==true)
			{
				maintext1.setText("");
			}
			else
			{
				maintext1.setText(hyear+getText(R.string.main_string2)+" "+hsemester+getText(R.string.main_string3));
			}

			Log.e("gubun",Integer.toString(studentgubun));

			// The layout depends on gubun: 0 is the layout logged as 직원, 2 uses proline, 9 is the
			// test attendance layout, and any other value gets the student layout.
			if(studentgubun==0)
			{
				proline.setVisibility(View.GONE);
				stuline.setVisibility(View.VISIBLE);
				maintext.setText(getText(R.string.main_name2));

				subbtn1.setText(getText(R.string.main_string7)+"\n");
				subbtn2.setText("");
				subbtn3.setText("");
				subbtn4.setText("");

				menuabtn.setText("신분증");

				subbtn1.setBackgroundshin(R.drawable.mainbtn111);
				subbtn2.setBackgroundshin(R.drawable.mainbtn444);
				subbtn3.setBackgroundshin(R.drawable.mainbtn444);
				subbtn4.setBackgroundshin(R.drawable.mainbtn444);
				Log.e("gugunb","직원");
			}
			else
			{
				if(studentgubun==2)
				{
					proline.setVisibility(View.VISIBLE);
					stuline.setVisibility(View.GONE);
					getbojik_new();

					maintext.setText(getText(R.string.main_name1));

					menuabtn.setText("신분증");


				}
				else if(studentgubun==9)
				{

					proline.setVisibility(View.VISIBLE);
					stuline.setVisibility(View.GONE);

					maintext.setText(getText(R.string.main_name2));

					subbtn1.setText("테스트출석체크"+"\n");
					subbtn2.setText("");
					subbtn3.setText("");
					subbtn4.setText("");

					menuabtn.setText("신분증");

					subbtn1.setBackgroundshin(R.drawable.mainbtn1);
					subbtn2.setBackgroundshin(R.drawable.mainbtn222);
					subbtn3.setBackgroundshin(R.drawable.mainbtn333);
					subbtn4.setBackgroundshin(R.drawable.mainbtn444);

				}
				else
				{
					refreshbtn.setVisibility(View.VISIBLE);
					proline.setVisibility(View.GONE);
					stuline.setVisibility(View.VISIBLE);

					maintext.setText(getText(R.string.main_name1));

					menuabtn.setText("학생증");

					subbtn1.setText(getText(R.string.main_string7)+"\n");
					subbtn2.setText(getText(R.string.main_menu6)+"\n");
					subbtn3.setText(getText(R.string.main_menu7)+"\n");
					subbtn4.setText(getText(R.string.main_menu4)+"\n");

					subbtn1.setBackgroundshin(R.drawable.mainbtn1);
					subbtn2.setBackgroundshin(R.drawable.mainbtn22);
					subbtn3.setBackgroundshin(R.drawable.mainbtn3);
					subbtn4.setBackgroundshin(R.drawable.mainbtn4);

					smartquiz(0);
				}
			}

			// Permissions are asked only for non-zero gubun. While any request is pending, the
			// guide opens at most once (pchk6) and the rest of the method stops. The dialog is
			// dismissed only when nothing is pending.
			if(studentgubun!=0) {
				if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == -1) {
					requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 95);

					pchk1 = 1;
				}
				else if (Build.VERSION.SDK_INT >= 29) {
					// Background location is requested only on API 29 and above, and only for
					// gubun 1.
					if (checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == -1 && studentgubun == 1) {
						requestPermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 96);
						pchk2 = 1;
					}
					// The BLUETOOTH_SCAN, CONNECT and ADVERTISE runtime permissions exist only
					// from API 31.
					if (Build.VERSION.SDK_INT >= 31) {
						if (checkSelfPermission("android.permission.BLUETOOTH_SCAN") == -1) {
							requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN"}, 97);

							pchk3 = 1;
						}
						if (checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == -1) {
							requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 98);

							pchk4 = 1;
						}
						if (checkSelfPermission("android.permission.BLUETOOTH_ADVERTISE") == -1) {
							requestPermissions(new String[]{"android.permission.BLUETOOTH_ADVERTISE"}, 99);

							pchk5 = 1;
						}
					}
				}

				if (pchk1 == 1 || pchk2 == 1 || pchk3 == 1 || pchk4 == 1 || pchk5 == 1 || pchk7 == 1) {
					if (pchk6 == 0) {
						Intent in = new Intent(getApplicationContext(), PermissionGuide.class);
						startActivity(in);
						pchk6 = 1;
					}
					return;
				} else if (adialog != null) {
					adialog.dismiss();
				}
			}
			if(Build.VERSION.SDK_INT>=29) {

				if ( checkSelfPermission(
						"android.permission.ACTIVITY_RECOGNITION"

				)
						!= PackageManager.PERMISSION_GRANTED&&studentgubun==1)
				{
					// Step counting needs ACTIVITY_RECOGNITION from API 29. Only gubun 1 shows the
					// step count, so only gubun 1 is asked.
					requestPermissions(new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1);
				}
			}
			if(studentgubun==1)
			{
				manbotext.setVisibility(View.VISIBLE);
				manboimage.setVisibility(View.VISIBLE);

			}
			else
			{
				manbotext.setVisibility(View.GONE);
				manboimage.setVisibility(View.GONE);
			}

			// On API 31 and above, enabling the adapter needs BLUETOOTH_CONNECT. Without it the
			// method returns before bthandler is notified.
			if(!mBluetoothAdapter.isEnabled()) {
				Log.e("btenabled",Integer.toString(btdiscoverchk));
				if(android.os.Build.VERSION.SDK_INT>=31) {
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ) {

						return;
					}
				}

				mBluetoothAdapter.enable();
				bthandler.sendEmptyMessage(0);

			}

			else
			{
				if(android.os.Build.VERSION.SDK_INT>=31) {
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ) {

						return;
					}
				}

				// setDiscoverableTimeout and setScanMode are reached by reflection with a timeout
				// of 0. getMethod throws rather than returning null, so a missing method ends up
				// in the catch.
				if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
					try
					{
						// Request discover from BluetoothAdapter
						Method sv = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
						if (sv != null) {
							sv.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
						}
						sv = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);

						if (sv != null) {
							sv.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
						}
					}
					catch(Exception ee)
					{
						if(btdiscoverchk==0)
						{
							if(android.os.Build.VERSION.SDK_INT>=31) {
								if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ) {

									return;
								}
							}


						}
					}
				}
			}


			//ble support
			if (Build.VERSION.SDK_INT >= 21) {
				// We need to enforce that Bluetooth is first enabled, and take the
				// user to settings to enable it if they have not done so.
				if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
					Intent ble_intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

					startActivity(ble_intent);
					return;
				}

				// Check for Bluetooth LE support.
				if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

					return;
				}

				// Check for advertising support. Not all devices are enabled to advertise
				// Bluetooth LE data.
				if (!mBluetoothAdapter.isMultipleAdvertisementSupported()) {

					// MASupport records whether the adapter can do BLE advertising, and it is set
					// only on API 21 and above.
					MASupport=false;
					return;
				}
				MASupport = true;
			}
			Log.e("mac_id",mac_id);
			Log.e("mac_name",mac_name);

			// testservercon is static, so the test-server notice appears at most once per process.
			if(xidid!=null&&xidid.equals("")==false&&testservercon==0)
			{
				testservercon=1;
				String nowmainurl= MainURL(getApplicationContext(), xidid);
				if(nowmainurl.equals(getResources().getString(R.string.rollserverurl3)))
				{
					AlertDialog.Builder alert_iloginerror3 = new AlertDialog.Builder(this);
					alert_iloginerror3
							.setTitle("테스트 서버")
							.setMessage("테스트 서버로 접속 되었습니다.")
							.setIcon(R.drawable.icon).setPositiveButton(getText(R.string.main_string6).toString(), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show().getButton(AlertDialog.BUTTON1).setWidth(300);
				}

			}
			if(studentgubun==1)
			{
				// For gubun 1, the refresh is scheduled only while the second top line is visible.
				// Other gubun always schedule it and switch back to the first line.
				if(topmainlinetwo.getVisibility()==View.VISIBLE)
				{
					chksu=0;
					if(studentgubun==1) {
						subtext5.setText("갱신중.....!");


					}
					else
					{
						subtext5.setText("");
					}
					// Removing pending messages first keeps repeated resumes from stacking
					// beconechk runs. Only one runs, 100 ms later.
					beconechk.removeMessages(0);
					beconechk.sendEmptyMessageDelayed(0,100);

				}

			}
			else
			{
				beconechk.removeMessages(0);
				beconechk.sendEmptyMessageDelayed(0,100);

				topmainline.setVisibility(View.VISIBLE);
				topmainlinetwo.setVisibility(View.GONE);
			}


			// Attendance needs the GPS provider, so the user is offered the location settings when
			// it is off.
			LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (!isGPSEnabled)
			{
				AlertDialog.Builder alert_extra = new AlertDialog.Builder(this);
				alert_extra.setTitle("위치");
				alert_extra.setMessage("위치 옵션이 켜져 있어야 출석체크가 가능합니다. (확인을 누르면 위치옵션으로 이동합니다.)");
				alert_extra.setIcon(R.drawable.icon);
				alert_extra.setPositiveButton("확 인",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						startActivity(intent);
					}
				});
				alert_extra.show();
			}

		}

	}

}
