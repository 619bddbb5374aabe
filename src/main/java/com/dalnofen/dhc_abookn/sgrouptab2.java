/*
 * Lists the rows of the local sresearch table in the xid_menu SQLite database, newest researchnum
 * first, and lets the user open or delete them. onCreate wires the views, the row listeners and a
 * broadcast receiver. Each onResume copies the first xid_log2 row into Xidstory_main's static
 * fields and then rebuilds the list through listshow. listshow uses FeedAdapter for real rows, or
 * NoFeedAdapter for a single placeholder row, and in the placeholder case it nulls m_adapter,
 * which both click listeners check before reading a row. The item-click listener saves the scroll
 * position in gpos, and listshow restores it when the screen comes back.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class sgrouptab2 extends Activity implements View.OnTouchListener{
	
    /**
     * Set from the launching intent's "gubun" extra in onResume; the value "1" makes the title bar
     * visible.
     */
    static String gubun="";
	/**
	 * Backing list of FeedAdapter. listshow clears and refills this same list object on each call.
	 */
	static ArrayList<Feed> m_orders;
	static ArrayList<Feed> m_ordersno;
    static FeedAdapter m_adapter;
    static NoFeedAdapter m_adapterno;
	static int spos=0;
	static Button backbutton;
	static TextView mtext;
	static ListView mylistview;
	static Toast t=null;
    /**
     * Index of the first visible row, saved when a row is tapped and applied by listshow's
     * setSelection. onCreate resets it to 0.
     */
    static int gpos=0;
    /**
     * After listshow this holds the researchnum of the last row read, which is the lowest one
     * given the descending order: rows 12, 9, 5 leave "5". An empty table leaves it unchanged.
     */
    static String lastpos;
    static String hpos;
    static String dpos;
    static LinearLayout titlebar;

   
	/**
	 * Reuses one static Toast, so a new message replaces the text of the toast already shown
	 * instead of queuing another one. The first call creates it with this activity as context.
	 */
	public void toastshow(String toastmsg)
    {
		if (t==null)
		{
			//최초 생성
			t = Toast.makeText(this, toastmsg,  Toast.LENGTH_SHORT);  	  
		}
		else
		{
			//이미 생성이되어있다면
			t.setText(toastmsg);
			
		}
		//토스트 보여주기
		t.show();
    }
    String Lurl="list";
    /**
     * listshow does not read its argument, so the default null this holds when passed from
     * onResume has no effect.
     */
    String glnum;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouptab1);
		lastpos="0";
		hpos="0";
		dpos="0";
		mtext=(TextView) findViewById(R.id.maintext);

		mylistview=(ListView)findViewById(R.id.mlist);
		mylistview.setOnItemClickListener(itemClickListener);
		mylistview.setOnItemLongClickListener(itemLongClickListener);
	    m_orders = new ArrayList<Feed>(1);
	    titlebar=(LinearLayout) findViewById(R.id.titlebar);
		backbutton=(Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {        
			public void onClick(View v) {
				finish();
			}
        });  
	    IntentFilter filter = new IntentFilter("com.dalnofen.dhc_abookn.sgrouptab2");
	    registerReceiver(XidCallReceiver, filter);
	    gpos=0;
	}
	/**
	 * Rebuilds the list when a broadcast with this activity's action string carries a gubun extra
	 * of "getpush". Any other gubun value is ignored.
	 */
	private BroadcastReceiver XidCallReceiver = new BroadcastReceiver()
	   {
		    @Override
	        public void onReceive(Context context, Intent intent)
	        { 
		    	if (intent.getExtras().getString("gubun").equals("getpush"))
		    	{
		    		listshow("0");
		    	}
	        }
	   };
	   
	    @Override

	    public void onResume() {
			SQLiteDatabase db;
			db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun from xid_log2",null);
			c.moveToFirst();
			if (c.getCount()>0)
			{
				Xidstory_main.xidid=c.getString(0);
				Xidstory_main.xidpass=c.getString(1);
				Xidstory_main.xidname=c.getString(2);
				Xidstory_main.did=c.getString(3);
			}
			c.close();
			db.close();
	    	Bundle extras = getIntent().getExtras(); 
	        if (extras != null) 
	        {
	            gubun = extras.getString("gubun");
	            if (gubun.equals("1"))
	            {
	    			titlebar.setVisibility(View.VISIBLE);
	            }
	            listshow(this.glnum);
	        }
	        else
	        {
	            listshow(this.glnum);
	        }
	        super.onResume();
		}
	    
	    
		/**
		 * Rebuilds the list from scratch: it clears m_orders and reads every sresearch row by
		 * descending researchnum. Columns 1 to 6 become researchnum, user_id, the URL-decoded
		 * subject, kind, regdate and user_name. The method opens and closes its own database
		 * handle, so callers need no setup.
		 */
		public void listshow(String gl)
		{
			SQLiteDatabase db;
			db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			if (m_orders!=null)
			{
				m_orders.clear();
			}
		
			String sql="select * from sresearch order by researchnum desc";
			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) 
			{
				Feed o1=null;
				
				// If decoding the subject fails, o1 stays null and the null entry is still added.
				// FeedAdapter.getView fills nothing for such a row.
				try 
				{
					o1 = new Feed(c.getString(1),c.getString(2),
							URLDecoder.decode(c.getString(3),"UTF-8"),c.getString(4),c.getString(5),c.getString(6));
					Log.e("kind",c.getString(4));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				lastpos=c.getString(1);
				m_orders.add(o1);
				c.moveToNext();
			}
			
			// An empty table shows one placeholder row. Its "1" values are never displayed,
			// because NoFeedAdapter only inflates the nofeeditem layout.
			if (c.getCount()==0)
			{
				m_ordersno = new ArrayList<Feed>(1);
				m_ordersno.clear();
				Feed o1=new Feed("1","1","1","1","1","1");
				m_ordersno.add(o1);
				this.m_adapterno=new NoFeedAdapter(getApplicationContext(),R.layout.nofeeditem,m_ordersno);
				mylistview.setDividerHeight(0);
				mylistview.setAdapter(this.m_adapterno);
				// The row listeners use m_adapter, which still wraps the emptied list: drop it so
				// that they ignore the placeholder row.
				this.m_adapter=null;
				m_adapterno.notifyDataSetChanged();
				
			}
			else
			{
				// Each call builds a new adapter over the same m_orders list.
				this.m_adapter=new FeedAdapter(getApplicationContext(),R.layout.researchitem,m_orders);
				mylistview.setDividerHeight(0);
				mylistview.setAdapter(this.m_adapter);
				m_adapter.notifyDataSetChanged();
			}

			c.close();
			db.close();
			// Scrolls back to the row saved by the last item click; gpos is 0 after onCreate.
			mylistview.setSelection(gpos);
		}
	/**
	 * Holds one sresearch row, with each field kept as the string read from the cursor and the
	 * subject already URL-decoded.
	 */
	class Feed {
		private String researchnum;
		private String user_id;
		private String subject;
	    private String kind;
	    private String regdate;
	    private String user_name;
		public Feed(String m_researchnum, String m_user_id,String m_subject,String m_kind,String m_regdate ,String m_user_name) {
			super();
			this.researchnum = m_researchnum;
			this.user_id = m_user_id;
			this.subject = m_subject;
			this.kind=m_kind;
			this.regdate=m_regdate;
			this.user_name=m_user_name;

		}
		
		public String getresearchnum() {
			return researchnum;
		}
		public String getuser_id() {
			return user_id;
		}
		public String getsubject() {
			return subject;
		}
		public String getkind() {
			return kind;
		}
		public String getregdate() {
			return regdate;
		}
		public String getuser_name() {
			return user_name;
		}
		public void setresearchnum(String m_researchnum) {
			this.researchnum = m_researchnum;
		}
		public void setuser_id(String m_user_id) {
			this.user_id = m_user_id;
		}
		public void setsubject(String m_subject) {
			this.subject = m_subject;
		}
		public void setkind(String m_kind) {
			this.kind = m_kind;
		}
		public void setregdate(String m_regdate) {
			this.regdate = m_regdate;
		}
		public void setuser_name(String m_user_name) {
			this.user_name = m_user_name;
		}
	
	
	}
	
	/**
	 * Draws every position with the nofeeditem layout and ignores the Feed at that position, so it
	 * serves only as the empty-list message.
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
	 * Returning true consumes the long press, so the ordinary click listener does not also open
	 * the row. While the placeholder is shown (m_adapter is null), the press is swallowed without
	 * a dialog.
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

	    public boolean onItemLongClick(AdapterView<?> parent, View view,
	            int position, long id) {
	    	if (m_adapter==null)
			{
				return true;
			}
			// Read before the dialog opens and captured as final, so the delete targets the row
			// that was pressed.
			final String rno=m_adapter.getItem(position).getresearchnum();

	        new AlertDialog.Builder(sgrouptab2.this)
	        .setTitle(getText(R.string.news_string1).toString())
	        .setMessage(getText(R.string.all_message28).toString())
	        .setIcon(R.drawable.icon)
	        .setPositiveButton(getText(R.string.news_string2).toString(),new 
	           DialogInterface.OnClickListener()
	        {
	         public void onClick(DialogInterface dialog, int whichButton)
	           {
	     		SQLiteDatabase db;
				db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				// The deletion key is the tapped row's researchnum, bound through a placeholder
				// rather than concatenated into the SQL.
				String sql="delete from sresearch where researchnum=?;";
				db.execSQL(sql, new Object[]{rno});
				db.close();
				// Reloading removes the deleted row, or shows the placeholder if that row was the
				// last one.
				listshow("0");
				return;
	           } 
	        }).setNegativeButton(getText(R.string.news_string3).toString(), new 
	           DialogInterface.OnClickListener()
	        {
	           // Cancel only dismisses the dialog.
	           public void onClick(DialogInterface dialog, int whichButton)
	           {

	           } 
	        }).show();
       
	        return true;
	      }

	    };
	/**
	 * Opens ResearchView2 for the tapped row and passes its researchnum and kind as extras.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
                if (m_adapter==null)
                {
                	return;
                }
                // Saved before leaving, so the listshow run by onResume scrolls back here on
                // return.
                gpos=mylistview.getFirstVisiblePosition();
                Feed co=m_adapter.getItem(position);
                Intent intent = new Intent(getApplicationContext(),ResearchView2.class);
                intent.putExtra("researchnum", co.getresearchnum());
                intent.putExtra("kind", co.getkind());
                startActivity(intent);

	        }
	    };
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Returns true, after showing a toast, when neither mobile nor Wi-Fi is connected. It returns
	 * false when a network is connected, when the connectivity service is missing, or when any
	 * exception is thrown during the check.
	 */
	public boolean no_internet()
	{
		 try {

		        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		        if (cm != null) {
		            // If mobile info is missing, only Wi-Fi decides.
		            if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
		                    && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
		                            .getState() != null)) {
		                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
		                                .getState() != NetworkInfo.State.CONNECTED
		                        && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
		                                .getState() != NetworkInfo.State.CONNECTED) 
		                {
		                	toastshow(getText(R.string.chmsg_str4).toString());
		                    return true;
		                }
		            }
		            else
		            {
		            	 if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
		                         .getState() != NetworkInfo.State.CONNECTED) 
		                 {
		                 	toastshow(getText(R.string.chmsg_str4).toString());
		                     return true;
		                 }
		            }
		        }

		    } 
		 catch(Exception e) 
		 {
		    
		 	return false;
		 	
		 }

		    return false;
	}
	
	/**
	 * Renders each Feed into the researchitem3 layout. The layout id given to the constructor only
	 * reaches ArrayAdapter and is not the one getView inflates.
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

                // A recycled row view is reused as it is, and only its texts are overwritten
                // below.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.researchitem3, null);
                }
        
                final Feed o = items.get(position);
                if (o != null) {
                        TextView date = (TextView) v.findViewById(R.id.date1);
                        TextView idtext=(TextView) v.findViewById(R.id.idtext);
                        TextView contentmtext=(TextView) v.findViewById(R.id.contentmtext);
                        LinearLayout cyline1=(LinearLayout) v.findViewById(R.id.cyline1);

                        if(idtext != null){
                        	// Shows the author's name after a localized label and a colon.
                        	idtext.setText(getText(R.string.news_string4).toString() +": "+ o.getuser_name());
                        }
                        if(contentmtext != null){
                        	contentmtext.setText(o.getsubject());
                        }
                  
                        // The date view shows a two-line label chosen by kind "1", "2" or "3", not
                        // the regdate. Any other kind sets no text on it.
                        if(date != null){
                        	String kind=o.getkind();
                        	if (kind.equals("1"))
                        		date.setText("설문\r\n조사");
                        	else if (kind.equals("2"))
                        		date.setText("강의\r\n평가");
                        	else if (kind.equals("3"))
                        		date.setText("퀴즈");
                        }                
                }

                return v;

        }
	}
}
