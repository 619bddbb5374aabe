/*
 * Shows the scores students got on one shared quiz. onCreate reads the quiz reference from the
 * intent and starts a chain of three JSON POST requests, each sent from the success callback of
 * the one before. The first is a member check that replaces the bearer token in
 * Xidstory_main.aitoken. The second is a sharing call whose questions and options are rewritten
 * into the local xid_menu tables q_list and exampleList. The third is a takequiz call whose scores
 * are stored in score_list and listed through FeedAdapter, with the class average as the first
 * row. A failed request or parse error ends the chain without any message to the user.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartQuizResult extends Activity {
	kisa shinc;

	/**
	 * rno and rcode are static so the row buttons in FeedAdapter can read them. They keep the
	 * values of the last quiz opened and are overwritten only when the intent extra contains a
	 * "-".
	 */
	static String rno = "";
	static String rcode = "";

	static ImageButton backbutton;

	static View header;
	static ListView mylistview;

	static LinearLayout jline, tline;
	static TextView jtext;
	static TextView ttext;
	static int jchk;

	/**
	 * A single Toast is kept so toastshow can reuse it.
	 */
	Toast t = null;

	/**
	 * m_adapter and s_orders are rebuilt from scratch on each successful takequiz response.
	 */
	static FeedAdapter m_adapter;
	static ArrayList<Student> s_orders;
	static String[] juans;
	static String sugang_sub_name = "";
	static String sugang_sub_code = "";
	static String lecture_list_num = "";
	static String sugang_class = "";
	static String sunnum = "";

	static Button sendbtn;

	/**
	 * These are the option keys looked up, in this order, in the "options" object of each type1
	 * question. Each found letter is stored as both ex_num and ex_memo, and keys past "g" are
	 * never read.
	 */
	public static String[] group = { "a", "b", "c", "d", "e", "f", "g" };

	/**
	 * Reusing the one Toast means a new message replaces the text of the toast already showing
	 * instead of queueing behind it. The toast is centred and shifted 100 pixels down.
	 */
	public void toastshow(String rst) {
		if (t == null) {
			t = Toast.makeText(SmartQuizResult.this, rst, Toast.LENGTH_SHORT);
		} else {
			t.setText(rst);
		}
		t.setGravity(Gravity.CENTER, 0, 100);
		t.show();
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartquiz);

		// The layout also holds the jline, tline and sendbtn views; onCreate hides all three, so
		// the screen shows only the back button and the score list.
		backbutton = (ImageButton) findViewById(R.id.backbutton);
		mylistview = (ListView) findViewById(R.id.mlist);

		sendbtn = (Button) findViewById(R.id.sendbtn);
		jline = (LinearLayout) findViewById(R.id.jline);
		tline = (LinearLayout) findViewById(R.id.tline);
		jline.setVisibility(View.GONE);
		tline.setVisibility(View.GONE);

		jchk = 0;
		sendbtn.setVisibility(View.GONE);

		jtext = (TextView) findViewById(R.id.jtext);
		ttext = (TextView) findViewById(R.id.ttext);

		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmartQuizResult.this.finish();
			}
		});

		// When the intent carries no extras, no request is sent and the list stays empty.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			String iextra = extras.getString("rno");
			// the extra has the form "<rno>-<quiz code>"
			String[] iextra1 = iextra.split("-");

			// Only an extra containing "-" loads anything. For example "12-abc" gives rno "12" and
			// rcode "abc", while "12" alone loads nothing and leaves both statics as they were.
			if (iextra1.length > 1) {
				rno = iextra1[0];
				rcode = iextra1[1];

				smartquizlogin2();
			}
		}

	}

	/**
	 * Sends the site name, a fixed role and the user id and name from Xidstory_main to
	 * memberCheck. The request still carries the old token; on success the returned "Bearer" value
	 * replaces Xidstory_main.aitoken before smartquizget runs, so the next request uses the new
	 * token.
	 */
	public void smartquizlogin2() {
		String purl = getResources().getString(R.string.aiquizurl)
				+ "/api/memberCheck";
		JSONObject jsonParams = new JSONObject();

		JSONObject params = new JSONObject();
		JSONObject userInfo = new JSONObject();
		JSONObject myInfo = new JSONObject();

		try {

			myInfo.put("site_name", getResources().getString(R.string.sitename));
			myInfo.put("role", "PROFFESOR"); // 권한
			myInfo.put("user_id", Xidstory_main.aixidid); // 사용자 ID
			myInfo.put("user_nm", Xidstory_main.xidname); // 사용자 이름
			myInfo.put("time_stamp", "1706490951385");

			userInfo.put("myInfo", myInfo);
			params.put("userInfo", userInfo);

			jsonParams.put("params", params);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		try {
			// The new PersistentCookieStore keeps cookies in shared preferences and is published
			// through Xidstory_main.smartquizcookiestore. Only this client is given the store
			// here.
			Xidstory_main.smartquizcookiestore = new PersistentCookieStore(
					getApplicationContext());
			client.setCookieStore(Xidstory_main.smartquizcookiestore);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		client.setTimeout(25000);

		ByteArrayEntity entity = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch does not run and
			// entity is always set.
			entity = new ByteArrayEntity(jsonParams.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client.setTimeout(25000);
		// The header is built from the token value at the moment of this call.
		client.addHeader("Authorization", "Bearer " + Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");

		Log.e("param", jsonParams.toString());
		

		client.post(getApplicationContext(), purl, entity, "application/json",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final int Istatus,
							final Header[] headers, final byte[] Rbyte) {

						String rst = "";
						if (Rbyte != null)
							rst = new String(Rbyte);

						Log.e("aa", rst);

						try {

							JSONObject json = new JSONObject(rst);

							// getString throws JSONException when "Bearer" is absent, which the
							// catch below handles; an empty value also stops the chain before
							// smartquizget.
							String bearer = json.getString("Bearer");

							if (!bearer.equals("")) {

								Xidstory_main.aitoken = bearer;

								Log.e("aitoken", Xidstory_main.aitoken);

								smartquizget(rcode);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int Istatus, Header[] headers,
							byte[] Rbyte, Throwable error) {
					}
				});
	}

	/**
	 * Fetches the quiz with id mnum from the sharing endpoint and stores its questions and answer
	 * options locally. It then starts smartquizjget with the quiz type taken from the response.
	 */
	public void smartquizget(String mnum) {
		String purl = getResources().getString(R.string.aiquizurl)
				+ "/api/sharing";
		JSONObject jsonParams = new JSONObject();

		try {

			jsonParams.put("quiz_set_id", mnum);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();

		client.setTimeout(25000);

		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonParams.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client.setTimeout(25000);
		client.addHeader("Authorization", "Bearer " + Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");

		Log.e("param", jsonParams.toString());
		
		
		

		client.post(getApplicationContext(), purl, entity, "application/json",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final int Istatus,
							final Header[] headers, final byte[] Rbyte) {

						String rst = "";
						String quiztype = "";
						if (Rbyte != null)
							rst = new String(Rbyte);

						Log.e("aa", rst);

						try {

							SQLiteDatabase myDB = openOrCreateDatabase("xid_menu",
									MODE_PRIVATE, null);

							// Both tables are dropped and recreated before the response is parsed.
							// Each fetch therefore replaces every stored question and option, and
							// a response that then fails to parse leaves the tables empty.
							myDB.execSQL("drop table if exists q_list");
							myDB.execSQL("create table if not exists q_list("
									+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
									+

									"mresearch_num TEXT," + "question_num TEXT,"
									+ "question TEXT," + "q_memo TEXT,"
									+ "check_min TEXT," + "check_max TEXT,"
									+ "etc_str TEXT," + "spare TEXT," +
									"qtime TEXT," + "qtime_nm TEXT" +

									");");

							myDB.execSQL("drop table if exists exampleList");
							myDB.execSQL("create table if not exists exampleList("
									+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
									+

									"mresearch_num TEXT," + "mquestion_num TEXT,"
									+ "ex_num TEXT," + "example TEXT,"
									+ "ex_memo TEXT," + "question_num TEXT,"
									+ "is_stop TEXT" +

									");");


							JSONObject json = new JSONObject(rst);

							int cnum = 0;


							// quiz_output is read as text and parsed a second time into its own
							// object, whose keys are question numbers; quiz_type decides below how
							// options are stored.
							rst = json.getString("quiz_output");
							quiztype = json.getString("quiz_type");
							
							json = new JSONObject(rst);
							// questions are keyed "0".."49" in quiz_output
							for (int i = 0; i < 50; i++) {
								// Missing keys are skipped, so cnum counts only the questions
								// present; a key of "50" or higher is never read.
								if(json.has(Integer.toString(i)) == true){
									cnum++;
									JSONObject json1 = json.getJSONObject(Integer.toString(i));
									
								    String no = json1.getString("no");
								    String correct = json1.getString("correct");
								    String question = json1.getString("question");
									
									String ineris= "insert into q_list(mresearch_num,question_num,question,q_memo,check_min,check_max,etc_str,spare," +
											"qtime,qtime_nm) " +

											"values(?,?,?,?,'1','1','',?,?,?);";
									
									// q_memo holds the correct answer and spare holds the quiz
									// type. question_num, qtime and qtime_nm all get the key i,
									// and check_min and check_max are fixed to 1.
									myDB.execSQL(ineris, new Object[] { mnum, Integer.toString(i),
											question, correct, quiztype, Integer.toString(i),
											Integer.toString(i) });

									Log.e("no",  ineris);
									Log.e("question",  question);
									
									// type1 writes one exampleList row per letter found in
									// "options", with mquestion_num set to the key i. type2 writes
									// a fixed True row with ex_num 1 and a False row with ex_num
									// 2. Any other type writes no option rows.
									if(quiztype.equals("type1")){
										JSONObject json2 = json1.getJSONObject("options");
										for (int ii = 0; ii < 7; ii++) {
											if(json2.has(group[ii]) == true){
												String exam = json2.getString(group[ii]);
												ineris= "insert into exampleList(mresearch_num," +
														"mquestion_num,ex_num,example,ex_memo,question_num,is_stop) " +

														"values('0',?,?,?,?,'0','0');";
												
												Log.e(group[ii],  exam);
												
												myDB.execSQL(ineris, new Object[] { Integer.toString(i),
														group[ii], exam, group[ii] });
												
											}
										}									
									} else if(quiztype.equals("type2")){
										ineris= "insert into exampleList(mresearch_num," +
												"mquestion_num,ex_num,example,ex_memo,question_num,is_stop) " +
	
												"values('0',?,'1','True','1','0','0');";
										myDB.execSQL(ineris, new Object[] { Integer.toString(i) });
										
										ineris= "insert into exampleList(mresearch_num," +
												"mquestion_num,ex_num,example,ex_memo,question_num,is_stop) " +
	
												"values('0',?,'2','False','2','0','0');";
										
										myDB.execSQL(ineris, new Object[] { Integer.toString(i) });										
									}
									
								}									
							}							

							myDB.close();
							
							Log.e("count",  Integer.toString(cnum));
							
							// The score request runs only when at least one question was stored,
							// and it passes the quiz type on.
							if (cnum > 0) {
								smartquizjget(mnum, quiztype);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int Istatus, Header[] headers,
							byte[] Rbyte, Throwable error) {
					}
				});
	}

	/**
	 * Posts the quiz id and type to takequiz, then rebuilds score_list and the list shown on
	 * screen from the returned arrays.
	 */
	public void smartquizjget(final String mnum, String quiztype) {
		Log.e("smartquizjget", mnum);
		
		String purl = getResources().getString(R.string.aiquizurl)
				+ "/api/takequiz";
		JSONObject jsonParams = new JSONObject();

		try {

			jsonParams.put("quiz_set_id", mnum);
			jsonParams.put("type", quiztype);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();

		client.setTimeout(25000);

		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonParams.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		client.setTimeout(25000);
		client.addHeader("Authorization", "Bearer " + Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");

		Log.e("paramdd", jsonParams.toString());

		client.post(getApplicationContext(), purl, entity, "application/json",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final int Istatus,
							final Header[] headers, final byte[] Rbyte) {

						String rst = "";
						if (Rbyte != null)
							rst = new String(Rbyte);

						Log.e("takequiz", rst);

						try {

							SQLiteDatabase myDB = openOrCreateDatabase("xid_menu",
									MODE_PRIVATE, null);

							// score_list is also replaced on every fetch, so it holds only the
							// scores of this quiz.
							myDB.execSQL("drop table if exists score_list");
							myDB.execSQL("create table if not exists score_list("
									+ "sun INTEGER PRIMARY KEY AUTOINCREMENT,"
									+

									"quiz_set_id TEXT," + "swno TEXT,"
									+ "student_id TEXT," + "score TEXT,"
									+ "submission TEXT" +										

									");");

							s_orders = new ArrayList<Student>(1);

							if (s_orders != null) {
								s_orders.clear();
							}
												

							JSONObject json = new JSONObject(rst);

							// The three arrays are treated as parallel: element x of each belongs
							// to the same student. The loops run over the length of scores, so
							// student_id and submission must be at least that long.
							JSONArray scores = json.getJSONArray("score");
							JSONArray student_ids = json.getJSONArray("student_id");
							JSONArray submissions = json.getJSONArray("submission");
							

							String tscores = "";

							int tsum = 0;
							int tsun = 0;
							
							String rstring= "";
							
							// The average is the integer sum of all scores divided by their count,
							// truncated by integer division; scores 80, 95 and 70 give 245 / 3 =
							// 81, shown as "81점". Every score must parse as an integer. With no
							// scores yet the average shows "0점".
							for (int x = 0; x < scores.length(); x++) {
								String astring= scores.get(x).toString();
								
								tsum+= Integer.parseInt(astring);
								tsun++;								
							}
							
							
							// first row shows the average score of all students
							Student ms = new Student("0", "전체", Integer.toString(tsun == 0 ? 0 : tsum/tsun)+"점");
							s_orders.add(ms);

							// Students become rows 1 to n after the average row. Each row shows
							// the student id and the score followed by the suffix.
							for (int x = 0; x < scores.length(); x++) {
								String score= scores.get(x).toString();
								String student_id= student_ids.get(x).toString();														

								Log.e("sub",  submissions.get(x).toString());
								
								String ineris= "insert into score_list(quiz_set_id," +
										"swno,student_id,score,submission) " +

										"values(?,?,?,?,'');";

								// swno stores the static rno, and submission is always stored
								// empty.
								myDB.execSQL(ineris, new Object[] { mnum, rno, student_id, score });
								
								rstring += student_id+ "\n";
								tscores += score
										+ "점\n";
								
								Student ms1 = new Student(Integer.toString(x+1), student_id, score
										+ "점" );
								s_orders.add(ms1);
							}
							

		
							myDB.close();

							// The adapter is replaced on each success rather than updated, so the
							// list always matches the latest response.
							m_adapter = new FeedAdapter(
									getApplicationContext(), R.layout.researchview,
									s_orders);

							mylistview.setDividerHeight(1);
							mylistview.setAdapter(m_adapter);
							m_adapter.notifyDataSetChanged();

						} catch (Exception e) {
							// This catch covers JSON errors, a score that fails to parse as an
							// integer and database errors; the list keeps whatever adapter it had
							// before.
							Log.e("ERR", e.getMessage().toString());
						}
					}

					@Override
					public void onFailure(int Istatus, Header[] headers,
							byte[] Rbyte, Throwable error) {

						String rst = "";
						if (Rbyte != null)
							rst = new String(Rbyte);

						Log.e("ERRRRR", rst);

					}
				});
	}

	/**
	 * One list row. no is "0" for the average row and the 1-based position for a student. name is
	 * "전체" or the student id, and jumsu is the score text with its suffix. FeedAdapter displays
	 * only name and jumsu.
	 */
	class Student {
		private String no;
		private String name;
		private String jumsu;

		public Student(String no, String name, String jumsu) {
			this.no = no;
			this.name = name;
			this.jumsu = jumsu;
		}

		public String getno() {
			return no;
		}

		public String getname() {
			return name;
		}

		public String getjumsu() {
			return jumsu;
		}

		public void setno(String no) {
			this.no = no;
		}

		public void setname(String name) {
			this.name = name;
		}

		public void setjumsu(String jumsu) {
			this.jumsu = jumsu;
		}

	}

	/**
	 * Holds one question with its list of ResearchAFeed answers and the selection range chk_min to
	 * chk_max. The constructor starts the per-question state at chkanswer 0, an empty juanswer,
	 * and ostr and xstr at "0".
	 */
	class ResearchQFeed {
		private String researchnum;
		private String questionnum;
		private String question;
		private String etc;
		private String etc_question;
		private ArrayList<ResearchAFeed> answer;
		private int chk_min;
		private int chk_max;
		private int chkanswer;
		private String juanswer;
		private String gutext;

		private String seq;

		private String qutime;
		private String qutime_nm;

		private String ostr;
		private String xstr;

		public ResearchQFeed(String researchnum, String questionnum, String question, String etc, String etc_question,
				ArrayList<ResearchAFeed> answer, int chk_min, int chk_max, String gutext, String seq,
				String qutime, String qutime_nm) {
			this.researchnum = researchnum;
			this.questionnum = questionnum;
			this.question = question;
			this.etc = etc;
			this.etc_question = etc_question;
			this.answer = answer;
			this.chk_min = chk_min;
			this.chk_max = chk_max;
			this.gutext = gutext;
			chkanswer = 0;
			juanswer = "";

			this.seq = seq;

			this.qutime = qutime;
			this.qutime_nm = qutime_nm;

			ostr = "0";
			xstr = "0";

		}

		public String getresearchnum() {
			return researchnum;
		}

		public String getquestionnum() {
			return questionnum;
		}

		public String getquestion() {
			return question;
		}

		public String getetc() {
			return etc;
		}

		public String getetc_question() {
			return etc_question;
		}

		public ArrayList<ResearchAFeed> getanswer() {
			return answer;
		}

		public int getchk_min() {
			return chk_min;
		}

		public int getchk_max() {
			return chk_max;
		}

		public int getchkanswer() {
			return chkanswer;
		}

		public String getjuanswer() {
			return juanswer;
		}

		public String getgutext() {
			return gutext;
		}

		public String getseq() {
			return seq;
		}

		public String getqutime() {
			return qutime;
		}

		public String getqutime_nm() {
			return qutime_nm;
		}

		public String getostr() {
			return ostr;
		}

		public String getxstr() {
			return xstr;
		}

		public void setresearchnum(String researchnum) {
			this.researchnum = researchnum;
		}

		public void setquestionnum(String questionnum) {
			this.questionnum = questionnum;
		}

		public void setquestion(String question) {
			this.question = question;
		}

		public void setetc(String etc) {
			this.etc = etc;
		}

		public void setetc_question(String etc_question) {
			this.etc_question = etc_question;
		}

		public void setnanswer(ArrayList<ResearchAFeed> answer) {
			this.answer = answer;
		}

		public void setchk_min(int chk_min) {
			this.chk_min = chk_min;
		}

		public void setchk_max(int chk_max) {
			this.chk_max = chk_max;
		}

		public void setchkanswer(int chkanswer) {
			this.chkanswer = chkanswer;
		}

		public void setjuanswer(String juanswer) {
			this.juanswer = juanswer;
		}

		public void setgutext(String gutext) {
			this.gutext = gutext;
		}

		public void setseq(String seq) {
			this.seq = seq;
		}

		public void setqutime(String qutime) {
			this.qutime = qutime;
		}

		public void setqutime_nm(String qutime_nm) {
			this.qutime_nm = qutime_nm;
		}

		public void setostr(String ostr) {
			this.ostr = ostr;
		}

		public void setxstr(String xstr) {
			this.xstr = xstr;
		}
	}

	/**
	 * Holds the fields of one answer option, all kept as strings.
	 */
	class ResearchAFeed {
		private String researchnum;
		private String questionnum;
		private String qcountnnum;
		private String answernum;
		private String answer;
		private String antapex;
		private String result_count;

		public ResearchAFeed(String researchnum, String questionnum, String qcountnnum, String answernum,
				String answer, String antapex, String result_count) {
			this.researchnum = researchnum;
			this.questionnum = questionnum;
			this.qcountnnum = qcountnnum;
			this.answernum = answernum;
			this.answer = answer;
			this.antapex = antapex;
			this.result_count = result_count;
		}

		public String getresearchnum() {
			return researchnum;
		}

		public String getquestionnum() {
			return questionnum;
		}

		public String getqcountnnum() {
			return qcountnnum;
		}

		public String getanswernum() {
			return answernum;
		}

		public String getaanswer() {
			return answer;
		}

		public String getantapex() {
			return antapex;
		}

		public String getresult_count() {
			return result_count;
		}

		public void setresearchnum(String researchnum) {
			this.researchnum = researchnum;
		}

		public void setquestionnum(String questionnum) {
			this.questionnum = questionnum;
		}

		public void setqcountnnum(String qcountnnum) {
			this.qcountnnum = qcountnnum;
		}

		public void setanswernum(String answernum) {
			this.answernum = answernum;
		}

		public void setaanswer(String answer) {
			this.answer = answer;
		}

		public void setantapex(String antapex) {
			this.antapex = antapex;
		}

		public void setresult_count(String result_count) {
			this.result_count = result_count;
		}

	}

	/**
	 * items is the same list handed to super, so items.get(position) always matches the rows
	 * ArrayAdapter counts.
	 */
	private class FeedAdapter extends ArrayAdapter<Student> {
		private ArrayList<Student> items;

		public FeedAdapter(Context context, int textViewResourceId,
				ArrayList<Student> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final Student student = items.get(position);

			// A recycled row is reused when the list supplies one, and the item layout is inflated
			// only when it does not.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.smartquizlistitem3, null);
			}

			if (student != null) {

				TextView nametext = (TextView) v.findViewById(R.id.nametext);
				TextView jumsutext = (TextView) v.findViewById(R.id.jtext);

				ImageView manimage = (ImageView) v.findViewById(R.id.manimg);
				Button bbtn = (Button) v.findViewById(R.id.sebutton);


				// Making the button non-focusable lets the list row itself still take focus and
				// item clicks.
				bbtn.setFocusable(false);
				bbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						// The intent carries the row's displayed name plus the static rno and
						// rcode; for the average row that name is "전체".
						Intent it = new Intent(getApplicationContext(),
								SmartQuizResultSang.class);
						
						it.putExtra("rname", student.getname());
						it.putExtra("rno", rno);
						it.putExtra("rcode", rcode);
						startActivity(it);
						
					}
				});

				// Row 0 is always the average row, so it gets the group icon and every student row
				// gets the single-person icon.
				if (position == 0)
					manimage.setImageDrawable(getResources().getDrawable(
							R.drawable.peo_allicon));
				else
					manimage.setImageDrawable(getResources().getDrawable(
							R.drawable.man));

				nametext.setText(student.getname());
				jumsutext.setText(student.getjumsu());


			}
			return v;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns true only when neither the mobile nor the wifi network is connected, after showing
	 * all_message2; it returns false when a connection exists or any exception is thrown.
	 */
	public boolean no_internet() {
		try {

			// Checks the mobile network first. A connected mobile network returns false at once;
			// otherwise, or when the mobile info or its state is null, the wifi state decides. In
			// that case a disconnected wifi shows the message and returns true.
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
				if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) {
					if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED) {
						if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
							toastshow(getText(R.string.all_message2).toString());

							return true;
						}
						return false;
					} else
						return false;
				} else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {

					toastshow(getText(R.string.all_message2).toString());
					return true;
				} else
					return false;
			} else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
				toastshow(getText(R.string.all_message2).toString());

				return true;
			} else
				return false;
		} catch (Exception ee) {
			return false;
		}
	}

}
