/*
 * Shows who received one push notice and whether each recipient has read it. onCreate fills the
 * header from the launching Intent's extras and calls recvnotice, which posts an encrypted request
 * and decrypts the reply. It replaces this notice's rows in the local noticeuser table with the
 * reply, reads them back into m_orders, and shows them through FeedAdapter. onResume copies the
 * stored login row into Xidstory_main's static fields. Views, lists and notice values are static
 * fields, so they are shared by every instance of this screen.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hNoticeViewsang extends Activity{

	/**
	 * One Toast is shared by all instances and reused, so a new message replaces the text of the
	 * one on screen instead of queuing another toast behind it.
	 */
	static   Toast t=null;
    public  void toastshow(String msg)
	{

		
			if(t==null)
				t=Toast.makeText(this, msg, Toast.LENGTH_SHORT);	
			else
				t.setText(msg);
			t.show();
		
		
	}
	static Button backbutton;
	static Button okbutton;
	static TextView contenttime;
	static TextView nocontent;
	static TextView notitle;
	static TextView nowritetime;
	static TextView pushtext;
	static TextView smstext;

	static ArrayList<Feed> m_orders;	
	static ArrayList<Feed> m_ordersno;	

	static ListView mylistview;
	static FeedAdapter m_adapter;		
	static NoFeedAdapter m_adapterno;		
	static  String notice_num;
	static  String notice_content;
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
  
	
		
		}
	};
	/**
	 * Encrypts each request body and decrypts each response body in recvnotice.
	 */
	kisa shinc;
@Override
	 public void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.hnoticeviewsang);

	        // The screen's views are looked up once here; recvnotice's response handler later
	        // writes the counts and the list into these same fields.
	        backbutton=(Button)this.findViewById(R.id.backbutton	);
	        smstext=(TextView)this.findViewById(R.id.smstext);
	        pushtext=(TextView)this.findViewById(R.id.pushtext);
	        nocontent=(TextView)this.findViewById(R.id.contenttext);
	       
	        contenttime=(TextView)this.findViewById(R.id.contenttime);
		    mylistview=(ListView)findViewById(R.id.mlist); 
		    mylistview.setOnItemClickListener(itemClickListener);

		    // Holds the parsed recipients; recvnotice clears and refills it each time, and
		    // FeedAdapter is built over this same list.
		    m_orders = new ArrayList<Feed>(1);
		    shinc=new kisa();

			backbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					finish();
				}
			});
           Bundle extras;

	        extras = getIntent().getExtras();
			// Without extras the labels stay empty and no request is sent.
			if(extras != null)
			{
				notice_num= extras.getString("notice_num");
				wtime= extras.getString("wtime");
				notice_content= extras.getString("notice_content");
				// gl_name is sent to the server as receiver_id.
				gl_name= extras.getString("gl_name");
			
				contenttime.setText(wtime);
				smstext.setText(extras.getString("sms"));
				pushtext.setText(extras.getString("push"));
				nocontent.setText(notice_content);
				// The argument is not read; recvnotice uses the static notice_num and gl_name set
				// just above.
				recvnotice(notice_num);
			}
	}
	@Override
	public void onResume()
	{   
		// Copies the first stored login row into Xidstory_main's static fields; if xid_log2 is
		// empty, those fields keep whatever values they already had.
		SQLiteDatabase db;
		db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		String sql= "select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2";
		Cursor result=db.rawQuery(sql, null);			
		result.moveToFirst();    	
    	
    	if(result.getCount()>0)
    	{
    		Xidstory_main.xidid=result.getString(0);
    		Xidstory_main.xidpass=result.getString(1);
    		Xidstory_main.xidname=result.getString(2);
			Xidstory_main.did=result.getString(3);
    	}
		result.close();
		db.close();	
		
	   
		super.onResume();
	}
	static  String gl_name;	
      /**
       * Runs asynchronously: the request is built and posted here, and all results arrive on the
       * handler's callbacks. On failure a toast is shown and the screen closes. On success a reply
       * whose base.msg is "OK" rewrites the local rows for this notice and rebuilds the list. A
       * "NoLogin" reply may open the login screen instead.
       */
      public void recvnotice(String vars)
      {
   			   
   	    	  String url=getResources().getString(R.string.chserver_new)+"e_a_push_detail";
    					 RequestParams params = new RequestParams();
    				
    					 // JSON errors while building the body are only printed, and the request
    					 // is still sent with whatever fields were added.
    					 JSONObject request = new JSONObject();
    					 try {
    						 request.put("hk_y", Xidstory_main.hyear);
    						 request.put("hk_s", Xidstory_main.sugang_semester); 
    						 request.put("receiver_id", gl_name); 
    						
    					 } catch (JSONException e) {
    						 e.printStackTrace();
    					 }
    				 Log.e("보낸값",request.toString());
    					String ikey=""; 	 

    					try {
							// The whole JSON body travels encrypted as the single form field ikey.
							// If encryption throws, ikey stays empty.
							ikey = shinc.sencrypt(request.toString());
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						} 
    					 params.put("ikey", ikey);

    					 AsyncHttpClient client = new AsyncHttpClient();
    		    		 
    			        	// Shares Xidstory_main's cookie store so the server sees the same
    			        	// session as the rest of the app.
    			        	client.setCookieStore(Xidstory_main.earlycookiestore);
    					 client.post(url,  params,new AsyncHttpResponseHandler() {
    						 
    						@Override   
    						public void onSuccess(int statusCode, Header[] headers,   
    						byte[] responseBody) 
    						{
    							String result= "";
    								
    							try {
    								if(responseBody!=null)
    									 result = shinc.sdecrypt(new String(responseBody));
    							} catch (UnsupportedEncodingException e2) {
    								e2.printStackTrace();
    							}
    								if(result.equals(""))
    				    				 toastshow(getText(R.string.all_message1).toString());
    									Log.e ("ps3333",result);
    							 try {					
    				  			        JSONObject response = new JSONObject(result);
    				  			        JSONObject base = response.getJSONObject("base");
    									String errmsg=base.getString("msg");
    				
    							   if(errmsg.equals("NoLogin"))
    								{
    				       		  	// Send the user to the login screen at most once every 10 seconds
    				       		  	if(System.currentTimeMillis()-Xidstory_main.logouttime>10000)		
    				       		  	{
    				       		  	Xidstory_main.logouttime=System.currentTimeMillis();
    				       		    
    				       		    Intent myIntent = new Intent(getApplicationContext(),loginActivity.class);
    				       		       
    								myIntent.putExtra("mode","prelogin");
    								startActivity(myIntent);
    				       		  	}
    								

    								}
    							   // Any msg other than "OK" or "NoLogin" leaves the table and the
    							   // list unchanged.
    							   if(errmsg.equals("OK"))
    							   {
    								 m_orders.clear();
     							    
    				    				   JSONArray list = response.getJSONArray("result");
    								
    				       	
    			  			int csize=list.length();			  			
    			  			// With an empty result array nothing is written, the adapter is not
    			  			// rebuilt, and the counters keep their previous text.
    			  			if(csize>0)
    			  			{
    			  				SQLiteDatabase db ;
    							 
    		            	 	db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
    						 	String sql;
    						 	// The reply holds every message to this recipient, so the rows an earlier
    						 	// opening stored for it are replaced, not added to.
    						 	db.execSQL("delete from noticeuser where NOTICE_NUM=?", new Object[] {String.valueOf(notice_num)});
    						
    					          for(int i=0;i<csize;i++)
    					          {
    					        	 String tmpdate=list.getJSONObject(i).getString("S_PS_I_T");
    					        	 // Keeps at most the first 19 characters, so a 21-character
    					        	 // timestamp loses its last two characters and shorter values
    					        	 // pass through unchanged.
    					        	 tmpdate=(tmpdate==null || tmpdate.length()<=19)?tmpdate:tmpdate.substring(0, 19);
    					        	  String readtime=list.getJSONObject(i).getString("R_DT");
    								  // No read time means the recipient has not read the notice yet
    								  String readstate
    								  =(readtime==null || readtime.equals("")||readtime.equals("null"))?"읽지않음":"읽음";
    						 		sql= "insert into noticeuser(NOTICE_NUM,NOTICE_ID,NOTICE_NM,NOTICE_DATE,NOTICE_NET,NOTICE_RTIME,NOTICE_RESULT,NOTICE_GUBUN,NOTICE_PSGUBUN) values(?,?,?,?,?,?,?,?,?);";			 
    						 
    				             // The values bind in column order: NOTICE_NM receives the trimmed
    				             // S_PS_I_T time, NOTICE_DATE the raw R_DT, both NOTICE_NET and
    				             // NOTICE_RTIME the S_MSG text, NOTICE_RESULT the read state, and
    				             // NOTICE_PSGUBUN "PUSH".
    				             db.execSQL  (sql, new Object[] {
    				            		 String.valueOf(notice_num),
    				            		 list.getJSONObject(i).getString("M_ID"),
    				            		 tmpdate,
    				            		 list.getJSONObject(i).getString("R_DT"),
    				            		 list.getJSONObject(i).getString("S_MSG"),
    				            		 list.getJSONObject(i).getString("S_MSG"),
    				            		 readstate,
    				            		 "",
    				            		 "PUSH"});
    					          }	
    					         
    			                  // Reopening gives a fresh handle for the read-back.
    			                  db.close();
    			                  db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
    	                		    // This reads back every row stored for this notice, which are
    	                		    // only the rows of this response.
    	                		    Cursor cursor=db .rawQuery("select * from noticeuser where  NOTICE_NUM=?", new String[] {String.valueOf(notice_num)});
    	                		    cursor.moveToFirst();
    	                		    int smsno=0;
    	                		    int pushno=0;
    	                		
    	                		    if(m_orders!=null)
    	                		    	m_orders.clear();
    	                		    for(int i=0;i<cursor.getCount();i++)
    	                		    {
    	                		    	
    										// Column 9 decides the counter: a value of exactly
    										// "PUSH" counts toward pushno, and any other non-null
    										// value counts toward smsno.
    										if(cursor.getString(9).equals("PUSH"))
    										{ 	
    											pushno++;
    										}
    										else
    										{
    											smsno++;
    										}
    								
    	                		    	
    	                		    Feed o;
    	                		    // The sdate argument is always "0". The other fields come from
    	                		    // cursor columns 2, 3, 4, 5, 7, 8 and 9, so changing the
    	                		    // noticeuser schema shifts what each Feed holds.
    	                		    o = new Feed(cursor.getString(2),cursor.getString(3),"0",cursor.getString(4),cursor.getString(5),cursor.getString(7),cursor.getString(8),cursor.getString(9));
    	       					 	m_orders.add(o);
    	       					 	cursor.moveToNext();
    	                		    }
    	                		    smstext.setText(Integer.toString(smsno));
    	                		    pushtext.setText(Integer.toString(pushno));
    	                		    cursor.close();
    	                		    db.close();
    	                		    // A new adapter is built on every successful reply. It wraps
    	                		    // the same m_orders list that was refilled above.
    	                		    m_adapter=new FeedAdapter(getApplicationContext(), R.layout.hnoticeitem,m_orders);
    	       				  		mylistview.setDividerHeight(0);
    	       				  		mylistview.setAdapter(m_adapter);
    	       				  		m_adapter.notifyDataSetChanged();
    			  			}
    				       	}	
    								
    							} catch (JSONException e) {
    								Log.e("shin",e.getMessage());
    							}
    							
    						}
    						@Override
    						public void onFailure
    						(int statusCode, Header[] headers, byte[] responseBody,
    						Throwable error)
    						{
    							toastshow(getText(R.string.all_message1).toString());
    							Log.e("ps3333",responseBody!=null?new String(responseBody):"");
    							// Any HTTP failure closes the screen after the toast.
    							finish();
    						}
    						@Override
    						public void onFinish()
    						{
    							Log.e("shin","FINISH");
    							
    						}
    	    	        });
      	        
    	
      }
      
      
      /**
       * Draws one recipient row, with a "read" look or an "unread" look depending on the Feed's
       * result field.
       */
      private class FeedAdapter extends ArrayAdapter<Feed>{
   		ArrayList<Feed> items;
   			
   		public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> objects) {
                   super(context, textViewResourceId, objects);
                   this.items = objects;
   		}
   			
   		@Override
   		public View getView(int position, View convertView, ViewGroup parent) {
   			   View v = convertView;
   			   // Row views are recycled: each branch below sets the background, label and texts
   			   // again, so a recycled row shows none of its previous state.
   			   if (v == null) {
   				   	LayoutInflater layoutInfla = (LayoutInflater)getSystemService
	    					(Context.LAYOUT_INFLATER_SERVICE);
   				   	v = layoutInfla.inflate(R.layout.hnoticeitem, null);
   			   }
   			   Feed o = items.get(position);
   			   if (o != null) {
   				    TextView title = (TextView) v.findViewById(R.id.idtext);
   				 	TextView des = (TextView) v.findViewById(R.id.contentmtext);
   				 	TextView sdate = (TextView) v.findViewById(R.id.readtime);
   				 	TextView rdate = (TextView) v.findViewById(R.id.date1);
   				 	ImageView noticeimage=(ImageView) v.findViewById(R.id.bookimage);
   				    LinearLayout linearMainLayout = (LinearLayout)v.findViewById(R.id.cyline1);
   				    
   				    	if(title != null) {
   	                             title.setText(o.getusernm());   
   				    	}
   				 	Bitmap pushicon = BitmapFactory.decodeResource(getResources(), R.drawable.push_icon);
   				 	
   				 	noticeimage.setImageBitmap(pushicon);
   				 	
   				 	Log.e("result",o.getrresult());
   				 	// A row counts as read when its result is "읽음", the value recvnotice stores
   				 	// when R_DT is present, or when it is "2"; anything else uses the unread
   				 	// branch.
   				 	if(o.getrresult().equals("읽음")||o.getrresult().equals("2"))
   				 	{
	    				linearMainLayout.setBackgroundResource(R.drawable.push_complet_bg);
	    				
	    				
	    				rdate.setText(getText(R.string.nsang_string10).toString());
	    				
	    				rdate.setTextColor(Color.WHITE);
	    		    	rdate.setTextColor(Color.WHITE);
	    		    	des.setText("내용 :"+o.getrnet());
	    		    	String k=o.getrdate();
	    		    
	    		    	// Format yyyyMMddHHmmss as yyyy-MM-dd HH:mm:ss
	    		    	k=k.length()<=8?k:
	    		    		k.substring(0, 4)+"-"+k.substring(4, 6)+"-"+k.substring(6, 8)+
	    			  		 			" "+k.substring(8, 10)+":"+k.substring(10, 12)+":"+
	    			  	 	            k.substring(12, 14);
	    				// A date of 8 characters or fewer is shown unchanged; a longer one is
	    				// split at fixed positions 4, 6, 8, 10, 12 and 14 into date and time
	    				// parts.
	    				sdate.setText(getText(R.string.nsang_string11).toString()+":"+k);
	    				
   				 	}		
   				 	else
   				 	{
    				linearMainLayout.setBackgroundResource(R.drawable.send_under_bg);
    				rdate.setTextColor(Color.WHITE);
    				rdate.setText(getText(R.string.nsang_string13).toString());
    				rdate.setTextColor(Color.WHITE);
    		    	des.setText("내용 :"+o.getrnet());
    		    	// Unread rows show a fixed resource string in place of a read time.
    		    	sdate.setText(getText(R.string.nsang_string11).toString()+": "+
    		    			getText(R.string.nsang_string12).toString());
   				 	}
   					
   			   }
   			   return v;
   		}
   	}
      /**
       * Inflates the nofeeditem layout for every position and binds no data from its items.
       */
      private class NoFeedAdapter extends ArrayAdapter<Feed>{
    		ArrayList<Feed> items;
    			
    		public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> objects) {
                    super(context, textViewResourceId, objects);
                    this.items = objects;
    		}
    			
    		@Override
    		public View getView(int position, View convertView, ViewGroup parent) {
    			   View v = convertView;
    			   if (v == null) {
    				   	LayoutInflater layoutInfla = (LayoutInflater)getSystemService
		    					(Context.LAYOUT_INFLATER_SERVICE);
    				   	v = layoutInfla.inflate(R.layout.nofeeditem, null);
    			   }
    			   return v;
    		}
    	}
      /**
       * Holds one recipient row as read back from noticeuser; every field is a plain string, set
       * in the constructor and exposed through getters and setters.
       */
      class Feed{
      	private String userid;
      	private String usernm;
      	private String sdate;
      	private String rdate;
      	private String rnet;
      	private String rresult;
      	private String rgubun;
      	private String psgubun;
      	
      	public Feed(String userid,String usernm,String sdate,String rdate,String rnet,String rresult,String rgubun,String psgubun)
      	{
      		this.userid=userid;
      		this.usernm=usernm;
      		this.sdate=sdate;
      		this.rdate=rdate;
      		this.rnet=rnet;
      		this.rresult=rresult;
      		this.rgubun=rgubun;
      		this.psgubun=psgubun;
      		
      	}
      	public String getuserid()
      	{
      		return userid;
      	}
      	public String getusernm()
      	{
      		return usernm;
      	}
      	public String getsdate()
      	{
      		return sdate;
      	}
      	public String getrdate()
      	{
      		return rdate;
      	}
      	public String getrnet()
      	{
      		return rnet;
      	}
      	public String getrresult()
      	{
      		return rresult;
      	}
      	public String getrgubun()
      	{
      		return rgubun;
      	}
      	public String getpsgubun()
      	{
      		return psgubun;
      	}
      	
      	public void setuserid(String userid)
      	{
      		this.userid=userid;
      	}
      	public void setusernm(String usernm)
      	{
      		this.usernm=usernm;
      	}
      	public void setsdate(String sdate)
      	{
      		this.sdate=sdate;
      	}
      	public void setrdate(String rdate)
      	{
      		this.rdate=rdate;
      	}
      	public void setrnet(String rnet)
      	{
      		this.rnet=rnet;
      	}
      	public void setrresult(String rresult)
      	{
      		this.rresult=rresult;
      	}
      	public void setrgubun(String rgubun)
      	{
      		this.rgubun=rgubun;
      	}
      	public void setpsgubun(String psgubun)
      	{
      		this.psgubun=psgubun;
      	}
      }
      static String subject;
      static String wtime;
      /**
       * Returns true, after showing a toast, only when neither mobile nor Wi-Fi is connected. When
       * the mobile network info or its state is null, only Wi-Fi is checked. Any exception while
       * querying returns false, meaning "treat as connected".
       */
      public boolean no_internet()
      {
      	try
      {
      	ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
      	if(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
      	{
      			
      // The non-short-circuit | evaluates both sides, so the Wi-Fi state is looked up even when
      // mobile is already connected.
      if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED | manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED ) {
      return false;
      } else {
    	  toastshow(this.getText(R.string.chmsg_str4).toString());
      return true;
      }
      	}
      else
      {
      	if(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)
      		return false;
      	toastshow(this.getText(R.string.chmsg_str4).toString());
      	return true;
      	
      	
      }
      }
      catch(Exception e)
      {
      	return false;
      }
      }
}
