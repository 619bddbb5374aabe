/*
 * Fetches this week's class timetable from the server and shows it two ways: as a grid of day
 * columns with coloured blocks, and as a day-by-day list, with a button switching between them.
 * onCreate labels the headers with this week's dates and wires the buttons. On the first window
 * focus, listshowtimetable posts to the server, decrypts the reply with kisa and expands each
 * course's numbered sessions into the ones dated this week. Each kept session is stored in the
 * SQLite table newtimetable and added as a Feed row for the list. timetable_refresh then reads the
 * table back one day at a time, merging rows that share a sub code, and addsay/addtime stack
 * spacers and blocks into col1–col6. Block sizes are scaled from col1's laid-out height, which is
 * why the fetch waits for window focus.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class timetable3 extends Activity implements View.OnTouchListener {

	
	/**
	 * col1–col6 are the grid's day columns, numbered 1–6 in the same way as getCurWeek and the day
	 * index stored in newtimetable. The height of col1 alone sets the scale for every column.
	 */
	LinearLayout centermainline,centermainline2,centermainline3,mainlinear,yline,col1,col2,col3,col4,col5,col6;
	 TextView text001,text002,text003,text004,text005,text006,text007,text008,text009,text010,
     text011,text012,text013,text014,text015,text016,
     text101,text102,text103,text104,text105,text106,text107,text108,text109,text110,text111;

	/**
	 * Decrypts the server's response body in onSuccess. It is created at the end of onCreate,
	 * before the fetch can start.
	 */
	kisa shinc;
	/**
	 * Colour index from 1 to 15, advanced by each addtime call. Because it is static, the cycle
	 * carries on across instances of this screen in the same process.
	 */
	static int imgsun;
	
	static Button backbutton,homebutton;
	
	static ListView mylistview;	
	static ScrollView scr1;
	/**
	 * m_adapter and m_orders are both replaced on each successful response and feed mylistview,
	 * the list form of the timetable.
	 */
	static FeedAdapter m_adapter;
	static ArrayList<Feed> m_orders;
	
	/**
	 * When it gets a message, it saves a JPEG snapshot of container.
	 */
	Handler bthandler;
	
	/**
	 * Either "list" or "grid". Being static, it keeps the user's choice across visits while the
	 * process lives, and onCreate reads it back to restore the visible layout.
	 */
	static String viewstyle="list";
	/**
	 * Set to 1 once the fetch has started for this instance, so later focus changes do not fetch
	 * again.
	 */
	static int startchk=0;
    
	TextView text1011,text1012,text1013,text1014,text1015,text1056;	
	
    private LinearLayout container;
	
	/**
	 * One Toast is shared by all messages from this screen.
	 */
	Toast t= null;
	
	/**
	 * Reuses the same Toast, so a new message replaces the text of the one being shown instead of
	 * queueing a second toast behind it.
	 */
	public void toastshow(String str1){
		if(t==null){
			t= Toast.makeText(this, str1, Toast.LENGTH_SHORT);
		}else{
			t.setText(str1);
		}
		t.show();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.timetableview3);
        
		centermainline=(LinearLayout)findViewById(R.id.centermainline);		
		mainlinear = (LinearLayout) findViewById(R.id.mainlinear);
		yline = (LinearLayout) findViewById(R.id.yline);
		col1 = (LinearLayout) findViewById(R.id.col1);
		col2 = (LinearLayout) findViewById(R.id.col2);
		col3 = (LinearLayout) findViewById(R.id.col3);
		col4 = (LinearLayout) findViewById(R.id.col4);
		col5 = (LinearLayout) findViewById(R.id.col5);
		col6 = (LinearLayout) findViewById(R.id.col6);
		
		backbutton=(Button)findViewById(R.id.backbutton);
		homebutton=(Button)findViewById(R.id.homebutton);
		
		scr1=(ScrollView)findViewById(R.id.scr1);
		mylistview=(ListView)findViewById(R.id.mlist);
		
		// container and centermainline3 refer to the same view. container is the one the handler
		// draws into the saved image.
		container=(LinearLayout)findViewById(R.id.centermainline3);
		centermainline2=(LinearLayout)findViewById(R.id.centermainline2);
        centermainline3=(LinearLayout)findViewById(R.id.centermainline3);
        
        text1011 = (TextView) findViewById(R.id.text1011);
        text1012 = (TextView) findViewById(R.id.text1022);
        text1013 = (TextView) findViewById(R.id.text1033);
        text1014 = (TextView) findViewById(R.id.text1044);
        text1015 = (TextView) findViewById(R.id.text1055);
        text1056 = (TextView) findViewById(R.id.text1056);
        
        // Each day header is a day label from resources, a newline, then getCurWeek's MMdd split
        // into "MM/dd" (first two characters, a slash, last two characters).
        text1011.setText(getText(R.string.sub3_string1).toString()+"\n"+getCurWeek(1).substring(0,2)+"/"+getCurWeek(1).substring(2,4));
        text1012.setText(getText(R.string.sub3_string2).toString()+"\n"+getCurWeek(2).substring(0,2)+"/"+getCurWeek(2).substring(2,4));
        text1013.setText(getText(R.string.sub3_string3).toString()+"\n"+getCurWeek(3).substring(0,2)+"/"+getCurWeek(3).substring(2,4));
        text1014.setText(getText(R.string.sub3_string4).toString()+"\n"+getCurWeek(4).substring(0,2)+"/"+getCurWeek(4).substring(2,4));
        text1015.setText(getText(R.string.sub3_string5).toString()+"\n"+getCurWeek(5).substring(0,2)+"/"+getCurWeek(5).substring(2,4));
        text1056.setText(getText(R.string.sub3_string6).toString()+"\n"+getCurWeek(6).substring(0,2)+"/"+getCurWeek(6).substring(2,4));
         
        
        text001 = (TextView) findViewById(R.id.text001);
        text002 = (TextView) findViewById(R.id.text002);
        text003 = (TextView) findViewById(R.id.text003);
        text004 = (TextView) findViewById(R.id.text004);
        text005 = (TextView) findViewById(R.id.text005);
        text006 = (TextView) findViewById(R.id.text006);
        text007 = (TextView) findViewById(R.id.text007);
        text008 = (TextView) findViewById(R.id.text008);
        text009 = (TextView) findViewById(R.id.text009);
        text010 = (TextView) findViewById(R.id.text010);
        text011 = (TextView) findViewById(R.id.text011);
        text012 = (TextView) findViewById(R.id.text012);
        text013 = (TextView) findViewById(R.id.text013);
        text014 = (TextView) findViewById(R.id.text014);
        text015 = (TextView) findViewById(R.id.text015);
        text016 = (TextView) findViewById(R.id.text016);
        
        text101 = (TextView) findViewById(R.id.text101);
        text102 = (TextView) findViewById(R.id.text102);
        text103 = (TextView) findViewById(R.id.text103);
        text104 = (TextView) findViewById(R.id.text104);

        text105 = (TextView) findViewById(R.id.text105);
        text106 = (TextView) findViewById(R.id.text106);
        text107 = (TextView) findViewById(R.id.text107);
        text108 = (TextView) findViewById(R.id.text108);

        text109 = (TextView) findViewById(R.id.text109);
        text110 = (TextView) findViewById(R.id.text110);
        text111 = (TextView) findViewById(R.id.text111);
       
        // Hour labels for the rows, from period 0 at 08:00 to period 15 at 23:00. They match the
        // grid's scale of 10 units per hour, which starts at 80 (08:00).
        text001.setText("0"+getText(R.string.chmsg_str62).toString()+"\n08:00");
        text002.setText("1"+getText(R.string.chmsg_str62).toString()+"\n09:00");
        text003.setText("2"+getText(R.string.chmsg_str62).toString()+"\n10:00");
        text004.setText("3"+getText(R.string.chmsg_str62).toString()+"\n11:00");
        text005.setText("4"+getText(R.string.chmsg_str62).toString()+"\n12:00");
        text006.setText("5"+getText(R.string.chmsg_str62).toString()+"\n13:00");
        text007.setText("6"+getText(R.string.chmsg_str62).toString()+"\n14:00");
        text008.setText("7"+getText(R.string.chmsg_str62).toString()+"\n15:00");
        text009.setText("8"+getText(R.string.chmsg_str62).toString()+"\n16:00");
        text010.setText("9"+getText(R.string.chmsg_str62).toString()+"\n17:00");
        text011.setText("10"+getText(R.string.chmsg_str62).toString()+"\n18:00");
        text012.setText("11"+getText(R.string.chmsg_str62).toString()+"\n19:00");
        text013.setText("12"+getText(R.string.chmsg_str62).toString()+"\n20:00");
        text014.setText("13"+getText(R.string.chmsg_str62).toString()+"\n21:00");
        text015.setText("14"+getText(R.string.chmsg_str62).toString()+"\n22:00");
        text016.setText("15"+getText(R.string.chmsg_str62).toString()+"\n23:00");
       
        
        // A second label column with fixed lettered period start times. text104 shows only a time,
        // with no period letter.
        text101.setText("Z교시\n08:10");
        text102.setText("A교시\n09:30");
        text103.setText("B교시\n11:00");
        text104.setText("12:30\n");
 
        text105.setText("C교시\n13:30");
        text106.setText("D교시\n15:00");
        text107.setText("E교시\n16:30");
        text108.setText("F교시\n18:00");

        text109.setText("G교시\n19:30");
        text110.setText("H교시\n21:00");
        text111.setText("I교시\n22:30");
        
        bthandler=new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
            	// Removes any other queued messages with what 0, so messages already waiting do
            	// not each trigger another capture.
            	bthandler.removeMessages(0);
            	
            	container.setDrawingCacheEnabled(true);
            	container.buildDrawingCache(true);
            	// RGB_565 has no alpha channel and uses 2 bytes per pixel. The size comes from the
            	// last measure pass, so container must have been measured; a zero width or height
            	// makes createBitmap throw.
            	Bitmap captureView = Bitmap.createBitmap(container.getMeasuredWidth(),container.getMeasuredHeight(), Bitmap.Config.RGB_565);
            	
        	     Canvas canvas = new Canvas(captureView);
        	     container.draw(canvas);
        	     
	        	FileOutputStream fos = null;
	        	try {
	        		// Always writes to the same file name at the root of external storage, so each
	        		// capture overwrites the previous one.
	        		fos = new  FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/xidtimetable.jpeg");
	        		Log.e("fos", "fosss");
	        		if(captureView!=null)
        			{
	        			Log.e("fos", "capt");
        			}
        			else
        			{
        				Log.e("fos", "captnull");
        			}
	        		// Quality 100 is the highest JPEG quality setting, trading file size for fewer
	        		// artifacts.
	        		captureView.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        	} catch (FileNotFoundException e) {
	        		e.printStackTrace();
	        	}      	
            }
        };       
        
        backbutton.setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
              // Closes this screen and returns to the one underneath.
              finish();
           }
        });
        
        homebutton.setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
        	   // Toggles the view. In grid mode centermainline2 is shown and the button offers the
        	   // other mode's label; in list mode centermainline3 is shown. Both the static
        	   // viewstyle and the visibilities change together, so they stay consistent.
        	   if(viewstyle.equals("grid"))
        	   {
        		   viewstyle="list";
        		   homebutton.setText(getText(R.string.chmsg_str64).toString());
        		   centermainline2.setVisibility(View.GONE);
        		   centermainline3.setVisibility(View.VISIBLE);
        	   }
        	   else
        	   {
        		   viewstyle="grid";
        		   homebutton.setText(getText(R.string.chmsg_str65).toString());
        		   centermainline2.setVisibility(View.VISIBLE);
        		   centermainline3.setVisibility(View.GONE);
        	   }
           }
        });
		// The view chosen on an earlier visit: the layout opens with centermainline3.
		if(viewstyle.equals("grid"))
		{
			homebutton.setText(getText(R.string.chmsg_str65).toString());
			centermainline2.setVisibility(View.VISIBLE);
			centermainline3.setVisibility(View.GONE);
		}
		// Must exist before listshowtimetable runs, because onSuccess calls shinc.sdecrypt.
		shinc = new kisa();	
		// startchk is static, so it is reset here; otherwise a 1 left by an earlier instance would
		// stop this one from ever fetching.
		startchk=0;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// Focus can change many times, for example when a dialog opens. Waiting for focus also
    	// means the layout has run, so col1.getHeight() used by addsay/addtime is no longer zero.
    	if(startchk==0)
    	{
    		Log.e("col1",Integer.toString(col1.getHeight()));
    		
    		listshowtimetable();
    		startchk=1;
    	}
    	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
   	public void onResume() {
   	    super.onResume();
   	}
    
    // 이번 주의 해당 요일(1=월 ... 6=토, 7=일) 날짜를 MMdd 형식으로 구한다
    public static String getCurWeek(int checkWeek) {
        // "MMdd" gives a zero-padded month and day, always four characters, which is what
        // onCreate's substrings and the session date comparison expect.
        SimpleDateFormat date = new SimpleDateFormat("MMdd");
        Calendar cal = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves to that weekday within the Calendar's current week, and where
        // a week begins depends on the default locale. Any other checkWeek value leaves today's
        // date.
        switch (checkWeek) {
        case 1:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                break;
        case 2:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                break;
        case 3:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                break;
        case 4:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                break;
        case 5:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                break;
        case 6:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
        case 7:
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                break;
        }
		return date.format(cal.getTime());

    }
    

    public void listshowtimetable(){
    	// no_internet returns true when there is no connection, so this returns early when
    	// offline.
    	if(Xidstory_main.psokchk.equals("1")) return ;
    	else if(no_internet()) return;//네트워크가 없으면 종료시킨다
    	
    	// Builds the base server URL; the timetable endpoint name is appended next.
    	String urlname=Xidstory_main.MainURL(getApplicationContext(),"");//서버로 전송을 위해 설정값을 생성
		urlname+="timetable";
		// When studentgubun is 2, the URL is rebuilt from the base with the professor endpoint,
		// replacing the student one.
		if (Xidstory_main.studentgubun==2)	urlname=Xidstory_main.MainURL(getApplicationContext(),"")+"timetable_for_professor";
		
    	AsyncHttpClient client = new AsyncHttpClient();

    	// Shares the main screen's cookie store, so the request carries the same session cookies.
    	client.setCookieStore(Xidstory_main.myCookieStoremain);
    	// Timeout is 25000 ms. If it runs out, onFailure is called.
    	client.setTimeout(25000);
    	// The request is posted with no parameters. The library delivers callbacks to the thread
    	// that made the request, here the main thread, so they can update views directly.
    	client.post(urlname,null,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String decdata = "";
                // A null body leaves decdata empty, which is then handled like an empty decryption
                // result.
                if(response != null){
                	try {
						decdata = shinc.sdecrypt(new String(response));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
                			    	
                }
                // For an empty result, the toast is shown, then new JSONObject("") throws, the
                // catch only logs it, and the list and grid are left as they were.
                if(decdata.equals("")) toastshow(getText(R.string.all_message1).toString());
                Log.e("timetable",decdata);
                
                try {	   
                	JSONObject json = new JSONObject(decdata);
                	// The status string sits at xidedu.xmsg. getJSONObject and getString throw
                	// JSONException if either key is missing.
                	String xmsg=json.getJSONObject("xidedu").getString("xmsg");
                	
                	// A new list for each response, so rows from an earlier response never remain.
                	m_orders = new ArrayList<Feed>(1);   
	                if(m_orders!=null){
	                	m_orders.clear();
	                }
	                
	                
	                // On "NoLogin", the login screen opens at most once every 10 seconds, tracked
	                // through the shared Xidstory_main.logouttime. Processing then continues, and
	                // since xmsg is not "Ok", an empty list is shown.
	                if (xmsg.equals("NoLogin") && (System.currentTimeMillis()-Xidstory_main.logouttime)>10000) {
	             	   	Xidstory_main.logouttime=System.currentTimeMillis();
	             	   	Intent preintent= new Intent(getApplicationContext(), loginActivity.class);
	             	   	preintent.putExtra("mode", "prelogin");
	             	   	startActivity(preintent);
	                }
                        
	                
	                if(xmsg.equals("Ok")){
	                	JSONArray json_menu=json.getJSONArray("rollbook");
	                	
	                	int totalchk=json_menu.length();
	                	
	                	// The table is dropped and recreated, so it holds only this response's
	                	// sessions for the current week.
	                	SQLiteDatabase db2=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
						db2.execSQL("drop table if exists newtimetable");	
						db2.execSQL("create table if not exists newtimetable("+ "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sugang_code TEXT," +
		                		"sugang_name TEXT," + "professor_name TEXT," + "class_room TEXT,"+"sugang_string_time TEXT," +"sugang_starttime TEXT,"+
		                		"sugang_endtime TEXT,"+"sugang_sub_code TEXT,"+"day TEXT);");
						
	                	// i is the day index 1–6. It is compared with getCurWeek(i), stored in the
	                	// day column, and later picks col1–col6.
	                	for(int i=1;i<7;i++){ //요일별로 넣는다
	                		String tweekstr="";

	                		if(i==1)tweekstr=getText(R.string.timetable_string1).toString();
	                		if(i==2)tweekstr=getText(R.string.timetable_string2).toString();
	                		if(i==3)tweekstr=getText(R.string.timetable_string3).toString();
	                		if(i==4)tweekstr=getText(R.string.timetable_string4).toString();
	                		if(i==5)tweekstr=getText(R.string.timetable_string5).toString();
	                		if(i==6)tweekstr=getText(R.string.timetable_string6).toString();
	                		if(i==7)tweekstr=getText(R.string.timetable_string7).toString();
	                		
	                		// Per-day state, reset for each i. lastweekstr marks the first row of
	                		// a day; lastsub_code, lastendtime and subcode group back-to-back
	                		// sessions into one grid block.
	                		String lastweekstr="";
	                		String lastsub_code="";
	                		int lastendtime=0;
	                		int subcode=0;
	                		for(int j=0;j<totalchk;j++){ //과목을 돌린다
	                			// Each course may carry numbered sessions sugang_order_k_date for
	                			// k from 1 to 19. Numbers with no date key are skipped.
	                			for(int k=1;k<20;k++){ //한과목에 맞춰 수업이 있다면 하루에 추가한다
									if(json_menu.getJSONObject(j).has("sugang_order_"+Integer.toString(k)+"_date")){
										String basestime=json_menu.getJSONObject(j).getString("sugang_starttime"); //시작 시간
                				        String baseetime =json_menu.getJSONObject(j).getString("sugang_endtime"); //종료 시간
                				        String baseroom =json_menu.getJSONObject(j).getString("class_room"); //원래 강의실
                				        String orderdate = json_menu.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_date"); //수업일
                				        String modifydate = json_menu.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_modify_date"); //보강일
                				        String stime = json_menu.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_modify_stime"); //수업수정시작시간
                				        String etime = json_menu.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_modify_etime"); //수업수정종료시간
                				        String room = json_menu.getJSONObject(j).getString("sugang_order_"+Integer.toString(k)+"_modify_room");//수업수정 강의실
                				        // "00000000" means the session was not moved. Otherwise
                				        // characters 4–8 of the moved date are used as MMdd, so
                				        // the moved date must hold month and day in those
                				        // positions.
                				        if(!modifydate.equals("00000000")) 	orderdate=modifydate.substring(4, 8);
                				        // "0000" means the session time was not changed, so the
                				        // course's base start or end time is used instead.
                				        if(stime.equals("0000")) stime=basestime;
                				        if(etime.equals("0000")) etime=baseetime;
                				        // org.json's getString returns the text "null" for a JSON
                				        // null, so both forms fall back to the course's base room.
                				        if(room==null || room.equals("null")) room=baseroom;
                				        
                				        // Only sessions dated on day i of the current week are
                				        // kept. Sessions in other weeks are skipped on every pass.
                				        if(orderdate.equals(getCurWeek(i))){
                				        	String chk;
                				        	// chk is "1" for the first row added for a day, which
                				        	// shows the day label in the list, and "2" for the
                				        	// rows after it.
                				        	if(tweekstr.equals(lastweekstr)){
                				        		chk="2";
                				        	} else{
                				        		chk="1";
                				        		lastweekstr=tweekstr;
                				        	}
                				        	String findsubcode=json_menu.getJSONObject(j).getString("sugang_code"); //수강 코드
                				        	// Example: "AB-12-03-1" splits into four parts, so
                				        	// findsubcode becomes "03" and notsubinfoname becomes
                				        	// "AB-12-03" (every part but the last). A code with no
                				        	// "-" leaves both as the whole code. The loop body
                				        	// runs at most once because of the break.
                				        	final String[] codeParts= findsubcode.split("-"); 
                				        	String notsubinfoname=findsubcode;
                				        	if(codeParts.length>=4) findsubcode=codeParts[2];
                				        	for(int find1=0;find1<codeParts.length;find1++){ // 마지막 부분을 뺀 코드
                				        		if(codeParts.length!=0){
                				        			notsubinfoname=codeParts[0];
                				        			
                				        			for(int partIndex=1;partIndex<codeParts.length-1;partIndex++){
	                				        			notsubinfoname+="-"+codeParts[partIndex];
	                				        		}
                				        		}
                				        		break;
                				        	} 
                				        	
                				        	// Times in minutes since midnight, for example "0930"
                				        	// gives 9*60+30 = 570. The start is only computed when
                				        	// etime has more than three characters; otherwise it
                				        	// stays 0.
                				        	int starttime=0;
                				        	int endtime=0;
                				        	if(etime.length()>3){
                				         		starttime= (Integer.parseInt(stime.substring(0,2))*60)+ Integer.parseInt(stime.substring(2,4));
                				         		}
                				        	endtime= (Integer.parseInt(etime.substring(0,2))*60)+ Integer.parseInt(etime.substring(2,4));
	                						
	                						// A new course bumps subcode. The same course keeps
	                						// its subcode unless its start is more than 20 minutes
	                						// from the previous kept session's end. Example:
	                						// 0900–0950 then 1000–1050 gives 600−590 = 10, so both
	                						// rows share one sub code and later merge into one
	                						// block.
	                						if(!lastsub_code.equals(notsubinfoname)){  //과목이 다르면 이전 정보만 변경
	                							subcode++;
	                							lastsub_code=notsubinfoname;
	                						}
	                						else{
	                							int delaytime=starttime-lastendtime;
	                							Log.e("int",Integer.toString(delaytime));
	                							if(Math.abs(delaytime)>20) subcode++; //같은 부분이면 20분 이상 차이가 나면 별도의 부분
	                						}	
	                						
	                						// The block key is the course code without its last
	                						// part plus the day's counter, for example "AB-12-03"
	                						// + "1".
	                						String sub_code=notsubinfoname+Integer.toString(subcode);
	                						
                				        	
                				        	// A parameterized insert, so quotes inside JSON values
                				        	// cannot break the SQL. The day is stored as the text
                				        	// "1" to "6".
                				        	String sqltimetable3="insert into newtimetable("+ "sugang_code," + "sugang_name," + "professor_name," + "class_room,"
                	                				+"sugang_string_time," + "sugang_starttime," + "sugang_endtime,"+"sugang_sub_code,"+"day ) values(?,?,?,?,?,?,?,?,?);";
				                        	Log.e("sql",sqltimetable3);
				                        	db2.execSQL(sqltimetable3, new Object[]{
				                        			json_menu.getJSONObject(j).getString("sugang_code"),
				                        			json_menu.getJSONObject(j).getString("sugang_name"),
				                        			json_menu.getJSONObject(j).getString("professor_name"),
				                        			room,
				                        			json_menu.getJSONObject(j).getString("sugang_string_time"),
				                        			stime, etime, sub_code, Integer.toString(i)}); //DB에 추가한다.
	                						
	                						// The shown name is the course name plus the section
	                						// part; lastweekstr holds the current day's label
	                						// at this point.
	                						Feed feed =new Feed(json_menu.getJSONObject(j).getString("sugang_name")+"("+ //과목명+ 분반
	                								findsubcode+getText(R.string.main_string1).toString()+")"
					                			    		, stime, etime,room, json_menu.getJSONObject(j).getString("professor_name")
					                			    		, lastweekstr, chk);
					                        // Saved after the row is added, so the next session's
					                        // gap is measured from this session's end, whichever
					                        // course it belongs to.
					                        m_orders.add( feed ); //정보를 추가해준다
					                        lastendtime=endtime;
                				        }
									}
	                			}
	                		}	
	                	}
	                	// Closed here because timetable_refresh opens its own connection to the
	                	// same database.
	                	db2.close();
	                	timetable_refresh();
	                }
	                
	                if(m_orders!=null){          
	                	// The adapter is built only after the list is filled. For any reply other
	                	// than "Ok", the list is empty and the list view is cleared.
	                	m_adapter = new FeedAdapter(getApplicationContext(),
		        					R.layout.sub2item, m_orders);

	                	mylistview.setDividerHeight(1);
	                	mylistview.setAdapter(m_adapter);  	
	                	m_adapter.notifyDataSetChanged(); 
	                }
                    
	                } catch (JSONException e) {
						// Missing keys, malformed JSON or an empty decryption are only logged; the
						// screen keeps whatever it showed before.
						Log.e("shin", e.getMessage());
					}
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            // On a network or HTTP error, the user is told and the screen closes, so no
            // half-filled timetable is left open.
            toastshow(getText(R.string.all_message2).toString());
            finish();
            }
            
        	});
    }
    /**
     * Draws the grid from newtimetable. For each day, every sub code group becomes one block
     * placed on a 0–240 unit scale, where 10 units are one hour, so 80 is 08:00 and 240 is 24:00.
     */
    public void timetable_refresh(){
    	SQLiteDatabase db2;
    	db2=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
    	// Makes sure the table exists so the queries below do not fail when it was never created.
    	db2.execSQL("create table if not exists newtimetable("+ "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sugang_code TEXT," +
        		"sugang_name TEXT," + "professor_name TEXT," + "class_room TEXT,"+"sugang_string_time TEXT," +"sugang_starttime TEXT,"+
        		"sugang_endtime TEXT,"+"sugang_sub_code TEXT,"+"day TEXT);");
    	
	    Cursor resultColumns;
    	
	    // Tracks the earliest block start across all days. It starts at 240, the bottom of the
	    // grid.
	    int yachk=240;

		for(int i=1;i<7;i++){		
			// One row per sub code for day i. Start times are zero-padded HHmm text, so sorting
			// the text gives time order.
			resultColumns=db2.rawQuery("select sugang_sub_code from newtimetable where day='"+Integer.toString(i)+"' group by sugang_sub_code " +
	        		" order by sugang_starttime", null);
			resultColumns.moveToFirst();
			
			// Bottom of the last block drawn in this column. It starts at 80, the top of the grid
			// at 08:00.
			int nowtimecnt=80;
			Log.e("1cnt",Integer.toString(resultColumns.getCount()));		
			for(int j=0;j<resultColumns.getCount();j++){
				 // min and max span a merged group from its first start to its last end. Name,
				 // professor and room come from one row of the group.
				 Cursor resultColumns2=db2.rawQuery("select sugang_code,sugang_name,professor_name," +
			        		"class_room,min(sugang_starttime),max(sugang_endtime),sugang_sub_code " +
			        		" from newtimetable where sugang_sub_code=? and day=? group by sugang_sub_code",
			        		new String[]{resultColumns.getString(0), Integer.toString(i)});
				 resultColumns2.moveToFirst();
				 
				if(resultColumns2.getCount()!=0){
					 Log.e("sugang_sub_code",resultColumns2.getString(6));
					 
					// Converts HHmm to grid units as hours*10 + (int)((minutes/10)*1.67). For
					// 13:30 that is 130 + (int)(3*1.67) = 135; for 09:50 it is 90 + (int)8.35 =
					// 98. Minutes below ten add nothing.
					int starttime=(Integer.parseInt(resultColumns2.getString(4).substring(0,2))*10)+
							(int) ((Integer.parseInt(resultColumns2.getString(4).substring(2,4))/10)*1.67);
					int endtime= (Integer.parseInt(resultColumns2.getString(5).substring(0,2))*10)+
							(int) ((Integer.parseInt(resultColumns2.getString(5).substring(2,4))/10)*1.67);
					if(yachk>=starttime) yachk=starttime;
					
					// A block that starts before the previous one ends is skipped entirely, so
					// overlapping classes never stack.
					if(nowtimecnt<=starttime){
						addsay(i, starttime-nowtimecnt);
						// The text shown in the dialog when a block is tapped: name, HH:mm–HH:mm
						// time range, professor and room.
						String sangtext=getText(R.string.sub3_string10).toString()+" : "+resultColumns2.getString(1)+
	                			"\n"+getText(R.string.sub3_string11).toString()+" : "+resultColumns2.getString(4).substring(0,2)+":"+
	                			resultColumns2.getString(4).substring(2,4)+"~"+resultColumns2.getString(5).substring(0,2)+":"+
	                			resultColumns2.getString(5).substring(2,4)+"\n"+
	                			
	                			getText(R.string.chmsg_str63).toString()+" : "+resultColumns2.getString(2)+
	                			"\n"+getText(R.string.sub3_string12).toString()+" : "+resultColumns2.getString(3);
						
						addtime(i, endtime-starttime,
			                resultColumns2.getString(1),
			                resultColumns2.getString(3), sangtext);
						
						nowtimecnt=endtime;
					}
				}
				
				resultColumns2.close();
				resultColumns.moveToNext();		
			}
			resultColumns.close();
			// Fills the column down to 24:00. For example, a last end of 180 adds a spacer of 60
			// units.
			addsay(i,240-nowtimecnt);
		}

		db2.close();
		Log.e("yachk",Integer.toString(yachk));
		// Scrolls to the bottom when the earliest class starts after 15:00 (unit 150). With no
		// classes at all, yachk stays 240, so the view also scrolls down.
		if(yachk>150) scr1.fullScroll(ScrollView.FOCUS_DOWN);
    }
    
	/**
	 * Divides pixels by densityDpi/160. For example, 100 px at 320 dpi is 100 / 2 = 50 dp.
	 */
	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
    }
	
	/**
	 * Appends an empty spacer of cnt grid units to day column 1–6. Callers pass the gap before a
	 * block or the remaining space after the last one.
	 */
	public void addsay(int day,int cnt){
		LinearLayout col = null;
		Log.e("addsay",Integer.toString(day)+":"+Integer.toString(cnt));
		switch(day){
			case 1:
				col = col1;
				break;
			case 2:
				col = col2;
				break;
			case 3:
				col = col3;
				break;
			case 4:
				col = col4;
				break;
			case 5:
				col = col5;
				break;
			case 6:
				col = col6;
				break;
		}
		
		// 160 units (08:00 to 24:00) fill col1's height. For example, a 1600 px column gives 10 px
		// per unit, so one hour (10 units) is 100 px. The result is truncated to whole pixels.
		int colheight=col1.getHeight();
		int blockheight= (int) ((colheight/160f)*cnt);
		Log.e("height",Integer.toString(colheight));
		Log.e("cnt",Integer.toString(blockheight));
		
		// Days outside 1–6 leave col null and add nothing.
		if( day<=6 && day>=1){
			LinearLayout.LayoutParams LLParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blockheight);
			LinearLayout spacer=new LinearLayout(this);
			spacer.setOrientation(LinearLayout.VERTICAL);
			
			spacer.setLayoutParams(LLParams1);
	    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
	    		spacer.setBackgroundDrawable(getResources().getDrawable(R.drawable.time0));
	    	}
	    	else{
	    		spacer.setBackground(getResources().getDrawable(R.drawable.time0));
	    	}
			
			// A zero gap adds no view, so blocks that touch leave no empty spacer between them.
			if(cnt!=0) col.addView(spacer);
		}
	}
	
	/**
	 * Adds one coloured block of cnt grid units to a day column, showing the course name and room.
	 * Tapping either line opens a dialog with sangtext.
	 */
	public void addtime(int day,int cnt,String info,String roomnum,String sangtext){
		LinearLayout col = null;
		
		// Moves to the next colour before use, wrapping from 15 back to 1, so the first block ever
		// drawn gets colour 1.
		imgsun++;
		if(imgsun>15) imgsun=1;
		Log.e("addtime",Integer.toString(day)+":"+Integer.toString(cnt)+":"+info+":"+roomnum);
		int colheight=col1.getHeight();
		int blockheight= (int) ((colheight/160f)*cnt);
		
		Log.e("cnt",Integer.toString(blockheight));
		
		switch(day){  //들어갈 요일을 선택한다
			case 1:
				col = col1;
				break;
			case 2:
				col = col2;
				break;
			case 3:
				col = col3;
				break;
			case 4:
				col = col4;
				break;
			case 5:
				col = col5;
				break;
			case 6:
				col = col6;
				break;
		}
		
		if( day<=6 && day>=1){
			// Both text views have weight 1, so the name and the room split the block's height
			// evenly.
			LinearLayout.LayoutParams LLParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
			
			final TextView tv  = new TextView(this);
			tv.setLayoutParams(LLParams1);
			
			// The name sits at the bottom of the upper half and the room at the top of the lower
			// half, so the two lines meet at the block's centre.
			tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM );
			
			tv.setText(info);
			
			tv.setTextColor(Color.parseColor("#000000"));
			
			tv.setTextSize(11);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setOnClickListener(new View.OnClickListener(){
	            public void onClick(View view){

	              getText(R.string.all_message23).toString();
	              new AlertDialog.Builder(timetable3.this)
	              .setTitle(getText(R.string.main_menu6).toString())
	              .setMessage(sangtext)
	              .setIcon(R.drawable.icon)
	              .setPositiveButton(getText(R.string.main_string6).toString(), new DialogInterface.OnClickListener() {
	                // The button only closes the dialog.
	                public void onClick(DialogInterface dialog, int which) {
	                }
	              })
	              .show();
	            }
	          });	
			 
			LinearLayout.LayoutParams LLParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
			
			TextView tv2  = new TextView(this);
			tv2.setLayoutParams(LLParams2);
			
			tv2.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP );
			tv2.setText(roomnum);
			
			// The same imgsun value picks the room text colour here and the time1–time15
			// background below, so each block's text colour and background stay paired.
			switch(imgsun){
				case 1:
					tv2.setTextColor(Color.parseColor("#9B2D2A"));
					break;
				case 2:
					tv2.setTextColor(Color.parseColor("#498113"));
					break;
				case 3:
					tv2.setTextColor(Color.parseColor("#2D4D91"));
					break;
				case 4:
					tv2.setTextColor(Color.parseColor("#A15329"));
					break;
				case 5:
					tv2.setTextColor(Color.parseColor("#3D853D"));
					break;
				case 6:
					tv2.setTextColor(Color.parseColor("#5046A4"));
					break;
				case 7:
					tv2.setTextColor(Color.parseColor("#C0943A"));
					break;
				case 8:
					tv2.setTextColor(Color.parseColor("#1C7958"));
					break;
				case 9:
					tv2.setTextColor(Color.parseColor("#583881"));
					break;
				case 10:
					tv2.setTextColor(Color.parseColor("#B8A334"));
					break;
				case 11:
					tv2.setTextColor(Color.parseColor("#2B939D"));
					break;
				case 12:
					tv2.setTextColor(Color.parseColor("#8F469A"));
					break;
				case 13:
					tv2.setTextColor(Color.parseColor("#839F2B"));
					break;
				case 14:
					tv2.setTextColor(Color.parseColor("#2B658B"));
					break;
				case 15:
					tv2.setTextColor(Color.parseColor("#6F6F6F"));
					break;
			}
			
			tv2.setTextSize(10);
			// Long room names are cut to one line instead of growing the block.
			tv2.setSingleLine(true);//한줄이상 넘어갈 경우 ...으로 표시해준다.
			
			tv2.setOnClickListener(new View.OnClickListener(){
	            public void onClick(View view){

	              getText(R.string.all_message23).toString();
	              new AlertDialog.Builder(timetable3.this)
	              .setTitle(getText(R.string.main_menu6).toString())
	              .setMessage(sangtext)
	              .setIcon(R.drawable.icon)
	              .setPositiveButton(getText(R.string.main_string6).toString(), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                }
	              })
	              .show();
	            }
	          });	     
			
	    	// A fixed height from the grid scale, so the block's position in the column matches
	    	// its time.
	    	LinearLayout.LayoutParams LLParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blockheight);
			LinearLayout block=new LinearLayout(this);
			block.setOrientation(LinearLayout.VERTICAL);
			
			block.setLayoutParams(LLParams3);
			
			switch(imgsun){
				case 1:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time1));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time1));
			    	}
					break;
				case 2:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time2));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time2));
			    	}
					break;
				case 3:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time3));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time3));
			    	}
					break;
				case 4:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time4));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time4));
			    	}
					break;
				case 5:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time5));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time5));
			    	}
					break;
				case 6:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time6));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time6));
			    	}
					break;
				case 7:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time7));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time7));
			    	}
					break;
				case 8:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time8));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time8));
			    	}
					break;
				case 9:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time9));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time9));
			    	}
					break;
				case 10:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time10));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time10));
			    	}
					break;
				case 11:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time11));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time11));
			    	}
					break;
				case 12:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time12));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time12));
			    	}
					break;
				case 13:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time13));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time13));
			    	}
					break;
				case 14:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time14));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time14));
			    	}
					break;
				case 15:
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			    		block.setBackgroundDrawable(getResources().getDrawable(R.drawable.time15));
			    	}
			    	else{
			    		block.setBackground(getResources().getDrawable(R.drawable.time15));
			    	}
					break;
			}
			
			block.addView(tv);
			block.addView(tv2);		
				
			col.addView(block);	
		}
		
		
	}
	// HHmm 을 "AM/PM hh:mm" 형식으로 바꾼다
	public String timechange(String indata){
		String result="";
		
		String hh=indata.substring(0, 2);
		String mm=indata.substring(2, 4);
		
		if (Integer.parseInt(hh)<12){
			result="AM "+hh+":"+mm;
		}
		else if(Integer.parseInt(hh)==12){
			result="PM "+12+":"+mm;
		}
		else{
			if(Integer.parseInt(hh)-12<10) result="PM 0"+Integer.toString(Integer.parseInt(hh)-12)+":"+mm;
			else result="PM "+Integer.toString(Integer.parseInt(hh)-12)+":"+mm;	
		}
		return result;
	}
	/**
	 * Returns true only when neither the mobile nor the Wi-Fi network is connected, and
	 * shows a toast in that case. Any exception returns false, so the caller goes on as if online.
	 */
	public boolean no_internet(){ //네트워크 연결 상태를 검사한다.
    	try{
    		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    			
    		// When the device reports no mobile network entry, only Wi-Fi decides the result.
    		if((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null))
    		{
	    		if ( (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED))
	    		{
	    			return false;
	    		}
	    	
		    	else if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED))
		    	{
		    		return false;
		    	}
		    	else{
		    		toastshow(getText(R.string.chmsg_str4).toString());
		    		return true;
		    	}
    		}
    		else
    		{
    			if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED))
		    	{
		    		return false;
		    	}
		    	else{
		    		toastshow(getText(R.string.chmsg_str4).toString());
		    		return true;
		    	}
    		}
    	}
    	catch(Exception e){
    		return false;
    	}
    	
	}
	/**
	 * One row of the list: course label, HHmm start and end, room, professor, day label and tchk.
	 * tchk decides how FeedAdapter draws the day label.
	 */
	class Feed{
        private String tname;
        private String tstime; //시작시간
        private String tetime; //종료 시간
        private String troom;
        private String tpname;
        private String tweek;
        private String tchk;


        public Feed(String tname,String tstime,String tetime,String troom,String tpname,String tweek,String tchk){  
        	this.tname=tname;
        	this.tstime=tstime;
        	this.tetime=tetime;
        	this.troom=troom;
        	this.tpname=tpname;
        	this.tweek= tweek;
        	this.tchk=tchk;
        }
        public String gettname(){
        	return tname;
        }
        public String gettstime(){
        	return tstime;
        }
        public String gettetime(){
        	return tetime;
        }
        public String gettroom(){
        	return troom;
        }
        public String gettpname(){
        	return tpname;
        }
        public String getweek(){
        	return tweek;
        }
        public String getchk(){
        	return tchk;
        }
        
        public void settname(String str){
        	tname=str;
        }
        public void settstime(String str){
        	tstime=str;
        }
        public void settetime(String str){
        	tetime=str;
        }
        public void settroom(String str){
        	troom=str;
        }
        public void settpname(String str){
        	tpname=str;
        }
        public void setweek(String str){
        	tweek= str;
        }
        public void setchk(String str){
        	tchk=str;
        }
    }
	
	/**
	 * Draws Feed rows for the list, using the timetableitem2 row layout for every position.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {
	    private ArrayList<Feed> items;

	    public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
	            super(context, textViewResourceId, items);
	            this.items = items;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	            View v = convertView;
	            // Recycled rows reuse their old view, so every field is set again below to avoid
	            // showing a previous row's values.
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.timetableitem2, null);
	            }
	            Feed o = items.get(position);
	            
	            if (o != null) {
	            	LinearLayout subline=(LinearLayout)v.findViewById(R.id.subline);
	            	
	            	// Rows marked "0" show only the day label; time, room, name and professor are
	            	// left untouched.
	            	if(o.getchk().equals("0")){
	            		TextView week = (TextView) v.findViewById(R.id.wd);
	            		if (week != null) 	week.setText(o.getweek());
	            	}else{
	            		TextView time = (TextView) v.findViewById(R.id.timetext);
	            		TextView room = (TextView) v.findViewById(R.id.roomtext);
	            		TextView subject = (TextView) v.findViewById(R.id.subtext);
	            		TextView pro = (TextView) v.findViewById(R.id.protext);
	            		
	            		TextView week = (TextView) v.findViewById(R.id.wd);
	                   
	            		if (week != null) {
	            			// The first row of a day shows its label. Days whose label matches
	            			// timetable_string1, 3 or 5 use the bg1 background and the others bg2,
	            			// so neighbouring days alternate.
	            			if(o.getchk().equals("1")){
	            				week.setText(o.getweek());
	            				if(o.getweek().equals(getText(R.string.timetable_string1).toString())
	            						 ||o.getweek().equals(getText(R.string.timetable_string3).toString())
	            						 ||o.getweek().equals(getText(R.string.timetable_string5).toString())){
	            					subline.setBackgroundResource(R.drawable.ttb_month_bg1);
	            				}
	            				else{
	            					subline.setBackgroundResource(R.drawable.ttb_month_bg2);
	            				}
	            			}else{
	            				// Later rows of the same day clear the label and use the "_0"
	            				// backgrounds, so the day reads as one group.
	            				week.setText("");
	            				if(o.getweek().equals(getText(R.string.timetable_string1).toString())
	            						 ||o.getweek().equals(getText(R.string.timetable_string3).toString())
	            						 ||o.getweek().equals(getText(R.string.timetable_string5).toString())){
	            					subline.setBackgroundResource(R.drawable.ttb_month_bg1_0);
		            			}
	            				else{
	            					subline.setBackgroundResource(R.drawable.ttb_month_bg2_0);
	            				}
	            			}
	            			
	            		}
	                   
	            		// Shows the range in timechange's format, for example "AM 09:00 - AM
	            		// 09:50".
	            		if (time != null) 	time.setText(timechange(o.gettstime())+" - "+ timechange(o.gettetime()));
	            		
	            		if (room != null) room.setText(o.gettroom());
	            	
	            		if (subject != null) subject.setText(o.gettname());
	            	
	            		if (pro != null) pro.setText(o.gettpname());
	            		
	            		
	            	}      
	            }
	            return v;
	    }   
	}
    
    @Override
	public boolean onTouch(View v, MotionEvent me) {
    	// Returning false leaves the touch event unconsumed, so views still receive their normal
    	// clicks.
    	return false;
	}
}
