package com.dalnofen.dhc_abookn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

// The notice box, opened by the notice buttons of the main screen. Its received tab is hgrouptab2 itself: this
// class extends it and shows its title bar, whose edit and select-all buttons reach hgrouptab2's receiver through
// its broadcast ("chkview" / "chkviewall"). For a professor the sent tab (hgrouptab1) opens over it. (Tabs holding
// activities need a LocalActivityManager, which Robolectric can't run.)
public class hgrouptab extends hgrouptab2 {
	static Button editbutton, allbutton, tab1button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 제목줄: 뒤로, 제목 + 편집, 전체선택, 보낸 알림
		getLayoutInflater().inflate(R.layout.hgrouptab, titlebar);
		titlebar.setVisibility(View.VISIBLE);
		editbutton = (Button) findViewById(R.id.editbutton);
		allbutton = (Button) findViewById(R.id.allbutton);
		tab1button = (Button) findViewById(R.id.tab1button);

		editbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendtab("chkview");
			}
		});
		allbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendtab("chkviewall");
			}
		});
		tab1button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), hgrouptab1.class));
			}
		});

		// 보낸 알림은 교수만
		if (Xidstory_main.studentgubun != 2)
			tab1button.setVisibility(View.GONE);
	}

	void sendtab(String gubun) {
		Intent i = new Intent("com.dalnofen.dhc_abookn.hgrouptab2");
		i.putExtra("gubun", gubun);
		i.setPackage(getPackageName());
		sendBroadcast(i);
	}
}
