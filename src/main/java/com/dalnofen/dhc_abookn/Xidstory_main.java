package com.dalnofen.dhc_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import com.loopj.android.http.PersistentCookieStore;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * Main screen. It listens to slide-menu clicks, touch events and sensor events, and keeps most of
 * the session state in static fields shared across the app.
 */
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener {

    // 이 부분은 필드입니다.
    static String message;  // 받아온 값을 담을 변수

    static ImageView manboimage;
    // 팝업메뉴 설정
    private PopupWindow mPopupWindow;
    private LinearLayout centermainline3;
    //백그라운드 핸들러
    Handler backgroundthandler;
    Handler beconechk;
    Handler bthandler;
    ProgressDialog dlgProgress;
    // 리스트 데이터
    static ArrayList<EditRuleClass> m_edit;
    static ArrayList<EditTimeClass> m_time;
    static ArrayList<STUFeed> pro_orders;
    static ArrayList<STUFeed> stu_orders;
    static ListView mylistview;

    static Advertise ad;
    public static ImageLoader imageLoader;

    public final static UUID smartcheckuuid = UUID.fromString("12345678-9012-3456-7890-123456789012");
    /**
     * A 16-bit service UUID expanded on the Bluetooth base UUID.
     */
    public static final ParcelUuid THERM_SERVICE = ParcelUuid.fromString("00001809-0000-1000-8000-00805f9b34fb");
    kisa shinc;

    static AlertDialog adialog;
    SQLiteDatabase db;
    static String logwrite ="0";
    static TextView manbotext;
    static String manbotoday="";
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

    static BadgeButton pmenu1btn, pmenu2btn, pmenu3btn, pmenu4btn, pmenu5btn, pmenu6btn, pmenu7btn, pmenu8btn,pmenu9btn;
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
    static public PersistentCookieStore myCookieStoremain; // 사용자 쿠키
    static public PersistentCookieStore tempCookieStoremain; // 사용자 쿠키
    static public PersistentCookieStore smartquizcookiestore; // 퀴즈 쿠키

    static int chksu,testservercon,chkPermission;
    static String sfrun;
    static String[] clist = null;
    static Boolean MASupport = false;
    static Boolean MAStarted = false;
    static String Bleswin = "";
    static int startcount = 0;
    static String studentdate = "", studentdate2 = "",studentdate3= "";
    static String backtime = "0";
    static String bendtime = "0";
    public static int optionmidify = 0;
    public static String sortkey = "0", PROJECT_ID = "YOUR_PROJECT_ID",  sitename = "DHC", mac_id = "";
    public static ArrayList<String> list = null;
    public static ArrayList<String> list1 = null;
    public static String pdid = "";
    public static int cardchk = 0;
    // 유저정보 설정
    public static String did = "", xidid = "", xidname = "", xidpass = "", xiddeptnm = "", mac_name = "", xidtelno = "", psokchk = "", xidshinname = "", ipyear = "",ipmonth = "",ipday= "";
    public static int studentgubun = 0,totclass=0;
    public static String[] classlist =null;
    public static String[] classrno =null;
    static String[] sclasslist =null;
    public static String mainmode = "newsfeed";
    static String chatfsize = "16";

    public static ArrayList<String> pblist = null;
    int btdiscoverchk = 0;
    public static String hyear = "", hsemester = "", sugang_semester = "";
    public static String mainparam = "";

    public static String mainurl = "";

    public static int edujabgubun = 0;

    public static String viewgubun = "text"; // 뷰 형식
    private BroadcastReceiver XidCallReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // pssu must hold an integer string, or parseInt throws inside the receiver.
            int iapush = Integer.parseInt(pssu);
            // The badge goes on a different button for each studentgubun value: 0 uses subbtn2, 2
            // uses pmenu7btn, and any other value uses subbtn4. A count of 0 clears and hides the
            // badge.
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
    static int pchk = 0, pchk1 = 0, pchk2 = 0, pchk3 = 0,pchk4 = 0,pchk5=0,pchk6=0,pchk7=0;
    static int groupmodi = 1;
    static long chtime;

    static int maincount = 0;

    public static long logouttime = 0;
    public static long timetabletime;
    static String onpup = "0";
    //블루투스
    static  String blestatus = "";
    static  String blerstatus = "";

    public static String durl="";
    public static String  dpam="";

    public static String aixidid = "aiuser@mail.example";
    public static String aixidpass = "YOUR_PASSWORD";
    public static String aitoken = "", ailoginkey = "";
    public static String loginKey="";
    public static String l_time ="";
    public static String pop_message="0";// 공지사항 메시지 정보

    public static String msugang_year="",msugang_semester="";
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Accumulates the devices found during one discovery, in the form "address;name;rssi#".
     */
    static String serchmac = "";
    static String autooff="2";
    static String autosugang="0";

    /**
     * Starting level for the strongest RSSI seen during discovery.
     */
    public short brssi = -100;

    static String autotime="2";

    static Toast t = null;
    // 스텝카운터 정보
    private  SensorManager sensorManager; // 걸음수에 필요한 메니저
    private Sensor stepCountSensor;
    SensorManager manager;
    Sensor sensor;
    static String organization_name="";
    static String organization_code="";
    static String org_gubun="";
    static String org_status="";
    static String org_grade="";
    static String org_class="";
    /**
     * Notification count as a string. XidCallReceiver parses it into a badge number.
     */
    static String pssu="0"; // 알림 메시지 정보

    static int offline_login=0;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only studentgubun 1 handles scan broadcasts. Other values ignore them.
            if (studentgubun == 1) {
                // From API 31, reading device details needs BLUETOOTH_CONNECT. Without it the
                // broadcast is dropped.
                if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(Xidstory_main.this.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // 기기(BluetoothDevice) 검색됨
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) {
                        return;
                    }
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    // brssi only ever rises, so it holds the strongest reading seen. Nothing here
                    // resets it. A missing RSSI extra reads as Short.MIN_VALUE.
                    if (rssi > brssi) {
                        brssi = rssi;
                    }

                    if (Build.VERSION.SDK_INT >= 31 && ActivityCompat.checkSelfPermission(Xidstory_main.this.getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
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
                        // Entries are "address;name;rssi#". The check ignores rssi, so a device
                        // found again in the same scan keeps its first reading.
                        if (serchmac.indexOf(device.getAddress() + ";" + tname2) == -1) {
                            serchmac += device.getAddress() + ";" + tname2 + ";" + Integer.toString(rssi) + "#";
                        }
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    Log.e("푸시", "발송준비");
                    //장비찾기종료
                    long now = System.currentTimeMillis(); // 현재시간
                    // java.sql.Date keeps the full millisecond value, so the HHmm format below
                    // still gives the real time of day.
                    Date date = new Date(now);

                    //포맷팅을 위한 서식설정
                    SimpleDateFormat sdfCurrentDate = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                    SimpleDateFormat sdfCurrentTime = new SimpleDateFormat("HHmm", Locale.KOREA);

                    //현재시간을 날짜와 시간 형식으로 각각 포맷팅
                    String strCurrentdate = sdfCurrentDate.format(date);//날짜 형식 yyyyMMdd
                    String strCurrentTime = sdfCurrentTime.format(date);//시간 형식 HHmm

                    // Quote characters are removed from the buffer before it is stored and pushed.
                    serchmac = serchmac.replaceAll("\"", "");
                    serchmac = serchmac.replaceAll("'", "");
                    // The table is created on demand, so this insert works on a fresh install.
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
                    String strCurrentftime = sdfCurrentTime2.format(tilldate);//5분 뒤 시간 HHmm
                    strCurrentTime = sdfCurrentTime2.format(date);//시간 형식 HHmm
                    //푸시할 시간찾기
                    String pro_devicegubun = "";
                    String pro_deviceid = "";
                    String psun = "";
                    SQLiteDatabase db2 = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
                    Cursor cursor = db2.rawQuery("select sstarttime,sendtime,policy,pro_devicegubun,pro_deviceid,sno,sdcode from roll_book_subject_stu where policy='0' or policy='1' or policy='11'", null);
                    cursor.moveToFirst();
                    int cnt = cursor.getCount();
                    // Every matching row overwrites the push target, so the last matching row in
                    // cursor order wins. With no rows, cnt is 0 and the loop does not run.
                    for (int i = 0; i < cnt; i++) {
                        // The class is picked when it starts no later than five minutes from now
                        // and has not ended yet. Times are HHmm strings compared as numbers: at
                        // 08:57 the limit is "0902", or 902, so a class stored as 0900 to 1030
                        // matches because 900 <= 902 and 1030 >= 857. Both stored times must be
                        // all digits, or parseLong throws.
                        if (Long.parseLong(cursor.getString(0)) <= Long.parseLong(strCurrentftime) && Long.parseLong(cursor.getString(1)) >= Long.parseLong(strCurrentTime)) {
                            pro_devicegubun = cursor.getString(3);
                            pro_deviceid = cursor.getString(4);
                            // psun is the sno of the earliest-starting row that shares the matched
                            // row's sdcode, not the sno of the matched row itself.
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
                    // A push is sent only when a matching class has both a device type and a
                    // device id. Otherwise the scan result is still stored locally and then
                    // dropped.
                    if (!pro_devicegubun.equals("") && !pro_deviceid.equals("")) {
                        sendpush3(psun, pro_devicegubun, pro_deviceid, serchmac);
                    }
                    // The buffer is cleared after every finished discovery, whether or not a push
                    // went out, so each scan starts empty.
                    serchmac = "";
                }
            }
        }
    };
    final int DEFAULT_PROGRESS_BAR = 1;

    /**
     * One static Toast is reused, so quick repeated calls replace the visible text instead of
     * queuing more toasts.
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

        // Only these user fields are saved across recreation. The other statics keep whatever the
        // process still holds.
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
            // A failure while restoring the view state is logged and swallowed, so the user fields
            // below are still restored.
            super.onRestoreInstanceState(savedInstanceState);
        }
        catch (Exception e)
        {
            Log.e("restore-error", e.getMessage());
        }

        // A key missing from the bundle comes back as null for strings and 0 for studentgubun. A
        // value of 0 selects the professor branch in XidCallReceiver.
        if (savedInstanceState != null)
        {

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

}
