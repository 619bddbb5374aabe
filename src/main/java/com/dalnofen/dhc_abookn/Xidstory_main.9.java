package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that fetches today's attendance schedule and the position check, and caches them in the
 * local "xid_menu" database. Its static fields are shared across instances of the screen.
 */
public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener {

    /**
     * "1111" selects the cached path in getstudenttime; a successful download stores today's date
     * as yyyyMMdd here.
     */
    static String studentdate = "";

    /**
     * When this is "1", getstudenttime does nothing.
     */
    public static String psokchk = "";

    public static PersistentCookieStore myCookieStoremain;

    SQLiteDatabase db;

    ProgressDialog dlgProgress;

    public static String xidid = "";
    Handler beconechk;

    kisa shinc;
    public static long logouttime = 0;
    /**
     * Static, so the enabled state set by getbojik is shared across instances.
     */
    static BadgeButton pmenu4btn;
    static BadgeButton pmenu5btn;


    /**
     * Runs only with a non-empty xidid and a cookie store. Either it reuses the cached rows or it
     * downloads them again. In both cases gettimetable runs at the end when the cached branch or
     * the "Ok" response completes.
     */
    public void getstudenttime() {
        if (psokchk.equals("1")) {
            return;
        }
        String myprofessor_id1 = xidid;
        if (myprofessor_id1.equals("")) {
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

        if (("1111").equals(studentdate)) {

            // The creates match the download path, so the query below works even before any
            // download.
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
            // On an empty table the count is 0 and the loop body never reads the cursor.
            outdata2.moveToFirst();
            int qwercnt = outdata2.getCount();
            for (int i = 0; i < qwercnt; i++) {

                    // HHmm and the stored end time are compared as integers, so "0930" becomes 930
                    // and counts against an end time "1050" (1050). A class counts while it has
                    // not ended yet, including the end minute itself.
                    if (Integer.parseInt(strCurhh) <= Integer.parseInt(outdata2.getString(0))) {
                        countcnt = countcnt + 1;
                    }

                outdata2.moveToNext();
            }
            outdata2.close();
            db.close();

            // The list and handler message fire only while at least one class has not ended;
            // gettimetable runs either way.
            if (countcnt != 0) {
                listshow_stu();
                beconechk.sendEmptyMessage(0);
            }

            gettimetable();

        } else {

            String mainurl3 = MainURL(getApplicationContext(), "");

            String mainurl2 = mainurl3 + "today_week_attend_detail";
            RequestParams params1 = new RequestParams();
            // The body is the empty object "{}"; the request is identified only by the cookies set
            // at the next step.
            JSONObject jso = new JSONObject();
            String skey = "";
            //----------암호화시킬부분---------------------------------------------------------------------------------------------
            try {
                // If encryption throws, skey stays "" and an empty key is still sent.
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
                        removeDialog(1);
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
                        String getff = getText(R.string.all_message1).toString();
                        toastshow("5 - " + getff);
                    }
                    //-------------서버에서 읽은 값이 없는경우 처리------------------------------------------------------------------

                    try {
                        // An empty respomsg makes this constructor throw JSONException. The catch
                        // below then ends processing, so only the toast is shown.
                        JSONObject reader = new JSONObject(respomsg);

                        String xmsg = "";
                        JSONObject dataarr_xidedu = reader.getJSONObject("xidedu");
                        xmsg = dataarr_xidedu.getString("xmsg");
                        if (xmsg.equals("NoLogin")) {

                            // logouttime is static, so the throttle is shared by all instances. A
                            // second NoLogin 4 s after the first opens no login screen; one after
                            // 11 s does.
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
                            int foodlength = dataarr.length();

                            db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);

                            // Dropping before the create means the cache holds only this
                            // response's rows, and a schema change in the create statement takes
                            // effect.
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

                            // From here on, studentdate no longer holds "1111".
                            studentdate = sdfNow1.format(date1);

                            int countcnt = 0;


                            Log.e("length_stu", Integer.toString(foodlength));
                            for (int i = 0; i < foodlength; i++) {
                                String app = "";
                                String detail = "";
                                app = dataarr.getJSONObject(i).getString("week_attend_policy");
                                detail = dataarr.getJSONObject(i).getString("week_attend_detail");

                                String abc1 = dataarr.getJSONObject(i).getString("sugang_date");
                                Log.e("sugang_date", abc1);
                                // Entries whose sugang_date is "0000" get no row and are not
                                // counted.
                                if (!dataarr.getJSONObject(i).getString("sugang_date").equals("0000")) {


                                    String sstartdate = dataarr.getJSONObject(i).getString("sugang_starttime");
                                    String senddate = dataarr.getJSONObject(i).getString("sugang_endtime");

                                    // A value of "0000" means the time was not modified; any other
                                    // value replaces the scheduled start or end time.
                                    if (!dataarr.getJSONObject(i).getString("sugang_modified_starttime").equals("0000")) {
                                        sstartdate = dataarr.getJSONObject(i).getString("sugang_modified_starttime");
                                    }



                                    if (!dataarr.getJSONObject(i).getString("sugang_modified_endtime").equals("0000")) {
                                        senddate = dataarr.getJSONObject(i).getString("sugang_modified_endtime");
                                    }
                                    String sgubun = "rollbook";
                                    String sweek = dataarr.getJSONObject(i).getString("sugang_week_info_num");
                                    String ssclass = dataarr.getJSONObject(i).getString("sugang_order");
                                    String scode1 = dataarr.getJSONObject(i).getString("sugang_code");
                                    String scoder2[] = scode1.split("-");
                                    String dcode = dataarr.getJSONObject(i).getString("sugang_info_num");

                                    // Same rule as the cached path: a class counts only if the
                                    // current HHmm is at or before its end time. Example: now 1100
                                    // and end 1050 does not count.
                                    if (Integer.parseInt(strCurhh) <= Integer.parseInt(senddate)) {
                                        countcnt = countcnt + 1;
                                    }

                                    String scode3 = "";

                                    // The code without its last "-" segment
                                    if (scoder2.length > 0) {
                                        scode3 = scoder2[0];
                                        // With one segment this loop does not run, so a code with
                                        // no "-" is kept whole; "A-B-C" gives "A-B" and "A-B"
                                        // gives "A".
                                        for (int j = 1; j < scoder2.length - 1; j++) {
                                            scode3 = scode3 + "-" + scoder2[j];
                                        }

                                    }
                                    // Detail needs at least 12 comma-separated fields
                                    if (detail == null) {
                                        detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                    }

                                    if (detail != null) {
                                        String abc12[] = detail.split(",");
                                        if (abc12.length < 12) {
                                            detail = "0,0,0,0,0,0,0,0,0,0,0,0";
                                        }
                                    }

                                    // Index 11 is safe here because detail was reset to twelve
                                    // zeros when it had fewer fields. String.split drops trailing
                                    // empty fields, so "1,2,…,11," counts as 11 fields and is
                                    // reset. The sdcode for code "A-B-C", detail field 12 "0" and
                                    // order "2" is "A-B-0-2".
                                    String abc1234[] = detail.split(",");

//----------------장치등록정보가져오기----------
                                    String muser_id = "";
                                    String pro_devicegubun = "";
                                    String pro_deviceid = "";
                                    String pro_macid = "";
                                    String pro_macname = "";

                                    JSONArray rollbook = reader.getJSONArray("rollbookuser");
                                    int rollbooklength = rollbook.length();
                                    // Every rollbookuser entry with the same sugang_info_num is
                                    // visited. A later match with a non-empty device list
                                    // overwrites an earlier one, and an empty list leaves the
                                    // earlier values. With no match, all five fields stay empty.
                                    for (int k = 0; k < rollbooklength; k++) {
                                        if (dcode.equals(rollbook.getJSONObject(k).getString("sugang_info_num"))) {
                                            JSONArray abca = rollbook.getJSONObject(k).getJSONArray("deviceInfoList");
                                            if (abca.length() != 0) {
                                                muser_id = abca.getJSONObject(0).getString("muser_id");
                                                pro_devicegubun = abca.getJSONObject(0).getString("device_gubun");
                                                pro_deviceid = abca.getJSONObject(0).getString("device_id");
                                                pro_macid = abca.getJSONObject(0).getString("mac_id");
                                                pro_macname = abca.getJSONObject(0).getString("mac_name");


                                            }
                                        }
                                    }
//----------------장치등록정보가져오기----------

                                    Cursor outdata = db.rawQuery("select sclassroom from roll_book_subject where scode=?", new String[]{dataarr.getJSONObject(i).getString("sugang_code")});
                                    outdata.moveToFirst();
                                    int qwercnt = outdata.getCount();
                                    String sclassroom = "";
                                    // The classroom is read from roll_book_subject, not the _stu
                                    // table, matched on the full sugang_code. If several rows
                                    // match, the last one wins; if none match, it stays empty.
                                    for (int j = 0; j < qwercnt; j++) {
                                        sclassroom = outdata.getString(0);
                                        outdata.moveToNext();
                                    }
                                    outdata.close();
                                    // org.json getString returns the text "null" for a JSON null,
                                    // so that text keeps the looked-up classroom. Any other value
                                    // replaces it.
                                    if (dataarr.getJSONObject(i).getString("sugang_modified_class_room") != null) {
                                        if (!dataarr.getJSONObject(i).getString("sugang_modified_class_room").equals("null")) {
                                            sclassroom = dataarr.getJSONObject(i).getString("sugang_modified_class_room");
                                        }
                                    }


                                    // The 21 columns and 21 placeholders pair up by position, so
                                    // the column list and the argument array must change together.
                                    // The week number goes into sno and the weekday into sweek.
                                    // The start and end times go into sstarttime and sendtime,
                                    // while sstartdate and senddate are stored as empty strings.
                                    String sebjaddstring = "insert into roll_book_subject_stu(sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,policy,detail, pro_id,pro_devicegubun,pro_deviceid,pro_macid,pro_macname) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                                    // The weekday is DAY_OF_WEEK minus one, so Sunday is 0 and
                                    // Saturday is 6.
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
                                            scode3 + "-" + abc1234[11] + "-" + ssclass,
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

                            // countcnt counts only the rows actually inserted, so skipped "0000"
                            // entries never trigger the list.
                            if (countcnt != 0) {

                                listshow_stu();
                                beconechk.sendEmptyMessage(0);
                            }
//----------시간표 다운로드
                            gettimetable();
//----------시간표 다운로드

                        }
                    } catch (JSONException e) {
                        // A missing key anywhere stops processing at that point. The tables are
                        // already dropped by then, so they keep only the rows inserted before the
                        // failure.
                        Log.e("shin", e.getMessage());

                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    // The dialog is dismissed on failure too, so it cannot stay on screen after
                    // the request ends.
                    if (dlgProgress != null && dlgProgress.isShowing()) {
                        dlgProgress.dismiss();
                        removeDialog(1);
                    }

                    String getff = getText(R.string.all_message1).toString();

                    toastshow("4 - " + getff);
                }
            });
        }
    }

    public void getbojik() {
        Log.e("ddd", "ddd");
        // All six tables are dropped and recreated before the request, so they are empty whatever
        // the outcome. Only bojikhklist is filled in this method.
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
        // This request goes to the chserver resource without the cookie store, unlike
        // getstudenttime.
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
            // If encryption throws, an empty ikey is still sent.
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
                Log.e("받은값zzzzzaaaaaaa:", new String(response));
                String aaaa = "";
                if (response != null) {
                    try {
                        aaaa = shinc.sdecrypt(new String(response));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                String respomsg = aaaa;
                //-------------서버에서 읽은 값이 없는경우 처리------------------------------------------------------------------
                if (respomsg.equals("")) {
                    String getff = getText(R.string.all_message1).toString();

                    toastshow("6 - " + getff);
                }

                Log.e("받은값zzzzz:", respomsg);

                try {
                    JSONObject reader_imsi = new JSONObject(respomsg);
                    JSONObject reader = reader_imsi.getJSONObject("base");
                    String errormsg = reader.getString("msg").toString();
                    // The success marker here is "OK" in capitals, inside "base", not the "Ok"
                    // checked in getstudenttime.
                    if (errormsg.equals("OK")) {
                        JSONObject reader_result = reader_imsi.getJSONObject("result");

                        String bojik_check = reader_result.getString("bojik_check");
                        String jido_student_cnt = reader_result.getString("jido_student_cnt");
                        Log.e("bojik_check",bojik_check);
                        Log.e("jido_student_cnt",jido_student_cnt);
                        // Only the exact "1" enables this button; any other value disables it.
                        if(bojik_check.equals("1")){
                            pmenu5btn.setEnabled(true);
                            Log.e("bojik_check","111");
                        }else{
                            pmenu5btn.setEnabled(false);
                            Log.e("bojik_check","222");
                        }

                        // Only the exact "0" disables this button; any other count enables it.
                        if(jido_student_cnt.equals("0")){
                            pmenu4btn.setEnabled(false);
                        }else{
                            pmenu4btn.setEnabled(true);
                        }


                        JSONArray reader_result_jido = reader_result.getJSONArray("deptGrade");
                        int loginlength = reader_result_jido.length();
                        Log.e("size", Integer.toString(loginlength));
                        // An empty deptGrade array leaves bojikhklist empty.
                        if (loginlength != 0) {

                            // This local db hides the field of the same name, so the field is left
                            // untouched.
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
}
