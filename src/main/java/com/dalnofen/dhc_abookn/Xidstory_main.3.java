package com.dalnofen.dhc_abookn;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.core.app.ActivityCompat;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener,View.OnTouchListener, SensorEventListener{
	public static SlideMenu slidemenu; 
	
	SQLiteDatabase db;	

	static int chkPermission=0;

	public static PersistentCookieStore myCookieStoremain;

	static String mac_id = "";
	public static String mac_name = "";
	
	static ArrayList<EditTimeClass> m_time;
	public static int studentgubun=0;
	static String blestatus = "";	
	static String blerstatus = "";
	static String serchmac = "";
	static String autooff="2";
	private BluetoothAdapter mBluetoothAdapter = null;
	kisa shinc;
	public short brssi = -100;

	public void sendpush3 (String sfnum,String platform , String token, String message){

		long mNow = System.currentTimeMillis();
		Date mReDate = new Date(mNow);
		SimpleDateFormat mcSimpleDateFormat =
				new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		SimpleDateFormat timeSimpleDateFormat =
				new SimpleDateFormat("HHmm", Locale.KOREA);
		/*시간 생성*/
		String currdatestr=mcSimpleDateFormat.format(mReDate);
		
		String saveTime = timeSimpleDateFormat.format(mReDate);
		// The message must contain at least one '#'. For example, "a#b" splits into two parts and
		// is sent, while "ab" yields one part and nothing is sent.
		String[] types =message.split("#");

		if(types.length <2)return;

		String userinfo=mac_id + ";" + mac_name;

		// The payload is "mac_id;mac_name;rssi#message", e.g. "id;name;-100#a#b" when brssi is
		// still at its default of -100.
		String userinfo2 =userinfo+ ";"+Integer.toString(brssi)+"#"+message;

		if(platform.equals("iPhone")){

			String _doingUrl = MainURL( getApplicationContext(),"") + "nos/saveresearchresult";

			RequestParams params = new RequestParams();
			try {
				shinc.sencrypt(serchmac);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("nos_param1",sfnum);
			params.put("nos_param2",userinfo2);

			AsyncHttpClient client = new AsyncHttpClient();

			client.setCookieStore(myCookieStoremain);// 쿠키값 셋팅
			// The timeout is in milliseconds, so 25000 means 25 seconds.
			client.setTimeout(25000);             // 타임아웃 설정(25초/디폴트는 10초)
			// 비동기 통신 핸들러 객체 정의(받아온 내용은 byte[] 타입)
			client.post(_doingUrl, params, new AsyncHttpResponseHandler() {
				// 성공시 실행되는 onSuccess 메소드 오버라이딩
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
					try {
						if(arg2 != null){
							String html = new String(arg2);
							String html2 = shinc.sdecrypt(html);
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				// 실패시 실행되는 onFailure 메소드 오버라이딩
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

				}

			});

		} else{			
			// On the non-iPhone path, a null token means nothing is sent and no error is raised.
			if(token==null ) return;

			// 3. 푸시 설정
			final JSONObject rt = new JSONObject();
			JSONObject data = new JSONObject();
			String sms=  "수업 출석 체크 정보가 도착했습니다";
			try {
				data.put("msg",sms);
				data.put("gubun","rollbook");
				data.put("plevel","28");
				data.put("sfnum", sfnum);
				data.put("glnum", "5");
				data.put("usernm", userinfo2);
				data.put("wdate", saveTime);
				rt.put("data", data);
				rt.put("to", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Android forbids network I/O on the main thread, so the push request runs on its own
			// thread.
			Thread thread = new Thread(new Runnable() {

				public void run() {
					try{
						try {  // 예외처리       

							// The push key comes from a string resource and is sent in the
							// Authorization header as "key=<value>".
							String senderid = getText(R.string.pushsendernum).toString();
							URL url= new URL("https://fcm.googleapis.com/fcm/send");

							HttpURLConnection con = (HttpURLConnection)url.openConnection();
							con.setRequestMethod("POST");
							con.setDoOutput(true);
							con.setDoInput(true);
							con.addRequestProperty("Authorization","key="+senderid);
							con.setRequestProperty("Accept","application/json");
							con.setRequestProperty("Content-type","application/json");

							OutputStream os = con.getOutputStream();

							os.write(rt.toString().getBytes("utf-8"));
							os.flush();

							// The request is only sent once this is called. The response code is
							// read but ignored.
							con.getResponseCode();// call 하면 전송됨으로 수행하기

						}catch(MalformedURLException e){

							e.printStackTrace();
						}catch (UnsupportedEncodingException e) {

							e.printStackTrace();
						} catch (ProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}catch(Exception e){e.printStackTrace();}
				}
			});


			thread.start();
		}

	}
	@Override
	public void onBackPressed() {
			// With autooff at its default "2", a back press leaves Bluetooth on.
			if(mBluetoothAdapter!=null && !autooff.equals("2")){
				// From API 31, disabling Bluetooth needs BLUETOOTH_CONNECT. Without it, the
				// handler returns early, so the press neither disables the adapter nor moves the
				// task back.
				if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {

					return;
				}
				mBluetoothAdapter.disable();
			} ;
			 // The task moves to the background instead of finishing, so the activity stays alive.
			 this.moveTaskToBack(true);
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	@Override
	public void onSlideMenuItemClick(int itemId) {
		
    	 // A negative itemId only hides the menu.
    	 if (itemId >= 0) { 
    		 Log.e("itemID",Integer.toString(itemId));
    		 
			// The menu database is opened on each click and closed at the end of the handler.
			db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
			
			
			 slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
		        slidemenu.init(this, R.menu.slide, this, 150);
		       
				Cursor ac= null;

				// Column order matters: index 0 selects the screen, 1 is g_num, 2 becomes
				// classname and 7 becomes classid.
				ac= db.rawQuery("select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu where sun="+Integer.toString(itemId), null);

				ac.moveToFirst();

				int cntc=ac.getCount();
				Intent intent = null;
				// If no row matches, no screen opens and menurload is not called. The cursor and
				// database are still closed.
				if(cntc>0){

					Log.e("itemID11",ac.getString(0));
					
					if(studentgubun == 2){//강사메뉴
						if(ac.getString(0).equals("0")){
						} else if(ac.getString(0).equals("1")){
							intent = new Intent(getApplicationContext(),		classtab.class);
							intent.putExtra("gubun","1");
						} else if(ac.getString(0).equals("2")){
							intent = new Intent(getApplicationContext(),		classtab.class);
							intent.putExtra("gubun","2");
						} else if(ac.getString(0).equals("3")){
							intent = new Intent(getApplicationContext(),		classtab.class);
							intent.putExtra("gubun","3");
						} else if(ac.getString(0).equals("4")){
						} else if(ac.getString(0).equals("11")){
							intent = new Intent(getApplicationContext(),		classtab.class);
							intent.putExtra("gubun","11");
						}else if(ac.getString(0).equals("78")){//대학내 단과대 모임방
							intent = new Intent(getApplicationContext(),		sgrouptab.class);
							intent.putExtra("gubun","5");
						}else{														
							intent = new Intent(getApplicationContext(),		sub3.class);
							intent.putExtra("gubun",ac.getString(0));
						}
						
					} else if(studentgubun != 0){
						if(ac.getString(0).equals("1")){
						} else if(ac.getString(0).equals("2")){
							intent = new Intent(getApplicationContext(),		timetable3.class);
							intent.putExtra("gubun",ac.getString(0));
						} else if(ac.getString(0).equals("3")){
							if(ac.getString(1).equals("0")){
								intent = new Intent(getApplicationContext(),		classtab.class);
								intent.putExtra("gubun","3");
							}else if(ac.getString(1).equals("1")){//출석조회
								intent = new Intent(getApplicationContext(),		Absence_Status.class);
							}

						} else if(ac.getString(0).equals("4")){
						}else if(ac.getString(0).equals("78")){
							intent = new Intent(getApplicationContext(),		sgrouptab.class);
							intent.putExtra("gubun","5");
					}
					
					}
					
				// These checks run for every studentgubun and come after the role branches, so a
				// match here replaces any intent chosen above.
				if(ac.getString(0).equals("79")){//대학내 단과대 모임방
					intent = new Intent(getApplicationContext(),		sganggrouptab.class);
					intent.putExtra("gubun","5");
				}
				if(ac.getString(0).equals("19")){
					intent		= new Intent(getApplicationContext(),					GNotice.class);
				}
					
				if(ac.getString(0).equals("5")){//도움말
					String tmptextGo="index.html";
					if(studentgubun == 1) tmptextGo="clientindex.html";
					intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(getResources().getString(R.string.helpurl)+tmptextGo));
				} 
				if(ac.getString(0).equals("6")){//문의
					
				}  
				if(ac.getString(0).equals("9")){//회원정보
					intent = new Intent(getApplicationContext(),		timetable3.class);
					intent.putExtra("gubun",ac.getString(0));
				} 
				if(ac.getString(0).equals("7")){//출석인증

					if(!(mBluetoothAdapter.isEnabled())){
						blestatus="꺼짐";
						blerstatus="불가능";
					} else{
						
						blestatus="켜짐";
						// From API 31, reading the scan mode needs BLUETOOTH_CONNECT. Without it,
						// the handler returns before any screen opens.
						if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
				        if(mBluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
				        	blerstatus="가능";
						else{ blerstatus="불가능";
						}
	
					}
					
					intent = new Intent(getApplicationContext(),	MyOption2.class);

				} 
				if(ac.getString(0).equals("8")){//로그아웃
					m_time=null;
					intent = new Intent(getApplicationContext(),		loginActivity.class);//로그아웃
				intent.putExtra("mode", "logout");

				}
				if(ac.getString(0).equals("77")){// 개인정보 처리방침
					intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.xidsys.co.kr/privacy.html"));
			}
			
				// Every screen opened from the menu receives classid and classname from the
				// matched row. When no intent was chosen, the menu is reloaded instead.
				if(intent!=null){
					intent.putExtra("classid", ac.getString(7));
					intent.putExtra("classname", ac.getString(2));
				
		        	startActivity(intent);
				}else{
					this.menurload();
				}
				}
				ac.close();
				
           db.close();
          
           
            slidemenu.festhide();
       } else {
           slidemenu.hide();
       }
		
	}

	private void checkPermission() {
		// Runtime permission checks exist only from API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// chkPermission is static and checked before it is incremented, so the guide screen
			// opens at most four times (counts 0 to 3) per process.
			if(chkPermission<=3){
				if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==PackageManager.PERMISSION_DENIED) {
					chkPermission++;
					Intent intents = new Intent(getApplicationContext(), PermissionGuide.class);
					startActivity(intents);
				}
			}

		}
	
	}
}
