/*
 * Lets a student load a shared quiz by typing its code or by scanning a QR code whose text
 * contains the configured quiz address followed by "/solveqr/". Both paths end in smartquizget,
 * which posts the code with a bearer token to the sharing endpoint. A readable reply rebuilds the
 * q_list and exampleList tables in the local xid_menu database. If at least one question was
 * stored, SmartQuizNew is opened. Each request locks the enter button, the scanner or both, and
 * they are unlocked by a failure, an empty quiz or onResume. The CaptureManager follows the
 * activity lifecycle through onPause, onResume and onDestroy.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartQuizGet extends Activity{

    public String sbcode="";  //qr 주소 변수

    ///////////////////////////////////////////
    SQLiteDatabase db;
    public int chkhk = 0;
    public int blueclosechk = 0;
    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    long fnow;
    public static Context arg1;
    ///////////////////////////////////////////

    private static final long SCAN_PERIOD = 10000;
    int val = 0;
    public static String[] group = {"a", "b", "c", "d","e","f","g"};

    /////////////////////////////////////////

    Bitmap check_round_no = null;
    Bitmap check_round_suc = null;
    Bitmap check_round_error = null;

    kisa shinc;

    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private Handler mHandler;
    public int timegubun = 30;
    public int bigroom = 0;
    public int bchk = 0;
    public short brssi = -100;

    static Toast t = null;
    /**
     * The Toast is static, so it outlives this instance. The first call creates it with this
     * activity as its context, and later calls only swap its text, so quick messages replace each
     * other instead of queueing.
     */
    public void toastshow(String ttt)
    {
        if(t==null)
        {
            t = Toast.makeText(this,
                    ttt,
                    Toast.LENGTH_SHORT);
        }
        else
        {
            t.setText(ttt);
        }
        t.show();
    }

    public final int REQUEST_ENABLE_BT = 0;

    Handler bthandler,handler2,handler3,handler4,handler;
    static int check103;
    static String classid;
    static String policy;
    static String detail;
    static String classname;
    static String rno;
    static String classtime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.smartquizget);
        backbutton = (ImageButton) findViewById(R.id.backbutton);
        codeedit = (EditText)findViewById(R.id.codeedit);

        pbutton = (Button) findViewById(R.id.pbutton);
        pbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only an exactly empty field is rejected; a code made of spaces is still sent.
                if(codeedit.getText().toString().equals(""))
                {
                    toastshow("코드를 입력하세요");
                    return;
                }
                // Stays disabled while the request runs, so a second tap cannot start a parallel
                // fetch. It is re-enabled when the fetch fails or loads no questions, and by onResume.
                pbutton.setEnabled(false);
                smartquizget(codeedit.getText().toString());
                chkchul = 0;
            }
        });
        scanbutton = (Button) findViewById(R.id.scanbutton);
        scanbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        shinc = new kisa();

        mHandler = new Handler(Looper.getMainLooper());

        //////////////////////////////////////////////////////

        barcodeScannerView = findViewById(R.id.dbvBarcode);

        barcodeScannerView.setStatusText("QR을 사각형안에 비춰주세요");

        capture = new CaptureManager(this, barcodeScannerView);

        // Scanner settings are taken from the launching intent and any saved state. This has to
        // happen before decode starts the camera.
        capture.initializeFromIntent(getIntent(),savedInstanceState);

        capture.decode();

        // Continuous mode calls back for every recognized code, not just the first, so readBarcode
        // keeps firing for the same QR until capture.onPause stops decoding.
        barcodeScannerView.decodeContinuous(new BarcodeCallback() {

            @Override

            public void barcodeResult(BarcodeResult result) {

                readBarcode(result.toString());

            }

            @Override

            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }

        });




        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ////////////////////////////////////////////////////
        pbutton.setVisibility(View.VISIBLE);
        pbutton.setEnabled(true);

    }

    static String pdid = "";

    /**
     * result.toString() supplies the decoded text. The prefix test accepts it if the quiz address
     * plus "/solveqr/" appears anywhere in it.
     */
    public void readBarcode(String bcode)
    {

        sbcode = bcode;
        Log.e("bar",sbcode);
        Log.e("bar",weekinfonum);

        //SmartQuiz QR 이면
        if(sbcode.indexOf(getResources().getString(R.string.aiquizurl)+"/solveqr/") != -1)
        {
            // Scanning stops before the request so that repeated decodes of the same code do not
            // start further fetches. A fetch that loads no quiz starts it again, and so does onResume.
            capture.onPause();
            // The quiz id is everything from character 39 to the end. It is cut by fixed position,
            // not by where the prefix was found.
            smartquizget(sbcode.substring(39,sbcode.length()));
        }
        else {
            toastshow("SmartQuiz용 QR이 아닙니다.");
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Frees the camera and decoder held by the CaptureManager once the activity is gone.
        capture.onDestroy();

            }

    @Override
    protected void onPause() {

        super.onPause();

        // Stops the camera preview and decoding while the screen is hidden; onResume starts them
        // again.
        capture.onPause();

    }

    static Button pbutton,pbutton2;
    static EditText codeedit,sayutext,messageedit;
    static ImageButton backbutton;
    static Button statusbtn;

    static String serchmac="";
    static String serchmad = "";
    static AlertDialog adlg;

    static int popchk = 0;
    static int dcnt;
    static int bcnt;
    static int chdocnt=0;
    static short chkfetch = 0;

    static ArrayList<String> grnoList = new ArrayList<String>();

    static Button scanbutton;

    static String cmacid = "";
    static int cmacchk=0;

    static int anicount = 0;
    static ImageView aniimage;

    static String promacid = "";
    static String promacname = "";
    static String weekinfonum = "";
    static int twochk = 0;
    static int twocnt = 0;
    static String starttime = "0000";
    static String endtime = "0000";
    static int backchk = 0;

    static String glnum = "";
    static TextView maintext1,maintext2,maintext3,maintext4;

    static String timet = "";

    /**
     * Posts {"quiz_set_id": paramqr} as UTF-8 JSON to <aiquizurl>/api/sharing and returns at once.
     * Because the request starts on the main thread, the handler runs there too and can touch
     * views and start activities directly.
     */
    public void smartquizget(String paramqr) {

        String url = getResources().getString(R.string.aiquizurl)+"/api/sharing";

        JSONObject params = new JSONObject();
        try {
            params.put("quiz_set_id", paramqr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncHttpClient client = new AsyncHttpClient();

        client.setTimeout(25000); // timeout 25초

        ByteArrayEntity se = null;
        try {
            // UTF-8 is always available on Java platforms, so in practice se is set and the catch
            // does not run.
            se = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.setTimeout(25000); // timeout 25초

        // The token is read from Xidstory_main.aitoken at the moment of the call, so that field
        // must already hold it.
        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);  // 헤더 추가
        client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
        client.addHeader("Content-Type", "application/json;charset=UTF-8");

        Log.e("param",params.toString());

        client.post(
                getApplicationContext(),  // context
                url,
                se,
                "application/json",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String aa = "";
                        if (responseBody != null) {
                            aa = new String(responseBody);
                        }
                        Log.e("aa",aa);
                        JSONObject jObject = null;
                        try {
                            SQLiteDatabase db = openOrCreateDatabase(
                                    "xid_menu",
                                    MODE_PRIVATE,
                                    null);

                            //q_list 기초 정보 테이블
                            db.execSQL("drop table if exists q_list");
                            db.execSQL("create table if not exists q_list("
                                    +"sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    //quiz set id
                                    +"mresearch_num TEXT,"
                                    //quiz_num
                                    +"question_num TEXT,"
                                    //quiz
                                    +"question TEXT,"
                                    //answer
                                    +"q_memo TEXT,"
                                    +"check_min TEXT,"
                                    +"check_max TEXT,"
                                    +"etc_str TEXT,"
                                    //quiz_type
                                    +"spare TEXT,"
                                    +"qtime TEXT,"
                                    +"qtime_nm TEXT"
                                    +");");

                            //보기 목록 테이블
                            db.execSQL("drop table if exists exampleList");
                            db.execSQL("create table if not exists exampleList("
                                    +"sun INTEGER PRIMARY KEY AUTOINCREMENT,"
                                    +"mresearch_num TEXT,"
                                    +"mquestion_num TEXT,"
                                    +"ex_num TEXT,"
                                    +"example TEXT,"
                                    +"ex_memo TEXT,"
                                    +"question_num TEXT,"
                                    +"is_stop TEXT"
                                    +");");

                            jObject = new JSONObject(aa);
                            // quiz_output is fetched with getString and parsed again. It may
                            // arrive as a JSON object or as a string holding one. quiz_type
                            // applies to every question in the set.
                            JSONObject json = new JSONObject(jObject.getString("quiz_output"));
                            String quiz_type = jObject.getString("quiz_type");

                            int cnt=0;
                            // Only keys "0" through "49" are read, and gaps are allowed. For keys
                            // "0", "1" and "3", cnt is 3 and the stored question numbers are 0, 1
                            // and 3. A key "50" would be ignored.
                            for(int i=0;i<50;i++)
                            {
                                if(json.has(Integer.toString(i)) == true)
                                {


                                    cnt++;

                                    JSONObject quiz = json.getJSONObject(Integer.toString(i));

                                    // The value is dropped, but getString throws when "no" is
                                    // missing, so every question needs that field or the whole
                                    // reply fails.
                                    quiz.getString("no");
                                    String ans = quiz.getString("correct");
                                    String question = quiz.getString("question");

                                    // The quiz set id goes in mresearch_num and the key in
                                    // question_num, qtime and qtime_nm. The correct answer goes in
                                    // q_memo and quiz_type in spare. check_min and check_max are
                                    // always '1'.
                                    String insertQuestion = "insert into q_list(mresearch_num,question_num,question,q_memo,check_min,check_max,etc_str,spare,qtime,qtime_nm)"
                                            +" values(?,?,?,?,'1','1','',?,?,?);";

                                    db.execSQL(insertQuestion, new Object[]{paramqr, Integer.toString(i), question, ans, quiz_type, Integer.toString(i), Integer.toString(i)});
                                    Log.e("no",insertQuestion);
                                    Log.e("question",question);

                                    // Options are keyed by the letters a to g and checked in that
                                    // order. Each found letter becomes ex_num and ex_memo, and the
                                    // question key becomes mquestion_num. For options
                                    // {"a":"x","c":"y"} only rows a and c are written.
                                    if(quiz_type.equals("type1")) {
                                        JSONObject options = quiz.getJSONObject("options");
                                        for(int ii=0;ii<7;ii++)
                                        {
                                            if(options.has(group[ii]))
                                            {
                                                String option = options.getString(group[ii]);
                                                Log.e(group[ii],option);
                                                String insertOptions = "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0',?,?,?,?,'0','0');";
                                                db.execSQL(insertOptions, new Object[]{Integer.toString(i), group[ii], option, group[ii]});
                                            }
                                        }
                                    }
                                    else if(quiz_type.equals("type2")) {
                                        // insert type2 options
                                        String insertTrue = "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0','"+Integer.toString(i)+"','1','True','1','0','0');";
                                        db.execSQL(insertTrue);
                                        String insertFalse = "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0','"+Integer.toString(i)+"','2','False','2','0','0');";
                                        db.execSQL(insertFalse);
                                    }
                                }
                            }

                            db.close();

                            Log.e("count",Integer.toString(cnt));

                            // An empty quiz does not open the quiz screen; the button and the
                            // scanner come back instead so another code can be tried.
                            if(cnt > 0) {
                                // The button and scanner stay locked while SmartQuizNew is open.
                                // They are released when this screen resumes.
                                Intent intent = new Intent(getApplicationContext(), SmartQuizNew.class);
                                intent.putExtra("pos", "get");
                                startActivity(intent);
                            }
                            else
                            {
                                pbutton.setEnabled(true);
                                // A back press during the request may already be closing the
                                // activity, and its camera is then not restarted.
                                if(!isFinishing()) capture.onResume();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that can't be read is a failed fetch, and the student is told.
                            toastshow(getText(R.string.all_message1).toString());
                            pbutton.setEnabled(true);
                            if(!isFinishing()) capture.onResume();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        pbutton.setEnabled(true);
                        if(!isFinishing()) capture.onResume();
                        return;
                    }
                }
        );
    }

    static String[] sclasslist = null;

    static String[] stimelist = null;
    static String chkswin = "";

    static int timechk=0;
    static int chkchul = 0;

    static String dgubun = "";

    @Override
    public void onResume() {
        super.onResume();
        chkchul = 0;
        pbutton.setEnabled(true); // also after a fetch that opened the quiz
        capture.onResume();
    }
}
