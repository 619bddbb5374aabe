/*
 * Runs the main attendance screen, whose layout, menu, schedule fetch and Bluetooth behaviour all
 * branch on the static studentgubun loaded in onResume. onResume reloads the login, device and
 * option rows from the local xid_menu database and rebuilds the slide menu. Once a session cookie
 * exists, it fetches the day's schedule: getstudenttime for studentgubun 1 and getclasstime2 for
 * 2. Those replies are cached in SQLite tables and turned into stu_orders or pro_orders. Two
 * self-reposting handlers then read that state every ten seconds: beconechk swaps the top bar for
 * the class card when a class is within five minutes of now, and backgroundthandler keeps
 * Bluetooth on and discoverable and, for studentgubun 1, starts discovery. Discovery results reach
 * mReceiver, which stores them in stmac_stu and hands them to sendpush3; because this state is
 * static and shared, the fetch methods need xidid, myCookieStoremain and shinc set first.
 */
package com.dalnofen.dhc_abookn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen. It listens to slide-menu clicks, touch events and sensor events. It fetches today's
 * attendance schedule and the position check and caches them in the local "xid_menu" database;
 * every ten seconds it reads that database and shows any class within five minutes of now. It also
 * drives Bluetooth: it keeps the adapter discoverable, and on the studentgubun 1 path it starts
 * discovery.
 *
 * Most of the session state is kept in static fields, shared across the app and across instances
 * of the screen. Some of them (sitename, xidid, the cookie store, the three badge buttons) are read
 * by MainURL and the methods below, so they must be set before those methods run.
 */
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener {

    // 이 부분은 필드입니다.
    static String message;  // 받아온 값을 담을 변수

    /**
     * Step-count icon; onResume shows it together with manbotext only when studentgubun is 1 and
     * hides both for every other value.
     */
    static ImageView manboimage;
    // 팝업메뉴 설정
    private PopupWindow mPopupWindow;
    private LinearLayout centermainline3;
    //백그라운드 핸들러
    Handler backgroundthandler;
    /**
     * Redraws the class card at the top of the screen. Each handled message posts the next one ten
     * seconds later. The refresh button and onResume remove pending messages before posting a new
     * one 100 ms ahead, while listshow_pro and getstudenttime post one directly after new data has
     * been written.
     */
    Handler beconechk;
    /**
     * Waits for the adapter to come up: it reposts itself every 300 ms while Bluetooth is off,
     * then renames the adapter if needed and asks for connectable-discoverable mode. onResume
     * starts it right after calling enable().
     */
    Handler bthandler;
    /**
     * Built by onCreateDialog for DEFAULT_PROGRESS_BAR; the server callbacks dismiss it and call
     * removeDialog, so the next showDialog builds a fresh one.
     */
    ProgressDialog dlgProgress;
    // 리스트 데이터
    static ArrayList<EditRuleClass> m_edit;
    /**
     * Per-week class sessions used on the studentgubun 2 path. getclasstime2 replaces it from the
     * server reply, getclasstime3 loads it from the classtime2 table, and the logout menu item
     * sets it to null so the next login fetches again; mainrnochk and maineditchk return 0 while
     * it is null.
     */
    static ArrayList<EditTimeClass> m_time;
    /**
     * Today's class cards for studentgubun 2, rebuilt by listshow_pro. It is null until that
     * method first runs, and beconechk checks for null before reading it.
     */
    static ArrayList<STUFeed> pro_orders;
    /**
     * Today's class cards for studentgubun 1, rebuilt by listshow_stu from roll_book_subject_stu;
     * the check-in button walks it to find a class within the five-minute window.
     */
    static ArrayList<STUFeed> stu_orders;
    static ListView mylistview;

    /**
     * Created in onCreate only on API 21 and later, so it stays null on older devices.
     */
    static Advertise ad;
    public static ImageLoader imageLoader;

    /** Proximity UUID written into the iBeacon manufacturer data.
     */
    public final static UUID smartcheckuuid = UUID.fromString("12345678-9012-3456-7890-123456789012");
    /**
     * A 16-bit service UUID expanded on the Bluetooth base UUID.
     * Health thermometer service UUID, advertised together with the temperature packet as service data.
     */
    public static final ParcelUuid THERM_SERVICE = ParcelUuid.fromString("00001809-0000-1000-8000-00805f9b34fb");
    /**
     * Every request body in this screen goes through shinc.sencrypt, and every reply goes through
     * shinc.sdecrypt before it is parsed as JSON, so it must exist before any fetch runs.
     */
    kisa shinc;

    /**
     * The permission dialog built by CALLDialog; onResume dismisses it once no permission flag is
     * set.
     */
    static AlertDialog adialog;
    /**
     * Shared handle that several methods reopen on xid_menu, so code must open it itself rather
     * than assume an earlier call left it open or pointing at a live database.
     */
    SQLiteDatabase db;
    /**
     * "1" turns on writedata; onResume loads it from the first row of xid_logwrite when that table
     * has rows.
     */
    static String logwrite ="0";
    /**
     * Shows the steps taken since today's base reading, computed as the current step-counter
     * reading minus todaycount.
     */
    static TextView manbotext;
    /**
     * The yyyyMMdd day that todaycount belongs to; a reading on another day reloads or stores the
     * base for the new day.
     */
    static String manbotoday="";
    /**
     * Copied from the moptions row with okey 'pushsound'; onCreate inserts "0" when that row is
     * missing.
     */
    static String pushsound="0";
    static Button refreshbtn; // 새로고침
    // 레이아웃 변수 선언
    LinearLayout topmainline, topmainlinetwo; // 제일 위 메뉴
    static LinearLayout stuline, proline; // 제일 아래 메뉴
    static LinearLayout sai1, sai2, sai3, sai4; // 아래 이미지링크
    static TextView maintext, maintext1, subtext1, subtext2, subtext3, subtext4, subtext5; // 하단 글자
    // 요거는 슬라이딩 메뉴
    public static SlideMenu slidemenu;

    public static String Ltitle;
    public static String Lurl;
    public static String Lgnum;
    public static String Lgubun;
    public static String Lglnum;

    public static int menupos;

    static String startchk;

    public static String viewchk;

    /**
     * Grid of menu buttons shown for studentgubun 2 and 9. pmenu7btn carries the notification
     * badge when studentgubun is 2; getbojik_new and getbojik enable or disable pmenu4btn to
     * pmenu6btn from local or server data.
     */
    static BadgeButton pmenu1btn, pmenu2btn, pmenu3btn, pmenu4btn, pmenu5btn, pmenu6btn, pmenu7btn, pmenu8btn,pmenu9btn;
    /**
     * Step-counter reading at the start of today. 0 means no base is loaded yet, so the next
     * reading fetches or stores one; -2 marks a device without a step counter.
     */
    static int todaycount;
    // 버튼 설정
    static BadgeButton subbtn1, subbtn2,subbtn3,subbtn4;
    static Button subbtn5, subbtn7;
    static Button sub1btn, sub2btn;
    static Button menuabtn; // 메뉴버튼자리
    static Button homebutton, backbutton;
    static Button homebutton1;
    static public PersistentCookieStore pscookiestore; // 사용자 쿠키
    static public PersistentCookieStore earlycookiestore; // 사용자 쿠키
    /**
     * Sent with every request this screen makes to the attendance server. onResume treats null as
     * "not logged in" and sends the user to loginActivity, and the fetch methods return without a
     * request while it is null.
     */
    static public PersistentCookieStore myCookieStoremain; // 사용자 쿠키
    static public PersistentCookieStore tempCookieStoremain; // 사용자 쿠키
    static public PersistentCookieStore smartquizcookiestore; // 퀴즈 쿠키

    /**
     * chksu counts class cards drawn since the last reset, and beconechk asks the server for the
     * attendance state only while it is below 2. testservercon becomes 1 after the test-server
     * check in onResume, so that check runs once per process.
     */
    static int chksu,testservercon,chkPermission;
    static String sfrun;
    /**
     * Course codes from roll_book_subject that getclasstime2 last sent, in table order.
     */
    static String[] clist = null;
    /**
     * MASupport records whether the adapter reports multiple-advertisement support, set in
     * onResume. MAStarted is set true by the advertise success callback and false by the stop
     * callback, and restartAdvertising calls stopAdvertising only when it is true.
     */
    static Boolean MASupport = false;
    static Boolean MAStarted = false;
    /**
     * Digits that startAdvertising left-pads to eight and splits into the iBeacon major and minor;
     * when it is empty both are 0.
     */
    static String Bleswin = "";
    /**
     * Makes the automatic login for studentgubun 8 run only once until onCreate resets it.
     */
    static int startcount = 0;
    /**
     * studentdate is the yyyyMMdd of the last successful fetch in getstudenttime, and the value
     * "1111" makes that method rebuild the list from the cached table instead. studentdate2 is the
     * day on which the background loop last started a fetch, so a new fetch starts when the date
     * changes. studentdate3 is set in getstudenttime2.
     */
    static String studentdate = "", studentdate2 = "",studentdate3= "";
    /**
     * HHmm of the last discovery started by the background loop, or "0" when none is pending; it
     * spaces discoveries apart.
     */
    static String backtime = "0";
    /**
     * Latest check-out end time, as HHmm, found by the last background pass; "0" when none was
     * found.
     */
    static String bendtime = "0";
    /**
     * Set to 1 to make the next getclasstime2 call fetch even when m_time is already loaded; that
     * call sets it back to 0.
     */
    public static int optionmidify = 0;
    /**
     * sitename, lowercased, is the prefix MainURL matches to route the listed test accounts to the
     * other server.
     */
    public static String sortkey = "0", PROJECT_ID = "YOUR_PROJECT_ID",  sitename = "DHC", mac_id = "";
    public static ArrayList<String> list = null;
    public static ArrayList<String> list1 = null;
    public static String pdid = "";
    /**
     * Set to 1 by onSensorChanged when the orientation pitch passes beyond ±165 degrees; this
     * class never sets it back.
     */
    public static int cardchk = 0;
    // 유저정보 설정
    public static String did = "", xidid = "", xidname = "", xidpass = "", xiddeptnm = "", mac_name = "", xidtelno = "", psokchk = "", xidshinname = "", ipyear = "",ipmonth = "",ipday= "";
    /**
     * studentgubun selects the layout, menu rows, schedule fetch and Bluetooth path; the code
     * branches on 0, 1, 2, 8 and 9. totclass is 1 unless the xidoption 'time' value is "ptime",
     * and menureload walks courses differently when it is 1.
     */
    public static int studentgubun = 0,totclass=0;
    public static String[] classlist =null;
    public static String[] classrno =null;
    static String[] sclasslist =null;
    public static String mainmode = "newsfeed";
    static String chatfsize = "16";

    public static ArrayList<String> pblist = null;
    /**
     * Becomes 1 when onActivityResult gets a result other than RESULT_CANCELED; the Bluetooth
     * catch blocks test it, and onCreate sets it back to 0.
     */
    int btdiscoverchk = 0;
    /**
     * hyear is the year maindatechk uses to move January and early-February dates into the next
     * year. hyear and hsemester also build the semester line in onResume, which is blanked when
     * either is empty.
     */
    public static String hyear = "", hsemester = "", sugang_semester = "";
    public static String mainparam = "";

    public static String mainurl = "";

    public static int edujabgubun = 0;

    public static String viewgubun = "text"; // 뷰 형식
    /**
     * Listens for the app's own broadcast action registered in onCreate and copies pssu into the
     * badge of the button that shows notifications for the current studentgubun. A count of 0
     * clears and hides the badge.
     */
    private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The count is read from the static pssu, which must hold a number for parseInt; the
            // intent's extras are not used.
            int iapush = Integer.parseInt(pssu);
            if (studentgubun == 0) { // 교수

                if (iapush != 0) {

                    subbtn2.setBadgeText(Integer.toString(iapush));
                    subbtn2.showBadge();
                } else {
                    subbtn2.setBadgeText("");
                    subbtn2.hideBadge();
                }
            } else if(studentgubun == 2){
                if (iapush != 0) {

                    pmenu7btn.setBadgeText(Integer.toString(iapush));
                    pmenu7btn.showBadge();
                } else {
                    pmenu7btn.setBadgeText("");
                    pmenu7btn.hideBadge();
                }
            } else {

                if (iapush != 0) {

                    subbtn4.setBadgeText(Integer.toString(iapush));
                    subbtn4.showBadge();
                } else {
                    subbtn4.setBadgeText("");
                    subbtn4.hideBadge();
                }

            }

        }

    };
    /**
     * pchk1 to pchk5 and pchk7 mark permission requests still open, and while any is 1 onResume
     * skips its whole reload. pchk allows one CALLDialog at a time, and pchk6 limits
     * PermissionGuide to one launch.
     */
    static int pchk = 0, pchk1 = 0, pchk2 = 0, pchk3 = 0,pchk4 = 0,pchk5=0,pchk6=0,pchk7=0;
    static int groupmodi = 1;
    static long chtime;

    /**
     * Counts resumes without a login: the first opens loginActivity, the next one resets it to 0
     * and finishes the screen.
     */
    static int maincount = 0;

    /**
     * Time of the last redirect to loginActivity after a "NoLogin" reply; redirects closer than 10
     * seconds apart are skipped.
     */
    public static long logouttime = 0;
    /**
     * Time of the last timetable request; gettimetable does nothing within five minutes of it.
     */
    public static long timetabletime;
    /**
     * "1" while the back button should dismiss mPopupWindow first.
     */
    static String onpup = "0";
    //블루투스
    static  String blestatus = "";
    static  String blerstatus = "";

    public static String durl="";
    public static String  dpam="";

    /**
     * aixidid is overwritten with xidid on each resume that reaches the login check.
     */
    public static String aixidid = "aiuser@mail.example";
    public static String aixidpass = "YOUR_PASSWORD";
    public static String aitoken = "", ailoginkey = "";
    public static String loginKey="";
    public static String l_time ="";
    public static String pop_message="0";// 공지사항 메시지 정보

    public static String msugang_year="",msugang_semester="";
    /**
     * startAdvertising and stopAdvertising return at once while this is null.
     */
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    /**
     * Default adapter taken in onCreate and used by the Bluetooth handlers, the receivers and the
     * lifecycle methods.
     */
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Accumulates one "address;name;rssi#" entry per distinct device during a discovery; mReceiver
     * stores and sends it when discovery finishes and then empties it.
     */
    static String serchmac = "";
    /**
     * Auto-off option from the moptions row 'autooff2'. "0" stops the background loop for
     * studentgubun 1 from turning Bluetooth on or making it discoverable; any value other than "2"
     * makes back and destroy turn Bluetooth off.
     */
    static String autooff="2";
    /**
     * Copied from the moptions row 'autosugang'; onCreate inserts "0" when the row is missing.
     */
    static String autosugang="0";

    /**
     * Strongest RSSI reported by any found device, starting at -100; sendpush3 puts it after this
     * device's own id and name.
     */
    public short brssi = -100;

    /**
     * Stored code for the reminder lead time. getclasstime2 reads the moptions value again and
     * maps "1", "2" and "3" to 5, 10 and 20 minutes, with "0" or a missing row meaning no
     * reminder.
     */
    static String autotime="2";

    /**
     * One toast shared by toastshow, so each message replaces the previous one instead of queueing
     * behind it.
     */
    static Toast t = null;
    // 스텝카운터 정보
    private  SensorManager sensorManager; // 걸음수에 필요한 메니저
    private Sensor stepCountSensor;
    // the step counter's listener, registered on resume and unregistered on pause
    SensorEventListener manbolistener;
    /**
     * Orientation sensor used only to set cardchk; registered in onResume after a login is found
     * and unregistered in onPause.
     */
    SensorManager manager;
    Sensor sensor;
    static String organization_name="";
    static String organization_code="";
    static String org_gubun="";
    static String org_status="";
    static String org_grade="";
    static String org_class="";
    /**
     * Unread-notification count kept as a string; parsed with Integer.parseInt for the launcher
     * badge and the button badges, so it must stay numeric.
     */
    static String pssu="0"; // 알림 메시지 정보

    static int offline_login=0;

    /**
     * Handles discovery broadcasts only when studentgubun is 1. ACTION_FOUND adds the device to
     * serchmac and raises brssi; ACTION_DISCOVERY_FINISHED stores the collected list, looks for a
     * class in progress with a registered device, and hands the list to sendpush3.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (studentgubun == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(Xidstory_main.this.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // 기기(BluetoothDevice) 검색됨
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) {
                        return;
                    }
                    // Short.MIN_VALUE marks a broadcast without an RSSI extra; it never raises
                    // brssi and is written into the entry as it is.
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    if (rssi > brssi) {
                        brssi = rssi;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(Xidstory_main.this.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    String name = device.getName();
                    String tname2 = "";
                    // 주소와 이름이 모두 있는 기기만 기록
                    if (device.getAddress() != null && name != null
                            && !device.getAddress().equals("null") && !name.equals("null")
                            && !device.getAddress().equals("") && !name.equals("")) {
                        //한글영어숫자만 포함시키고 나머지는 잘라내기
                        tname2 = name.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", "");
                        // Duplicates are found by "address;name" alone, so a device reported again
                        // with a new RSSI keeps its first reading. For example, after "a;n;-70#"
                        // has been added, a later report of the same device with -60 adds nothing.
                        if (serchmac.indexOf(device.getAddress() + ";" + tname2) == -1) {
                            serchmac += device.getAddress() + ";" + tname2 + ";" + Integer.toString(rssi) + "#";
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    Log.e("푸시", "발송준비");
                    //장비찾기종료
                    long now = System.currentTimeMillis(); // 현재시간
                    Date date = new Date(now);

                    //포맷팅을 위한 서식설정
                    SimpleDateFormat sdfCurrentDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                    SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("HHmm", Locale.KOREA);

                    //현재시간을 날짜와 시간 형식으로 각각 포맷팅
                    String strCurrentdate = sdfCurrentDate.format(date);//날짜 형식 yyyyMMdd
                    String strCurrentTime = sdfCurrentTime.format(date);//시간 형식 HHmm

                    serchmac = serchmac.replaceAll("\"", "");
                    serchmac = serchmac.replaceAll("'", "");
                    // Every finished scan becomes one stmac_stu row with today's date, the HHmm
                    // time and the whole list, even when the list is empty.
                    SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    String query = "create table if not exists stmac_stu(" +
                            "sun INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "hdate TEXT," +
                            "htime TEXT," +
                            "mac_id TEXT," +
                            "mac_g1 TEXT," +
                            "mac_g2 TEXT" +
                            ");";

                    db.execSQL(query);

                    db.execSQL("insert into stmac_stu(hdate , htime , mac_id ) values(?, ?, ?);", new Object[]{strCurrentdate, strCurrentTime, serchmac});

                    db.close();

                    // 수업 시작·종료시간과 푸시 대상 기기를 DB에서 조회
                    long till = System.currentTimeMillis() + 300000;
                    Date tilldate = new Date(till);
                    //지금시간
                    now = System.currentTimeMillis(); // 현재시간
                    date = new Date(now);
                    //포맷팅을 위한 서식설정
                    SimpleDateFormat sdfCurrentDate2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                    SimpleDateFormat sdfCurrentTime2 = new SimpleDateFormat("HHmm", Locale.KOREA);

                    //현재시간을 날짜와 시간 형식으로 각각 포맷팅
                    String strCurrentdate2 = sdfCurrentDate2.format(date);//날짜 형식 yyyyMMdd
                    // The window end is five minutes ahead: a class starting at 0900 matches a
                    // scan ending at 0857, since 0900 <= 0902.
                    String strCurrentftime = sdfCurrentTime2.format(tilldate);//5분 뒤 시간 HHmm
                    strCurrentTime = sdfCurrentTime2.format(date);//시간 형식 HHmm
                    //푸시할 시간찾기
                    String pro_devicegubun = "";
                    String pro_deviceid = "";
                    String psun = "";
                    SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    // Only policies "0", "1" and "11" are candidates. When several rows match, the
                    // last one in table order supplies the device and psun.
                    Cursor cursor = db2.rawQuery("select sstarttime,sendtime,policy,pro_devicegubun,pro_deviceid,sno,sdcode from roll_book_subject_stu where policy='0' or policy='1' or policy='11'", null);
                    cursor.moveToFirst();
                    int cnt = cursor.getCount();
                    for (int i = 0; i < cnt; i++) {
                        // A row matches when it starts no later than now plus five minutes and
                        // ends no earlier than now, compared as HHmm numbers.
                        if (Long.parseLong(cursor.getString(0)) <= Long.parseLong(strCurrentftime) && Long.parseLong(cursor.getString(1)) >= Long.parseLong(strCurrentTime)) {
                            pro_devicegubun = cursor.getString(3);
                            pro_deviceid = cursor.getString(4);
                            // psun is the sno of the earliest session, by start time, of the same
                            // sdcode, not the sno of the matching row itself.
                            Cursor cursor2 = db2.rawQuery("select sno from roll_book_subject_stu where sdcode=? order by sstarttime", new String[]{cursor.getString(6)});
                            cursor2.moveToFirst();
                            if (cursor2.getCount() > 0) {
                                psun = cursor2.getString(0);
                            }
                        }
                        cursor.moveToNext();
                    }
                    cursor.close();
                    db2.close();
                    // No push is sent without both a device kind and a device id; the list is
                    // still cleared below.
                    if (!pro_devicegubun.equals("") && !pro_deviceid.equals("")) {
                        sendpush3(psun, pro_devicegubun, pro_deviceid, serchmac);
                    }
                    // Cleared so the next discovery starts with an empty list.
                    serchmac = "";
                }
            }
        }
    };
    final int DEFAULT_PROGRESS_BAR = 1;

    /**
     * Creates the toast on first use and afterwards only swaps its text, so rapid calls show the
     * newest message rather than a queue of toasts.
     */
    public void toastshow(String arg) {
        if (t == null) {
            t = Toast.makeText(Xidstory_main.this, arg, Toast.LENGTH_SHORT);
        } else { // 이미 만들어진 toast가 있다면

            // 새로 생성한 메시지로 설정
            t.setText(arg);
        }
        t.show();   // 보여줌
    }

    // 저장된 정보를 이부분에서 불러오고 값으로 설정한뒤 다시 설정할수 있게 해준다.
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {

        // Only the login identity, studentgubun and the semester go into the bundle; the rest of
        // the static state is not saved here.
        super.onSaveInstanceState(outState);

        if (outState != null)
        {

            outState.putString("did", did);
            outState.putString("xidid", xidid);
            outState.putString("xidname", xidname);
            outState.putString("xidpass", xidpass);
            outState.putString("xiddeptnm", xiddeptnm);
            outState.putInt("studentgubun", studentgubun);
            outState.putString("hyear", hyear);
            outState.putString("hsemester", hsemester);

        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        savedInstanceState.clone();
        try
        {
            // A failure inside the framework restore is logged, and the fields are still read back
            // below.
            super.onRestoreInstanceState(savedInstanceState);
        }
        catch (Exception e)
        {
            Log.e("restore-error", e.getMessage());
        }

        if (savedInstanceState != null)
        {

            // getString returns null for a key the bundle lacks, so each field takes null in that
            // case.
            did = savedInstanceState.getString("did");
            xidid = savedInstanceState.getString("xidid");
            xidname = savedInstanceState.getString("xidname");
            xidpass = savedInstanceState.getString("xidpass");
            xiddeptnm = savedInstanceState.getString("xiddeptnm");
            studentgubun = savedInstanceState.getInt("studentgubun");
            hyear = savedInstanceState.getString("hyear");
            hsemester = savedInstanceState.getString("hsemester");


        }

    }

	/**
	 * Builds the screen once: requests the messaging token, turns Bluetooth on, seeds default
	 * options, binds the views and click handlers, defines the three handlers, starts the
	 * background loop, registers the receivers and sets ten daily alarms. The schedule fetches
	 * themselves happen later, in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		FirebaseApp.initializeApp(this);
		// The token arrives asynchronously; it becomes did and is written into xid_reid only when
		// xid_log2 already has a login row, and the update has no where clause, so every row takes
		// it.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
			new OnCompleteListener<String>() {
				@Override
				public void onComplete(@NonNull Task<String> task) {
					if (!task.isSuccessful())
						return;

					did = task.getResult();

					SQLiteDatabase dbb = openOrCreateDatabase("xid_menu",
							Context.MODE_PRIVATE, null);
					dbb.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
					Cursor cr1 = dbb
							.rawQuery(
									"select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",
									null);

					cr1.moveToFirst();

					if (cr1.getCount() > 0) {
						dbb.execSQL("update xid_log2 set xid_reid=?", new Object[] { did });
					}
					cr1.close();

					dbb.close();
				}
			});

		String shinstring = "";

		String FilePath = "/sdcard";
		String AA_SaveFile = FilePath + "/SmartCheckParkJiwoo.txt";
		File check = new File(AA_SaveFile);

		if (check.exists()) { shinstring = "parkjiwoo"; } else { shinstring = " "; }

		shinstring = " ";

		Log.e("parkAAAAAAAAAAAAAAAA", "Xidstory_main.xidshinname");

		xidshinname = shinstring;

		Log.e("parkAAAAAAAAAAAAAAAA", xidshinname);

		// 학생 교수 분기 로딩 레이아웃
		proline = (LinearLayout) findViewById(R.id.profess_line);
		stuline = (LinearLayout) findViewById(R.id.student_line);

		topmainline = (LinearLayout) findViewById(R.id.topmainline);

		backbutton = (Button) findViewById(R.id.backbutton);
		homebutton = (Button) findViewById(R.id.homebutton);

		homebutton.setOnClickListener(new OnClickListener() { @Override public void onClick(View v) {

			Intent main = new Intent( getApplicationContext() ,MyOption_New.class );
			startActivity(main);

		}});

		homebutton1 = (Button) findViewById(R.id.homebutton1);

		homebutton1.setOnClickListener(new OnClickListener() { @Override public void onClick(View v) {

			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://qna.attendcheck.example/index.html?scCode=10076"));
			startActivity(browserIntent);

		}});

		topmainline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		m_edit = new ArrayList<EditRuleClass>(1);

		m_time = new ArrayList<EditTimeClass>(1);

		// The adapter is switched on at start; on API 31 and later only when BLUETOOTH_CONNECT is
		// already granted, otherwise it stays off until onResume or the background loop tries
		// again.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (!mBluetoothAdapter.isEnabled()) {

			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {

				if(ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) == PackageManager.PERMISSION_GRANTED ){

					mBluetoothAdapter.enable();
				}
			}else {

				mBluetoothAdapter.enable();
			}
		}
		// shinc must exist before any request method runs, since each of them passes its body
		// through it.
		shinc = new kisa();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			ad = new Advertise();

		SQLiteDatabase dbb = openOrCreateDatabase("xid_menu",
				Context.MODE_PRIVATE, null);
		dbb.execSQL("create table if not exists offline(sun INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time TEXT,url TEXT,param TEXT,result TEXT,gita TEXT);");
		dbb.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");

		// Each option below follows the same pattern: read its moptions row; if it is missing,
		// insert the default and keep the field's initial value, otherwise copy the stored value.
		// A fresh install, for example, gets autooff2 = "2" and autooff stays "2".
		Cursor optioncursor = dbb.rawQuery("select * from moptions where okey='autooff2'",null );
		optioncursor.moveToFirst();

		if ( optioncursor.getCount() == 0 ) {
			dbb.execSQL("insert into moptions(okey,ovalue) values(\"autooff2\",\"2\");");
		}
		else { autooff = optioncursor.getString(1); }

		optioncursor.close();

		optioncursor = dbb.rawQuery("select * from moptions where okey='autosugang'",null );
		optioncursor.moveToFirst();

		if ( optioncursor.getCount() == 0 ) {
			dbb.execSQL("insert into moptions(okey,ovalue) values(\"autosugang\",\"0\");");
		}
		else { autosugang = optioncursor.getString(1); }

		optioncursor.close();

		optioncursor = dbb.rawQuery("select * from moptions where  okey='sortkey'",null );
		optioncursor.moveToFirst();

		if ( optioncursor.getCount() == 0 ) {
			dbb.execSQL("insert into moptions(okey,ovalue) values(\"sortkey\",\"0\");");
		}
		else { sortkey = optioncursor.getString(1); }

		optioncursor.close();

		optioncursor = dbb.rawQuery("select * from moptions where okey='pushsound'",null );
		optioncursor.moveToFirst();

		if ( optioncursor.getCount() == 0 ) {
			dbb.execSQL("insert into moptions(okey,ovalue) values(\"pushsound\",\"0\");");
		} else { pushsound = optioncursor.getString(1); }

		optioncursor.close();

		optioncursor = dbb.rawQuery("select * from moptions where  okey='autotime'",null );
		optioncursor.moveToFirst();

		if ( optioncursor.getCount() == 0 ) { dbb.execSQL("insert into moptions(okey,ovalue) values(\"autotime\",\"2\");"); }
		else { autotime = optioncursor.getString(1); }
		optioncursor.close();

		// The launcher badge is set from pssu right away; this broadcast action only has an effect
		// on launchers that listen for it.
		int pssu2 = Integer.parseInt(pssu);

		// launcher badge count
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count_package_name", getComponentName().getPackageName());
		badgeIntent.putExtra("badge_count_class_name", getComponentName().getClassName());
		badgeIntent.putExtra("badge_count", pssu2);
		sendBroadcast(badgeIntent);

		dbb.close();

		manbotext = (TextView) findViewById(R.id.manbotext);
		manboimage = (ImageView) findViewById(R.id.manboimage);
		subbtn1 = (BadgeButton) findViewById(R.id.menu1btn);
		subbtn2 = (BadgeButton) findViewById(R.id.menu2btn);
		subbtn3 = (BadgeButton) findViewById(R.id.menu3btn);
		subbtn4 = (BadgeButton) findViewById(R.id.menu4btn);
		pmenu1btn = (BadgeButton) findViewById(R.id.pmenu1btn);
		pmenu2btn = (BadgeButton) findViewById(R.id.pmenu2btn);
		pmenu3btn = (BadgeButton) findViewById(R.id.pmenu3btn);
		pmenu4btn = (BadgeButton) findViewById(R.id.pmenu4btn);
		pmenu5btn = (BadgeButton) findViewById(R.id.pmenu5btn);
		pmenu6btn = (BadgeButton) findViewById(R.id.pmenu6btn);
		pmenu7btn = (BadgeButton) findViewById(R.id.pmenu7btn);
		pmenu8btn = (BadgeButton) findViewById(R.id.pmenu8btn);
		pmenu9btn = (BadgeButton) findViewById(R.id.pmenu9btn);
		maintext = (TextView) findViewById(R.id.maintext);
		maintext1 = (TextView) findViewById(R.id.maintext1);

		menuabtn = (Button) findViewById(R.id.menuabtn);

		// TYPE_ORIENTATION feeds onSensorChanged; the listener itself is registered in onResume.
		manager = (SensorManager) getSystemService (SENSOR_SERVICE);
		sensor = manager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		topmainline = (LinearLayout) findViewById(R.id.topmainline);
		topmainlinetwo = (LinearLayout) findViewById(R.id.topmainlinetwo);

		subtext1 = (TextView) findViewById(R.id.subtext1);
		subtext2 = (TextView) findViewById(R.id.subtext2);
		subtext3 = (TextView) findViewById(R.id.subtext3);
		subtext4 = (TextView) findViewById(R.id.subtext4);
		subtext5 = (TextView) findViewById(R.id.subtext5);
		sub1btn = (Button) findViewById(R.id.sub1btn);
		sub2btn = (Button) findViewById(R.id.sub2btn);
		refreshbtn = (Button) findViewById(R.id.refreshbtn);

		// Hidden until onResume shows it for studentgubun values other than 0, 2 and 9.
		refreshbtn.setVisibility(View.GONE);

		// Opens the check-in screen for a class in the window from five minutes ago to five
		// minutes ahead. At 1000 the window is 0955 to 1005, so a class of 1000 to 1050 matches
		// because 1000 <= 1005 and 1050 >= 0955.
		sub1btn.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {

			long aftertime = System.currentTimeMillis() + 300000;
			long nowtime = System.currentTimeMillis() - 300000;

			Date atime = new Date(aftertime);
			Date htime = new Date(nowtime);

			SimpleDateFormat sdfNow3 = new SimpleDateFormat("HHmm", Locale.KOREA);

			String nowtime2 = sdfNow3.format(htime);
			String aftertime2 = sdfNow3.format(atime);

			Log.e("atime0",aftertime2);
			Log.e("htime",nowtime2);

			long lnowtime2;
			long laftertime2;

			// With studentgubun 1, a matching card opens chsangstunew, chsangstunew2 or
			// chsangstunew3 for policy "1", "12" or "17"; other policies open nothing. Every
			// matching card starts its own activity.
			if (studentgubun == 1) {

				for (int i = 0; i < stu_orders.size(); i++) {

					STUFeed item = stu_orders.get(i);

					String subjecttime = item.getst();
					String subjectendtime = item.getet();

					lnowtime2 = Integer.parseInt(nowtime2);
					laftertime2 = Integer.parseInt(aftertime2);

					if ((Integer.parseInt(subjecttime) <= laftertime2 ) && (Integer.parseInt(subjectendtime) >= lnowtime2)) {
						if(item.getpolicy().equals("1")) {

							Intent mmi = new Intent( getApplicationContext() ,chsangstunew.class );

							mmi.putExtra("sclass",item.getclassids());
							mmi.putExtra("stime",item.gettlist());
							mmi.putExtra("timet",item.getstime());
							mmi.putExtra("policy",item.getpolicy());
							mmi.putExtra("detail",item.getdetail());
							mmi.putExtra("classid",item.getclassid());
							mmi.putExtra("classname",item.getclassname());
							mmi.putExtra("rnolist",item.getrnolist());

							startActivity(mmi);

						}

						else if(item.getpolicy().equals("12")) {

							Intent mmi = new Intent( getApplicationContext() ,chsangstunew2.class );

							mmi.putExtra("sclass",item.getclassids());
							mmi.putExtra("stime",item.gettlist());
							mmi.putExtra("timet",item.getstime());
							mmi.putExtra("policy",item.getpolicy());
							mmi.putExtra("detail",item.getdetail());
							mmi.putExtra("classid",item.getclassid());
							mmi.putExtra("classname",item.getclassname());
							mmi.putExtra("rnolist",item.getrnolist());

							startActivity(mmi);
						}
						else if(item.getpolicy().equals("17")) {

							Intent mmi = new Intent( getApplicationContext() ,chsangstunew3.class );

							mmi.putExtra("sclass",item.getclassids());
							mmi.putExtra("stime",item.gettlist());
							mmi.putExtra("timet",item.getstime());
							mmi.putExtra("policy",item.getpolicy());
							mmi.putExtra("detail",item.getdetail());
							mmi.putExtra("classid",item.getclassid());
							mmi.putExtra("classname",item.getclassname());
							mmi.putExtra("rnolist",item.getrnolist());

							startActivity(mmi);

						}
					}
				}

			}
			else {

				// Other values fill the top card from each matching pro_orders item and open
				// chsangpronew with the same extras.
				for (int i = 0; i < pro_orders.size(); i++) {

					STUFeed item = pro_orders.get(i);

					String subjecttime = item.getst();
					String subjectendtime = item.getet();

					lnowtime2 = Integer.parseInt(nowtime2);
					laftertime2 = Integer.parseInt(aftertime2);

					if ((Integer.parseInt(subjecttime) <= laftertime2 ) && (Integer.parseInt(subjectendtime) >= lnowtime2)) {

						subtext1.setText(item.getclassname());
						// getst and getet hold raw HHmm, so substring(0, 2) and (2, 4) give hours
						// and minutes: "0900" becomes "09:00".
						subtext2.setText("시간: "+subjecttime.substring(0,2)+":"+subjecttime.substring(2,4)+"~"+subjectendtime.substring(0,2)+":"+subjectendtime.substring(2,4));
						subtext3.setText("교수님: "+xidname);
						subtext4.setText("강의실: "+item.getsclass());

						Intent mmi = new Intent( getApplicationContext() ,chsangpronew.class );

						mmi.putExtra("sclass",item.getclassids());
						mmi.putExtra("stime",item.gettlist());
						mmi.putExtra("timet",item.getstime());
						mmi.putExtra("policy",item.getpolicy());
						mmi.putExtra("detail",item.getdetail());
						mmi.putExtra("classid",item.getclassid());
						mmi.putExtra("classname",item.getclassname());
						mmi.putExtra("rnolist",item.getrnolist());

						startActivity(mmi);

					}
				}
			}
		}
		});

		sub2btn.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
		}
		});

		// Refresh shows the progress dialog, refetches today's classes, resets chksu so the next
		// pass asks the server again, and restarts the card loop 100 ms later after clearing any
		// pending tick.
		refreshbtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				showDialog(DEFAULT_PROGRESS_BAR);

				getstudenttime();
				chksu = 0;

				subtext5.setText("갱신중.....");
				beconechk.removeMessages(0);
				beconechk.sendEmptyMessageDelayed(0 , 100);

			} });

		// Runs on the main looper because it writes views. With studentgubun 1, each sdcode+detail
		// group in roll_book_subject_stu is one class, shown when a session overlaps now−5 to
		// now+5 minutes and its policy allows checking in here. Otherwise it uses pro_orders items
		// with policy "17" in that window. Either way it switches between the default top bar and
		// the class card.
		beconechk = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				Calendar calendar = Calendar.getInstance();

				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

				long nowtime = System.currentTimeMillis() - 300000;
				long aftertime = System.currentTimeMillis() + 300000;

				Date atime = new Date(aftertime);
				Date htime = new Date(nowtime);

				SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
				SimpleDateFormat sdfNow3 = new SimpleDateFormat("HHmm", Locale.KOREA);

				String nowtime2 = sdfNow3.format(htime);
				String aftertime2 = sdfNow3.format(atime);

				long lnowtime2;
				long laftertime2;

				if (studentgubun == 1) {

					SQLiteDatabase dbb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

					// Both tables are created here so the first pass works before any fetch has
					// written them.
					dbb.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
					dbb.execSQL("create table if not exists roll_book_subject_stu_chk(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,chk TEXT);");

					Cursor db53 = dbb.rawQuery("select sdcode,detail from roll_book_subject_stu group by sdcode,detail",null );

					db53.moveToFirst();

					int ck3 = 0;

					int rcksu1 = db53.getCount();

					for (int i = 0 ; i < rcksu1 ; i++ ) {

						Cursor db53_tu = dbb.rawQuery("select * from roll_book_subject_stu where  sdcode=? and detail=? order by sstarttime",
								new String[] { String.valueOf(db53.getString(0)), String.valueOf(db53.getString(1)) } );

						db53_tu.moveToFirst();

						int db53_tuc = db53_tu.getCount();

						String sclassroom = "",sname = "",spname = "",sendtime = "",sstarttime="";

						String policyb="";

						String[] detailfields = null;
						int ck5 = 0;

						String rnob = "";

						// Across a group, the first sno and first start time are kept, while name,
						// professor name, room, end time and policy come from the last row;
						// sessions 0900–0950 and 1000–1050 therefore show 09:00~10:50.
						for (int t = 0 ; t < db53_tuc ; t++ ) {

							policyb = db53_tu.getString( 15 );
							String detail = db53_tu.getString( 16 );
							detailfields = detail.split(",");

							if ( rnob.equals("") ) {
								rnob = db53_tu.getString( 1 );
							}
							sname = db53_tu.getString( 3 );
							spname = db53_tu.getString( 5 );
							sclassroom = db53_tu.getString( 6 );

							if ( sstarttime.equals("") ) {
								sstarttime = db53_tu.getString( 8 );
							}
							sendtime = db53_tu.getString( 9 );

							lnowtime2 = Integer.parseInt(nowtime2);
							laftertime2 = Integer.parseInt(aftertime2);

							// class in session whose policy allows checking in from the main screen
							if ( (laftertime2 >= Integer.parseInt(db53_tu.getString( 8 ))) && (lnowtime2 <= Integer.parseInt(db53_tu.getString( 9 )))
									&& (policyb.equals("12") || policyb.equals("17") || detailfields[5].equals("1")) ) {
								ck3 += 1;
								ck5 += 1;
							}

							db53_tu.moveToNext();
						}

						db53_tu.close();

						if ( ck5 > 0 ) {

							// Times shorter than four characters are shown as empty.
							String sstarttime1 = sstarttime.length() >= 4 ? sstarttime.substring(0,2)+":"+sstarttime.substring(2,4) : "";

							String sendtime1;
							if ( sendtime.length() >= 4 )
							{
								sendtime1 = sendtime.substring(0,2)+":"+sendtime.substring(2,4);
							}
							else
							{
								sendtime1 = "";
							}

							subtext1.setText(sname);
							subtext2.setText("시간: "+sstarttime1+"~"+sendtime1);
							subtext3.setText("교수님: "+spname);
							subtext4.setText("강의실: "+sclassroom);

							chksu = chksu + 1;

							// Policy "1": the check-in button is enabled only while
							// roll_book_subject_stu_chk has no row with chk '1' for the group's
							// first sno.
							if ( policyb.equals("1") ) {

								Cursor db59 = dbb.rawQuery("select * from roll_book_subject_stu_chk where  rno=? and chk='1'",
										new String[] { String.valueOf(rnob) } );

								db59.moveToFirst();

								int rckcu = db59.getCount();

								if ( rckcu == 0 ) {
									sub1btn.setBackgroundResource(R.drawable.mainckbtn);
									sub1btn.setEnabled(true);
								} else {

									sub1btn.setBackgroundResource(R.drawable.mainsend);
									sub1btn.setEnabled(false);

								}

								db59.close();

							}

							// chksu is not reset between ticks, so the server is asked only for
							// the first card drawn after onResume or refresh has set chksu to 0.
							if ( chksu < 2 ) {

								getchchk(rnob , policyb);
							}
						}

						db53.moveToNext();

					}

					db53.close();

					dbb.close();

					// ck3 counts matching sessions over all groups; zero keeps the default top
					// bar.
					if ( ck3 == 0 ) {
						topmainline.setVisibility(View.VISIBLE);
						topmainlinetwo.setVisibility(View.GONE);
					}
					else {
						topmainline.setVisibility(View.GONE);
						topmainlinetwo.setVisibility(View.VISIBLE);
					}

				}
				else {

					// pro_orders is null until listshow_pro first runs; the layout is then left as
					// it is.
					if ( pro_orders != null ) {

						int ck4 = 0 ;

						for (int i = 0; i < pro_orders.size(); i++) {

							STUFeed item = pro_orders.get(i);

							String subjecttime = item.getst();
							String subjectendtime = item.getet();

							lnowtime2 = Integer.parseInt(nowtime2);
							laftertime2 = Integer.parseInt(aftertime2);

							if ((Integer.parseInt(subjecttime) <= laftertime2 ) && (Integer.parseInt(subjectendtime) >= lnowtime2)) {
								// Only policy "17" items fill the card, and the last one in the
								// window wins.
								if(item.getpolicy().equals("17")) {

									ck4 += 1;

									subtext1.setText(item.getclassname());
									subtext2.setText("시간: "+subjecttime.substring(0,2)+":"+subjecttime.substring(2,4)+"~"+subjectendtime.substring(0,2)+":"+subjectendtime.substring(2,4));
									subtext3.setText("교수님: "+xidname);
									subtext4.setText("강의실: "+item.getsclass());

								}

							}
						}

						if ( ck4 == 0 ) {
							topmainline.setVisibility(View.VISIBLE);
							topmainlinetwo.setVisibility(View.GONE);
						}
						else {
							// This card hides the status line and the attendance-status button.
							sub2btn.setVisibility(View.GONE);
							subtext5.setVisibility(View.GONE);

							topmainline.setVisibility(View.GONE);
							topmainlinetwo.setVisibility(View.VISIBLE);
						}

					}
				}

				// Reposted on every pass, so the loop runs for as long as its messages are not
				// removed.
				beconechk.sendEmptyMessageDelayed(0, 10000);
			}
		};

		btdiscoverchk = 0;

		// 핸들러1
		bthandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Polling is needed because enable() returns before the adapter is actually on.
				if (!mBluetoothAdapter.isEnabled()) {
					bthandler.sendEmptyMessageDelayed(0, 300);

				} else {

					bthandler.removeMessages(0);

					// The adapter is renamed to xidid when the stored mac_id is empty or one of
					// the two listed values.
					if (mac_id.equals("02:00:00:00:00:00")
							|| mac_id.equals("Android") || mac_id.equals("")) {
						if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
								&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
							return;
						}

						BluetoothAdapter.getDefaultAdapter().setName(xidid);
					}

					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
							&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
						return;
					}

					// keep the adapter discoverable without a timeout
					if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
						try {
							Method setDiscoverableTimeout = BluetoothAdapter
									.getDefaultAdapter().getClass()
									.getMethod(
											"setDiscoverableTimeout",
											int.class);
							if (setDiscoverableTimeout != null) {
								Object arglist = Integer
										.valueOf(0);
								setDiscoverableTimeout.invoke(
										BluetoothAdapter
												.getDefaultAdapter(),
										arglist);
							}
							Method setScanMode = BluetoothAdapter
									.getDefaultAdapter().getClass()
									.getMethod("setScanMode",
											int.class);
							if (setScanMode != null) {
								Object arglist = Integer
										.valueOf(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
								setScanMode.invoke(BluetoothAdapter
										.getDefaultAdapter(),
										arglist);
							}
						} catch (Exception e) {
							if ((btdiscoverchk == 0) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
								ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT );
							}
						}
					}
				}
			}
		};

		backgroundthandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every tick posts the next one ten seconds ahead first, so the early returns
				// below, taken when BLUETOOTH_CONNECT is missing, do not stop the loop.
				backgroundthandler.sendEmptyMessageDelayed(0, 10000);

				long now;
				Date date;
				SQLiteDatabase dbb;

				long aftertime;
				long nowtime;

				// studentgubun 1 only. On the first tick of a day, which includes the first tick
				// after start because studentdate2 begins empty, it fetches today's classes and
				// leaves the Bluetooth work to the next tick.
				if (studentgubun == 1) {

					now = System.currentTimeMillis();
					date = new Date(now);
					SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

					String time = sdfNow.format(date);

					if (!time.equals(studentdate2))
					{
						studentdate2 = time;

						getstudenttime();

					}
					else {

						aftertime = System.currentTimeMillis() + 300000;
						nowtime = System.currentTimeMillis() - 300000;

						Date atime = new Date(aftertime);
						Date htime = new Date(nowtime);

						now = System.currentTimeMillis();
						date = new Date(now);

						SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
						SimpleDateFormat sdfNow3 = new SimpleDateFormat("HHmm", Locale.KOREA);

						String currdate = sdfNow2.format(date);
						String aftertime2 = sdfNow3.format(atime);
						String nowtime2 = sdfNow3.format(date);
						String beftertime2 = sdfNow3.format(htime);

						dbb = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

						// Sessions already listed in stmac_log, matched by rno against sno, stop
						// their group from counting as in progress below; then only the check-out
						// time can keep Bluetooth active for it.
						dbb.execSQL("create table if not exists stmac_log(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,mac_id TEXT,mac_g1 TEXT,mac_g2 TEXT);");

						dbb.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");

						// Only groups whose policy is "0", "1" or "11" take part.
						Cursor db53 = dbb.rawQuery("select sdcode from roll_book_subject_stu where policy='0' or policy='1' or policy='11' group by sdcode",null );

						db53.moveToFirst();

						int ck7 = 0;

						int rcksu1 = db53.getCount();

						String smaxtime = "0";

						for (int i = 0 ; i < rcksu1 ; i++ ) {

							Cursor db53_tu = dbb.rawQuery("select sstarttime,sendtime,policy,sno,detail from roll_book_subject_stu where sdcode=?",
									new String[] { String.valueOf(db53.getString(0)) } );

							db53_tu.moveToFirst();

							int rcksu2 = db53_tu.getCount();

							int ck6 = 0;

							// ck6 counts the sessions of this group that already have stmac_log
							// rows.
							for (int j = 0 ; j < rcksu2 ; j++ ) {

								Cursor dbb2 = dbb.rawQuery("select * from stmac_log where rno=?",
										new String[] { String.valueOf(db53_tu.getString(3)) } );
								dbb2.moveToFirst();

								int rckc = dbb2.getCount();

								if (rckc != 0 ) {
									ck6 = ck6 + 1;
								}
								dbb2.close();

								db53_tu.moveToNext();

							}

							// Rewound to walk the same group again.
							db53_tu.moveToFirst();

							// latest end time among the sessions that require a check-out
							for (int t = 0 ; t < rcksu2 ; t++ ) {

								// detailfields[10] needs at least eleven fields; a value of "0"
								// means the session has no check-out.
								String detail = db53_tu.getString( 4 );

								String[] detailfields = detail.split(",");

								String checkout = detailfields[10];

								if (checkout.equals("0")){

									db53_tu.moveToNext();

								}
								else {

									if ((Integer.parseInt(smaxtime)) < (Integer.parseInt(db53_tu.getString( 1 )))) {
										smaxtime = db53_tu.getString( 1 );
									}

									db53_tu.moveToNext();
								}

							}

							// smaxtime is declared before the group loop, so it carries the
							// largest check-out end time over all groups walked so far. It counts
							// when it lies within five minutes of now either way: 1050 at 1047
							// counts, since 1042 <= 1050 <= 1052.
							if ( !smaxtime.equals("0"))
							{
								if ((Long.parseLong(smaxtime) <= Long.parseLong(aftertime2)) && (Long.parseLong(smaxtime) >= Long.parseLong(beftertime2)) ) {

									ck7 += 1;

								}
								else {
									Log.e("퇴실","안됨!!!");
								}

							}
							else {
								Log.e("퇴실","없음!!!");
							}

							db53_tu.moveToFirst();

							// Without any stmac_log row for the group, each session in progress
							// adds to ck7: start <= now+5 and end >= now.
							for (int a = 0 ; a < rcksu2 ; a++ ) {

								if ((ck6 == 0))
								{
									if ((Long.parseLong(db53_tu.getString(0)) <= Long.parseLong(aftertime2)) && (Long.parseLong(db53_tu.getString(1)) >= Long.parseLong(nowtime2))) {

										ck7 += 1;
									}
								}

								db53_tu.moveToNext();

							}
							db53_tu.close();

							db53.moveToNext();
						}

						db53.close();

						dbb.close();

						// bendtime keeps the check-out time found in this pass; "0" when none.
						bendtime = smaxtime;

						if ( ck7 > 0 )
						{
							// Bluetooth is turned on or made discoverable only while autooff is
							// not "0"; discovery below still runs whenever the adapter is already
							// on.
							if (!mBluetoothAdapter.isEnabled()) {
								if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
										&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
									return;
								}

								if (!autooff.equals("0")) { mBluetoothAdapter.enable(); }

							}
							else
							{
								if (!autooff.equals("0")) {

									if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
											&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
										return;
									}

									if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
										try {
											Method setDiscoverableTimeout = BluetoothAdapter
													.getDefaultAdapter().getClass()
													.getMethod(
															"setDiscoverableTimeout",
															int.class);
											if (setDiscoverableTimeout != null) {
												Object arglist = Integer
														.valueOf(0);
												setDiscoverableTimeout.invoke(
														BluetoothAdapter
																.getDefaultAdapter(),
														arglist);
											}
											Method setScanMode = BluetoothAdapter
													.getDefaultAdapter().getClass()
													.getMethod("setScanMode",
															int.class);
											if (setScanMode != null) {
												Object arglist = Integer
														.valueOf(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
												setScanMode.invoke(BluetoothAdapter
														.getDefaultAdapter(),
														arglist);
											}
										} catch (Exception e) {
											if ((btdiscoverchk == 0) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
													&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ) {
												return;
											}
										}
									}
								}

								// discovery at most once every few minutes
								if ( (!backtime.equals("0"))&& (Integer.parseInt(nowtime2) - Integer.parseInt(backtime)) <= 5 )
								{
									Log.e("검색","검색시간 아닙니다.!!!!");
								}
								else
								{
									Log.e("검색","검색시간입니다.");
									backtime = nowtime2;

									// Results arrive through mReceiver, which records the devices
									// and may send the push when discovery finishes.
									mBluetoothAdapter.startDiscovery();
								}

							}

						}
						else
						{
							// With no class in the window the throttle is cleared, so the next
							// class scans on its first tick.
							backtime = "0";
						}

					}
				}

				// studentgubun 2. Today's m_time sessions with policy "0", "1" or "11" overlapping
				// now to now+5 keep Bluetooth on and discoverable; this path starts no discovery
				// and does not read autooff.
				if ( studentgubun == 2 ) {

					if ( m_time != null ) {

						int chk10 = 0;

						aftertime = System.currentTimeMillis() + 300000;

						now = System.currentTimeMillis();

						nowtime = System.currentTimeMillis() - 300000;

						Date atime = new Date(aftertime);
						Date nowtime2 = new Date(now);
						Date htime = new Date(nowtime);

						SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
						SimpleDateFormat sdfNow3 = new SimpleDateFormat("HHmm", Locale.KOREA);
						String currdate = sdfNow2.format(nowtime2);
						String nowtime3 = sdfNow3.format(nowtime2);

						String currdate2 = sdfNow3.format(atime);
						String now1 = sdfNow3.format(htime);

						for (int i = 0; i < m_time.size(); i++) {

							EditTimeClass classtime = m_time.get(i);

							if (classtime.getrdate().equals(currdate)) {
								// rstime <= now+5 and retime >= now as HHmm numbers: a 0900–0950
								// session matches from 0855 until 0950.
								if ((Integer.parseInt(classtime.getrstime()) <= Integer.parseInt(currdate2) ) && (Integer.parseInt(classtime.getretime()) >= Integer.parseInt(nowtime3))) {

									if ((classtime.getweek_attend_policy().equals("0")) || (classtime.getweek_attend_policy().equals("1"))|| (classtime.getweek_attend_policy().equals("11"))  ) {

										chk10 = chk10 + 1;

										classtime.getsugang_week_info_num();

									}
								}

							}
						}

						if ( chk10 > 0 ) {

							if (!mBluetoothAdapter.isEnabled()) {

								if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
										&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
									return;
								}

								mBluetoothAdapter.enable();
							}
							else
							{

								if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
										&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ){
									return;
								}

								if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
									try {
										Method setDiscoverableTimeout = BluetoothAdapter
												.getDefaultAdapter().getClass()
												.getMethod(
														"setDiscoverableTimeout",
														int.class);
										if (setDiscoverableTimeout != null) {
											Object arglist = Integer
													.valueOf(0);
											setDiscoverableTimeout.invoke(
													BluetoothAdapter
															.getDefaultAdapter(),
													arglist);
										}
										Method setScanMode = BluetoothAdapter
												.getDefaultAdapter().getClass()
												.getMethod("setScanMode",
														int.class);
										if (setScanMode != null) {
											Object arglist = Integer
													.valueOf(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
											setScanMode.invoke(BluetoothAdapter
													.getDefaultAdapter(),
													arglist);
										}
									} catch (Exception e) {
										if ((btdiscoverchk == 0) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
												&& ActivityCompat.checkSelfPermission( getApplicationContext(),android.Manifest.permission.BLUETOOTH_CONNECT ) != PackageManager.PERMISSION_GRANTED ) {
											return;
										}
									}
								}
							}
						}

					}

				}
			}
		};

		// First tick immediately; later ticks come from the reposting at the top of handleMessage.
		backgroundthandler.sendEmptyMessage(0);

		// The card button is shown only when the studentcard string resource is "Y".
		if (getText(R.string.studentcard).equals("Y")) {
			menuabtn.setVisibility(View.VISIBLE);
		} else {
			menuabtn.setVisibility(View.GONE);
		}

		menuabtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mmi = new Intent(getApplicationContext(),
						studentcard.class);
				startActivity(mmi);
			}
		});

		// Meaning depends on studentgubun: the homepage for 0 and for unlisted values, classtab
		// tab "1" for 2, and the test screen for 9.
		subbtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (studentgubun == 0) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.homepage)));
					startActivity(browserIntent);

				} else if (studentgubun == 2) {
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "1");
					startActivity(mmi);
				} else if (studentgubun == 9) {
					Intent mmi = new Intent(getApplicationContext(),
							testchsangstu.class);
					startActivity(mmi);
				} else {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.homepage)));
					startActivity(browserIntent);
				}
			}
		});

		// Does nothing for studentgubun 0 and 9; 2 opens classtab tab "2" and other values open
		// timetable3.
		subbtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (studentgubun == 0) {

				} else if (studentgubun == 2) {
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "2");
					startActivity(mmi);
				} else if (studentgubun == 9) {

				} else {
					Intent mmi = new Intent(getApplicationContext(),
							timetable3.class);
					startActivity(mmi);
				}
			}
		});

		// Only studentgubun 1 and 2 react, and both open classtab tab "3".
		subbtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (studentgubun == 1) {
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "3");
					startActivity(mmi);
				} else if (studentgubun == 2) {
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "3");
					startActivity(mmi);
				}
			}
		});

		subbtn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (studentgubun == 1) {
					Intent mmi = new Intent(getApplicationContext(),
							hgrouptab.class);
					startActivity(mmi);
				} else if (studentgubun == 2) {
					Intent mmi = new Intent(getApplicationContext(),
							hgrouptab.class);
					startActivity(mmi);
				}
			}
		});

		pmenu1btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// psokchk "1" blocks these screens and shows a message instead.
				if (psokchk.equals("1")) {

					toastshow(getText(R.string.all_message35).toString());
				}
				else
				{
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "1");
					startActivity(mmi);
				}
			}
		});

		pmenu2btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (psokchk.equals("1")) {

					toastshow(getText(R.string.all_message35).toString());
				}
				else
				{
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "2");
					startActivity(mmi);
				}

			}
		});

		pmenu3btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (psokchk.equals("1")) {

					toastshow(getText(R.string.all_message35).toString());
				}
				else
				{
					Intent mmi = new Intent(getApplicationContext(),
							classtab.class);
					mmi.putExtra("gubun", "3");
					startActivity(mmi);
				}
			}
		});

		pmenu4btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mmi = new Intent(getApplicationContext(),	Jidomain.class);
				startActivity(mmi);
			}
		});

		pmenu5btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (psokchk.equals("1")) {

					toastshow(getText(R.string.all_message35).toString());
				}
				else
				{
					Intent mmi = new Intent(getApplicationContext(),
							Bojikmain.class);
					startActivity(mmi);
				}

			}
		});

		pmenu6btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mmi = new Intent(getApplicationContext(),
						promain.class);
				startActivity(mmi);
			}
		});

		pmenu7btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mmi = new Intent(getApplicationContext(),
				hgrouptab.class);
				startActivity(mmi);
			}
		});

		pmenu8btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(studentgubun ==2){
				Intent mmi = new Intent(getApplicationContext(),
				SmartQuizCreate.class);
				startActivity(mmi);}
			}
		});

		backbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Closes the popup if it is open, then shows the slide menu, building it first
				// when it does not exist yet.
				if ( onpup.equals("1") ) { mPopupWindow.dismiss();
				onpup = "0";
				}

				if (slidemenu != null) {
					slidemenu.show();
				}
				else
				{
					menurload();
				}

			}
		});

		list = new ArrayList<String>();
		list1 = new ArrayList<String>();
		pblist = new ArrayList<String>();

		// 리시버추가
		IntentFilter filter = new IntentFilter("com.dalnofen.dhc_abookn.Xidstory_main");
		// XidCallReceiver receives only the app's own action; mReceiver is registered once for
		// each Bluetooth action and unregistered in onDestroy.
		registerReceiver(XidCallReceiver, filter);
		IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(mReceiver, filter1);
		IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter2);

		int num1 = 0;

		for (int i = 0; i < 16 ; i++ ) {

			num1 = (int) (Math.random() * 127);
			Log.e("irandom",Byte.toString((byte)num1));
		}

		// Reset so a studentgubun 8 resume can trigger its automatic login again after a new
		// onCreate.
		startcount = 0;

		Calendar alarmStartTime;
		PendingIntent sender;

		// one alarm at midnight per request code
		for (int i = 0; i < 10; i++) {

			// Request codes 555–564 keep the ten PendingIntents apart; with one code each call
			// would replace the last. Alarm i is at 00:00:01 i days from today; today's is normally
			// already past, and an RTC_WAKEUP alarm set in the past is delivered at once.
			alarmStartTime = Calendar.getInstance();
			alarmStartTime.setTimeInMillis(System.currentTimeMillis());

			alarmStartTime.set(Calendar.HOUR_OF_DAY, 0);
			alarmStartTime.set(Calendar.MINUTE, 0);
			alarmStartTime.set(Calendar.SECOND, 1);

			// Each of the ten alarms is delivered to ManboAlarmReceiver.
			Intent intent = new Intent( getApplicationContext() , ManboAlarmReceiver.class);
			sender = PendingIntent.getBroadcast(getApplicationContext(),
					i + 555, intent, PendingIntent.FLAG_MUTABLE  );
			AlarmManager alm2 = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

			AlarmManager.AlarmClockInfo alarmClock =
					new AlarmManager.AlarmClockInfo(alarmStartTime.getTimeInMillis()+ i * 24 * 60 * 60 * 1000, sender);

			alm2.set(AlarmManager.RTC_WAKEUP,
					alarmStartTime.getTimeInMillis()+ i * 24 * 60 * 60 * 1000 ,  sender);

		}

	}

	/**
	 * Reports a finished scan for session sfnum to the device registered for the class. The
	 * payload is "mac_id;mac_name;brssi#" followed by the scan list: mac_id "d", mac_name "n",
	 * brssi -55 and message "a;x;-60#" give "d;n;-55#a;x;-60#". For platform "iPhone" it is posted
	 * to the attendance server; otherwise it goes as a JSON message addressed to token.
	 */
	public void sendpush3 (String sfnum,String platform , String token, String message){

		long mNow = System.currentTimeMillis();
		Date mReDate = new Date(mNow);
		SimpleDateFormat mcSimpleDateFormat =
				new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		SimpleDateFormat timeSimpleDateFormat =
				new SimpleDateFormat("HHmm", Locale.KOREA);
		/*시간 생성*/
		String currdatestr=mcSimpleDateFormat.format(mReDate);
		
		String saveTime = timeSimpleDateFormat.format(mReDate);
		// The message must hold at least one found device: "a;n;r#" is sent, while an empty scan
		// ("") is not.
		String[] types =message.split("#");

		if(types[0].equals(""))return;

		// mac_id and mac_name come from xid_log3 through onResume.
		String userinfo=mac_id + ";" + mac_name;

		String userinfo2 =userinfo+ ";"+Integer.toString(brssi)+"#"+message;

		if(platform.equals("iPhone")){

			// MainURL with an empty kind picks the test or live base URL from xidid.
			String _doingUrl = MainURL( getApplicationContext(),"") + "nos/saveresearchresult";

			RequestParams params = new RequestParams();
			try {
				shinc.sencrypt(serchmac);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// nos_param1 carries the session number and nos_param2 the combined device list.
			params.put("nos_param1",sfnum);
			params.put("nos_param2",userinfo2);

			AsyncHttpClient client = new AsyncHttpClient();

			// The reply is only decoded; nothing in this screen reads it.
			client.setCookieStore(myCookieStoremain);// 쿠키값 셋팅
			client.setTimeout(25000);             // 타임아웃 설정(25초/디폴트는 10초)
			// 비동기 통신 핸들러 객체 정의(받아온 내용은 byte[] 타입)
			client.post(_doingUrl, params, new AsyncHttpResponseHandler() {
				// 성공시 실행되는 onSuccess 메소드 오버라이딩
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
					try {
						if(arg2 != null){
							String html = new String(arg2);
							String html2 = shinc.sdecrypt(html);
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				// 실패시 실행되는 onFailure 메소드 오버라이딩
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

				}

			});

		} else{			
			// Without a token nothing is sent.
			if(token==null ) return;

			// 3. 푸시 설정
			final JSONObject rt = new JSONObject();
			// The data object carries the message text, the "rollbook" kind, the session number in
			// sfnum, the device list in usernm and the HHmm send time in wdate; "to" names the
			// receiving device.
			JSONObject data = new JSONObject();
			String sms=  "수업 출석 체크 정보가 도착했습니다";
			try {
				data.put("msg",sms);
				data.put("gubun","rollbook");
				data.put("plevel","28");
				data.put("sfnum", sfnum);
				data.put("glnum", "5");
				data.put("usernm", userinfo2);
				data.put("wdate", saveTime);
				rt.put("data", data);
				rt.put("to", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Network I/O runs on its own thread, since Android does not allow it on the main
			// thread.
			Thread thread = new Thread(new Runnable() {

				public void run() {
					try{
						try {  // 예외처리       

							String senderid = getText(R.string.pushsendernum).toString();
							URL url= new URL(getText(R.string.pushsendurl).toString());

							HttpURLConnection con = (HttpURLConnection)url.openConnection();
							con.setRequestMethod("POST");
							con.setDoOutput(true);
							con.setDoInput(true);
							// The key header uses the pushsendernum string resource; the target
							// URL comes from pushsendurl.
							con.addRequestProperty("Authorization","key="+senderid);
							con.setRequestProperty("Accept","application/json");
							con.setRequestProperty("Content-type","application/json");

							OutputStream os = con.getOutputStream();

							os.write(rt.toString().getBytes("utf-8"));
							os.flush();

							con.getResponseCode();// call 하면 전송됨으로 수행하기

						}catch(MalformedURLException e){

							e.printStackTrace();
						}catch (UnsupportedEncodingException e) {

							e.printStackTrace();
						} catch (ProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}catch(Exception e){e.printStackTrace();}
				}
			});


			thread.start();
		}

	}
	/**
	 * Back does not close the screen: it turns Bluetooth off unless autooff is "2" and moves the
	 * task to the background.
	 */
	@Override
	public void onBackPressed() {
			if(mBluetoothAdapter!=null && !autooff.equals("2")){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {

					// On API 31 and later without BLUETOOTH_CONNECT the method returns here,
					// before moveTaskToBack.
					return;
				}
				mBluetoothAdapter.disable();
			} ;
			 this.moveTaskToBack(true);
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


	/**
	 * Slide-menu items carry their xid_menu sun as id (see menurload), so a non-negative id is
	 * looked up by sun and the row's sun_num picks the screen; negative ids only hide the menu. An
	 * id of 0 finds no row, so the menu is rebuilt without opening anything.
	 */
	@Override
	public void onSlideMenuItemClick(int itemId) {
		
    	 if (itemId >= 0) { 
    		 Log.e("itemID",Integer.toString(itemId));
    		 
			db = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
			
			
			 slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
		        // The slide menu is initialized again on each click, before the target is chosen.
		        slidemenu.init(this, R.menu.slide, this, 150);
		       
				Cursor ac= null;

				// itemId is an int, so concatenating it can only put a number into the query.
				ac= db.rawQuery("select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu where sun="+Integer.toString(itemId), null);

				ac.moveToFirst();

				int cntc=ac.getCount();
				Intent intent = null;
				if(cntc>0){

					Log.e("itemID11",ac.getString(0));
					
					// studentgubun 2: sun_num "1", "2", "3" and "11" open classtab with that tab,
					// "78" opens sgrouptab2, "0" and "4" open nothing, and any other code opens
					// timetable3 with the code as gubun; the common codes handled below then
					// replace that intent.
					if(studentgubun == 2){//강사메뉴
						if(ac.getString(0).equals("0")){
						} else if(ac.getString(0).equals("1")){
							intent = new Intent(getApplicationContext(),		classtab.class);
							intent.putExtra("gubun","1");
						} else if(ac.getString(0).equals("2")){
							intent = new Intent(getApplicationContext(),		classtab.class);
							intent.putExtra("gubun","2");
						} else if(ac.getString(0).equals("3")){
							intent = new Intent(getApplicationContext(),		classtab.class);
							intent.putExtra("gubun","3");
						} else if(ac.getString(0).equals("4")){
						} else if(ac.getString(0).equals("11")){
							intent = new Intent(getApplicationContext(),		classtab.class);
							intent.putExtra("gubun","11");
						}else if(ac.getString(0).equals("78")){//대학내 단과대 모임방
							intent = new Intent(getApplicationContext(),		sgrouptab2.class);
							intent.putExtra("gubun","5");
						}else{														
							intent = new Intent(getApplicationContext(),		timetable3.class);
							intent.putExtra("gubun",ac.getString(0));
						}
						
					} else if(studentgubun != 0){
						// Other non-zero values: "2" opens timetable3, "3" opens classtab tab 3
						// when g_num is "0" and Absence_Status when it is "1", and "78" opens
						// sgrouptab2.
						if(ac.getString(0).equals("1")){
						} else if(ac.getString(0).equals("2")){
							intent = new Intent(getApplicationContext(),		timetable3.class);
							intent.putExtra("gubun",ac.getString(0));
						} else if(ac.getString(0).equals("3")){
							if(ac.getString(1).equals("0")){
								intent = new Intent(getApplicationContext(),		classtab.class);
								intent.putExtra("gubun","3");
							}else if(ac.getString(1).equals("1")){//출석조회
								intent = new Intent(getApplicationContext(),		Absence_Status.class);
							}

						} else if(ac.getString(0).equals("4")){
						}else if(ac.getString(0).equals("78")){
							intent = new Intent(getApplicationContext(),		sgrouptab2.class);
							intent.putExtra("gubun","5");
					}
					
					}
					
				// These codes apply to every studentgubun and replace any intent chosen above.
				if(ac.getString(0).equals("79")){//대학내 단과대 모임방
					intent = new Intent(getApplicationContext(),		sganggrouptab.class);
					intent.putExtra("gubun","5");
				}
				if(ac.getString(0).equals("19")){
					intent		= new Intent(getApplicationContext(),					early_message_stu.class);
				}
					
				if(ac.getString(0).equals("5")){//도움말
					String helppage="index.html";
					// studentgubun 1 gets the client help page, every other value the general one.
					if(studentgubun == 1) helppage="clientindex.html";
					intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(getResources().getString(R.string.helpurl)+helppage));
				} 
				if(ac.getString(0).equals("6")){//문의
					
				}  
				if(ac.getString(0).equals("9")){//회원정보
					intent = new Intent(getApplicationContext(),		timetable3.class);
					intent.putExtra("gubun",ac.getString(0));
				} 
				if(ac.getString(0).equals("7")){//출석인증

					// Fills blestatus and blerstatus for MyOption2 from the adapter's state and
					// scan mode.
					if(!(mBluetoothAdapter.isEnabled())){
						blestatus="꺼짐";
						blerstatus="불가능";
					} else{
						
						blestatus="켜짐";
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
				        if(mBluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
				        	blerstatus="가능";
						else{ blerstatus="불가능";
						}
	
					}
					
					intent = new Intent(getApplicationContext(),	MyOption2.class);

				} 
				if(ac.getString(0).equals("8")){//로그아웃
					// Clearing m_time makes the next studentgubun 2 login fetch classtime2 again.
					m_time=null;
					intent = new Intent(getApplicationContext(),		loginActivity.class);//로그아웃
				intent.putExtra("mode", "logout");

				}
				if(ac.getString(0).equals("77")){// 개인정보 처리방침
					intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.xidsys.co.kr/privacy.html"));
			}
			
				// Every opened screen gets gl_num as classid and g_name as classname.
				if(intent!=null){
					intent.putExtra("classid", ac.getString(7));
					intent.putExtra("classname", ac.getString(2));
				
		        	startActivity(intent);
				}else{
					// A code without a target rebuilds the menu instead.
					this.menurload();
				}
				}
				ac.close();
				
           db.close();
          
           
            slidemenu.festhide();
       } else {
           slidemenu.hide();
       }
		
	}

	private void checkPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(chkPermission<=3){
				if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==PackageManager.PERMISSION_DENIED) {
					chkPermission++;
					Intent intents = new Intent(getApplicationContext(), PermissionGuide.class);
					startActivity(intents);
				}
			}

		}
	
	}

	// Reloads the stored login and option data, then refreshes the main screen, permissions and Bluetooth state.
	@Override
	public void onResume() {
		super.onResume();

		// Without a step counter todaycount becomes -2, and the listener registered below has no
		// sensor to receive readings from.
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		if (countSensor == null) {
			todaycount=-2;
			Log.e("오류","하드웨어지원안함");
		}
		manbolistener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent sensorEvent) {
				Log.e("TYPE_STEP_COUNTER", ""+(int)sensorEvent.values[0]);
				long mNow = System.currentTimeMillis();
				Date mReDate = new Date(mNow);
				SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
				SimpleDateFormat mFormat2 = new SimpleDateFormat("HHmm", Locale.KOREA);
				String mformattime = mFormat.format(mReDate);
				String mformattime2 = mFormat2.format(mReDate);

				// The first reading of the day is stored as the base for today's step count
				if (todaycount==0||manbotoday.equals(mformattime)==false) {
					// The first reading of a day is stored in manbo; when the day's row already
					// exists, its count becomes the base. With a base of 1200 and a reading of
					// 1450 the text shows "250걸음".
					SQLiteDatabase xid_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
					xid_db.execSQL("create table if not exists manbo(sun INTEGER PRIMARY KEY AUTOINCREMENT,rdate TEXT,rtime TEXT,rcount TEXT);");
					Cursor xid_c=xid_db.rawQuery("select * from manbo where rdate='"+mformattime+"'",null);
					xid_c.moveToFirst();
					if(xid_c.getCount()==0) {
						xid_db.execSQL("insert into manbo(rdate,rtime,rcount) values('"+mformattime+"','"+mformattime2+"','"+Integer.toString((int)sensorEvent.values[0])+"');");
						todaycount=(int)sensorEvent.values[0];
					}
					else
					{
						todaycount=Integer.parseInt(xid_c.getString(3) );
					}
					xid_c.close();
					xid_db.close();


					manbotoday=mformattime;
				}
				manbotext.setText(Integer.toString((int)sensorEvent.values[0]-todaycount)+"걸음");
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int i) {

			}
		};
		// Unregistered again in onPause.
		sensorManager.registerListener(manbolistener, countSensor, SensorManager.SENSOR_DELAY_FASTEST);
		SQLiteDatabase xid_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		xid_db.execSQL("create table if not exists manbo(sun INTEGER PRIMARY KEY AUTOINCREMENT,rdate TEXT,rtime TEXT,rcount TEXT);");
		// Logs every stored manbo row.
		Cursor xid_c=xid_db.rawQuery("select * from manbo",null);
		xid_c.moveToFirst();
		for (int j=0;j<xid_c.getCount();j++) {
			Log.e("aa",xid_c.getString(1)+" "+xid_c.getString(2)+" "+xid_c.getString(3));
			xid_c.moveToNext();
		}
		xid_c.close();
		xid_db.close();

		// Reset so the first card drawn after this resume asks the server for its attendance
		// state.
		chksu=0;

		// While any permission request is open the whole reload is skipped; a granted first result
		// in onRequestPermissionsResult clears the flags.
		if(pchk1!=1&&pchk2!=1&&pchk3!=1&&pchk4!=1&&pchk5!=1&&pchk7!=1)
		{
			try
			{

				xid_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
				xid_db.execSQL("create table if not exists xid_logwrite(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_sgubun TEXT);");
				Cursor xx_c=xid_db.rawQuery("select * from xid_logwrite",null);
				xx_c.moveToFirst();
				if(xx_c.getCount()>0) {
					logwrite = xx_c.getString(1);
				}
				xx_c.close();

				xid_db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
				xid_c=xid_db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",null);
				xid_c.moveToFirst();
				// Only the first xid_log2 row is used. xid_gubun becomes xiddeptnm only when
				// xid_sgubun is "8", and a non-numeric xid_sgubun leaves the previous studentgubun
				// in place.
				if(xid_c.getCount()>0) {
					xidid = xid_c.getString(0);
					xidpass = xid_c.getString(1);
					xidname = xid_c.getString(2);
					did = xid_c.getString(3);

					if (xid_c.getString(5).equals("8")) {
						xiddeptnm = xid_c.getString(4);
					}
					try {
						studentgubun = Integer.parseInt(xid_c.getString(5));
					} catch (Exception ce) {
						Log.e("errorresume", ce.getMessage());
					}
				}

				// mac_id and mac_name come from the first xid_log3 row and stay unchanged when the
				// table is empty.
				xid_db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
				xid_c=xid_db.rawQuery("select * from xid_log3",null);
				xid_c.moveToFirst();
				if(xid_c.getCount()!=0) {
					mac_id = xid_c.getString(1);
					mac_name=xid_c.getString(2);
				}
				xid_c.close();

				xid_db.execSQL("create table if not exists xidoption(sun INTEGER PRIMARY KEY AUTOINCREMENT,optname TEXT,optvalue TEXT,gita TEXT);");
				xid_c=xid_db.rawQuery("select * from xidoption where optname='time'",null);
				xid_c.moveToFirst();
				// A missing 'time' option is stored as "ptime", which gives totclass 0; any other
				// stored value gives 1.
				String optime="ptime";
				if(xid_c.getCount()>0) {
					optime = xid_c.getString(2);
				}
				else
				{
					xid_db.execSQL("insert into xidoption(optname,optvalue) values('time','"+optime+"');");
				}
				xid_c.close();

				xid_c=xid_db.rawQuery("select * from xidoption where optname='view'",null);
				xid_c.moveToFirst();
				if(xid_c.getCount()>0) {
					viewgubun = xid_c.getString(2);
				}
				else
				{
					xid_db.execSQL("insert into xidoption(optname,optvalue) values('view','text');");
					viewgubun="text";
				}
				xid_c.close();


				if(optime.equals("ptime")){
					totclass=0;
				}
				else
				{
					totclass=1;
				}
				//==============폰 안쪽 배지
				int badgenum=Integer.parseInt(pssu);
				Intent badge_intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
				badge_intent.putExtra("badge_count_package_name", getComponentName().getPackageName());
				badge_intent.putExtra("badge_count_class_name", getComponentName().getClassName());
				badge_intent.putExtra("badge_count", badgenum);
				sendBroadcast(badge_intent);
				Log.e("badge","badge");
				if(studentgubun!=0) {
					if (studentgubun == 2) {
						if (badgenum != 0) {
							pmenu7btn.setBadgeText(Integer.toString(badgenum));
							pmenu7btn.showBadge();
						} else {
							pmenu7btn.setBadgeText("");
							pmenu7btn.hideBadge();
						}

					}
					else if(studentgubun==8)
					{
						if(startcount==0)
						{
							startcount++;
							Intent i = new Intent(getApplicationContext(), loginActivity.class);
							i.putExtra("mode", "auto");
							startActivity(i);
						}
						return;
					}
					else {

						if (badgenum != 0) {
							subbtn4.setBadgeText(Integer.toString(badgenum));
							subbtn4.showBadge();
						} else {
							subbtn4.setBadgeText("");
							subbtn4.hideBadge();
						}
					}
				}

				xid_db.close();

			}
			catch(Exception e)
			{
				Log.e("erroronresume",e.getMessage());
			}

			// Without a login id or cookie store, the first miss opens loginActivity in auto mode
			// and returns; the next miss resets the counter and finishes the screen.
			if (xidid.equals("")||myCookieStoremain==null)         ///////////////////지우지 말것
			{
				maincount++;
				if(myCookieStoremain==null)
				{
					Log.e("cookie","지워짐 "+xidid);
				}
				else
				{
					Log.e("id","지워짐");
				}
				if(maincount<=1) {
					Intent i = new Intent(getApplicationContext(),loginActivity.class );
					i.putExtra("mode", "auto");
					startActivity(i);
					return;
				}
				else
				{
					maincount=0;
					finish();
				}

			}
			else
			{
				// Logged in: rebuild the slide menu, start the orientation listener and fetch the
				// day's data, classtime2 for studentgubun 2 and today's classes for 1.
				menurload();

				manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
				manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
				if(studentgubun==2)
				{
					Log.e("classtime2요청","classtime2요청");
					getclasstime2();
				}
				else if(studentgubun==1)
				{
					getstudenttime();
				}

			}
			aixidid=xidid;
			// The semester line needs both hyear and hsemester.
			if(hyear.equals("")==true||hsemester.equals("")==true)
			{
				maintext1.setText("");
			}
			else
			{
				maintext1.setText(hyear+getText(R.string.main_string2)+" "+hsemester+getText(R.string.main_string3));
			}

			Log.e("gubun",Integer.toString(studentgubun));

			// 0 uses the button row with only the first button labelled; 2 shows the menu grid; 9
			// shows the grid and relabels the row for testing; every other value gets the full
			// row, the refresh button and a quiz check.
			if(studentgubun==0)
			{
				proline.setVisibility(View.GONE);
				stuline.setVisibility(View.VISIBLE);
				maintext.setText(getText(R.string.main_name2));

				subbtn1.setText(getText(R.string.main_string7)+"\n");
				subbtn2.setText("");
				subbtn3.setText("");
				subbtn4.setText("");

				menuabtn.setText("신분증");

				subbtn1.setBackgroundshin(R.drawable.mainbtn111);
				subbtn2.setBackgroundshin(R.drawable.mainbtn444);
				subbtn3.setBackgroundshin(R.drawable.mainbtn444);
				subbtn4.setBackgroundshin(R.drawable.mainbtn444);
				Log.e("gugunb","직원");
			}
			else
			{
				if(studentgubun==2)
				{
					proline.setVisibility(View.VISIBLE);
					stuline.setVisibility(View.GONE);
					getbojik_new();

					maintext.setText(getText(R.string.main_name1));

					menuabtn.setText("신분증");


				}
				else if(studentgubun==9)
				{

					proline.setVisibility(View.VISIBLE);
					stuline.setVisibility(View.GONE);

					maintext.setText(getText(R.string.main_name2));

					subbtn1.setText("테스트출석체크"+"\n");
					subbtn2.setText("");
					subbtn3.setText("");
					subbtn4.setText("");

					menuabtn.setText("신분증");

					subbtn1.setBackgroundshin(R.drawable.mainbtn1);
					subbtn2.setBackgroundshin(R.drawable.mainbtn222);
					subbtn3.setBackgroundshin(R.drawable.mainbtn333);
					subbtn4.setBackgroundshin(R.drawable.mainbtn444);

				}
				else
				{
					refreshbtn.setVisibility(View.VISIBLE);
					proline.setVisibility(View.GONE);
					stuline.setVisibility(View.VISIBLE);

					maintext.setText(getText(R.string.main_name1));

					menuabtn.setText("학생증");

					subbtn1.setText(getText(R.string.main_string7)+"\n");
					subbtn2.setText(getText(R.string.main_menu6)+"\n");
					subbtn3.setText(getText(R.string.main_menu7)+"\n");
					subbtn4.setText(getText(R.string.main_menu4)+"\n");

					subbtn1.setBackgroundshin(R.drawable.mainbtn1);
					subbtn2.setBackgroundshin(R.drawable.mainbtn22);
					subbtn3.setBackgroundshin(R.drawable.mainbtn3);
					subbtn4.setBackgroundshin(R.drawable.mainbtn4);

					// smartquiz(0) asks in a dialog before opening a pending quiz.
					smartquiz(0);
				}
			}

			// Non-zero values need location. On API 29 and later studentgubun 1 also needs
			// background location, and on API 31 and later the three Bluetooth permissions are
			// requested. Each request sets its flag, and while any flag is set PermissionGuide
			// opens once and the resume stops here.
			if(studentgubun!=0) {
				if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED) {
					requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 95);

					pchk1 = 1;
				}
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// Background location is asked only once foreground location is granted,
					// because this branch is the else of the foreground check.
					if (checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_DENIED && studentgubun == 1) {
						requestPermissions(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 96);
						pchk2 = 1;
					}
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						if (checkSelfPermission("android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_DENIED) {
							requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN"}, 97);

							pchk3 = 1;
						}
						if (checkSelfPermission("android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_DENIED) {
							requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 98);

							pchk4 = 1;
						}
						if (checkSelfPermission("android.permission.BLUETOOTH_ADVERTISE") == PackageManager.PERMISSION_DENIED) {
							requestPermissions(new String[]{"android.permission.BLUETOOTH_ADVERTISE"}, 99);

							pchk5 = 1;
						}
					}
				}

				if (pchk1 == 1 || pchk2 == 1 || pchk3 == 1 || pchk4 == 1 || pchk5 == 1 || pchk7 == 1) {
					if (pchk6 == 0) {
						Intent in = new Intent(getApplicationContext(), PermissionGuide.class);
						startActivity(in);
						pchk6 = 1;
					}
					return;
				} else if (adialog != null) {
					adialog.dismiss();
				}
			}
			// Request code 1 lies outside 93–99, so onRequestPermissionsResult ignores its result.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {

				if ( checkSelfPermission(
						"android.permission.ACTIVITY_RECOGNITION"

				)
						!= PackageManager.PERMISSION_GRANTED&&studentgubun==1)
				{
					requestPermissions(new String[]{"android.permission.ACTIVITY_RECOGNITION"}, 1);
				}
			}
			if(studentgubun==1)
			{
				manbotext.setVisibility(View.VISIBLE);
				manboimage.setVisibility(View.VISIBLE);

			}
			else
			{
				manbotext.setVisibility(View.GONE);
				manboimage.setVisibility(View.GONE);
			}

			// Adapter off: enable it and let bthandler poll until it is on. Adapter on: ask for
			// connectable-discoverable mode directly.
			if(!mBluetoothAdapter.isEnabled()) {
				Log.e("btenabled",Integer.toString(btdiscoverchk));
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S) {
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ) {

						return;
					}
				}

				mBluetoothAdapter.enable();
				bthandler.sendEmptyMessage(0);

			}

			else
			{
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S) {
					if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ) {

						return;
					}
				}

				if (mBluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
					try
					{
						// Request discover from BluetoothAdapter
						Method sv = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setDiscoverableTimeout", int.class);
						if (sv != null) {
							sv.invoke(BluetoothAdapter.getDefaultAdapter(), 0);
						}
						sv = BluetoothAdapter.getDefaultAdapter().getClass().getMethod("setScanMode", int.class);

						if (sv != null) {
							sv.invoke(BluetoothAdapter.getDefaultAdapter(), BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
						}
					}
					catch(Exception ee)
					{
						if(btdiscoverchk==0)
						{
							if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.S) {
								if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ) {

									return;
								}
							}


						}
					}
				}
			}


			//ble support
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// We need to enforce that Bluetooth is first enabled, and take the
				// user to settings to enable it if they have not done so.
				if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
					Intent ble_intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

					startActivity(ble_intent);
					return;
				}

				// Check for Bluetooth LE support.
				if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {

					return;
				}

				// Check for advertising support. Not all devices are enabled to advertise
				// Bluetooth LE data.
				if (!mBluetoothAdapter.isMultipleAdvertisementSupported()) {

					MASupport=false;
					return;
				}
				// Reached only when advertising is supported; the returns above skip the
				// test-server check, the card refresh and the GPS prompt.
				MASupport = true;
			}
			Log.e("mac_id",mac_id);
			Log.e("mac_name",mac_name);

			// testservercon is static, so the test-server notice shows at most once per process.
			if(xidid!=null&&xidid.equals("")==false&&testservercon==0)
			{
				testservercon=1;
				String nowmainurl= MainURL(getApplicationContext(), xidid);
				if(nowmainurl.equals(getResources().getString(R.string.rollserverurl3)))
				{
					AlertDialog.Builder alert_iloginerror3 = new AlertDialog.Builder(this);
					alert_iloginerror3
							.setTitle("테스트 서버")
							.setMessage("테스트 서버로 접속 되었습니다.")
							.setIcon(R.drawable.icon).setPositiveButton(getText(R.string.main_string6).toString(), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show().getButton(AlertDialog.BUTTON1).setWidth(300);
				}

			}
			// For studentgubun 1 the card loop restarts only while the card is already showing;
			// other values always restart it and show the default top bar until the next tick
			// decides.
			if(studentgubun==1)
			{
				if(topmainlinetwo.getVisibility()==View.VISIBLE)
				{
					chksu=0;
					if(studentgubun==1) {
						subtext5.setText("갱신중.....!");


					}
					else
					{
						subtext5.setText("");
					}
					beconechk.removeMessages(0);
					beconechk.sendEmptyMessageDelayed(0,100);

				}

			}
			else
			{
				beconechk.removeMessages(0);
				beconechk.sendEmptyMessageDelayed(0,100);

				topmainline.setVisibility(View.VISIBLE);
				topmainlinetwo.setVisibility(View.GONE);
			}


			// Every resume with GPS off shows this prompt; its button opens the location settings.
			LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
			boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			if (!isGPSEnabled)
			{
				AlertDialog.Builder alert_extra = new AlertDialog.Builder(this);
				alert_extra.setTitle("위치");
				alert_extra.setMessage("위치 옵션이 켜져 있어야 출석체크가 가능합니다. (확인을 누르면 위치옵션으로 이동합니다.)");
				alert_extra.setIcon(R.drawable.icon);
				alert_extra.setPositiveButton("확 인",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						startActivity(intent);
					}
				});
				alert_extra.show();
			}

		}

	}

    /**
     * Handles codes 93 to 99. A granted first result clears all pending flags at once, including
     * those of requests not yet answered; otherwise CALLDialog opens, at most once until its
     * positive button resets pchk.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        Log.e("ff",Integer.toString(requestCode));
        if(requestCode>=93 && requestCode<=99) {
            if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pchk1=0;pchk2=0;pchk3=0;pchk4=0;pchk5=0; pchk7=0;
            } else {
                if (pchk == 0) {
                    pchk=1;
                    CALLDialog(requestCode);
                }
            }
            return;
        }
    }

    /**
     * Non-cancelable dialog that sends the user to the app's settings. The message is picked by
     * gubun: 95 and 96 share one text, 93 has its own, and every other code gets the third. The
     * positive button opens the app details page and clears all flags; the negative one closes the
     * screen and kills the process.
     */
    public void CALLDialog(int gubun) {
        PackageInfo pkg = null;
        String pkgname = "";
        try {
            pkg = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the lookup fails the data URI becomes "package:" with an empty name.
        if (pkg != null) pkgname = pkg.packageName;
        final String packname = pkgname;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\uc571 \uad8c\ud55c");
        builder.setCancelable(false);
        if (gubun==95 || gubun==96) {
            builder.setMessage("\ud574\ub2f9 \uc571\uc758 \uc6d0\ud560\ud55c \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uc2dc\ub824\uba74 " + getText(R.string.app_name).toString() + "-> \uad8c\ud55c -> \uc704\uce58 -> \ud56d\uc0c1\ud5c8\uc6a9 \uc73c\ub85c \uc124\uc815\ud574\uc8fc\uc138\uc694");
        } else if (gubun==93) {
            builder.setMessage("\ud574\ub2f9 \uc571\uc758 \uc6d0\ud560\ud55c \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uc2dc\ub824\uba74 " + getText(R.string.app_name).toString() + "-> \uc54c\ub9bc -> \uc54c\ub9bc\ud5c8\uc6a9 \uc73c\ub85c \uc124\uc815\ud574\uc8fc\uc138\uc694");
        }  else {
            builder.setMessage("\ud574\ub2f9 \uc571\uc758 \uc6d0\ud560\ud55c \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uc2dc\ub824\uba74 " + getText(R.string.app_name).toString() + "-> \uad8c\ud55c -> \uadfc\ucc98 \uae30\uae30 \uc561\uc138\uc2a4\uad8c\ud55c -> \ud5c8\uc6a9 \uc73c\ub85c \uc124\uc815\ud574\uc8fc\uc138\uc694");
        }
        builder.setPositiveButton("\uad8c\ud55c\uc124\uc815",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + packname));
                        startActivity(intent);
                        pchk=0;
                        pchk1=0;pchk2=0;pchk3=0;pchk4=0;pchk5=0; pchk7=0;
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton("\ucde8\uc18c",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        moveTaskToBack(true);
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        adialog = builder.create();
        adialog.show();
    }



    /**
     * Appends one line "yyyy-MM-dd HH:mm:ss : logdata1 logdata2" to SmartCheck.txt in external
     * storage; any write error is ignored.
     */
    public static void writedata(String logdata1,String logdata2) {
        long mLong = System.currentTimeMillis();
        Date today = new Date(mLong);
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        String yymmdd =  yyyyMMdd.format(today);

        // Logging is written when enabled, or unconditionally up to the cut-off date
        if(logwrite.equals("1") || Integer.parseInt(yymmdd)<=20170430) {
            long mLong1 = System.currentTimeMillis();
            Date today1 = new Date(mLong1);
            SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
            SimpleDateFormat hhmmss = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
            String sDateString = yyyymmdd.format(today1);
            String sTimeString = hhmmss.format(today1);

            String logdata =  sDateString + " " + sTimeString + " : " + logdata1 + " " + logdata2;

            BufferedWriter bfw ;
            try
            {
                bfw = new BufferedWriter(new FileWriter("/sdcard/"+"SmartCheck"+".txt",true));
                bfw.write(logdata,0,logdata.length());
                bfw.newLine();
                bfw.close();
            }
            catch(Exception e)
            { }
        }
    }

    /**
     * A result other than RESULT_CANCELED sets btdiscoverchk to 1; a canceled one leaves it
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.e("request","CANCEL");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT);
                return;
            }
        }
        else
        {
            btdiscoverchk=1;
        }
    }

    /**
     * Unregisters both receivers and turns Bluetooth off 500 ms later unless autooff is "2"; the
     * delayed runnable still uses mBluetoothAdapter after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("on", "Destory");
        unregisterReceiver(XidCallReceiver);
        if(mBluetoothAdapter!=null) {
            unregisterReceiver(mReceiver);
            Handler mHandler = new Handler();
            // Turn Bluetooth off shortly after the activity is gone, unless auto-off is disabled
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    if(!autooff.equals("2")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                        mBluetoothAdapter.disable();
                    }
                    Log.e("bluetooth","Close");
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops orientation and step updates while the activity is not in the foreground.
        manager.unregisterListener(this);
        manager.unregisterListener(manbolistener);
    }

    /**
     * values[1] of TYPE_ORIENTATION is the pitch in degrees; beyond ±165 the device is nearly
     * turned over, and only the first such reading changes cardchk.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if(sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            if(cardchk==0) {
                if (sensorEvent.values[1] > 165 || sensorEvent.values[1] < -165) {
                    cardchk = 1;
                }
            }
        }
    }



    /**
     * Rebuilds the xid_menu rows with menureload and reloads the slide menu from them. An item
     * whose bgl_num is positive gets its sun as id, others use bgl_num itself: a row with sun 12
     * and bgl_num "112" gets id 12, and a header with bgl_num "-3" gets -3.
     */
    public void menurload() {
        menureload();

        db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
        String sqlcrt = "CREATE TABLE if not exists xid_menu (sun INTEGER PRIMARY KEY AUTOINCREMENT,sun_num TEXT,g_num TEXT,g_name TEXT,bgl_num TEXT,"
                + "gl_name TEXT,pushlist TEXT,gl_num TEXT)";
        db.execSQL(sqlcrt);

        slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
        // init runs before any item is added.
        slidemenu.init(this, R.menu.slide, this, 150);


        Cursor cu;
        String sql="select sun_num,g_num,g_name,bgl_num,gl_name,pushlist,sun,gl_num from xid_menu ";

        cu = db.rawQuery(sql, null);
        cu.moveToFirst();
        int j;
        for (j = 0; j < cu.getCount(); j++) {
            int pid=0;
            // bgl_num must be numeric; every row menureload writes has a numeric bgl_num.
            if(Integer.parseInt(cu.getString(3))>0) {
                pid=Integer.parseInt(cu.getString(6));
            } else {
                pid=Integer.parseInt(cu.getString(3));
            }

            SlideMenu.SlideMenuItem menuItem2 = new SlideMenu.SlideMenuItem();
            menuItem2.id = pid;
            menuItem2.gubun = cu.getString(0);
            menuItem2.icon = getResources().getDrawable(R.drawable.lmenu_2);
            menuItem2.imageyn = cu.getString(1);
            menuItem2.pushlist = cu.getString(5);
            menuItem2.label= cu.getString(4);
            menuItem2.viewo = "1";
            slidemenu.addMenuItem(menuItem2);
            cu.moveToNext();
        }
        cu.close();
        db.close();
    }

		/** 네비게이션메뉴 테이블 다시 만들기 ************************************************************************************************ */
		public void menureload()
		{
			// Drops and recreates xid_menu inside one transaction and writes the rows for the
			// current studentgubun. Headers carry a negative bgl_num and clickable items a
			// positive one, while sun_num is the code onSlideMenuItemClick switches on.
			db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			db.beginTransaction();

			db.execSQL("drop table if exists xid_menu");

			db.execSQL("CREATE TABLE if not exists xid_menu ("
					+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"		+ "sun_num TEXT,"		+ "g_num TEXT,"
					+ "g_name TEXT,"								+ "bgl_num TEXT,"		+ "gl_name TEXT,"
					+ "pushlist TEXT,"								+ "admin_id TEXT,"		+ "admin_name TEXT,"
					+ "gl_num TEXT)");

			// roll_book_subject is created if missing so the cursor below works before any course
			// data exists.
			db.execSQL("create table if not exists roll_book_subject("
					+ "sun INTEGER PRIMARY KEY AUTOINCREMENT," + "sno TEXT,"	+ "scode TEXT,"				+ "sname TEXT,"
					+ "spid TEXT," + "spname TEXT,"				+ "sclassroom TEXT,"		+ "sweek TEXT," + "sstarttime TEXT,"
					+ "sendtime TEXT," + "sstartdate TEXT,"		+ "senddate TEXT,"			+ "sclass TEXT,"
					+ "sgubun TEXT,"+ "sdcode TEXT,"+ "sedit TEXT"+");");

			// This cursor is walked only for studentgubun 2 and for the final branch's values.
			Cursor	mCursor	= db.rawQuery("select scode,sname,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",null);
			int		i		= 0;

			if (studentgubun == 0)
			{
				if (getText(R.string.studentcard).equals("Y"))
				{
					// studentgubun 0 gets the card rows only when the studentcard resource is "Y".
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i + "\",\"" + i + "\",\""   + getText(R.string.main_menu11) + "\",\"-2\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"-2\");");
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i + "\",\"" + (i+1) + "\",\""  + getText(R.string.main_menu11) + "\",\"110\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"110\");");
				}
			}
			else if (studentgubun == 2)
			{
				if (getText(R.string.studentcard).equals("Y"))
				{
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i + "\",\"" + i + "\",\""  + getText(R.string.main_menu11) + "\",\"-2\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"-2\");");
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i + "\",\"" + (i+1) + "\",\""  + getText(R.string.main_menu11) + "\",\"110\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"110\");");
				}

				// studentgubun 2 gets three header and item pairs, with sun_num 1, 2 and 3.
				for (i=0; i < 3; i++)
				{
					if (i == 0)
					{
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu1) + "\",\"-2\",\"" + getText(R.string.main_menu1) + "\",\"0\",\"-2\");");
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu1) + "\",\"2\",\""  + getText(R.string.main_menu1) + "\",\"0\",\"2\");");
					}

					if (i == 1)
					{
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu2) + "\",\"-3\",\"" + getText(R.string.main_menu2) + "\",\"0\",\"-3\");");
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu2) + "\",\"3\",\""  + getText(R.string.main_menu2) + "\",\"0\",\"3\");");
					}

					if (i == 2)
					{
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu3) + "\",\"-4\",\"" + getText(R.string.main_menu3) + "\",\"0\",\"-4\");");
						db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + (i+1) + "\",\"" + 0 + "\",\"" + getText(R.string.main_menu3) + "\",\"4\",\""  + getText(R.string.main_menu3) + "\",\"0\",\"4\");");
					}

					/** 추가한 강의가 하나인 경우 */
					if (totclass == 1 && i == 0)
					{
						// With totclass 1 the first pass walks each sdcode group; sclasslist ends
						// holding the course codes of the last group walked, one entry for a
						// single-row group and one per row otherwise.
						Cursor mCursor1 = db.rawQuery("select sdcode,count(*) from roll_book_subject where sgubun='rollbook' group by sdcode  order by sweek,sstarttime",null);
						mCursor1.moveToFirst();

						for (int j=0; j < mCursor1.getCount(); j++)
						{
							Cursor mCursor2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass from roll_book_subject where sgubun='rollbook' and sdcode=? order by sweek,sstarttime", new String[]{String.valueOf(mCursor1.getString(0))});
							mCursor2.moveToFirst();

							if (mCursor2.getCount() == 1)
							{
								String st	= mCursor2.getString(2);
								// sstarttime and sendtime must be at least four characters long,
								// since substring(2, 4) reads them.
								String stt	= mCursor2.getString(3).substring(0, 2);
								String sttt	= mCursor2.getString(3).substring(2, 4);
								String stm	= mCursor2.getString(4).substring(0, 2);
								String sttm	= mCursor2.getString(4).substring(2, 4);

								if (st.equals("1"))		{st = getText(R.string.sub3_string1).toString();}
								if (st.equals("2"))		{st = getText(R.string.sub3_string2).toString();}
								if (st.equals("3"))		{st = getText(R.string.sub3_string3).toString();}
								if (st.equals("4"))		{st = getText(R.string.sub3_string4).toString();}
								if (st.equals("5"))		{st = getText(R.string.sub3_string5).toString();}
								if (st.equals("6"))		{st = getText(R.string.sub3_string6).toString();}
								if (st.equals("7"))		{st = getText(R.string.sub3_string7).toString();}

								sclasslist		= new String[1];
								sclasslist[0]	= mCursor2.getString(0);

								String[] tempc	= mCursor2.getString(0).split("-");
								String tempc2	= tempc.length!=6 ? "" :tempc[3];
								int ji			= i+1;
							}
							else
							{
								String tempc		= mCursor2.getString(0);
								String t_sname		= mCursor2.getString(1);
								String t_sweek		= mCursor2.getString(2);
								String t_sstarttime = mCursor2.getString(3).substring(0, 2);
								String t_sstarttime1= mCursor2.getString(3).substring(2, 4);
								String t_sendtime	= mCursor2.getString(4).substring(0, 2);
								String t_sendtime1	= mCursor2.getString(4).substring(2, 4);
								String t_sclass		= mCursor2.getString(5);

								if (t_sweek.equals("1")){t_sweek = getText(R.string.sub3_string1).toString();}
								if (t_sweek.equals("2")){t_sweek = getText(R.string.sub3_string2).toString();}
								if (t_sweek.equals("3")){t_sweek = getText(R.string.sub3_string3).toString();}
								if (t_sweek.equals("4")){t_sweek = getText(R.string.sub3_string4).toString();}
								if (t_sweek.equals("5")){t_sweek = getText(R.string.sub3_string5).toString();}
								if (t_sweek.equals("6")){t_sweek = getText(R.string.sub3_string6).toString();}
								if (t_sweek.equals("7")){t_sweek = getText(R.string.sub3_string7).toString();}

								sclasslist = new String[mCursor2.getCount()];
								for (int sunt=0; sunt < mCursor2.getCount(); sunt++)
								{
									t_sstarttime	= mCursor2.getString(4).substring(0, 2);
									t_sstarttime1	= mCursor2.getString(4).substring(2, 4);
									sclasslist[sunt]= mCursor2.getString(0);

									mCursor2.moveToNext();
								}

								String[] tempc2 = tempc.split("-");
								String pr_classname = tempc2.length!=6 ? "" : tempc2[3];
							}
							mCursor2.close();
							mCursor1.moveToNext();
						}
						mCursor1.close();
					}
					else
					{
						mCursor.moveToFirst();
						
						for (int j=0; j < mCursor.getCount(); j++)
						{
							String t_scode			= mCursor.getString(0);
							String[] strgubun		= t_scode.split("-");
							String t_gubun			= strgubun.length != 6 ? "" : strgubun[3];

							String t_sstarttime		= mCursor.getString(2).substring(0, 2);
							String t_sstarttime1	= mCursor.getString(2).substring(2, 4);
							String t_sendtime		= mCursor.getString(3).substring(0, 2);
							String t_sendtime1		= mCursor.getString(3).substring(2, 4);

	 						mCursor.moveToNext();
						}
					}
				}
				
				// Fixed rows for studentgubun 2: main_menu6 under sun_num 9 and main_menu7 under
				// sun_num 11.
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"9\",\"0\",\"" + getText(R.string.main_menu6) + "\" ,\"-3\"  	   ,\"" + getText(R.string.main_menu6) + "\",\"0\",\"-3\");");
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"9\","
						+ "\"9\",\""
						+ getText(R.string.main_menu6)
						+ "\" ,\"111\",\""
						+ getText(R.string.main_menu6)
						+ "\",\"0\",\"111\");");

				db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"11\",\"0\",\""  + getText(R.string.main_menu7) + "\" ,\"-11\",\""  + getText(R.string.main_menu7) + "\",\"0\",\"-11\");");
				db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"11\",\"0\",\""  + getText(R.string.main_menu7) + "\" ,\"11\",\""  + getText(R.string.main_menu7) + "\",\"0\",\"" + "\");");
			}
			else if (studentgubun == 9)
			{
				if (getText(R.string.studentcard).equals("Y"))
				{
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"" + i+ "\",\"" + i + "\",\""  + getText(R.string.main_menu11) + "\",\"-2\",\"" + getText(R.string.main_menu11) + "\",\"0\",\"-2\");");
				}
			}
			else
			{
				// Values other than 0, 2 and 9 get the card rows when enabled, then main_menu6,
				// main_menu7 and main_menu12 rows.
				if (getText(R.string.studentcard).equals("Y"))
				{
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"0\",\""   + getText(R.string.main_menu5) + "\",\"-2\",\"" + getText(R.string.main_menu5) + "\",\"0\",\"-2\");");
					db.execSQL("insert into xid_menu(sun_num ,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(\"1\",\"1\",\"" + getText(R.string.main_menu5) + "\",\"110\",\"" + getText(R.string.main_menu5) + "\",\"0\",\"110\");");
				}
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"3\",\"0\",\"" 	+ getText(R.string.main_menu6) + "\" ,\"-3\"  	   ,\"" + getText(R.string.main_menu6) + "\",\"0\",\"-3\");");
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"2\",\"2\"  	  ,\""  + getText(R.string.main_menu6) + "\" ,\"111\"  ,\"" + getText(R.string.main_menu6) + "\",\"0\",\"111\");");
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"3\",\"0\",\""  + getText(R.string.main_menu7) + "\" ,\"-4\",\""  + getText(R.string.main_menu7) + "\",\"0\",\"-4\");");
				
				mCursor.moveToFirst();
				for (i=0; i < mCursor.getCount(); i++)
				{
					String	t_sstarttime	= mCursor.getString(2).substring(0, 2);
					String	t_sstarttime1	= mCursor.getString(2).substring(2, 4);
					String	t_sendtime		= mCursor.getString(3).substring(0, 2);
					String	t_sendtime1		= mCursor.getString(3).substring(2, 4);
					String[] strgubun		= mCursor.getString(0).split("-");
					String	t_gubun			= strgubun.length != 6 ? "" : strgubun[3];
					mCursor.moveToNext();
				}
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"3\",\"0\",\""  + getText(R.string.main_menu7) + "\" ,\"3\"  ,\""  + getText(R.string.main_menu7) + "\",\"0\",\"" + "\");");
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"3\",\"1\",\""  + getText(R.string.main_menu12) + "\" ,\"3\"  ,\""  + getText(R.string.main_menu12) + "\",\"0\",\"" + "\");");
			}

			// Rows for every studentgubun follow: enrolment, the main_menu8 header, the notice box
			// for 1, help (sun_num 5), status with the app version (7), privacy (77) and logout
			// (8).
			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"1\",\"0\",\"수강신청\" ,\"-5\"  ,\"수강신청\",\"0\",\"-5\");");
			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"79\",\"0\",\"수강신청\" ,\"114\"  ,\"수강신청\",\"0\",\"114\");");

			String version = null;

			try
			{
				// version stays null if the package is not found and is then written as the text
				// "null".
				version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				/** 패키지 정보를 찾지 못하면 버전은 null로 남는다 */
			}

			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"1\",\"0\",\"" 	+ getText(R.string.main_menu8) + "\" ,\"-5\"  	   ,\"" + getText(R.string.main_menu8) + "\",\"0\",\"-5\");");

			if (studentgubun == 1)
				db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"19\",\"0\",\"알림보관함\" ,\"127\"  ,\"알림보관함\",\"0\",\"211\");");

			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"5\",\"0\",\""  + getText(R.string.main_menu9) + "\" ,\"112\",\"" + getText(R.string.main_menu9) + "\",\"0\",\"200\");");
			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"7\",\"0\",\""  + getText(R.string.main_menu8) + "\" ,\"112\",\"" + getText(R.string.main_menu10) + " " + version + "\",\"0\",\"202\");");
			db.execSQL("insert into xid_menu(sun_num	,g_num	,g_name	, bgl_num	,gl_name    ,pushlist,gl_num) values(\"77\",\"0\",\"개인정보 취급방침\" ,\"112\",\"개인정보 취급방침\",\"0\",\"222\");");
			// 로그아웃 줄: onSlideMenuItemClick 의 "8" (로그아웃) 으로 간다
			db.execSQL("insert into xid_menu(sun_num,g_num,g_name,bgl_num,gl_name,pushlist,gl_num) values(?,?,?,?,?,?,?);", new Object[] { "8", "0", "로그아웃", "112", "로그아웃", "0", "201" });

			mCursor.close();
			// Committed only after every insert has succeeded.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}
		
		/**
		 * Moves a date into the academic year: with hyear H, a date in January, or in February up
		 * to the 25th, gets H+1 as its year. Other dates, a null or empty hyear, and lengths other
		 * than 8 or 10 come back unchanged. The 10-character form keeps its separators, so
		 * "yyyy-MM-dd" stays in that shape.
		 */
		public static String maindatechk(String _today)
		{
			if(hyear==null)
			{
			 return _today;
			}else
			{
			if(hyear.equals("")) return _today;

			if(_today.length()==8)
			{
				if(_today.substring(4, 6).equals("01"))
				{
					_today = Integer.toString(Integer.parseInt(hyear) + 1) + _today.substring(4, 8);

				}else if(_today.substring(4, 6).equals("02") && Integer.parseInt(_today.substring(6, 8))<=25)
				{
					_today = Integer.toString(Integer.parseInt(hyear) + 1) + _today.substring(4, 8);	
				}
			}else if(_today.length()==10)
			{

				if(_today.substring(5, 7).equals("01"))
				{
					_today = Integer.toString(Integer.parseInt(hyear) + 1) + _today.substring(4, 10);

				}else if(_today.substring(5, 7).equals("02") && Integer.parseInt(_today.substring(8, 10))<=25)
				{
					_today = Integer.toString(Integer.parseInt(hyear) + 1) + _today.substring(4, 10);	
				}
			}
			
			return _today;
		}
		}
		
		/**
		 * Returns 1 when m_time holds a session with this week info number, and 0 otherwise or
		 * while m_time is null.
		 */
		public static int mainrnochk(String _sun)
		{

				int i_sun =  0;

				if(m_time==null)
				{
					return 0;
					
				}
				Log.e("m_time_count",Integer.toString(m_time.size()));

				for(int i=0; i<m_time.size(); i++)
				{
					if(m_time.get(i).getsugang_week_info_num().equals(_sun))
					{
						i_sun =  1;
					}
				}



			return i_sun;
		}

	// 출결 가능 확인 메소드
	public static int maineditchk(String classtime_sugang_week_info_num){
		EditRuleClass chk_class = null;
		EditTimeClass chk_time = null;
		EditRuleClass chk_schoo_date = null,chk_class_date = null;
		if(m_time==null){
			return 0;
		}
		for (int j = 0 ; j < m_time.size(); j++) {
			EditTimeClass c_course = m_time.get(j);
			if(c_course.getsugang_week_info_num().equals(classtime_sugang_week_info_num))
				chk_time = c_course;
		}
		
		if(chk_time==null){
			Log.e("chk","1");
			return 0;
		}
		if(m_edit.size()<3){
			Log.e("chk","2");
			return 0;
		}
		for (int j = 0 ; j < m_edit.size(); j++) {
			EditRuleClass c_course = m_edit.get(j);
			if(c_course.getcurrent_modify_date_num().equals("1"))
				chk_class = c_course;
			if(c_course.getcurrent_modify_date_num().equals("2"))
				chk_class_date = c_course;
			if(c_course.getcurrent_modify_date_num().equals("3"))
				chk_schoo_date = c_course;
		}
		
		if(chk_class == null || chk_class_date == null || chk_schoo_date == null){
			Log.e("chk","3");
			return 0;
		}
		
		
		final long now = System.currentTimeMillis();
		final Date date = new Date(now);

		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd",Locale.KOREA);

		String time = sdfNow.format(date);
		String RDATE=chk_time.getrdate();
		final Calendar c1 = Calendar.getInstance();
		c1.set(Calendar.YEAR, Integer.parseInt(RDATE.substring(0, 4)));
	    c1.set(Calendar.MONTH, Integer.parseInt(RDATE.substring(4,6))-1);
	    c1.set(Calendar.DATE, Integer.parseInt(RDATE.substring(6, 8))); 
	    
		// Inside the rule-3 period, the rule-2 window combined with a session date in rule 2's
		// range allows editing, and otherwise rule 1's mode decides. Outside that period only the
		// rule-2 test applies.
		if(Integer.parseInt(time)>=Integer.parseInt(chk_schoo_date.getmodify_start_date())&&Integer.parseInt(time)<=Integer.parseInt(chk_schoo_date.getmodify_end_date())){
				if(Integer.parseInt(time)>=Integer.parseInt(chk_class_date.getmodify_start_date())&&Integer.parseInt(time)<=Integer.parseInt(chk_class_date.getmodify_end_date())
					&&Integer.parseInt(chk_time.getrdate())>=Integer.parseInt(chk_class_date.getmodify_sugang_start_date())&&Integer.parseInt(chk_time.getrdate())<=Integer.parseInt(chk_class_date.getmodify_sugang_end_date())){
					Log.e("chk","4");
					return 1;
				}else if(chk_class.getmodify_start_date().equals("1")){
					return 1;
				}else if(chk_class.getmodify_start_date().equals("2")){
					// Mode "2": from the session date through N days later, N being rule 1's
					// modify_end_date; with N 3, a session on day D can be edited from D to D+3.
					c1.add(Calendar.DATE,Integer.parseInt(chk_class.getmodify_end_date()));
					SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd");
					int dd = Integer.parseInt(sdfNow2.format(c1.getTime()));
					if(Integer.parseInt(time)>=Integer.parseInt(chk_time.getrdate())&&Integer.parseInt(time)<=dd){
						Log.e("chk","6");
						return 1;
					}else{
							Log.e("chk","7");
							return 0;
					}
				}else if(chk_class.getmodify_start_date().equals("3")){
					
					// Mode "3": the days to the weekday named by rule 1's modify_sugang_start_date
					// (Calendar numbering, 1 is Sunday), plus N weeks. A Tuesday session (3) with
					// target 5 and N 1 gives 2 + 7 = 9 days; target 2 gives 2 + 7 − 3 = 6 days
					// before the weeks are added.
					int dayp = c1.get(Calendar.DAY_OF_WEEK);
					int dayl;
					if(Integer.parseInt(chk_class.getmodify_sugang_start_date())-dayp>=0){
						dayl = Integer.parseInt(chk_class.getmodify_sugang_start_date())-dayp;
					}else{
						dayl = (Integer.parseInt(chk_class.getmodify_sugang_start_date())+7)-dayp;
					}
					int f = (dayl + (Integer.parseInt(chk_class.getmodify_end_date())*7));
					c1.add(Calendar.DATE,f);
					SimpleDateFormat sdfNow2 = new SimpleDateFormat("yyyyMMdd");
					int dd = Integer.parseInt(sdfNow2.format(c1.getTime()));
					if(Integer.parseInt(time)>=Integer.parseInt(chk_time.getrdate())&&dd>=Integer.parseInt(time)){
						Log.e("chk","8");
						return 1;
					}else{
							Log.e("chk","9");
							return 0;
					}
				}else if(chk_class.getmodify_start_date().equals("4")){
						// Mode "4": from the session date through rule 1's modify_sugang_end_date.
						Log.e("chkaa1",time);
						Log.e("chkaa2",chk_time.getrdate());
						Log.e("chkaa31",chk_class.getcurrent_modify_date_num());
						Log.e("chkaa32",chk_class.getmodify_start_date());
						Log.e("chkaa33",chk_class.getmodify_end_date());
						Log.e("chkaa34",chk_class.getmodify_sugang_start_date());
						Log.e("chkaa35",chk_class.getmodify_sugang_end_date());
						if(Integer.parseInt(time)>=Integer.parseInt(chk_time.getrdate())&&Integer.parseInt(time)<=Integer.parseInt(chk_class.getmodify_sugang_end_date())){
								Log.e("chk","10");
								return 1;
						}else{
								Log.e("chk","11");
								return 0;
						}
				}
				else{
					Log.e("chk","12");
					return 0;
				}
			}else if(Integer.parseInt(time)>=Integer.parseInt(chk_class_date.getmodify_start_date())&&Integer.parseInt(time)<=Integer.parseInt(chk_class_date.getmodify_end_date())){
				if(Integer.parseInt(chk_time.getrdate())>=Integer.parseInt(chk_class_date.getmodify_sugang_start_date())&&Integer.parseInt(chk_time.getrdate())<=Integer.parseInt(chk_class_date.getmodify_sugang_end_date())){
					Log.e("chk","13");
					return 1;
				}else{
					return 0;
				}
			}else{
				Log.e("chk","15");
				return 0;
			}
	}

	

	
	/**
	 * Advertises an iBeacon record built from Bleswin: non-connectable, high transmit power,
	 * stopping after 9000 ms. The success callback sets MAStarted.
	 */
	private void startAdvertising() {
		if (mBluetoothLeAdvertiser == null) {
			return;
		}
		Log.e("BLE","\uad50\uc218+\uc9c0\uc6d07");
		AdvertiseSettings settings = new AdvertiseSettings.Builder()
				.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
				.setConnectable(false)
				.setTimeout(9000)
				.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
				.build();
		Log.e("BLE","\uad50\uc218+\uc9c0\uc6d08");
		AdvertiseData data0 = new AdvertiseData.Builder()
				.setIncludeDeviceName(true)
				.setIncludeTxPowerLevel(true)
				.addServiceUuid(THERM_SERVICE).addServiceData(THERM_SERVICE, buildTempPacket()).build();
			
		// Bleswin is left-padded with zeros to 8 digits and split into major and minor
		int zr=0,zr2=0;
		// For example, "12345" is padded to "00012345", giving major 1 and minor 2345.
		if(!Bleswin.equals("")){
			String san2="";
			for(int i=Bleswin.length();i<8;i++){
				san2 = san2+"0";
			}
			san2 = san2+Bleswin;
			zr = Integer.parseInt(san2.substring(0,4));
			zr2 = Integer.parseInt(san2.substring(4,8));
		}
		
		Log.e("BLE","\uad50\uc218+\uc9c0\uc6d09");
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		// Major and minor are cast to short; the last argument fills the single tx byte of the
		// record.
		mBluetoothLeAdvertiser.startAdvertising(settings, createIBeaconAdvertiseData((short)zr,(short)zr2,(byte)0xC5),
				new AdvertiseCallback() {
					@Override
					public void onStartSuccess(AdvertiseSettings settingsInEffect) {
						MAStarted = true;
						Log.e("SHIN", "LE Advertise Started.");
						Log.e("SHIN11", mBluetoothLeAdvertiser.toString());
					}

					@SuppressLint("NewApi")
					@Override
					public void onStartFailure(int errorCode) {
						switch(errorCode){
							case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED:
								Log.e("berror", "Advertise failed: already started.");
								break;
							case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE:
								Log.e("berror", "Advertise failed: data too large.");
								break;
							case AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
								Log.e("berror", "Advertise failed: feature unsupported.");
								break;
							case AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR:
								Log.e("berror", "Advertise failed: internal error.");
								break;
							case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
								Log.e("berror", "Advertise failed: too many advertisers.");
								break;
						}
					}
				});
	}
	
	/**
	 * Stops the advertising of this advertiser; nothing happens while it is null or, on API 31 and
	 * later, without BLUETOOTH_CONNECT.
	 */
	private void stopAdvertising() {
		if (mBluetoothLeAdvertiser == null){
			Log.e("SHIN", "LE Advertise NULLLLLL");
			return;
		}


		Log.e("SHIN", "LE Advertise Stoped1.");
		Log.e("SHIN", mBluetoothLeAdvertiser.toString());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		mBluetoothLeAdvertiser.stopAdvertising(new AdvertiseCallback() {
			@Override
			public void onStartSuccess(AdvertiseSettings settingsInEffect) {
				MAStarted = false;
				Log.e("SHIN", "LE Advertise Stoped2.");
			}

			@SuppressLint("NewApi")
			@Override
			public void onStartFailure(int errorCode) {
				Log.e("SHIN", "LE Advertise Failed3: "+errorCode);


			}
		});
	}
	/**
	 * Stops first only when MAStarted is true, then starts again.
	 */
	private void restartAdvertising() {
		if (MAStarted) {
			stopAdvertising();
		}
		startAdvertising();
	}

	//////////////////////////////
	public static AdvertiseData createIBeaconAdvertiseData(short major, short minor, byte tx) {
		int len = 2+1+16+4;
		byte[] manufacturedData = new byte[len];
		ByteBuffer bb = ByteBuffer.wrap(manufacturedData);
		bb.order(ByteOrder.BIG_ENDIAN);  // big endian
		bb.put((byte) 0x02); // Beacon
		bb.put((byte) 0x15); // size of follows
		bb.putLong(smartcheckuuid.getMostSignificantBits());
		bb.putLong(smartcheckuuid.getLeastSignificantBits());
		bb.putShort(major);
		bb.putShort(minor);
		bb.put(tx);
		return (new AdvertiseData.Builder()).addManufacturerData(76, manufacturedData).build();
	}
//////////////////////////////////
public void onUpdateClick(View v){
	
		// Restarts advertising so a changed Bleswin takes effect.
		restartAdvertising();
}

/**
 * Fills m_time from classtime2 and m_edit from roll_book_edit, each only when it is null or empty,
 * creating the tables if they are missing. Columns are read in the order the EditTimeClass and
 * EditRuleClass constructors take them, the same order getclasstime2 uses.
 */
public void getclasstime3(){
	SQLiteDatabase xid_db;
	xid_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
	

	if(m_time==null||m_time.size()==0){
		
		m_time = new ArrayList<>(1);
		    xid_db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
		    Cursor c3 = xid_db.rawQuery("select sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail from classtime2", null);
			c3.moveToFirst();
			for(int i = 0;i<c3.getCount();i++){
				EditTimeClass classtime = new EditTimeClass(c3.getString(0), c3.getString(1), c3.getString(2),
						c3.getString(3), c3.getString(4), c3.getString(5), c3.getString(6), c3.getString(7));
				m_time.add(classtime);
				c3.moveToNext();	
			}
			c3.close();
		}
	
	if(m_edit==null||m_edit.size()==0){
		
		m_edit = new ArrayList<>(1);
		    xid_db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
		    Cursor c3 = xid_db.rawQuery("select sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date from roll_book_edit", null);
			c3.moveToFirst();
			for(int i = 0;i<c3.getCount();i++){
				EditRuleClass rule = new EditRuleClass(c3.getString(0), c3.getString(1), c3.getString(2),
						c3.getString(3), c3.getString(4), c3.getString(5));
				m_edit.add(rule);
				c3.moveToNext();	
			}
			c3.close();
		}
	xid_db.close();
	
}

	/**
	 * Fetches the weekly sessions for studentgubun 2. It needs a login and cookie store, does
	 * nothing while psokchk is "1", and skips the request when m_time is already loaded unless
	 * optionmidify was set. An "Ok" reply rebuilds classtime2 and classtime3, refreshes m_time,
	 * moption4, chktime and xidsmartquiz, reschedules end-of-class reminders, then rebuilds the
	 * cards and redraws the card.
	 */
	public void getclasstime2()
	{
		if(!xidid.equals("")&&myCookieStoremain!=null)
		{
			if(psokchk.equals("1"))
			{
				return;
				
			}
			
			if(optionmidify==1)
			{
				optionmidify = 0;
			}
			else
			{
				if(m_time!=null&&m_time.size()!=0)
				{
					return;
				}			
			}
			
			String url = MainURL(getApplicationContext(),"")+"classtime2";	
			
			RequestParams params = new RequestParams();
			JSONObject json_send = new JSONObject();
			String jsonMsg ="";		
			
			try 
			{
				SQLiteDatabase db=openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
				Cursor cursor=db.rawQuery("select scode from roll_book_subject",null);
				cursor.moveToFirst();
				if(cursor.getCount()>0)
				{
					// Course codes are joined with commas, "A" and "B" giving "A,B", and sent as
					// dclass; clist keeps them as an array.
					jsonMsg = cursor.getString(0);
					clist = new String[cursor.getCount()];
					for(int ii=0;ii<cursor.getCount();ii++)
					{
						if(ii==0)
						{
							jsonMsg = cursor.getString(0);
						}
						else
						{
							jsonMsg = jsonMsg+","+cursor.getString(0);
						}
						
						clist[ii] = cursor.getString(0);
						cursor.moveToNext();
					}
				}
				else
				{
					jsonMsg = "";
				}
				cursor.close();
			    db.close();
			    
			    json_send.put("dclass", jsonMsg);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			String json_out = "";
			
			try {
				json_out = shinc.sencrypt(json_send.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			params.put("key", json_out);
			
			AsyncHttpClient client = new AsyncHttpClient();
			
			client.setCookieStore(myCookieStoremain);
			client.setTimeout(25 * 1000);
			// The progress dialog is dismissed and removed in both success and failure callbacks.
			showDialog(DEFAULT_PROGRESS_BAR);
			
			client.post(url, params, new AsyncHttpResponseHandler() {
			 
			
				@Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) 
			    {
					if(dlgProgress!=null)
					{
						if(dlgProgress.isShowing())
						{
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
						}
					}
					
					String strOut = "";
				
					if(bytes!=null)
					{		
						try
						{
							strOut = shinc.sdecrypt(new String(bytes));
						} 
						catch (UnsupportedEncodingException e) 
						{
							e.printStackTrace();
						}
					}
					
					if(strOut.equals(""))
					{
						toastshow("3 - "+getText(R.string.all_message1).toString());		
					}
					Log.e("classtime2",strOut);
					SQLiteDatabase db = null;
					Cursor cursor = null;
					try
					{
						JSONObject root = new JSONObject(strOut);
						String xmsg = root.getJSONObject("xidedu").getString("xmsg");				
						// A "NoLogin" reply redirects to login at most once per 10 seconds; then,
						// like any other reply that is not "Ok", it returns without changes.
						if(xmsg.equals("NoLogin")&& System.currentTimeMillis()-logouttime>10000)
						{
							Log.e("111","login");
							
							logouttime = System.currentTimeMillis();
							
							Intent intent = new Intent(getApplicationContext(),loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);						
						}
						if (!xmsg.equals("Ok")) 
						{	
							return;
						} 						
						else
						{	
							m_time = new ArrayList<EditTimeClass>(1);
							JSONObject rollbooksang = root.getJSONObject("rollbooksang");
						
							 db=openOrCreateDatabase("xid_menu",Context.MODE_PRIVATE,null);
							 
							 db.execSQL("create table if not exists chktime(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,week_attend_detail2 TEXT,is_interlock TEXT,sugang_dcode TEXT,chchk TEXT,sugang_name TEXT);");
							 db.execSQL("create table if not exists xidsmartquiz(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rcode TEXT,rcheck TEXT);");
							 
							 // classtime2 and classtime3 are rebuilt from scratch, while chktime
							 // and xidsmartquiz keep their rows.
							 db.execSQL("drop table if exists classtime2");
						  	 String sql="create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);";  
							 db.execSQL(sql);	
							 
							 db.execSQL("drop table if exists classtime3");
							 sql="create table if not exists classtime3(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT,is_interlock TEXT,sugang_dcode TEXT);";  
							 db.execSQL(sql);
							 db.beginTransaction();		 
							 
							 cursor=db.rawQuery("select scode,sdcode,sname from roll_book_subject",null);
							 cursor.moveToFirst();
							 
							 Cursor cursor5 =db.rawQuery("select ovalue from moptions where okey='autotime'",null);
							 cursor5.moveToFirst();	
							 int autotime = 0;
							 // moptions 'autotime' maps "0" or a missing row to no reminder, and
							 // "1", "2", "3" to 5, 10 and 20 minutes; any other value also leaves
							 // 0.
							 if(cursor5.getCount()==0||cursor5.getString(0).equals("0"))
							 {
								 autotime = 0;
							 }
							 else if(cursor5.getString(0).equals("1"))
							 {
								 autotime = 5;
							 }
							 else if(cursor5.getString(0).equals("2"))
							 {
								 autotime = 10;
							 }
							 else if(cursor5.getString(0).equals("3"))
							 {
								 autotime = 20;
							 }
							 cursor5.close();
							 
							 int notisortnum = 230000;
								
							 // cancel the alarms registered on the previous run
							 for(int ii1=0;ii1<cursor.getCount()*2;ii1++)
							 {	
								// Scheduling below numbers alarms consecutively from 230001 and
								// adds at most two per course, so for the same course list every
								// code it used lies between 230001 and 230000 + 2 × courses. The
								// intent matches the scheduling intent, so cancel finds the same
								// PendingIntent.
								notisortnum++;	
								
								AlarmManager  m_AlramManager = (AlarmManager)(getApplicationContext().getSystemService(Context.ALARM_SERVICE));
								
								Intent notiIntent = new Intent(getApplicationContext(), PushAlarmReceiver.class);
								
								PendingIntent m_alramSender = PendingIntent.getBroadcast(getApplicationContext(),notisortnum, notiIntent ,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
								
								if(m_alramSender!=null)
								{
									m_AlramManager.cancel(m_alramSender);
									m_alramSender.cancel();
								}
							 }
								
							 // atime counts the alarms scheduled for the current course.
							 int atime = 0;
							 notisortnum = 230000;
							 
							 for(int ii=0;ii<cursor.getCount();ii++)
							 {
								 atime = 0;
								 // Each course's sessions sit under its code in rollbooksang; a
								 // missing key throws and ends the whole update in the catch
								 // below.
								 int rcount = rollbooksang.getJSONArray(cursor.getString(0)).length();
								
								 for(int i=0;i<rcount;i++)
								 {	
									 String sugang_week_info_num =  rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("sugang_week_info_num");
									 String rdate = maindatechk(rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("rdate"));
									 String rstime = rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("rstime");
									 String retime = rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("retime");
									
									 String sugang_order =  rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("sugang_order");
									 
									 String week_attend_policy = rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("week_attend_policy");
									 
									 String week_attend_detail = rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("week_attend_detail");
								 
									 String is_interlock =  rollbooksang.getJSONArray(cursor.getString(0)).getJSONObject(i).getString("is_interlock");
								
									 // is_interlock "0" and "1" rows go into classtime3; only "1"
									 // rows go on to m_time, classtime2, moption4, chktime and the
									 // reminders.
									 if(is_interlock.equals("0")||is_interlock.equals("1"))
									 {
										 if(week_attend_detail==null)
										 {
											 // A missing or short detail becomes twelve zero
											 // fields so the fixed indexes below stay in range.
											 week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0";
										 }
										 
										 if(week_attend_detail!=null)
										 {									 
											 String[] error_chk = week_attend_detail.split(",");  
											
											 if(error_chk.length<12)
											 {
												 week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0"; 
											 }
										 }
										 
										 String sss="insert into classtime3(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,is_interlock,sugang_dcode) values(?,?,?,?,?,?,?,?,?,?);";
								 		 
										 db.execSQL(sss, new Object[]{cursor.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail, is_interlock, cursor.getString(1)});	 
									 }								 
									
									 if(is_interlock.equals("1"))
									 {
										 String sss;

										 if(week_attend_detail==null)
										 {
											 week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0";
										 }
										 
										 if(week_attend_detail!=null)
										 {									 
											 String[] error_chk = week_attend_detail.split(",");  
											 
											 if(error_chk.length<12)
											 {
												 week_attend_detail = "0,0,0,0,0,0,0,0,0,0,0,0"; 
											 }
										 }
										 
										 String[] error_chk = week_attend_detail.split(","); 
										 
										 // A thirteenth field longer than two characters is a quiz
										 // code; it is stored once per session in xidsmartquiz
										 // with rcheck '0'.
										 if(error_chk.length>=13)
										 {
											 if(error_chk[12].length()>2)
											 {
												 Cursor cursor3 = db.rawQuery("select * from xidsmartquiz where rno=?",new String[]{sugang_week_info_num});
				      		  					 cursor3.moveToFirst();
													
												 if(cursor3.getCount()==0)
												 {
													sss="insert into xidsmartquiz(rno,rcode,rcheck) values(?,?,'0');";
						   		      				db.execSQL(sss, new Object[]{sugang_week_info_num, error_chk[12]});	
												}												 
											 }
										 }	
								 		 
										 EditTimeClass data = new EditTimeClass( cursor.getString(0), sugang_week_info_num, rdate, rstime, retime,sugang_order, week_attend_policy, week_attend_detail);
										 m_time.add(data);									
									
								 		 // classtime2 was just recreated, so within one reply this
								 		 // is an insert unless the same week info number appeared
								 		 // earlier.
								 		 Cursor cursor3_2 = db.rawQuery("select * from classtime2 where sugang_week_info_num=?",new String[]{sugang_week_info_num});
								 		 cursor3_2.moveToFirst();
											
										 if(cursor3_2.getCount()==0)
										 {
											 sss="insert into classtime2(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail) values(?,?,?,?,?,?,?,?);";
								 		
											 db.execSQL(sss, new Object[]{cursor.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail});	 
										 }
										 else
										 {
											 sss = "update classtime2 set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=? where sugang_week_info_num=?";
											
											 db.execSQL(sss, new Object[]{rdate, rstime, retime, week_attend_policy, week_attend_detail, sugang_week_info_num});
										 }
										 cursor3_2.close();
										 
										 String[] dat2 = week_attend_detail.split(","); 

										 
										 String dat20 = dat2[0];	
										 String dat21 = dat2[1];	
										 String dat22 = dat2[2];
										 String dat23 = dat2[3];
										 String dat24 = dat2[4];	
										 String dat25 = dat2[5];	
										 String dat26 = dat2[6];
										 String dat27 = dat2[7];
										 String dat28 = dat2[8];
										 String dat29 = dat2[9];	
										 String dat210 = dat2[10];	
										 String dat211 = dat2[11];
										 
										 // moption4 holds the twelve detail fields per course
										 // code; a later session of the same course overwrites the
										 // earlier values.
										 Cursor cursor2 = db.rawQuery("select * from moption4 where okey=?",new String[]{cursor.getString(0)});
										 cursor2.moveToFirst();
							
										 if(cursor2.getCount()==0)
										 {
											String sql2 = "insert into moption4(okey,ovalue1,ovalue2,ovalue3,ovalue4,ovalue5,ovalue6,ovalue7,ovalue8,ovalue9,ovalue10,ovalue11,ovalue12) values(?,?,?,?,?,?,?,?,?,?,?,?,?);";
								 		
											db.execSQL(sql2, new Object[]{cursor.getString(0), dat20, dat21, dat22, dat23, dat24, dat25, dat26, dat27, dat28, dat29, dat210, dat211});	
										 }
										 else
										 {
											 String sql2 = "update  moption4 set ovalue1=?,ovalue2=?,ovalue3=?,ovalue4=?,ovalue5=?,ovalue6=?,ovalue7=?,ovalue8=?,ovalue9=?,ovalue10=?,ovalue11=?,ovalue12=? where okey=?;";
												
											 db.execSQL(sql2, new Object[]{dat20, dat21, dat22, dat23, dat24, dat25, dat26, dat27, dat28, dat29, dat210, dat211, cursor.getString(0)});
										 }		
										 cursor2.close();
									 
									 
										if(autotime!=0)
										{
											// at most two upcoming alarms per course
											if(atime<2)
											{
												// course code without its last "-" segment
												String sugang_dcode = cursor.getString(0);
												// The course code without its last segment: "A-B-C"
												// becomes "A-B", and a code without "-" stays as it
												// is.
												String[] codeparts = sugang_dcode.split("-");
												
												if(codeparts.length>0)
												{
													sugang_dcode = codeparts[0];
													
													for(int p=1;p<codeparts.length-1;p++)
													{
														sugang_dcode = sugang_dcode + "-"+codeparts[p];
													}	
												}
												Cursor cursors2 = db.rawQuery("select * from chktime where sugang_week_info_num=?",new String[]{sugang_week_info_num});
									 			cursors2.moveToFirst();
													
												if(cursors2.getCount()==0)
												{
													sss="insert into chktime(sugang_code,sugang_week_info_num,rdate,rstime,retime,sugang_order,week_attend_policy,week_attend_detail,week_attend_detail2,sugang_dcode,chchk,sugang_name) values(?,?,?,?,?,?,?,?,?,?,'0',?);";
										 		
													db.execSQL(sss, new Object[]{cursor.getString(0), sugang_week_info_num, rdate, rstime, retime, sugang_order, week_attend_policy, week_attend_detail, dat211, sugang_dcode, cursor.getString(2)});	 
												}
												else
												{
													sss = "update chktime set rdate=?,rstime=?,retime=?,week_attend_policy=?,week_attend_detail=?,week_attend_detail2=?,sugang_dcode=?,sugang_name=? where sugang_week_info_num=?";
													
													db.execSQL(sss, new Object[]{rdate, rstime, retime, week_attend_policy, week_attend_detail, dat211, sugang_dcode, cursor.getString(2), sugang_week_info_num});
												}
												cursors2.close();	
												
												long now = System.currentTimeMillis();
												Date mReDate = new Date(now);
												
												SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
												
												String mytime = simpleDate.format(mReDate);							
												long checkAlerm = Long.parseLong(mytime);
												long checkAlerm2 = Long.parseLong(rdate+retime);
												
												
												// A reminder is set only while the session's end, as
												// yyyyMMddHHmm, is still ahead; each course gets at
												// most two.
												if(checkAlerm<checkAlerm2)
												{
													atime++;
													
													// alarm fires "autotime" minutes before the class ends
													Calendar calendar = Calendar.getInstance();	
													calendar.set(Calendar.YEAR, Integer.parseInt(rdate.substring(0, 4)));
													calendar.set(Calendar.MONTH, Integer.parseInt(rdate.substring(4, 6))-1);
													calendar.set(Calendar.DATE, Integer.parseInt(rdate.substring(6, 8)));
													calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(retime.substring(0, 2)));
													calendar.set(Calendar.MINUTE, Integer.parseInt(retime.substring(2, 4)));
													calendar.set(Calendar.SECOND, 0);
													
													// The reminder fires autotime minutes before the
													// end: retime "1050" with autotime 10 gives 10:40 on
													// rdate.
													calendar.add(Calendar.MINUTE, autotime*-1);
													notisortnum++;										
								
													Intent notiIntent = new Intent(getApplicationContext(), PushAlarmReceiver.class);
													
													PendingIntent m_alramSender = PendingIntent.getBroadcast(getApplicationContext(),notisortnum, notiIntent ,PendingIntent.FLAG_MUTABLE);
													AlarmManager m_AlramManager = (AlarmManager)(getApplicationContext().getSystemService(Context.ALARM_SERVICE));
													
													// On API 30 and later no alarm is scheduled here,
													// though atime and notisortnum still advance. API 21
													// to 29 use setAlarmClock, so the KITKAT branch only
													// serves API 19 and 20.
													if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.R)
													{										
													}
													else
													{										
														if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP&&android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.Q)
														{
															m_AlramManager.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), m_alramSender), m_alramSender);
														}
														else if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT)
														{
															m_AlramManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), m_alramSender);
														}
														else 
														{
															m_AlramManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), m_alramSender);
														}
													}
												}				
											}
										}	
									}
								 }
								 cursor.moveToNext();
							 }
							 cursor.close();							 
							 db.setTransactionSuccessful();
							 db.endTransaction();
							 db.close();	
							 
							 // listshow_pro reads the new m_time, and the card loop then gets an
							 // immediate tick.
							 listshow_pro();
							 beconechk.sendEmptyMessage(0);
						}
					}
					catch(JSONException e)
					{
						// A reply that breaks off while the tables are rebuilt is rolled back, and
						// m_time is left empty so that the next resume fetches again.
						if(db!=null&&db.isOpen())
						{
							cursor.close();
							db.endTransaction();
							db.close();
							m_time = new ArrayList<EditTimeClass>(1);
							toastshow("3 - "+getText(R.string.all_message1).toString());
						}
					}
			    }
			    
			  
			    @Override
			    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable error) 
			    {
			    	if(dlgProgress!=null)
					{
						if(dlgProgress.isShowing())
						{
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
						}
					}
			        // A failed request only shows the message; m_time keeps what it held.
			        toastshow("2 - "+getText(R.string.all_message1).toString());
			    }

			});
		}	
	}

    /**
     * Loads today's classes for studentgubun 1. With studentdate "1111" it rebuilds the list from
     * roll_book_subject_stu; otherwise it posts to today_week_attend_detail and rebuilds that
     * table from the reply. Both paths end with gettimetable, the second only after an "Ok" reply.
     */
    public void getstudenttime() {
        if (psokchk.equals("1")) {
            return;
        }
        if (xidid.equals("")) {
            return;
        }
        if (myCookieStoremain == null) {
            return;
        }
        if (psokchk.equals("1")) {
            return;
        }

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        String strCurDate = sdfNow.format(date);

        // Cache path: the tables are created if missing, and the list is rebuilt only when some
        // stored session has not ended yet.
        if (("1111").equals(studentdate)) {

            db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
            String inistring = "create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT" +
                    ",pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT" +
                    ");";
            db.execSQL(inistring);

            String errortable = "create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT" +
                    ");";
            db.execSQL(errortable);


            String todaydate = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + "";

            long now1 = System.currentTimeMillis();
            Date date1 = new Date(now1);
            SimpleDateFormat sdfNow1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            SimpleDateFormat hhNow1 = new SimpleDateFormat("HHmm", Locale.KOREA);
            String strCurhh = hhNow1.format(date1);

            int countcnt = 0;
            Cursor outdata2 = db.rawQuery("select sendtime,policy from roll_book_subject_stu", null);
            outdata2.moveToFirst();
            int rowcount = outdata2.getCount();
            for (int i = 0; i < rowcount; i++) {

                    // HHmm numbers: a session ending at 1050 still counts at 1050 and no longer at
                    // 1051.
                    if (Integer.parseInt(strCurhh) <= Integer.parseInt(outdata2.getString(0))) {
                        countcnt = countcnt + 1;
                    }

                outdata2.moveToNext();
            }
            outdata2.close();
            db.close();

            if (countcnt != 0) {
                listshow_stu();
                beconechk.sendEmptyMessage(0);
            }

            gettimetable();

        } else {

            String mainurl3 = MainURL(getApplicationContext(), "");

            String mainurl2 = mainurl3 + "today_week_attend_detail";
            RequestParams params1 = new RequestParams();
            JSONObject jso = new JSONObject();
            String skey = "";
            //----------암호화시킬부분---------------------------------------------------------------------------------------------
            try {
                // The request body is an empty JSON object; the session cookie identifies the
                // user.
                skey = shinc.sencrypt(jso.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("jso", jso.toString());
            //----------암호화시킬부분---------------------------------------------------------------------------------------------
            params1.put("key", skey);

            AsyncHttpClient handler1 = new AsyncHttpClient();
            handler1.setCookieStore(myCookieStoremain);
            handler1.setTimeout(25000);
            handler1.post(mainurl2, params1, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    if (dlgProgress != null && dlgProgress.isShowing()) {
                        dlgProgress.dismiss();
                        removeDialog(DEFAULT_PROGRESS_BAR);
                    }

                    String respomsg = "";
                    if (response != null) {
                        try {
                            respomsg = shinc.sdecrypt(new String(response));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                    //-------------서버에서 읽은 값이 없는경우 처리------------------------------------------------------------------
                    if (respomsg.equals("")) {
                        toastshow("5 - " + getText(R.string.all_message1).toString());
                    }
                    //-------------서버에서 읽은 값이 없는경우 처리------------------------------------------------------------------

                    try {
                        JSONObject reader = new JSONObject(respomsg);

                        String xmsg = "";
                        JSONObject dataarr_xidedu = reader.getJSONObject("xidedu");
                        xmsg = dataarr_xidedu.getString("xmsg");
                        // "NoLogin" redirects at most once per 10 seconds; unlike getclasstime2,
                        // the code still tests for "Ok" afterwards.
                        if (xmsg.equals("NoLogin")) {

                            if (System.currentTimeMillis() - logouttime > 10000) {
                                //--------10초안에 한번만 돌아갈수 있도록---------
                                logouttime = System.currentTimeMillis();
                                Log.e("loginactivity3", "3333");
                                Intent mintent = new Intent(getApplicationContext(), loginActivity.class);
                                mintent.putExtra("mode", "prelogin");
                                startActivity(mintent);
                            }
                        }

                        if (xmsg.equals("Ok")) {

                            JSONArray dataarr = reader.getJSONArray("rollbook");
                            int entrycount = dataarr.length();

                            db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                            // Both tables are dropped and rebuilt, so only the sessions of this
                            // reply remain.
                            db.execSQL("drop table if exists roll_book_subject_stu");

                            db.execSQL("drop table if exists imsi_user_stu");

                            String inistring = "create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT" +
                                    ",pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT" +
                                    ");";
                            db.execSQL(inistring);


                            String errortable = "create table if not exists imsi_user_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,scode TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT,sugang_order TEXT,policy TEXT,detail TEXT" +
                                    ");";
                            db.execSQL(errortable);
                            Log.e("shin_stu", respomsg);


                            int todaydate = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                            long now1 = System.currentTimeMillis();
                            Date date1 = new Date(now1);
                            SimpleDateFormat sdfNow1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                            SimpleDateFormat hhNow1 = new SimpleDateFormat("HHmm", Locale.KOREA);
                            String strCurhh = hhNow1.format(date1);

                            // studentdate records the day of this successful fetch.
                            studentdate = sdfNow1.format(date1);

                            int countcnt = 0;


                            Log.e("length_stu", Integer.toString(entrycount));
                            for (int i = 0; i < entrycount; i++) {
                                String app = "";
                                String detail = "";
                                app = dataarr.getJSONObject(i).getString("week_attend_policy");
                                detail = dataarr.getJSONObject(i).getString("week_attend_detail");

                                String sugang_date = dataarr.getJSONObject(i).getString("sugang_date");
                                Log.e("sugang_date", sugang_date);
                                // Rows whose sugang_date is "0000" are left out.
                                if (!dataarr.getJSONObject(i).getString("sugang_date").equals("0000")) {


                                    String sstartdate = dataarr.getJSONObject(i).getString("sugang_starttime");
                                    String senddate = dataarr.getJSONObject(i).getString("sugang_endtime");

                                    // A modified start or end other than "0000" replaces the
                                    // scheduled one.
                                    if (!dataarr.getJSONObject(i).getString("sugang_modified_starttime").equals("0000")) {
                                        sstartdate = dataarr.getJSONObject(i).getString("sugang_modified_starttime");
                                    }



                                    if (!dataarr.getJSONObject(i).getString("sugang_modified_endtime").equals("0000")) {
                                        senddate = dataarr.getJSONObject(i).getString("sugang_modified_endtime");
                                    }
                                    String sgubun = "rollbook";
                                    // The sno column receives this week info number, while the
                                    // sweek column receives today's weekday index 0 to 6 (Sunday
                                    // 0), since every row is for today.
                                    String sweek = dataarr.getJSONObject(i).getString("sugang_week_info_num");
                                    String ssclass = dataarr.getJSONObject(i).getString("sugang_order");
                                    String scode1 = dataarr.getJSONObject(i).getString("sugang_code");
                                    String scoder2[] = scode1.split("-");
                                    String dcode = dataarr.getJSONObject(i).getString("sugang_info_num");

                                    if (Integer.parseInt(strCurhh) <= Integer.parseInt(senddate)) {
                                        countcnt = countcnt + 1;
                                    }

                                    String scode3 = "";

                                    // The code without its last "-" segment
                                    if (scoder2.length > 0) {
                                        scode3 = scoder2[0];
                                        for (int j = 1; j < scoder2.length - 1; j++) {
                                            scode3 = scode3 + "-" + scoder2[j];
                                        }

                                    }
                                    // Detail needs at least 12 comma-separated fields
                                    if (detail == null) {
                                        detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                    }

                                    if (detail != null) {
                                        String detailfields[] = detail.split(",");
                                        if (detailfields.length < 12) {
                                            detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                        }
                                    }

                                    String detailfields[] = detail.split(",");

//----------------장치등록정보가져오기----------
                                    String muser_id = "";
                                    String pro_devicegubun = "";
                                    String pro_deviceid = "";
                                    String pro_macid = "";
                                    String pro_macname = "";

                                    // The device of the course comes from the first entry of its
                                    // deviceInfoList; if several rollbookuser entries match the
                                    // course, the last one wins.
                                    JSONArray rollbook = reader.getJSONArray("rollbookuser");
                                    int rollbooklength = rollbook.length();
                                    for (int k = 0; k < rollbooklength; k++) {
                                        if (dcode.equals(rollbook.getJSONObject(k).getString("sugang_info_num"))) {
                                            JSONArray deviceinfolist = rollbook.getJSONObject(k).getJSONArray("deviceInfoList");
                                            if (deviceinfolist.length() != 0) {
                                                muser_id = deviceinfolist.getJSONObject(0).getString("muser_id");
                                                pro_devicegubun = deviceinfolist.getJSONObject(0).getString("device_gubun");
                                                pro_deviceid = deviceinfolist.getJSONObject(0).getString("device_id");
                                                pro_macid = deviceinfolist.getJSONObject(0).getString("mac_id");
                                                pro_macname = deviceinfolist.getJSONObject(0).getString("mac_name");


                                            }
                                        }
                                    }
//----------------장치등록정보가져오기----------

                                    Cursor outdata = db.rawQuery("select sclassroom from roll_book_subject where scode=?", new String[]{dataarr.getJSONObject(i).getString("sugang_code")});
                                    // The classroom comes from the last roll_book_subject row with
                                    // this course code and is replaced by the modified room unless
                                    // that is the text "null".
                                    outdata.moveToFirst();
                                    int rowcount = outdata.getCount();
                                    String sclassroom = "";
                                    for (int j = 0; j < rowcount; j++) {
                                        sclassroom = outdata.getString(0);
                                        outdata.moveToNext();
                                    }
                                    outdata.close();
                                    if (dataarr.getJSONObject(i).getString("sugang_modified_class_room") != null) {
                                        if (!dataarr.getJSONObject(i).getString("sugang_modified_class_room").equals("null")) {
                                            sclassroom = dataarr.getJSONObject(i).getString("sugang_modified_class_room");
                                        }
                                    }


                                    // sdcode is the shortened code, detail field 11 and the order
                                    // joined by "-": code "A-B-C", field "3" and order "2" give
                                    // "A-B-3-2"; listshow_stu later shows the last part as the
                                    // week number.
                                    String sebjaddstring = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,policy,detail, pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                    Object[] sebjaddargs = new Object[]{
                                            sweek,
                                            dataarr.getJSONObject(i).getString("sugang_code"),
                                            dataarr.getJSONObject(i).getString("sugang_name"),
                                            dataarr.getJSONObject(i).getString("professor_id"),
                                            dataarr.getJSONObject(i).getString("professor_name"),
                                            sclassroom,
                                            Integer.toString(todaydate - 1),
                                            sstartdate,
                                            senddate,
                                            "",
                                            "",
                                            dataarr.getJSONObject(i).getString("sugang_class"),
                                            sgubun,
                                            scode3 + "-" + detailfields[11] + "-" + ssclass,
                                            app,
                                            detail,
                                            muser_id,
                                            pro_devicegubun,
                                            pro_deviceid,
                                            pro_macid,
                                            pro_macname};
                                    Log.e("qq", sebjaddstring);

                                    db.execSQL(sebjaddstring, sebjaddargs);
                                }
                            }
                            db.close();

                            // The list and the card are refreshed only when a session has not
                            // ended yet.
                            if (countcnt != 0) {

                                listshow_stu();
                                beconechk.sendEmptyMessage(0);
                            }
//----------시간표 다운로드
                            gettimetable();
//----------시간표 다운로드

                        }
                    } catch (JSONException e) {
                        Log.e("shin", e.getMessage());

                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    if (dlgProgress != null && dlgProgress.isShowing()) {
                        dlgProgress.dismiss();
                        removeDialog(DEFAULT_PROGRESS_BAR);
                    }

                    // A failed request shows a message and leaves the cached table as it was.
                    toastshow("4 - " + getText(R.string.all_message1).toString());
                }
            });
        }
    }

    /**
     * Recreates the empty department and student tables, then posts xidid as professor_id to the
     * chserver endpoint, without the session cookie and with the body under "ikey". An "OK" reply
     * enables pmenu5btn when bojik_check is "1", disables pmenu4btn when jido_student_cnt is "0",
     * and fills bojikhklist from deptGrade.
     */
    public void getbojik() {
        Log.e("ddd", "ddd");
        SQLiteDatabase dbsql = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
        dbsql.execSQL("drop table if exists bojikhklist");
        String sqlstring = "create table if not exists bojikhklist(sun INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT,name TEXT,grade TEXT,inwon TEXT);";
        dbsql.execSQL(sqlstring);

        dbsql.execSQL("drop table if exists honam_Student_SuGangList");
        String sqlstring1 = "create table if not exists honam_Student_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,professor_name TEXT,sugang_sub_name TEXT,kj_gu TEXT,sugang_hj TEXT,sugang_student_id TEXT,professor_id TEXT,sugang_isu TEXT,sugang_sub_code TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sisu TEXT" +
                ",sugang_class TEXT" +
                ",professor_sosok TEXT,sugang_gbn TEXT" +
                ");";
        dbsql.execSQL(sqlstring1);

        dbsql.execSQL("drop table if exists honam_Student_List");
        String sqlstring2 = "create table if not exists honam_Student_List(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code3 TEXT,sugang_department_name3 TEXT,sugang_student_status TEXT,sugang_student_status_name TEXT,sugang_grade  TEXT,sugang_juya TEXT" +
                ",phone_no TEXT,sugang_hg_gu TEXT,sugang_hg_day TEXT,app TEXT,sugang_su TEXT,sugang_hakjum TEXT,sugang_chulmiye TEXT,sugang_chulmi TEXT" +
                ",gido_id TEXT,gido_name TEXT" +
                ");";
        dbsql.execSQL(sqlstring2);

        dbsql.execSQL("drop table if exists honam_Student_Mi_SuGangList");
        String sqlstring3 = "create table if not exists honam_Student_Mi_SuGangList(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_student_id TEXT,sugang_isu TEXT,kj_gu TEXT,sugang_sisu TEXT,sugang_hj TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_sub_code TEXT" +
                ",sugang_sub_name TEXT,sugang_class TEXT,professor_id TEXT,professor_name TEXT" +
                ",professor_sosok TEXT,sugang_gbn TEXT" +
                ");";
        dbsql.execSQL(sqlstring3);

        dbsql.execSQL("drop table if exists student_Absent_StatusList");
        String sqlstring4 = "create table if not exists student_Absent_StatusList(sun INTEGER PRIMARY KEY AUTOINCREMENT,chul_mi_percentage TEXT,week_cnt TEXT,sugang_student_name TEXT,sugang_student_id TEXT,sugang_bundle_code TEXT,sugang_sub_code TEXT,chul_mi_num TEXT" +
                ",absent_cnt TEXT,sugang_class TEXT,student_absent_status_num TEXT,honam_Student_AttendList TEXT,week_total_cnt TEXT" +
                ",sugang_semester_num TEXT,sugang_gubun TEXT" +
                ");";
        dbsql.execSQL(sqlstring4);


        dbsql.execSQL("drop table if exists honam_jido_student");
        String sqlstring5 = "create table if not exists honam_jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_bundle_code TEXT,sugang_order TEXT,sugang_date TEXT,sugang_starttime TEXT,sugang_endtime TEXT,sugang_modified_date TEXT" +
                ",sugang_modified_starttime TEXT,sugang_modified_endtime TEXT,sugang_attend_kind TEXT" +
                ");";
        dbsql.execSQL(sqlstring5);

        dbsql.close();

        String mainurl1 = getResources().getString(R.string.chserver);
        String mainurl2 = mainurl1 + "e_a_professor_jido_bojik_check";

        AsyncHttpClient handler = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JSONObject jso = new JSONObject();
        try {
            jso.put("professor_id", xidid);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        String skey = "";
        Log.e("보직 보낸값",jso.toString());
        //----------암호화시킬부분---------------------------------------------------------------------------------------------
        try {
            skey = shinc.sencrypt(jso.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //----------암호화시킬부분---------------------------------------------------------------------------------------------

        params.put("ikey", skey);

        handler.setTimeout(25000);
        handler.post(mainurl2, params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.e("받은값zzzzzaaaaaaa:", response == null ? "" : new String(response));
                String respomsg = "";
                if (response != null) {
                    try {
                        respomsg = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                //-------------서버에서 읽은 값이 없는경우 처리------------------------------------------------------------------
                if (respomsg.equals("")) {
                    toastshow("6 - " + getText(R.string.all_message1).toString());
                }

                Log.e("받은값zzzzz:", respomsg);

                try {
                    JSONObject reader_imsi = new JSONObject(respomsg);
                    JSONObject reader = reader_imsi.getJSONObject("base");
                    String errormsg = reader.getString("msg");
                    if (errormsg.equals("OK")) {
                        JSONObject reader_result = reader_imsi.getJSONObject("result");

                        String bojik_check = reader_result.getString("bojik_check");
                        String jido_student_cnt = reader_result.getString("jido_student_cnt");
                        Log.e("bojik_check",bojik_check);
                        Log.e("jido_student_cnt",jido_student_cnt);
                        if(bojik_check.equals("1")){
                            pmenu5btn.setEnabled(true);
                            Log.e("bojik_check","111");
                        }else{
                            pmenu5btn.setEnabled(false);
                            Log.e("bojik_check","222");
                        }

                        if(jido_student_cnt.equals("0")){
                            pmenu4btn.setEnabled(false);
                        }else{
                            pmenu4btn.setEnabled(true);
                        }


                        JSONArray reader_result_jido = reader_result.getJSONArray("deptGrade");
                        int loginlength = reader_result_jido.length();
                        Log.e("size", Integer.toString(loginlength));
                        if (loginlength != 0) {

                            SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                            for (int i = 0; i < loginlength; i++) {
                                String sebjaddstring = "insert into bojikhklist(code,name,grade,inwon) values(?,?,?,?);";
                                db.execSQL(sebjaddstring, new Object[]{
                                        reader_result_jido.getJSONObject(i).getString("sugang_department_code3"),
                                        reader_result_jido.getJSONObject(i).getString("sugang_department_name3"),
                                        reader_result_jido.getJSONObject(i).getString("sugang_grade"),
                                        reader_result_jido.getJSONObject(i).getString("inwon")});
                                Log.e("sql", sebjaddstring);
                            }
                            db.close();

                        }
                    }
                } catch (JSONException e) {
                    Log.e("shin", e.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

            }

        });
    }

	/**
	 * Starts pmenu4btn, pmenu5btn and pmenu6btn disabled and enables each only when
	 * early_pro_user, early_bojik_user and roll_book_subject, respectively, have rows.
	 */
	public void getbojik_new() {
		db = this.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		
		Cursor bojikcursor;
		bojikcursor = db.rawQuery("select * from early_pro_user", null);
		
		Cursor bojikcursor2;
		bojikcursor2 = db.rawQuery("select * from early_bojik_user", null);
		
		Cursor bojikcursor3;
		bojikcursor3 = db.rawQuery("select * from roll_book_subject", null);
		
		bojikcursor.moveToFirst();
		bojikcursor2.moveToFirst();
		bojikcursor3.moveToFirst();
		pmenu4btn.setEnabled(false);
		pmenu5btn.setEnabled(false);
		pmenu6btn.setEnabled(false);
		if (bojikcursor.getCount() > 0) {
			pmenu4btn.setEnabled(true);
		}
		if (bojikcursor2.getCount() > 0) {
			pmenu5btn.setEnabled(true);
		}
		if (bojikcursor3.getCount() > 0) {
			pmenu6btn.setEnabled(true);
		}
		bojikcursor.close();
		bojikcursor2.close();
		bojikcursor3.close();
		
	}
	
	/**
	 * Asks for the full attendance record at most once a day: the first call of a day inserts a
	 * studenttimechk row for the date before sending the request, so later calls that day find the
	 * row and send nothing, even after a failed request.
	 */
	public void getstudenttime2() {
		if(!xidid.equals("") && myCookieStoremain != null) {
			long mNow2 = System.currentTimeMillis();
			Date mDate2 = new Date(mNow2);
			String gettime2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA)
					.format(mDate2);
			
			int totalcnt = 0;
			
			db = this.openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			
			db.execSQL("create table if not exists studenttimechk(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"sugang_date TEXT,"
					+"sugang_chk TEXT);");
			
			Cursor sugcursor;
			sugcursor = db.rawQuery("select * from studenttimechk where sugang_date='"+gettime2+"'",
					null);
			sugcursor.moveToFirst();
			
			if (sugcursor.getCount() == 0) {
				String sqlintododatanew = "insert into studenttimechk(sugang_date)" + " values('" + gettime2 + "');";
				db.execSQL(sqlintododatanew);

			} else {
				totalcnt = sugcursor.getCount();
			}
			
			sugcursor.close();
			db.close();
			
			if(totalcnt==0) {
				final String mainurl = MainURL(getApplicationContext(),"")+"e_c_new/my_attend_kind_all";
				RequestParams params = new RequestParams();
				JSONObject param = new JSONObject();
				
				// KISA 암호화 수행
				String str1 = "";
				try {
					str1 = shinc.sencrypt(param.toString());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// 암호화된 문자열을 파라미터로 설정
				params.put("key", str1);
				
				AsyncHttpClient client = new AsyncHttpClient();
				client.setCookieStore(myCookieStoremain);
				client.setTimeout(25000);
				client.post(mainurl, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode, Header[] header, byte[] responseBody,
									Throwable error) {
								toastshow("8 - "+getText(R.string.all_message1).toString());
							}
							@Override
							public void onSuccess(int statusCode, Header[] header, byte[] responseBody) {
								String msg="";
								
								if(responseBody != null){
									try {
										// 받은 문자열을 복호화 수행
										msg = new String(responseBody);
										msg = shinc.sdecrypt(msg);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
										msg = "";
									}
								}
								
								if(msg.equals("")) {
									toastshow("9 - "+getText(R.string.all_message1).toString());
								}
								
								try {
									final JSONObject arrObj = new JSONObject(msg);
									JSONObject secondobj = arrObj
											.getJSONObject("xidedu");
									String xmsg = secondobj.getString("xmsg"); // 에러메시지
									
									if (xmsg.equals("Ok")) {
										// Per course, up to sixteen orders are read; each order
										// with a value other than empty or "0" counts in totsu and
										// is sorted by its kind: "2", "12", "22", "92" into chsu;
										// "3", "13", "23" and "4", "14", "24" into ggsu; "0", "1",
										// "11", "21" into ghsu; "NONE" into misu.
										final JSONArray arrjson_sugang = arrObj.getJSONArray("rollbook");
										int martscnt_sugang = arrjson_sugang.length();
										
										int totsu=0,chsu=0,ggsu=0,ghsu=0,misu=0;
										
										int totsu0;
										int ghsu0;
										
										totsu0=0;
										ghsu0=0;
										
										String sugang_code0202;
										String sugang_code0202_name;
										String sugang_code0202_professor_name;
										
										String abtime1,abtime2;
										String st_abecode,kind_current_gyosi;
										
										int notice_section=0;

										db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
										db.execSQL("drop table if exists jido_student");
										db.execSQL("create table if not exists jido_student(sun INTEGER PRIMARY KEY AUTOINCREMENT,"
												+"sugang_dcode TEXT,"
												+"sugang_code TEXT,"
												+"sugang_name TEXT,"
												+"sugang_professor_name TEXT,"
												+"totsu TEXT,"
												+"chsu TEXT,"
												+"ggsu TEXT,"
												+"ghsu TEXT,"
												+"misu TEXT,"
												+"gubun TEXT);");
										
										db.beginTransaction();

										String dept_info;
										
										ArrayList<String> sugang_code = new ArrayList<String>();
										
										for(int i=0;i < martscnt_sugang;i++){
											//학과코드 + 차수까지만 저장
											
											if(arrjson_sugang.getJSONObject(i).has("sugang_code")) {
												sugang_code0202 = arrjson_sugang.getJSONObject(i).getString("sugang_code");
											}
											else {
												sugang_code0202 = "";
											}
											
											// The department key keeps the first four segments of
											// the course code: "A-B-C-D-E" becomes "A-B-C-D".
											String[] dhc_student_code = sugang_code0202.split("-");
											if(dhc_student_code.length > 0) {
												dept_info = dhc_student_code[0];
												for(int i2=1;i2 < 4 && i2 < dhc_student_code.length;i2++){
													dept_info = dept_info+"-"+dhc_student_code[i2];
												}
											}
											else {
												dept_info = sugang_code0202;
											}
											
											for(int i2=0;i2 < sugang_code.size();i2++){
												dept_info.equals(sugang_code.get(i2));
											}
											
											Cursor sugcursor3;
											
											sugcursor3 = db.rawQuery("select sname,spname from roll_book_subject where  scode=?", new String[] { sugang_code0202 });
											sugcursor3.moveToFirst();
											
											if (sugcursor3.getCount() > 0) {
												sugang_code0202_name = sugcursor3.getString(0);
												sugang_code0202_professor_name = sugcursor3.getString(1);
											}
											else {
												sugang_code0202_name = "";
												sugang_code0202_professor_name = "";
											}
											
											sugcursor3.close();
											
											totsu=0;
											chsu=0;
											ggsu=0;
											ghsu=0;
											misu=0;
											
											for(int i2 = 1;i2 <= 16;i2++){
												long mNow = System.currentTimeMillis();
												Date mDate = new Date(mNow);
												String gettime = new SimpleDateFormat("yyyyMMdd", Locale.KOREA)
														.format(mDate);
												studentdate3 = gettime;
												
												abtime1 = Integer.toString(i2);
												abtime2 = "sugang_order_"+Integer.toString(i2);
												
												if(i2 < 10){
													abtime1 = Integer.toString(i2);
												}
												
												st_abecode = "";
												if(arrjson_sugang.getJSONObject(i).has("sugang_order_"+Integer.toString(i2)+"_kind")) {
													st_abecode = arrjson_sugang.getJSONObject(i).getString("sugang_order_"+Integer.toString(i2)+"_kind") ;
												}
												
												kind_current_gyosi = "";
												if(arrjson_sugang.getJSONObject(i).has(abtime2)) {
													kind_current_gyosi = arrjson_sugang.getJSONObject(i).getString(abtime2);
												}
												if (kind_current_gyosi != null && !kind_current_gyosi.equals("0") && !kind_current_gyosi.equals("")) {
													totsu++;
													
													if(st_abecode.equals("2")||st_abecode.equals("12")||st_abecode.equals("22")||st_abecode.equals("92")) {
														chsu++;
													}
													
													if(st_abecode.equals("3")||st_abecode.equals("13")||st_abecode.equals("23")) {
														ggsu++;
													}
													
													if(st_abecode.equals("4")||st_abecode.equals("14")||st_abecode.equals("24")) {
														ggsu++;
													}
													
													if(st_abecode.equals("0")||st_abecode.equals("1")||st_abecode.equals("11")||st_abecode.equals("21")) {
														ghsu++;
													}
													
													if(st_abecode.equals("NONE")) {
														misu++;
													}
												}
											}
											
											// Courses sharing a key are summed into one
											// jido_student row, and the grade is computed from the
											// sums.
											Cursor dhc_cd_cursor = db.rawQuery("select totsu,chsu,ggsu,ghsu,misu from jido_student where  sugang_dcode=?", new String[] { dept_info });
											dhc_cd_cursor.moveToFirst();
											
											int adjust_spot;
											
											if (dhc_cd_cursor.getCount() > 0) {
												totsu0 = dhc_cd_cursor.getInt(0)+totsu;
												ghsu0 = dhc_cd_cursor.getInt(3)+ghsu;
												
												adjust_spot = 0;
												
												// adjust_spot grades ghsu against a total of 15 to
												// 150 in steps of 15, and other totals grade 0. For
												// a total of 30, ghsu 2–5 gives 1, 6–7 gives 2, 8–10
												// gives 3 and 11 or more gives 4; a total of 15 uses
												// 2, 3, 4–5 and 6 or more.
												if((totsu0) == 15) {
													if((ghsu0) == 2) {
														adjust_spot = 1;
													}
													
													if((ghsu0) == 3) {
														adjust_spot = 2;
													}
													
													if((ghsu0) == 4 || (ghsu0) == 5) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 6) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 30) {
													if((ghsu0) >= 2 && (ghsu0) < 6) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 6 && (ghsu0) < 8) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 8 && (ghsu0) < 11) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 11) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 45) {
													if((ghsu0) >= 3 && (ghsu0) < 9) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 9 && (ghsu0) < 12) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 12 && (ghsu0) < 16) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 16) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 60) {
													if((ghsu0) >= 4 && (ghsu0) < 12) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 12 && (ghsu0) < 16) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 16 && (ghsu0) < 21) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 21) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 75) {
													if((ghsu0) >= 5 && (ghsu0) < 15) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 15 && (ghsu0) < 20) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 20 && (ghsu0) < 26) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 26) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 90) {
													if((ghsu0) >= 6 && (ghsu0) < 18) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 18 && (ghsu0) < 24) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 24 && (ghsu0) < 31) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 31) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 105) {
													if((ghsu0) >= 7 && (ghsu0) < 21) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 21 && (ghsu0) < 28) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 28 && (ghsu0) < 36) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 36) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 120) {
													if((ghsu0) >= 8 && (ghsu0) < 24) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 24 && (ghsu0) < 32) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 32 && (ghsu0) < 41) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 41) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 135) {
													if((ghsu0) >= 9 && (ghsu0) < 27) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 27 && (ghsu0) < 36) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 36 && (ghsu0) < 46) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 46) {
														adjust_spot = 4;
													}
												}
												
												if((totsu0) == 150) {
													if((ghsu0) >= 10 && (ghsu0) < 30) {
														adjust_spot = 1;
													}
													
													if((ghsu0) >= 30 && (ghsu0) < 40) {
														adjust_spot = 2;
													}
													
													if((ghsu0) >= 40 && (ghsu0) < 51) {
														adjust_spot = 3;
													}
													
													if((ghsu0) >= 51) {
														adjust_spot = 4;
													}
												}
												
												// Each grade of 2 or more is counted; when any
												// exists after the loop, Absence_Status opens.
												if(adjust_spot >= 2)
													notice_section++;
												
												// getInt reads the stored TEXT counts as numbers,
												// and the update adds this course's counts to them.
												String sqlintotjido_student2 = "update jido_student set" + " totsu='" + Integer.toString(totsu+dhc_cd_cursor.getInt(0)) + "'," + " chsu='" + Integer.toString(chsu+dhc_cd_cursor.getInt(1)) + "',"
														+ " ggsu='" + Integer.toString(ggsu+dhc_cd_cursor.getInt(2)) + "'," + " ghsu='" + Integer.toString(ghsu+dhc_cd_cursor.getInt(3)) + "',"
														+ " misu='" + Integer.toString(misu+dhc_cd_cursor.getInt(4)) + "',"
														+ " gubun='" + Integer.toString(adjust_spot) + "'"
														+ " where sugang_dcode=?";
												db.execSQL(sqlintotjido_student2, new Object[] { dept_info });
											}
											else {
												
												// First course of a key: graded on its own counts
												// with the same table.
												adjust_spot = 0;
												
												if(totsu == 15) {
													if(ghsu == 2) {
														adjust_spot = 1;
													}
													
													if(ghsu == 3) {
														adjust_spot = 2;
													}
													
													if(ghsu == 4 || ghsu == 5) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 6) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 30) {
													if(ghsu >= 2 && ghsu < 6) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 6 && ghsu < 8) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 8 && ghsu < 11) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 11) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 45) {
													if(ghsu >= 3 && ghsu < 9) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 9 && ghsu < 12) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 12 && ghsu < 16) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 16) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 60) {
													if(ghsu >= 4 && ghsu < 12) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 12 && ghsu < 16) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 16 && ghsu < 21) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 21) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 75) {
													if(ghsu >= 5 && ghsu < 15) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 15 && ghsu < 20) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 20 && ghsu < 26) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 26) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 90) {
													if(ghsu >= 6 && ghsu < 18) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 18 && ghsu < 24) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 24 && ghsu < 31) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 31) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 105) {
													if(ghsu >= 7 && ghsu < 21) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 21 && ghsu < 28) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 28 && ghsu < 36) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 36) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 120) {
													if(ghsu >= 8 && ghsu < 24) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 24 && ghsu < 32) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 32 && ghsu < 41) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 41) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 135) {
													if(ghsu >= 9 && ghsu < 27) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 27 && ghsu < 36) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 36 && ghsu < 46) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 46) {
														adjust_spot = 4;
													}
												}
												
												if(totsu == 150) {
													if(ghsu >= 10 && ghsu < 30) {
														adjust_spot = 1;
													}
													
													if(ghsu >= 30 && ghsu < 40) {
														adjust_spot = 2;
													}
													
													if(ghsu >= 40 && ghsu < 51) {
														adjust_spot = 3;
													}
													
													if(ghsu >= 51) {
														adjust_spot = 4;
													}
												}
												
												if(adjust_spot >= 2)
													notice_section++;
											
												String sqlintotjido_student = "insert into jido_student(sugang_dcode,sugang_code,sugang_name,sugang_professor_name,totsu,chsu,ggsu,ghsu,misu,gubun)" + " values(?,?,?,?,?,?,?,?,?,?);";
												
												db.execSQL(sqlintotjido_student, new Object[] { dept_info, sugang_code0202,
														sugang_code0202_name, sugang_code0202_professor_name, Integer.toString(totsu), Integer.toString(chsu), Integer.toString(ggsu),
														Integer.toString(ghsu), Integer.toString(misu), Integer.toString(adjust_spot) });
											}
											dhc_cd_cursor.close();
										}
										
										// Committed once all courses are written.
										db.setTransactionSuccessful();
										db.endTransaction();
										db.close();
										
										if(notice_section > 0) {
											Intent intent = new Intent(getApplicationContext(),Absence_Status.class);
											startActivity(intent);
										}
									}
								}
								catch (JSONException e) {}
							}
						});
			}
		}
		
	}

	/**
	 * 로딩화면
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog builds the dialog through this method once and reuses it; the removeDialog
		// calls in the callbacks force a new one next time.
		switch (id) {
		// The progress dialog is a cancelable, indeterminate spinner. Other ids fall through to the default.
		case DEFAULT_PROGRESS_BAR:
			dlgProgress = new ProgressDialog(this);
			dlgProgress.setMessage(getText(R.string.all_message3).toString());
			dlgProgress.setIndeterminate(true);
			dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dlgProgress.setCancelable(true);
			return dlgProgress;
		}
		return super.onCreateDialog(id);
	}
	

	/**
	 * Returns the live base URL from rollserverurl2, or rollserverurl3 when the id is one of the
	 * test accounts: sitename lowercased plus "prof" or "stud1" to "stud10". With sitename "DHC",
	 * "dhcstud3" matches and "dhcstud11" does not. An empty kind means xidid.
	 */
	public static String MainURL(Context context,String kind) {
		String xidserver = context.getResources().getString(R.string.rollserverurl2);
		
		if(kind.equals("")) {
			kind=xidid;
		}
	
		if (kind.equals(sitename.toLowerCase()+"prof")
				|| kind.equals(sitename.toLowerCase()+"stud1") 
				|| kind.equals(sitename.toLowerCase()+"stud2")
				|| kind.equals(sitename.toLowerCase()+"stud3")
				|| kind.equals(sitename.toLowerCase()+"stud4") 
				|| kind.equals(sitename.toLowerCase()+"stud5") 
				|| kind.equals(sitename.toLowerCase()+"stud6") 
				|| kind.equals(sitename.toLowerCase()+"stud7") 
				|| kind.equals(sitename.toLowerCase()+"stud8") 
				|| kind.equals(sitename.toLowerCase()+"stud9") 
				|| kind.equals(sitename.toLowerCase()+"stud10")) {
			xidserver = context.getResources().getString(
					R.string.rollserverurl3);
		}
		
		return xidserver;
	}

	//시간표
	void gettimetable() {




		// Downloads the timetable into newtimetable3 at most once per five minutes, then calls
		// getstudenttime2. timetabletime is set before the request, so a failed request also waits
		// five minutes.
		if(psokchk.equals("1"))
			return;

		if(timetabletime!=0){
			if(System.currentTimeMillis()-timetabletime < (5*60*1000)){

				return;
			}
		}


		timetabletime=System.currentTimeMillis();

		String url = MainURL(getApplicationContext(), "") + "timetable";
		// studentgubun 2 uses timetable_for_professor.
		if (studentgubun == 2) {
            url = MainURL(getApplicationContext(), "") + "timetable_for_professor";
        }


		AsyncHttpClient client = new AsyncHttpClient();


		client.setCookieStore(myCookieStoremain);
		client.setTimeout(25 * 1000);
		client.post(url, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {


				String json = "";

				if (bytes != null) {
					try {
						json = shinc.sdecrypt(new String(bytes));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				if (json.equals("")) {
					//에러 발생
					toastshow("10 - " + getText(R.string.all_message1).toString());
				}
				Log.e("timetable",json);

				try {

					JSONObject jsonObject = new JSONObject(json);


					JSONObject jsonObject2 = jsonObject.getJSONObject("xidedu");

					String xmsg = jsonObject2.getString("xmsg");

					// The first "NoLogin", while logouttime is 0, redirects at once; later ones
					// only when 10 seconds have passed.
					if (xmsg.equals("NoLogin")) {

						//로그인 페이지로 가기

						if (logouttime != 0) {

							if ((System.currentTimeMillis() - logouttime) > 10000) {

								logouttime = System.currentTimeMillis();

										Log.e("222","login");


									Intent intent = new Intent(getApplicationContext(), loginActivity.class);
									intent.putExtra("mode", "prelogin");
									startActivity(intent);


							}
						} else {

							logouttime = System.currentTimeMillis();
									Log.e("222","login");


							Intent intent = new Intent(getApplicationContext(), loginActivity.class);
							intent.putExtra("mode", "prelogin");
							startActivity(intent);

						}
					}


					if (xmsg.equals("Ok")) {


						JSONArray jsonArray = jsonObject.getJSONArray("rollbook");
						int leng = jsonArray.length();


						SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						db.execSQL("drop table if exists newtimetable3 ");
						db.execSQL("create table if not exists newtimetable3(" +
								"sun INTEGER PRIMARY KEY AUTOINCREMENT," +
								"sugang_code TEXT," +
								"sugang_name TEXT," +
								"professor_id TEXT," +
								"professor_name TEXT," +
								"class_room TEXT," +
								"sugang_week_info_num TEXT," +
								"sugang_string_time TEXT," +
								"sugang_starttime TEXT," +
								"sugang_endtime TEXT," +
								"sugang_order_date TEXT," +
								"day TEXT" +
								");");
						db.beginTransaction();


						for (int i = 0; i < leng; i++) {


							// Orders 1 to 19 are looked up, and an order is used only when its
							// _date key exists.
							for (int j = 1; j < 20; j++) {


								if (jsonArray.getJSONObject(i).has("sugang_order_" + Integer.toString(j) + "_date")) {


									String startdate = jsonArray.getJSONObject(i).getString("sugang_starttime");
									String enddate = jsonArray.getJSONObject(i).getString("sugang_endtime");
									String room = jsonArray.getJSONObject(i).getString("class_room");
									String weekinfonum = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j));
									String orderdate = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_date");
									String modifydate = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_date");
									String modifystart = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_stime");
									String modifyend = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_etime");
									String modifyroom = jsonArray.getJSONObject(i).getString("sugang_order_" + Integer.toString(j) + "_modify_room");


									// A date of "00000000" or a start of "0000" falls back to the
									// order date or the course start; a modified end other than
									// "0000" replaces the end, and a room other than the text
									// "null" replaces the room.
									if (modifydate.equals("00000000"))
										modifydate = orderdate;
									if (modifystart.equals("0000"))
										modifystart = startdate;
									if (!modifyend.equals("0000"))
										enddate = modifyend;
									if (modifyroom != null && !modifyroom.equals("null"))
										room = modifyroom;


									// Orders without a usable date are skipped.
									if (modifydate.equals("0000") || modifydate.equals("null")) {
										//date 가 안들어오면 삽입할수 없다.
									}
									else {


										String sql = "insert into newtimetable3(sugang_code,sugang_name,professor_id,professor_name,class_room,sugang_week_info_num,sugang_string_time,sugang_starttime,sugang_endtime,sugang_order_date,day ) "
												+ "values(?,?,?,?,?,?,?,?,?,?,?);";


										// The day column holds the course's index in the reply,
										// not a weekday.
										db.execSQL(sql, new Object[]{
												jsonArray.getJSONObject(i).getString("sugang_code"),
												jsonArray.getJSONObject(i).getString("sugang_name"),
												jsonArray.getJSONObject(i).getString("professor_id"),
												jsonArray.getJSONObject(i).getString("professor_name"),
												room,
												weekinfonum,
												jsonArray.getJSONObject(i).getString("sugang_string_time"),
												modifystart,
												enddate,
												modifydate,
												Integer.toString(i)});
										Log.e("sql",sql);

									}
								}


							}


						}

						db.setTransactionSuccessful();
						db.endTransaction();
						db.close();


						// After the timetable, the daily attendance summary may be fetched.
						getstudenttime2();


					}


				} catch (JSONException e) {


				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});
	}

	/**
	 * Rebuilds stu_orders from roll_book_subject_stu: each sdcode+detail group becomes one card,
	 * type "1" for a single session and type "2" for a block of sessions.
	 */
	public void listshow_stu() {


		stu_orders = new ArrayList<STUFeed>(1);
		stu_orders.clear();

		Log.e("mmm","1");
		//1=일요일, 2=월요일, ... , 7=토요일
		int nowweek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;


		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

		Cursor cursor = db.rawQuery("select sdcode,detail,count(*) from roll_book_subject_stu where sgubun='rollbook' group by sdcode,detail  order by sweek,sstarttime", null);

		cursor.moveToFirst();

		Log.e("mmm","2");
		String scode = "";

		int nowweekcount = -1;


		int count = cursor.getCount();

		for (int i = 0; i < count; i++) {


			Cursor cursor2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,policy,detail from roll_book_subject_stu where sgubun='rollbook' and sdcode=? and detail=? order by sweek,sstarttime", new String[]{cursor.getString(0), cursor.getString(1)});
			cursor2.moveToFirst();


			Log.e("menu", cursor2.getString(0));

			ArrayList<String> sno = new ArrayList<String>();


			if (cursor2.getCount() == 1) {




				String sdcode = cursor2.getString(6);


				String[] sdc = sdcode.split("-");


				Log.e("sdcode", sdcode);

				// sweek here is today's weekday index from getstudenttime, so sweekr is filled for
				// 1 to 6 and stays empty for 0.
				String sweek = cursor2.getString(2);
				String sstarttime = cursor2.getString(3).substring(0, 2) + ":" + cursor2.getString(3).substring(2, 4);
				String sendtime = cursor2.getString(4).substring(0, 2) + ":" + cursor2.getString(4).substring(2, 4);
				String sclass = cursor2.getString(5);


				//오늘날짜와 강의날짜가 같고 이전에 있었던 날짜의 데이터가 아닌경우.
				if (Integer.parseInt(sweek) == nowweek && nowweekcount == -1)
					nowweekcount = i;


				String sweekr = "";

				if (sweek.equals("1")) {
					sweekr = getText(R.string.sub3_string1).toString();
				}


				if (sweek.equals("2")) {
					sweekr = getText(R.string.sub3_string2).toString();
				}
				if (sweek.equals("3")) {
					sweekr = getText(R.string.sub3_string3).toString();
				}
				if (sweek.equals("4")) {
					sweekr = getText(R.string.sub3_string4).toString();
				}
				if (sweek.equals("5")) {
					sweekr = getText(R.string.sub3_string5).toString();
				}
				if (sweek.equals("6")) {
					sweekr = getText(R.string.sub3_string6).toString();
				}
				if (sweek.equals("7")) {
					sweekr = getText(R.string.sub3_string7).toString();
				}


				sclasslist = new String[1];
				String[] nowscode = new String[1];
				String[] nowstime = new String[1];

				sno.add(cursor2.getString(7));


				// Entries are "scode-sno", one per session.
				sclasslist[0] = cursor2.getString(0) + "-" + cursor2.getString(7);

				nowscode[0] = cursor2.getString(0);

				nowstime[0] = sstarttime + " ~ " + sendtime;


				int j = 0;


				if (!scode.equals(cursor2.getString(0))) {
					scode = cursor2.getString(0);
				}


				String title = cursor2.getString(0) + "-" + cursor2.getString(7);
				String subtitle = cursor2.getString(1);
				// The last sdcode segment is the order number: sdcode "A-B-3-2" with 0900 to 0950
				// gives "2주차 (09:00 ~ 09:50)".
				String subsubtitle = sdc[sdc.length - 1] + "주차 (" + sstarttime + " ~ " + sendtime + ")";
				String date = sclass;

				String type = "1";

				int id = j;
				String[] cellcode = sclasslist;
				String weekinfonum = sweek;
				// The raw HHmm start and end become st and et, which the check-in button compares
				// against its window.
				String real_start_time = cursor2.getString(3);
				String real_end_time = cursor2.getString(4);
				// policy and detail come from the group's first row.
				String sugang_order_modify = cursor2.getString(8);
				String sugang_order_modify_date = cursor2.getString(9);

				STUFeed feedItem = new STUFeed(title, subtitle, sweekr, subsubtitle, date, type, cellcode, id, weekinfonum, nowscode, nowstime, sugang_order_modify, sugang_order_modify_date, real_start_time, real_end_time, sno);
				stu_orders.add(feedItem);


			} else {


				String sdcode = cursor2.getString(6);

				String[] sdc = sdcode.split("-");


				String firstscode = cursor2.getString(0);

				String sname = cursor2.getString(1);
				String sweek = cursor2.getString(2);
				String sstarttime = cursor2.getString(3).substring(0, 2) + ":" + cursor2.getString(3).substring(2, 4);
				String sendtime = cursor2.getString(4).substring(0, 2) + ":" + cursor2.getString(4).substring(2, 4);
				String sclass = cursor2.getString(5);


				//오늘날짜와 강의날짜가 같고 이전에 있었던 날짜의 데이터가 아닌경우.
				if (Integer.parseInt(sweek) == nowweek && nowweekcount == -1)
					nowweekcount = i;


				String sweekr = "";

				if (sweek.equals("1")) {
					sweekr = getText(R.string.sub3_string1).toString();
				}


				if (sweek.equals("2")) {
					sweekr = getText(R.string.sub3_string2).toString();
				}
				if (sweek.equals("3")) {
					sweekr = getText(R.string.sub3_string3).toString();
				}
				if (sweek.equals("4")) {
					sweekr = getText(R.string.sub3_string4).toString();
				}
				if (sweek.equals("5")) {
					sweekr = getText(R.string.sub3_string5).toString();
				}
				if (sweek.equals("6")) {
					sweekr = getText(R.string.sub3_string6).toString();
				}
				if (sweek.equals("7")) {
					sweekr = getText(R.string.sub3_string7).toString();
				}

				sclasslist = new String[cursor2.getCount()];
				String[] nowscode = new String[cursor2.getCount()];

				String[] nowstime = new String[cursor2.getCount()];
				String sno2 = cursor2.getString(7);
				String sugang_order_modify= cursor2.getString(8);
				String sugang_order_modify_date = cursor2.getString(9);
				String real_start_time=cursor2.getString(3);
				String real_end_time=cursor2.getString(4);

			// Each row adds its sno and its own "start ~ end" slot; after the loop sendtime and
			// real_end_time belong to the last row.
			for (int j = 0; j < cursor2.getCount(); j++) {

				sno.add(cursor2.getString(7));


				sendtime = cursor2.getString(4).substring(0, 2) + ":" + cursor2.getString(4).substring(2, 4);
				String rowstarttime = cursor2.getString(3).substring(0, 2) + ":" + cursor2.getString(3).substring(2, 4);

				sclasslist[j] = cursor2.getString(0) + "-" + cursor2.getString(7);

				nowscode[j] = cursor2.getString(0);


				nowstime[j] = rowstarttime + " ~ " + sendtime;

				real_end_time=cursor2.getString(4);

				cursor2.moveToNext();

			}
				int j = 0;


				if (!scode.equals(firstscode)) {
					scode = firstscode;
				}


				String title = firstscode + "-" + sno2;
				String subtitle = sname;

				// 첫 수업의 시작 시각과 마지막 수업의 종료 시각
				String subsubtitle = sdc[sdc.length - 1] + "주차 (" + sstarttime + " ~ " + sendtime + ")";

				String date = sclass;

				String type = "2";

				int id = j;
				String[] cellcode = sclasslist;
				String weekinfonum = sweek;

				STUFeed feedItem = new STUFeed(title, subtitle, sweekr, subsubtitle, date, type, cellcode, id, weekinfonum, nowscode, nowstime,sugang_order_modify,sugang_order_modify_date,real_start_time,real_end_time,sno);
				stu_orders.add(feedItem);
			}
			cursor2.close();


			cursor.moveToNext();


		}
		cursor.close();
		db.close();


	}

	/**
	 * Builds the cards for studentgubun 2 in two passes: roll_book_subject2 first gets one row per
	 * session of today in m_time for each course, then each sdcode group becomes a card in
	 * pro_orders. m_time must already be set, as getclasstime2 does before calling this.
	 */
	public void listshow_pro() {

		java.text.SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd",Locale.KOREA);
		long ymds = System.currentTimeMillis();
		String ymd = simpledateformat.format(new Date(ymds));

		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("drop table if exists roll_book_subject2");
		db.execSQL("create table if not exists roll_book_subject2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT);");
		Cursor rolldsub = db.rawQuery("select sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode from roll_book_subject where sgubun='rollbook' order by sweek,sstarttime",null);
		rolldsub.moveToFirst();
		for (int r = 0; r < rolldsub.getCount(); r++) {

			for (int j = 0; j < m_time.size(); j++) {

				EditTimeClass m = m_time.get(j);
				// Only sessions dated today whose course code matches the course row are copied.
				if (m.getrdate().equals(ymd) && m.getsugang_code().equals(rolldsub.getString(1))) {

					String sey = m.getsugang_order();
					
					String rst = m.getrstime();
					String ret = m.getretime();
					String[] wad = m.getweek_attend_detail().split(",");
					// sdcode becomes the course sdcode, order and detail field 11: "X", "3" and
					// "1" give "X-3-1". A detail with fewer than twelve fields leaves the last
					// part empty.
					String wadd = wad.length>=12? wad[11] : "";

					String asql = "insert into roll_book_subject2 (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
					Object[] avals = new Object[] {
									String.valueOf(m.getsugang_week_info_num()),
									String.valueOf(rolldsub.getString(1)),
									String.valueOf(rolldsub.getString(2)),
									String.valueOf(rolldsub.getString(3)),
									String.valueOf(rolldsub.getString(4)),
									String.valueOf(rolldsub.getString(5)),
									String.valueOf(rolldsub.getString(6)),
									String.valueOf(rst),
									String.valueOf(ret),
									String.valueOf(rolldsub.getString(9)),
									String.valueOf(rolldsub.getString(10)),
									String.valueOf(rolldsub.getString(11)),
									String.valueOf(rolldsub.getString(12)),
									rolldsub.getString(13) + "-" + sey + "-" + wadd };

					db.execSQL(asql, avals);
					Log.e("sql",asql);
				}
			}
			rolldsub.moveToNext();
		}
		rolldsub.close();
		db.close();

		pro_orders = new ArrayList<STUFeed>(1);
		pro_orders.clear();

		int cyrs = -1;
		int cWeekay=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;

		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		Cursor rolldsub3 = db.rawQuery("select sdcode,count(*) from roll_book_subject2 where sgubun='rollbook' group by sdcode  order by sweek,sstarttime",null);
		rolldsub3.moveToFirst();
		String esdc = "";
		for (int r = 0; r < rolldsub3.getCount(); r++) {

			Cursor rolldsub2 = db.rawQuery("select scode,sname,sweek ,sstarttime,sendtime,sclass,sdcode,sno,sclassroom from roll_book_subject2 where sgubun='rollbook' and sdcode=? order by sweek,sstarttime",new String[] { rolldsub3.getString(0) });
			rolldsub2.moveToFirst();
			ArrayList<String> rnolist=new ArrayList<String>();
			if (rolldsub2.getCount() == 1) {

				// esdcd[length-2] is the order part of that sdcode, so "X-3-1" shows "3주차".
				String [] esdcd=rolldsub2.getString(6).split("-");
				String sout_sweek=rolldsub2.getString(2);
				String sout_stime=rolldsub2.getString(3).substring(0,2)+":"+rolldsub2.getString(3).substring(2, 4);
				String sout_etime=rolldsub2.getString(4).substring(0,2)+":"+rolldsub2.getString(4).substring(2, 4);
				cyrs = (Integer.parseInt(sout_sweek) == cWeekay) && (cyrs == -1) ? r : cyrs;
				String sout_day=sout_sweek.equals("1")? getText(R.string.sub3_string1).toString() : "";
				sout_day=sout_sweek.equals("2")? getText(R.string.sub3_string2).toString() : sout_day;
				sout_day=sout_sweek.equals("3")? getText(R.string.sub3_string3).toString() : sout_day;
				sout_day=sout_sweek.equals("4")? getText(R.string.sub3_string4).toString() : sout_day;
				sout_day=sout_sweek.equals("5")? getText(R.string.sub3_string5).toString() : sout_day;
				sout_day=sout_sweek.equals("6")? getText(R.string.sub3_string6).toString() : sout_day;
				sout_day=sout_sweek.equals("7")? getText(R.string.sub3_string7).toString() : sout_day;
				sclasslist = new String[1];
				String [] tlist = new String[1];
				
				rnolist.add(rolldsub2.getString(7));
				// Policy and detail come from classtime2 for the first session's week info number
				// and stay empty when it has no row.
				Cursor rolldsub4 = db.rawQuery("select week_attend_policy,week_attend_detail from classtime2 where sugang_week_info_num=?",new String[] { rolldsub2.getString(7) });
				rolldsub4.moveToFirst();
				String policy="";
				String detail="";
				
				if (rolldsub4.getCount()>0){
					
					policy=rolldsub4.getString(0);
					detail=rolldsub4.getString(1);
					
				}
				rolldsub4.close();

				sclasslist[0] = rolldsub2.getString(0);
				tlist[0] = sout_stime+" ~ "+sout_etime;

				if (!esdc.equals(rolldsub2.getString(0))) {

					esdc = rolldsub2.getString(0);
				}

				// For these cards the sclass field holds the room, which the card shows as the
				// classroom.
				STUFeed s = new STUFeed(rolldsub2.getString(0) + "-"+ rolldsub2.getString(7) , rolldsub2.getString(1),
												sout_day, esdcd[esdcd.length-2] + "주차 ("+ sout_stime + " ~ " + sout_etime + ")",
												rolldsub2.getString(8), "1",
												sclasslist, 0,sout_sweek,
												sclasslist, tlist,policy,detail,rolldsub2.getString(3),rolldsub2.getString(4),rnolist);
				pro_orders.add(s);
				Log.e("p15", rolldsub2.getString(0) + "-" + rolldsub2.getString(7) + ","
						+ rolldsub2.getString(1) +","+sout_day+","+ esdcd[esdcd.length-2] + "주차 ("
						+ sout_stime + " ~ " + sout_etime + ")," + rolldsub2.getString(5) + ",1,"
						+ sclasslist + ",0,"+sout_sweek+","
						+ sclasslist + "," + tlist + ","+ rolldsub2.getString(3)+ "," + rolldsub2.getString(4)+ ","+policy+ ","+ detail  );

			} else {

				String [] esdcd=rolldsub2.getString(6).split("-");
				String sout_code=rolldsub2.getString(0);
				String sout_name=rolldsub2.getString(1);
				String sout_sweek=rolldsub2.getString(2);
				String sout_stime=rolldsub2.getString(3).substring(0,2)+":"+rolldsub2.getString(3).substring(2, 4);
				String sout_etime=rolldsub2.getString(4).substring(0,2)+":"+rolldsub2.getString(4).substring(2, 4);
				String sout_room=rolldsub2.getString(8);
				String sno=rolldsub2.getString(7);
				cyrs = (Integer.parseInt(sout_sweek) == cWeekay) && (cyrs == -1) ? r : cyrs;
				String sout_day=sout_sweek.equals("1")? getText(R.string.sub3_string1).toString() : "";
				sout_day=sout_sweek.equals("2")? getText(R.string.sub3_string2).toString() : sout_day;
				sout_day=sout_sweek.equals("3")? getText(R.string.sub3_string3).toString() : sout_day;
				sout_day=sout_sweek.equals("4")? getText(R.string.sub3_string4).toString() : sout_day;
				sout_day=sout_sweek.equals("5")? getText(R.string.sub3_string5).toString() : sout_day;
				sout_day=sout_sweek.equals("6")? getText(R.string.sub3_string6).toString() : sout_day;
				sout_day=sout_sweek.equals("7")? getText(R.string.sub3_string7).toString() : sout_day;
				sclasslist = new String[rolldsub2.getCount()];
				String [] tlist = new String[rolldsub2.getCount()];
				String policy="";
				String detail="";
				String real_start_time=rolldsub2.getString(3);
				String real_end_time=rolldsub2.getString(4);
				Log.e("swin", rolldsub2.getString(7));
				Cursor rolldsub4 = db.rawQuery("select week_attend_policy,week_attend_detail from classtime2 where sugang_week_info_num=?",new String[] { rolldsub2.getString(7) });
				rolldsub4.moveToFirst();
				
				if (rolldsub4.getCount()>0){
					
					policy=rolldsub4.getString(0);
					detail=rolldsub4.getString(1);
					
				}
				rolldsub4.close();
				// the start time shown stays the first row's, the end time becomes the last row's
				for (int r1 = 0; r1 < rolldsub2.getCount(); r1++) {

					rnolist.add(rolldsub2.getString(7));
					real_end_time=rolldsub2.getString(4);
					sout_etime=rolldsub2.getString(4).substring(0,2)+":"+rolldsub2.getString(4).substring(2, 4);
					String sout_st=rolldsub2.getString(3).substring(0,2)+":"+rolldsub2.getString(3).substring(2, 4);
					sout_etime=rolldsub2.getString(4).substring(0,2)+":"+rolldsub2.getString(4).substring(2, 4);
					sclasslist[r1] = rolldsub2.getString(0);
					tlist[r1] = sout_st+" ~ "+sout_etime;
					rolldsub2.moveToNext();
				}

				if (!esdc.equals(sout_code)) {
					esdc = sout_code;
				}

				STUFeed s = new STUFeed(sout_code + "-" + sno + "", sout_name,sout_day,
												esdcd[esdcd.length-2]+ "주차 ("+ sout_stime + " ~ " + sout_etime + ")",
												sout_room
												, "2", sclasslist, 0,sout_sweek, sclasslist,tlist,policy,detail,real_start_time,real_end_time,rnolist);

				pro_orders.add(s);
				
				Log.e("p16", sout_code + "-" + sno + "," + sout_name + ","
						+ sout_day + ","
						+ esdcd[esdcd.length-2] + "주차 (" + sout_stime + " ~ "
						+ sout_etime + ")," + sout_room + ",2," + sclasslist
						+ ",0," + sout_sweek + "," + sclasslist + ","
						+ tlist + "," + policy + ","
						+ detail + "," + real_start_time + ","
						+ real_end_time + "," + policy + "," + detail);

			}

		rolldsub2.close();
		rolldsub3.moveToNext();
		}
		
		rolldsub3.close();
		db.close();

		// The card loop gets an immediate tick only when at least one card exists.
		if (pro_orders.size()>0){
			beconechk.sendEmptyMessage(0);
		}
		

	}

	/**
	 * Does nothing when psokchk is "1". Otherwise it posts the encrypted user id and rno, then
	 * updates sub1btn and sub2btn from the returned attendance kind. The policy only matters when the
	 * kind is "NONE".
	 */
	public void getchchk(final String rno,final String policy) {

		if (psokchk.equals("1")) {

		} else {
			Context con = getApplicationContext();
			String url = MainURL(con, "")
					+ "nos/absentstudentcheck";

			RequestParams params = new RequestParams();
			JSONObject jso = new JSONObject();
			
			try {

				// The server finds the session by drno and the user by duser_id.
				jso.put("duser_id", xidid);
				jso.put("drno", rno);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			String skey = "";
			try {

				// If encryption throws, skey stays empty and the request is still sent with an
				// empty key.
				skey = shinc.sencrypt(jso.toString());

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			params.put("key", skey);
			AsyncHttpClient client = new AsyncHttpClient();
			Log.e("보낸값", jso.toString());

			client.setCookieStore(myCookieStoremain);
			client.setTimeout(25000);
			client.post(url, params, new AsyncHttpResponseHandler() {

				public void onSuccess(int statuscode, Header[] headers,byte[] responseBody) {

					String material_result = "";

					if (responseBody != null) {
						try {
							material_result = new String(responseBody);
							material_result = shinc.sdecrypt(material_result);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							material_result = "";
						}

					}

					if (material_result.equals("")) {

						toastshow("12 - "+ getText(R.string.all_message1).toString());

					}

					Log.e("받은값", material_result);

					try {

						JSONObject root = new JSONObject(material_result);
						JSONObject obdn = root.getJSONObject("xidedu");

						String xmsg = obdn.getString("xmsg");

						// "NoLogin" redirects at most once per 10 seconds.
						if (xmsg.equals("NoLogin")) {
							
							long sincelogout=System.currentTimeMillis()-logouttime;
							
							if (sincelogout>10000){
								
								Log.e("333", "login");
								logouttime=System.currentTimeMillis();
								Intent i = new Intent(getApplicationContext(),
										loginActivity.class);
								i.putExtra("mode", "prelogin");
								startActivity(i);
							
							}
							

						}

						if (xmsg.equals("Ok")) {


								obdn = root.getJSONObject("rollbooksang");
								String sat=obdn.getString("sugang_attend_kind");
								Log.e("조회",sat);
								long dtl=System.currentTimeMillis();
								Date d=new Date(dtl);
								SimpleDateFormat sdfd = new SimpleDateFormat("HH시 mm분",Locale.KOREA);
								String tset = sdfd.format(d);
								// The status line names the local time of this reply in the "HH시
								// mm분" pattern.
								subtext5.setText("출석현황은 "+tset+" 기준입니다.");
								if (sat.equals("NONE")){
									
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.mainmibtn ));
									sub1btn.setEnabled(true);
									// With "NONE", a policy of "1" or "11" hides sub1btn even though
									// it stays enabled.
									if (policy.equals("1")||policy.equals("11")){
										sub1btn.setVisibility(View.GONE);
									} else {
										sub1btn.setVisibility(View.VISIBLE);
									}
									
									
								} else if (sat.equals("2")||sat.equals("12")||sat.equals("22")){
									// Kind groups map to button images: "2", "12", "22"; "3",
									// "13", "23"; "4", "14", "24"; "0", "1", "11", "21". The first
									// three groups disable and hide check-in, the last enables and
									// shows it, and any other kind leaves the buttons as they
									// were.
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.maincsbtn ));
									sub1btn.setEnabled(false);
									sub1btn.setVisibility(View.GONE);
								} else if (sat.equals("3")||sat.equals("13")||sat.equals("23")){
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.mainggbtn ));
									sub1btn.setEnabled(false);
									sub1btn.setVisibility(View.GONE);
								} else if (sat.equals("4")||sat.equals("14")||sat.equals("24")){
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.mainjtbtn ));
									sub1btn.setEnabled(false);
									sub1btn.setVisibility(View.GONE);
								} else if (sat.equals("0")||sat.equals("1")||sat.equals("11")||sat.equals("21")){
									sub2btn.setBackgroundDrawable(getResources().getDrawable( R.drawable.maingsbtn ));
									sub1btn.setEnabled(true);
									sub1btn.setVisibility(View.VISIBLE);
									

								} 
								

						}
					

					} catch (JSONException e) {
						Log.e("shin", e.getMessage());

					}

				}

				public void onFailure(int statoscode, Header[] headers,byte[] responseBody, Throwable e) {

					toastshow("11 - " + getText(R.string.all_message1).toString());
					// On a network failure the screen is finished as well as showing the message.
					Xidstory_main.this.finish();

				}
			});
		}

	}

    /**
     * Looks for a pending quiz in a studentgubun 1 class in progress. A group is active when one
     * of its rows starts by now+5 and ends at or after now−5 minutes. Only the first active group
     * with a pending quiz is used; gubun 1 opens screens directly, and any other gubun asks in a
     * dialog.
     */
    public void smartquiz(final int gubun){
    	Calendar cal = Calendar.getInstance();
    	int dayNum = cal.get(Calendar.DAY_OF_WEEK);
    	
    	
    	long mNow=System.currentTimeMillis()-300000;
		Date mDate=new Date(mNow);
		SimpleDateFormat mFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		SimpleDateFormat mFormat3 = new SimpleDateFormat("HHmm", Locale.KOREA);

		String now2=mFormat3.format(mDate);
		long mNow3=System.currentTimeMillis()+300000;
		Date mDate3=new Date(mNow3);
		String now3=mFormat3.format(mDate3);
		
    	if(studentgubun==1){
    		
    		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
    		db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
			db.execSQL("create table if not exists xidsmartquiz(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rcode TEXT,rcheck TEXT);");
			
			int check = 0;
			
    		Cursor results = db.rawQuery("select sdcode from roll_book_subject_stu group by sdcode", null);
    		results.moveToFirst();
			int rscount = results.getCount();
			for(int j = 0; j <rscount; j++){
				String sdcode = results.getString(0);
				
				// sdcode without its last two '-' separated parts
				String[] arrSdcode = sdcode.split("-");
				// sdcode "A-B-3-2" becomes "A-B", so the LIKE query below matches every sdcode
				// that starts with that course prefix.
				if(arrSdcode.length >0){
					sdcode = arrSdcode[0];
					for(int k=1; k < arrSdcode.length-2; k++){
						sdcode = sdcode+"-"+arrSdcode[k];
					}
				}
				
				Cursor result = db.rawQuery("select * from roll_book_subject_stu where  sdcode like ?  order by sstarttime", new String[]{sdcode+"%"});
				result.moveToFirst();
				int count = result.getCount();
				
				Log.e("sdcode", results.getString(0));
				Log.e("sdcode", results.getString(0));
				Log.e("rrr", Integer.toString(count));
				
				int active = 0;
				for(int i=0; i<count;i++){
					result.getString(1);
					
					if(Integer.parseInt(now3)>=Integer.parseInt(result.getString(8)) && 			
							Integer.parseInt(now2)<=Integer.parseInt(result.getString(9))){
						active = 1;
					}
					result.moveToNext();
				}
				
				if(active == 1){
					// Once any group has produced a quiz or opened the quiz entry screen, check
					// stays 1 and later groups skip the lookup.
					if(check == 0){
						result.moveToFirst();
						String rcodestr = "";
						int check2 = 0;
						for(int i=0; i<count;i++){
							String rno = result.getString(1);
							
							Cursor result2 = db.rawQuery("select * from xidsmartquiz where  rno=?", new String[]{String.valueOf(rno)});
							result2.moveToFirst();
							
							if(result2.getCount() == 0){
								// Detail field 12 longer than two characters is stored as a new
								// quiz code when the session has none yet.
								String[] detail = result.getString(16).split(",");
								
								if(detail.length >= 13 && detail[12].length() > 2){
									String rcode = detail[12];
									db.execSQL("insert into xidsmartquiz(rno,rcode,rcheck) values(?,?,'0');", new Object[]{String.valueOf(rno), rcode});
									
								}
							}	
							result2.close();
							
							Cursor result3 = db.rawQuery("select * from xidsmartquiz where  rno=? and rcheck='0'", new String[]{String.valueOf(rno)});
							Log.e("rrr", "select * from xidsmartquiz where  rno='"+rno+"' and rcheck='0'");
							result3.moveToFirst();
							Log.e("rrrc",Integer.toString(result3.getCount()));
							// rcodestr becomes "rno-rcode" of the last unchecked quiz among the
							// group's sessions.
							if(result3.getCount() > 0){
								rcodestr = result3.getString(1)+
								"-"+result3.getString(2);
								check2 = 1;
								check = 1;
								
							}
							result3.close();
							
							result.moveToNext();
						}
						
						if(check2 > 0){
							if(gubun == 1){
								Intent intent = new Intent(getApplicationContext(), SmartQuizPush.class);
								intent.putExtra("rno", rcodestr);
								startActivity(intent);
							}else{
								
								final String quizrno = rcodestr;
								AlertDialog.Builder alertDlg = new AlertDialog.Builder( this );  
								alertDlg.setTitle("퀴즈");
								alertDlg.setMessage(
										"새로운 퀴즈가 있습니다. "+
										"지금 확인하시겠습니까?");
								alertDlg.setIcon(R.drawable.icon);
								// '확인' 버튼이 클릭되면 
								alertDlg.setPositiveButton( 
										"확인", 
										new DialogInterface.OnClickListener() { 
											public void onClick( DialogInterface dialog, int whichButton ) { 		
												Intent intent = new Intent(getApplicationContext(), SmartQuizPush.class);
												intent.putExtra("rno", quizrno);
												startActivity(intent);
											} 
										} 
										); 
								// '취소' 버튼이 클릭되면 
								alertDlg.setNegativeButton( 
										"취소", 
										new DialogInterface.OnClickListener() { 
											public void onClick( DialogInterface dialog, int whichButton ) { 
											} 
										} ); 
								alertDlg.show();
							}
						}else{
						
							// gubun 1 with an active class but no pending quiz opens the quiz
							// entry screen and stops later groups.
							if(gubun == 1){
								Intent intent = new Intent(getApplicationContext(), SmartQuizGet.class);
								startActivity(intent);
								check = 1;
							}
						}
						
					}
				}
				
				result.close();	
				results.moveToNext();
			}
			results.close();	
    		db.close();
			// With gubun 1 and no screen opened above, as when no class is in session, the quiz
			// entry screen opens once.
			if(gubun == 1 && check == 0){
				Intent intent = new Intent(getApplicationContext(), SmartQuizGet.class);
				startActivity(intent);
			}
    	}
    	
    }

		/**
		 * Returns the two bytes that startAdvertising puts as service data under THERM_SERVICE:
		 * the low eight bits of sum1, then zero.
		 */
		private byte[] buildTempPacket() { 
			
			byte[] b = new byte[2];
					
			int sum1 = 9999999;
			b[0] = (byte)sum1;
			b[1] = 0x00;
						
			return b;
		}
	

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		
		/**
		 * Returning false lets touch events continue to the views' own handlers.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		
	/**
	 * One card of the class list; listshow_stu and listshow_pro fill it, and the check-in button
	 * and the card loop read it. st and et hold raw HHmm, stime the formatted subtitle, classids
	 * and clist the session codes, tlist the "start ~ end" slots, and rnolist the session numbers.
	 */
	class STUFeed {
		private String classid;
		private String classname;
		private String wday;
		private String stime;
		private String sclass;
		private String gubun;
		private String[] classids;
		/**
		 * Both list builders pass 0.
		 */
		private int count;
		/**
		 * Holds the sweek value of the card's first row.
		 */
		private String windex;
		private String[] clist;
		private String[] tlist;
		private String policy;
		private String detail;
		private String st;
		private String et;
		private ArrayList<String> rnolist;

		/**
		 * Arguments are stored as given; the arrays and the list are kept by reference, not
		 * copied.
		 */
		public STUFeed(String classid, String classname, String wday, String stime, String sclass, String gubun, String[] classids,int count, String windex, String[] clist,
				String[] tlist, String policy, String detail, String st, String et,ArrayList<String> rnolist) {
			this.classid = classid;
			this.classname = classname;
			this.wday = wday;
			this.stime = stime;
			this.sclass = sclass;
			this.gubun = gubun;
			this.classids = classids;
			this.count = count;
			this.windex = windex;
			this.clist = clist;
			this.tlist = tlist;
			this.policy = policy;
			this.detail = detail;
			this.st = st;
			this.et = et;
			this.rnolist = rnolist;
		}
		
		public String getclassid() { return this.classid; }
		public String getclassname() { return this.classname; }
		public String getwday() { return this.wday; }
		public String getstime() { return this.stime; }
		public String getsclass() { return this.sclass; }
		public String getgubun() { return this.gubun; }
		public String[] getclassids() { return this.classids; }
		public int getcount() { return this.count; }
		public String getwindex() { return this.windex; }
		public String[] getclist() { return this.clist; }
		public String[] gettlist() { return this.tlist; }
		public String getpolicy() { return this.policy; }
		public String getdetail() { return this.detail; }
		public String getst() { return this.st; }
		public String getet() { return this.et; }
		public ArrayList<String> getrnolist() { return this.rnolist; }

		public void setclassid(String classid) { this.classid = classid; }
		public void setclassname(String classname) { this.classname = classname; }
		public void setwday(String wday) { this.wday = wday; }
		public void setstime(String stime) { this.stime = stime; }
		public void setsclass(String sclass) { this.sclass = sclass; }
		public void setgubun(String gubun) { this.gubun = gubun; }
		public void setclassids(String[] classids) { this.classids = classids; }
		public void setcount(int count) { this.count = count; }
		public void setwindex(String windex) { this.windex = windex; }
		public void setclist(String[] clist) { this.clist = clist; }
		public void settlist(String[] tlist) { this.tlist = tlist; }
		public void setpolicy(String policy) { this.policy = policy; }
		public void setdetail(String detail) { this.detail = detail; }
		public void setst(String st) { this.st = st; }
		public void setet(String et) { this.et = et; }
	}

}
