package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

// Opened once by Xidstory_main.onResume while a permission request is pending. It names what the main screen
// asks for: location (always), nearby devices (Bluetooth scan, connect, advertise) and activity recognition
// (step count), and has a button that closes it.
public class PermissionGuide extends Activity {
	Button backbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permissionguide);
		backbutton = (Button) findViewById(R.id.backbutton);

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
