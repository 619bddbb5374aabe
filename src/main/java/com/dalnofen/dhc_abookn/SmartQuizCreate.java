/*
 * Lists the user's quiz sets from a remote quiz service and lets the user open, delete, share by
 * QR, or distribute one to a class. Each onResume first posts to /api/memberCheck to refresh the
 * bearer token in Xidstory_main.aitoken and its cookie store. Only after that succeeds does
 * smartquizlist fetch /api/select and fill the ListView through FeedAdapter. A tap imports a quiz
 * set into the local xid_menu database via smartquizget and opens SmartQuiz, and a long press
 * confirms and then calls smartquizdelete, which reloads the list. A row's distribute button
 * chains sendpolicy and pushstart6, two encrypted form posts to the main server keyed by the
 * static rno taken from the launching intent.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartQuizCreate extends Activity {

	/**
	 * m_orders and m_adapter are static, so the latest list and its adapter are shared by every
	 * instance of this activity. Both stay null until the first /api/select succeeds, and the item
	 * listeners check for that before use.
	 */
	static ArrayList<Feed> m_orders;
	static FeedAdapter m_adapter;
    static ListView mylistview;
	static ImageButton backbutton;
	/**
	 * Sent as sugang_week_info_num and built into the push ids. The default "none" makes each row
	 * show only the QR button, and because the field is static, a launch without extras keeps
	 * whatever value an earlier instance left.
	 */
	static String rno="none";
	static Button pbutton;
	static EditText messageedit,sayutext;
	static int bcnt,dcnt;
	static ImageView aniimage;
	static TextView maintext1,maintext2,maintext3,maintext4;
	static String classtime="",classname,classid,policy,timet="";
	static String detail;
	private static final long SCAN_PERIOD = 10 * 1000;
    Handler bthandler;
    Handler handler,handler2,handler3,handler4;
    long fnow;
    SQLiteDatabase db;
    int val=0;
    public int blueclosechk=0;
    public int timegubun=30;
    public int bigroom=0;
    public int bchk=0;
    public short brssi=-100;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private Handler mHandler;
    public final int REQUEST_ENABLE_BT=0;
    static int check103;
    static String dgubun="";
    static AlertDialog adlg;
	static String promacid="",promacname="";
    Bitmap check_round_no=null,check_round_suc=null,check_round_error=null;
	static ArrayList<String> grnoList = new ArrayList<String>();
	static int twochk=0,twocnt=0;
	kisa shinc;
	static String weekinfonum="";
    public static Context arg1;
	static String starttime = "0000";
	static String endtime = "0000";

    static String[] sclasslist;
	/**
	 * Option keys looked up, in order, in a type1 question's "options" object; smartquizget stores
	 * each letter both as ex_num and as ex_memo.
	 */
	public static String[] group={"a","b","c","d","e","f","g"};
	static int backchk=0;
	static String pdid="";
	static String serchmac="",serchmad="";
	static Button statusbtn;
	static String glnum="";
	static int popchk=0;
	static int chdocnt=0;
	static short chkfetch=0;
	static String cmacid="";
	static int cmacchk=0;
	static int anicount=0;
	static int chkchul=0;
	static String[] stimelist=null;
	static String chkswin="";
	static int timechk=0;
	/**
	 * A single Toast shared by toastshow, so a new message replaces the text on screen instead of
	 * queuing another toast.
	 */
	static Toast t=null;

	/**
	 * Creates the Toast on the first call with this activity as context, and after that only swaps
	 * its text before showing it again.
	 */
	public void toastshow(String str){
		if(t==null){
			t=Toast.makeText(this,str, Toast.LENGTH_SHORT);
		}else{
			t.setText(str);
		}
		t.show();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartquizcreate);
        // m_adapter may still be null when these listeners first fire, and both of them return
        // early in that case.
        mylistview=(ListView)findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);
        mylistview.setOnItemLongClickListener(LitemClickListener);

		backbutton = (ImageButton)findViewById(R.id.backbutton);
		pbutton=(Button)findViewById(R.id.pbutton);
		// Opens the quiz-writing screen. When that screen closes, onResume reloads the list, so a
		// newly written quiz appears without extra code here.
		pbutton.setOnClickListener(new View.OnClickListener(){
			@Override
		    public void onClick(View arg0) {
				Intent bbsview=new Intent(getApplicationContext(),SmartQuizWrite.class);
				startActivity(bbsview);
			}
		});

		// shinc encrypts and decrypts the payloads that sendpolicy and pushstart6 exchange with
		// the main server.
		shinc = new kisa();
	
		 backbutton.setOnClickListener(new View.OnClickListener(){
				@Override
			    public void onClick(View arg0) {
					finish();
				}
			});
         

		pbutton.setVisibility(View.VISIBLE);
		pbutton.setEnabled(true);
		 // Only the "rno" extra is read. If extras exist but lack it, getString returns null, and
		 // the rows then fall into the branch that shows the button line.
		 Bundle extras=getIntent().getExtras();
		 if(extras!=null){
			 rno=extras.getString("rno");
		 }
		
    }
	 @Override
	  protected void onDestroy() {
	    super.onDestroy();
	
	  }
	
	 
	 @Override
	  protected void onPause() {
	    super.onPause();
	    
	  }
	    


	/**
	 * Refreshes the session with the quiz service and is the only path that loads the list. It
	 * posts {"params":{"userInfo":{"myInfo":{...}}}} with the user's id and name from
	 * Xidstory_main, authorised by the current aitoken. A non-empty "Bearer" value in the reply
	 * replaces Xidstory_main.aitoken and then calls smartquizlist. A missing key throws
	 * JSONException and an empty one is ignored, so in either case the list is not loaded and
	 * nothing is shown to the user.
	 */
	public void smartquizlogin2(){
		String url = getResources().getString(R.string.aiquizurl)+"/api/memberCheck";
		
			JSONObject myInfo;
			JSONObject userInfo=new JSONObject();
			JSONObject paramsInfo=new JSONObject();
			JSONObject json=new JSONObject();
			
			myInfo=new JSONObject();
			try {
				myInfo.put("site_name",getResources().getString(R.string.sitename));
				myInfo.put("role","PROFFESOR");
				myInfo.put("user_id",Xidstory_main.aixidid);
				myInfo.put("user_nm",Xidstory_main.xidname);
				myInfo.put("time_stamp","1706490951385");
				
				
				userInfo.put("myInfo",myInfo);
				paramsInfo.put("userInfo",userInfo);
				json.put("params",paramsInfo);
				
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		 AsyncHttpClient client1 = new AsyncHttpClient();
			try{
				KeyStore trustStore  = KeyStore.getInstance(KeyStore.getDefaultType());
			        trustStore.load(null, null);
			        MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			        sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
		        // A fresh cookie store is created here and published on Xidstory_main.
		        // smartquizlist and smartquizdelete reuse that same object, so they rely on this
		        // method having run first.
		        Xidstory_main.smartquizcookiestore = new PersistentCookieStore(
		    			getApplicationContext());
					client1.setCookieStore(Xidstory_main.smartquizcookiestore);		
			}catch(Exception e){
				e.printStackTrace();
			}
			client1.setTimeout(25000);

			ByteArrayEntity params=null;
			try {
				params=new ByteArrayEntity(json.toString().getBytes("UTF-8"));			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			client1.setTimeout(25000);
			// This header carries the token held before the call, which is the one this request
			// refreshes.
			client1.addHeader("Authorization","Bearer "+Xidstory_main.aitoken);
			client1.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
			client1.addHeader("Content-Type","application/json;charset=UTF-8");
			Log.e("param",json.toString());
			client1.post(getApplicationContext(), url, params,"application/json",new AsyncHttpResponseHandler() {
		    
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		        String result="";
		        	if(responseBody!=null)
				 {
					 result=new String(responseBody);
				 }
          		try {
					JSONObject jsonObj;
					jsonObj = new JSONObject(result);
					String aitoken= jsonObj.getString("Bearer");
					if(!aitoken.equals("")){
						Xidstory_main.aitoken=aitoken;
						smartquizlist();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		
		    }
		    
		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		        
		    }
		});
	}

	/**
	 * Expects a JSON array whose elements each carry created, quiz_set_id, title and type strings.
	 * Each success builds a new m_orders and a new FeedAdapter and installs them on the list view.
	 */
	public void smartquizlist(){
		String url = getResources().getString(R.string.aiquizurl)+"/api/select";

		AsyncHttpClient client1 = new AsyncHttpClient();
		try{
			KeyStore trustStore  = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			client1.setCookieStore(Xidstory_main.smartquizcookiestore);
		}catch(Exception e){
			e.printStackTrace();
		}
		client1.setTimeout(25000);

		// the list request is sent without a body
		ByteArrayEntity params=null;
		client1.setTimeout(25000);
		client1.addHeader("Authorization","Bearer "+Xidstory_main.aitoken);
		client1.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client1.addHeader("Content-Type","application/json;charset=UTF-8");


		client1.post(getApplicationContext(), url, params,"application/json",new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String result="";
				if(responseBody!=null)
				{
					result=new String(responseBody);
				}
				Log.e("aa",result);

				Feed w;

				m_orders = new ArrayList<Feed>(1);
				if(m_orders != null){
					m_orders.clear();
				}
				try{
					JSONArray jsonary;

					// A reply that is not an array, such as an error object, lands in the catch
					// and is only logged.
					jsonary = new JSONArray(result);
					// Example: [{"created":"c","quiz_set_id":"q1","title":"T","type":"type1"}]
					// yields one Feed, shown with the multiple-choice label. If any element lacks
					// one of the four keys, getString throws before the adapter is swapped, so the
					// list keeps the previous adapter and its old rows.
					for(int i=0;i < jsonary.length();i++){
						String quizcreate=jsonary.getJSONObject(i).getString("created");
						String quizsetid=jsonary.getJSONObject(i).getString("quiz_set_id");
						String quiztitle=jsonary.getJSONObject(i).getString("title");
						String quiztype=jsonary.getJSONObject(i).getString("type");


						w = new Feed(
								quizcreate,quizsetid,quiztitle,quiztype
								);
						m_orders.add(w);
					}

					m_adapter = new FeedAdapter(getApplicationContext(), R.layout.smartquizlistitem,m_orders);
					mylistview.setDividerHeight(0);
					mylistview.setAdapter(m_adapter);
					m_adapter.notifyDataSetChanged();

				}catch(JSONException e){
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pbutton.setEnabled(true);
			}
		});
	}

	/**
	 * Deletes one quiz set by posting {"quiz_set_id":id} to /api/delete, then calls smartquizlist
	 * on any success status regardless of the body, so the list redraws from the server's data. It
	 * is reached only from the long-press dialog's positive button.
	 */
	public void smartquizdelete(String quizsetid){
		String url = getResources().getString(R.string.aiquizurl)+"/api/delete";

		JSONObject myInfo;

		myInfo=new JSONObject();
		try {
			myInfo.put("quiz_set_id",quizsetid);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client1 = new AsyncHttpClient();
		try{
			KeyStore trustStore  = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			client1.setCookieStore(Xidstory_main.smartquizcookiestore);
		}catch(Exception e){
			e.printStackTrace();
		}
		client1.setTimeout(25000);

		ByteArrayEntity params=null;
		try {
			params=new ByteArrayEntity(myInfo.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client1.setTimeout(25000);
		client1.addHeader("Authorization","Bearer "+Xidstory_main.aitoken);
		client1.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client1.addHeader("Content-Type","application/json;charset=UTF-8");

		Log.e("param",myInfo.toString());


		client1.post(getApplicationContext(), url, params,"application/json",new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String result="";
				if(responseBody!=null)
				{
					result=new String(responseBody);
				}
				Log.e("aa",result);
				smartquizlist();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pbutton.setEnabled(true);
			}
		});
	}


	/**
	 * Starts distributing quiz set pm to the class in rno. The policy detail is a fixed
	 * comma-separated prefix with pm appended; for example, pm "Q12" gives
	 * "1,30,90,0,0,0,0,0,0,0,0,0,Q12". That detail is wrapped as the single entry of
	 * weekAttendPolicyList, together with rno and policy "1". The JSON is encrypted with shinc and
	 * sent as form field stuchk to week_attend_policy on the main server, using the main cookie
	 * store.
	 */
	public void sendpolicy(String pm){

		String roltime="1,30,90,0,0,0,0,0,0,0,0,0,"+pm;
		
		JSONArray policylist=new JSONArray();

		JSONObject weekpolicy=new JSONObject();
		JSONObject policyjson=new JSONObject();
		try {

		    weekpolicy.put("sugang_week_info_num",rno);
		    weekpolicy.put("week_attend_policy", "1");
			weekpolicy.put("week_attend_detail", roltime);

		    policylist.put(weekpolicy);
			policyjson.put("weekAttendPolicyList", policylist);


		} catch (JSONException e) {
		e.printStackTrace();
		}
		Log.e("보낸",policyjson.toString());
		String prolist="";
		try {
			prolist=shinc.sencrypt(policyjson.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		String adul=Xidstory_main.MainURL(getApplicationContext(),"")+"week_attend_policy";
		//파라미터 셋팅을 위한 params 객체 생성
		RequestParams params = new RequestParams();
		//파라미터 셋팅
		params.put("stuchk", prolist);


		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);

		client.post(adul, params, new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statuscode, Header[] header, byte[] responseBody) {
			String re="";
		// An empty or undecodable reply shows all_message1 and then fails JSON parsing, which is
		// only logged.
		if(responseBody!=null){
		// 받은 response Byte Array 값을 String 값으로 변환한다.
		try {
		re=shinc.sdecrypt(new String(responseBody));
		} catch (UnsupportedEncodingException e2) {
		e2.printStackTrace();
		}
		}
		Log.e("받은값",re);
		if(re.equals("")){
		toastshow(getText(R.string.all_message1).toString());
		}

		String xmsg="";
		JSONObject json;
		JSONObject json2;
		try {
		json = new JSONObject(re);
		// The reply must have the form {"xidedu":{"xmsg":...}}. Only "Ok" continues to pushstart6
		// with the same quiz set id, so the push goes out only after the server accepts the
		// policy.
		json2 = json.getJSONObject("xidedu");
		xmsg = json2.getString("xmsg");

		if(xmsg.equals("NoLogin")){
		long now=System.currentTimeMillis();
		long ff=Xidstory_main.logouttime;
		}

		if(xmsg.equals("Ok")){
		pushstart6(pm);
		}
		} catch (JSONException e) {
		Log.e("shin",e.getMessage());
		}


		}

		@Override
		public void onFailure(int statusCode, Header[] headerArray, byte[] responseBody, Throwable error) {
		toastshow(getText(R.string.all_message1).toString());
		}
		});
	}
	/**
	 * Asks the main server to push a notification about quiz set num to every member of rno
	 * (target "all"). The payload has an Android block under key "fcm": high priority, a 3600 s
	 * time to live, and data with gubun "rollbook", plevel "88" and sfnum. It also has an iOS
	 * block under key "apns": badge, default sound, alert, content-available and sangse. With rno
	 * "77" and num "Q12", sfnum is "77-Q12" and sangse is "rollbook:88:77:Q12". The JSON is
	 * encrypted and posted as form field "key".
	 */
	public void pushstart6(String num){
		String adul = Xidstory_main.MainURL(getApplicationContext(),"")+ "e_d_new/client_send_push";
		//파라미터 셋팅을 위한 params 객체 생성	
		RequestParams params = new RequestParams();
		JSONObject jsosen = new JSONObject();
		try{
			JSONObject da = new JSONObject();
			// The Korean text announces that a new quiz has arrived, and the same text is reused
			// as the iOS alert title.
			da.put("msg","새로운 퀴즈가 도착했습니다.");
			da.put("gubun","rollbook");
			da.put("plevel","88");
			da.put("sfnum",rno+"-"+num);

			JSONObject android;
			android = new JSONObject();
			android.put("priority","high");
			android.put("time_to_live","3600");
			android.put("data",da);

			JSONObject alert;
			alert =new JSONObject();
			alert.put("title","새로운 퀴즈가 도착했습니다.");
			alert.put("body","");
			JSONObject ios;
			ios=new JSONObject();
			ios.put("badge", "1");
			ios.put("sound","default");
			ios.put("alert",alert);
			ios.put("content-available", "1");
			JSONObject apns;
			apns=new JSONObject();
			apns.put("aps",ios);
			apns.put("sangse","rollbook:88:"+rno+":"+num);
			JSONObject data;
			data=new JSONObject();
			data.put("fcm", android);
			data.put("apns", apns);


			jsosen.put("sugang_week_info_num",rno);
			jsosen.put("target","all");
			jsosen.put("data",data);

		}catch (JSONException e0) {
			e0.printStackTrace();
		}


		Log.e("jso",jsosen.toString());
		String member="";
		try {
			member = shinc.sencrypt(jsosen.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("key", member);	

		AsyncHttpClient client = new AsyncHttpClient();	
		client.setCookieStore(Xidstory_main.myCookieStoremain);	
		client.setTimeout(25000);			
		client.post(adul,params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headerArray, byte[] responseBody) {
				String re="";
				if(responseBody!=null){
					//받은 response Byte Array 값을 String 값으로 변환한다.
					try {
						re=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
				if(re.equals("")){
					toastshow(getText(R.string.all_message1).toString());
				}
				Log.e("pushstart",re);
				String xmsg="";
				JSONObject json;
				JSONObject json2;
				//json으로 파싱시작
				try {
					json = new JSONObject(re);
					json2 = json.getJSONObject("xidedu");
					xmsg = json2.getString("xmsg");
					Log.e("rec",re);
					// On "Ok", the local table xidsmartquiz keeps one row per rno holding the last
					// quiz set sent. The first send inserts that row with rcheck '0', and later
					// sends only overwrite rcode, leaving rcheck unchanged. A non-cancellable
					// dialog then tells the user the quiz was distributed to students, and its
					// button only closes it.
					if(xmsg.equals("Ok")){
						SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
						db.execSQL("create table if not exists xidsmartquiz("
								+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "rno TEXT,"
								+ "rcode TEXT,"
								+ "rcheck TEXT);");

						Cursor cc5=db.rawQuery("select * from xidsmartquiz where rno=?",new String[]{String.valueOf(rno)});
						cc5.moveToFirst();
						if(cc5.getCount()==0){
							db.execSQL("insert into xidsmartquiz(rno,rcode,rcheck) values(?,?,'0');",new Object[]{String.valueOf(rno),num});
						}else{
							db.execSQL("update xidsmartquiz set rcode=? where rno=?;",new Object[]{num,String.valueOf(rno)});
						}
						cc5.close();
						db.close();
						AlertDialog.Builder alert_confirm0 = new AlertDialog.Builder(SmartQuizCreate.this);
						alert_confirm0.setTitle("안내");
						alert_confirm0.setCancelable(false);
						alert_confirm0.setMessage("학생들에게 퀴즈가 배포되었습니다.");
						alert_confirm0.setPositiveButton("확 인",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						AlertDialog alert0 = alert_confirm0.create();
						alert0.show();                		

					}

				} catch (Exception e) {
					// Because the catch takes any Exception, a database or dialog error is logged
					// the same way as a parse error. A failed request shows nothing, since
					// onFailure is empty.
					Log.e("shin",e.getMessage());
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headerArray, byte[] errorResponse, Throwable e) {
			}
		});
	} 


	/**
	 * Downloads quiz set qset from /api/sharing, rewrites it into the local q_list and exampleList
	 * tables, and then opens SmartQuiz with pos "create". This request sets no cookie store and
	 * relies only on the bearer token.
	 */
	public void smartquizget(String qset){
		String url = getResources().getString(R.string.aiquizurl)+"/api/sharing";

		JSONObject myInfo;

		myInfo=new JSONObject();
		try {
			myInfo.put("quiz_set_id",qset);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client1 = new AsyncHttpClient();
		client1.setTimeout(25000);

		ByteArrayEntity params=null;
		try {
			params=new ByteArrayEntity(myInfo.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client1.setTimeout(25000);
		client1.addHeader("Authorization","Bearer "+Xidstory_main.aitoken);
		client1.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client1.addHeader("Content-Type","application/json;charset=UTF-8");

		Log.e("param",myInfo.toString());


		client1.post(getApplicationContext(), url, params,"application/json",new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				String result="";
				if(responseBody!=null)
				{
					result=new String(responseBody);
				}
				Log.e("aa",result);
				try{
					SQLiteDatabase db=openOrCreateDatabase("xid_menu",MODE_PRIVATE,null);
					// Both tables are dropped and recreated on every import, so they hold only the
					// most recently fetched set. An exception partway through leaves the rows
					// inserted before it.
					db.execSQL("drop table if exists q_list");
					db.execSQL("create table if not exists q_list("
							+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "mresearch_num TEXT,question_num TEXT,question TEXT,"
							+ "q_memo TEXT,"
							+ "check_min TEXT,check_max TEXT,"
							+ "etc_str TEXT,spare TEXT,qtime TEXT,qtime_nm TEXT);");
					db.execSQL("drop table if exists exampleList");
					db.execSQL("create table if not exists exampleList("
							+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "mresearch_num TEXT,mquestion_num TEXT,ex_num TEXT,"
							+ "example TEXT,"
							+ "ex_memo TEXT,question_num TEXT,is_stop TEXT);");
					JSONObject json=new JSONObject(result);
					// quiz_output is itself a JSON string, parsed a second time into an object
					// keyed by question index. quiz_type applies to every question in the set.
					String qq=json.getString("quiz_output");
					String type=json.getString("quiz_type");
					json=new JSONObject(qq);
					JSONObject jsonex;
					int allcnt=0;
					// questions are keyed "0".."49" in quiz_output
					for(int i=0;i<50;i++){
						// Gaps between keys are allowed. For example, keys "0", "1" and "3" give
						// allcnt 3 with question_num values 0, 1 and 3.
						if(json.has(Integer.toString(i))){
							allcnt++;
							jsonex=json.getJSONObject(Integer.toString(i));
							// The value is discarded, but a question without "no" throws and ends
							// the whole import in the outer catch, so SmartQuiz is not opened.
							jsonex.getString("no");
							String correct=jsonex.getString("correct");
							String question=jsonex.getString("question");
							String qst="insert into q_list(mresearch_num,question_num,question,q_memo,"
										+ "check_min,check_max,"
										+ "etc_str,spare,qtime,qtime_nm) values"
										+ "(?,?,?,?,'1','1','',?,?,?);";
							// Column mapping: mresearch_num gets the set id, and question_num,
							// qtime and qtime_nm all get the index. q_memo holds the correct
							// answer, spare holds the quiz type, and check_min and check_max are
							// both '1'.
							db.execSQL(qst,new Object[]{qset,Integer.toString(i),question,correct,
									type,Integer.toString(i),Integer.toString(i)});
							Log.e("no",qst);
						Log.e("question",question);
							// type1 copies each option present among a to g as its own row, with
							// the letter in ex_num and ex_memo. type2 always writes two rows, True
							// (1) and False (2). Any other type, such as type3, gets no example
							// rows. Example rows link to their question through mquestion_num,
							// while their own mresearch_num and question_num are '0'.
							if(type.equals("type1")){
								JSONObject jsonexam=jsonex.getJSONObject("options");
								for(int k=0;k<7;k++){
									if(jsonexam.has(group[k])){
										String ex=jsonexam.getString(group[k]);
										Log.e(group[k],ex);
										String qry="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,"
												+ "ex_memo,question_num,is_stop)"
												+ " values('0',?,?,?,?,'0','0');";
										db.execSQL(qry,new Object[]{Integer.toString(i),group[k],ex,group[k]});
									}
								}
							}else if(type.equals("type2")){
								String qry="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,"
										+ "ex_memo,question_num,is_stop)"
										+ " values('"
										+ "0"+"','"+Integer.toString(i)+"','1',"
										+ "'True','1','0','0');";
								db.execSQL(qry);
								qry="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,"
										+ "ex_memo,question_num,is_stop)"
										+ " values('"
										+ "0"+"','"+Integer.toString(i)+"','2',"
										+ "'False','2','0','0');";
								db.execSQL(qry);
							}


					}

				}
				db.close();
					Log.e("count",Integer.toString(allcnt));
				// If no question rows were read, the screen stays open and pbutton is re-enabled
				// instead of opening SmartQuiz.
				if(allcnt>0){
					Intent sm=new Intent(getApplicationContext(),SmartQuiz.class);
					sm.putExtra("pos","create");
					startActivity(sm);
				}else{
					pbutton.setEnabled(true);
				}

				}catch (Exception e){
					e.printStackTrace();
					Log.e("err",e.getMessage().toString());
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pbutton.setEnabled(true);
			}
		});
	}


/**
 * Runs on first show and on every return to this screen, so the token refresh and list reload
 * repeat each time, for example after SmartQuizWrite or SmartQuizQr closes.
 */
@Override
public void onResume(){
	  super.onResume();
	smartquizlogin2();

}  
    /**
     * Holds one element of the /api/select reply as four strings, exactly as received. getView
     * reads title, type and created for display and uses quiz_set_id for every button and list
     * action.
     */
    class Feed {
        private String created;
        private String quiz_set_id;
        private String title;
		private String type;

      
        public Feed(String created, String quiz_set_id,String title,String type) {
             this.created = created;
             this.quiz_set_id = quiz_set_id;
            this.title=title;
            this.type=type;
        }
      
        public String getcreated() {
            return created;
        } 	
        public String getquiz_set_id() {
            return quiz_set_id;
        } 
		public String gettitle() {
			return title;
		}
        public String gettype() {
            return type;
        }
        public void setcreated(String created) {
            this.created = created;
        }
        public void setquiz_set_id(String quiz_set_id) {
            this.quiz_set_id=quiz_set_id;
        }
		public void settitle(String title) {
			this.title=title;
		}
        public void settype(String t) {
            this.type=t;
        }

       
    }
	
	/**
	 * Binds Feed rows into smartquizlistitem2 views, reusing convertView when the list supplies
	 * one. Listeners are set again on every bind, so a recycled row's buttons act on the Feed at
	 * its current position.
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
                if (v == null) {
                    LayoutInflater vi = 
                    	(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.smartquizlistitem2, null);
                }
                Feed p = items.get(position);
                if (p != null) {

				LinearLayout btnline=(LinearLayout)v.findViewById(R.id.btnline);
                Button bebutton=(Button)v.findViewById(R.id.bebutton);
				Button sebutton=(Button)v.findViewById(R.id.sebutton);
				Button sebutton1=(Button)v.findViewById(R.id.sebutton1);
                TextView nametext1=(TextView)v.findViewById(R.id.nametext);
				TextView nametext2=(TextView)v.findViewById(R.id.setext);

				// Non-focusable buttons let the ListView still deliver row taps and long presses
				// to itemClickListener and LitemClickListener, because a focusable child would
				// take them.
				bebutton.setFocusable(false);
				sebutton.setFocusable(false);
				sebutton1.setFocusable(false);
                if (nametext1 != null) {
                	  nametext1.setText(p.gettitle());
                }
				if (nametext2 != null) {
					// type1, type2 and type3 get the Korean labels for multiple choice, true/false
					// and short answer, placed before the creation time. Any other type leaves the
					// text unchanged.
					if(p.gettype().equals("type1")){
						nametext2.setText("객관식   "+p.getcreated());
					}else if(p.gettype().equals("type2")){
						nametext2.setText("참/거짓  "+p.getcreated());
					}
					else if(p.gettype().equals("type3")){
						nametext2.setText("주관식   "+p.getcreated());
					}
                }

				// The distribute button starts the sendpolicy and pushstart6 chain for this row's
				// quiz set.
				bebutton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
                         sendpolicy(p.getquiz_set_id());
					}
				});

				// With no class given (rno "none"), only the standalone QR button shows. Otherwise
				// the line holding the distribute and QR buttons shows instead.
				if(rno!=null&&rno.equals("none")){
					btnline.setVisibility(View.GONE);
					sebutton1.setVisibility(View.VISIBLE);
				}else{
					btnline.setVisibility(View.VISIBLE);
					sebutton1.setVisibility(View.GONE);
				}
				// Both QR buttons open SmartQuizQr with the set id and its /solveqr/ address; for
				// example, id "q1" gives aiquizurl + "/solveqr/q1".
				sebutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent sm=new Intent(getApplicationContext(),SmartQuizQr.class);
						sm.putExtra("num",p.getquiz_set_id());
						sm.putExtra("url",getResources().getString(R.string.aiquizurl)+"/solveqr/"+p.getquiz_set_id());
						startActivity(sm);
					}
				});

				sebutton1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent sm=new Intent(getApplicationContext(),SmartQuizQr.class);
						sm.putExtra("num",p.getquiz_set_id());
						sm.putExtra("url",getResources().getString(R.string.aiquizurl)+"/solveqr/"+p.getquiz_set_id());
						startActivity(sm);
					}
				});
                }

             
                return v;
        }
	    }
	
	/**
	 * A row tap imports that quiz set with smartquizget, using arg2 as the row position in
	 * m_adapter.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if(m_adapter == null) return;
				        Feed item = m_adapter.getItem(arg2);
				smartquizget(item.getquiz_set_id());
			
		}
	};

	/**
	 * A long press asks for confirmation before calling smartquizdelete. Returning true consumes
	 * the event, so the short-tap listener does not also fire.
	 */
	private AdapterView.OnItemLongClickListener LitemClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if(m_adapter == null) return true;
			Feed item = m_adapter.getItem(arg2);
			final String quizsetid=item.getquiz_set_id();
			AlertDialog.Builder alert_confirm = new AlertDialog.Builder(SmartQuizCreate.this);
			alert_confirm.setTitle(getText(R.string.news_string1).toString());
			alert_confirm.setMessage("해당 퀴즈를 삭제하시겠습니까?");
			alert_confirm.setIcon(R.drawable.icon);
			alert_confirm.setPositiveButton(getText(R.string.news_string2).toString(), new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {


				   smartquizdelete(quizsetid);
			   }
			});
			alert_confirm.setNegativeButton(getText(R.string.news_string3).toString(), new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
				   return;
			   }
			});
			AlertDialog alert = alert_confirm.create();
			alert.show();
			return true;
		}
	};

}
