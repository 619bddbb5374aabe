/*
 * Keeps a local SQLite list of messages and refreshes it from a server. On every resume, Get_Time
 * posts to pa_s_time. On code "Ok" it stores l_time in Xidstory_main and calls Get_Push, which
 * inserts each returned row whose eps_num is not yet stored into table early_message of database
 * xid_menu, then calls listshow. listshow rebuilds the ListView from that table, newest send_date
 * first, and also publishes the unread count. A tap opens early_message_view for the row, a long
 * press deletes the row after a dialog, and a broadcast with gubun "getpush" reruns listshow.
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class early_message_stu  extends Activity implements View.OnTouchListener{
     /**
      * Helper whose sencrypt output becomes the app_data request field and whose sdecrypt output
      * is parsed as the reply's JSON array; it is created in onCreate, so it exists before
      * onResume starts any request.
      */
     kisa shinc;

    static LinearLayout titlebar;

    /**
     * Adapter for real rows; listshow sets it to null on an empty table, and the click and
     * long-click listeners test that null to ignore taps.
     */
    static FeedAdapter m_adapter=null;
    static NoFeedAdapter m_adapterno=null;
    /**
     * Backing list shared with m_adapter. listshow clears and refills this same list, so it must
     * exist before the first listshow, which onCreate ensures.
     */
    static ArrayList<Feed> m_orders=null;
    static ArrayList<Feed> m_ordersno=null;
    static TextView  mtext;
    static ListView  mylistview;
    /**
     * Single Toast reused by toastshow, so a new message replaces the visible text instead of
     * queueing another toast.
     */
    static Toast t;


    /**
     * First visible list position saved before opening a message; listshow scrolls back to it, so
     * the user returns to the same place after the detail screen closes and onResume refreshes.
     */
    static int  gpos;
    static Button backbutton;

    /**
     * Shows msg through the shared Toast, creating it on first use and otherwise only swapping its
     * text before showing it again.
     */
    public void toastshow(String msg) {
        if (t == null) {
            t = Toast.makeText(this,msg, Toast.LENGTH_SHORT);
        } else {
            t.setText(msg);
        }
        t.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.early_message_stu);

        mtext=(TextView)findViewById(R.id.maintext);
        mylistview = (ListView)this.findViewById(R.id.mlist);
        // Both listeners read rows from m_adapter by position, so they depend on listshow having
        // set the matching adapter.
        mylistview.setOnItemClickListener(itemClickListener);
        mylistview.setOnItemLongClickListener(itemLongClickListener);
        m_orders = new ArrayList<Feed>(1);

        titlebar=(LinearLayout)findViewById(R.id.titlebar);

        backbutton=(Button)findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        shinc = new kisa();
        // The action string must match what senders broadcast; registering here means broadcasts
        // arrive from creation onward, including while the server chain is still running.
        IntentFilter mainFilter = new IntentFilter("com.dalnofen.dhc_abookn.early_message_stu");
        registerReceiver(XidCallReceiver, mainFilter);
        // Reset so a fresh screen starts scrolled to the top on its first listshow.
        gpos=0;


    }
    @Override
    public void onResume()
    {

        super.onResume();

        // Starts the chain Get_Time, then Get_Push, then listshow, so the list is rebuilt after
        // every return from another screen, including early_message_view.
        Get_Time();
    }






    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks are ignored while no message is shown.
            if (m_adapter == null) { return; };

            // Saved before leaving so the listshow that follows onResume can restore the scroll
            // position.
            gpos=mylistview.getFirstVisiblePosition();

            Feed m_fd = m_adapter.getItem(position);
            Intent k = new Intent(getApplicationContext(), early_message_view.class);

            k.putExtra("notice_num", m_fd.geteps_num());

            // A null name or the value "SYNC_5" is replaced by the fixed label; FeedAdapter
            // applies the same rule, so the list row and the detail screen show the same sender.
            if (m_fd.getsugang_student_name()!=null && !m_fd.getsugang_student_name().equals("SYNC_5"))
                k.putExtra("subject",m_fd.getsugang_student_name());
            else
                k.putExtra("subject","관리자");

            // push_contents was URL-decoded in listshow, so the detail screen receives readable
            // text, not the stored encoded form.
            k.putExtra("notice_content", m_fd.getpush_contents());
            k.putExtra("wtime", m_fd.getsend_date());
            // Tells early_message_view which screen opened it.
            k.putExtra("gubun", "stu");

            startActivity(k);

        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos,
                                       long arg3) {

            // Returning true consumes the long press so no ordinary click follows it, even when
            // nothing is deleted.
            if (m_adapter == null) { return true; };

            Feed m_fd = m_adapter.getItem(pos);

            // Captured as final so the dialog's click listener can use it after this method
            // returns.
            final String rno =m_fd.geteps_num();

            AlertDialog.Builder ab = new AlertDialog.Builder(
                    early_message_stu.this)
                    .setTitle(early_message_stu.this.getText(R.string.news_string1).toString())
                    .setMessage(early_message_stu.this.getText(R.string.all_message28).toString())
                    .setIcon(R.drawable.icon);
            ab.setPositiveButton(early_message_stu.this.getText(R.string.news_string2).toString(),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes every row with this eps_num, then listshow rereads the
                            // table, so the list, the unread count and the empty-state view all
                            // reflect the deletion.
                            SQLiteDatabase db = openOrCreateDatabase("xid_menu",
                                    android.content.Context.MODE_PRIVATE, null);
                            db.execSQL("delete from early_message where eps_num=? ;", new Object[]{rno});
                            db.close();
                            listshow();
                        }
                    });
            ab.setNegativeButton(early_message_stu.this.getText(R.string.news_string3).toString(),
                    new DialogInterface.OnClickListener() {
                        // Cancel does nothing beyond the dialog's own dismissal.
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            ab.show();


            return true;
        }
    };


    /**
     * Rebuilds the list from the table and chooses the adapter. The CREATE TABLE makes it safe to
     * call before any server sync has stored a row. The unread count is computed first, then every
     * row is read in send_date order, converted to a Feed, and shown through FeedAdapter; an empty
     * table switches to NoFeedAdapter.
     */
    public void listshow() {
        Feed fd;


        SQLiteDatabase db;
        db = openOrCreateDatabase("xid_menu",android.content.Context.MODE_PRIVATE,null);
        if(m_orders!=null) {m_orders.clear();};
        // Same schema as the insert in Get_Push; column 0 is the autoincrement sun, which Feed
        // does not carry.
        db.execSQL("CREATE TABLE if not exists early_message " +
                "(sun INTEGER PRIMARY KEY AUTOINCREMENT,eps_num TEXT,sugang_year TEXT,sugang_semester TEXT," +
                "sugang_student_id TEXT,sugang_student_name TEXT," +
                "send_phone_num TEXT,send_method TEXT,send_date TEXT,subject TEXT,push_contents TEXT," +
                "push_target_id TEXT,push_target_nm TEXT,push_count TEXT,read_state TEXT)");
        Cursor c;

        // count of unread messages
        c = db.rawQuery("select * from early_message where "+" read_state='0' ",null);
        c.moveToFirst();
        // Unread means read_state '0', which every newly inserted row gets. For example, three
        // rows with '0' give "3".
        Xidstory_main.pssu=Integer.toString(c.getCount());
        c.close();

        // send_date is TEXT, so ordering is by string comparison; fixed-width digit strings
        // therefore sort newest first.
        c= db.rawQuery("select * from early_message order by send_date desc",null);
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            try {
                // Columns 1 to 14 map in order onto the Feed constructor; subject and
                // push_contents are URL-decoded here because Get_Push stores them URL-encoded.
                fd = new Feed(c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getString(8),
                        URLDecoder.decode(c.getString(9),"UTF-8"),
                        URLDecoder.decode(c.getString(10),"UTF-8"),
                        c.getString(11),
                        c.getString(12),
                        c.getString(13),
                        c.getString(14)
                );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // A row that fails to decode is kept as a null entry; FeedAdapter skips null
                // entries when filling views.
                fd = null;
            }


            m_orders.add(fd);
            c.moveToNext();
        }
        // On an empty table, a single dummy row is shown through NoFeedAdapter, which never reads
        // its values, so the "1" fields are never displayed. m_adapter is cleared on this path, so
        // taps on that row do nothing.
        if (c.getCount() == 0) {
            // placeholder row so the "no messages" layout is shown
            m_ordersno = new ArrayList<Feed>(1);
            m_ordersno.clear();
            fd = new Feed("1","1","1","1","1","1","1","1","1","1","1","1","1","1");
            m_ordersno.add(fd);


            m_adapterno = new NoFeedAdapter(getApplicationContext(), R.layout.nofeeditem,m_ordersno);
            m_adapter=null;
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapterno);
            m_adapterno.notifyDataSetChanged();

        } else {

            // A new adapter over the same m_orders list on each call, so the ListView never holds
            // a stale adapter from the empty-state path.
            m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchitem,m_orders);

            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapter);
            m_adapter.notifyDataSetChanged();

        }

        c.close();db.close();

        // Applied after the adapter is set, because setting an adapter would discard an earlier
        // selection.
        mylistview.setSelection(gpos);


    }


    /**
     * Reruns listshow only for gubun "getpush", so another component can refresh the screen after
     * it changes the table; other gubun values are ignored.
     */
    private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String gubun = intent.getExtras().getString("gubun");
            if (gubun.equals("getpush"))
            {
                listshow();
            }


        }
    };

    /**
     * One row of early_message held as strings, in the table's column order after sun; listshow
     * fills it and the adapters and click handler read it.
     */
    class Feed
    {		private String eps_num;

        private String sugang_year;
        private String sugang_semester;
        private String sugang_student_id;
        private String sugang_student_name;
        private String send_phone_num;
        private String send_method;
        private String send_date;
        private String subject;
        private String push_contents;
        private String push_target_id;
        private String push_target_nm;
        private String push_count;
        private String read_state;

        public Feed (String eps_num,String sugang_year,String sugang_semester,String sugang_student_id,String sugang_student_name,String send_phone_num
                ,String send_method,String send_date
                ,String subject,String push_contents,String push_target_id,String push_target_nm
                ,String push_count,String read_state


        ) {
            this.eps_num = eps_num;
            this.sugang_year=sugang_year;
            this.sugang_semester=sugang_semester;
            this.sugang_student_id=sugang_student_id;
            this.sugang_student_name=sugang_student_name;
            this.send_phone_num=send_phone_num;
            this.send_method=send_method;
            this.send_date=send_date;
            this.subject=subject;
            this.push_contents=push_contents;
            this.push_target_id=push_target_id;
            this.push_target_nm=push_target_nm;
            this.push_count=push_count;
            this.read_state=read_state;


        }

        public String geteps_num() {
            return eps_num;
        }
        public String getsugang_year() {
            return sugang_year;
        }
        public String getsugang_semester() {
            return sugang_semester;
        }

        public String getsugang_student_id() {
            return sugang_student_id;
        }
        public String getsugang_student_name() {
            return sugang_student_name;
        }
        public String getsend_phone_num() {
            return send_phone_num;
        }
        public String getsend_method() {
            return send_method;
        }

        public String getsend_date() {
            return send_date;
        }
        public String getsubject() {
            return subject;
        }
        public String getpush_contents() {
            return push_contents;
        }
        public String getpush_target_id() {
            return push_target_id;
        }

        public String getpush_target_nm() {
            return push_target_nm;
        }
        public String getpush_count() {
            return push_count;
        }
        public String getread_state() {
            return read_state;
        }






        public void seteps_num(String eps_num) {
            this.eps_num = eps_num;
        }




        public void setsugang_year(String sugang_year) {
            this.sugang_year = sugang_year;
        }
        public void setsugang_semester(String sugang_semester) {
            this.sugang_semester = sugang_semester;
        }
        public void setsugang_student_id(String sugang_student_id) {
            this.sugang_student_id = sugang_student_id;
        }
        public void setsugang_student_name(String sugang_student_name) {
            this.sugang_student_name = sugang_student_name;
        }
        public void setsend_phone_num(String send_phone_num) {
            this.send_phone_num = send_phone_num;
        }
        public void setsend_method(String send_method) {
            this.send_method = send_method;
        }
        public void setsend_date(String send_date) {
            this.send_date = send_date;
        }
        public void setsubject(String subject) {
            this.subject = subject;
        }

        public void setpush_contents(String push_contents) {
            this.push_contents = push_contents;
        }
        public void setpush_target_id(String push_target_id) {
            this.push_target_id = push_target_id;
        }
        public void setpush_target_nm(String push_target_nm) {
            this.push_target_nm = push_target_nm;
        }
        public void setpush_count(String push_count) {	this.push_count = push_count;	}
        public void setread_state(String read_state) {
            this.read_state = read_state;
        }


    }

    /**
     * Binds a Feed to researchitem, reusing convertView when the ListView offers one. The items
     * list is the same object as m_orders, so clearing and refilling in listshow changes what this
     * adapter sees.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)early_message_stu.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the layout's own root layout parameters are not
                // applied by the ListView.
                v = vi.inflate(R.layout.researchitem, null);
            }

            Feed o = items.get(position);
            // Null entries from decode failures leave the view as inflated or recycled.
            if (o != null) {

                TextView tt1 = (TextView) v.findViewById(R.id.date1);
                TextView tt2 = (TextView) v.findViewById(R.id.idtext);

                TextView tt4 = (TextView) v.findViewById(R.id.contentmtext);


                LinearLayout cyline1=(LinearLayout)v.findViewById(R.id.cyline1);

                if (tt2 != null) {
                    String head11 = o.getsend_date();
                    // yyyyMMddHHmm... shown as MM-dd HH:mm
                    if (head11.length()> 11) {
                        String month=head11.substring(4, 6);
                        String day=head11.substring( 6, 8);
                        String hour=head11.substring( 8, 10);
                        String minute=head11.substring( 10, 12);
                        head11 = month+"-"+day+" "+hour+":"+minute;
                    }

                    String stu_name="";
                    // Same sender fallback as the click handler, so list and detail agree.
                    if (o.getsugang_student_name()!=null && !o.getsugang_student_name().equals("SYNC_5"))
                        stu_name=o.getsugang_student_name();
                    else
                        stu_name="관리자";

                    tt2.setText(early_message_stu.this.getText(R.string.news_string4).toString()+": "+stu_name+"   "+ head11);
                }


                if (tt4 != null) {
                    tt4.setText( o.getpush_contents());                            }

                if (tt1 != null){
                    // read_state "0" draws the unread background and any other value the read one;
                    // the date TextView is cleared in both cases.
                    if (o.getread_state().equals("0")) {
                        tt1.setText("");
                        cyline1.setBackgroundResource(R.drawable.noread_icon);
                    }
                    else {
                        tt1.setText("");
                        cyline1.setBackgroundResource(R.drawable.readok_icon);
                    }
                }

            }
            return v;
        }
    }
    /**
     * Inflates nofeeditem for each position, ignoring the Feed, so the single dummy row from
     * listshow becomes the empty-state view.
     */
    private class NoFeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;

        public NoFeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)early_message_stu.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.nofeeditem, null);
            }




            return v;
        }
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }
    /**
     * Step one of the refresh chain run on every onResume. On code "Ok" it stores l_time, and only
     * then calls Get_Push (the term; Get_Push2 asked a fixed 2023 range), which sends that value
     * as call_time. Any other code, a parse error or an HTTP failure stops the chain silently, and
     * the list shows the stored messages.
     */
    public void Get_Time()
    {
        // The endpoint name is appended directly, so the resource value must already end with
        // whatever separator the server path needs.
        final String urlHead = getResources().getString(R.string.chserver);
        String url=urlHead+"pa_s_time";
        // Body sent is {"name": sitename, "call_num": "1"}; a JSONException here would leave the
        // object partly filled but still posted.
        JSONObject jso = new JSONObject();
        try {
            jso.put("name",Xidstory_main.sitename);
            jso.put("call_num","1");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();

        client.addHeader("Content-Type", "application/json;charset=UTF-8");
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A 25000 ms timeout means 25 seconds before onFailure, which lists the stored messages.
        client.setTimeout(25000);
        client.post(this.getApplicationContext(), url, entity,"application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String res= "";
                // Decoded with the platform default charset.
                if (responseBody!=null) res=new String(responseBody);

                // An empty body shows the toast, then new JSONObject("") throws and is caught, and
                // the stored messages are listed.
                if (res.equals(""))
                {	early_message_stu.this.toastshow(early_message_stu.this.getText(R.string.all_message1).toString());   	 }
                Log.e("aa", res);

                try {

                    JSONObject c = new JSONObject(res);
                    String code = c.getString("code");
                    if (code.equals("Ok"))
                    {
                        // Stored in the shared static before Get_Push runs, because Get_Push reads
                        // it as call_time when building its request.
                        Xidstory_main.l_time=c.getString("l_time");
                        Get_Push();


                    } else {
                        // A non-Ok code still shows the stored rows, so the screen is never left
                        // empty because of the server.
                        listshow();
                    }


                }  catch (JSONException e) {
                    listshow();
                }


            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error)
            {

                listshow();
            }

        });

    }

    /**
     * Same request, response handling and insert loop as Get_Push, but posted to
     * luo_my_sync_5_date with fixed start_date and end_date strings in app_data instead of year
     * and semester.
     */
    public void Get_Push2()
    {

        final String urlHead = getResources().getString(R.string.chserver);
        String url=urlHead+"luo_my_sync_5_date";
        JSONObject jso = new JSONObject();
        JSONObject jsd = new JSONObject();
        try {

            jsd.put("start_date","20230107010101");
            jsd.put("end_date","20230401010101");

            jso.put("name",Xidstory_main.sitename);
            jso.put("call_num","1");
            jso.put("call_time",Xidstory_main.l_time);
            // jsd is serialised and passed through shinc.sencrypt; the result is sent as the
            // app_data string.
            jso.put("app_data",shinc.sencrypt(jsd.toString()));


        }  catch (Exception e) {
            e.printStackTrace();

        }
        AsyncHttpClient client = new AsyncHttpClient();

        client.addHeader("Content-Type", "application/json;charset=UTF-8");
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("jso",jso.toString());
        // Uses the shared cookie store, so a session cookie set elsewhere in the app is sent with
        // this request.
        client.setCookieStore(Xidstory_main.earlycookiestore);
        client.setTimeout(25000);
        client.post(this.getApplicationContext(), url, entity,"application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String res= "";
                if (responseBody!=null) res=new String(responseBody);

                if (res.equals(""))
                {	early_message_stu.this.toastshow(early_message_stu.this.getText(R.string.all_message1).toString());   	 }
                Log.e("getpush", res);

                try {

                    JSONObject c = new JSONObject(res);
                    String code = c.getString("code");
                    if (code.equals("Ok")) {

                        JSONArray mArr;


                        String appres = c.getString("app_res");
                        mArr = new JSONArray(shinc.sdecrypt(appres));

                        SQLiteDatabase db =openOrCreateDatabase("xid_menu",android.content.Context.MODE_PRIVATE,null);
                        db.execSQL("CREATE TABLE if not exists early_message " +
                                "(sun INTEGER PRIMARY KEY AUTOINCREMENT,eps_num TEXT,sugang_year TEXT,sugang_semester TEXT," +
                                "sugang_student_id TEXT,sugang_student_name TEXT," +
                                "send_phone_num TEXT,send_method TEXT,send_date TEXT,subject TEXT,push_contents TEXT," +
                                "push_target_id TEXT,push_target_nm TEXT,push_count TEXT,read_state TEXT)");
                        if (mArr.length()>0){
                            for(int i=0;i<mArr.length();i++ )
                            {
                                try {
                                    // only store messages not saved yet
                                    Cursor c1=db.rawQuery("select * from early_message where "+"eps_num=?",
                                            new String[]{mArr.getJSONObject(i).getString("eps_num")});
                                    c1.moveToFirst();
                                    int count=c1.getCount();
                                    c1.close();
                                    if(count==0) {

                                        db.execSQL("insert into early_message("
                                                +  "eps_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,send_phone_num,send_method,send_date,subject,push_contents," +
                                                "push_target_id,push_target_nm,push_count,read_state"
                                                + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
                                                mArr.getJSONObject(i).getString("eps_num"),
                                                mArr.getJSONObject(i).getString("sugang_year"),
                                                mArr.getJSONObject(i).getString("sugang_semester"),
                                                mArr.getJSONObject(i).getString("sugang_student_id"),
                                                mArr.getJSONObject(i).getString("sugang_student_name"),
                                                mArr.getJSONObject(i).getString("send_phone_num"),
                                                mArr.getJSONObject(i).getString("send_method"),
                                                mArr.getJSONObject(i).getString("send_date"),
                                                URLEncoder.encode(mArr.getJSONObject(i).getString("subject"),"UTF-8"),
                                                URLEncoder.encode(mArr.getJSONObject(i).getString("push_contents"),"UTF-8"),
                                                mArr.getJSONObject(i).getString("push_target_id"),
                                                mArr.getJSONObject(i).getString("push_target_nm"),
                                                mArr.getJSONObject(i).getString("push_count"),
                                                "0"});

                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        db.close();

                    } else {

                    }
                    // Runs after both Ok and non-Ok codes; an exception skips it and leaves the
                    // list as it was.
                    listshow();


                }  catch (Exception e) {

                }



            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error)
            {


            }

        });


    }
    /**
     * Second step of the refresh. It posts the year and semester inside app_data together with
     * call_time, turns app_res into a JSON array, and stores each element whose eps_num is new
     * with read_state "0". It then calls listshow. Rows already stored keep their own read_state,
     * so a message opened earlier stays marked as read after a sync.
     */
    public void Get_Push()
    {

        final String urlHead = getResources().getString(R.string.chserver);
        String url=urlHead+"luo_my_sync_5";
        JSONObject jso = new JSONObject();
        JSONObject jsd = new JSONObject();
        try {

            // Year and semester come from shared statics, which must be set before this screen
            // resumes.
            jsd.put("sugang_year",Xidstory_main.hyear);

            jsd.put("sugang_semester",Xidstory_main.sugang_semester);

            jso.put("name",Xidstory_main.sitename);
            jso.put("call_num","1");
            // l_time as just set by Get_Time, which calls this method only after storing it.
            jso.put("call_time",Xidstory_main.l_time);
            jso.put("app_data",shinc.sencrypt(jsd.toString()));


        }  catch (Exception e) {
            e.printStackTrace();

        }
        AsyncHttpClient client = new AsyncHttpClient();

        client.addHeader("Content-Type", "application/json;charset=UTF-8");
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.e("jso",jso.toString());
        // Shares the cookie store with Get_Push2 so both send the same session.
        client.setCookieStore(Xidstory_main.earlycookiestore);
        client.setTimeout(25000);
        client.post(this.getApplicationContext(), url, entity,"application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String res= "";
                if (responseBody!=null) res=new String(responseBody);

                if (res.equals(""))
                {	early_message_stu.this.toastshow(early_message_stu.this.getText(R.string.all_message1).toString());   	 }
                Log.e("getpush", res);

                try {

                    JSONObject c = new JSONObject(res);
                    String code = c.getString("code");
                    if (code.equals("Ok")) {

                        JSONArray mArr;


                        String appres = c.getString("app_res");
                        // app_res is passed through shinc.sdecrypt and the result must parse as a
                        // JSON array; if it does not, the exception ends the handler before
                        // listshow.
                        mArr = new JSONArray(shinc.sdecrypt(appres));

                        // The table may not exist yet if listshow has never run on this device, so
                        // it is created here too with the same schema.
                        SQLiteDatabase db =openOrCreateDatabase("xid_menu",android.content.Context.MODE_PRIVATE,null);
                        db.execSQL("CREATE TABLE if not exists early_message " +
                                "(sun INTEGER PRIMARY KEY AUTOINCREMENT,eps_num TEXT,sugang_year TEXT,sugang_semester TEXT," +
                                "sugang_student_id TEXT,sugang_student_name TEXT," +
                                "send_phone_num TEXT,send_method TEXT,send_date TEXT,subject TEXT,push_contents TEXT," +
                                "push_target_id TEXT,push_target_nm TEXT,push_count TEXT,read_state TEXT)");
                        if (mArr.length()>0){
                            for(int i=0;i<mArr.length();i++ )
                            {
                                try {
                                    // only store messages not saved yet
                                    Cursor c1=db.rawQuery("select * from early_message where "+"eps_num=?",
                                            new String[]{mArr.getJSONObject(i).getString("eps_num")});
                                    c1.moveToFirst();
                                    int count=c1.getCount();
                                    c1.close();
                                    if(count==0) {

                                        // subject and push_contents are stored URL-encoded, and
                                        // listshow decodes them; read_state is always "0" for a
                                        // newly stored message.
                                        db.execSQL("insert into early_message("
                                                +  "eps_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,send_phone_num,send_method,send_date,subject,push_contents," +
                                                "push_target_id,push_target_nm,push_count,read_state"
                                                + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{
                                                mArr.getJSONObject(i).getString("eps_num"),
                                                mArr.getJSONObject(i).getString("sugang_year"),
                                                mArr.getJSONObject(i).getString("sugang_semester"),
                                                mArr.getJSONObject(i).getString("sugang_student_id"),
                                                mArr.getJSONObject(i).getString("sugang_student_name"),
                                                mArr.getJSONObject(i).getString("send_phone_num"),
                                                mArr.getJSONObject(i).getString("send_method"),
                                                mArr.getJSONObject(i).getString("send_date"),
                                                URLEncoder.encode(mArr.getJSONObject(i).getString("subject"),"UTF-8"),
                                                URLEncoder.encode(mArr.getJSONObject(i).getString("push_contents"),"UTF-8"),
                                                mArr.getJSONObject(i).getString("push_target_id"),
                                                mArr.getJSONObject(i).getString("push_target_nm"),
                                                mArr.getJSONObject(i).getString("push_count"),
                                                "0"});

                                    }
                                } catch (UnsupportedEncodingException e) {
                                    // Only this element is skipped; the loop goes on with the next
                                    // one.
                                    e.printStackTrace();
                                }
                            }
                        }

                        db.close();

                    } else {

                    }
                    // Rebuilds the list after the sync, whether or not the code was Ok.
                    listshow();


                }  catch (Exception e) {

                }



            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error)
            {


            }

        });


    }

    /**
     * It is true (after showing a toast) when neither mobile nor
     * Wi-Fi is connected, and false when one is connected or when any exception occurs.
     */
    public boolean no_internet()
    {
        try {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // Mobile network info can be null on devices without a mobile radio; that case falls
            // through to the Wi‑Fi-only check below.
            if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null){
                // Either network being connected counts as online.
                if (connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||  connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
                    return false;
                }else{
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }else if(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED){
                return false;
            }else{
                toastshow(getText(R.string.chmsg_str4).toString());
                return true;
            }
        } catch (Exception e) {
            // Any exception, such as a null Wi‑Fi NetworkInfo, is treated as online and shows no
            // toast.
            return false;
        }
    }

}
