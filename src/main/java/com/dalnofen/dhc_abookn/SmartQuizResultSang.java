/*
 * Shows a smart-quiz question set and its results. A member check first renews the bearer token.
 * The quiz is then downloaded, its questions and options are cached in the local SQLite tables
 * q_list and exampleList, and the questions are listed with the stored correct answer preselected.
 * Control runs onCreate → smartquizlogin2 → smartquizget → Lecturelist, which calls smartquizjget
 * for one student's submission or smartquizresultget for aggregate percentages, depending on
 * rname. The submit path runs smartquizsend, which grades m_orders row by row against q_list,
 * posts the attempt and swaps the list to the wrongly answered questions. State is shared through
 * static fields read by the HTTP callbacks and FeedAdapter, so Lecturelist must build m_orders
 * before any stats handler or submit uses it.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in static fields, so it outlives a single instance and is read directly by the
 * anonymous HTTP handlers and the adapter; onCreate resets jchk and rebinds the view references
 * each time the screen opens.
 */
public class SmartQuizResultSang  extends Activity {
	static ImageButton backbutton;
	static ListView mylistview;
	/**
	 * Reassigned twice: Lecturelist points it at m_orders, and a successful submit points it at
	 * j_orders, so notifyDataSetChanged refreshes whichever list is on screen.
	 */
	static FeedAdapter m_adapter;
	/**
	 * One feed per q_list row in sun order; index k must match the k-th row, because smartquizsend
	 * pairs them by position and the stats handlers map server key n to index n-1.
	 */
	static ArrayList<ResearchQFeed> m_orders;
	/**
	 * Filled by smartquizsend with the feeds whose chk_min is still 1 after grading, i.e. the
	 * questions not answered correctly.
	 */
	static ArrayList<ResearchQFeed> j_orders;
	/**
	 * Option letters by position: group[j] corresponds to chkanswer j+1, so "a" is 1 and "g" is 7.
	 * Only seven entries, so every loop that indexes it must stay below 7.
	 */
	public static String[] group = {"a", "b", "c", "d", "e", "f", "g"};
	kisa shinc;
	/**
	 * rno, rcode and rname come from the intent extras; rcode is sent as quiz_set_id, rno keys the
	 * xidsmartquiz update, and rname chooses between per-student and aggregate results.
	 */
	static String rno="";
	static String rcode="";
	static String rname="";
	static View header;
	static LinearLayout jline,tline;
	static Button sendbtn;
	/**
	 * 0 while the quiz is unsubmitted, 1 after the attempt was posted successfully; the send
	 * button finishes the activity when it is 1.
	 */
	static int jchk=0;
	static TextView jtext;
	static TextView ttext;
	/**
	 * Sized to the number of q_list rows by Lecturelist, with each entry set to an empty string.
	 */
	static String[] juans;
	static String sugang_sub_code="";
	static String sugang_sub_name="";
	static String sugang_class="";
	static String lecture_list_num="";
	static String sunnum="";
	/**
	 * A single Toast reused by toastshow.
	 */
	Toast t=null;
	/**
	 * Reuses one Toast instance, so a new message replaces the text of the current one instead of
	 * queuing another toast; it is centered and shifted 100 pixels down.
	 */
	public void toastshow(String k)
	{
		if(t==null)
		{
			t=Toast.makeText(this,k, Toast.LENGTH_SHORT);
		}
		else
		{
			t.setText(k);
		}
		t.setGravity(Gravity.CENTER,0,100);
		t.show();
	}

	/**
	 * Binds the views and hides the result lines and the send button until results exist, then
	 * starts the network chain only when the launching intent carried extras.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartquiz);
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		mylistview = (ListView) findViewById(R.id.mlist);

		sendbtn = (Button) findViewById(R.id.sendbtn);
		jline= (LinearLayout) findViewById(R.id.jline);
		tline= (LinearLayout) findViewById(R.id.tline);
		jline.setVisibility(View.GONE);
		tline.setVisibility(View.GONE);
		// Reset explicitly because the static value survives from a previous opening of this
		// screen, where it may have been left at 1.
		jchk=0;
		sendbtn.setText("제출하기");
		sendbtn.setVisibility(View.GONE);
		jtext=(TextView)findViewById(R.id.jtext);
		ttext=(TextView)findViewById(R.id.ttext);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SmartQuizResultSang.this.finish();
			}
		});
		// The button has two modes: before submission it validates and sends the answers, after a
		// successful send (jchk 1) it just closes the screen.
		sendbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(jchk==1)
				{
					SmartQuizResultSang.this.finish();
				}
				else {
					// Counts questions with neither a selected option (chkanswer 0) nor a text
					// answer. Since Lecturelist pre-fills each feed from its stored correct
					// answer, a row is counted only when that answer matched no known letter or
					// True/False and the text stayed empty.
					int buncheck=0;
					for (int i = 0; i < m_orders.size(); i++) {
						ResearchQFeed rs = m_orders.get(i);
						Log.e("chkanswer",Integer.toString(rs.getchkanswer()));
						Log.e("etc_question",rs.getetc_question());
						Log.e("juanswer",rs.getjuanswer());
						if (rs.getchkanswer()==0 && rs.getjuanswer().equals(""))
						{
							buncheck++;
						}
					}
					// The button is disabled before the request so repeated taps cannot post the
					// attempt twice; both the success and failure handlers enable it again.
					if(buncheck==0)
					{
						sendbtn.setEnabled(false);
						smartquizsend();
					}
					else
					{
						toastshow(getText(R.string.chmsg_str32).toString());
					}


				}
			}
		});



		// Without extras no request is made and the list stays empty.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			rno=extras.getString("rno");
			rcode=extras.getString("rcode");
			rname=extras.getString("rname");
			smartquizlogin2(rcode);
		}

    }


	/**
	 * Posts a member check for the current user; a non-empty "Bearer" value in the reply replaces
	 * Xidstory_main.aitoken, and only then is the quiz fetched with the same code. The parameter
	 * shadows the static rcode field, though both carry the same value when called from onCreate.
	 */
	public void smartquizlogin2(String rcode) {
		String url = getResources().getString(R.string.aiquizurl) + "/api/memberCheck";
		JSONObject params = new JSONObject();
		JSONObject zm1 = new JSONObject();
		JSONObject zm2 = new JSONObject();
		JSONObject myInfo = new JSONObject();
		try {
			myInfo.put("site_name", getResources().getString(R.string.sitename));
			myInfo.put("role", "PROFFESOR");
			myInfo.put("user_id", Xidstory_main.aixidid);
			myInfo.put("user_nm",  Xidstory_main.xidname);
			myInfo.put("time_stamp", "1706490951385");
			// Builds the nested body {"params":{"userInfo":{"myInfo":{...}}}}.
			zm2.put("myInfo", myInfo);
			zm1.put("userInfo", zm2);
			params.put("params", zm1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//손님으로 사용할 클라이언트
		final AsyncHttpClient client = new AsyncHttpClient();
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			// A fresh PersistentCookieStore is kept on Xidstory_main.smartquizcookiestore and
			// attached to this client, so cookies set by the member check are stored there.
			Xidstory_main.smartquizcookiestore = new PersistentCookieStore(getApplicationContext());
			client.setCookieStore(Xidstory_main.smartquizcookiestore);
		} catch (Exception e) {
			e.printStackTrace();
		}


		//25초 타임아웃
		HttpEntity entity;
		client.setTimeout(25000);

		try {

			//파라미터를 문자열로

			entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			// UTF-8 is a charset every Java platform must support, so this branch does not run in
			// practice; if it did, the post would go out with a null entity.
			entity = null;
		}

		client.setTimeout(25000);

		//JSON으로 헤더를 설정
		client.addHeader("Authorization", "Bearer "+ Xidstory_main.aitoken);
		//브라우저를 변경
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		Log.e("param",params.toString());

		// loopj delivers these callbacks on the looper of the thread that created the handler,
		// here the main thread, which is why the handlers may start further requests and touch
		// views directly.
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				//통신에 성공했을 경우

				String jsonresult = "";
				if (bytes != null) {
					jsonresult = new String(bytes);
				}
				try {

					JSONObject CheckResultAry = new JSONObject(jsonresult);
					// getString throws JSONException when "Bearer" is absent, which the catch
					// below only logs; an empty token also stops here, so in both cases the quiz
					// is never loaded.
					String bearer = CheckResultAry.getString("Bearer");
					if (!bearer.equals(""))
					{

						Xidstory_main.aitoken=bearer;
						smartquizget(rcode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Nothing is done on failure, so the list stays empty and the user gets no message.
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				//통신에 실패했을 경우

			}
		});
	}






	/**
	 * Fetches aggregate per-question statistics. The reply is an object keyed by question number,
	 * each value holding correct_percentage and incorrect_percentage, which are copied into the
	 * matching feed and shown as bar widths by the adapter.
	 */
	public void smartquizresultget(String quiz_set_id, String qtype)
	{
		String url = getResources().getString(R.string.aiquizurl) + "/api/getQuizStats";

		JSONObject params = new JSONObject();

		try {
			params.put("quiz_set_id", quiz_set_id);
			params.put("type", qtype);

		} catch (Exception e) {
			e.printStackTrace();
		}

		//손님으로 사용할 클라이언트
		final AsyncHttpClient client = new AsyncHttpClient();

		//25초 타임아웃
		client.setTimeout(25000);
		HttpEntity entity;

		try {
			//파라미터를 문자열로
			entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			entity = null;
		}
		client.setTimeout(25000);

		//JSON으로 헤더를 설정
		client.addHeader("Authorization", "Bearer "+ Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");

		Log.e("param",params.toString());
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String r = "";
				if(responseBody != null) {
					r = new String(responseBody);
				}
				Log.e("getQuizStats",r);
				try {
					JSONObject jobj = new JSONObject(r);


					// Only keys "0" to "49" are probed, so statistics for higher question numbers
					// are ignored.
					int numc = 50;
					for (int i = 0; i < numc; i++) {
						if (jobj.has(Integer.toString(i))) {
							JSONObject jobj2 = jobj.getJSONObject(Integer.toString(i));
							String correct_percentage = jobj2.getString("correct_percentage");
							String incorrect_percentage = jobj2.getString("incorrect_percentage");
							// The value is discarded, but getString still throws when "total" is
							// missing, which aborts the whole loop through the catch below.
							jobj2.getString("total");
							// Server keys are 1-based: key "3" updates m_orders.get(2). Keys must
							// run from 1 to m_orders.size(); any other key makes get throw, the
							// catch ends the loop and notifyDataSetChanged is skipped.
							ResearchQFeed mrc = m_orders.get(i-1);

							// Cleared so the stored correct answer, placed in gutext by
							// Lecturelist, no longer shows under the question once real statistics
							// arrive.
							mrc.setgutext("");
							mrc.setostr(correct_percentage);
							mrc.setxstr(incorrect_percentage);
						}
					}

					m_adapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {


			}
		});
	}





	/**
	 * Fetches all attempts for the quiz and, for the attempt whose student_id equals rname, marks
	 * each question 100/0 when the student's answer equals the correct one and 0/100 otherwise,
	 * keeping the wrong answer as text.
	 */
	public void smartquizjget(String quiz_set_id, String qtype)
	{

		Log.e("smartquizjget",quiz_set_id);
		String url = getResources().getString(R.string.aiquizurl) + "/api/takequiz";

		JSONObject params = new JSONObject();
		try {
			params.put("quiz_set_id", quiz_set_id);
			params.put("type", qtype);

		} catch (Exception e) {
			e.printStackTrace();
		}

		//손님으로 사용할 클라이언트
		final AsyncHttpClient client = new AsyncHttpClient();

		//25초 타임아웃
		client.setTimeout(25000);
		HttpEntity entity;

		try {
			//파라미터를 문자열로
			entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			entity = null;
		}
		client.setTimeout(25000);

		//JSON으로 헤더를 설정
		client.addHeader("Authorization", "Bearer "+ Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");

		Log.e("paramdd",params.toString());
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String r = "";
				if(responseBody != null) {
					r = new String(responseBody);
				}
				Log.e("takequiz",r);
				try {
					JSONObject jobj = new JSONObject(r);
					JSONArray scores = jobj.getJSONArray("score");
					JSONArray student_ids = jobj.getJSONArray("student_id");
					JSONArray submission = jobj.getJSONArray("submission");
					for(int i = 0; i < scores.length(); i++){
						// score, student_id and submission are parallel arrays indexed by the same
						// i; the loop length comes from score, so the other two must be at least
						// as long or get throws into the outer catch.
						String student_id= student_ids.get(i).toString();
						String submission2= submission.get(i).toString();
						Log.e("11","11");
						// Every matching entry is applied in turn, so when one student has several
						// attempts the last one in the arrays decides what is shown.
						if (rname.equals(student_id))
						{
							try{
								Log.e("11","22");
								// The element is turned into text and parsed again, which works
								// both when the server sends an object and when it sends a JSON
								// string.
								JSONObject jobj2 = new JSONObject(submission2);
								int numc = 50;
								for (int i2 = 0; i2 < numc; i2++) {
									if (jobj2.has(Integer.toString(i2))) {
										Log.e("11","33");
										JSONObject jobj3 = jobj2.getJSONObject(Integer.toString(i2));
										String correct = jobj3.getString("correct");
										String answer = jobj3.getString("answer");
										// Plain string equality, so "True" and "true" count as
										// different answers.
										if(correct.equals(answer))
										{
											Log.e("11","44");
											// Submission keys are 1-based, matching smartquizsend
											// which writes keys k+1; key "1" updates the first
											// row.
											ResearchQFeed mrc = m_orders.get(i2-1);
											mrc.setgutext("");
											mrc.setostr("100");
											mrc.setxstr("0");
										}
										else
										{
											Log.e("11","55");
											ResearchQFeed mrc = m_orders.get(i2-1);
											// The student's answer is kept in gutext, which the
											// adapter appends to the wrong-answer label.
											mrc.setgutext(" 응답:"+answer);
											mrc.setostr("0");
											mrc.setxstr("100");
										}

									}

								}
								m_adapter.notifyDataSetChanged();
							}catch (Exception e) {
								e.printStackTrace();
							}

						}
					}






				} catch (Exception e) {
					// Any parse or index failure lands here and the remaining attempts are
					// skipped.
					Log.e("ERR",e.getMessage().toString());
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("ERRRRR",responseBody != null ? new String(responseBody) : "");


			}
		});
	}



	/**
	 * Downloads the quiz set and rebuilds the local cache: every question goes into q_list and its
	 * options into exampleList, linked by the question key. Lecturelist runs only when at least
	 * one question was stored.
	 */
	public void smartquizget(String quiz_set_id)
	{
		String url = getResources().getString(R.string.aiquizurl) + "/api/sharing";

		JSONObject params = new JSONObject();

		try {

			params.put("quiz_set_id", quiz_set_id);


		} catch (Exception e) {
			e.printStackTrace();
		}

		//손님으로 사용할 클라이언트
		final AsyncHttpClient client = new AsyncHttpClient();

		//25초 타임아웃
		client.setTimeout(25000);
		HttpEntity entity;

		try {
			//파라미터를 문자열로
			entity = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			entity = null;
		}
		client.setTimeout(25000);

		//JSON으로 헤더를 설정
		client.addHeader("Authorization", "Bearer "+ Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		Log.e("param",params.toString());

		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				//통신에 성공했을 경우

				String jsonresult = "";
				if (bytes != null) {
					jsonresult = new String(bytes);
				}
				Log.e("aa", jsonresult);
				try {
					SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
					// Both tables are dropped and recreated on every fetch; Lecturelist and
					// smartquizsend read all rows without filtering by quiz, so they rely on the
					// tables holding only this quiz.
					db.execSQL("drop table if exists q_list");
					db.execSQL("create table if not exists q_list(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
							"mresearch_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,etc_str TEXT,spare TEXT,qtime TEXT,qtime_nm TEXT);");
					db.execSQL("drop table if exists exampleList");
					db.execSQL("create table if not exists exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT," +
							"mresearch_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");
					JSONObject jobj = new JSONObject(jsonresult);
					// quiz_output is read as text and parsed again, so it works whether the server
					// sends it as an object or as a JSON string.
					String quiz_output= jobj.getString("quiz_output");
					String quiz_type= jobj.getString("quiz_type");
					JSONObject jobj2 = new JSONObject(quiz_output);
					int count =0;
					int numc = 50;
					// Questions are probed under keys "0" to "49"; the key i2 is stored as
					// question_num (and also in qtime and qtime_nm) and as
					// exampleList.mquestion_num, which is how options are found again.
					for (int i2 = 0; i2 < numc; i2++) {
						if (jobj2.has(Integer.toString(i2))) {
							count++;
							JSONObject jobj3 = jobj2.getJSONObject(Integer.toString(i2));
							// The value is unused, but getString throws when "no" is missing,
							// which ends parsing through the catch.
							jobj3.getString("no");
							String correct= jobj3.getString("correct");
							String question= jobj3.getString("question");
							// Column layout used by the readers: q_memo holds the correct answer
							// (index 4), check_min and check_max are fixed at '1', and spare
							// (index 8) holds the quiz type.
							String que= "insert into q_list(mresearch_num,question_num,question,q_memo,check_min,check_max,etc_str,spare,qtime,qtime_nm) values(?,?,?,?,'1','1','',?,?,?);";
							db.execSQL(que, new Object[]{quiz_set_id, Integer.toString(i2), question, correct, quiz_type, Integer.toString(i2), Integer.toString(i2)});
							Log.e("no",que);
							Log.e("question",question);
							if(quiz_type.equals("type1"))
							{
								// type1 options arrive keyed by letters "a" to "g"; missing
								// letters are skipped, and the letter is stored both as ex_num and
								// as ex_memo.
								JSONObject options= jobj3.getJSONObject("options");
								for (int j = 0; j < 7; j++) {
									if(options.has(group[j])) {
										String option = options.getString(group[j]);
										Log.e(group[j],option);
										String que2 = "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0',?,?,?,?,'0','0');";
										db.execSQL(que2, new Object[]{Integer.toString(i2), group[j], option, group[j]});
									}
								}
							}
							else if(quiz_type.equals("type2"))
							{
								// type2 questions get two fixed options, True with ex_num 1 and
								// False with ex_num 2, matching chkanswer 1 and 2 used elsewhere.
								String mno= "True";
								String mno2= "False";
								String que2= "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0','"+Integer.toString(i2)+"','1','"+mno+"','1','0','0');";
								db.execSQL(que2);
								que2= "insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0','"+Integer.toString(i2)+"','2','"+mno2+"','2','0','0');";
								db.execSQL(que2);

							}

						}

					}
					// Closed before Lecturelist, which opens its own connection. Other quiz types
					// add no exampleList rows, so Lecturelist treats them as text-answer
					// questions.
					db.close();
					Log.e("count",Integer.toString(count));
					if(count>0) {
						Lecturelist(quiz_set_id,quiz_type);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				//통신에 실패했을 경우

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}



	/**
	 * Grades the current answers against the cached correct answers and posts the attempt. Row k
	 * of q_list is paired with m_orders.get(k); each question becomes submission entry k+1,
	 * correct rows get chk_min 0, and the rest are collected into j_orders for display after a
	 * successful post.
	 */
	public void smartquizsend()
	{
		String url = getResources().getString(R.string.aiquizurl) + "/api/attempts";
		JSONObject params = new JSONObject();

		//quiz_set_id , student_id, submission, score
		int c_cnt = 0;
		// jcount and ocount are incremented together; only jcount feeds the score and the result
		// text.
		int jcount=0;
		int ocount=0;

		JSONObject submission= new JSONObject();
		JSONObject jso= new JSONObject();

		String quiz_set_id="";

		try {
			SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			Cursor c_lod = db.rawQuery("select * from q_list  order by sun",null);
			c_lod.moveToFirst();


			Log.e("c_lod2.getCount()",Integer.toString(c_lod.getCount()));
			if(c_lod.getCount() > 0)
			{
				c_cnt = c_lod.getCount();
				for(int k=0; k< c_lod.getCount(); k++)
				{
					// Taken from every row, so the last row's value is sent; all rows share one id
					// because smartquizget stores a single quiz per rebuild.
					quiz_set_id= c_lod.getString(1);
					String quiz_type= c_lod.getString(8);
					JSONObject json11= new JSONObject();
					JSONObject options= new JSONObject();
					if(quiz_type.equals("type1"))
					{
						// Uses the same query and order as Lecturelist, so the options listed here
						// match the rows shown on screen.
						Cursor c_lod3 = db.rawQuery("select example from exampleList where mquestion_num='"+c_lod.getString(2)+"' order by  CAST(ex_num as INTEGER) ",null);
						c_lod3.moveToFirst();
						Log.e("c_lod3.getCount()",Integer.toString(c_lod3.getCount()));
						if(c_lod3.getCount() > 0) {
							for(int k2=0; k2< c_lod3.getCount(); k2++)
							{
								// Option keys are assigned by position, not taken from ex_num: the
								// first row returned becomes "a". More than seven rows would
								// overrun group, and smartquizget stores at most seven.
								options.put(group[k2],c_lod3.getString(0));
								c_lod3.moveToNext();
							}
						}
						c_lod3.close();
					}


					// The entry number is 1-based, e.g. the first row is sent as "1".
					json11.put("no",Integer.toString(k+1));
					json11.put("question",c_lod.getString(3));
					json11.put("options",options);
					json11.put("correct",c_lod.getString(4));
					json11.put("answerSelected","true");
					if(quiz_type.equals("type1"))
					{
						// chkanswer 1 to 7 maps to group index 0 to 6, e.g. chkanswer 3 sends "c";
						// a chkanswer of 0 would index -1, and the submit check blocks rows whose
						// chkanswer is 0 and text answer empty.
						json11.put("answer",group[m_orders.get(k).getchkanswer()-1]);
					}
					else if(quiz_type.equals("type2"))
					{
						// chkanswer 1 sends "True"; any other value, including 0, sends "False".
						if(m_orders.get(k).getchkanswer()==1)
						{
							json11.put("answer","True");
						}
						else
						{
							json11.put("answer","False");
						}
					}
					else
					{
						json11.put("answer",m_orders.get(k).getjuanswer());
					}
					submission.put(Integer.toString(k+1),json11);
					Log.e("submission",submission.toString());

					// A type1 row is correct when the stored letter equals the selected letter,
					// e.g. stored "b" with chkanswer 2.
					if(quiz_type.equals("type1"))
					{
						if(c_lod.getString(4).equals(group[m_orders.get(k).getchkanswer()-1]))
						{
							jcount++;
							ocount++;
							// 정답
							m_orders.get(k).setchk_min(0);
						}
					}
					else if(quiz_type.equals("type2"))
					{
						// type2 checks the selection against the stored "True"/"False" text;
						// chkanswer values other than 1 or 2 are never counted correct.
						if( m_orders.get(k).getchkanswer()==1) {
							if (c_lod.getString(4).equals("True")) {
								jcount++;
								ocount++;
								// 정답
								m_orders.get(k).setchk_min(0);
							}
						}
						if( m_orders.get(k).getchkanswer()==2) {
							if (c_lod.getString(4).equals("False")) {
								jcount++;
								ocount++;
								// 정답
								m_orders.get(k).setchk_min(0);
							}
						}
					}
					else
					{
						// Other types compare the typed text with the stored answer exactly, case
						// and spacing included.
						if( c_lod.getString(4).equals(m_orders.get(k).getjuanswer())) {
							jcount++;
							ocount++;
							// 정답
							m_orders.get(k).setchk_min(0);
						}
					}

					c_lod.moveToNext();
				}
			}
			c_lod.close();

			db.close();

			//체크 문제 선별
			j_orders = new ArrayList<ResearchQFeed>(1);
			j_orders.clear();

			for(int k=0; k< m_orders.size(); k++)
			{
				if( m_orders.get(k).getchk_min()==1)
				{
					j_orders.add(m_orders.get(k));
				}
			}



			params.put("quiz_set_id", quiz_set_id);
			// 이름 +(아이디)
			params.put("student_id", Xidstory_main.xidname+"("+ Xidstory_main.xidid+")");
			params.put("submission", submission);
			// Twenty points per correct answer, sent as text: 3 correct gives "60" and 6 correct
			// gives "120", since nothing caps it.
			params.put("score", Integer.toString(20*jcount));
			jso.put("params", params);

			Log.e("jso", jso.toString());

		} catch (Exception e) {
			Log.e("err", e.getMessage().toString());
			e.printStackTrace();
		}


		// Rows read minus correct answers, e.g. 5 rows with 3 correct gives 2; it is 0 when the
		// table was empty or unreadable.
		int wrongcount = c_cnt-jcount;


		// The summary texts are set before the request completes, but jline and tline become
		// visible only in the success handler.
		jtext.setText("응시결과  정답: "+Integer.toString(jcount)+"   오답: "+Integer.toString(wrongcount));
		ttext.setText("* 틀린 문제 확인( "+Integer.toString(wrongcount)+" 문제 )");

		//손님으로 사용할 클라이언트
		final AsyncHttpClient client = new AsyncHttpClient();

		//25초 타임아웃
		HttpEntity entity;
		client.setTimeout(25000);

		try {

			//파라미터를 문자열로

			entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			entity = null;
		}

		client.setTimeout(25000);

		//JSON으로 헤더를 설정
		client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		Log.e("param",jso.toString());

		// Any success status counts, whatever the body says: the result lines are shown, the
		// button becomes a close button (jchk 1), the list switches to the wrong answers only, and
		// xidsmartquiz rows with this rno get rcheck '1'.
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				//통신에 성공했을 경우
				String jsonresult = "";
				if (bytes != null) {
					jsonresult = new String(bytes);
				}
				Log.e("aa", jsonresult);
				toastshow("퀴즈 채점이 완료되었습니다.");
				jline.setVisibility(View.VISIBLE);
				tline.setVisibility(View.VISIBLE);
				sendbtn.setText("확 인");
				sendbtn.setEnabled(true);
				jchk=1;
				m_adapter= new FeedAdapter(getApplicationContext(),R.layout.researchview, j_orders);
				mylistview.setDividerHeight(1);
				mylistview.setAdapter(m_adapter);
				m_adapter.notifyDataSetChanged();
				SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				// The table is created if absent so the update below cannot fail on a missing
				// table.
				db.execSQL("create table if not exists xidsmartquiz(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rcode TEXT,rcheck TEXT);");
				db.execSQL("update xidsmartquiz set rcheck='1' where rno=?;", new Object[]{rno});
				db.close();

			}

			// Only the button is enabled again; jchk stays 0, so the next tap grades and sends
			// again.
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				//통신에 실패했을 경우
				String jsonresult = "";
				if (bytes != null) {
					jsonresult = new String(bytes);
				}

				Log.e("errsmart22", jsonresult);
				sendbtn.setEnabled(true);

			}
		});
	}




	/**
	 * Rebuilds m_orders from the cached tables, attaches a fresh adapter, and then loads results:
	 * per-student answers unless rname is the literal 전체, in which case aggregate statistics. The
	 * result request starts only after the list exists, because its handler indexes m_orders.
	 */
	public void Lecturelist(String qcode,String qtype)
	{

		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		// A new list replaces any earlier one; the previous adapter keeps the old list but is no
		// longer attached.
		m_orders = new ArrayList<ResearchQFeed>(1);
		m_orders.clear();
		Cursor c_lod = db.rawQuery("select * from q_list   order by sun",null);
		c_lod.moveToFirst();
		Log.e("count",Integer.toString(c_lod.getCount()));
		juans=new String[c_lod.getCount()];
		if(c_lod.getCount() > 0)
		{
			for(int k=0; k< c_lod.getCount(); k++)
			{
				ArrayList<ResearchAFeed> n_temp = new ArrayList<ResearchAFeed>(1);
				juans[k]="";
				// Options are matched by text equality between mquestion_num and the row's
				// question_num. For letter values of ex_num, CAST gives 0 in SQLite, so type1
				// options are ties left in whatever order SQLite returns; type2 sorts True (1)
				// before False (2).
				Cursor c_lod2 = db.rawQuery("select * from exampleList where mquestion_num='"+c_lod.getString(2)+"' order by  CAST(ex_num as INTEGER) ",null);
				c_lod2.moveToFirst();
				if(c_lod2.getCount() > 0)
				{
					for(int j=0; j< c_lod2.getCount(); j++)
					{
						// Maps exampleList columns: mresearch_num, mquestion_num twice, ex_num,
						// example (the option text returned by getaanswer), ex_memo and
						// question_num.
						n_temp.add(new ResearchAFeed(c_lod2.getString(1), c_lod2.getString(2), c_lod2.getString(2), c_lod2.getString(3),c_lod2.getString(4),c_lod2.getString(5),c_lod2.getString(6)));c_lod2.moveToNext();
					}

				}
				String etc_chk="1";
				Log.e("chk",c_lod.getString(5)+":"+c_lod.getString(6));
				// Questions without options (any type other than type1 and type2) are flagged "1",
				// which makes the adapter show the free-text row.
				if(n_temp.size()==0)
				{
					etc_chk="1";//기타
				}
				else
				{
					etc_chk="0";
				}
				// Maps q_list columns: question_num as the number, check_max as etc, check_min and
				// check_max parsed as ints (both '1' as written by smartquizget), q_memo (the
				// correct answer) as the initial gutext, and spare (the quiz type) as seq.
				ResearchQFeed rs =new ResearchQFeed(c_lod.getString(1),c_lod.getString(2),c_lod.getString(3),c_lod.getString(6),etc_chk,n_temp,Integer.parseInt(c_lod.getString(5)),Integer.parseInt(c_lod.getString(6)),c_lod.getString(4),c_lod.getString(8),c_lod.getString(9),c_lod.getString(10));
				//종류확인
				String temp_type=c_lod.getString(8);
				String temp_ans=c_lod.getString(4);
				// Preselects the stored correct answer: letter "c" becomes chkanswer 3, "True" 1
				// and "False" 2; values outside these leave chkanswer at 0, so no option is
				// highlighted.
				if(temp_type.equals("type1"))
				{
					if(temp_ans.equals("a"))
					{
						rs.setchkanswer(1);
					}
					if(temp_ans.equals("b"))
					{
						rs.setchkanswer(2);
					}
					if(temp_ans.equals("c"))
					{
						rs.setchkanswer(3);
					}
					if(temp_ans.equals("d"))
					{
						rs.setchkanswer(4);
					}
					if(temp_ans.equals("e"))
					{
						rs.setchkanswer(5);
					}
					if(temp_ans.equals("f"))
					{
						rs.setchkanswer(6);
					}
					if(temp_ans.equals("g"))
					{
						rs.setchkanswer(7);
					}
				}
				else if(temp_type.equals("type2"))
				{
					if(temp_ans.equals("True"))
					{
						rs.setchkanswer(1);
					}
					if(temp_ans.equals("False"))
					{
						rs.setchkanswer(2);
					}
				}
				else
				{
					// Text-answer questions get the stored correct text as their answer.
					rs.setjuanswer(c_lod.getString(4));
				}

				m_orders.add(rs);

				c_lod.moveToNext();
			}

		}



		db.close();


		m_adapter= new FeedAdapter(getApplicationContext(),R.layout.researchview, m_orders);
		mylistview.setDividerHeight(1);
		mylistview.setAdapter(m_adapter);
		m_adapter.notifyDataSetChanged();
		Log.e("rname",rname);
		// Any rname other than 전체 is treated as a student id to look up in the attempts list.
		if(!rname.equals("전체")) {
			smartquizjget(qcode,qtype);
		}
		else
		{
			smartquizresultget(qcode,qtype);
		}
	}


	//인터넷체크
	public boolean no_internet() {
		try {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
				if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||   // 3G 인터넷 연결됨
						manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) { // 와이파이 연결됨
					return false;
				} else {
					toastshow(getText(R.string.all_message2).toString());
					return true;
				}
			} else {
				if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) { // 와이파이 연결됨
					return false;
				} else {
					toastshow(getText(R.string.all_message2).toString());
					return true;
				}
			}

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Holds one question's display and grading state; the adapter reads it and smartquizsend
	 * writes the grading result back into it.
	 */
	class ResearchQFeed {
		private String researchnum;
		private String questionnum;
		private String question;
		private String etc;
		private String etc_question ;
		private ArrayList<ResearchAFeed> answer;
		/**
		 * Starts at check_min (1) and is set to 0 by smartquizsend when the answer is correct;
		 * j_orders keeps the rows still at 1.
		 */
		private int chk_min;
		private int chk_max;
		/**
		 * 1-based index of the selected option, 0 when none is selected.
		 */
		private int chkanswer;
		/**
		 * Starts as the stored correct answer and is replaced by "" or the student's answer text
		 * by the result handlers.
		 */
		private String gutext;
		/**
		 * Free-text answer for questions without options; starts empty.
		 */
		private String juanswer;
		private String seq;
		private String qutime;
		private String qutime_nm;

		/**
		 * Correct and incorrect percentages as text, both "0" at first; the adapter parses them as
		 * ints for bar widths.
		 */
		private String ostr;
		private String xstr;

		public ResearchQFeed(String mrnum,String mqnum,String mquestion,String metc,String metcquestion,ArrayList<ResearchAFeed> manswer,int mnmin,int mnmax,String mgutext,String mseq,String mqutime,String mqutime_nm) {
			researchnum=mrnum;
			questionnum=mqnum;
			question=mquestion;
			etc=metc;
			etc_question=metcquestion;
			answer=manswer;
			chk_min =mnmin;
			chk_max=mnmax;
			gutext=mgutext;
			chkanswer=0;
			juanswer="";
			seq=mseq;
			qutime=mqutime;
			qutime_nm=mqutime_nm;
			ostr="0";
			xstr="0";
		}
		public String getresearchnum()
		{
			return researchnum;
		}
		public String getquestionnum()
		{
			return questionnum;
		}
		public String getquestion()
		{
			return question;
		}
		public String getetc()
		{
			return etc;
		}
		public String getetc_question()
		{
			return etc_question;
		}
		public ArrayList<ResearchAFeed> getanswer()
		{
			return answer;
		}
		public int getchk_min()
		{
			return chk_min;
		}
		public int getchk_max()
		{
			return chk_max;
		}
		public int getchkanswer() {return chkanswer;}
		public String getjuanswer() {return juanswer;}
		public String getgutext() {return gutext;}
		public String getseq() {return seq;}
		public String getqutime() {return qutime;}
		public String getqutime_nm() {return qutime_nm;}
		public String getostr() {return ostr;}
		public String getxstr() {return xstr;}
		public void setresearchnum(String mrnum)
		{
			researchnum=mrnum;
		}
		public void setquestionnum(String mqnum)
		{
			questionnum=mqnum;
		}
		public void setquestion(String mquestion)
		{
			question=mquestion;
		}
		public void setetc(String metc)
		{
			etc=metc;
		}
		public void setetc_question(String metcquestion)
		{
			etc_question=metcquestion;
		}
		public void setnanswer(ArrayList<ResearchAFeed> manswer)
		{
			answer=manswer;
		}
		public void setchk_min(int mnmin)
		{
			chk_min =mnmin;
		}
		public void setchk_max(int mnmax)
		{
			chk_max=mnmax;
		}
		public void setchkanswer(int mchkanswer) { chkanswer=mchkanswer;	}

		public void setjuanswer(String mjuanswer) { juanswer=mjuanswer;	}
		public void setgutext(String mgutext) { gutext=mgutext;	}
		public void setseq(String mseq) { seq=mseq;	}
		public void setqutime(String mqutime) { qutime=mqutime;	}
		public void setqutime_nm(String mqutime_nm) { qutime_nm=mqutime_nm;	}
		public void setostr(String mostr) { ostr=mostr;	}
		public void setxstr(String mxstr) { xstr=mxstr;	}
	}

	/**
	 * One answer option row; answer holds the option text that the adapter prints, and the other
	 * fields carry the exampleList columns passed in by Lecturelist.
	 */
	class ResearchAFeed {
		private String researchnum;
		private String questionnum;
		private String qcountnnum;
		private String answernum;
		private String answer;
		private String antapex;
		private String result_count;
		public ResearchAFeed(String mrnum,String mqnum,String mqcountnnum,String manswernum,String manswer,String mantapex,String mrcount) {
			researchnum=mrnum;
			questionnum=mqnum;
			qcountnnum=mqcountnnum;
			answernum=manswernum;
			answer=manswer;
			antapex=mantapex;
			result_count=mrcount;
		}
		public String getresearchnum()
		{
			return researchnum;
		}
		public String getquestionnum()
		{
			return questionnum;
		}
		public String getqcountnnum()
		{
			return qcountnnum;
		}
		public String getanswernum()
		{
			return answernum;
		}
		public String getaanswer()
		{
			return answer;
		}
		public String getantapex()
		{
			return antapex;
		}


		public String getresult_count()
		{
			return result_count;
		}

		public void setresearchnum(String mrnum)
		{
			researchnum=mrnum;
		}
		public void setquestionnum(String mqnum)
		{
			questionnum=mqnum;
		}
		public void setqcountnnum(String mqcountnnum)
		{
			qcountnnum=mqcountnnum;
		}
		public void setanswernum(String manswernum)
		{
			answernum=manswernum;
		}
		public void setaanswer(String manswer)
		{
			answer=manswer;
		}
		public void setantapex(String mantapex)
		{
			antapex=mantapex;
		}


		public void setresult_count(String mrcount)
		{
			result_count=mrcount;
		}
	}


	//커스텀어댑터 만들기
	private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {
		/**
		 * The same list given to super, so changes made to the list followed by
		 * notifyDataSetChanged show up in the rows.
		 */
		private ArrayList<ResearchQFeed> items;
		public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> items) {
			super(context, textViewResourceId, items);

			this.items = items;

		}

		/**
		 * Binds one question row: reuses a recycled view when given, writes the question, sizes
		 * the correct/incorrect bars, shows as many option rows as the feed has options and
		 * highlights the chosen one.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final ResearchQFeed mq = items.get(position);
			//재사용할 뷰가 없으면
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				//서브 리스트에 나올 뷰로 인플레이트 한다.
				v = vi.inflate(R.layout.smartquiz_view4, null);


			}
			//실제 데이터를 얻어온다.
			if (mq != null) {
				final TextView cno = (TextView) v.findViewById(R.id.question);
				final TextView gutext = (TextView) v.findViewById(R.id.gutext);
				// questionnum is the quiz_output key stored by smartquizget, so key "0" is shown
				// as "0." before the question text.
				cno.setText(mq.getquestionnum() + "." + mq.getquestion());

				LinearLayout guline = (LinearLayout) v.findViewById(R.id.guline);
				EditText exe11=(EditText)v.findViewById(R.id.exe11);
				// The feed is attached to the text field as its tag.
				exe11.setTag(mq);
				exe11.setText(mq.juanswer);
				guline.setVisibility(View.VISIBLE);
				gutext.setText(mq.getgutext());


				Button obtn = (Button) v.findViewById(R.id.obtn);
				Button xbtn = (Button) v.findViewById(R.id.xbtn);

				LinearLayout guline1 = (LinearLayout) v.findViewById(R.id.guline1);


				//버튼에 정답률/오답률 값을 넣어준다.
				obtn.setText("정답률: "+mq.getostr()+"%");
				xbtn.setText("오답률: "+mq.getxstr()+"%");
				// Outside the aggregate mode the bars are labelled correct/incorrect instead of
				// showing percentages, and the wrong-answer label carries the student's answer.
				if(!rname.equals("전체"))
				{
					obtn.setText("정답");
					xbtn.setText("오답   "+ mq.getgutext());
				}

				Log.e("text","정답률: "+mq.getostr()+"%");

				//레이아웃 크기를 얻는다.
				int widths= guline.getWidth();
				int h= guline.getHeight();
				// Integer math: a width of 750 gives 7 per percent, so ostr "62" yields 434 pixels
				// and the remainder is lost. ostr and xstr must be integer text; a value like
				// "62.5" makes parseInt throw inside getView.
				int widths_temp=widths/100;
				int widths2=widths_temp*Integer.parseInt(mq.getostr());
				//설정값 적용
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(widths2,h);
				obtn.setLayoutParams(params2);
				int widths3=widths_temp*Integer.parseInt(mq.getxstr());
				//설정값 적용
				LinearLayout.LayoutParams  params3 = new LinearLayout.LayoutParams(widths3,h);


				xbtn.setLayoutParams(params3);





				LinearLayout exl1=(LinearLayout)v.findViewById(R.id.exl1);
				LinearLayout exl2=(LinearLayout)v.findViewById(R.id.exl2);
				LinearLayout exl3=(LinearLayout)v.findViewById(R.id.exl3);
				LinearLayout exl4=(LinearLayout)v.findViewById(R.id.exl4);
				LinearLayout exl5=(LinearLayout)v.findViewById(R.id.exl5);
				LinearLayout exl6=(LinearLayout)v.findViewById(R.id.exl6);
				LinearLayout exl7=(LinearLayout)v.findViewById(R.id.exl7);
				LinearLayout exl8=(LinearLayout)v.findViewById(R.id.exl8);
				LinearLayout exl9=(LinearLayout)v.findViewById(R.id.exl9);
				LinearLayout exl10=(LinearLayout)v.findViewById(R.id.exl10);
				LinearLayout exl11=(LinearLayout)v.findViewById(R.id.exl11);

				LinearLayout sai002=(LinearLayout)v.findViewById(R.id.sai002);
				LinearLayout sai003=(LinearLayout)v.findViewById(R.id.sai003);
				LinearLayout sai004=(LinearLayout)v.findViewById(R.id.sai004);
				LinearLayout sai005=(LinearLayout)v.findViewById(R.id.sai005);
				LinearLayout sai006=(LinearLayout)v.findViewById(R.id.sai006);
				LinearLayout sai007=(LinearLayout)v.findViewById(R.id.sai007);
				LinearLayout sai008=(LinearLayout)v.findViewById(R.id.sai008);
				LinearLayout sai009=(LinearLayout)v.findViewById(R.id.sai009);
				LinearLayout sai010=(LinearLayout)v.findViewById(R.id.sai010);
				LinearLayout sai011=(LinearLayout)v.findViewById(R.id.sai011);

				CheckBox secheck1=(CheckBox)v.findViewById(R.id.secheck1);
				CheckBox secheck2=(CheckBox)v.findViewById(R.id.secheck2);
				CheckBox secheck3=(CheckBox)v.findViewById(R.id.secheck3);
				CheckBox secheck4=(CheckBox)v.findViewById(R.id.secheck4);
				CheckBox secheck5=(CheckBox)v.findViewById(R.id.secheck5);
				CheckBox secheck6=(CheckBox)v.findViewById(R.id.secheck6);
				CheckBox secheck7=(CheckBox)v.findViewById(R.id.secheck7);
				CheckBox secheck8=(CheckBox)v.findViewById(R.id.secheck8);
				CheckBox secheck9=(CheckBox)v.findViewById(R.id.secheck9);
				CheckBox secheck10=(CheckBox)v.findViewById(R.id.secheck10);
				CheckBox secheck11=(CheckBox)v.findViewById(R.id.secheck11);

				TextView idtext1=(TextView)v.findViewById(R.id.idtext1);
				TextView idtext2=(TextView)v.findViewById(R.id.idtext2);
				TextView idtext3=(TextView)v.findViewById(R.id.idtext3);
				TextView idtext4=(TextView)v.findViewById(R.id.idtext4);
				TextView idtext5=(TextView)v.findViewById(R.id.idtext5);
				TextView idtext6=(TextView)v.findViewById(R.id.idtext6);
				TextView idtext7=(TextView)v.findViewById(R.id.idtext7);
				TextView idtext8=(TextView)v.findViewById(R.id.idtext8);
				TextView idtext9=(TextView)v.findViewById(R.id.idtext9);
				TextView idtext10=(TextView)v.findViewById(R.id.idtext10);
				TextView idtext11=(TextView)v.findViewById(R.id.idtext11);

				// Recycled views keep the previous row's colors, checks and visibility, so every
				// option row is reset before this feed's state is applied.
				idtext1.setTextColor(Color.parseColor("#000000"));
				idtext2.setTextColor(Color.parseColor("#000000"));
				idtext3.setTextColor(Color.parseColor("#000000"));
				idtext4.setTextColor(Color.parseColor("#000000"));
				idtext5.setTextColor(Color.parseColor("#000000"));
				idtext6.setTextColor(Color.parseColor("#000000"));
				idtext7.setTextColor(Color.parseColor("#000000"));
				idtext8.setTextColor(Color.parseColor("#000000"));
				idtext9.setTextColor(Color.parseColor("#000000"));
				idtext10.setTextColor(Color.parseColor("#000000"));
				idtext11.setTextColor(Color.parseColor("#000000"));

				exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
				exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

				secheck1.setChecked(false);
				secheck2.setChecked(false);
				secheck3.setChecked(false);
				secheck4.setChecked(false);
				secheck5.setChecked(false);
				secheck6.setChecked(false);
				secheck7.setChecked(false);
				secheck8.setChecked(false);
				secheck9.setChecked(false);
				secheck10.setChecked(false);
				secheck11.setChecked(false);



				exl1.setVisibility(View.GONE);
				exl2.setVisibility(View.GONE);
				exl3.setVisibility(View.GONE);
				exl4.setVisibility(View.GONE);
				exl5.setVisibility(View.GONE);
				exl6.setVisibility(View.GONE);
				exl7.setVisibility(View.GONE);
				exl8.setVisibility(View.GONE);
				exl9.setVisibility(View.GONE);
				exl10.setVisibility(View.GONE);
				exl11.setVisibility(View.GONE);

				sai002.setVisibility(View.GONE);
				sai003.setVisibility(View.GONE);
				sai004.setVisibility(View.GONE);
				sai005.setVisibility(View.GONE);
				sai006.setVisibility(View.GONE);
				sai007.setVisibility(View.GONE);
				sai008.setVisibility(View.GONE);
				sai009.setVisibility(View.GONE);
				sai010.setVisibility(View.GONE);
				sai011.setVisibility(View.GONE);
				//답변 리스트를 받아준다.
				ArrayList<ResearchAFeed> aq = mq.getanswer();
				// Shows the first N option rows and the N-1 separators between them; 0 options
				// shows the free-text row instead. More than ten options match no case and show
				// none; smartquizget stores at most seven.
				switch (aq.size()) {
					case 0:
						exl11.setVisibility(View.VISIBLE);
						break;
					case 1:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						break;
					case 2:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						break;
					case 3:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(aq.get(2).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						break;
					case 4:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(aq.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(aq.get(3).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						break;
					case 5:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(aq.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(aq.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(aq.get(4).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						break;
					case 6:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(aq.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(aq.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(aq.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(aq.get(5).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						break;
					case 7:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(aq.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(aq.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(aq.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(aq.get(5).getaanswer());
						exl7.setVisibility(View.VISIBLE);
						idtext7.setText(aq.get(6).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						sai007.setVisibility(View.VISIBLE);
						break;
					case 8:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(aq.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(aq.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(aq.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(aq.get(5).getaanswer());
						exl7.setVisibility(View.VISIBLE);
						idtext7.setText(aq.get(6).getaanswer());
						exl8.setVisibility(View.VISIBLE);
						idtext8.setText(aq.get(7).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						sai007.setVisibility(View.VISIBLE);
						sai008.setVisibility(View.VISIBLE);
						break;
					case 9:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(aq.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(aq.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(aq.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(aq.get(5).getaanswer());
						exl7.setVisibility(View.VISIBLE);
						idtext7.setText(aq.get(6).getaanswer());
						exl8.setVisibility(View.VISIBLE);
						idtext8.setText(aq.get(7).getaanswer());
						exl9.setVisibility(View.VISIBLE);
						idtext9.setText(aq.get(8).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						sai007.setVisibility(View.VISIBLE);
						sai008.setVisibility(View.VISIBLE);
						sai009.setVisibility(View.VISIBLE);
						break;
					case 10:
						exl1.setVisibility(View.VISIBLE);
						idtext1.setText(aq.get(0).getaanswer());
						exl2.setVisibility(View.VISIBLE);
						idtext2.setText(aq.get(1).getaanswer());
						exl3.setVisibility(View.VISIBLE);
						idtext3.setText(aq.get(2).getaanswer());
						exl4.setVisibility(View.VISIBLE);
						idtext4.setText(aq.get(3).getaanswer());
						exl5.setVisibility(View.VISIBLE);
						idtext5.setText(aq.get(4).getaanswer());
						exl6.setVisibility(View.VISIBLE);
						idtext6.setText(aq.get(5).getaanswer());
						exl7.setVisibility(View.VISIBLE);
						idtext7.setText(aq.get(6).getaanswer());
						exl8.setVisibility(View.VISIBLE);
						idtext8.setText(aq.get(7).getaanswer());
						exl9.setVisibility(View.VISIBLE);
						idtext9.setText(aq.get(8).getaanswer());
						exl10.setVisibility(View.VISIBLE);
						idtext10.setText(aq.get(9).getaanswer());
						sai002.setVisibility(View.VISIBLE);
						sai003.setVisibility(View.VISIBLE);
						sai004.setVisibility(View.VISIBLE);
						sai005.setVisibility(View.VISIBLE);
						sai006.setVisibility(View.VISIBLE);
						sai007.setVisibility(View.VISIBLE);
						sai008.setVisibility(View.VISIBLE);
						sai009.setVisibility(View.VISIBLE);
						sai010.setVisibility(View.VISIBLE);
						break;
				}
				//기타
				if(mq.getetc_question().equals("1"))
				{
					exl11.setVisibility(View.VISIBLE);
					exe11.setText(mq.getjuanswer());
				}
				else
				{
					exl11.setVisibility(View.GONE);
				}

				//체크항목
				int chk=mq.getchkanswer();
				// Highlights the selected option row and checks its box; 0 or any value above 10
				// leaves all rows unhighlighted.
				switch(chk)
				{
					case 1:
						exl1.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck1.setChecked(true);
						idtext1.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 2:
						exl2.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck2.setChecked(true);
						idtext2.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 3:
						exl3.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck3.setChecked(true);
						idtext3.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 4:
						exl4.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck4.setChecked(true);
						idtext4.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 5:
						exl5.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck5.setChecked(true);
						idtext5.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 6:
						exl6.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck6.setChecked(true);
						idtext6.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 7:
						exl7.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck7.setChecked(true);
						idtext7.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 8:
						exl8.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck8.setChecked(true);
						idtext8.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 9:
						exl9.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck9.setChecked(true);
						idtext9.setTextColor(Color.parseColor("#ffffff"));
						break;
					case 10:
						exl10.setBackgroundColor(Color.parseColor("#BDBDBD"));
						secheck10.setChecked(true);
						idtext10.setTextColor(Color.parseColor("#ffffff"));
						break;

				}



			}

			if(jchk==1)
			{
				mq.getchk_min();
			}

			return v;
		}
	}

}
