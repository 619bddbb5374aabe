/*
 * Shows the signed-in user's notices, which are kept in the local SQLite table hnoticedbs1 of
 * database xid_menu, and lets the user mark checked rows as read or delete them. onResume reloads
 * the login fields from xid_log2 and starts a network chain: Get_Time fetches a server time,
 * Get_Push sends it and inserts unseen notices, and listshow rebuilds the list from the table.
 * listshow, FeedAdapter, the broadcast receiver and both edit buttons share the static checkpv
 * array (one flag per listed row, by position) and the chkvisible mode flag. listshow must size
 * checkpv before any row is drawn or any button reads it. Server calls use loopj AsyncHttpClient,
 * and their callbacks update the table and then call listshow again.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own touch listener, but onTouch returns false, so it never consumes an
 * event.
 */
public class hgrouptab2 extends Activity implements View.OnTouchListener   {

	static TextView mtext;
	/**
	 * dpos and hpos are set to "0" in onCreate and are never read in this class.
	 */
	static String dpos;
	/**
	 * Holds the list's first visible position, saved on item click and restored by listshow, so
	 * the list keeps its scroll place after a detail screen or a reload.
	 */
	static int gpos;
	static String hpos;
	static ListView mylistview;
	/**
	 * Wraps m_orders while at least one notice is listed, and is null while the placeholder row is
	 * shown; both row listeners check this before they read an item.
	 */
	static FeedAdapter m_adapter;
	static NoFeedAdapter m_adapterno;
	static ArrayList<Feed> m_orders=null;
	static ArrayList<Feed> m_ordersno=null;
	/**
	 * One Toast is shared by every toastshow call, so a new message replaces the text of the one
	 * on screen instead of queuing behind it.
	 */
	static Toast t;
	/**
	 * Set to column 1 of the last row that listshow reads.
	 */
	static String lastpos;
	static int spos;
	static String gubun="";
	static LinearLayout titlebar;
	static Button backbutton;
	static LinearLayout meditline;
	/**
	 * delbtn and delbtnr sit inside meditline, which chksu shows only while at least one row is
	 * checked.
	 */
	static Button delbtn;  //삭제
	static Button delbtnr; //읽음
	String glnum;
	kisa shinc;
	/**
	 * The button handlers reset and refill this with the number of checked rows before they build
	 * a request.
	 */
	static int totcnt=0;
	static int totcnt2=0;
	String Lurl="list";

	
	/**
	 * Takes broadcasts with action com.dalnofen.dhc_abookn.hgrouptab2 and picks its work from the
	 * "gubun" extra: getpush reloads and fetches, chkview toggles check mode, and chkviewall
	 * selects or clears all rows.
	 */
	private BroadcastReceiver XidCallReceiver = new BroadcastReceiver()         
	{
		@SuppressWarnings("unused")
		public void onReceive(Context context, Intent intent) {
			String str = intent.getExtras().getString("gubun");
			 if (str.equals("getpush"))
			 {
				  // Shows what is already stored before the fetch below adds anything new.
				  listshow("0");
				  Get_Time(); // nothing here stores a pushed notice: fetch it (pa_s_time -> luo_my_sync_5 -> listshow)
			 }

			if (str.equals("chkview"))
			{
				Log.e("chkpv", Integer.toString(chkvisible));
				if (chkvisible == 0) //체크로 변경
				{
					chkvisible =1;
				} else    //일반 상태로 변경
				{
					chkvisible =0;
           			// Leaving check mode clears every flag, and chksu then hides the edit buttons,
           			// so no selection is carried into the next check session.
           			for (int i=0; i < checkpv.length;i++)
					{
						checkpv[i]=false;
					}
					chksu();
				}

				// With no rows, checkpv has length 0 and m_adapter is null (before the first
				// listshow, or while the placeholder is shown), so this guard skips the refresh.
				if (checkpv.length > 0)
					m_adapter.notifyDataSetChanged();
			}

			if (str.equals("chkviewall"))
			{
				Log.e("chkpv11", Integer.toString(chkvisible));
				chkvisible =1;
				int cnt=0;
				int i=0;
				// Counts the checked rows first. The next loop uses that count to choose between
				// checking all rows and clearing them.
				for (i=0; i < checkpv.length;i++)
				{
					if (checkpv[i]==true)
						cnt++;
				}

				//모두 체크로 변경
				for (i=0; i < checkpv.length;i++)
				{
					// This works as a toggle. With 3 rows and none checked, cnt is 0 and all 3
					// become true. With 1 of 3 checked, cnt is 1 and all 3 become false.
					if (cnt==0)
						checkpv[i]=true;
					else
						checkpv[i]=false;
				}

				chksu();

				if (checkpv.length > 0)
					m_adapter.notifyDataSetChanged();
			}

		}
	};
	/**
	 * Opens hNoticeView for the tapped notice and passes the Feed's fields as extras.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
        {


	          // The placeholder row has no Feed behind it, so taps are ignored while m_adapter is
	          // null.
	          if(m_adapter == null) return;
	          gpos=mylistview.getFirstVisiblePosition();
	          Feed r=m_adapter.getItem(position);
	          Intent i= new Intent(getApplicationContext(),hNoticeView.class);
	          i.putExtra("notice_num", r.getnotice_num());
	          
	          // Notices with no subject are shown under the fixed label 관리자.
	          if(r.getxsubject() == null)
	          {
	        	  i.putExtra("subject", "관리자");	        	  
	          }
	          else
	          {
	        	  i.putExtra("subject", r.getxsubject());		        	  
	          }
			  i.putExtra("notice_content",r.getnotice_contents());
	          if(r.getgl_name() == null)
	          {
	        	  i.putExtra("gl_name","");
	          }
	          else
	          {
	        	  i.putExtra("gl_name", r.getgl_name());	        	  
	          }
	          
	          i.putExtra("wtime",r.getdeadline());
	          // The detail screen gets g_num under the key "reply".
	          i.putExtra("reply", r.getg_num());
	          i.putExtra("wid", r.getwid());

	          startActivity(i);
          

        }  
 
    }; 

	  public void toastshow(String imsg)
	  {
		  if(t == null)
		  {
			  t = Toast.makeText(this,imsg, Toast.LENGTH_SHORT);
		  }
		  else
		  {
			  t.setText(imsg);
		  }
		  t.show();
			  
	  }
      
	  /**
	   * Binds the views and button listeners, creates the shinc helper and registers the receiver.
	   * Loading the list happens later, through onResume.
	   */
	  @Override
	  public void onCreate(Bundle savedInstanceState) 
	  {		  
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.grouptab1);	 

	      // These position markers start at "0" on every creation of the screen.
	      lastpos="0";
	      hpos = "0";
	      dpos="0";
	      
	      mtext = (TextView)findViewById(R.id.maintext);	
	      mylistview = (ListView)findViewById(R.id.mlist);
	      mylistview.setOnItemClickListener(itemClickListener); 
	      mylistview.setOnItemLongClickListener(itemLongClickListener);
	      mtext.setText("학교 소식");
	      m_orders = new ArrayList<Feed>(1);
	      // Nothing is listed until listshow sizes checkpv: the edit buttons' broadcasts may come first.
	      checkpv = new boolean[0];

	      titlebar = (LinearLayout)findViewById(R.id.titlebar);
	      backbutton = (Button)findViewById(R.id.backbutton);
	      meditline = (LinearLayout)findViewById(R.id.meditline);
	      delbtn = (Button)findViewById(R.id.delbtn);
	      delbtnr = (Button)findViewById(R.id.delbtnr);
	      
	      
	     
	      backbutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});

		  // Sends a read report for every checked notice to the server. Once the server confirms,
		  // it deletes those rows for this user from hnoticedbs1 and reloads the list.
		  delbtn.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  int i=0;
				  totcnt=0;
				  totcnt2=0;

				  for (i=0;i < checkpv.length;i++)
				  {
					  if (checkpv[i]==true)
						  totcnt++;
				  }

				  // With nothing checked, no request is sent.
				  if (totcnt==0) return;

				  //다건 삭제로 인한 분리작업
				  JSONArray paramsstr = new JSONArray();
				  ArrayList<String> localargs = new ArrayList<String>();
				  String localsql = null;
				  String localrn = "";
				  int localcount=0;
				  // Builds one placeholder per checked row, in list order. For checked notices a,
				  // b and c, localsql becomes "?,?,?", localargs becomes [a,b,c] and paramsstr
				  // becomes ["a","b","c"]. m_adapter.getItem(i) matches checkpv[i] because
				  // listshow builds both from the same query.
				  for (i=0;i < checkpv.length;i++) {
					  if (checkpv[i] == true) {
						  localrn=m_adapter.getItem(i).getnotice_num();
						  if (localcount == 0)
							 localsql = "?" ;
						  else
							localsql += ",?";

						  localargs.add(localrn);
						  paramsstr.put(localrn);
						  localcount++;
					  } }
            //---------------------------
                  String url=getResources().getString(R.string.psurl) + "en_m_read_push_info_multi";
				  // A single notice goes to en_m_read_push_info as a scalar longValue. Two or more
				  // go to the _multi endpoint as a bigintList array.
				  if (localcount==1)
				     url=getResources().getString(R.string.psurl) + "en_m_read_push_info";

				  //읽음
				  JSONObject params = new JSONObject();
				  try {
					  if (localcount==1)
						  params.put("longValue", paramsstr.get(0));
					  else
					     params.put("bigintList", paramsstr);
					  params.put("strValue ", "0000000000");
					  params.put("strValue2 ", "Android");
				  }
				  catch (JSONException e)
				  {
					  e.printStackTrace();
				  }

				  String szmsgr = "";
				  try {
					  // The JSON parameters are passed through shinc.sencrypt and sent as the
					  // single form field en_key. Replies are turned back with shinc.sdecrypt.
					  szmsgr = shinc.sencrypt(params.toString());
				  } catch (UnsupportedEncodingException e2) {
					  e2.printStackTrace();
				  }
				  RequestParams parms = new RequestParams();
				  parms.put("en_key", szmsgr);
				  AsyncHttpClient client = new AsyncHttpClient();

				  // Sends the session cookies kept in Xidstory_main.pscookiestore.
				  client.setCookieStore(Xidstory_main.pscookiestore);
				  // Copied to finals so the asynchronous callback sees this click's placeholders
				  // and values after the loop variables are gone.
				  final String sql = localsql;
				  final Object[] sqlargs = localargs.toArray();
				  client.post(url, parms, new AsyncHttpResponseHandler() {
					  @Override
					  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						  String szdecode = "";
						  if (responseBody != null)
						  {
							  try {
								  szdecode = shinc.sdecrypt(new String(responseBody));
							  } catch (UnsupportedEncodingException e1) {
								  e1.printStackTrace();
							  }
						  }
						  // An empty reply shows the toast. new JSONObject("") below then throws,
						  // and the catch only logs it, so the list is not reloaded.
						  if (szdecode.equals(""))
						  {
							  toastshow(getText(R.string.all_message1).toString());
						  }

						  Log.e("ps3", szdecode);
						  try {
							  JSONObject jso = new JSONObject(szdecode);
							  JSONObject jsxbase = jso.getJSONObject("base");
							  String msg = jsxbase.getString("xmsg");
							  String alphamsg = jsxbase.getString("alpha");

							  if (msg.equals("NoLogin")) {
								  // Because of the shared Xidstory_main.logouttime, the login
								  // screen opens at most once every 10 seconds, even when several
								  // replies report NoLogin.
								  if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
									  Xidstory_main.logouttime = System.currentTimeMillis();
									  Intent intent = new Intent(getApplicationContext(), loginActivity.class);
									  intent.putExtra("mode", "prelogin");
									  startActivity(intent);
								  }
							  }

							  // The local change runs when xmsg is "Ok" or alpha is
							  // "AlreadyExists".
							  if (msg.equals("Ok") || alphamsg.equals("AlreadyExists")) {
								  SQLiteDatabase mysqldr = openOrCreateDatabase(
										  "xid_menu", MODE_PRIVATE, null);
								  String sqlstr = "delete from hnoticedbs1 where notice_num in("+sql + ") and userid=?;";
								  // Adds the user id as the last bind value to match "userid=?".
								  // For sqlargs [a,b], bindargs becomes [a,b,userid] for "in(?,?)
								  // and userid=?".
								  Object[] bindargs = Arrays.copyOf(sqlargs, sqlargs.length + 1);
								  bindargs[sqlargs.length] = String.valueOf(Xidstory_main.xidid);
								  mysqldr.execSQL(sqlstr, bindargs);
								  mysqldr.close(); Log.e("sql", sqlstr);
							  }
							  // Reloads even when the server refused. This also reallocates
							  // checkpv, so every row starts unchecked again.
							  listshow("0");
						  } catch (JSONException e) {
							  Log.e("shin", e.getMessage());
						  }

					  }

					  @Override
					  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

						  toastshow(getText(R.string.all_message1).toString());

						  finish();
					  }


					  @Override
					  public void onFinish() {
						  Log.e("shin", "FINISH");
					  }
				  });
			  }
		  });
	      
      
		  // Sends the same server request as delbtn. On confirmation, it sets read_state to '1'
		  // for the checked rows instead of deleting them.
		  delbtnr.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int i=0;
					totcnt=0;
					totcnt2=0;

					for (i=0;i < checkpv.length;i++)
					{
						if (checkpv[i]==true)
							totcnt++;
					}
					// With no row checked, no request is sent.
					if (totcnt==0) return;

					//자료 넣기
					  JSONArray paramsstr = new JSONArray();
					  ArrayList<String> localargs = new ArrayList<String>();

					  String localsql=null;
					  String localrn = "";
					  int localcount=0;
					  // Collects placeholders and notice numbers in list order, the same way as
					  // delbtn. Two checked rows give "?,?" and two bind values.
					  for (i=0;i < checkpv.length;i++)
					  {
						  if (checkpv[i]==true)
						  {
							  localrn=m_adapter.getItem(i).getnotice_num();
							  if (localcount == 0)
								  localsql = "?" ;
							  else
								  localsql += ",?";

							  localargs.add(localrn);
							  paramsstr.put(localrn);
							  localcount++;
						  }
					  }

				String url=getResources().getString(R.string.psurl) + "en_m_read_push_info_multi";
				// A single checked row uses the single-notice endpoint and longValue. Any larger
				// count uses _multi with bigintList.
				if (localcount==1)
					url=getResources().getString(R.string.psurl) + "en_m_read_push_info";
//---------------------------
			  //읽음
			  JSONObject params = new JSONObject();
			  try {
				  if (localcount==1)
				     params.put("longValue", paramsstr.get(0));
				  else
					  params.put("bigintList", paramsstr);
			      params.put("strValue ", "0000000000");
				  params.put("strValue2 ", "Android");
				  } 
			  catch (JSONException e)
			  {		
				  e.printStackTrace();
			  }
			  
			    String szmsgr = "";
				try {
					// The JSON is passed through sencrypt and sent as the en_key form field.
					szmsgr = shinc.sencrypt(params.toString());
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				
				  RequestParams parms = new RequestParams();
				  parms.put("en_key", szmsgr);                                                   
				  AsyncHttpClient client = new AsyncHttpClient();
				  
     			  client.setCookieStore(Xidstory_main.pscookiestore);			  
				  final String sql=localsql;
				  // sql and sqlargs are final so the callback can use this click's values when the
				  // reply arrives.
				  final Object[] sqlargs = localargs.toArray();
				client.post(url, parms, new AsyncHttpResponseHandler() {
					  @Override
					  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						  String szdecode="";
						  if(responseBody!=null)
						  {
							  try {
								  szdecode=shinc.sdecrypt(new String(responseBody));
							  } catch (UnsupportedEncodingException e1) {
								  e1.printStackTrace();
							  }
						  }
						  // An empty reply toasts, and the JSON parse below then fails into the
						  // logging catch.
						  if (szdecode.equals(""))
						  {
							  toastshow(getText(R.string.all_message1).toString());
						  }
						  
						  Log.e("ps3", szdecode);
						  try
						  { 					
							 JSONObject jso = new JSONObject(szdecode);
							 JSONObject jsxbase=jso.getJSONObject("base");                     
							 String msg = jsxbase.getString("xmsg");
							 String alphamsg = jsxbase.getString("alpha");

							 if (msg.equals("NoLogin")) //세션죽으면
							 {
								 // The login screen opens at most once in any 10-second window,
								 // shared with every other handler through
								 // Xidstory_main.logouttime.
								 if (System.currentTimeMillis() - Xidstory_main.logouttime > 10000) {
									 Xidstory_main.logouttime = System.currentTimeMillis();
									 Intent intent = new Intent(getApplicationContext(), loginActivity.class);
									 intent.putExtra("mode", "prelogin");
									 startActivity(intent);
								 }
							 }

							 if (msg.equals("Ok") || alphamsg.equals("AlreadyExists"))
							 {
								    SQLiteDatabase mysqldr = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
									// Marks the rows read only for the signed-in user. The userid
									// value is added as the last bind value on the next lines.
									String sqlstr = "update hnoticedbs1 set read_state='1' where notice_num in("+sql + ")  and userid=? ;";
									Object[] bindargs = Arrays.copyOf(sqlargs, sqlargs.length + 1);
									bindargs[sqlargs.length] = String.valueOf(Xidstory_main.xidid);
								    mysqldr.execSQL(sqlstr, bindargs);
								    mysqldr.close(); Log.e("sql", sqlstr);
							 }
							 // Reloads so the read icons change, which also clears every check.
							 listshow("0");
					  } catch (JSONException e) {
						  Log.e("shin", e.getMessage());
					  }

				  }
					  @Override
					  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {						  

						  // Any transport failure shows a toast and closes this screen.
						  toastshow(getText(R.string.all_message1).toString());

						  finish();
					  }
					  
					  
					  @Override
					  public void onFinish() {					  	  
						  Log.e("shin","FINISH");
					  } 
				  });					
					
				}
			});
			  
			  
			  
			// Created here, before onResume starts Get_Time, so shinc exists by the time Get_Push
			// and the button callbacks use it.
			shinc = new kisa();
	          // The intent filter's action string must match the one the senders of the getpush,
	          // chkview and chkviewall broadcasts use.
	          IntentFilter intentFilter = new IntentFilter("com.dalnofen.dhc_abookn.hgrouptab2");
	          registerReceiver(this.XidCallReceiver, intentFilter);
				  // The first listshow after creation scrolls to the top.
				  gpos=0;
				
	  }
	  
	  
	  @Override
	  public void onBackPressed()
	  {
			super.onBackPressed();
		    finish();				    
		    return;	    
	  }

	  // The receiver goes with the screen (a device drops it when the screen is destroyed; Robolectric doesn't), so
	  // that the next box's edit buttons reach only that box.
	  @Override
	  public void onDestroy()
	  {
		  unregisterReceiver(XidCallReceiver);
		  super.onDestroy();
	  }

    /**
     * 0 hides each row's checkbox column and 1 shows it. onResume resets it to 0, and the chkview
     * and chkviewall broadcasts change it.
     */
    static int chkvisible=0;
    /**
     * One flag per listed notice, indexed by list position. listshow replaces it with a new
     * all-false array on every reload.
     */
    static boolean[] checkpv;

    
	/**
	 * Refreshes the login fields and leaves check mode each time the screen returns, then starts
	 * the fetch chain that ends in listshow.
	 */
	@Override
	public void onResume()
	{
		SQLiteDatabase mysqldr = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);				
	    
	    // Only the first row of xid_log2 is used. xid_gubun is selected but not read.
	    Cursor mCursor = mysqldr.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
	    mCursor.moveToFirst();
	    // With an empty xid_log2, the Xidstory_main fields keep their earlier values.
	    if(mCursor.getCount()>0)
	    {
	    	Xidstory_main.xidid=mCursor.getString(0);
	    	Xidstory_main.xidpass=mCursor.getString(1);
	    	Xidstory_main.xidname=mCursor.getString(2);
	    	Xidstory_main.did=mCursor.getString(3);	    	
	    }	   
	    mCursor.close();
       mysqldr.close();
	    
	    chkvisible=0;
	    // The list is rebuilt only after Get_Time and then Get_Push succeed.
	    Get_Time();

		super.onResume();
		
	}
	
	  /**
	   * Counts the checked flags and shows the edit-button row only when at least one is set. For
	   * example, 2 of 5 checked shows meditline, and 0 of 5 hides it.
	   */
	  void chksu()
	  {
		  int i=0;
		  int sucnt=0;
		  for (i=0; i< checkpv.length;i++)
		  {
			  if (checkpv[i]==true)
			  {
				  sucnt++;
			  }
		  }

		  if (sucnt>0)
		  {
			  meditline.setVisibility(View.VISIBLE);
		  }
		  else
		  {
			  meditline.setVisibility(View.GONE);
		  }

	  }

    /**
     * Rebuilds the list from hnoticedbs1 for the current user, newest first, resizes checkpv to
     * the row count, and sets Xidstory_main.pssu to the unread count.
     */
    public void listshow(String imsg)
    {
        int i=0;
        SQLiteDatabase mysqldr = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
        if (m_orders!=null)
            m_orders.clear();

        Cursor r = mysqldr.rawQuery("select * from hnoticedbs1 where userid=?", new String[] { String.valueOf(Xidstory_main.xidid) });
        r.moveToFirst();

        // Sizing checkpv here means its length always equals the number of Feed rows added below,
        // which FeedAdapter relies on when it indexes checkpv by position.
        checkpv =  new boolean[r.getCount()];

        Log.e("clength", Integer.toString(r.getCount()));
        // Overwritten two statements later, so pssu ends up holding the unread count, not the
        // total.
        Xidstory_main.pssu=Integer.toString(r.getCount());
        //전체 개수
        r.close();
        r = mysqldr.rawQuery("select * from hnoticedbs1 where userid=? and read_state='0' ", new String[] { String.valueOf(Xidstory_main.xidid) });
        r.moveToFirst();
        Xidstory_main.pssu=Integer.toString(r.getCount()); //미확인 읽음

        //DB로 부터 자료 담기 ---------
        r.close();
        // Orders by the autoincrement sun column descending, so the most recently inserted notice
        // comes first.
        r = mysqldr.rawQuery("select * from hnoticedbs1 where userid=? order by sun desc", new String[] { String.valueOf(Xidstory_main.xidid) });
        r.moveToFirst();
        Feed itm = null;

        for (i = 0; i < r.getCount(); i++) {
            try {
                // Maps the table columns (sun 0, subject 1, g_num 2, gl_num 3, gl_name 4, deadline
                // 5, notice_num 6, notice_contents 7, read_state 8, userid 9, wuid 10) onto the
                // constructor's order. Subject and contents are URL-decoded because every insert
                // stores them URL-encoded.
                itm = new Feed(URLDecoder.decode(r.getString(1), "UTF-8"), r.getString(2),
                        r.getString(3), r.getString(4), r.getString(5), r.getString(6), URLDecoder.decode(r.getString(7), "UTF-8"), r.getString(8), r.getString(10));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // On a decode error, a null entry is still added so positions stay aligned with
                // checkpv. FeedAdapter draws nothing for null entries.
                itm = null;
            }

            lastpos = r.getString(1);

            m_orders.add(itm);
            r.moveToNext();
        }

		  // With no notices, a one-row placeholder list is shown through NoFeedAdapter. The Feed
		  // built from "1" values only fills that row.
		  if (r.getCount()==0)
		  {

		     m_ordersno = new ArrayList<Feed>(1);
		     m_ordersno.clear();

			  itm = new Feed("1","1","1","1","1","1","1","1","1");

		     m_ordersno.add(itm);
		     m_adapterno = new NoFeedAdapter(this.getApplicationContext(),R.layout.nofeeditem, m_ordersno);
		     mylistview.setDividerHeight(0);
		     this.mylistview.setAdapter(m_adapterno);
		     // The row listeners use m_adapter, which still wraps the emptied list: drop it so
		     // that they ignore the placeholder row.
		     m_adapter = null;
		     m_adapterno.notifyDataSetChanged();
		  }
		  else
		  {

		     m_adapter = new FeedAdapter(this.getApplicationContext(), R.layout.researchitem, m_orders);
		     mylistview.setDividerHeight(0);    
		     this.mylistview.setAdapter(m_adapter);
		     m_adapter.notifyDataSetChanged();
			    
		  }
	    

	      r.close();
	      mysqldr.close();

		  // Restores the scroll position saved in gpos.
		  mylistview.setSelection(gpos);
	   
	       // The new checkpv is all false, so this hides the edit buttons.
	       chksu();
    }
    
    /**
     * Posts the year, semester and user fields to chserver_new as the ikey form field, passed
     * through sencrypt. It stores each returned notice that is not already in hnoticedbs1 and then
     * calls listshow.
     */
    public void getpsdata()
    {
    	String url = getResources().getString(R.string.chserver_new) + "e_a_stu_receive_push_list_nosession";
		AsyncHttpClient client = new AsyncHttpClient();
    			    	
		RequestParams params = new RequestParams();
     	
		
		JSONObject psdata = new JSONObject();

		 try {
			 psdata.put("hk_y",Xidstory_main.hyear);
			 psdata.put("hk_s", Xidstory_main.sugang_semester); 
			 psdata.put("userid",Xidstory_main.xidid);
		     psdata.put("usernm",Xidstory_main.xidpass);
		     // The request asks from ps_num "0".
		     psdata.put("ps_num", "0");     
		} catch (JSONException e) {
			e.printStackTrace();
		}		    

		//데이터 인크립트 부분
		String szmsg = "";
		try 
		{
			szmsg = shinc.sencrypt(psdata.toString());
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

		params.put("ikey",szmsg);
			  
		client.post(url, params, new AsyncHttpResponseHandler(){
				
				@Override	   
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String szdecode="";
					if(responseBody!=null)
					{
						try {
							szdecode=shinc.sdecrypt(new String(responseBody));
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
					}
					
					if (szdecode.equals(""))
					{
					  toastshow(getText(R.string.all_message1).toString());
					} 
					  
					Log.e("ps3", szdecode);
					try
					{ 					
						JSONObject jso = new JSONObject(szdecode);
						JSONObject jsxbase=jso.getJSONObject("base");                     
						// This endpoint's reply reports in base.msg and signals success with "OK",
						// unlike the read endpoints' xmsg and "Ok".
						String msg = jsxbase.getString("msg");
						
						if (msg.equals("NoLogin")) //세션죽으면
						{
							if (System.currentTimeMillis()-Xidstory_main.logouttime > 10000)
							{
								Xidstory_main.logouttime = System.currentTimeMillis();								
								Intent intent = new Intent(getApplicationContext(),loginActivity.class);
								intent.putExtra("mode","prelogin");
								startActivity(intent);									
							}
						}
						
						if (msg.equals("OK")) //읽은 데이터로 처리 후 리스트 다시 부름
						{
							JSONArray jsoar1 = jso.getJSONArray("result");	
							int i=0;

							int psum=jsoar1.length();
							// pssu is set to the number of returned items here. listshow then
							// replaces it with the unread count.
							Xidstory_main.pssu=Integer.toString(psum);
														
	  						SQLiteDatabase mysqldr = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
						    // Creates the table if it is missing, with sun as the autoincrement
						    // key that listshow sorts by.
						    mysqldr.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT," +
				  		 			"subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
						    
									 String sqlstr;
									 Object[] sqlargs;
									 Cursor r;
	 
						   		//인서트 입력부분  			  		 	
							    for (i=0; i< psum;i++)
							    {
			  		        	     							    	
							    	// A notice whose PS_NUM is already stored is skipped, so
							    	// repeated fetches do not duplicate rows.
							    	r = mysqldr.rawQuery("select * from hnoticedbs1 where notice_num=?", new String[] { jsoar1.getJSONObject(i).getString("PS_NUM") });
							    	r.moveToFirst();
		  		        		  	
							     	if (r.getCount() == 0)
							    	{
		  		    	    		try
		  		        			{		  		        				
		  		        				String resdate = jsoar1.getJSONObject(i).getString("S_PS_I_T");      		  		        				
		  		        				if (resdate!=null)
		  		        				{
		  		        					// Keeps only the first 19 characters, the length of a
		  		        					// "yyyy-MM-dd HH:mm:ss" value. A 23-character stamp
		  		        					// loses its last 4.
		  		        					if (resdate.length()>19)
		  		        						resdate = resdate.substring(0,19);
		  		        					
		  		        				}
		  		        				
		  		        				// New rows start unread (read_state "0") with g_num "0".
		  		        				// The sender name and message are URL-encoded, which
		  		        				// listshow reverses.
		  		        				sqlstr = "insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid,wuid,wutel,g_num) values(?,?,?,?,?,?,?,?,?);";
		  		        				sqlargs = new Object[] {
		  		        				jsoar1.getJSONObject(i).getString("PS_NUM"),
		  		        				URLEncoder.encode(jsoar1.getJSONObject(i).getString("U_NM"),"UTF-8"),
		  		        				resdate,
		  		        				URLEncoder.encode(jsoar1.getJSONObject(i).getString("S_MSG"),"UTF-8"),
		  		        				"0",
		  		        				String.valueOf(Xidstory_main.xidid),
		  		        				jsoar1.getJSONObject(i).getString("M_ID"),
		  		        				jsoar1.getJSONObject(i).getString("S_PH"),
		  		        				"0" };
		  		        			} catch (UnsupportedEncodingException e1) {
										e1.printStackTrace();
										sqlstr = null;
										sqlargs = null;
									  }

		  		        			Log.e("sqlstr", sqlstr);
					    		     mysqldr.execSQL(sqlstr, sqlargs);
		  		        		  }
							     
							     r.close();
							    }

					      mysqldr.close();
					      
					      // Rebuilds the list once all inserts are done and the database is
					      // closed.
					      listshow("");
					    }
						} catch (JSONException e) {
						  Log.e("shin", e.getMessage());
					}
					  
				}
					  @Override
					  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						  // Unlike the button handlers, a failure here only shows a toast and
						  // keeps the screen open.
						  toastshow(getText(R.string.all_message1).toString());
						  Log.e("ps3", responseBody != null ? new String(responseBody) : "");
					  }

					  @Override
					  public void onFinish() {
						  Log.e("shin", "FINISH");
					  }
				});       	      
    }

	/**
	 * Posts {name, call_num} as a raw JSON body to pa_s_time with a 25-second timeout. When code
	 * is "Ok", it stores l_time in Xidstory_main and calls Get_Push. Failures and unparsable
	 * replies end the chain silently.
	 */
	public void Get_Time()
	{

		String url = getResources().getString(R.string.chserver) + "pa_s_time";
		JSONObject jData = new JSONObject();
		try {
			jData.put("name", Xidstory_main.sitename);
			jData.put("call_num", "1");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();

		// The body is sent as a UTF-8 JSON entity, not as form fields like the other calls.
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jData.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		client.setTimeout(25000);

		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String szdecode="";
				if(responseBody!=null)
					szdecode=new String(responseBody);

				if (szdecode.equals(""))
				{
					toastshow(getText(R.string.all_message1).toString());
				}

				Log.e("aa", szdecode);
				try
				{
					JSONObject jso = new JSONObject(szdecode);
					String msg = jso.getString("code");
					if (msg.equals("Ok"))
					{
						Xidstory_main.l_time = jso.getString("l_time");
						Get_Push();
					}

				} catch (JSONException e) {
				}

			}


			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Asks luo_my_sync_5 for pushed notices, using the l_time that Get_Time stored as call_time
	 * and the year and semester JSON as app_data, passed through sencrypt. It then inserts unseen
	 * notices and reloads the list.
	 */
	public void Get_Push()
	{
        String url = getResources().getString(R.string.chserver) + "luo_my_sync_5";
        JSONObject jData = new JSONObject();
        JSONObject appdata = new JSONObject();
        
        try {
		    appdata.put("sugang_year",Xidstory_main.hyear);
		    appdata.put("sugang_semester", Xidstory_main.sugang_semester);
			jData.put("name", Xidstory_main.sitename);
			jData.put("call_num", "1");	    
			jData.put("call_time", Xidstory_main.l_time);
			jData.put("app_data",shinc.sencrypt(appdata.toString()));    
		} catch (JSONException e) {
				e.printStackTrace();
		} catch (Exception e) {
				e.printStackTrace();
		}


		AsyncHttpClient client = new AsyncHttpClient();
	 
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jData.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
		}

		Log.e("jso",jData.toString());

	 	// This call uses Xidstory_main.earlycookiestore, not the pscookiestore the read and delete
	 	// calls use.
	 	client.setCookieStore(Xidstory_main.earlycookiestore);
	 
	 	client.setTimeout(25000); 
	 
	 	client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {
	 		@Override
	 		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	 			String szdecode="";
	 			if(responseBody!=null)
	 				szdecode=new String(responseBody);

	 			if (szdecode.equals(""))
	 			{
	 				toastshow(getText(R.string.all_message1).toString());
	 			}

	 			Log.e("getpush", szdecode);


	 			try {
	 				JSONObject jso = new JSONObject(szdecode);
	 				String msg = jso.getString("code");

	 				if (msg.equals("Ok"))
	 				{
	 					// app_res, after sdecrypt, is a JSON array with one object per pushed
	 					// notice.
	 					String enoutput = jso.getString("app_res");
	 					Log.e("getpush2", shinc.sdecrypt(enoutput));

	 					JSONArray jsoa = new JSONArray(shinc.sdecrypt(enoutput));

	 					Cursor dt;

	 					SQLiteDatabase mysqldr = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

	 					if (jsoa.length() > 0)
	 					{
	 						for (int i = 0; i < jsoa.length(); i++) {

	 							try {
									// Skips any eps_num already present in hnoticedbs1, so notices
									// fetched again are not inserted twice.
									dt = mysqldr.rawQuery("select * from hnoticedbs1 where notice_num=?", new String[] { jsoa.getJSONObject(i).getString("eps_num") });

                                  dt.moveToFirst();
	 								int count = dt.getCount();
	 								dt.close();

	 								if (count==0)
	 								{
	 									String rdate = jsoa.getJSONObject(i).getString("send_date");
	 									// A send_date longer than 12 characters is reformatted
	 									// from its first 12: a 14-character value laid out as
	 									// yyyyMMddHHmmss becomes "yyyy-MM-dd HH:mm" and the
	 									// seconds are dropped. Shorter values are stored as they
	 									// are.
	 									if (rdate.length()>12)
	 										rdate = rdate.substring(0,4)+"-" + rdate.substring(4,6) + "-" +rdate.substring(6,8) + " " +
	 												rdate.substring(8,10) + ":" + rdate.substring(10,12) ;

	 									// Pushed notices get an empty subject, "admin" as wuid and
	 									// g_num "0". listshow shows the empty subject, and only a
	 									// null subject gets the 관리자 label.
	 									mysqldr.execSQL("insert into hnoticedbs1(notice_num,subject,deadline,notice_contents,read_state,userid,wuid,wutel,g_num) " +
	 											"values(?,?,?,?,?,?,?,?,?);",
	 											new Object[] {
	 											jsoa.getJSONObject(i).getString("eps_num"),
	 											"",
	 											rdate,
	 											URLEncoder.encode(jsoa.getJSONObject(i).getString("push_contents"),"UTF-8"),
	 											"0",
	 											String.valueOf(Xidstory_main.xidid),
	 											"admin",
	 											jsoa.getJSONObject(i).getString("send_phone_num"),
	 											"0" });
	 								}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

	 						}
	 					}


	 					mysqldr.close();
	 				}
	 				// Reached whenever the reply parses, whether or not code was "Ok". The catch
	 				// below hides any exception.
	 				listshow(glnum);

	 			} catch (Exception e) {
	 			}

	 		}


	 		@Override
	 		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	 		}
	 	});

	}

    /**
     * Returns true and shows the chmsg_str4 toast only when neither mobile nor Wi-Fi reports
     * CONNECTED. If the mobile network info is missing, only Wi-Fi is checked. Any exception
     * counts as online and returns false.
     */
    public boolean no_internet()
	{
	  boolean offline = false;
	  try
	  {
		  ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);     
		  if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
		    && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)
		  {
		    if( cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
		     || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED
		     )
		    {
		    	offline = false;
		    }
		    else
		    {
				toastshow(getText(R.string.chmsg_str4).toString());
		    	offline = true;	    
		    }
		  }
		  else
		  {
			  if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED )
			  {    	
			    	offline = false;
			  }
			  else
			  {
					toastshow(getText(R.string.chmsg_str4).toString());
			    	offline = true;	    
			  }		      	
		  }  	     
	  }
	  catch(Exception e)
	  {
		  offline=false;
	  }
	      
	  return offline;
	}
	
	/**
	 * A holder for one notice row. FeedAdapter and the click listeners read it.
	 */
	class Feed{
		private String wtime;
	    private String subject;
	    private String gl_num;
	    private String gl_name;
	    private String g_num;
	    private String deadline;
	    private String notice_num;
	    private String notice_contents;
	    private String read_state;
		private String wid;
	    
	    /**
	     * Takes its values as subject, g_num, gl_num, gl_name, deadline, notice_num, contents,
	     * read_state and wid. This is not the field order, so callers must follow it, as listshow
	     * does.
	     */
	    public Feed(String subj,String gnum,String glnum,String glname,String dead,String noticenum ,String contents,String state, String wid){
	    	this.subject = subj;
	    	this.gl_num = glnum;
	    	this.gl_name=glname;
	    	this.g_num = gnum;
	    	this.deadline = dead;
	    	this.notice_num=noticenum;
	    	this.notice_contents=contents;
	    	this.read_state=state;
			this.wid=wid;
	    }
	    public String getxsubject(){ 
	    	return subject; 
	    }
	    
	    public String getgl_num(){
	    	return gl_num;
	    }
		
	    public String getgl_name(){
	    	return gl_name;
	    }
		
	    public String getg_num(){
	    	return g_num;
	    }
		
	    public String getdeadline(){
	    	return deadline;
	    }
	    
	    public String getnotice_num()
	    {
	    	return notice_num;
	    }
	    
	    public String getnotice_contents()
	    {
	    	return notice_contents;
	    }
	    public String getread_state()
	    {
	    	return read_state;
	    }

		public String getwid()
		{
			return wid;
		}

	    public void setsubject(String subj){
	    	subject = subj;
	    }
	    
	    public void setgl_num(String glnum){
	    	gl_num = glnum;
	    }
	    
	    public void setgl_name(String gl_name){
	    	this.gl_name = gl_name;
	    }

	    public void setg_num(String gnum){
	    	g_num = gnum;
	    }
		
	    public void setdeadline(String wtime)
	    {
	    	deadline=wtime;
	    }
	    
	    public void setnotice_num(String nnum)
	    {
	    	notice_num=nnum;
	    }
	    public void setnotice_contents(String ncon)
	    {
	    	notice_contents= ncon;
	    }
	    public void setread_state(String rstate)
	    {
	    	read_state= rstate;
	    }

		public void setwid(String w_uid)
		{
			wid= w_uid;
		}

	}
	
	/**
	 * Draws each notice row: its checkbox, a header of subject, wid and time, the content, and a
	 * read or unread icon.
	 */
	private class FeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;
        
        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflates a new row only when the ListView has none to recycle.
                    v = vi.inflate(R.layout.researchitem, null);
                }
                final Feed feed = items.get(position);
			    // Null entries, from a failed decode in listshow, are left as whatever the
			    // recycled view showed.
			    if (feed != null) 
		        {
		                TextView resulttext = (TextView) v.findViewById(R.id.date1);
		              	TextView id = (TextView) v.findViewById(R.id.idtext);
		              	TextView contentmtext=(TextView) v.findViewById(R.id.contentmtext);
		              	LinearLayout cylline1=(LinearLayout) v.findViewById(R.id.cyline1);
						LinearLayout chkline=(LinearLayout) v.findViewById(R.id.chkline);

						final CheckBox secheck1=(CheckBox) v.findViewById(R.id.secheck1);

						// Every row follows the shared chkvisible flag, so toggling it and calling
						// notifyDataSetChanged shows or hides all checkboxes at once.
						if (chkvisible==0)
						{
							chkline.setVisibility(View.GONE);
						} else
						{
							chkline.setVisibility(View.VISIBLE);
						}

					    Log.e("length",Integer.toString(checkpv.length));

						// Sets the box from checkpv before the click listener is replaced.
						// setChecked does not fire click listeners, so binding a recycled row
						// never changes the flags.
						secheck1.setChecked(checkpv[position]);

						// A new listener is attached on every bind so the captured position
						// matches the row currently drawn in this view.
						secheck1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (secheck1.isChecked())
								{
									checkpv[position]=true;
								} else
								{
									checkpv[position]=false;
								}

								chksu();


							}
						});
		                
		                if (id != null) 
		                {
		                	
		                	SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		                    String dat = feed.getdeadline();
		                    Date timestamp = null;
							try {
								// Stored times such as "yyyy-MM-dd HH:mm" from Get_Push do not
								// match this US month-name pattern. The parse then fails, and the
								// raw string is shown unchanged.
								timestamp = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a",
										Locale.US).parse(feed.getdeadline());
							} catch (ParseException e) {
								e.printStackTrace();
							}
		                    String formattedDate = "";
		                    if(timestamp != null)
		                    	formattedDate = originFormat.format(timestamp);
		                    else
		                    	formattedDate = dat;

		                    
		                    id.setText(feed.getxsubject() + " ( " + feed.getwid() + " )  " + formattedDate ); 
		                }

		                if(contentmtext !=null)
		                {
		                	contentmtext.setText(feed.getnotice_contents());
		                }
		                
  	                
		                if(resulttext != null)
		                {			      
		                	
		                	// read_state "0" shows the unread icon, and any other value shows the
		                	// read icon.
		                	if(feed.getread_state().equals("0"))
		                	{		                			
		                		resulttext.setText("");
			                	cylline1.setBackgroundResource(R.drawable.noread_icon);		                		
		                	}
		                	else
		                	{
			                	resulttext.setText("");
			                	cylline1.setBackgroundResource(R.drawable.readok_icon);
		                	}
		                }
	
		        }
        	return v;
      }
	}
	/**
	 * Draws the fixed nofeeditem layout for the placeholder row and ignores its Feed.
	 */
	private class NoFeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;
 
        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.nofeeditem, null);
                }
              
               return v;
		}	
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener()
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        	// Returns true for the placeholder so the long press is consumed and nothing happens.
        	if(m_adapter == null) return true;
          
            Feed r = m_adapter.getItem(position);           
          
	        // Asks for confirmation first. Only the positive button deletes.
	        new AlertDialog.Builder(hgrouptab2.this)
		    .setTitle(getText(R.string.news_string1).toString())
		    .setMessage(getText(R.string.all_message28).toString()) 
		    .setIcon(R.drawable.icon)
		    .setPositiveButton(getText(R.string.news_string2).toString(), 
           	     new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) { 
        	   String localsql=null;
        	   String localrn=r.getnotice_num();
        	   
        	   SQLiteDatabase mysqldr = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
            	// Deletes only the local copy for this user. Unlike the delete button, no server
            	// request is made.
            	localsql = "delete from hnoticedbs1 where notice_num=?" + " and userid=?;";

        	   mysqldr.execSQL(localsql, new Object[] { localrn, String.valueOf(Xidstory_main.xidid) });
               mysqldr.close();

        	   // Reloads the list, which also clears every check.
        	   listshow("0");
           }
          })
		    .setNegativeButton(getText(R.string.news_string3).toString(), 
           	     new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int whichButton) { 
           }
          })
           .show();

          // Returning true consumes the long press, so no item click follows it.
          return true;
        }

      
    };

}
