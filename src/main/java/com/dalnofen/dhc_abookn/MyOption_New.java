package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

// Settings screen (homebutton) for what the app reads in moptions and acts on: "autooff2" (Xidstory_main.autooff:
// Bluetooth in class and when leaving the app) and "autotime" (minutes before a class ends for the reminder,
// getclasstime2 and PushAlarmReceiver). A change is stored at once, copied into the
// static, and sets optionmidify so that the professor's classes (and their reminders) are fetched again.
public class MyOption_New extends Activity {
	RadioGroup autooffgroup, autotimegroup;
	Button backbutton;

	// 저장값 "0","1","2"(,"3") 순서의 라디오버튼
	static final int[] autooffids = { R.id.autooff0, R.id.autooff1, R.id.autooff2 };
	static final int[] autotimeids = { R.id.autotime0, R.id.autotime1, R.id.autotime2, R.id.autotime3 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myoption_new);
		autooffgroup = (RadioGroup) findViewById(R.id.autooffgroup);
		autotimegroup = (RadioGroup) findViewById(R.id.autotimegroup);
		backbutton = (Button) findViewById(R.id.backbutton);

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 저장된 값 보여주기 (Xidstory_main.onCreate 가 기본값을 넣어 둠)
		autooffgroup.check(autooffids[Integer.parseInt(getoption("autooff2", Xidstory_main.autooff))]);
		autotimegroup.check(autotimeids[Integer.parseInt(getoption("autotime", Xidstory_main.autotime))]);

		autooffgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < autooffids.length; i++)
					if (autooffids[i] == checkedId) {
						Xidstory_main.autooff = Integer.toString(i);
						setoption("autooff2", Xidstory_main.autooff);
					}
			}
		});

		autotimegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < autotimeids.length; i++)
					if (autotimeids[i] == checkedId) {
						Xidstory_main.autotime = Integer.toString(i);
						setoption("autotime", Xidstory_main.autotime);
					}
			}
		});
	}

	String getoption(String key, String value) {
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
		Cursor c = db.rawQuery("select ovalue from moptions where okey=?", new String[] { key });
		if (c.moveToFirst())
			value = c.getString(0);
		c.close();
		db.close();
		return value;
	}

	// 옵션 저장, 교수 수업정보(classtime2)와 종료알림을 다시 받도록 optionmidify 설정
	void setoption(String key, String value) {
		SQLiteDatabase db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
		db.execSQL("update moptions set ovalue=? where okey=?", new Object[] { value, key });
		db.close();
		Xidstory_main.optionmidify = 1;
	}
}
