/*
 * Shows a list of entries fetched from the server, opens a detail screen for a tapped entry and,
 * after a confirm dialog, asks the server to delete a long-pressed one. On every resume, onResume
 * copies the saved login from the local xid_log2 table into Xidstory_main and calls recvnotice.
 * recvnotice posts an encrypted request, decrypts the reply and refills the static m_orders list
 * behind FeedAdapter. An empty result swaps in NoFeedAdapter with one placeholder row and sets
 * m_adapter to null, so the row listeners do nothing. A delete answered with "Ok" calls recvnotice
 * again, and listshow builds the same list from the local hnoticedbs1 table instead.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hgrouptab1 extends Activity implements View.OnTouchListener{
	/**
	 * One Toast shared by every instance; toastshow reuses it, so a new message replaces the text
	 * already showing instead of queueing another toast.
	 */
	static Toast t;
	public void toastshow(String smsg)
	{
		if (	t==null)
		{
			t=Toast.makeText(this,smsg,Toast.LENGTH_SHORT);
		}
		else
		{
			t.setText(smsg);
		}
		t.show();
	}	

	String glnum;
	static String gubun="";
	/**
	 * listshow sets this to column 1 of the last row it reads; onCreate resets it, hpos and dpos
	 * to "0".
	 */
	static String lastpos;
	static String hpos;
	static String dpos;
	static int spos;
	static ListView mylistview;
	static FeedAdapter m_adapter;
	static NoFeedAdapter m_adapterno; //no match

	/**
	 * Backing list for FeedAdapter: the same list object is handed to the adapter, so clearing it
	 * also empties what the adapter shows.
	 */
	static ArrayList<Feed> m_orders;

	static ArrayList<Feed> m_ordersno; //no material

	static Button backbutton;
	String Lurl="list";
	static LinearLayout meditline; //edit line
	static LinearLayout titlebar; //titlebar
	kisa shinc;
	
	/**
	 * Returns true, after showing a toast, only when neither mobile nor Wi-Fi is connected. Any
	 * exception is treated as connected and returns false.
	 */
	public boolean no_internet()
	{
	    try
	    {
	        ConnectivityManager cm = 
	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	        // When mobile info and its state exist, the device counts as offline only when mobile
	        // and Wi-Fi are both not CONNECTED.
	        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null)
	        {
	            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=NetworkInfo.State.CONNECTED 
	                && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()!=NetworkInfo.State.CONNECTED)
	            {
	            	toastshow(getText(R.string.chmsg_str4).toString());
	                return true;
	            }
	            return false;
	        }
	        // With no mobile info, the Wi-Fi state alone decides.
	        if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
	        {
	            return false;
	        }
	        else
	        {
	        	toastshow(getText(R.string.chmsg_str4).toString());	            	        		            
	            return true;
	        }
	    }
	    catch (Exception e)
	    {
	        return false;
	    }
	}  
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id) { 
	    	// m_adapter is null while the placeholder row is shown, so a tap on that row does
	    	// nothing.
	    	if (m_adapter==null)
	    		return;
	    	// Saves the scroll position so that recvnotice, run again on resume after the detail
	    	// screen closes, can restore it with setSelection.
	    	scpos=mylistview.getFirstVisiblePosition();
	    	Feed ff = m_adapter.getItem(position);
	    	// 항목 클릭시 상세 화면으로 관련정보 보여줌
	    	Intent intent=new Intent(getApplicationContext(),hNoticeViewsang.class);
	    	// As recvnotice fills a Feed, notice_num is EU_NUM, subject is the trimmed E_U_I_T
	    	// value, notice_content is the "U_NM(M_ID)" text and gl_name is M_ID.
	    	intent.putExtra("notice_num", ff.getnotice_num()); //id
	    	// A null subject falls back to a fixed label and a null gl_name to an empty string, so
	    	// the detail screen never gets null for these two keys.
	    	if (ff.getxsubject()==null)
	    	{
	    		intent.putExtra("subject","관리자");
	    	}
	    	else
	    	{
	    		intent.putExtra("subject",ff.getxsubject());
	    	}
	    	intent.putExtra("notice_content", ff.getnotice_contents()); //content
	    	if (ff.getgl_name()==null)
	    	{
	    		intent.putExtra("gl_name", "");
	    	}
	    	else
	    	{
	    		intent.putExtra("gl_name", ff.getgl_name());
	    	}
	    		
	    	intent.putExtra("wtime",ff.getxsubject()); 	    	
	    	// sms and push carry the row's SMS_CNT and PS_CNT counts.
	    	intent.putExtra("sms", ff.getg_num());
	    	intent.putExtra("push", ff.getgl_num()); 	    	

	    	startActivity(intent);			
	    } 
	};	
	
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
	    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
	    	// Returning true even with no adapter consumes the long press, so the click listener
	    	// does not also fire.
	    	if (m_adapter==null)
	    		return true;

	    	Feed ff = m_adapter.getItem(position);
	    	// Final so the dialog's positive button can pass this row's number to delnotice; the
	    	// negative button only closes the dialog.
	    	final String rno=ff.getnotice_num();
	    	// 길게 누르면 삭제 여부를 묻고 삭제 요청
	    	new AlertDialog.Builder(hgrouptab1.this)
				.setTitle(getText(R.string.news_string1).toString())
				.setMessage(getText(R.string.all_message27).toString())
				.setIcon(R.drawable.icon)
				.setPositiveButton(getText(R.string.news_string2).toString(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						delnotice(rno);
					}
				})
				.setNegativeButton(getText(R.string.news_string3).toString(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						return;
					}
				})
				.show();

	    	
	    	return true;
	    } 
	};		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grouptab1);
        // Resets these shared static strings to "0" each time the screen is created.
        lastpos="0";
        hpos="0";
        dpos="0";
		mtext=(TextView) findViewById(R.id.maintext);
		mylistview=(ListView) findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);
		mylistview.setOnItemLongClickListener(itemLongClickListener);
		meditline=(LinearLayout) findViewById(R.id.meditline);
		mtext.setText("학교 소식");

	    // Created here so that recvnotice and listshow always have a list to clear and fill; each
	    // new instance replaces the shared static list.
	    m_orders = new ArrayList<Feed>(1);
				
		titlebar=(LinearLayout) findViewById(R.id.titlebar);
		titlebar.setVisibility(View.VISIBLE); // a screen of its own, opened from hgrouptab
		
		backbutton=(Button) findViewById(R.id.backbutton);
		shinc=new kisa();
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				
			}
		});		
		// Starts at the top; an item click overwrites it before the detail screen opens.
		scpos=0;
    }

    @Override
    public void onResume() {
	     SQLiteDatabase xiddb3;
	     // Copies the first row of xid_log2 into the shared Xidstory_main login fields; when there
	     // are no rows, those fields keep their previous values.
	     xiddb3 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
	     Cursor result;
	    
	     result = xiddb3.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2", null);
	     result.moveToFirst();  		          
		 if (result.getCount()>0)
		 {                	
			 Xidstory_main.xidid=result.getString(0);
			 Xidstory_main.xidpass=result.getString(1);
			 Xidstory_main.xidname=result.getString(2);
			 Xidstory_main.did=result.getString(3);
		 } 
		 result.close();
		 xiddb3.close();                    
                      
    	// The edit line is hidden every time the screen comes back to the front.
    	meditline.setVisibility(View.GONE);

    	// Reloads from the server on every resume, so coming back from the detail screen shows
    	// fresh data.
    	recvnotice();    	

    	super.onResume();    	
    }	    
    
static    int scpos;
	public void recvnotice()
	{
		// The request carries one encrypted field, ikey, holding the JSON {"hk_y", "hk_s"} built
		// from Xidstory_main.hyear and sugang_semester.
		String server_url=getResources().getString(R.string.chserver_new)+"e_a_push_list";

		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		JSONObject pjo = new JSONObject();
		try {
				pjo.put("hk_y", Xidstory_main.hyear);
				pjo.put("hk_s", Xidstory_main.sugang_semester);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.e("보낸값",pjo.toString());
			    String ikey = "";
				try {
					ikey = shinc.sencrypt(pjo.toString());
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
			    params.put("ikey", ikey);
		      
		// Uses the shared earlycookiestore so that cookies from earlier requests go along with
		// this post.
		httpClient.setCookieStore(Xidstory_main.earlycookiestore);
		httpClient.post(server_url, params,new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onFailure(int StatusCode, Header[] headers, byte[] body, Throwable error) {
				toastshow(getText(R.string.all_message1).toString());

				Log.e("ps3",body != null ? new String(body) : "");
				finish();
			}
			 @Override
			 public void onFinish() {
				 Log.e("shin","FINISH");
		     
			 }
			public void onSuccess(int StatusCode, Header[] headers, byte[] body) {
				
				String encout = "";
				// A null body leaves encout empty. An empty decrypted text shows the error toast,
				// and the JSON parse below then throws, which is only logged.
				if (body != null) {
					try {
						encout = shinc.sdecrypt(new String(body));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (encout.equals("")) {
					toastshow(getText(R.string.all_message1).toString());
					
				}
				Log.e("ps3",encout);

				JSONObject jo;
				try {
					jo = new JSONObject(encout);
					JSONObject metajo = jo.getJSONObject("base");
					String msg=metajo.getString("msg");
					// The server status is read from base.msg; only "NoLogin" and "OK" lead to any
					// action.
					if (msg.equals("NoLogin"))
					{
						// Opens the login screen in prelogin mode at most once per 10 seconds,
						// using the shared logouttime: if the last opening was 4000 ms ago nothing
						// happens, and if it was 12000 ms ago a new one starts.
						if (((System.currentTimeMillis() -Xidstory_main.logouttime )>10000))
						{
							Xidstory_main.logouttime=System.currentTimeMillis();
							Intent intent=new Intent(getApplicationContext(),loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);
						}
					}
					if (msg.equals("OK"))
					{							
						JSONArray minfoarray=jo.getJSONArray("result");
						// A result array with zero rows shows the placeholder instead of an empty
						// list.
						final int lenl=minfoarray.length();
						
						        if (m_orders != null) { m_orders.clear();  }    		        	 
				    	        if (lenl==0)
				    	        {
				    	    		m_ordersno = new ArrayList<Feed>(1);
				    	    		if (m_ordersno != null) { m_ordersno.clear();  }	    	    		
				    		        	
				    		        	// The placeholder's values are never read, because
				    		        	// NoFeedAdapter.getView only inflates nofeeditem.
				    		        	Feed m_product=new Feed("1", "1", "1", "1", "1", "1", "1", "1");
				    		        	m_ordersno.add(m_product);
				    		        	m_adapterno=new NoFeedAdapter(getApplicationContext(), R.layout.nofeeditem, m_ordersno);
				    		        	mylistview.setDividerHeight(0);
				    		        	mylistview.setAdapter(m_adapterno);
				    		        	// The row listeners use m_adapter, which still wraps the emptied list: drop it so
				    		        	// that they ignore the placeholder row.
				    		        	m_adapter=null;
				    		        	m_adapterno.notifyDataSetChanged();   	    		
				    	        }
				    	        else
				    	        {
						    	  // noticeuser is dropped and recreated empty on every non-empty
						    	  // reply; the loop below fills only m_orders and writes nothing
						    	  // to this table.
						    	  SQLiteDatabase db3 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				    	    		db3.execSQL("drop table if exists noticeuser");
				    	    	
				    	    		String sqltablecre1="create table if not exists noticeuser(sun INTEGER PRIMARY KEY AUTOINCREMENT,NOTICE_NUM TEXT,NOTICE_ID TEXT,NOTICE_NM TEXT,NOTICE_DATE TEXT,NOTICE_NET TEXT,NOTICE_RTIME TEXT,NOTICE_RESULT TEXT,NOTICE_GUBUN TEXT,NOTICE_PSGUBUN TEXT);";
				    	        	db3.execSQL(sqltablecre1);
											
				    	        		if (m_orders != null) { m_orders.clear();  }
							        
				    	        	// mi advances at the end of the body. A row that lacks any of
				    	        	// the keys read here throws JSONException, which stops the
				    	        	// rest of the refresh.
				    	        	for (int mi=0;mi<minfoarray.length();)
							        {
								        	String tempc=minfoarray.getJSONObject(mi).getString("E_U_I_T"); 
								    		if (tempc!=null)
								    		{
								    			// Keeps at most the first 19 characters: a
								    			// 23-character value is cut to its first 19, and a
								    			// shorter one is kept whole.
								    			if (tempc.length()>19)
								    			{
								    				tempc=tempc.substring(0,19);
								    			}
								    		}

								        	// Arguments in order: subject=E_U_I_T, gnum=SMS_CNT,
								        	// glnum=PS_CNT, glname=M_ID, deadline and notice_num
								        	// both EU_NUM, contents="U_NM(M_ID)", read_state="0".
								        	Feed mf=new Feed(tempc, minfoarray.getJSONObject(mi).getString("SMS_CNT"), minfoarray.getJSONObject(mi).getString("PS_CNT"), minfoarray.getJSONObject(mi).getString("M_ID"),minfoarray.getJSONObject(mi).getString("EU_NUM"), 
								        								minfoarray.getJSONObject(mi).getString("EU_NUM"),minfoarray.getJSONObject(mi).getString("U_NM")+"("+minfoarray.getJSONObject(mi).getString("M_ID")+")","0"); 	        			

									        m_orders.add(mf);
						        		mi++;
						        
							        }
									db3.close();						        		
										// A new adapter over the refilled list makes m_adapter
										// non-null again, which turns the row listeners back on.
										m_adapter=new FeedAdapter(getApplicationContext(), R.layout.researchitem,m_orders);
						        	mylistview.setDividerHeight(0);
						        	mylistview.setAdapter(m_adapter);				    	    
						        	m_adapter.notifyDataSetChanged();
						        	// Restores the first visible row saved by the last item click,
						        	// or row 0 after onCreate.
						        	mylistview.setSelection(scpos);
				    	        }
						}
							
				} catch (JSONException ex) {
					Log.e("shin",ex.getMessage());
				}
				
			
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}	 
	
	/**
	 * Posts the encrypted JSON {"longValue": notice_num} as en_key to the delete endpoint under
	 * psurl, then reloads the list when the server answers "Ok".
	 */
	public void delnotice(String notice_num)
	{
		String serverurl=getResources().getString(R.string.psurl)+"en_m_delete_my_sended_push";

	    JSONObject jo=new JSONObject();
	    try {
	    	jo.put("longValue",notice_num);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	    String encout="";
		try {
			encout = shinc.sencrypt(jo.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
	     params.put("en_key", encout);

	     AsyncHttpClient httpClient = new AsyncHttpClient();
			try {
		        // Puts a new PersistentCookieStore into the shared pscookiestore on every call; if
		        // that throws, the error is only logged and the post below still goes out.
		        Xidstory_main.pscookiestore = new PersistentCookieStore(this.getApplicationContext());
		        httpClient.setCookieStore(Xidstory_main.pscookiestore);
    		} 
			catch (Exception e) {
				Log.e("shin", e.getMessage());
			}
	  
		httpClient.post(serverurl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						Log.e("shin","FINISH");
					}

					@Override
					public void onSuccess(int SC, Header[] headers, byte[] body) {
										String encout = "";
										if (body != null) {
											try {
												encout = shinc.sdecrypt(new String(body));
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
										}
										if (encout.equals("")) {
											toastshow(getText(R.string.all_message1).toString());
										}
										Log.e("ps",encout);
											try {
												JSONObject jo = new JSONObject(encout);
												JSONObject jotemp = jo.getJSONObject("base");
												// This reply's status is read from base.xmsg and
												// compared with "Ok", while recvnotice reads
												// base.msg and compares with "OK".
												String msg = jotemp.getString("xmsg");
												if (msg.equals("NoLogin")) {
													if (((System.currentTimeMillis() -Xidstory_main.logouttime )>10000))
													{
														Xidstory_main.logouttime=System.currentTimeMillis();
														Intent intent=new Intent(getApplicationContext(),loginActivity.class);
														intent.putExtra("mode", "prelogin");
														startActivity(intent);
													}
												}
												if (msg.equals("Ok")) {
													recvnotice(); // 한번 더 받음
												}
												
											} catch (JSONException ex2) {

												Log.e("shinps", ex2.getMessage() );
											}
								}

						@Override
							public void onFailure(int StatusCode, Header[] headers, byte[] body, Throwable error) {
							      }
								});
	}	
	
	 /**
	  * Rebuilds the list from the local hnoticedbs1 table for the current Xidstory_main.xidid,
	  * newest sun first, and passes columns 1 to 8 as the eight Feed constructor arguments.
	  */
	 public void listshow(String kpos)
	 {
	    SQLiteDatabase db;
	    db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
	    Cursor result;

	    if (m_orders != null) { m_orders.clear();  }    		        
    	result = db.rawQuery("select * from  hnoticedbs1 where userid=? order by sun desc",new String[]{String.valueOf(Xidstory_main.xidid)});

		 Feed m_product;
		 result.moveToFirst();
	      for(int i=0; i < result.getCount(); i++) {     	    
	    	  m_product=new Feed(result.getString(1),result.getString(2),result.getString(3),
	    			  			result.getString(4),
	    			  			result.getString(5),
	    			  			result.getString(6),
	    			  			result.getString(7),
	    			  			result.getString(8)
	    			  			); 
	        	// After the loop, lastpos holds column 1 of the last row read, which is the row
	        	// with the lowest sun because of the descending order.
	        	lastpos=result.getString(1);

		        m_orders.add(m_product);
		      result.moveToNext();	    
	      	}                    
	      // No rows gives the same placeholder as an empty server reply.
	      if (result.getCount()==0)
	      {
	    		m_ordersno = new ArrayList<Feed>(1);
	    		m_ordersno.clear();
	    		Feed m_product1=new Feed("1", "1", "1", "1","1", "1", "1","1");
	    		m_ordersno.add(m_product1);
	    		m_adapterno=new NoFeedAdapter(getApplicationContext(), R.layout.nofeeditem, m_ordersno);
	    		mylistview.setDividerHeight(0);
	    		mylistview.setAdapter(m_adapterno);
	    		// The row listeners use m_adapter, which still wraps the emptied list: drop it so
	    		// that they ignore the placeholder row.
	    		m_adapter=null;
	    		m_adapterno.notifyDataSetChanged();   	    		 	    		  
	      }
	      else
	      {
	    		m_adapter=new FeedAdapter(getApplicationContext(), R.layout.researchitem,m_orders);
	        	mylistview.setDividerHeight(0);
	        	mylistview.setAdapter(m_adapter);
	        	m_adapter.notifyDataSetChanged();  	
	      }
			result.close();
			db.close();	    		        		  
	}	    
	 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}	

	final int DEFAULT_PROGRESS_BAR=1;
	ProgressDialog dlgProgress;

	@Override
	protected Dialog onCreateDialog(int mesno) {
		switch(mesno)
		{
			case DEFAULT_PROGRESS_BAR:
				dlgProgress = new ProgressDialog(this); 
			    dlgProgress.setMessage(getText(R.string.all_message3).toString()); 
			    dlgProgress.setIndeterminate(true);
			    dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			    dlgProgress.setCancelable(true); 
				break;
			default:
				return super.onCreateDialog(mesno);
		}
		
		return dlgProgress;
	}

	
	static TextView mtext;
    
	/**
	 * Shows each Feed as a researchitem row; items is the list passed to super, which is m_orders
	 * in this class.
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
	            // Reuses convertView when the ListView offers one, and inflates a new row only
	            // when it does not.
	            if (v == null) {
	                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.researchitem, null);
	            }
	            Feed o = items.get(position);
	            if (o != null) {
	            	TextView tt =(TextView) v.findViewById(R.id.idtext);
	            	TextView ttt=(TextView) v.findViewById(R.id.contentmtext);
	            	TextView tttc=(TextView) v.findViewById(R.id.date1);
	            	LinearLayout my0=(LinearLayout) v.findViewById(R.id.chkline);
	            	// The check line and the id text are hidden, so each row shows only the
	            	// contents text and the total count.
	            	my0.setVisibility(View.GONE);
                         if (tt != null) {
                         tt.setText(getText(R.string.news_string5).toString()+": "+o.getxsubject());
                         tt.setVisibility(View.GONE);
                         }

                         if (ttt != null) {
                         ttt.setText(o.getnotice_contents());
                         }
                         if (tttc != null) {
                         // Both counts must be decimal integer strings or parseInt throws. The row
                         // shows their sum: SMS_CNT "3" and PS_CNT "5" give "8" followed by the
                         // news_string6 text.
                         String tb1=o.getg_num();
                         String tb2=o.getgl_num();
                         int ip1 = Integer.parseInt(tb1);
                         int ip2 = Integer.parseInt(tb2);
                         tttc.setText( Integer.toString(ip1+ip2)+getText(R.string.news_string6).toString());
                           tttc.setTextColor(Color.WHITE);
                         }
                }	            
	            
	            return v;
	    }
	}

	/**
	 * Adapter for the single placeholder row; getView ignores the Feed and only inflates or reuses
	 * nofeeditem.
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
	
	
	
	/**
	 * Holds one row's text values; recvnotice and listshow put different server or table values
	 * into the same fields.
	 */
	class Feed {
		private String wtime;
		private String subject;
		private String glnum;
		private String glname;		
		private String gnum;
		private String deadline;
		private String notice_num;
		private String notice_contents;
		private String read_state;

		/**
		 * The argument order differs from the field order: gnum comes second and glnum third, and
		 * msgnum is stored as notice_num.
		 */
		public Feed(String subject, String gnum, String glnum, String glname, String deadline, String msgnum, String contents, String read_state) {
			this.subject=subject;
			this.glnum=glnum;
			this.glname=glname;
			this.gnum=gnum;
			this.deadline=deadline;
			this.notice_num=msgnum;
			this.notice_contents=contents;
			this.read_state=read_state;
		}


		public String getxsubject()
		{
			return subject;
		}

		public String getgl_num()
		{
			return glnum;
		}
		public String getgl_name()
		{
			return glname;
		}
		public String getg_num()
		{
			return gnum;
		}		
		public String getdeadline()
		{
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
		// ---------------------------------
		// Setter methods:
		// ---------------------------------

		public void setsubject(String subject) {
			this.subject = subject;
		}

		public void setgl_num(String glnum) {
			this.glnum = glnum;
		}
		public void setgl_name(String glname) {
			this.glname = glname;
		}
		public void setg_num(String gnum) {
			this.gnum = gnum;
		}		
		public void setdeadline(String dead) {
			this.deadline = dead;
		}		
		public void setnotice_num(String noticenum) {
			this.notice_num = noticenum;
		}		
		public void setnotice_contents(String content) {
			this.notice_contents = content;
		}
		public void setread_state(String read_state) {
			this.read_state = read_state;
		}
	}	
	
}
