package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// Attendance-authentication screen (slide menu, version row). It shows what its caller sets: the row's classname
// as title, Bluetooth on/off and discoverable (Xidstory_main.blestatus, blerstatus, set just before it opens),
// this device's id and name (mac_id, mac_name) and the app version.
public class MyOption2 extends Activity {
	TextView optiontitle, bletext, blertext, macidtext, macnametext, versiontext;
	Button backbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myoption2);
		optiontitle = (TextView) findViewById(R.id.optiontitle);
		bletext = (TextView) findViewById(R.id.bletext);
		blertext = (TextView) findViewById(R.id.blertext);
		macidtext = (TextView) findViewById(R.id.macidtext);
		macnametext = (TextView) findViewById(R.id.macnametext);
		versiontext = (TextView) findViewById(R.id.versiontext);
		backbutton = (Button) findViewById(R.id.backbutton);

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		String classname = getIntent().getStringExtra("classname");
		if (classname != null)
			optiontitle.setText(classname);

		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		bletext.setText("블루투스: " + Xidstory_main.blestatus);
		blertext.setText("검색 허용: " + Xidstory_main.blerstatus);
		macidtext.setText("기기 ID: " + Xidstory_main.mac_id);
		macnametext.setText("기기 이름: " + Xidstory_main.mac_name);
		versiontext.setText(getText(R.string.main_menu10) + " " + version);
	}
}
