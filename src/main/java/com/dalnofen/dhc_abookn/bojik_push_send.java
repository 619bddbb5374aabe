/*
 * Builds one push request from the recipient arrays handed in the starting intent and posts it as
 * JSON to the chserver resource plus po_send_push. The request uses the session cookies and the
 * term values kept in Xidstory_main's static fields. The app_data part is the JSON of the term,
 * subject, text and target list, passed as a string through shinc.sencrypt; the reply's app_res
 * goes through shinc.sdecrypt to read send_cnt. A reply with code Ok shows the count and closes
 * the screen. Any other code, a parse error or a network failure only shows all_message1 and keeps
 * the screen and typed text for another try.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened by the push button of bojik_student_list, which hands the parallel arrays suser_id, suser_name, tel_no,
 * gubun and hjcode. Shows the chosen names and sends the typed text as an early-warning push to each of them
 * (chserver po_send_push); the students find it in their notification box and the sender under the row's PUSH
 * button (early_message_pro).
 */
public class bojik_push_send extends Activity {

	static Button backbutton, sendbutton;
	static TextView nametext;
	static EditText pushedit;
	/**
	 * Static, so a later opening of this screen replaces them; Send_Push reads suser_id[i] and
	 * gubun[i] together, so gubun must be at least as long as suser_id.
	 */
	static String[] suser_id, suser_name, gubun;
	kisa shinc;

	static Toast t;

	/**
	 * Reuses one Toast, so quick repeated messages replace the shown text instead of queuing
	 * behind it.
	 */
	public void toastshow(String msg) {
		if (t == null) t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		else t.setText(msg);
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bojik_push_send);
		shinc = new kisa();
		backbutton = (Button) findViewById(R.id.backbutton);
		sendbutton = (Button) findViewById(R.id.sendbutton);
		nametext = (TextView) findViewById(R.id.nametext);
		pushedit = (EditText) findViewById(R.id.pushedit);

		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The intent must carry the suser_id and suser_name arrays: their lengths and contents are
		// read with no null check.
		Bundle extras = getIntent().getExtras();
		suser_id = extras.getStringArray("suser_id");
		suser_name = extras.getStringArray("suser_name");
		gubun = extras.getStringArray("gubun");
		// Example: one chosen student 이서연 gives "받는사람 (1명): 이서연", with the count taken from
		// suser_id and the names from suser_name.
		nametext.setText("받는사람 (" + suser_id.length + "명): " + TextUtils.join(", ", suser_name));

		sendbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The trim is only for this check: "   " is refused, but " hi " is sent with its
				// spaces.
				if (pushedit.getText().toString().trim().equals("")) {
					toastshow("보낼 내용을 입력하세요");
					return;
				}
				Send_Push(pushedit.getText().toString());
			}
		});
	}

	public void Send_Push(String contents) {
		String url = getResources().getString(R.string.chserver) + "po_send_push";

		JSONObject jso = new JSONObject();
		JSONObject appdata = new JSONObject();
		try {
			JSONArray targets = new JSONArray();
			// Example: suser_id {stud1, stud2} with gubun {1, 1} gives [{push_target_id: stud1,
			// gubun: 1}, {push_target_id: stud2, gubun: 1}].
			for (int i = 0; i < suser_id.length; i++)
				targets.put(new JSONObject().put("push_target_id", suser_id[i]).put("gubun", gubun[i]));
			appdata.put("sugang_year", Xidstory_main.msugang_year);
			appdata.put("sugang_semester", Xidstory_main.msugang_semester);
			appdata.put("subject", "조기경보 알림");
			appdata.put("push_contents", contents);
			appdata.put("push_target_list", targets);
			jso.put("name", Xidstory_main.sitename);
			jso.put("call_num", "10");
			jso.put("call_time", Xidstory_main.l_time);
			jso.put("app_data", shinc.sencrypt(appdata.toString()));
		} catch (Exception e) { e.printStackTrace(); }

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }

		// Shares the login's cookie store, so the server sees this request as part of the
		// logged-in session.
		client.setCookieStore(Xidstory_main.earlycookiestore);
		client.setTimeout(25000);
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String lastret = "";
				// A null body stays "", which new JSONObject rejects, so it ends in the catch and
				// its message toast.
				if (responseBody != null) lastret = new String(responseBody);
				try {
					JSONObject json = new JSONObject(lastret);
					if (json.getString("code").equals("Ok")) {
						JSONObject res = new JSONObject(shinc.sdecrypt(json.getString("app_res")));
						toastshow(res.getString("send_cnt") + "명에게 보냈습니다");
						finish();
					} else toastshow(getText(R.string.all_message1).toString());
				} catch (Exception e) {
					Log.e("po_send_push", String.valueOf(e));
					toastshow(getText(R.string.all_message1).toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				toastshow(getText(R.string.all_message1).toString());
			}
		});
	}
}
