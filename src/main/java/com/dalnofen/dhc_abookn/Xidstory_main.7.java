package com.dalnofen.dhc_abookn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener {
	
	private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
	
	static Boolean MAStarted=MASupport=false;
	static String Bleswin="";	

	static ArrayList<EditTimeClass> m_time;
	 static ArrayList<EditRuleClass> m_edit;

	
	    /** Health thermometer service UUID, advertised together with the temperature packet as service data.
	     */
	    public static final ParcelUuid THERM_SERVICE = ParcelUuid.fromString("00001809-0000-1000-8000-00805f9b34fb");

	    /** Proximity UUID written into the iBeacon manufacturer data.
	     */
	  
	    public static final UUID smartcheckuuid = UUID.fromString("12345678-9012-3456-7890-123456789012");

	
	// 출결 가능 확인 메소드
	public static int maineditchk(String classtime_sugang_week_info_num){
		EditRuleClass chk_class = null;
		EditTimeClass chk_time = null;
		EditRuleClass chk_schoo_date = null,chk_class_date = null;
		if(m_time==null){
			return 0;
		}
		for (int j = 0 ; j < m_time.size(); j++) {
			EditTimeClass c_course = m_time.get(j);
			if(c_course.getsugang_week_info_num().equals(classtime_sugang_week_info_num))
				chk_time = c_course;
		}
		
		if(chk_time==null){
			Log.e("chk","1");
			return 0;
		}
		if(m_edit.size()<3){
			Log.e("chk","2");
			return 0;
		}
		for (int j = 0 ; j < m_edit.size(); j++) {
			EditRuleClass c_course = m_edit.get(j);
			if(c_course.getcurrent_modify_date_num().equals("1"))
				chk_class = c_course;
			if(c_course.getcurrent_modify_date_num().equals("2"))
				chk_class_date = c_course;
			if(c_course.getcurrent_modify_date_num().equals("3"))
				chk_schoo_date = c_course;
		}
		
		if(chk_class == null || chk_class_date == null || chk_schoo_date == null){
			Log.e("chk","3");
			return 0;
		}
		
		
		// All dates are compared as yyyyMMdd integers, so numeric order is calendar order. rdate
		// must hold at least 8 digits or the substring and parse calls throw.
		final long now = System.currentTimeMillis();
		final Date date = new Date(now);

		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd",Locale.KOREA);

		String time = sdfNow.format(date);
		String RDATE=chk_time.getrdate();
		// c1 starts as the lesson date (rdate). The rule branches below push it forward to compute
		// a deadline.
		final Calendar c1 = Calendar.getInstance();
		c1.set(Calendar.YEAR, Integer.parseInt(RDATE.substring(0, 4)));
	    c1.set(Calendar.MONTH, Integer.parseInt(RDATE.substring(4,6))-1);
	    c1.set(Calendar.DATE, Integer.parseInt(RDATE.substring(6, 8))); 
	    
		// Outer gate: today must fall inside rule 3's start/end period. Otherwise only rule 2's
		// window is checked.
		if(Integer.parseInt(time)>=Integer.parseInt(chk_schoo_date.getmodify_start_date())&&Integer.parseInt(time)<=Integer.parseInt(chk_schoo_date.getmodify_end_date())){
				if(Integer.parseInt(time)>=Integer.parseInt(chk_class_date.getmodify_start_date())&&Integer.parseInt(time)<=Integer.parseInt(chk_class_date.getmodify_end_date())
					&&Integer.parseInt(chk_time.getrdate())>=Integer.parseInt(chk_class_date.getmodify_sugang_start_date())&&Integer.parseInt(chk_time.getrdate())<=Integer.parseInt(chk_class_date.getmodify_sugang_end_date())){
					Log.e("chk","4");
					return 1;
				}else if(chk_class.getmodify_start_date().equals("1")){
					return 1;
				}else if(chk_class.getmodify_start_date().equals("2")){
					// Deadline is rdate plus modify_end_date days. Calendar carries overflow into
					// the next month or year.
					c1.add(Calendar.DATE,Integer.parseInt(chk_class.getmodify_end_date()));
					SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd");
					int dd = Integer.parseInt(sdfNow2.format(c1.getTime()));
					if(Integer.parseInt(time)>=Integer.parseInt(chk_time.getrdate())&&Integer.parseInt(time)<=dd){
						Log.e("chk","6");
						return 1;
					}else{
							Log.e("chk","7");
							return 0;
					}
				}else if(chk_class.getmodify_start_date().equals("3")){
					
					// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). dayl is the number of days
					// forward to the weekday in modify_sugang_start_date, and is 0 on the same
					// day. Example: rdate weekday 5, target 2 gives 2-5<0, so 2+7-5 = 4.
					int dayp = c1.get(Calendar.DAY_OF_WEEK);
					int dayl;
					if(Integer.parseInt(chk_class.getmodify_sugang_start_date())-dayp>=0){
						dayl = Integer.parseInt(chk_class.getmodify_sugang_start_date())-dayp;
					}else{
						dayl = (Integer.parseInt(chk_class.getmodify_sugang_start_date())+7)-dayp;
					}
					// Adds modify_end_date whole weeks. With dayl 4 and end_date 1, the deadline
					// is 4+7 = 11 days after rdate.
					int f = (dayl + (Integer.parseInt(chk_class.getmodify_end_date())*7));
					c1.add(Calendar.DATE,f);
					SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd");
					int dd = Integer.parseInt(sdfNow2.format(c1.getTime()));
					if(Integer.parseInt(time)>=Integer.parseInt(chk_time.getrdate())&&dd>=Integer.parseInt(time)){
						Log.e("chk","8");
						return 1;
					}else{
							Log.e("chk","9");
							return 0;
					}
				}else if(chk_class.getmodify_start_date().equals("4")){
						Log.e("chkaa1",time);
						Log.e("chkaa2",chk_time.getrdate());
						Log.e("chkaa31",chk_class.getcurrent_modify_date_num());
						Log.e("chkaa32",chk_class.getmodify_start_date());
						Log.e("chkaa33",chk_class.getmodify_end_date());
						Log.e("chkaa34",chk_class.getmodify_sugang_start_date());
						Log.e("chkaa35",chk_class.getmodify_sugang_end_date());
						if(Integer.parseInt(time)>=Integer.parseInt(chk_time.getrdate())&&Integer.parseInt(time)<=Integer.parseInt(chk_class.getmodify_sugang_end_date())){
								Log.e("chk","10");
								return 1;
						}else{
								Log.e("chk","11");
								return 0;
						}
				}
				else{
					Log.e("chk","12");
					return 0;
				}
			}else if(Integer.parseInt(time)>=Integer.parseInt(chk_class_date.getmodify_start_date())&&Integer.parseInt(time)<=Integer.parseInt(chk_class_date.getmodify_end_date())){
				if(Integer.parseInt(chk_time.getrdate())>=Integer.parseInt(chk_class_date.getmodify_sugang_start_date())&&Integer.parseInt(chk_time.getrdate())<=Integer.parseInt(chk_class_date.getmodify_sugang_end_date())){
					Log.e("chk","13");
					return 1;
				}else{
					return 0;
				}
			}else{
				Log.e("chk","15");
				return 0;
			}
	}

	

	
	private void startAdvertising() {
		if (mBluetoothLeAdvertiser == null) {
			return;
		}
		Log.e("BLE","\uad50\uc218+\uc9c0\uc6d07");
		AdvertiseSettings settings = new AdvertiseSettings.Builder()
				.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
				.setConnectable(false)
				.setTimeout(9000)
				.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
				.build();
		Log.e("BLE","\uad50\uc218+\uc9c0\uc6d08");
		AdvertiseData data0 = new AdvertiseData.Builder()
				.setIncludeDeviceName(true)
				.setIncludeTxPowerLevel(true)
				.addServiceUuid(THERM_SERVICE).addServiceData(THERM_SERVICE, buildTempPacket()).build();
			
		// Bleswin is left-padded with zeros to 8 digits and split into major and minor
		int zr=0,zr2=0;
		if(!Bleswin.equals("")){
			String san2="";
			for(int i=Bleswin.length();i<8;i++){
				san2 = san2+"0";
			}
			san2 = san2+Bleswin;
			zr = Integer.parseInt(san2.substring(0,4));
			zr2 = Integer.parseInt(san2.substring(4,8));
		}
		
		Log.e("BLE","\uad50\uc218+\uc9c0\uc6d09");
		
		// On API 31 and above this returns without advertising unless BLUETOOTH_CONNECT is
		// granted.
		if (Build.VERSION.SDK_INT >= 31) {
			if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		// 0xC5 goes into the final byte of the beacon frame as the calibrated power value.
		mBluetoothLeAdvertiser.startAdvertising(settings, createIBeaconAdvertiseData((short)zr,(short)zr2,(byte)0xC5),
				new AdvertiseCallback() {
					@Override
					public void onStartSuccess(AdvertiseSettings settingsInEffect) {
						MAStarted = true;
						Log.e("SHIN", "LE Advertise Started.");
						Log.e("SHIN11", mBluetoothLeAdvertiser.toString());
					}

					@SuppressLint("NewApi")
					@Override
					public void onStartFailure(int errorCode) {
						switch(errorCode){
							case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED:
								Log.e("berror", "Advertise failed: already started.");
								break;
							case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE:
								Log.e("berror", "Advertise failed: data too large.");
								break;
							case AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
								Log.e("berror", "Advertise failed: feature unsupported.");
								break;
							case AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR:
								Log.e("berror", "Advertise failed: internal error.");
								break;
							case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
								Log.e("berror", "Advertise failed: too many advertisers.");
								break;
						}
					}
				});
	}
	
	private void stopAdvertising() {
		if (mBluetoothLeAdvertiser == null){
			Log.e("SHIN", "LE Advertise NULLLLLL");
			return;
		}


		Log.e("SHIN", "LE Advertise Stoped1.");
		Log.e("SHIN", mBluetoothLeAdvertiser.toString());

		if (Build.VERSION.SDK_INT >= 31) {
			if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		mBluetoothLeAdvertiser.stopAdvertising(new AdvertiseCallback() {
			@Override
			public void onStartSuccess(AdvertiseSettings settingsInEffect) {
				MAStarted = false;
				Log.e("SHIN", "LE Advertise Stoped2.");
			}

			@SuppressLint("NewApi")
			@Override
			public void onStartFailure(int errorCode) {
				Log.e("SHIN", "LE Advertise Failed3: "+errorCode);


			}
		});
	}
	/**
	 * MAStarted is only set from the asynchronous start callback, so a restart issued before that
	 * callback skips the stop.
	 */
	private void restartAdvertising() {
		if (MAStarted) {
			stopAdvertising();
		}
		startAdvertising();
	}

	//////////////////////////////
	public static AdvertiseData createIBeaconAdvertiseData(short major, short minor, byte tx) {
		// Frame: 2-byte prefix, 16-byte UUID, 2-byte major, 2-byte minor and 1 tx byte, 23 bytes
		// in all. 0x15 (21) counts the bytes after the prefix.
		int len = 2+1+16+4;
		byte[] manufacturedData = new byte[len];
		ByteBuffer bb = ByteBuffer.wrap(manufacturedData);
		bb.order(ByteOrder.BIG_ENDIAN);  // big endian
		bb.put((byte) 0x02); // Beacon
		bb.put((byte) 0x15); // size of follows
		bb.putLong(smartcheckuuid.getMostSignificantBits());
		bb.putLong(smartcheckuuid.getLeastSignificantBits());
		bb.putShort((short) major);
		bb.putShort((short) minor);
		bb.put((byte)tx);
		// 76 is the company identifier the iBeacon manufacturer-data format requires.
		return (new AdvertiseData.Builder()).addManufacturerData(76, manufacturedData).build();
	}
//////////////////////////////////
public void onUpdateClick(View v){
	
		restartAdvertising();
}

public void getclasstime3(){
	SQLiteDatabase test3;
	test3 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
	

	// Each cache loads only when null or empty. Once filled, later table changes are not read
	// until it is cleared.
	if(m_time==null||m_time.size()==0){
		
		m_time = new ArrayList<>(1);
		    // Creating the table first lets a fresh database return an empty cursor instead of
		    // failing. With no rows, the loop never runs.
		    test3.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
		    Cursor c3 = test3.rawQuery("select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2", null);
			c3.moveToFirst();
			for(int i = 0;i<c3.getCount();i++){
				String j = c3.getString(0);
				String k = c3.getString(1);
				String l3 = c3.getString(2);
				String m3 = c3.getString(3);
				String n3 = c3.getString(4);
				String o3 = c3.getString(5);
				String p3 = c3.getString(6);
				String p4 = c3.getString(7);
				// Select column order must match the constructor's argument order.
				EditTimeClass b = new EditTimeClass(j, k,l3
						,m3,n3,o3,p3,p4);
				m_time.add(b);
				c3.moveToNext();	
			}
			c3.close();
		}
	
	if(m_edit==null||m_edit.size()==0){
		
		m_edit = new ArrayList<>(1);
		    test3.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
		    Cursor c3 = test3.rawQuery("select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit", null);
			c3.moveToFirst();
			for(int i = 0;i<c3.getCount();i++){
				String j = c3.getString(0);
				String k = c3.getString(1);
				String l3 = c3.getString(2);
				String m3 = c3.getString(3);
				String n3 = c3.getString(4);
				String o3 = c3.getString(5);
				EditRuleClass b = new EditRuleClass(j, k,l3
						,m3,n3,o3);
				m_edit.add(b);
				c3.moveToNext();	
			}
			c3.close();
		}
	test3.close();
	
}

}
