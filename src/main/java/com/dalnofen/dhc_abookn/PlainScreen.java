package com.dalnofen.dhc_abookn;

import java.util.Arrays;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// Plain screen for the screens whose own code is not in this version: a title, the extras it is handed
// as "key: value" lines, and a close button.
// Each such screen is a subclass that only gives its title.
public abstract class PlainScreen extends Activity {
	TextView ptitle, pdata;
	Button backbutton;

	abstract String title();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_screen);
		ptitle = (TextView) findViewById(R.id.ptitle);
		pdata = (TextView) findViewById(R.id.pdata);
		backbutton = (Button) findViewById(R.id.backbutton);

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		ptitle.setText(title());

		// 넘겨받은 값 (String[] 은 [a, b] 로 보임)
		String text = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (value instanceof Object[])
					value = Arrays.toString((Object[]) value);
				text += key + ": " + value + "\n";
			}
		}
		pdata.setText(text);
	}
}
