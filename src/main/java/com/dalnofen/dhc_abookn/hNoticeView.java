/*
 * Fills the fields from the intent's extras in onResume rather than onCreate, so they are set
 * again each time the screen returns to the front. Each such pass also sets read_state to "1" in
 * the hnoticedbs1 table of the xid_menu database.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// One received notice, opened by hgrouptab2's row tap and shown the way early_message_view shows a message: subject,
// sender, time and text; opening it marks it read in hnoticedbs1.
public class hNoticeView extends Activity {
	/**
	 * Static, so each opened notice overwrites it.
	 */
	static String notice_num;
	static TextView notitle, nowriter, nowritetime, nocontent;
	static Button backbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hnoticeview);

		backbutton = (Button) findViewById(R.id.backbutton);
		notitle = (TextView) findViewById(R.id.notitle);
		nowriter = (TextView) findViewById(R.id.nowriter);
		nowritetime = (TextView) findViewById(R.id.nowritetime);
		nocontent = (TextView) findViewById(R.id.nocontent);

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		Bundle tbundle = getIntent().getExtras();
		if (tbundle != null) {
			notice_num = tbundle.getString("notice_num");
			notitle.setText(tbundle.getString("subject"));
			nowriter.setText(getText(R.string.news_string4).toString() + ": " + tbundle.getString("wid"));
			nowritetime.setText(tbundle.getString("wtime"));
			nocontent.setText(tbundle.getString("notice_content"));

			// 읽음 처리
			SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			// Matches on both notice_num and the logged-in Xidstory_main.xidid, so the same notice
			// stored for another login stays unread; with no matching row, nothing changes.
			db.execSQL("update hnoticedbs1 set read_state=? where notice_num=? and userid=?",
					new Object[] { "1", notice_num, Xidstory_main.xidid });
			db.close();
		}
		super.onResume();
	}
}
