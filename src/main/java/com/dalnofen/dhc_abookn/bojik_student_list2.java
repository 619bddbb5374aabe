package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Opened by a row tap in bojik_student_list. The student's details as handed: id, name, status date (extra
 * gido_name, shown there as 학적변동일), course count, credits, phone.
 */
public class bojik_student_list2 extends Activity {

	static Button backbutton;
	static TextView datatext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bojik_student_list2);
		backbutton = (Button) findViewById(R.id.backbutton);
		datatext = (TextView) findViewById(R.id.datatext);

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			datatext.setText("학번: " + extras.getString("sugang_student_id")
					+ "\n이름: " + extras.getString("sugang_student_name")
					+ "\n학적변동일: " + extras.getString("gido_name")
					+ "\n수강과목: " + extras.getString("sugang_su") + "개"
					+ "\n수강학점: " + extras.getString("sugang_hakjum")
					+ "\n전화번호: " + extras.getString("phone_no"));
		}
	}
}
