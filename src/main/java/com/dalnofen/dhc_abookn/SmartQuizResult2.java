/*
 * Loads a shared quiz from a remote service, stores it in local SQLite tables, and shows each
 * question with its correct answer preselected, its correct and incorrect percentages, and a
 * header listing every student's score. Startup is a chain of asynchronous posts: smartquizlogin2
 * refreshes the bearer token, smartquizget rebuilds q_list and exampleList, Lecturelist builds
 * m_orders and the adapter, smartquizresultget adds statistics, and smartquizjget stores and shows
 * the scores. Each step starts only from the previous step's success handler, so a failed request
 * or bad JSON stops the chain at that step. smartquizsend grades m_orders against q_list, posts
 * the attempt and then lists only the missed questions.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state lives mostly in static fields, so every instance of this screen shares
 * m_orders, the views, the quiz codes and jchk; opening another instance overwrites what an
 * earlier one set.
 */
public class SmartQuizResult2 extends Activity{
    /**
     * Adapter currently bound to mylistview. Lecturelist creates it over m_orders, and
     * smartquizsend's success handler replaces it with one over j_orders. The statistics and score
     * callbacks call notifyDataSetChanged on whichever adapter is current.
     */
    static FeedAdapter m_adapter;
    /**
     * Single reused Toast: toastshow creates it on first use and afterwards only changes its text,
     * so quick successive messages replace each other instead of queuing one after another.
     */
    Toast t=null;

    /**
     * Shows stra centred on screen, moved 100 pixels down by the y offset. It is called from the
     * send button, the send success callback and no_internet, all of which run on the main thread.
     */
    public void toastshow(final String stra)
    {
        if(t==null)
        {
            t=Toast.makeText(this, stra, Toast.LENGTH_SHORT);
        } else {
            t.setText(stra);
        }
        t.setGravity(Gravity.CENTER, 0, 100);
        t.show();
    }

    kisa shinc;

    /**
     * Question rows in q_list order (sorted by sun). Index i here must match cursor row i in
     * smartquizsend and statistics key i+1 in smartquizresultget, so the list must not be
     * reordered or filtered after Lecturelist fills it.
     */
    static ArrayList<ResearchQFeed> m_orders;
    /**
     * Questions still marked wrong after grading, meaning chk_min was left at 1. smartquizsend
     * rebuilds this list on each submission, and the list is shown once the server accepts the
     * attempt.
     */
    static ArrayList<ResearchQFeed> j_orders;

    /**
     * Result lines hidden in onCreate and made visible only by the success handler of
     * smartquizsend.
     */
    static LinearLayout tline,jline;
    /**
     * Current score header. It is kept so that smartquizjget can remove it before adding a freshly
     * inflated one, which leaves exactly one header when the score list is reloaded.
     */
    static View header;
    /**
     * Quiz set id, taken from the second part of the "rno" extra and passed as acode to every
     * request in the load chain.
     */
    static String rcode="";
    /**
     * Sized in Lecturelist to the number of q_list rows, with every entry set to an empty string.
     */
    static String[] juans;
    /**
     * Screen phase: 0 until an attempt is accepted and 1 afterwards. Once it is 1, the send button
     * only closes the screen and getView takes its post-submission branch.
     */
    static int jchk;

    /**
     * jtext receives the correct and wrong counts and ttext the wrong count. smartquizsend writes
     * both before its post completes.
     */
    static TextView jtext,ttext;


    static ListView mylistview;
    static ImageButton backbutton;
    /**
     * Starts hidden with its submit label. A click either validates and submits or, once jchk is
     * 1, finishes the screen.
     */
    static Button sendbtn;
    static String lecture_list_num = "";
    static String sugang_class = "";
    static String sugang_sub_code = "";
    static String sugang_sub_name = "";
    static String sunnum="";
    /**
     * First part of the "rno" extra. It is written into every score_list row and used to mark the
     * matching xidsmartquiz row as checked after a successful submission.
     */
    static String rno="";


    /**
     * Option letters by position: a stored choice n (1-based) maps to group[n-1], so choice 1 is
     * "a" and choice 3 is "c". The seven entries limit type1 options to the letters a to g, both
     * when storing and when sending.
     */
    public static String[] group={"a","b","c","d","e","f","g"};

    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because those look up views
        // in this content.
        setContentView(R.layout.smartquiz);

        backbutton = (ImageButton)findViewById(R.id.backbutton);
        mylistview = (ListView)findViewById(R.id.mlist);
        sendbtn = (Button)findViewById(R.id.sendbtn);

        jline = (LinearLayout)findViewById(R.id.jline);
        tline = (LinearLayout)findViewById(R.id.tline);

        // Both result lines stay hidden until the server accepts an attempt.
        jline.setVisibility(View.GONE);
        tline.setVisibility(View.GONE);

        // Reset here because jchk is static and can still be 1 from an earlier visit to this
        // screen.
        jchk=0;
        sendbtn.setText("제출하기");
        sendbtn.setVisibility(View.GONE);

        jtext = (TextView)findViewById(R.id.jtext);
        ttext = (TextView)findViewById(R.id.ttext);

        // Back closes the screen without waiting for any pending request.
        backbutton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                finish();
            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // After a successful submission jchk is 1, and the same button now only closes the
                // screen.
                if(jchk==1)
                {
                    finish();
                }
                else
                {
                    // allok counts unanswered questions, meaning no choice selected (chkanswer 0)
                    // and an empty text answer. Example: with three questions where only the
                    // second has neither, allok is 1, so the toast is shown and nothing is sent.
                    int allok=0;
                    for(int i=0;i < m_orders.size() ; i++){
                        ResearchQFeed ut=m_orders.get(i);
                        Log.e("chkanswer",Integer.toString(ut.getchkanswer()));
                        Log.e("etc_question",ut.getetc_question());
                        Log.e("juanswer",ut.getjuanswer());

                        // A question counts as answered if it has either a choice or text. Type1
                        // and type2 rows pass through chkanswer, and other rows pass through
                        // juanswer.
                        if(ut.getchkanswer() == 0 && ut.getjuanswer().equals("")) {
                            allok = allok + 1;
                        }
                    }

                    if(allok==0) {
                        // Disabled before sending so a second tap cannot post a duplicate attempt.
                        // Both the success and failure handlers of smartquizsend enable the button
                        // again.
                        sendbtn.setEnabled(false);
                        smartquizsend();
                    }
                    else{
                        toastshow(getText(R.string.chmsg_str32).toString());
                    }
                }
            }
        });

        // The "rno" extra is expected as number-dash-set id. For example, "12-abc" gives rno "12"
        // and rcode "abc", and "12-ab-cd" uses only the first two parts, giving rcode "ab".
        // Without a dash, split returns one part and nothing is loaded.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            String arno = extras.getString("rno");

            String[] atmp = arno.split("-");
            if(atmp.length>1)
            {
                rno = atmp[0];
                rcode = atmp[1];
                // Starts the load chain. Everything else on this screen is filled in from the
                // callbacks of this chain.
                smartquizlogin2(rcode);
            }
        }

    }

    /**
     * Posts the member check, which returns a new bearer token; on success it stores the token in
     * Xidstory_main.aitoken and goes on to smartquizget with acode.
     */
    public void smartquizlogin2(String acode) {

        // The base address comes from the aiquizurl string resource and is shared by all five
        // endpoints in this class.
        String targetUrl = getResources().getString(R.string.aiquizurl)+"/api/memberCheck";
        JSONObject items1 = new JSONObject();
        JSONObject items2 = new JSONObject();
        JSONObject items3 = new JSONObject();


        JSONObject userInfo = new JSONObject();
        try {

            userInfo.put("site_name", getResources().getString(R.string.sitename));
            userInfo.put("role", "PROFFESOR");
            userInfo.put("user_id", Xidstory_main.aixidid);
            userInfo.put("user_nm", Xidstory_main.xidname);
            userInfo.put("time_stamp", "1706490951385");
            // The body is built from the inside out: myInfo goes inside userInfo, which goes
            // inside params, giving {"params":{"userInfo":{"myInfo":{...}}}}.
            items1.put("myInfo", userInfo);

            items2.put("userInfo", items1);

            items3.put("params", items2);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        PersistentCookieStore myCookieStore = null;

        // A persistent cookie store is created, published to Xidstory_main.smartquizcookiestore
        // and attached to this client. An exception anywhere in this block leaves the client with
        // no cookie store.
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            myCookieStore = new PersistentCookieStore(getApplicationContext());
            Xidstory_main.smartquizcookiestore = myCookieStore;

            client.setCookieStore(myCookieStore);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loopj timeout covers both connecting and waiting for the response, here 25 seconds
        // each.
        client.setTimeout(25*1000);
        ByteArrayEntity entity  = null;

        // UTF-8 is a charset every Java platform must support, so the catch does not run in
        // practice and entity is set.
        try {
            entity = new ByteArrayEntity(items3.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        client.setTimeout(25*1000);
        // The current Xidstory_main.aitoken is sent with this call, and the response replaces it
        // on success.
        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
        client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
        client.addHeader("Content-Type","application/json;charset=UTF-8");

        Log.e("param",items3.toString());

        // The handler is created on the main thread, so loopj delivers its callbacks there, and
        // the chained calls can touch views directly.
        client.post(this.getApplicationContext(), targetUrl, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = "";

                if (responseBody != null) {
                    result = new String(responseBody);
                }

                Log.e("aa",result);

                try {
                    // getString throws when "Bearer" is missing, and the catch then ends the chain
                    // with nothing loaded. An empty token also stops the chain, because
                    // smartquizget is called only for a non-empty value.
                    JSONObject resultdata = new JSONObject(result);
                    String bearer= resultdata.getString("Bearer");

                    if(!bearer.equals("")){
                        Xidstory_main.aitoken=bearer;
                        smartquizget(acode);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed member check shows nothing to the user and leaves the list empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

    /**
     * Posts getQuizStats for the set and quiz type and copies each question's percentages into
     * m_orders. It runs after Lecturelist has filled m_orders and then starts smartquizjget.
     */
    public void smartquizresultget(String acode,String atype) {


        String targetUrl = getResources().getString(R.string.aiquizurl)+"/api/getQuizStats";
        JSONObject items = new JSONObject();
        try {

            items.put("quiz_set_id", acode);
            // atype is the quiz_type string that smartquizget read from the sharing response.
            items.put("type",atype);


        } catch (Exception e1) {
            e1.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(25*1000);
        ByteArrayEntity entity  = null;

        try {
            entity = new ByteArrayEntity(items.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setTimeout(25*1000);

        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
        client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
        client.addHeader("Content-Type","application/json;charset=UTF-8");

        Log.e("param",items.toString());

        client.post(this.getApplicationContext(), targetUrl, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = "";

                if (responseBody != null) {
                    result = new String(responseBody);
                }

                Log.e("getQuizStats",result);


                try {
                    JSONObject resultdata = new JSONObject(result);
                    // Statistics keys are scanned from "0" to "49" and treated as 1-based
                    // positions, so key "1" updates m_orders.get(0) and key "3" updates
                    // m_orders.get(2). Keys 50 and above are never read. Any exception, including
                    // an index outside m_orders, lands in the catch and skips smartquizjget.
                    for(int i=0;i<50;i++)
                    {
                        if(resultdata.has(Integer.toString(i))) {

                            JSONObject ctmp = resultdata.getJSONObject(Integer.toString(i));
                            String correct_percentage = ctmp.getString("correct_percentage");
                            String incorrect_percentage = ctmp.getString("incorrect_percentage");
                            ctmp.getString("total");
                            ResearchQFeed utmp=m_orders.get(i-1);
                            // gutext, which Lecturelist set to the correct answer, is replaced
                            // with the percentage line. ostr and xstr, for example "75" and "25",
                            // set the bar widths that getView parses as integers.
                            utmp.setgutext(" 정답률 : "+correct_percentage+"%   오답률 : "+incorrect_percentage+"%");
                            utmp.setostr(correct_percentage);
                            utmp.setxstr(incorrect_percentage);

                        }
                    }

                    // The score request is asynchronous, so the list refresh on the next line
                    // always happens before its callback runs.
                    smartquizjget(acode,atype);
                    m_adapter.notifyDataSetChanged();
                }
                 catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }


    /**
     * Posts takequiz for the set and rebuilds score_list and the list header from the per-student
     * arrays in the response.
     */
    public void smartquizjget(String acode,String atype) {
        Log.e("smartquizjget",acode);

        String targetUrl = getResources().getString(R.string.aiquizurl)+"/api/takequiz";
        JSONObject items = new JSONObject();
        try {

            items.put("quiz_set_id", acode);
            items.put("type",atype);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(25*1000);
        ByteArrayEntity entity  = null;

        try {
            entity = new ByteArrayEntity(items.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setTimeout(25*1000);
        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
        client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
        client.addHeader("Content-Type","application/json;charset=UTF-8");
        Log.e("paramdd",items.toString());


        client.post(this.getApplicationContext(), targetUrl, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = "";

                if (responseBody != null) {
                    result = new String(responseBody);
                }

                Log.e("takequiz",result);


                try {
                    // score_list is dropped and recreated on every load, so it only ever holds the
                    // latest scores of the set loaded last.
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    db.execSQL("drop table if exists score_list");
                    db.execSQL("create table if not exists score_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,quiz_set_id TEXT,swno TEXT,student_id TEXT,score TEXT,submission TEXT);");

                    JSONObject resultdata = new JSONObject(result);
                    // The three arrays are read in parallel by index, and the loop length comes
                    // from score. For example, score [80,60] with student_id ["a","b"] stores rows
                    // (a, 80) and (b, 60) and builds header lines "a\nb\n" and "80점\n60점\n". A
                    // shorter student_id or submission array throws, so the header is not updated.
                    JSONArray scores = resultdata.getJSONArray("score");
                    JSONArray student_ids = resultdata.getJSONArray("student_id");
                    JSONArray submission = resultdata.getJSONArray("submission");
                    String scorelines = "";
                    String namelines = "";

                    for(int i=0; i < scores.length(); i++){
                           String score=scores.get(i).toString();
                           String student_id=student_ids.get(i).toString();
                           String subtmp=submission.get(i).toString();
                           Log.e("sub",subtmp);
                           // Bound parameters carry the set id, the rno from the intent extra, the
                           // student id and the score. The submission column is always stored as
                           // an empty string.
                           db.execSQL("insert into score_list(quiz_set_id,swno,student_id,score,submission) values(?,?,?,?,'');", new Object[]{acode, rno, student_id, score});

                           namelines=namelines+student_id+"\n";
                           scorelines=scorelines+score+"점"+"\n";
                    }

                    db.close();

                    // The previous header is removed first so that a reload leaves exactly one
                    // header. header still points at the view added by the last call.
                    if(mylistview.getHeaderViewsCount()!=0) {
                        mylistview.removeHeaderView(header);
                    }

                    // Inflated without a parent because addHeaderView attaches it to the list
                    // below.
                    header = getLayoutInflater().inflate(R.layout.smartquiz_view_header2, null, false);

                    TextView nameview = (TextView) header.findViewById(R.id.nametext);
                    TextView scoreview = (TextView) header.findViewById(R.id.scoretext);

                    nameview.setText(namelines);
                    scoreview.setText(scorelines);

                    // The header sits above the question rows, and ListView shifts item positions
                    // for it, so the adapter still indexes feeds from 0.
                    mylistview.addHeaderView(header);

                    m_adapter.notifyDataSetChanged();


                } catch (Exception e) {
                    Log.e("ERR",e.getMessage().toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed score request only logs the body, and the screen keeps whatever header
                // it already had.
                Log.e("ERRRRR",responseBody != null ? new String(responseBody) : "");
            }
        });

    }
    /**
     * Posts sharing for the set, stores the quiz in q_list and exampleList, and calls Lecturelist
     * with the set id and quiz type when at least one question was found.
     */
    public void smartquizget(String acode) {

        String targetUrl = getResources().getString(R.string.aiquizurl)+"/api/sharing";
        JSONObject items = new JSONObject();
        try {

            items.put("quiz_set_id", acode);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(25*1000);
        ByteArrayEntity entity  = null;

        try {
            entity = new ByteArrayEntity(items.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setTimeout(25*1000);

        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
        client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
        client.addHeader("Content-Type","application/json;charset=UTF-8");

        Log.e("param",items.toString());

        client.post(this.getApplicationContext(), targetUrl, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = "";
                String atype="";

                if (responseBody != null) {
                    result = new String(responseBody);
                }

                Log.e("aa",result);


                try {
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // Both tables are dropped and recreated, so they only ever hold the quiz
                    // loaded most recently. Lecturelist and smartquizsend read them back without
                    // filtering by set.
                    db.execSQL("drop table if exists q_list");
                    db.execSQL("create table if not exists q_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,etc_str TEXT,spare TEXT,qtime TEXT,qtime_nm TEXT);");
                    db.execSQL("drop table if exists exampleList");
                    db.execSQL("create table if not exists exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");

                    JSONObject resultdata = new JSONObject(result);
                    // quiz_output is itself a JSON string and is parsed a second time below.
                    // quiz_type applies to every question in the set.
                    String quiz_output = resultdata.getString("quiz_output");
                    atype= resultdata.getString("quiz_type");

                    JSONObject datalist2 = new JSONObject(quiz_output);
                    int achk=0;

                    // Questions are keyed "0" to "49". Missing keys are skipped, keys of 50 or
                    // more are never read, and achk counts the questions found.
                    for(int i=0;i<50;i++)
                    {
                        if(datalist2.has(Integer.toString(i)))
                        {
                            achk=achk+1;
                            JSONObject ctmp=datalist2.getJSONObject(Integer.toString(i));

                            ctmp.getString("no");
                            String correct=ctmp.getString("correct");
                            String question=ctmp.getString("question");

                            // Columns are filled as follows: mresearch_num = set id, question_num
                            // = key, q_memo = correct answer, check_min and check_max = '1',
                            // etc_str = '', spare = quiz type, and qtime and qtime_nm = key.
                            // Lecturelist and smartquizsend read these by column index, so the
                            // column order in the create statement must not change.
                            String sql="insert into q_list(mresearch_num,question_num,question,q_memo,check_min,check_max,etc_str,spare,qtime,qtime_nm) values(?,?,?,?,'1','1','',?,?,?);";
                            db.execSQL(sql, new Object[]{acode, Integer.toString(i), question, correct, atype, Integer.toString(i), Integer.toString(i)});

                            Log.e("no",sql);
                            Log.e("question",question);


                            // Type1 options are lettered a to g. Each option present becomes an
                            // exampleList row with the letter in ex_num and ex_memo and the text
                            // in example, linked to the question key by mquestion_num. For
                            // example, options {"a":"Red","c":"Blue"} store two rows, a and c.
                            if(atype.equals("type1")) {

                                JSONObject ctmp1 = ctmp.getJSONObject("options");

                                for(int ao=0;ao<7;ao++)
                                {
                                    if(ctmp1.has(group[ao])) {
                                        String atmp = ctmp1.getString(group[ao]);
                                        Log.e(group[ao], atmp);
                                        sql = "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0',?,?,?,?,'0','0');";
                                        db.execSQL(sql, new Object[]{Integer.toString(i), group[ao], atmp, group[ao]});
                                    }
                                    }
                                } else if(atype.equals("type2")) {
                                // Type2 always gets exactly two rows, "True" as ex_num 1 and
                                // "False" as ex_num 2, matching choices 1 and 2 in Lecturelist and
                                // smartquizsend. Any other type stores no options, so its
                                // questions become text-answer questions.
                                String atmp = "True";
                                sql = "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0','" + Integer.toString(i) + "','1','" + atmp + "','1','0','0');";
                                db.execSQL(sql);
                                atmp = "False";
                                sql = "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0','" + Integer.toString(i) + "','2','" + atmp + "','2','0','0');";
                                db.execSQL(sql);

                            }

                        }
                    }

                    db.close();
                    Log.e("count",Integer.toString(achk));
                    // With no questions found, the chain stops here and the list stays empty.
                    if(achk>0) {
                        Lecturelist(acode,atype);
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
     * Only calls super, so nothing is reloaded when the user returns to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Grades the answers in m_orders against q_list, builds the attempt JSON, updates the result
     * texts and posts the attempt. The q_list cursor and m_orders are walked together by index, so
     * both must hold the same rows in the same order, as they do when Lecturelist built m_orders
     * from the current table.
     */
    public void smartquizsend()
    {

        // The attempt goes to a different endpoint from the ones in the load chain but uses the
        // same token and headers.
        String targetUrl = getResources().getString(R.string.aiquizurl)+"/api/attempts";
        JSONObject items1 = new JSONObject();
        int totaljuan=0;
        int alljuan=0;
        try {

            SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            Cursor c_lod = db.rawQuery("select * from q_list  order by sun", null);
            c_lod.moveToFirst();

            // tmpcheck and alljuan both count correct answers; tmpcheck sets the posted score and
            // alljuan the on-screen counts.
            int tmpcheck=0;

            JSONObject items=new JSONObject();
            JSONObject submission=new JSONObject();
            String quiz_set_id="";

            Log.e("c_lod2.getCount()",Integer.toString(c_lod.getCount()));

            if(c_lod.getCount()>0) {
                // totaljuan stays 0 when q_list is empty or the query fails, which then shows 0
                // wrong.
                totaljuan=c_lod.getCount();
                for (int i = 0; i < c_lod.getCount(); i++) {

                    // Positions sent to the server are 1-based: the first row is "no" 1 and is
                    // stored under key "1" in submission.
                    int aindex=i+1;
                    quiz_set_id=c_lod.getString(1);
                    // Column 8 of q_list is spare, which smartquizget fills with the quiz type
                    // ("type1", "type2" or other). Column 7, etc_str, is always stored as ''.
                    String quiz_type=c_lod.getString(8);
                    JSONObject e1=new JSONObject();
                    JSONObject e2=new JSONObject();

                    if(quiz_type.equals("type1")) {
                        // For type1, the options object maps group[j] to the text of the j-th
                        // example row returned for this question.
                        String sql1 = "select example from exampleList where mquestion_num='" + c_lod.getString(2) + "' order by  CAST(ex_num as INTEGER) ";
                        Cursor c_lod3 = db.rawQuery(sql1, null);
                        c_lod3.moveToFirst();

                        Log.e("c_lod3.getCount()", Integer.toString(c_lod3.getCount()));

                        if (c_lod3.getCount() > 0) {
                            for (int j = 0; j < c_lod3.getCount(); j++) {

                                e2.put(group[j], c_lod3.getString(0));

                                c_lod3.moveToNext();
                            }
                        }
                        c_lod3.close();

                    }

                    e1.put("no",Integer.toString(aindex));
                    e1.put("question",c_lod.getString(3));
                    e1.put("options",e2);
                    e1.put("correct",c_lod.getString(4));
                    e1.put("answerSelected","true");

                    // Converts the stored choice to the answer format for each type. Type1 choice
                    // n becomes group[n-1], so 2 becomes "b"; type2 choice 1 becomes "True" and
                    // any other value "False"; other types send the typed text.
                    if(quiz_type.equals("type1")) {
                        e1.put("answer", group[m_orders.get(i).getchkanswer() - 1]);
                    } else if(quiz_type.equals("type2")) {
                        if(m_orders.get(i).getchkanswer()==1) {
                            e1.put("answer", "True");
                        } else {
                            e1.put("answer", "False");
                        }
                    }
                    else {
                        e1.put("answer", m_orders.get(i).getjuanswer());
                    }

                    submission.put(Integer.toString(aindex),e1);

                    Log.e("submission",submission.toString());

                    // A correct answer clears chk_min to 0, and any question still at 1 is
                    // collected into j_orders below as missed. For type2, choice 1 matches "True"
                    // and choice 2 matches "False".
                    if(quiz_type.equals("type1")) {
                        if (c_lod.getString(4).equals(group[m_orders.get(i).getchkanswer() - 1])) {
                            alljuan = alljuan + 1;
                            tmpcheck = tmpcheck + 1;
                            m_orders.get(i).setchk_min(0);
                        }
                    }
                    else if(quiz_type.equals("type2")) {
                        if(m_orders.get(i).getchkanswer()==1 && c_lod.getString(4).equals("True")) {
                            alljuan = alljuan + 1;
                            tmpcheck = tmpcheck + 1;
                            m_orders.get(i).setchk_min(0);
                        }
                        if(m_orders.get(i).getchkanswer()==2 && c_lod.getString(4).equals("False")) {
                            alljuan = alljuan + 1;
                            tmpcheck = tmpcheck + 1;
                            m_orders.get(i).setchk_min(0);
                        }
                    }
                    else {
                        if(c_lod.getString(4).equals(m_orders.get(i).getjuanswer())) {
                            alljuan = alljuan + 1;
                            tmpcheck = tmpcheck + 1;
                            m_orders.get(i).setchk_min(0);
                        }
                    }

                    c_lod.moveToNext();

                }
            }
            c_lod.close();
            db.close();

            // j_orders is rebuilt from scratch on each submission and keeps the order of m_orders.
            j_orders = new ArrayList<ResearchQFeed>(1);
            j_orders.clear();

            for(int at=0;at < m_orders.size() ; at++) {

                if(m_orders.get(at).getchk_min()==1) {
                    j_orders.add(m_orders.get(at));
                }
            }

            items.put("quiz_set_id", quiz_set_id);
            // The student id is sent as the name followed by the id in parentheses, as name(id).
            items.put("student_id", Xidstory_main.xidname+"("+Xidstory_main.xidid+")");
            items.put("submission",submission);
            // The score is 20 points per correct answer, so 3 correct answers give "60".
            items.put("score",Integer.toString(tmpcheck*20));

            items1.put("params",items);

            Log.e("jso",items1.toString());

        } catch (Exception e1) {

            Log.e("err",e1.getMessage().toString());
            e1.printStackTrace();
        }

        // The counts are shown before the post completes. For example, 5 rows with 3 correct show
        // 3 correct and 2 wrong.
        int wrongcount=totaljuan-alljuan;

        jtext.setText("응시결과  정답: "+Integer.toString(alljuan)+"   오답: "+Integer.toString(wrongcount));
        ttext.setText("* 틀린 문제 확인( "+ Integer.toString(wrongcount)+" 문제 )");

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(25*1000);
        ByteArrayEntity entity  = null;



        try {
            entity = new ByteArrayEntity(items1.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setTimeout(25*1000);
        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
        client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
        client.addHeader("Content-Type","application/json;charset=UTF-8");

        Log.e("param",items1.toString());

        // Sends the same body that was logged above, and the callbacks again run on the main
        // thread.
        client.post(this.getApplicationContext(), targetUrl, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String result="";

                if (responseBody != null) {
                    result = new String(responseBody);
                }

                Log.e("aa",result);

                toastshow("퀴즈 채점이 완료되었습니다.");


                // After acceptance the result lines appear, the button becomes a close button by
                // setting jchk to 1, and the list switches to only the missed questions.
                jline.setVisibility(View.VISIBLE);
                tline.setVisibility(View.VISIBLE);

                sendbtn.setText("확 인");
                sendbtn.setEnabled(true);

                jchk=1;

                // The adapter now wraps j_orders, so later notifyDataSetChanged calls refresh only
                // the missed questions.
                m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, j_orders);
                mylistview.setDividerHeight(1);
                mylistview.setAdapter(m_adapter);

                m_adapter.notifyDataSetChanged();

                SQLiteDatabase db1 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                // The table is created first so the update has a table to run against even on
                // first use. With no matching rno row, the update changes nothing.
                db1.execSQL("create table if not exists xidsmartquiz(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rcode TEXT,rcheck TEXT);");
                db1.execSQL("update xidsmartquiz set rcheck='1' where rno=?;", new Object[]{rno});
                db1.close();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                String result="";

                if (responseBody != null) {
                    result = new String(responseBody);
                }

                Log.e("errsmart22",result);
                // On failure only the button is enabled again so the user can retry. The counts
                // already shown stay as they are.
                sendbtn.setEnabled(true);

            }
        });

    }

    /**
     * Builds m_orders from q_list and exampleList, preselects each question's correct answer,
     * binds the adapter and then requests statistics. smartquizget calls it only after rebuilding
     * both tables.
     */
    public void Lecturelist(String acode,String atype){
        SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        m_orders = new ArrayList<ResearchQFeed>(1);
        m_orders.clear();

        String sql = "select * from q_list   order by sun";

        Cursor c_lod = db2.rawQuery(sql, null);
        c_lod.moveToFirst();

        Log.e("count",Integer.toString(c_lod.getCount()));

        juans=new String[c_lod.getCount()];

        if(c_lod.getCount()>0) {
            for(int i=0;i < c_lod.getCount() ; i++) {

                // Options are matched to this question by mquestion_num against the question's
                // question_num, which is column 2 of q_list.
                String sql1 = "select * from exampleList where mquestion_num='" + c_lod.getString(2) + "' order by  CAST(ex_num as INTEGER) ";
                ArrayList<ResearchAFeed> titles = new ArrayList<ResearchAFeed>(1);
                juans[i]="";

                Cursor c_lod3 = db2.rawQuery(sql1, null);
                c_lod3.moveToFirst();
                if(c_lod3.getCount()>0){
                    for(int j=0;j < c_lod3.getCount() ; j++) {
                        // exampleList columns are 1 mresearch_num, 2 mquestion_num (passed twice),
                        // 3 ex_num, 4 example, 5 ex_memo and 6 question_num. The option text
                        // therefore becomes the ResearchAFeed answer that getaanswer returns.
                        titles.add(new ResearchAFeed(c_lod3.getString(1),c_lod3.getString(2),c_lod3.getString(2),c_lod3.getString(3),c_lod3.getString(4),c_lod3.getString(5),c_lod3.getString(6)));
                        c_lod3.moveToNext();
                    }
                }

                Log.e("chk",c_lod.getString(5)+":"+c_lod.getString(6));

                String atmp="0";
                // A question with no option rows is flagged "1" in etc_question, which makes
                // getView show the text-entry row instead of options.
                if(titles.size()==0) atmp="1";

                // Arguments map as follows: researchnum = set id, questionnum = key, question =
                // text, etc = check_max, etc_question = the flag above, chk_min and chk_max =
                // parsed '1', gutext = correct answer, seq = quiz type, and qutime and qutime_nm =
                // key. Both check values always start at 1 here.
                ResearchQFeed ut=new ResearchQFeed(c_lod.getString(1),c_lod.getString(2),c_lod.getString(3),c_lod.getString(6),atmp,titles,Integer.parseInt(c_lod.getString(5)),Integer.parseInt(c_lod.getString(6)),c_lod.getString(4),c_lod.getString(8),c_lod.getString(9),c_lod.getString(10));
                String quiz_type=c_lod.getString(8);

                String correct=c_lod.getString(4);

                // The correct answer is preselected so the row shows it highlighted: "c" becomes
                // choice 3 and "False" becomes choice 2, and other types put the answer in the
                // text field. A type1 answer outside a to g leaves chkanswer at 0.
                if(quiz_type.equals("type1")) {
                    if(correct.equals("a")) ut.setchkanswer(1);
                    if(correct.equals("b")) ut.setchkanswer(2);
                    if(correct.equals("c")) ut.setchkanswer(3);
                    if(correct.equals("d")) ut.setchkanswer(4);
                    if(correct.equals("e")) ut.setchkanswer(5);
                    if(correct.equals("f")) ut.setchkanswer(6);
                    if(correct.equals("g")) ut.setchkanswer(7);
                }
                else if(quiz_type.equals("type2")) {
                    if(correct.equals("True")) ut.setchkanswer(1);
                    if(correct.equals("False")) ut.setchkanswer(2);
                }
                else {
                    ut.setjuanswer(c_lod.getString(4));
                }

                m_orders.add(ut);

                c_lod.moveToNext();
            }
        }

        db2.close();

        // The adapter wraps m_orders itself, so the statistics callback can change feeds in place
        // and only needs to notify.
        m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);
        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);

        m_adapter.notifyDataSetChanged();

        // Statistics are requested last so that m_orders already exists when the callback indexes
        // into it.
        smartquizresultget(acode,atype);

    }

    /**
     * Renders each ResearchQFeed into smartquiz_view4: the question title, the statistics text and
     * bars, up to ten option rows with the selected one highlighted, and a text-entry row.
     */
    private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {
        private ArrayList<ResearchQFeed> items;

        public FeedAdapter(Context context, int textViewResourceId,
                           ArrayList<ResearchQFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        /**
         * Every visible property is reset before the feed's values are applied, because
         * convertView can be a recycled row that showed another question.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            final ResearchQFeed feed=items.get(position);

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.smartquiz_view4, null);

            }

            if (feed != null) {


                TextView titletext= (TextView)v.findViewById(R.id.question);

                TextView gutext= (TextView)v.findViewById(R.id.gutext);

                // The title is the key, a dot and the question text, so key "1" with "Capital?"
                // shows "1.Capital?".
                titletext.setText(feed.getquestionnum()+"."+feed.getquestion());

                LinearLayout gubgline = (LinearLayout) v.findViewById(R.id.guline);

                EditText exetext = (EditText) v.findViewById(R.id.exe11);
                // The feed is attached to the edit field and its stored text answer is shown in
                // it.
                exetext.setTag(feed);
                exetext.setText(feed.juanswer);

                gubgline.setVisibility(View.VISIBLE);

                // Shows the correct answer until the statistics arrive, and the percentage line
                // afterwards.
                gutext.setText(feed.getgutext());

                Button o_btn=(Button) v.findViewById(R.id.obtn);
                Button x_btn=(Button) v.findViewById(R.id.xbtn);

                LinearLayout guline = (LinearLayout) v.findViewById(R.id.guline1);

                o_btn.setText("정답률: "+feed.getostr()+"%");
                x_btn.setText("오답률: "+feed.getxstr()+"%");

                Log.e("text","정답률: "+feed.getostr()+"%");

                // Bar widths are proportional to the parsed percentages. A width of 540 gives 5 px
                // per point through integer division, so 60% gives 300 px and 40% gives 200 px. A
                // container narrower than 100 px, or one not yet laid out (width 0), gives
                // zero-width bars.
                int width=gubgline.getWidth();
                int height=gubgline.getHeight();
                int widthperpoint=width/100;

                int owidth=widthperpoint*Integer.parseInt(feed.getostr());

                o_btn.setLayoutParams(new LinearLayout.LayoutParams(owidth, height));

                int xwidth=widthperpoint*Integer.parseInt(feed.getxstr());

                x_btn.setLayoutParams(new LinearLayout.LayoutParams(xwidth, height));

                LinearLayout exl1texr = (LinearLayout) v.findViewById(R.id.exl1);
                LinearLayout exl2texr = (LinearLayout) v.findViewById(R.id.exl2);
                LinearLayout exl3texr = (LinearLayout) v.findViewById(R.id.exl3);
                LinearLayout exl4texr = (LinearLayout) v.findViewById(R.id.exl4);
                LinearLayout exl5texr = (LinearLayout) v.findViewById(R.id.exl5);
                LinearLayout exl6texr = (LinearLayout) v.findViewById(R.id.exl6);
                LinearLayout exl7texr = (LinearLayout) v.findViewById(R.id.exl7);
                LinearLayout exl8texr = (LinearLayout) v.findViewById(R.id.exl8);
                LinearLayout exl9texr = (LinearLayout) v.findViewById(R.id.exl9);
                LinearLayout exl10texr = (LinearLayout) v.findViewById(R.id.exl10);
                LinearLayout exl11texr = (LinearLayout) v.findViewById(R.id.exl11);

                LinearLayout sai002 = (LinearLayout) v.findViewById(R.id.sai002);
                LinearLayout sai003 = (LinearLayout) v.findViewById(R.id.sai003);
                LinearLayout sai004 = (LinearLayout) v.findViewById(R.id.sai004);
                LinearLayout sai005 = (LinearLayout) v.findViewById(R.id.sai005);
                LinearLayout sai006 = (LinearLayout) v.findViewById(R.id.sai006);
                LinearLayout sai007 = (LinearLayout) v.findViewById(R.id.sai007);
                LinearLayout sai008 = (LinearLayout) v.findViewById(R.id.sai008);
                LinearLayout sai009 = (LinearLayout) v.findViewById(R.id.sai009);
                LinearLayout sai010 = (LinearLayout) v.findViewById(R.id.sai010);
                LinearLayout sai011 = (LinearLayout) v.findViewById(R.id.sai011);

                CheckBox chkMin1radio = (CheckBox) v.findViewById(R.id.secheck1);
                CheckBox chkMin2radio = (CheckBox) v.findViewById(R.id.secheck2);
                CheckBox chkMin3radio = (CheckBox) v.findViewById(R.id.secheck3);
                CheckBox chkMin4radio = (CheckBox) v.findViewById(R.id.secheck4);
                CheckBox chkMin5radio = (CheckBox) v.findViewById(R.id.secheck5);
                CheckBox chkMin6radio = (CheckBox) v.findViewById(R.id.secheck6);
                CheckBox chkMin7radio = (CheckBox) v.findViewById(R.id.secheck7);
                CheckBox chkMin8radio = (CheckBox) v.findViewById(R.id.secheck8);
                CheckBox chkMin9radio = (CheckBox) v.findViewById(R.id.secheck9);
                CheckBox chkMin10radio = (CheckBox) v.findViewById(R.id.secheck10);
                CheckBox chkMin11radio = (CheckBox) v.findViewById(R.id.secheck11);

                TextView idtext1 = (TextView) v.findViewById(R.id.idtext1);
                TextView idtext2 = (TextView) v.findViewById(R.id.idtext2);
                TextView idtext3 = (TextView) v.findViewById(R.id.idtext3);
                TextView idtext4 = (TextView) v.findViewById(R.id.idtext4);
                TextView idtext5 = (TextView) v.findViewById(R.id.idtext5);
                TextView idtext6 = (TextView) v.findViewById(R.id.idtext6);
                TextView idtext7 = (TextView) v.findViewById(R.id.idtext7);
                TextView idtext8 = (TextView) v.findViewById(R.id.idtext8);
                TextView idtext9 = (TextView) v.findViewById(R.id.idtext9);
                TextView idtext10 = (TextView) v.findViewById(R.id.idtext10);
                TextView idtext11 = (TextView) v.findViewById(R.id.idtext11);

                // In the reset block that follows, all eleven rows return to black text, the light
                // background, unchecked boxes and hidden, and all separators are hidden.
                idtext1.setTextColor(Color.parseColor("#000000"));
                idtext2.setTextColor(Color.parseColor("#000000"));
                idtext3.setTextColor(Color.parseColor("#000000"));
                idtext4.setTextColor(Color.parseColor("#000000"));
                idtext5.setTextColor(Color.parseColor("#000000"));
                idtext6.setTextColor(Color.parseColor("#000000"));
                idtext7.setTextColor(Color.parseColor("#000000"));
                idtext8.setTextColor(Color.parseColor("#000000"));
                idtext9.setTextColor(Color.parseColor("#000000"));
                idtext10.setTextColor(Color.parseColor("#000000"));
                idtext11.setTextColor(Color.parseColor("#000000"));

                exl1texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl2texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl3texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl4texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl5texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl6texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl7texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl8texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl9texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl10texr.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl11texr.setBackgroundColor(Color.parseColor("#F3F4F6"));

                chkMin1radio.setChecked(false);
                chkMin2radio.setChecked(false);
                chkMin3radio.setChecked(false);
                chkMin4radio.setChecked(false);
                chkMin5radio.setChecked(false);
                chkMin6radio.setChecked(false);
                chkMin7radio.setChecked(false);
                chkMin8radio.setChecked(false);
                chkMin9radio.setChecked(false);
                chkMin10radio.setChecked(false);
                chkMin11radio.setChecked(false);

                exl1texr.setVisibility(View.GONE);
                exl2texr.setVisibility(View.GONE);
                exl3texr.setVisibility(View.GONE);
                exl4texr.setVisibility(View.GONE);
                exl5texr.setVisibility(View.GONE);
                exl6texr.setVisibility(View.GONE);
                exl7texr.setVisibility(View.GONE);
                exl8texr.setVisibility(View.GONE);
                exl9texr.setVisibility(View.GONE);
                exl10texr.setVisibility(View.GONE);
                exl11texr.setVisibility(View.GONE);
                sai002.setVisibility(View.GONE);
                sai003.setVisibility(View.GONE);
                sai004.setVisibility(View.GONE);
                sai005.setVisibility(View.GONE);
                sai006.setVisibility(View.GONE);
                sai007.setVisibility(View.GONE);
                sai008.setVisibility(View.GONE);
                sai009.setVisibility(View.GONE);
                sai010.setVisibility(View.GONE);
                sai011.setVisibility(View.GONE);


                ArrayList<ResearchAFeed> ac=feed.getanswer();
                // The rows shown follow the number of options: n options show rows 1 to n with
                // their texts and separators sai002 to sai00n between them. With 0 options only
                // the text row is shown, and more than 10 options show none.
                switch (ac.size()){
                    case 0:
                        exl11texr.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        break;
                    case 2:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        exl3texr.setVisibility(View.VISIBLE);
                        idtext3.setText(ac.get(2).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        exl3texr.setVisibility(View.VISIBLE);
                        idtext3.setText(ac.get(2).getaanswer());
                        exl4texr.setVisibility(View.VISIBLE);
                        idtext4.setText(ac.get(3).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        exl3texr.setVisibility(View.VISIBLE);
                        idtext3.setText(ac.get(2).getaanswer());
                        exl4texr.setVisibility(View.VISIBLE);
                        idtext4.setText(ac.get(3).getaanswer());
                        exl5texr.setVisibility(View.VISIBLE);
                        idtext5.setText(ac.get(4).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        exl3texr.setVisibility(View.VISIBLE);
                        idtext3.setText(ac.get(2).getaanswer());
                        exl4texr.setVisibility(View.VISIBLE);
                        idtext4.setText(ac.get(3).getaanswer());
                        exl5texr.setVisibility(View.VISIBLE);
                        idtext5.setText(ac.get(4).getaanswer());
                        exl6texr.setVisibility(View.VISIBLE);
                        idtext6.setText(ac.get(5).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        exl3texr.setVisibility(View.VISIBLE);
                        idtext3.setText(ac.get(2).getaanswer());
                        exl4texr.setVisibility(View.VISIBLE);
                        idtext4.setText(ac.get(3).getaanswer());
                        exl5texr.setVisibility(View.VISIBLE);
                        idtext5.setText(ac.get(4).getaanswer());
                        exl6texr.setVisibility(View.VISIBLE);
                        idtext6.setText(ac.get(5).getaanswer());
                        exl7texr.setVisibility(View.VISIBLE);
                        idtext7.setText(ac.get(6).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        exl3texr.setVisibility(View.VISIBLE);
                        idtext3.setText(ac.get(2).getaanswer());
                        exl4texr.setVisibility(View.VISIBLE);
                        idtext4.setText(ac.get(3).getaanswer());
                        exl5texr.setVisibility(View.VISIBLE);
                        idtext5.setText(ac.get(4).getaanswer());
                        exl6texr.setVisibility(View.VISIBLE);
                        idtext6.setText(ac.get(5).getaanswer());
                        exl7texr.setVisibility(View.VISIBLE);
                        idtext7.setText(ac.get(6).getaanswer());
                        exl8texr.setVisibility(View.VISIBLE);
                        idtext8.setText(ac.get(7).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        exl3texr.setVisibility(View.VISIBLE);
                        idtext3.setText(ac.get(2).getaanswer());
                        exl4texr.setVisibility(View.VISIBLE);
                        idtext4.setText(ac.get(3).getaanswer());
                        exl5texr.setVisibility(View.VISIBLE);
                        idtext5.setText(ac.get(4).getaanswer());
                        exl6texr.setVisibility(View.VISIBLE);
                        idtext6.setText(ac.get(5).getaanswer());
                        exl7texr.setVisibility(View.VISIBLE);
                        idtext7.setText(ac.get(6).getaanswer());
                        exl8texr.setVisibility(View.VISIBLE);
                        idtext8.setText(ac.get(7).getaanswer());
                        exl9texr.setVisibility(View.VISIBLE);
                        idtext9.setText(ac.get(8).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        sai009.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        exl1texr.setVisibility(View.VISIBLE);
                        idtext1.setText(ac.get(0).getaanswer());
                        exl2texr.setVisibility(View.VISIBLE);
                        idtext2.setText(ac.get(1).getaanswer());
                        exl3texr.setVisibility(View.VISIBLE);
                        idtext3.setText(ac.get(2).getaanswer());
                        exl4texr.setVisibility(View.VISIBLE);
                        idtext4.setText(ac.get(3).getaanswer());
                        exl5texr.setVisibility(View.VISIBLE);
                        idtext5.setText(ac.get(4).getaanswer());
                        exl6texr.setVisibility(View.VISIBLE);
                        idtext6.setText(ac.get(5).getaanswer());
                        exl7texr.setVisibility(View.VISIBLE);
                        idtext7.setText(ac.get(6).getaanswer());
                        exl8texr.setVisibility(View.VISIBLE);
                        idtext8.setText(ac.get(7).getaanswer());
                        exl9texr.setVisibility(View.VISIBLE);
                        idtext9.setText(ac.get(8).getaanswer());
                        exl10texr.setVisibility(View.VISIBLE);
                        idtext10.setText(ac.get(9).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        sai009.setVisibility(View.VISIBLE);
                        sai010.setVisibility(View.VISIBLE);
                        break;
                }

                // etc_question "1", set by Lecturelist when there are no options, shows the text
                // row with juanswer. Otherwise the text row is hidden.
                if(feed.getetc_question().equals("1")) {
                    exl11texr.setVisibility(View.VISIBLE);
                    exetext.setText(feed.getjuanswer());
                } else exl11texr.setVisibility(View.GONE);


                // Choice n highlights row n with a grey background, a checked box and white text.
                // A value of 0, or any value above 10, leaves all rows plain.
                switch (feed.getchkanswer()){
                    case 0:
                        break;
                    case 1:
                        exl1texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin1radio.setChecked(true);
                        idtext1.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 2:
                        exl2texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin2radio.setChecked(true);
                        idtext2.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 3:
                        exl3texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin3radio.setChecked(true);
                        idtext3.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 4:
                        exl4texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin4radio.setChecked(true);
                        idtext4.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 5:
                        exl5texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin5radio.setChecked(true);
                        idtext5.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 6:
                        exl6texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin6radio.setChecked(true);
                        idtext6.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 7:
                        exl7texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin7radio.setChecked(true);
                        idtext7.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 8:
                        exl8texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin8radio.setChecked(true);
                        idtext8.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 9:
                        exl9texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin9radio.setChecked(true);
                        idtext9.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case 10:
                        exl10texr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                        chkMin10radio.setChecked(true);
                        idtext10.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }

            }

            if(jchk==1) {
                feed.getchk_min();
            }

            // The same row view is returned whether or not it was recycled, after all of its
            // properties have been rebound.
            return v;
        }
    }

    /**
     * Per-question model filled by Lecturelist, updated by the statistics callback and the grading
     * in smartquizsend, and displayed by FeedAdapter.
     */
    class ResearchQFeed {

        private String researchnum;
        private String questionnum;
        private String question;
        private String etc;
        /**
         * "1" when the question has no option rows, which selects the text-entry layout.
         */
        private String etc_question;
        /**
         * Holds the correct answer at first, then the percentage line set by smartquizresultget.
         */
        private String gutext;
        private ArrayList<ResearchAFeed> answer;
        /**
         * Starts at 1 from q_list. smartquizsend sets it to 0 when the answer is correct, and
         * j_orders keeps the feeds still at 1.
         */
        private int chk_min;
        private int chk_max;
        /**
         * 1-based index of the selected option, with 0 meaning no choice; mapped to letters
         * through group.
         */
        private int chkanswer;
        /**
         * Text answer used by question types other than type1 and type2, and shown in the
         * text-entry row.
         */
        private String juanswer;
        /**
         * Holds the quiz type read from the spare column.
         */
        private String seq;
        private String qutime;
        private String qutime_nm;
        /**
         * Correct and incorrect percentages as strings. They default to "0" so getView can parse
         * them before the statistics arrive.
         */
        private String ostr;
        private String xstr;


        /**
         * chkanswer, juanswer, ostr and xstr always start at 0, "" and "0" whatever the arguments
         * are; callers set them afterwards.
         */
        public ResearchQFeed(String iresearchnum,String iquestionnum,String iquestion,String ietc,String ietc_question,ArrayList<ResearchAFeed> ianswer,int ichk_min,int ichk_max,String igutext,String seq,String qutime,String qutime_nm){
            this.researchnum = iresearchnum;
            this.questionnum = iquestionnum;
            this.question = iquestion;
            this.etc = ietc;
            this.etc_question = ietc_question;
            this.answer = ianswer;
            this.chk_min = ichk_min;
            this.chk_max = ichk_max;
            this.gutext = igutext;
            this.chkanswer = 0;
            this.juanswer = "";
            this.seq = seq;
            this.qutime = qutime;
            this.qutime_nm = qutime_nm;
            this.ostr="0";
            this.xstr="0";

        }

        public String getresearchnum(){
            return this.researchnum;
        }

        public String getquestionnum(){
            return this.questionnum;
        }

        public String getquestion(){
            return this.question;
        }

        public String getetc(){
            return this.etc;
        }

        public String getetc_question(){ return this.etc_question; }

        public ArrayList<ResearchAFeed> getanswer(){
            return this.answer;
        }

        public int getchk_min(){
            return this.chk_min;
        }

        public int getchk_max(){
            return this.chk_max;
        }

        public int getchkanswer(){
            return this.chkanswer;
        }

        public String getjuanswer(){
            return this.juanswer;
        }

        public String getgutext(){
            return this.gutext;
        }

        public String getseq(){
            return this.seq;
        }

        public String getqutime(){
            return this.qutime;
        }

        public String getqutime_nm(){
            return this.qutime_nm;
        }

        public String getostr(){
            return this.ostr;
        }

        public String getxstr(){
            return this.xstr;
        }



        public void setresearchnum(String tresearchnum){
            this.researchnum = tresearchnum;
        }

        public void setquestionnum(String tquestionnum){
            this.questionnum = tquestionnum;
        }

        public void setquestion(String tquestion){
            this.question = tquestion;
        }

        public void setetc(String tetc){
            this.etc = tetc;
        }

        public void setetc_question(String tetc_question){this.etc_question = tetc_question; }

        public void setnanswer(ArrayList<ResearchAFeed> tanswer){
            this.answer = tanswer;
        }

        public void setchk_min(int tchk_min){
            this.chk_min = tchk_min;
        }

        public void setchk_max(int tchk_max){
            this.chk_max = tchk_max;
        }

        public void setchkanswer(int tchkanswer){
            this.chkanswer = tchkanswer;
        }

        public void setjuanswer(String tjuanswer){
            this.juanswer = tjuanswer;
        }

        public void setgutext(String tgutext){
            this.gutext = tgutext;
        }

        public void setseq(String tseq){
            this.seq = tseq;
        }

        public void setqutime(String tqutime){
            this.qutime = tqutime;
        }

        public void setqutime_nm(String tqutime_nm){
            this.qutime_nm = tqutime_nm;
        }

        public void setostr(String tostr){
            this.ostr = tostr;
        }

        public void setxstr(String txstr){
            this.xstr = txstr;
        }


    }

    /**
     * One option of a question. In Lecturelist, questionnum and qcountnnum both get mquestion_num,
     * answernum gets the letter or number, answer gets the option text, antapex gets ex_memo and
     * result_count gets question_num.
     */
    class ResearchAFeed {

        private String researchnum;
        private String questionnum;
        private String qcountnnum;
        private String answernum;
        private String answer;
        private String antapex;
        private String result_count;

        public ResearchAFeed(String iresearchnum,String iquestionnum,String iqcountnnum,String ianswernum,String ianswer,String iantapex,String iresult_count){
            this.researchnum = iresearchnum;
            this.questionnum = iquestionnum;
            this.qcountnnum = iqcountnnum;
            this.answernum = ianswernum;
            this.answer = ianswer;
            this.antapex = iantapex;
            this.result_count = iresult_count;

        }

        public String getresearchnum(){
            return this.researchnum;
        }

        public String getquestionnum(){
            return this.questionnum;
        }

        public String getqcountnnum(){
            return this.qcountnnum;
        }

        public String getanswernum(){
            return this.answernum;
        }

        public String getaanswer(){
            return this.answer;
        }

        public String getantapex(){
            return this.antapex;
        }

        public String getresult_count(){ return this.result_count; }

        public void setresearchnum(String tresearchnum){
            this.researchnum = tresearchnum;
        }

        public void setquestionnum(String tquestionnum){
            this.questionnum = tquestionnum;
        }

        public void setqcountnnum(String tqcountnnum){
            this.qcountnnum = tqcountnnum;
        }

        public void setanswernum(String tanswernum){
            this.answernum = tanswernum;
        }

        public void setaanswer(String taanswer){
            this.answer = taanswer;
        }

        public void setantapex(String tantapex){
            this.antapex = tantapex;
        }

        public void setresult_count(String tresult_count){this.result_count = tresult_count; }

    }

    /**
     * Returns true, after showing a toast, when neither mobile nor Wi-Fi is connected, and false
     * otherwise. If the mobile network info or its state is missing, only Wi-Fi decides. Any
     * exception, such as missing Wi-Fi info, returns false.
     */
    public boolean no_internet()
    {
        try
        {
            // Network info is looked up per connection type, mobile first and then Wi-Fi.
            final ConnectivityManager conMan = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

            //3g daha önce kapalı mı?
            if(conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
                    || conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == null)
            {
                //3g zaten kapalı. wifi açık mı?
                if(conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED)
                {
                    return false;
                }
                else
                {

                    toastshow(getText(R.string.all_message2).toString());
                    return true;

                }
            }
            else
            {
                // Both connections must be in a state other than CONNECTED for the check to report
                // no internet; either one connected is enough to return false.
                if(conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
                        && conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED)
                {
                    toastshow(getText(R.string.all_message2).toString());
                    return true;
                }
                else
                    return false;
            }
        }catch(Exception ex)
        {
            return false;
        }


    }

}
