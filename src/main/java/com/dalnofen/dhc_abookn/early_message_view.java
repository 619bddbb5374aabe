/*
 * Shows one message passed in by extras: its formatted send time, its content and a writer line.
 * onResume rereads the extras each time the screen appears. When gubun is "stu" it uses one writer
 * label and sets read_state to "1" for that eps_num in the early_message table of the "xid_menu"
 * database; any other value, such as the "pro" sent by early_message_pro, only uses the other
 * label.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class early_message_view extends Activity {
    static String notice_num;
    static String sendnm;
    static String wtime;
    static TextView notitle;
    static TextView nocontent, nowritetime;
    static TextView nowriter;
    static TextView notime;
    static String notice_content;
    static Button backbutton;
    static String gl_name;
    kisa shinc;

    // toast 생성
    static Toast t;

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
        setContentView(R.layout.early_message_view);

        backbutton = (Button) findViewById(R.id.backbutton);
        nocontent = (TextView) findViewById(R.id.nocontent);
        nowriter = (TextView) findViewById(R.id.nowriter);
        notime = (TextView) findViewById(R.id.notime);

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        shinc = new kisa();
    }

    @Override
    public void onResume() {

        // Done in onResume, so the fields are set again from the same launching intent whenever
        // the activity returns to the front.
        Bundle tbundle = getIntent().getExtras();
        if (tbundle != null) {
            // 게시판 번호..
            notice_num = tbundle.getString("notice_num");
            //스터디명...
            sendnm = tbundle.getString("subject");
            // 글쓴 시간
            wtime = tbundle.getString("wtime");
            // 글내용
            notice_content = tbundle.getString("notice_content");
            //전체공지와 이곳으로 들어온 공지를 구분하기 위해서
            String sgubun = tbundle.getString("gubun");
            String stime = wtime;
            // Once wtime is longer than 11 characters, it is cut into date and time; the seconds
            // (characters 12 and 13) only when it has them. For example "12345678901234" becomes
            // "1234-56-78 90:12:34", and "123456789012" becomes "1234-56-78 90:12".
            if (wtime.length() > 11) {
                stime = wtime.substring(0, 4) + "-"
                        + wtime.substring(4, 6) + "-"
                        + wtime.substring(6, 8)
                        + " " + wtime.substring(8, 10) + ":"
                        + wtime.substring(10, 12)
                        + (wtime.length() > 13 ? ":" + wtime.substring(12, 14) : "");
            }
            notime.setText(stime);
            nocontent.setText(notice_content);
            // Only "stu" writes to the database; the update matches by eps_num, so it changes no
            // row when notice_num is not in that table.
            if (sgubun.equals("stu")) {
                nowriter.setText(getText(R.string.news_string4)
                        .toString() + ": " + sendnm);

                SQLiteDatabase db = openOrCreateDatabase(
                        "xid_menu", MODE_PRIVATE, null);

                String sql = "update early_message set read_state=? where eps_num=?";
                db.execSQL(sql, new Object[]{"1", notice_num});

                db.close();
            } else {
                nowriter.setText(getText(R.string.nwrite_string2)
                        .toString() + ": " + sendnm);
            }

        }
        // super.onResume runs only after the views have been filled and any update has been
        // written.
        super.onResume();
    }

}
