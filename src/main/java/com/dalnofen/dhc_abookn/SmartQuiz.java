/*
 * Shows a quiz read from the local SQLite database xid_menu, grades it when submitted and posts
 * the attempt as JSON to a remote quiz service. onCreate wires the buttons and calls Lecturelist,
 * which turns each q_list row and its exampleList options into a ResearchQFeed whose chkanswer or
 * juanswer is filled from the stored correct answer, then binds the list through FeedAdapter. On
 * submit, smartquizsend re-reads q_list in the same order, pairs each row with m_orders by
 * position, counts right and wrong answers and posts them. On a successful post the list switches
 * to the questions still flagged by chk_min, and jchk turns the button from submitting into
 * closing the screen. Views, the question lists and jchk are static fields shared by these methods
 * and the network callbacks.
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

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Every view field below is static and is reassigned on each onCreate, so the fields always point
 * at the views of the most recently created instance, and the network callbacks write to those
 * views.
 */
public class SmartQuiz extends Activity {
    static ImageButton backbutton;
    static ListView mylistview;
    /**
     * Questions in q_list order. smartquizsend indexes this list with the same counter it uses to
     * walk the q_list cursor, so entry i must describe row i.
     */
    static ArrayList<ResearchQFeed> m_orders = null;
    /**
     * After grading, holds only the questions whose chk_min is still 1, and the result list shows
     * these after a successful post.
     */
    static ArrayList<ResearchQFeed> j_orders = null;

    static LinearLayout jline,tline;
    static FeedAdapter m_adapter = null;
    static Button sendbtn;
    static TextView jtext,ttext;
    /**
     * 0 while the quiz can still be submitted. It is set to 1 only in the success callback, after
     * which the send button closes the screen and the adapter has nothing extra to do.
     */
    static int jchk = 0;

    static String lecture_list_num = "";


    /**
     * Letter key for each option position, zero-based: position 0 is "a" and position 6 is "g".
     * chkanswer is 1-based, so chkanswer 3 maps to group[2] = "c". No entry exists beyond the
     * seventh position.
     */
    public static String[] group = {"a", "b", "c", "d", "e", "f", "g"};

    static String sugang_sub_name = "";
    static String sugang_sub_code = "";
    static String sugang_class = "";
    static String sunnum = "";

    /**
     * One Toast per activity instance, reused so that a new message replaces the text already on
     * screen instead of queuing another toast.
     */
    Toast t = null;
    /**
     * Creates the toast on first use, later only swaps its text, then centres it 100 px below the
     * middle of the screen and shows it.
     */
    public  void toastshow(String message){
        if(t == null){t = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        }else{t.setText(message);
        } t.setGravity(Gravity.CENTER, 0,100);t.show();
    }

    static String[] juans;
    kisa shinc;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and the views must exist before
        // Lecturelist binds its adapter to mylistview at the end of this method.
        setContentView(R.layout.smartquiz);

        backbutton = (ImageButton)findViewById(R.id.backbutton);

        mylistview  = (ListView)findViewById(R.id.mlist);

        sendbtn = (Button)findViewById(R.id.sendbtn);
        jline= (LinearLayout) findViewById(R.id.jline);
        tline= (LinearLayout) findViewById(R.id.tline);

        // The result lines stay hidden until the success callback of smartquizsend makes them
        // visible.
        jline.setVisibility(View.GONE);
        tline.setVisibility(View.GONE);
        jchk=0;
        sendbtn.setText("제출하기");

        jtext =  (TextView)findViewById(R.id.jtext);
        ttext = (TextView)findViewById(R.id.ttext);

           // Closes the screen without grading or sending anything.
           backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }       });

           // One button has two roles. Before a successful post it validates and submits; after
           // one (jchk == 1) it only closes the activity.
           sendbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(jchk==1){
                    finish();
                }else{
                int erans=0;


                    // Counts questions that have neither a chosen option (chkanswer 0) nor any
                    // text (juanswer empty). A choice question has chkanswer above 0, and a
                    // free-text question has a non-empty juanswer, so each kind passes on its own
                    // field.
                    for(int i=0;i<m_orders.size();i++){
                         ResearchQFeed r_orders = m_orders.get(i);
                        Log.e("chkanswer", Integer.toString(r_orders.getchkanswer()));
                        Log.e("etc_question", r_orders.getetc_question());
                        Log.e("juanswer", r_orders.getjuanswer());

                         if(r_orders.getchkanswer()==0 && r_orders.getjuanswer().equals(""))
                            erans++;
                    }
                // Submission goes ahead only when nothing is unanswered. The button is disabled
                // first so repeated taps cannot post twice, and the catch block, onFailure and
                // onSuccess in smartquizsend all enable it again.
                if(erans==0){
                    sendbtn.setEnabled(false);
                    smartquizsend();
                }else
                    toastshow(getText(R.string.chmsg_str32).toString());
                }

            }

        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) { // 이전 액티비티에서 보내준 값이 존재하는 경우 처리

            // A "pos" value of "create" hides the send button, which leaves the screen for viewing
            // only.
            String sendjson = extras.getString("pos");
            if(sendjson.equals("create")){
                sendbtn.setVisibility(View.GONE);

            }

        }
         // Runs only here, so onResume never reloads q_list.
         Lecturelist();

    }

    @Override
    public void onResume(){
        super.onResume();


    }

    /**
     * Grades the answers held in m_orders against q_list, builds a JSON payload, updates the
     * result texts and posts it asynchronously. Any exception while reading or grading stops the
     * method before anything is posted. Because rows are matched to m_orders by position, q_list
     * must not change between Lecturelist and this call.
     */
    public void smartquizsend() {

        // The endpoint is the aiquizurl string resource with "/api/attempts" appended.
        String url = getResources().getString(R.string.aiquizurl)+"/api/attempts";
        JSONObject jso = new JSONObject();

        int jans = 0;
        int erans = 0;
        try {

            SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            // This is the same query and order as in Lecturelist, so row ij lines up with
            // m_orders.get(ij).
            String qu_sql = "select * from q_list  order by sun";
            Cursor c_lod2 = db.rawQuery(qu_sql, null);
            c_lod2.moveToFirst();

            JSONObject jParam = new JSONObject();
            JSONObject jqsun = new JSONObject();

            String quiz_set_id = "";
            Log.e("c_lod2.getCount()", Integer.toString(c_lod2.getCount()));
            if (c_lod2.getCount() > 0){
                // erans starts at the total and drops by one for each correct answer, so after the
                // loop it holds the wrong count. For example, 5 rows with 3 correct give jans 3
                // and erans 2.
                erans=c_lod2.getCount();
                for (int ij = 0; ij < c_lod2.getCount(); ij++) {

                    // Overwritten on every row, so the value sent is the one from the last row.
                    // With no rows it stays the empty string.
                    quiz_set_id = c_lod2.getString(1);

                    // Column 8 selects the kind of question. "type1" has lettered options, "type2"
                    // is answered True or False, and any other value is compared as free text.
                    String qtype =c_lod2.getString(8);
                    JSONObject jsquest = new JSONObject();
                    JSONObject jsrope = new JSONObject();   //보기
                    if(qtype.equals("type1")){
                        String ope_sql = "select example from exampleList where mquestion_num=?" +
                            " order by  CAST(ex_num as INTEGER) ";
                        Cursor c_lod3 = db.rawQuery(ope_sql, new String[]{String.valueOf(c_lod2.getString(2))});
                        c_lod3.moveToFirst();
                        Log.e("c_lod3.getCount()", Integer.toString(c_lod3.getCount()));
                        if (c_lod3.getCount() > 0) {

                            // The option at position y is keyed group[y], giving keys "a", "b" and
                            // so on in ex_num order. An eighth option would index past group, and
                            // the resulting exception ends in the catch block, so nothing is sent.
                            for (int y = 0; y < c_lod3.getCount(); y++) {
                                jsrope.put(group[y],c_lod3.getString(0));
                                c_lod3.moveToNext();
                            }
                        }
                        c_lod3.close();
                    }

                    // A 1-based question number, used both as the "no" field and as the key of
                    // this entry in the submission object.
                    int qqs = ij+1;
                    jsquest.put("no", Integer.toString(qqs));
                    jsquest.put("question", c_lod2.getString(3));
                    // For questions other than type1 this stays an empty object.
                    jsquest.put("options", jsrope);                         // 보기
                    jsquest.put("correct", c_lod2.getString(4));            // 정답
                    jsquest.put("answerSelected", "true");

                    if(qtype.equals("type1")){
                        // Converts the 1-based choice to its letter: chkanswer 2 gives "b". A
                        // chkanswer of 0 would give index -1, and that exception also ends in the
                        // catch block.
                        int be=m_orders.get(ij).getchkanswer()-1;
                        jsquest.put("answer", group[be]);
                    }else if(qtype.equals("type2")){
                        // Only chkanswer 1 counts as True. Every other value, 0 included, is sent
                        // as "False".
                        if(m_orders.get(ij).getchkanswer()==1)
                            jsquest.put("answer", "True");
                        else
                            jsquest.put("answer", "False");
                    }else
                        jsquest.put("answer", m_orders.get(ij).getjuanswer());

                    jqsun.put(Integer.toString(qqs), jsquest);
                    Log.e("submission", jqsun.toString());

                    // Grading follows the same rules used above to build "answer". Each correct
                    // question adds to jans, takes one from erans and has chk_min cleared to 0,
                    // which keeps it out of the review list.
                    if(qtype.equals("type1")){
                        int be=m_orders.get(ij).getchkanswer()-1;
                        if (c_lod2.getString(4).equals(group[be]) ) {
                            jans++;
                            erans--;
                            m_orders.get(ij).setchk_min(0);
                        }
                    }else if(qtype.equals("type2")){
                        // The stored correct value must be exactly "True" or "False", because the
                        // comparison is case-sensitive. A chkanswer of 0 matches neither test and
                        // counts as wrong.
                        if(m_orders.get(ij).getchkanswer()==1 && c_lod2.getString(4).equals("True")){
                            jans++;
                            erans--;
                            m_orders.get(ij).setchk_min(0);
                        }
                        if(m_orders.get(ij).getchkanswer()==2 && c_lod2.getString(4).equals("False")){
                            jans++;
                            erans--;
                            m_orders.get(ij).setchk_min(0);
                        }
                    }else{
                        // Free text must match the stored answer exactly, including case and
                        // spaces, so "Paris " does not equal "Paris".
                        if (c_lod2.getString(4).equals(m_orders.get(ij).getjuanswer())) {
                            jans++;
                            erans--;
                            m_orders.get(ij).setchk_min(0);
                        }
                    }

                    c_lod2.moveToNext();
                }
            }

            c_lod2.close();
            db.close();

            // j_orders is rebuilt on every call, so a retry after a failed post does not list any
            // question twice.
            j_orders = new ArrayList<ResearchQFeed>(1);
            j_orders.clear();

            // A question is reviewed only if chk_min was loaded as 1 from column 5 and grading did
            // not reset it.
            for(int i=0;i<m_orders.size();i++){
                if(m_orders.get(i).getchk_min()==1)
                    j_orders.add(m_orders.get(i));
            }

            jParam.put("quiz_set_id",quiz_set_id);
            // Sent in the form name(id), taken from the static fields of Xidstory_main at the
            // moment of sending.
            jParam.put("student_id",Xidstory_main.xidname+"("+Xidstory_main.xidid+")");
            jParam.put("submission",jqsun);
            // Each correct answer is worth 20 points, sent as a string: 3 correct gives "60".
            jParam.put("score",Integer.toString(jans*20));
            // The server receives {"params": {quiz_set_id, student_id, submission, score}}, where
            // submission maps "1", "2" and so on to each question's object.
            jso.put("params", jParam);


            Log.e("jso",jso.toString());

        } catch (Exception e) {
            // A failure while reading or grading posts nothing: the user is told, and the button
            // works again as after a failed post. The message may be null.
            Log.e("err",String.valueOf(e.getMessage()));
            e.printStackTrace();
            toastshow("퀴즈를 채점하지 못했습니다.");
            sendbtn.setEnabled(true);
            return;
        }

        // The texts are filled before the post finishes, but jline and tline stay hidden unless
        // onSuccess shows them, so a failed post never displays them.
        jtext.setText("응시결과  정답: "+Integer.toString(jans)+"   오답: "+Integer.toString(erans));
        ttext.setText("* 틀린 문제 확인( "+Integer.toString(erans)+" 문제 )");
        AsyncHttpClient siclient = new AsyncHttpClient();


        // A 25-second timeout, set again below with the same value.
        siclient.setTimeout(25000);
        ByteArrayEntity entity = null;
        // Java guarantees that UTF-8 is supported, so this catch does not run in practice and
        // entity is always built.
        try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) { e.printStackTrace(); }

        siclient.setTimeout(25000);
        // The bearer token is read from Xidstory_main.aitoken when the request is made.
        siclient.addHeader("Authorization","Bearer "+ Xidstory_main.aitoken);

        siclient.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
        siclient.addHeader("Content-Type", "application/json;charset=UTF-8");
        Log.e("param", jso.toString());

        // The application context is passed, so the request is not tied to this activity's
        // context.
        siclient.post(this.getApplicationContext(),url, entity,"application/json", new AsyncHttpResponseHandler()
        {
            // The button is enabled again while jchk stays 0, so the next tap re-grades and posts
            // again. chk_min values already cleared stay cleared, which gives the same result.
            @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String msg = "";if(responseBody != null){msg = new String(responseBody);}
                Log.e("errsmart22", msg);
                sendbtn.setEnabled(true);
            }

            // The success path shows the result lines, relabels the button as a confirm button,
            // and then sets jchk so that the next tap closes the screen.
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String msg = "";if(responseBody != null){msg = new String(responseBody);}
                Log.e("aa",msg);
                toastshow("퀴즈 채점" + "이 완료되었습니다.");
                jline.setVisibility(View.VISIBLE ) ;
                tline.setVisibility(View.VISIBLE ) ;
                sendbtn.setText("확 인");
                sendbtn.setEnabled(true);
                jchk=1;
                // Swaps the list to j_orders, so only wrong questions remain visible. With no
                // wrong answers the list is empty.
                m_adapter = new FeedAdapter(SmartQuiz.this.getApplicationContext(), R.layout.researchview, j_orders);
                mylistview.setDividerHeight(1);
                mylistview.setAdapter(m_adapter);
                m_adapter.notifyDataSetChanged();
            }
        });



    }




    /**
     * Builds m_orders from q_list and its options in exampleList, then binds it to mylistview.
     * Each question is pre-filled with the answer stored in column 4: an option number in
     * chkanswer, or text in juanswer for "type3".
     */
    public void Lecturelist(){
        SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        String sql = "select * from q_list   order by sun";

        Cursor c_ld = db.rawQuery(sql, null);
        c_ld.moveToFirst();
        ArrayList<ResearchAFeed> a_orders = null;
        // Each call replaces the list, so calling this again does not append duplicates.
        m_orders = new ArrayList<ResearchQFeed>(1);
        m_orders.clear();
        Log.e("count", Integer.toString(c_ld.getCount()));
        // One slot per question, each starting as an empty string.
        juans = new String[c_ld.getCount()];
        if(c_ld.getCount()>0){
            for (int i = 0; i < c_ld.getCount(); i++) {
                a_orders = new ArrayList<ResearchAFeed>(1);
                juans[i] = "";
                String ope_sql = "select * from exampleList where mquestion_num=? order by  CAST(ex_num as INTEGER) ";
                // Column 2 of q_list links the question to its rows in exampleList, sorted
                // numerically by ex_num so that "10" comes after "9".
                Cursor c_ope = db.rawQuery(ope_sql, new String[]{String.valueOf(c_ld.getString(2))});
                c_ope.moveToFirst();
                if (c_ope.getCount() > 0) {
                    for (int y = 0; y < c_ope.getCount(); y++) {
                        // Column 2 is passed twice, filling both questionnum and qcountnnum. The
                        // option text that getView shows comes from column 4.
                        a_orders.add(new ResearchAFeed(c_ope.getString(1), c_ope.getString(2), c_ope.getString(2), c_ope.getString(3),
                            c_ope.getString(4), c_ope.getString(5), c_ope.getString(6)));
                        c_ope.moveToNext();
                    }
                }

                Log.e("chk", c_ld.getString(5)+":"+c_ld.getString(6));
                String etcn = "0";
                String gans = "0";
                String bans = "";
                // A question with no options is marked "1", which makes getView show the free-text
                // row exl11 for it.
                if(a_orders.size()==0)
                    etcn = "1";

                // For "type3" the correct text goes to juanswer and chkanswer ends at 0. Every
                // other type stores its answer key in gans instead.
                if(c_ld.getString(8).equals("type3")) {
                    bans=c_ld.getString(4);
                    gans="0";
                }else {
                    gans=c_ld.getString(4);
                    bans ="";
                }

                // Maps answer keys to 1-based option rows: "a" or "True" becomes 1 and "b" or
                // "False" becomes 2, up to "g" as 7. For example, "d" becomes 4, which highlights
                // the fourth row and is sent back as group[3] = "d". Any other value reaches
                // Integer.parseInt in the constructor as it is, so it must already be a decimal
                // number or the constructor throws.
                if (gans.equals("a") || gans.equals("True"))
                    gans = "1";
                if (gans.equals("b") || gans.equals("False"))
                    gans = "2";
                if (gans.equals("c"))
                    gans = "3";
                if (gans.equals("d"))
                    gans = "4";
                if (gans.equals("e"))
                    gans = "5";
                if (gans.equals("f"))
                    gans = "6";
                if (gans.equals("g"))
                    gans = "7";
                // Columns 5 and 6 are parsed as integers for chk_min and chk_max, so they must
                // hold digits. Column 6 is also stored as the etc text, and columns 9 and 10
                // become qutime and qutime_nm.
                ResearchQFeed r_orders = new ResearchQFeed(c_ld.getString(1), c_ld.getString(2), c_ld.getString(3),
                    c_ld.getString(6), etcn, a_orders, Integer.parseInt(c_ld.getString(5)), Integer.parseInt(c_ld.getString(6)),gans,bans,c_ld.getString(9),c_ld.getString(10));

                m_orders.add(r_orders);

                c_ld.moveToNext();
            }
        }

        db.close();


        // Binds the full question list. After a successful submission, smartquizsend replaces this
        // adapter with one over j_orders.
        m_adapter = new FeedAdapter(SmartQuiz.this.getApplicationContext(), R.layout.researchview, m_orders);
        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
    }



    // 네트웍 상태 확인하기
    public boolean no_internet(){
        // True means neither mobile nor Wi-Fi is connected, and the
        // warning toast has already been shown. False means a connection exists, or the state
        // could not be read.
        boolean offline=false;

        // The lookups below read the state of the mobile and Wi-Fi networks separately.
        try{
            ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

            if(cm !=null){
                // When mobile information can be read, either a connected mobile or a connected
                // Wi-Fi network counts as online. Otherwise, in the branch below, only Wi-Fi is
                // checked.
                if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) !=null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() !=null){
                    if(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() ==NetworkInfo.State.CONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){
                        offline=false;
                    }else{
                        toastshow(getText(R.string.all_message2).toString());
                        offline=true;
                    }
                }else{
                    if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){
                        offline=false;
                    }else{
                        toastshow(getText(R.string.all_message2).toString());
                        offline=true;
                    }
                }
            }else{
                offline=false;
            }
        }catch(Exception e){
            // getNetworkInfo returns null for a type the device does not support. The
            // NullPointerException that getState then throws ends up here, which yields false.
            offline=false;
        }
        return offline;
    }



    /**
     * Holds the state of one question. chkanswer is the 1-based selected option row, where 0 means
     * none, and juanswer is the answer text. chk_min is loaded from the database and later reused
     * by grading as a flag for a wrong answer.
     */
    class ResearchQFeed{
        private String researchnum,questionnum,question,etc,etc_question;
        private ArrayList<ResearchAFeed> answer;
        private int chk_min,chk_max,chkanswer = 0;
        private String juanswer = "",gutext,seq,qutime,qutime_nm;

        /**
         * Arguments map one to one onto the fields, except that ck is parsed into chkanswer, so a
         * non-numeric ck throws NumberFormatException. gnu becomes qutime and num becomes
         * qutime_nm.
         */
        public ResearchQFeed(String rnum,String qnum,String q,String etc,String etcq,ArrayList<ResearchAFeed> a,int chk_min,int chk_max,String ck,String ju,String gnu,String num){
            this.researchnum=rnum;
            this.questionnum=qnum;
            this.question=q;
            this.etc=etc;
            this.etc_question=etcq;
            this.answer=a;
            this.chk_min=chk_min;
            this.chk_max=chk_max;
            this.chkanswer=0;
            this.juanswer="";
            this.chkanswer= Integer.parseInt(ck);
            this.juanswer=ju;
            this.qutime=gnu;
            this.qutime_nm=num;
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
        public String getetc_question(){
            return this.etc_question;
        }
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

        /**
         * The constructor never sets gutext or seq, so they read null until their setters are
         * called.
         */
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


        public void setresearchnum(String rnum){
            this.researchnum=rnum;
        }
        public void setquestionnum(String qnum){
            this.questionnum=qnum;
        }
        public void setquestion(String q){
            this.question=q;
        }
        public void setetc(String etc){
            this.etc=etc;
        }
        public void setetc_question(String etcq){
            this.etc_question=etcq;
        }
        public void setnanswer(ArrayList<ResearchAFeed> a){
            this.answer=a;
        }
        /**
         * Grading calls this with 0 for each correctly answered question, which removes it from
         * j_orders.
         */
        public void setchk_min(int chk_min){
            this.chk_min=chk_min;
        }
        public void setchk_max(int chk_max){
            this.chk_max=chk_max;
        }
        /**
         * getView highlights rows 1 to 10 from this value, and smartquizsend turns it into a
         * letter or True/False.
         */
        public void setchkanswer(int ck){
            this.chkanswer=ck;
        }
        public void setjuanswer(String ju){
            this.juanswer=ju;
        }

        public void setgutext(String gnu){
            this.gutext=gnu;
        }
        public void setseq(String sq){
            this.seq=sq;
        }
        public void setqutime(String qtime){
            this.qutime=qtime;
        }
        public void setqutime_nm(String qut){
            this.qutime_nm=qut;
        }

    }
    /**
     * One answer option from exampleList. Of its values, only the text returned by getaanswer is
     * shown on screen.
     */
    class ResearchAFeed{
        private String researchnum,questionnum,qcountnnum,answernum,answer,antapex,result_count;
        /**
         * Stores the seven strings unchanged. Lecturelist passes the same column for qnum and
         * qcount.
         */
        public ResearchAFeed(String rnum,String qnum,String qcount,String anum,String a,String ap,String result){

             this.researchnum=rnum;
            this.questionnum=qnum;
            this.qcountnnum=qcount;
            this.answernum=anum;
            this.answer=a;
            this.antapex=ap;
            this.result_count=result;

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
        public String getresult_count(){
            return this.result_count;
        }

        public void setresearchnum(String rnum){
            this.researchnum=rnum;
        }
        public void setquestionnum(String qnum){
            this.questionnum=qnum;
        }
        public void setqcountnnum(String qcount){
            this.qcountnnum=qcount;
        }
        public void setanswernum(String anum){
            this.answernum=anum;
        }
        public void setaanswer(String a){
            this.answer=a;
        }
        public void setantapex(String ap){
            this.antapex=ap;
        }
        public void setresult_count(String result){
            this.result_count=result;
        }
    }

    /**
     * Renders each question with up to ten option rows plus one free-text row. The list it shows
     * is m_orders before submission and j_orders after it.
     */
    private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {
        private ArrayList<ResearchQFeed> items;

        /**
         * Keeps the same list passed to ArrayAdapter, so getView reads exactly what the adapter
         * counts.
         */
        public FeedAdapter(Context context, int textViewResourceId,ArrayList<ResearchQFeed> items) {
            super(context, textViewResourceId, items);
            this.items = items;

        }
        @Override
        public View getView(final int position,View convertView, ViewGroup parent) {
            View v = convertView;
            LinearLayout exl1,exl2,exl3,exl4,exl5,exl6,exl7,exl8,exl9,exl10,exl11;
            CheckBox c1,c2,c3,c4,c5,c6,c7,c8,c9,c10,c11;

            TextView t1,t2,t3,t4,t5,t6,t7,t8,t9,t10,t11;
            EditText e1;
            // A view is inflated only when none is recycled. The text field is disabled once at
            // inflation, and a recycled view keeps that state.
            if(v==null){
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.smartquizpushitem,null);

                e1 = (EditText)v.findViewById(R.id.exe11);
                e1 .setEnabled(false);

            }

             ResearchQFeed o = items.get(position);

            if(o !=null){

                TextView question = (TextView)v.findViewById(R.id.question);
                question.setText(o.getquestionnum()+"."+o.getquestion());
                 LinearLayout guline = (LinearLayout)v.findViewById(R.id.guline);
                guline.setVisibility(View.GONE);

                e1 = (EditText)v.findViewById(R.id.exe11);
                 e1.setTag(o);
                 // Shows the stored answer text, which is empty for every question that is not
                 // "type3".
                 e1.setText(o.juanswer);

                 exl1 = (LinearLayout)v.findViewById(R.id.exl1);
                 exl2 = (LinearLayout)v.findViewById(R.id.exl2);
                 exl3 = (LinearLayout)v.findViewById(R.id.exl3);
                 exl4 = (LinearLayout)v.findViewById(R.id.exl4);
                 exl5 = (LinearLayout)v.findViewById(R.id.exl5);
                 exl6 = (LinearLayout)v.findViewById(R.id.exl6);
                 exl7 = (LinearLayout)v.findViewById(R.id.exl7);
                 exl8 = (LinearLayout)v.findViewById(R.id.exl8);
                 exl9 = (LinearLayout)v.findViewById(R.id.exl9);
                 exl10 = (LinearLayout)v.findViewById(R.id.exl10);
                 exl11 = (LinearLayout)v.findViewById(R.id.exl11);
                LinearLayout sai002 = (LinearLayout)v.findViewById(R.id.sai002);
                LinearLayout sai003 = (LinearLayout)v.findViewById(R.id.sai003);
                LinearLayout sai004 = (LinearLayout)v.findViewById(R.id.sai004);
                LinearLayout sai005 = (LinearLayout)v.findViewById(R.id.sai005);
                LinearLayout sai006 = (LinearLayout)v.findViewById(R.id.sai006);
                LinearLayout sai007 = (LinearLayout)v.findViewById(R.id.sai007);
                LinearLayout sai008 = (LinearLayout)v.findViewById(R.id.sai008);
                LinearLayout sai009 = (LinearLayout)v.findViewById(R.id.sai009);
                LinearLayout sai010 = (LinearLayout)v.findViewById(R.id.sai010);
                LinearLayout sai011 = (LinearLayout)v.findViewById(R.id.sai011);
                c1 = (CheckBox) v.findViewById(R.id.secheck1);
                c2 = (CheckBox) v.findViewById(R.id.secheck2);
                c3 = (CheckBox) v.findViewById(R.id.secheck3);
                c4 = (CheckBox) v.findViewById(R.id.secheck4);
                c5 = (CheckBox) v.findViewById(R.id.secheck5);
                c6 = (CheckBox) v.findViewById(R.id.secheck6);
                c7 = (CheckBox) v.findViewById(R.id.secheck7);
                c8 = (CheckBox) v.findViewById(R.id.secheck8);
                c9 = (CheckBox) v.findViewById(R.id.secheck9);
                c10 = (CheckBox) v.findViewById(R.id.secheck10);
                c11 = (CheckBox) v.findViewById(R.id.secheck11);
                t1 = (TextView) v.findViewById(R.id.idtext1);
                t2 = (TextView) v.findViewById(R.id.idtext2);
                t3 = (TextView) v.findViewById(R.id.idtext3);
                t4 = (TextView) v.findViewById(R.id.idtext4);
                t5 = (TextView) v.findViewById(R.id.idtext5);
                t6 = (TextView) v.findViewById(R.id.idtext6);
                t7 = (TextView) v.findViewById(R.id.idtext7);
                t8 = (TextView) v.findViewById(R.id.idtext8);
                t9 = (TextView) v.findViewById(R.id.idtext9);
                t10 = (TextView) v.findViewById(R.id.idtext10);
                t11 = (TextView) v.findViewById(R.id.idtext11);

                // The check boxes are made read-only, so the rows only show the answer held in
                // chkanswer.
                c1.setEnabled(false);
                c2.setEnabled(false);
                c3.setEnabled(false);
                c4.setEnabled(false);
                c5.setEnabled(false);
                c6.setEnabled(false);
                c7.setEnabled(false);
                c8.setEnabled(false);
                c9.setEnabled(false);
                c10.setEnabled(false);
                // Each of the 11 rows is restored to black text on a grey background, unchecked
                // and hidden, and every separator is hidden, before this item's options are
                // applied.
                t1.setTextColor(Color.parseColor("#000000"));
                t2.setTextColor(Color.parseColor("#000000"));
                t3.setTextColor(Color.parseColor("#000000"));
                t4.setTextColor(Color.parseColor("#000000"));
                t5.setTextColor(Color.parseColor("#000000"));
                t6.setTextColor(Color.parseColor("#000000"));
                t7.setTextColor(Color.parseColor("#000000"));
                t8.setTextColor(Color.parseColor("#000000"));
                t9.setTextColor(Color.parseColor("#000000"));
                t10.setTextColor(Color.parseColor("#000000"));
                t11.setTextColor(Color.parseColor("#000000"));

                exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
                exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

                c1.setChecked(false);
                c2.setChecked(false);
                c3.setChecked(false);
                c4.setChecked(false);
                c5.setChecked(false);
                c6.setChecked(false);
                c7.setChecked(false);
                c8.setChecked(false);
                c9.setChecked(false);
                c10.setChecked(false);
                c11.setChecked(false);

                exl1.setVisibility(View.GONE);
                exl2.setVisibility(View.GONE);
                exl3.setVisibility(View.GONE);
                exl4.setVisibility(View.GONE);
                exl5.setVisibility(View.GONE);
                exl6.setVisibility(View.GONE);
                exl7.setVisibility(View.GONE);
                exl8.setVisibility(View.GONE);
                exl9.setVisibility(View.GONE);
                exl10.setVisibility(View.GONE);
                exl11.setVisibility(View.GONE);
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

                ArrayList<ResearchAFeed> r = o.getanswer();

                // With n options, rows 1 to n are shown with their texts, along with separators
                // sai002 to sai00n between them, giving n−1 separators. With 0 options only the
                // free-text row is shown. More than 10 options matches no case and leaves every
                // option row hidden.
                switch (r.size()){
                    case 0:
                        exl11.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        break;
                    case 2:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        t3.setText(r.get(2).getaanswer());
                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        t3.setText(r.get(2).getaanswer());

                        exl4.setVisibility(View.VISIBLE);
                        t4.setText(r.get(3).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);

                        break;
                    case 5:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        t3.setText(r.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        t4.setText(r.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        t5.setText(r.get(4).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        t3.setText(r.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        t4.setText(r.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        t5.setText(r.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        t6.setText(r.get(5).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);

                        break;
                    case 7:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        t3.setText(r.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        t4.setText(r.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        t5.setText(r.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        t6.setText(r.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        t7.setText(r.get(6).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);

                        break;
                    case 8:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        t3.setText(r.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        t4.setText(r.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        t5.setText(r.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        t6.setText(r.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        t7.setText(r.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        t8.setText(r.get(7).getaanswer());

                        sai002.setVisibility(View.VISIBLE);
                        sai003.setVisibility(View.VISIBLE);
                        sai004.setVisibility(View.VISIBLE);
                        sai005.setVisibility(View.VISIBLE);
                        sai006.setVisibility(View.VISIBLE);
                        sai007.setVisibility(View.VISIBLE);
                        sai008.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        t3.setText(r.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        t4.setText(r.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        t5.setText(r.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        t6.setText(r.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        t7.setText(r.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        t8.setText(r.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        t9.setText(r.get(8).getaanswer());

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
                        exl1.setVisibility(View.VISIBLE);
                        t1.setText(r.get(0).getaanswer());
                        exl2.setVisibility(View.VISIBLE);
                        t2.setText(r.get(1).getaanswer());
                        exl3.setVisibility(View.VISIBLE);
                        t3.setText(r.get(2).getaanswer());
                        exl4.setVisibility(View.VISIBLE);
                        t4.setText(r.get(3).getaanswer());
                        exl5.setVisibility(View.VISIBLE);
                        t5.setText(r.get(4).getaanswer());
                        exl6.setVisibility(View.VISIBLE);
                        t6.setText(r.get(5).getaanswer());
                        exl7.setVisibility(View.VISIBLE);
                        t7.setText(r.get(6).getaanswer());
                        exl8.setVisibility(View.VISIBLE);
                        t8.setText(r.get(7).getaanswer());
                        exl9.setVisibility(View.VISIBLE);
                        t9.setText(r.get(8).getaanswer());
                        exl10.setVisibility(View.VISIBLE);
                        t10.setText(r.get(9).getaanswer());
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

                // This decides the free-text row for every item. Lecturelist sets etc_question to
                // "1" only when a question has no options, which agrees with case 0 above.
                if(o.getetc_question().equals("1"))
                    exl11.setVisibility(View.VISIBLE);
                else
                    exl11.setVisibility(View.GONE);

                        // The row matching chkanswer is drawn as selected, with a blue background,
                        // a check mark and white text. A chkanswer of 0, or one above 10,
                        // highlights nothing.
                        switch (o.getchkanswer()){
                            case 1:
                                exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c1.setChecked(true);
                                t1.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 2:
                                exl2.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c2.setChecked(true);
                                t2.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 3:
                                exl3.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c3.setChecked(true);
                                t3.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 4:
                                exl4.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c4.setChecked(true);
                                t4.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 5:
                                exl5.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c5.setChecked(true);
                                t5.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 6:
                                exl6.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c6.setChecked(true);
                                t6.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 7:
                                exl7.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c7.setChecked(true);
                                t7.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 8:
                                exl8.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c8.setChecked(true);
                                t8.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 9:
                                exl9.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c9.setChecked(true);
                                t9.setTextColor(Color.parseColor("#ffffff"));
                                break;
                            case 10:
                                exl10.setBackgroundColor(Color.parseColor("#1DAADD"));
                                c10.setChecked(true);
                                t10.setTextColor(Color.parseColor("#ffffff"));
                                break;

                        }



            }

            if(jchk==1){
                o.getchk_min();
            }

            // The same view object is returned whether it was inflated or recycled, so every
            // property this method sets must also be reset on each call.
            return v;
        }
    }
}
