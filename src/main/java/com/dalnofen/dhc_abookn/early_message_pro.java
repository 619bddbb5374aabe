/*
 * Shows the list of messages sent to one target id, which it takes from the "sugang_student_id"
 * extra. onCreate starts a chain of two POST requests. Get_Time fetches l_time into Xidstory_main
 * and, only on an "Ok" reply, calls Get_Push, which sends that time back and replaces the local
 * early_send_message table in the "xid_menu" database with the rows it receives. listshow then
 * reads that table back, newest send_date first, into m_orders and binds either FeedAdapter or a
 * one-row placeholder adapter. A row click saves the scroll position in gpos and opens
 * early_message_view with the row's fields as extras.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

/**
 * Most view and list fields are static, so every instance of this activity shares them and they
 * keep their values after it finishes; listshow and the click listener work through them rather
 * than through instance state.
 */
public class early_message_pro extends Activity implements View.OnTouchListener {

    /**
     * Set by onCreateDialog when the DEFAULT_PROGRESS_BAR dialog is built.
     */
    ProgressDialog dlgProgress;
    /**
     * Dialog id matched in onCreateDialog; any other id falls through to the platform default.
     */
    final int DEFAULT_PROGRESS_BAR = 1;

    static int scpos;
    /**
     * First visible list row, stored when a row is clicked and passed to setSelection at the end
     * of listshow, so a reload returns to the same scroll position; being static it starts at 0
     * and survives across instances.
     */
    static int gpos;
    kisa shinc;
    /**
     * Target id sent as push_target_id in Get_Push; filled from the launching intent in onCreate.
     */
    static String sugang_student_id = "";

    static TextView mtext;
    static ListView mylistview;
    /**
     * Non-null only while the list shows real rows.
     */
    static FeedAdapter m_adapter;
    /**
     * Backing list shared with FeedAdapter; listshow clears and refills it in place.
     */
    static ArrayList<Feed> m_orders = null;

    static NoFeedAdapter m_adapterno;
    /**
     * Holds the single dummy Feed shown when the table has no rows.
     */
    static ArrayList<Feed> m_ordersno = null;

    static LinearLayout titlebar;
    static Button backbutton;

    // toast 생성
    static Toast t;

    /**
     * Reuses one static Toast, so a new message replaces the text of the one already on screen
     * instead of queuing another; the first call binds it to this activity's context.
     */
    public void toastshow(String msg) {
        if (t == null) {
            t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            t.setText(msg);
        }
        t.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.early_message_pro);
        mtext = (TextView) findViewById(R.id.maintext);
        /**
         * 공지사항이 보여질 리스트
         */
        mylistview = (ListView) findViewById(R.id.mlist);
        // itemClickListener is a field initialised when the activity is constructed, so it is
        // already set by the time onCreate runs.
        mylistview.setOnItemClickListener(itemClickListener);
        // Created before any request starts, because listshow clears and appends to it and is
        // reached from a response callback.
        m_orders = new ArrayList<Feed>(1);

        titlebar = (LinearLayout) findViewById(R.id.titlebar);
        backbutton = (Button) findViewById(R.id.backbutton);

        shinc = new kisa();
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        scpos = 0;

        // 이 화면에서 사용할 ACTIVITY 데이터를 받아와 처리한다.
        Bundle tbundle = getIntent().getExtras();
        // Without extras no request is sent and the list stays empty; with them, the target id is
        // stored first because Get_Push reads it later in the chain.
        if (tbundle != null) {
            sugang_student_id = tbundle.getString("sugang_student_id");
            Get_Time();
        }

    }

    // 이 화면이 나타날 때 수행<main쪽으로 돌아올때도>
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Step one of the load chain: posts the site name and a fixed call_num and, on an "Ok" code,
     * stores the returned l_time before calling Get_Push, which sends it as call_time. Any other
     * code, an unparsable body or a failed request ends the chain without calling listshow.
     */
    public void Get_Time() {
        String serverURL = getResources().getString(R.string.chserver)
                + "pa_s_time";

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("name", Xidstory_main.sitename);
            jsonData.put("call_num", "1");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // A new client is made per request; the JSON Content-Type is set both as a header and as
        // the content type of the post.
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Content-Type", "application/json;charset=UTF-8");

        ByteArrayEntity entity = null;
        try {
            // Java requires every runtime to support UTF-8, so this catch does not run in
            // practice.
            entity = new ByteArrayEntity(jsonData.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // A 25000 ms limit on the request; a timeout reaches onFailure, which does nothing.
        client.setTimeout(25000);
        client.post(getApplicationContext(), serverURL, entity,
                "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          final byte[] binaryData) {
                        String data = "";
                        if (binaryData != null) {
                            data = new String(binaryData);
                        }
                        // An empty body shows a toast and then still reaches new JSONObject, which
                        // cannot parse it and throws into the empty catch, so nothing else
                        // happens.
                        if (data.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }
                        Log.e("aa", data);
                        try {
                            JSONObject tJo = new JSONObject(data);
                            String rcode = tJo.getString("code");
                            // Only the exact string "Ok" continues; getString throws when "code"
                            // is absent, and the empty catch below swallows that.
                            if (rcode.equals("Ok")) {

                                // 시간 업데이트
                                Xidstory_main.l_time = tJo.getString("l_time");
                                Get_Push();
                            }

                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });
    }

    /**
     * Step two of the chain: sends year, semester and target id inside app_data, passed through
     * shinc.sencrypt, with call_time taken from the l_time that Get_Time stored. On an "Ok" reply
     * it runs app_res through shinc.sdecrypt into a JSON array and rewrites the local table from
     * it.
     */
    public void Get_Push() {
        String serverURL = getResources().getString(R.string.chserver)
                + "luo_my_sended_push_by_target_id";

        JSONObject jsonData = new JSONObject();
        JSONObject appdata = new JSONObject();

        try {
            appdata.put("sugang_year", Xidstory_main.msugang_year);
            appdata.put("sugang_semester", Xidstory_main.sugang_semester);
            appdata.put("push_target_id", sugang_student_id);
            jsonData.put("name", Xidstory_main.sitename);
            jsonData.put("call_num", "1");
            jsonData.put("call_time", Xidstory_main.l_time);
            // If sencrypt throws, app_data is not put, the broad catch below takes the exception,
            // and the request is still sent with the keys added before it.
            jsonData.put("app_data", shinc.sencrypt(appdata.toString()));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Content-Type", "application/json;charset=UTF-8");

        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jsonData.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.e("jso", jsonData.toString());
        // Uses the cookie store held in Xidstory_main, so any cookies already in that store go
        // with this request.
        client.setCookieStore(Xidstory_main.earlycookiestore);
        client.setTimeout(25000);
        client.post(getApplicationContext(), serverURL, entity,
                "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          final byte[] binaryData) {
                        String data = "";
                        if (binaryData != null) {
                            data = new String(binaryData);
                        }
                        if (data.equals("")) {
                            toastshow(getText(R.string.all_message1).toString());
                        }
                        Log.e("getpush", data);
                        try {
                            JSONObject tJo = new JSONObject(data);
                            String rcode = tJo.getString("code");
                            if (rcode.equals("Ok")) {
                                String appres = tJo.getString("app_res");
                                JSONArray jsa = new JSONArray(shinc
                                        .sdecrypt(appres));

                                // Opened for each Ok reply and closed at the end of that branch;
                                // listshow opens its own handle afterwards.
                                SQLiteDatabase db = openOrCreateDatabase(
                                        "xid_menu", MODE_PRIVATE, null);
                                // The table is dropped and recreated on every Ok reply, so stored
                                // rows, including any read_state values, are replaced by the
                                // server's current list.
                                db.execSQL("DROP TABLE if exists early_send_message");
                                String sql = "CREATE TABLE if not exists early_send_message (sun INTEGER PRIMARY KEY AUTOINCREMENT,eps_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,send_phone_num TEXT,send_method TEXT,send_date TEXT,subject TEXT,push_contents TEXT,push_target_id TEXT,push_target_nm TEXT,push_count TEXT,read_state TEXT)";
                                db.execSQL(sql);
                                if (jsa.length() > 0) {
                                    for (int i = 0; i < jsa.length(); i++) {
                                        try {
                                            Cursor cursor = db
                                                    .rawQuery(
                                                            "select * from early_send_message where eps_num=?",
                                                            new String[]{jsa.getJSONObject(i)
                                                                    .getString("eps_num")});
                                            // Cursor 초기 위치를 맨 처음으로 이동.
                                            cursor.moveToFirst();
                                            // Because the table was just emptied, this count is
                                            // non-zero only when the same eps_num appeared earlier
                                            // in this same array, so a duplicate within one reply
                                            // is stored once.
                                            int count = cursor.getCount();
                                            cursor.close();
                                            // 아직 저장되지 않은 메시지만 추가
                                            if (count == 0) {

                                                // read_state is written as the literal '0' for every
                                                // inserted row; the thirteen placeholders match the
                                                // thirteen values bound below, in column order.
                                                sql = "insert into early_send_message(eps_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,send_phone_num,send_method,send_date,subject,push_contents,push_target_id,push_target_nm,push_count,read_state) values(?,?,?,?,?,?,?,?,?,?,?,?,?,'0');";
                                                // subject and push_contents are stored URL-encoded
                                                // and decoded again in listshow; for example a space
                                                // is stored as "+" and a "+" as "%2B".
                                                db.execSQL(sql, new Object[]{
                                                        jsa.getJSONObject(i).getString("eps_num"),
                                                        jsa.getJSONObject(i).getString("sugang_year"),
                                                        jsa.getJSONObject(i).getString("sugang_semester"),
                                                        jsa.getJSONObject(i).getString("sugang_student_id"),
                                                        jsa.getJSONObject(i).getString("sugang_student_name"),
                                                        jsa.getJSONObject(i).getString("send_phone_num"),
                                                        jsa.getJSONObject(i).getString("send_method"),
                                                        jsa.getJSONObject(i).getString("send_date"),
                                                        URLEncoder.encode(
                                                                jsa.getJSONObject(i).getString("subject"),
                                                                "UTF-8"),
                                                        URLEncoder.encode(
                                                                jsa.getJSONObject(i).getString("push_contents"),
                                                                "UTF-8"),
                                                        jsa.getJSONObject(i).getString("push_target_id"),
                                                        jsa.getJSONObject(i).getString("push_target_nm"),
                                                        jsa.getJSONObject(i).getString("push_count")});
                                            }
                                        } catch (UnsupportedEncodingException
                                                e) {
                                            // Only the encoding error is caught per row; a missing
                                            // field raises JSONException, which leaves the loop
                                            // for the outer catch and skips the remaining rows,
                                            // db.close and listshow.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                db.close();
                            }
                            // Runs for any reply that parses and has a code, Ok or not, so a
                            // non-Ok code still shows whatever the table already holds.
                            listshow();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                    }
                });
    }

    /**
     * Rebuilds the list from the early_send_message table alone; CREATE IF NOT EXISTS lets it run
     * before Get_Push has ever created the table, and in that case it shows the placeholder.
     */
    public void listshow() {
		/* 커스텀 어댑터 하는 부분~ */
        SQLiteDatabase tmpDB = openOrCreateDatabase("xid_menu",
                MODE_PRIVATE, null);
        if (m_orders != null)
            m_orders.clear();

        String sql = "CREATE TABLE if not exists early_send_message (sun INTEGER PRIMARY KEY AUTOINCREMENT,eps_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,send_phone_num TEXT,send_method TEXT,send_date TEXT,subject TEXT,push_contents TEXT,push_target_id TEXT,push_target_nm TEXT,push_count TEXT,read_state TEXT)";
        tmpDB.execSQL(sql);

        // send_date is a TEXT column, so the descending order is a string comparison, which
        // follows time order while every value uses the same fixed-width digit format.
        Cursor cursor = tmpDB
                .rawQuery("select * from early_send_message order by send_date desc", null);
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            Feed to = null;
            try {

                // Column indexes follow the CREATE TABLE order; index 0 is the sun key, which no
                // Feed field uses.
                String eps_num = cursor.getString(1);
                String sugang_year = cursor.getString(2);
                String sugang_semester = cursor.getString(3);
                String sugang_student_id = cursor.getString(4);
                String sugang_student_name = cursor.getString(5);
                String send_phone_num = cursor.getString(6);
                String send_method = cursor.getString(7);
                String send_date = cursor.getString(8);
                // Reverses the URLEncoder.encode done in Get_Push before the text reaches the
                // adapter.
                String subject = URLDecoder.decode(cursor.getString(9),
                        "UTF-8");
                String push_contents = URLDecoder.decode(cursor.getString(10),
                        "UTF-8");
                String push_target_id = cursor.getString(11);
                String push_target_nm = cursor.getString(12);
                String push_count = cursor.getString(13);
                String read_state = cursor.getString(14);

                to = new Feed(eps_num, sugang_year, sugang_semester,
                        sugang_student_id, sugang_student_name,
                        send_phone_num, send_method, send_date, subject,
                        push_contents, push_target_id,
                        push_target_nm, push_count, read_state);

            } catch (UnsupportedEncodingException e) {
                // If decoding fails, to stays null and the null entry is still added;
                // FeedAdapter.getView skips filling a null item.
                e.printStackTrace();
            }
            m_orders.add(to);
            cursor.moveToNext();
        }

        // With no rows, a dummy Feed of "1" values fills a one-item list so NoFeedAdapter draws
        // the nofeeditem layout once; its fields are not read anywhere in this file.
        if (cursor.getCount() == 0) {

            // 배열을 만들어서 초기화한다.
            m_ordersno = new ArrayList<Feed>(1);
            m_ordersno.clear();

            // 리스트를 뽑는다.
            Feed tofno = new Feed("1", "1", "1", "1", "1",
                    "1", "1", "1", "1", "1", "1",
                    "1", "1", "1");

            m_ordersno.add(tofno);

            m_adapterno = new NoFeedAdapter(getApplicationContext(),
                    R.layout.nofeeditem, m_ordersno);

            m_adapter = null;
            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapterno);
            m_adapterno.notifyDataSetChanged();
        } else {

            // A new adapter is built on each call, wrapping the same m_orders list that was just
            // refilled.
            m_adapter = new FeedAdapter(getApplicationContext(),
                    R.layout.researchitem, m_orders);

            mylistview.setDividerHeight(0);
            mylistview.setAdapter(m_adapter);
            m_adapter.notifyDataSetChanged();
        }

        // Cursor를 닫는다.
        cursor.close();
        tmpDB.close();
        // Restores the first visible row saved in gpos by the last row click, or row 0 if none has
        // been clicked.
        mylistview.setSelection(gpos);

    }

    /**
     * Binds a Feed to the researchitem layout, reusing convertView when the list recycles a row.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;

        public FeedAdapter(Context context, int textViewResourceId,
                           ArrayList<Feed> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // getSystemService resolves on the enclosing activity, since this is an inner
                // class.
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.researchitem, null);
            }
            Feed o = items.get(position);
            if (o != null) {
                TextView date = (TextView) v.findViewById(R.id.date1);
                TextView id = (TextView) v.findViewById(R.id.idtext);
                TextView content = (TextView) v.findViewById(R.id.contentmtext);
                LinearLayout cyline = (LinearLayout) v.findViewById(R.id.cyline1);
                if (id != null) {
                    String strdate = o.getsend_date();
                    // Only a send_date of at least 12 characters is reformatted, to month-day
                    // hour:minute from characters 4 to 11; for example "12345678901234" becomes
                    // "56-78 90:12", while shorter values are shown as they are.
                    if (strdate.length() > 11) {
                        strdate = strdate.substring(4, 6)+"-"+strdate.substring(6, 8)+" "+strdate.substring(8, 10)+":"+strdate.substring(10, 12);
                    }
                    id.setText(strdate);
                }
                if (content != null) {
                    content.setText(o.getpush_contents());
                }
                if (date != null) {
                    o.getread_state();
                    // Every row gets the same fixed two-line label and completed background,
                    // whatever its read_state.
                    date.setText("발송\n완료");
                    cyline.setBackgroundResource(R.drawable.push_complet_bg);
                }

            }
            return v;

        }
    }

    /**
     * Holder for one message row; each field is a String copied as-is from the table or, for the
     * placeholder, the value "1".
     */
    class Feed {
        private String eps_num;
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

        public Feed(String eps_num, String sugang_year,
                    String sugang_semester, String sugang_student_id,
                    String sugang_student_name, String send_phone_num,
                    String send_method, String send_date, String subject,
                    String push_contents, String push_target_id,
                    String push_target_nm, String push_count,
                    String read_state) {
            this.eps_num = eps_num;
            this.sugang_year = sugang_year;
            this.sugang_semester = sugang_semester;
            this.sugang_student_id = sugang_student_id;
            this.sugang_student_name = sugang_student_name;
            this.send_phone_num = send_phone_num;
            this.send_method = send_method;
            this.send_date = send_date;
            this.subject = subject;
            this.push_contents = push_contents;
            this.push_target_id = push_target_id;
            this.push_target_nm = push_target_nm;
            this.push_count = push_count;
            this.read_state = read_state;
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

        public void setpush_count(String push_count) {
            this.push_count = push_count;
        }

        public void setread_state(String read_state) {
            this.read_state = read_state;
        }

    }

    /**
     * Draws the nofeeditem layout for each position without reading its Feed; listshow gives it
     * exactly one item.
     */
    private class NoFeedAdapter extends ArrayAdapter<Feed> {

        @SuppressWarnings("unused")
        private ArrayList<Feed> items;

        public NoFeedAdapter(Context context, int textViewResourceId,
                             ArrayList<Feed> objects) {
            super(context, textViewResourceId, objects);

            this.items = objects;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.nofeeditem, null);

            }

            return v;

        }
    }

    /**
     * Opens early_message_view for the tapped message: eps_num goes as notice_num, push_target_nm
     * as subject, push_contents as notice_content and send_date as wtime, and gubun "pro" sends
     * the viewer down its branch that does not touch the database.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            // m_adapter is set only while listshow shows at least one row. Otherwise clicks,
            // including on the placeholder row, do nothing.
            if (m_adapter == null) {
                return;
            }

            // Saved before leaving so that listshow can scroll back to it on the next reload.
            gpos = mylistview.getFirstVisiblePosition();
            // position indexes m_orders directly, since this code adds no header views to the
            // list.
            Feed o = m_adapter.getItem(position);

            Intent open_intent = new Intent(getApplicationContext(),
                    early_message_view.class);
            open_intent.putExtra("notice_num", o.geteps_num());
            open_intent.putExtra("subject", o.getpush_target_nm());
            open_intent.putExtra("notice_content", o.getpush_contents());
            open_intent.putExtra("wtime", o.getsend_date());
            open_intent.putExtra("gubun", "pro");
            startActivity(open_intent);

        }
    };

    /**
     * Returns true, after a toast, only when the network info shows neither mobile nor Wi-Fi as
     * CONNECTED; when the mobile entry or its state is missing, Wi-Fi alone decides. Any
     * exception, such as a missing Wi-Fi entry, ends in false, the same result as being online.
     */
    public boolean no_internet() {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile, wifi;
            // 모바일 네트워크 상태 얻어오기
            if ((conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
                    && (conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState() != null)) {
                mobile = conMgr
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // 모바일 또는 와이파이가 켜져있을경우 실행가능
                if (mobile.getState() != NetworkInfo.State.CONNECTED
                        && wifi.getState() != NetworkInfo.State.CONNECTED) {
                    // 모바일 또는 와이파이가 모두 미연결시
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            } else {
                // 모바일 네트워크 연결설정이 되있지 않은경우
                wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifi.getState() != NetworkInfo.State.CONNECTED) {
                    // 와이파이 연결이 안되어 있을경우
                    toastshow(getText(R.string.chmsg_str4).toString());
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Builds a cancelable indeterminate spinner for DEFAULT_PROGRESS_BAR; the case label compiles
     * because that field is a final int with a constant initialiser.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(this);
                dlgProgress.setMessage(getText(R.string.all_message3)
                        .toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlgProgress.setCancelable(true);
                return dlgProgress;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Returning false leaves every touch event unconsumed, so views using this listener keep their
     * normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }
}
