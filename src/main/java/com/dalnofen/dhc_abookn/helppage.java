/*
 * Shows a help page in a WebView, with a back button that closes the screen. onResume loads the
 * help URL from resources every time the screen returns to the foreground. An Intent extra "page"
 * equal to "bluetooth" appends the #menu31 anchor so the page opens at that section.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

public class helppage extends Activity {
	static WebView hview;

	static Button backbutton;
	static Toast t = null;

	public void toastshow(String msg) {

		// Reuses one static Toast, so a new message replaces the visible text instead of stacking
		// toasts.
		if (t == null)
			t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		else
			t.setText(msg);
		t.show();

	}
	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
	

		super.onCreate(savedInstanceState);
		setContentView(R.layout.helppage); 
		hview = (WebView) this.findViewById(R.id.hview);
		
		backbutton = (Button) this.findViewById(R.id.backbutton);
		 backbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					finish();
				}
			});
		 
	}
	@Override
	public void onResume()
	{
		super.onResume();
		String tmpurl = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			tmpurl = extras.getString("page");
		if (tmpurl == null)
			tmpurl = "";
		if (tmpurl.equals("bluetooth")) {

			tmpurl = getString(R.string.helpurl) + "#menu31";
		} else {

			tmpurl = getString(R.string.helpurl);

		}
		  // A plain WebViewClient makes links open inside this WebView rather than handing them to
		  // another app.
		  hview.setWebViewClient(new WebViewClient());
	       
		  
		 hview.loadUrl(tmpurl);
	}
}
