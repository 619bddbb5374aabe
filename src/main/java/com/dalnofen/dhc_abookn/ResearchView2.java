/*
 * Shows one survey, lecture evaluation or quiz as a list of single-choice questions, lets the user
 * tick one answer per question, and posts the picks back. onCreate reads researchnum and kind from
 * the intent extras and calls ResearchGet. ResearchGet posts a JSON request wrapped under "xidps"
 * and passed through shinc.sencrypt, decodes the reply with shinc.sdecryptutf, and stores rows it
 * has not seen into three tables of the local xid_menu database. It then rebuilds the static
 * m_orders list of ResearchQFeed items, each holding its ResearchAFeed answers, for FeedAdapter to
 * draw. Each ticked box writes its number into that question's chkanswer; the send button checks
 * that every question has one, and ResearchSend posts them as a comma list and, on status 200,
 * deletes the research from the sresearch table and closes the screen.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are static, so their values belong to the class rather than to one screen: they
 * outlive the activity, and a later instance sees what an earlier one left until it assigns them
 * again.
 */
public class ResearchView2 extends Activity {

	/**
	 * One Toast kept per activity, so repeated messages reuse it and change its text instead of
	 * building a new toast each time.
	 */
	Toast t = null;

	/**
	 * The first call creates the toast with this activity as its context; later calls only replace
	 * the text. Gravity and offset are applied on every call, then the toast is shown.
	 */
	public void toastshow(String str) {
		if (t == null) {
			t = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		} else {
			t.setText(str);
		}

		// OR-ing CENTER with itself is still CENTER; the y offset of 100 moves the toast down from
		// the middle of the screen.
		t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 100);

		t.show();
	}

	/**
	 * Adapter over m_orders; a new one is built and bound each time ResearchGet gets a status 200
	 * reply.
	 */
	static FeedAdapter m_adapter;
	/**
	 * Questions of the research on screen, in the order the server sent them. A question's index
	 * here is its row position in the list view and its place in the comma list that ResearchSend
	 * builds.
	 */
	static ArrayList<ResearchQFeed> m_orders;
	static Button backbutton;
	static Button homebutton;
	static ListView mylistview;
	static Button sendbtn;
	/**
	 * Id of the research, set from the extras in onCreate. Both requests send it, and ResearchSend
	 * uses it as the key of the local sresearch row it deletes.
	 */
	static String researchnum = "";
	/**
	 * Created in onCreate before ResearchGet runs. Both requests pass their JSON body through its
	 * sencrypt and their reply bodies through sdecryptutf.
	 */
	kisa shinc;
	static String response_usernum = "";

	/**
	 * Title text, set from the kind extra in onCreate.
	 */
	static TextView maintext;
	/**
	 * Filled with the subject of the loaded research in ResearchGet.
	 */
	static TextView contenttext;
	/**
	 * Filled with the regdate of the loaded research in ResearchGet.
	 */
	static TextView contenttime;

	static String sugang_year = "";
	static String sugang_semester = "";
	static String sugang_class = "";
	static String sugang_sub_code = "";
	static String sugang_sub_name = "";
	static Button searchbtn;
	static Button memberbtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, which would otherwise find
		// no views.
		setContentView(R.layout.researchviewmain);

		backbutton = (Button) findViewById(R.id.backbutton);
		homebutton = (Button) findViewById(R.id.homebutton);
		mylistview = (ListView) findViewById(R.id.mlist);
		sendbtn = (Button) findViewById(R.id.sendbtn);

		maintext = (TextView) findViewById(R.id.maintext);
		contenttext = (TextView) findViewById(R.id.contenttext);
		contenttime = (TextView) findViewById(R.id.contenttime);

		// Default title; it stays when there are no extras or when kind is not 1, 2 or 3.
		maintext.setText("설문 상세");

		// The question list is static: it starts empty here, so a load that fails or finds nothing
		// leaves no questions, not those of a research opened before.
		m_orders = new ArrayList<ResearchQFeed>();

		// A single listener is shared by the back and send buttons and dispatches on the id of the
		// clicked view.
		View.OnClickListener mClick = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {

				// 뒤로
				case R.id.backbutton: {
					// Leaves the screen without sending anything; picks held in m_orders are not
					// stored elsewhere.
					finish();

					break;
				}
				case R.id.sendbtn: {

					// 답을 고르지 않은 문항 수
					int unanswered = 0;

					// With zero questions (none loaded) there is nothing to send, so the
					// message is shown as well.
					for (int i = 0; i < m_orders.size(); i++) {

						// chkanswer is 0 until a box is ticked, since ResearchQFeed starts at 0
						// and the row listeners only store 1 to 11, so a 0 here means an
						// unanswered question.
						ResearchQFeed o = m_orders.get(i);
						Log.e("chkanswer", Integer.toString(o.getchkanswer()));
						if (o.getchkanswer() == 0) {

							unanswered++;
						}
					}

					// Both tests are needed: unanswered is also 0 for an empty list, and
					// ResearchSend reads m_orders.get(0), which would fail on an empty list. For
					// example, three questions with picks 2, 0, 4 give unanswered = 1 and only
					// show the message.
					if (unanswered == 0 && m_orders.size() > 0) {

						ResearchSend();

					} else {

						// The same message covers unanswered questions and an empty list; the
						// screen stays open so the user can go on ticking.
						toastshow(getText(R.string.chmsg_str32).toString());

					}

					break;
				}

				}
			}
		};

		backbutton.setOnClickListener(mClick);
		sendbtn.setOnClickListener(mClick);

		// Must exist before ResearchGet below, since the request body passes through its sencrypt.
		shinc = new kisa();

		Bundle extras = getIntent().getExtras();
		// Without extras, researchnum keeps its previous static value and nothing is requested, so
		// the list stays empty.
		if (extras != null) {

			// researchnum is a static field, not a parameter, so it has to be assigned before
			// ResearchGet reads it.
			researchnum = extras.getString("researchnum");

			// kind only chooses the title: 1, 2 and 3 each map to their own heading, and any other
			// value keeps the default set above.
			String kind = extras.getString("kind");
			if (kind.equals("1")) {

				maintext.setText("설문 상세");

			} else if (kind.equals("2")) {

				maintext.setText("강의평가 상세");

			} else if (kind.equals("3")) {

				maintext.setText("퀴즈 상세");
			}

			// Starts the asynchronous load; onCreate returns at once, and the list, subject and
			// date are filled in later by the response callback.
			ResearchGet();

		}

	}

	/**
	 * Adds nothing to the platform behaviour; the research is not reloaded when the screen comes
	 * back to the front.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Posts the picks for researchnum. The body is {"xidps":{"user_id","researchnum","response"}},
	 * passed through shinc.sencrypt and sent as the form field param to researchurl plus
	 * aresearchresponse. The reply goes through shinc.sdecryptutf and is parsed as JSON; only a
	 * status of "200" removes the local sresearch row and closes the screen.
	 */
	public void ResearchSend() {

		// no_internet returns true when offline. In that case nothing is sent and the screen
		// stays open.
		if (no_internet()) {
			return;
		}

		// The base address comes from the researchurl string resource and the endpoint name is
		// appended directly, so the resource must end where the endpoint name can follow.
		String urlstr = getResources().getString(R.string.researchurl)
				+ "aresearchresponse";

		// User id is read from a static field of Xidstory_main at the moment of sending.
		String userid = Xidstory_main.xidid;

		// jObject holds the fields; jObject2 wraps it under the key "xidps", the shape both
		// requests send and both replies are read in.
		JSONObject jObject = new JSONObject();
		JSONObject jObject2 = new JSONObject();

		try {

			jObject.put("user_id", userid);
			jObject.put("researchnum", researchnum);

			// The response holds one chkanswer per question, in m_orders order, joined by commas.
			// For example, three questions answered with boxes 2, 1 and 4 give "2,1,4". The send
			// button only calls this method when there are questions and every chkanswer is
			// non-zero.
			String str = Integer.toString(m_orders.get(0).getchkanswer());
			for (int i = 1; i < m_orders.size(); i++) {

				str = str
						+ ","
						+ Integer.toString(m_orders.get(i).getchkanswer());
			}

			jObject.put("response", str);

			jObject2.put("xidps", jObject);

		} catch (JSONException e) {
			// A JSONException is only logged; the request still goes out with whatever was put
			// before the failure.
			Log.e("error12", e.getMessage());
		}

		// enstr stays empty if sencrypt throws, and the empty string is then sent as param.
		String enstr = "";
		try {
			enstr = shinc.sencrypt(jObject2.toString());
		} catch (UnsupportedEncodingException e) {
			Log.e("error13", e.getMessage());
		}

		Log.e("URL", urlstr);
		Log.e("보낸값", jObject2.toString());

		RequestParams params = new RequestParams();
		// The whole encoded payload travels in one form field named param.
		params.put("param", enstr);

		// A new client is made for every call. The handler is created on the UI thread, where
		// android-async-http delivers its callbacks by default, so the callbacks may show toasts
		// and call finish().
		AsyncHttpClient client = new AsyncHttpClient();

		client.post(urlstr, params, new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responsebody) {
				// ps stays empty when the body is null or decoding throws; then the general
				// message is shown and the parse below throws a JSONException, which is only
				// logged.
				String ps = "";
				if (responsebody != null) {

					try {
						ps = shinc.sdecryptutf(new String(responsebody));
					} catch (UnsupportedEncodingException e) {
						Log.e("error13", e.getMessage());
					}
				}

				if (ps.equals("")) {

					toastshow(getText(R.string.all_message1).toString());
				}

				Log.e("ps", ps);

				try {
					// The reply must be an object with an "xidps" object holding a "status"
					// string; any other shape lands in the catch below and only logs.
					JSONObject jobject = new JSONObject(ps);

					jobject = jobject.getJSONObject("xidps");

					String result = jobject.getString("status");

					// Any status other than "200" leaves the screen open and shows no message.
					if (result.equals("200")) {

						// Opens the app's private xid_menu database, creating the file if needed,
						// to drop the local entry for this research.
						SQLiteDatabase db = openOrCreateDatabase("xid_menu",
								MODE_PRIVATE, null);

						// researchnum is bound as a parameter, so its text is not spliced into the
						// SQL.
						db.execSQL("delete from sresearch where researchnum=?",
								new Object[] { researchnum });

						// The database is closed before finish() so the handle is not left open
						// after the screen goes away.
						db.close();
						finish();

					}

				} catch (JSONException errors) {
					Log.e("shin", errors.getMessage());
				}
			}

			// Called on a network or HTTP error: the general message is shown and the screen
			// closes without retrying.
			public void onFailure(int statusCode, Header[] headers,
					byte[] resbody, java.lang.Throwable errors) {

				toastshow(getText(R.string.all_message1).toString());

				finish();

			}

			// Runs after either onSuccess or onFailure; it only logs.
			public void onFinish() {
				Log.e("shin", "FINISH");
			}

		});

	}

	/**
	 * Loads the research with the same request wrapping as ResearchSend, at the endpoint
	 * aresearchuserview. On status 200 it makes sure three local tables exist, inserts the
	 * research, question and answer rows not yet stored, rebuilds m_orders from the reply and
	 * binds a new FeedAdapter to the list.
	 */
	public void ResearchGet() {

		// Offline, nothing is requested: the list stays empty and the send button will only show
		// its message.
		if (no_internet()) {
			return;
		}

		String urlstr = getResources().getString(R.string.researchurl)
				+ "aresearchuserview";

		// Same user id source as ResearchSend, read when the request is built.
		String userid = Xidstory_main.xidid;

		JSONObject jObject = new JSONObject();
		JSONObject jObject2 = new JSONObject();

		try {

			jObject.put("user_id", userid);
			jObject.put("researchnum", researchnum);

			jObject2.put("xidps", jObject);

		} catch (JSONException e) {
			// Only logged; the request is still sent with the fields put so far.
			Log.e("error12", e.getMessage());
		}

		Log.e("URL", urlstr);
		Log.e("보낸값", jObject2.toString());

		// enstr stays empty if sencrypt throws, and that empty value is what the server receives.
		String enstr = "";
		try {
			enstr = shinc.sencrypt(jObject2.toString());
		} catch (UnsupportedEncodingException e) {
			Log.e("error13", e.getMessage());
		}

		RequestParams params = new RequestParams();
		// Same single form field as ResearchSend.
		params.put("param", enstr);

		AsyncHttpClient client = new AsyncHttpClient();

		client.post(urlstr, params, new AsyncHttpResponseHandler() {

			public void onSuccess(int statusCode, Header[] headers,
					byte[] responsebody) {
				// ps stays empty for a null body or a decoding error, which leads to the message
				// below and a parse failure that only logs.
				String ps = "";
				if (responsebody != null) {

					try {

						ps = shinc.sdecryptutf(new String(responsebody));
					} catch (UnsupportedEncodingException e) {
						Log.e("error13", e.getMessage());
					}
				}

				if (ps.equals("")) {

					toastshow(getText(R.string.all_message1).toString());
				}

				Log.e("ps", ps);

				try {
					// The reply is read as {"xidps":{"status", "resultList":[...]}}; a missing key
					// throws JSONException into the catch at the end.
					JSONObject jobject = new JSONObject(ps);

					jobject = jobject.getJSONObject("xidps");

					String status = jobject.getString("status");

					// A status other than "200" draws nothing and shows no message, so the screen
					// keeps its default title and an empty list.
					if (status.equals("200")) {

						// Opens the app's private xid_menu database, creating it if needed.
						SQLiteDatabase db = openOrCreateDatabase("xid_menu",
								MODE_PRIVATE, null);

						// IF NOT EXISTS lets these run on every load while leaving tables and rows
						// already there untouched. psresearchre holds one row per research, year
						// and semester; sun is an auto-numbered key.
						db.execSQL("CREATE TABLE if not exists psresearchre(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_year TEXT,sugang_semester TEXT,researchnum TEXT,regdate TEXT,subject TEXT,user_id TEXT,state TEXT,deadline TEXT,all_users TEXT,response_users TEXT)");
						// One row per research and question number.
						db.execSQL("CREATE TABLE if not exists psresearchqu(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,question TEXT,etc TEXT,etc_question TEXT)");
						// One row per research, question and answer number, with the answer text,
						// image and result_count.
						db.execSQL("CREATE TABLE if not exists psresearchan(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,questionnum TEXT,answernum TEXT,answer TEXT,image TEXT,result_count TEXT)");

						JSONArray resultlist = jobject
								.getJSONArray("resultList");
						// Each entry overwrites the header texts and rebuilds m_orders. If
						// resultList has several entries, the last one decides what is shown. If
						// resultList is empty, m_orders stays the empty list of onCreate.
						for (int i = 0; i < resultlist.length(); i++) {

							// The header shows the entry's subject and regdate as received.
							contenttext.setText(resultlist.getJSONObject(i)
									.getString("subject"));

							contenttime.setText(resultlist.getJSONObject(i)
									.getString("regdate"));

							// Looks for this research with the same year and semester. A row is
							// inserted only when none matches, so a second load adds no duplicate,
							// and an existing row keeps the values it was first stored with.
							Cursor cursorre = db
									.rawQuery(
											"select * from psresearchre where researchnum=? and sugang_year=? and sugang_semester=?",
											new String[] {
													resultlist.getJSONObject(i)
															.getString("researchnum"),
													resultlist.getJSONObject(i)
															.getString("sugang_year"),
													resultlist.getJSONObject(i)
															.getString("sugang_semester") });
							// Only getCount is used; the cursor's columns are never read.
							cursorre.moveToFirst();
							if (cursorre.getCount() == 0) {

								// Nine values are bound in order from the entry; response_users is
								// written as the literal '0' instead of being taken from the
								// reply.
								String re = "insert into psresearchre(sugang_year,sugang_semester,researchnum,regdate,subject,user_id,state,deadline,all_users,response_users) values(?,?,?,?,?,?,?,?,?,'0')";
								Object[] reArgs = null;
								try {
									reArgs = new Object[] {
											resultlist.getJSONObject(i)
													.getString("sugang_year"),
											resultlist.getJSONObject(i)
													.getString("sugang_semester"),
											resultlist.getJSONObject(i)
													.getString("researchnum"),
											resultlist.getJSONObject(i)
													.getString("regdate"),
											resultlist.getJSONObject(i)
													.getString("subject"),
											resultlist.getJSONObject(i)
													.getString("user_id"),
											resultlist.getJSONObject(i)
													.getString("state"),
											resultlist.getJSONObject(i)
													.getString("deadline"),
											resultlist.getJSONObject(i)
													.getString("all_users") };
								} catch (Exception errors) {

									// A field missing from the entry is logged here and reArgs
									// stays null.
									Log.e("error14", errors.getMessage());
								}

								Log.e("111", re);

								db.execSQL(re, reArgs);

							}

							// Each cursor is closed in the same pass that opened it, before the
							// next lookup.
							cursorre.close();

							// Every entry carries its own questionlist, which is read here for
							// both storage and display.
							JSONArray questionlist = resultlist.getJSONObject(i)
									.getJSONArray("questionlist");

							// 배열에 선언
							m_orders = new ArrayList<ResearchQFeed>(
									questionlist.length());
							if (m_orders != null) {

								m_orders.clear();
							}

							// For each question: store it if new, collect its answers, then append
							// a ResearchQFeed, so m_orders keeps the server's question order.
							for (int j = 0; j < questionlist.length(); j++) {

								// Keyed by researchnum and questionnum taken from the question
								// object itself, not from the outer entry.
								Cursor cursorqu = db
										.rawQuery(
												"select * from psresearchqu where researchnum=? and questionnum=?",
												new String[] {
														questionlist
																.getJSONObject(j)
																.getString("researchnum"),
														questionlist
																.getJSONObject(j)
																.getString("questionnum") });
								cursorqu.moveToFirst();
								if (cursorqu.getCount() == 0) {

									// All five values are bound from the question object in the
									// column order listed.
									String qu = "insert into psresearchqu(researchnum,questionnum,question,etc,etc_question) values(?,?,?,?,?)";
									Object[] quArgs = null;
									try {
										quArgs = new Object[] {
												questionlist.getJSONObject(j)
														.getString("researchnum"),
												questionlist.getJSONObject(j)
														.getString("questionnum"),
												questionlist.getJSONObject(j)
														.getString("question"),
												questionlist.getJSONObject(j)
														.getString("etc"),
												questionlist.getJSONObject(j)
														.getString("etc_question") };

									} catch (Exception errors) {
										// A missing question field is logged here and quArgs stays
										// null.
										Log.e("error14", errors.getMessage());
									}

									db.execSQL(qu, quArgs);
									Log.e("222", qu);
								}

								cursorqu.close();

								// The answer order in this array sets the box numbers: answer k is
								// shown in row k+1 and ticks box k+1. For example, with answers A,
								// B, C, ticking B stores chkanswer 2, which ResearchSend sends as
								// "2".
								JSONArray answerlist = questionlist
										.getJSONObject(j).getJSONArray(
												"answerlist");

								// Capacity is sized to the answer count; the list starts empty and
								// grows in the loop below.
								ArrayList<ResearchAFeed> answer = new ArrayList<ResearchAFeed>(
										answerlist.length());

								for (int k = 0; k < answerlist.length(); k++) {

									// Keyed by researchnum, questionnum and answernum read from
									// the answer object.
									Cursor cursoran = db
											.rawQuery(
													"select * from psresearchan where researchnum=? and questionnum=? and answernum=?",
													new String[] {
															answerlist
																	.getJSONObject(k)
																	.getString("researchnum"),
															answerlist
																	.getJSONObject(k)
																	.getString("questionnum"),
															answerlist
																	.getJSONObject(k)
																	.getString("answernum") });
									cursoran.moveToFirst();

									if (cursoran.getCount() == 0) {

										// All six values are bound from the answer object in the
										// column order listed.
										String an = "insert into psresearchan(researchnum,questionnum,answernum,answer,image,result_count) values(?,?,?,?,?,?)";
										Object[] anArgs = null;
										try {
											anArgs = new Object[] {
													answerlist.getJSONObject(k)
															.getString("researchnum"),
													answerlist.getJSONObject(k)
															.getString("questionnum"),
													answerlist.getJSONObject(k)
															.getString("answernum"),
													answerlist.getJSONObject(k)
															.getString("answer"),
													answerlist.getJSONObject(k)
															.getString("image"),
													answerlist.getJSONObject(k)
															.getString("result_count") };

										} catch (Exception errors) {
											// A missing answer field is logged here and anArgs
											// stays null.
											Log.e("error14", errors.getMessage());
										}

										db.execSQL(an, anArgs);
										Log.e("333", an);
									}

									cursoran.close();

									// The display object is built from the reply, not from the
									// database, so the screen shows the server's current text even
									// when a stored row is older.
									answer.add(new ResearchAFeed(answerlist
											.getJSONObject(k).getString(
													"researchnum"), answerlist
											.getJSONObject(k).getString(
													"questionnum"), answerlist
											.getJSONObject(k).getString(
													"answernum"), answerlist
											.getJSONObject(k).getString(
													"answer"), answerlist
											.getJSONObject(k).getString(
													"image"), answerlist
											.getJSONObject(k).getString(
													"result_count")));

								}

								// The new question starts with chkanswer 0, counted as unanswered
								// by the send button.
								ResearchQFeed feed = new ResearchQFeed(
										questionlist.getJSONObject(j).getString(
												"researchnum"), questionlist
												.getJSONObject(j).getString(
														"questionnum"),
										questionlist.getJSONObject(j)
												.getString("question"),
										questionlist.getJSONObject(j)
												.getString("etc"), questionlist
												.getJSONObject(j).getString(
														"etc_question"), answer);

								// Appended after its answers are complete, so each question
								// carries its full answer list when the adapter reads it.
								m_orders.add(feed);

							}

						}

						// Closed once all entries are processed; the adapter reads only m_orders
						// and never the database.
						db.close();

						// ArrayAdapter gets the researchview layout id, but getView below inflates
						// researchview3 itself. The adapter shares the m_orders list object, so
						// its rows write their picks into the same items the send button checks.
						m_adapter = new FeedAdapter(getApplicationContext(),
								R.layout.researchview, m_orders);
						// Thin dividers of one pixel between question rows.
						mylistview.setDividerHeight(1);
						mylistview.setAdapter(m_adapter);
						// Redraws the rows from the list just bound.
						m_adapter.notifyDataSetChanged();
					}

				} catch (JSONException errors) {
					Log.e("shin", errors.getMessage());
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] resbody, java.lang.Throwable errors) {

				// A failed load shows the general message and closes the screen, since there is
				// nothing to answer.
				toastshow(getText(R.string.all_message1).toString());

				finish();

			}

			public void onFinish() {
				// Runs after success or failure; it only logs.
				Log.e("shin", "FINISH");
			}

		});

	}

	/**
	 * One question, its answers and the user's pick. Being an inner class, each instance is tied
	 * to the activity that made it.
	 */
	class ResearchQFeed {
		private String researchnum;
		private String questionnum;
		private String question;
		private String etc;
		private String etc_question;
		/**
		 * Answers in server order; the index plus one is the box number that chkanswer records.
		 */
		private ArrayList<ResearchAFeed> answer;
		/**
		 * 0 means no box ticked; 1 to 11 is the number of the ticked box.
		 */
		private int chkanswer;

		public ResearchQFeed(String researchnum, String questionnum,
				String question, String etc, String etc_question,
				ArrayList<ResearchAFeed> answer) {
			this.researchnum = researchnum;
			this.questionnum = questionnum;
			this.question = question;
			this.etc = etc;
			this.etc_question = etc_question;
			this.answer = answer;

			// Starts unanswered so the send button refuses to send until a box is ticked.
			this.chkanswer = 0;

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

		/**
		 * Returns the stored list itself, the same object set by the constructor or setnanswer, so
		 * changes made through it show up in this question.
		 */
		public ArrayList<ResearchAFeed> getanswer() {
			return answer;
		}

		/**
		 * Read by the send button's check, by ResearchSend to build the response string, and by
		 * getView to restore the ticked box.
		 */
		public int getchkanswer() {
			return chkanswer;
		}

		public void setresearchnum(String get) {
			this.researchnum = get;
		}

		public void setquestionnum(String get) {
			this.questionnum = get;
		}

		public void setquestion(String get) {
			this.question = get;
		}

		public void setetc(String get) {
			this.etc = get;
		}

		public void setetc_question(String get) {
			this.etc_question = get;
		}

		/**
		 * Replaces the answer list; getView reads it again on each bind, so the row changes the
		 * next time it is drawn.
		 */
		public void setnanswer(ArrayList<ResearchAFeed> get) {
			this.answer = get;
		}

		/**
		 * No range check is done here, but getView uses value minus one as an index into its
		 * eleven boxes, so only 0 to 11 may be stored.
		 */
		public void setchkanswer(int get) {
			this.chkanswer = get;
		}

	}

	/**
	 * One answer option exactly as the reply sent it; every field is a string copied from the
	 * JSON.
	 */
	class ResearchAFeed {
		private String researchnum;
		private String questionnum;
		private String answernum;
		private String answer;
		private String image;
		private String result_count;

		public ResearchAFeed(String researchnum, String questionnum,
				String answernum, String answer, String image,
				String result_count) {
			this.researchnum = researchnum;
			this.questionnum = questionnum;
			this.answernum = answernum;
			this.answer = answer;
			this.image = image;
			this.result_count = result_count;
		}

		public String getresearchnum() {
			return researchnum;
		}

		public String getquestionnum() {
			return questionnum;
		}

		public String getanswernum() {
			return answernum;
		}

		/**
		 * This text is what getView puts beside the box.
		 */
		public String getaanswer() {
			return answer;
		}

		public String getimage() {
			return image;
		}

		public String getresult_count() {
			return result_count;
		}

		public void setresearchnum(String get) {
			this.researchnum = get;
		}

		public void setquestionnum(String get) {
			this.questionnum = get;
		}

		public void setanswernum(String get) {
			this.answernum = get;
		}

		public void setaanswer(String get) {
			this.answer = get;
		}

		public void setimage(String get) {
			this.image = get;
		}

		public void setresult_count(String get) {
			this.result_count = get;
		}

	}

	/**
	 * Draws each ResearchQFeed as a question with up to ten tickable answer rows and keeps the
	 * ticked box in the question's chkanswer.
	 */
	private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {

		private ArrayList<ResearchQFeed> items;

		public FeedAdapter(android.content.Context context, int textViewResourceId,
				ArrayList<ResearchQFeed> objects) {
			super(context, textViewResourceId, objects);
			// items is the same list the base adapter holds, which ResearchGet passes as m_orders.
			this.items = objects;

		}

		/**
		 * Binds one question row. The row view may be recycled from another question, so every
		 * answer row, separator, colour, listener and box is reset before the current question is
		 * applied. Only the first answer.size() rows are then shown. The switch handles 1 to 10
		 * answers; any other count leaves every answer row hidden, even though an eleventh row
		 * exists in the layout.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row is reused as is; otherwise researchview3 is inflated with no parent,
			// so layout parameters come from the list when the row is added.
			View v = convertView;
			// The listeners below capture this sf, so each tick writes into the question most
			// recently bound to the row.
			ResearchQFeed sf = items.get(position);

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.researchview3, null);
			}

			if (sf != null) {

				TextView question = (TextView) v.findViewById(R.id.question);

				// Question text is set on every bind, replacing the text of any question the
				// recycled row showed before.
				question.setText(sf.getquestion());

				LinearLayout exl1 = (LinearLayout) v.findViewById(R.id.exl1);
				LinearLayout exl2 = (LinearLayout) v.findViewById(R.id.exl2);
				LinearLayout exl3 = (LinearLayout) v.findViewById(R.id.exl3);
				LinearLayout exl4 = (LinearLayout) v.findViewById(R.id.exl4);
				LinearLayout exl5 = (LinearLayout) v.findViewById(R.id.exl5);
				LinearLayout exl6 = (LinearLayout) v.findViewById(R.id.exl6);
				LinearLayout exl7 = (LinearLayout) v.findViewById(R.id.exl7);
				LinearLayout exl8 = (LinearLayout) v.findViewById(R.id.exl8);
				LinearLayout exl9 = (LinearLayout) v.findViewById(R.id.exl9);
				LinearLayout exl10 = (LinearLayout) v.findViewById(R.id.exl10);
				LinearLayout exl11 = (LinearLayout) v.findViewById(R.id.exl11);

				// Separators sai002 to sai011 sit between answer rows; with n answers, sai2 to
				// sai(n) are shown.
				LinearLayout sai2 = (LinearLayout) v.findViewById(R.id.sai002);
				LinearLayout sai3 = (LinearLayout) v.findViewById(R.id.sai003);
				LinearLayout sai4 = (LinearLayout) v.findViewById(R.id.sai004);
				LinearLayout sai5 = (LinearLayout) v.findViewById(R.id.sai005);
				LinearLayout sai6 = (LinearLayout) v.findViewById(R.id.sai006);
				LinearLayout sai7 = (LinearLayout) v.findViewById(R.id.sai007);
				LinearLayout sai8 = (LinearLayout) v.findViewById(R.id.sai008);
				LinearLayout sai9 = (LinearLayout) v.findViewById(R.id.sai009);
				LinearLayout sai10 = (LinearLayout) v.findViewById(R.id.sai010);
				LinearLayout sai11 = (LinearLayout) v.findViewById(R.id.sai011);

				// The text field exe11 is cleared whenever any box is ticked.
				EditText gita = (EditText) v.findViewById(R.id.exe11);

				// 텍스트 색상
				TextView id1 = (TextView) v.findViewById(R.id.idtext1);
				TextView id2 = (TextView) v.findViewById(R.id.idtext2);
				TextView id3 = (TextView) v.findViewById(R.id.idtext3);
				TextView id4 = (TextView) v.findViewById(R.id.idtext4);
				TextView id5 = (TextView) v.findViewById(R.id.idtext5);
				TextView id6 = (TextView) v.findViewById(R.id.idtext6);
				TextView id7 = (TextView) v.findViewById(R.id.idtext7);
				TextView id8 = (TextView) v.findViewById(R.id.idtext8);
				TextView id9 = (TextView) v.findViewById(R.id.idtext9);
				TextView id10 = (TextView) v.findViewById(R.id.idtext10);
				TextView id11 = (TextView) v.findViewById(R.id.idtext11);

				final CheckBox chk1 = (CheckBox) v.findViewById(R.id.secheck1);
				final CheckBox chk2 = (CheckBox) v.findViewById(R.id.secheck2);
				final CheckBox chk3 = (CheckBox) v.findViewById(R.id.secheck3);
				final CheckBox chk4 = (CheckBox) v.findViewById(R.id.secheck4);
				final CheckBox chk5 = (CheckBox) v.findViewById(R.id.secheck5);
				final CheckBox chk6 = (CheckBox) v.findViewById(R.id.secheck6);
				final CheckBox chk7 = (CheckBox) v.findViewById(R.id.secheck7);
				final CheckBox chk8 = (CheckBox) v.findViewById(R.id.secheck8);
				final CheckBox chk9 = (CheckBox) v.findViewById(R.id.secheck9);
				final CheckBox chk10 = (CheckBox) v.findViewById(R.id.secheck10);
				final CheckBox chk11 = (CheckBox) v.findViewById(R.id.secheck11);

				// Reset to the unselected look, black text on grey, before the ticked row is
				// highlighted again.
				id1.setTextColor(Color.parseColor("#000000"));
				id2.setTextColor(Color.parseColor("#000000"));
				id3.setTextColor(Color.parseColor("#000000"));
				id4.setTextColor(Color.parseColor("#000000"));
				id5.setTextColor(Color.parseColor("#000000"));
				id6.setTextColor(Color.parseColor("#000000"));
				id7.setTextColor(Color.parseColor("#000000"));
				id8.setTextColor(Color.parseColor("#000000"));
				id9.setTextColor(Color.parseColor("#000000"));
				id10.setTextColor(Color.parseColor("#000000"));
				id11.setTextColor(Color.parseColor("#000000"));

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

				// All answer rows start hidden; the switch below shows as many as there are
				// answers.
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

				// Separators start hidden and are shown only between visible rows.
				sai2.setVisibility(View.GONE);
				sai3.setVisibility(View.GONE);
				sai4.setVisibility(View.GONE);
				sai5.setVisibility(View.GONE);
				sai6.setVisibility(View.GONE);
				sai7.setVisibility(View.GONE);
				sai8.setVisibility(View.GONE);
				sai9.setVisibility(View.GONE);
				sai10.setVisibility(View.GONE);
				sai11.setVisibility(View.GONE);

				// Listeners are replaced on every bind before the boxes are reset below. If the
				// reset ran first, listeners left from the previous question would receive the new
				// tick and write into that question's chkanswer.
				chk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "1번감지");
						if (buttonView.getId() == R.id.secheck1) {

							// Only a tick acts. Unticking the chosen box does nothing, so
							// chkanswer and the highlight stay and a question cannot return to
							// unanswered.
							if (isChecked) {
								Log.e("1position", Integer.toString(position));

								// Unticking the other boxes fires their listeners with isChecked
								// false, which do nothing, so only this listener's changes apply.
								chk2.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								// Stores 1 in the question bound to this row; the send button
								// reads it later through m_orders.
								sf.setchkanswer(1);

								// Highlights row 1 and greys the other ten, so at most one row
								// looks chosen.
								exl1.setBackgroundColor(Color.parseColor("#1DAADD"));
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

								// White text on the highlighted row, black on the rest.
								id1.setTextColor(Color.parseColor("#ffffff"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));
							}
						}
					}
				});

				// Box 2 works like box 1: it unticks the others, clears exe11, stores 2 and
				// highlights row 2.
				chk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "2번감지");
						if (buttonView.getId() == R.id.secheck2) {

							if (isChecked) {
								Log.e("2position", Integer.toString(position));

								chk1.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(2);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#ffffff"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 3: same steps, storing 3 and highlighting row 3.
				chk3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "3번감지");
						if (buttonView.getId() == R.id.secheck3) {

							if (isChecked) {
								Log.e("3position", Integer.toString(position));

								chk2.setChecked(false);
								chk1.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(3);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl3.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#ffffff"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 4: same steps, storing 4 and highlighting row 4.
				chk4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "4번감지");
						if (buttonView.getId() == R.id.secheck4) {

							if (isChecked) {
								Log.e("4position", Integer.toString(position));

								chk2.setChecked(false);
								chk3.setChecked(false);
								chk1.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(4);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl4.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#ffffff"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 5: same steps, storing 5 and highlighting row 5.
				chk5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "5번감지");
						if (buttonView.getId() == R.id.secheck5) {

							if (isChecked) {

								chk2.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk1.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(5);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl5.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#ffffff"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 6: same steps, storing 6 and highlighting row 6.
				chk6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "6번감지");
						if (buttonView.getId() == R.id.secheck6) {

							if (isChecked) {

								chk2.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk1.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(6);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl6.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#ffffff"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 7: same steps, storing 7 and highlighting row 7.
				chk7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "7번감지");
						if (buttonView.getId() == R.id.secheck7) {

							if (isChecked) {

								chk2.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk1.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(7);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl7.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#ffffff"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 8: same steps, storing 8 and highlighting row 8.
				chk8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "8번감지");
						if (buttonView.getId() == R.id.secheck8) {

							if (isChecked) {

								chk2.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk1.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(8);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl8.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#ffffff"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 9: same steps, storing 9 and highlighting row 9.
				chk9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "9번감지");
						if (buttonView.getId() == R.id.secheck9) {

							if (isChecked) {

								chk2.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk1.setChecked(false);
								chk10.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(9);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl9.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#ffffff"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 10: same steps, storing 10 and highlighting row 10.
				chk10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "10번감지");
						if (buttonView.getId() == R.id.secheck10) {

							if (isChecked) {

								chk2.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk1.setChecked(false);
								chk11.setChecked(false);

								gita.setText("");

								sf.setchkanswer(10);

								exl1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl3.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl7.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								exl10.setBackgroundColor(Color.parseColor("#1DAADD"));
								exl11.setBackgroundColor(Color.parseColor("#F3F4F6"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#ffffff"));
								id11.setTextColor(Color.parseColor("#000000"));

							}
						}
					}
				});

				// Box 11: same steps, storing 11 and highlighting row 11.
				chk11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("Listener", "11번감지");
						if (buttonView.getId() == R.id.secheck11) {

							if (isChecked) {

								chk2.setChecked(false);
								chk3.setChecked(false);
								chk4.setChecked(false);
								chk5.setChecked(false);
								chk6.setChecked(false);
								chk7.setChecked(false);
								chk8.setChecked(false);
								chk9.setChecked(false);
								chk10.setChecked(false);
								chk1.setChecked(false);

								gita.setText("");

								sf.setchkanswer(11);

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
								exl11.setBackgroundColor(Color.parseColor("#1DAADD"));

								id1.setTextColor(Color.parseColor("#000000"));
								id2.setTextColor(Color.parseColor("#000000"));
								id3.setTextColor(Color.parseColor("#000000"));
								id4.setTextColor(Color.parseColor("#000000"));
								id5.setTextColor(Color.parseColor("#000000"));
								id6.setTextColor(Color.parseColor("#000000"));
								id7.setTextColor(Color.parseColor("#000000"));
								id8.setTextColor(Color.parseColor("#000000"));
								id9.setTextColor(Color.parseColor("#000000"));
								id10.setTextColor(Color.parseColor("#000000"));
								id11.setTextColor(Color.parseColor("#ffffff"));

							}
						}
					}
				});

				// A recycled row still has the boxes of the question it showed before. All are
				// unchecked, then the box of this question's chkanswer is checked again, and its
				// listener above highlights that row once more.
				CheckBox[] chks = { chk1, chk2, chk3, chk4, chk5, chk6, chk7, chk8, chk9, chk10, chk11 };
				// Unticking fires the new listeners with isChecked false, which change nothing, so
				// this reset leaves chkanswer as it was.
				for (CheckBox chk : chks) {
					chk.setChecked(false);
				}
				if (sf.getchkanswer() > 0) {
					// chkanswer 1 to 11 maps to index 0 to 10; for example chkanswer 3 ticks chk3,
					// whose listener stores 3 again and highlights row 3.
					chks[sf.getchkanswer() - 1].setChecked(true);
				}

				ArrayList<ResearchAFeed> answer = sf.getanswer();

				// Rows are filled by position, so answer i always appears in row i+1 and ticks box
				// i+1.
				switch (answer.size()) {

				// One answer: a single row and no separator, since separators only go between
				// rows.
				case 1:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					break;
				// Two answers: rows 1 and 2 with one separator, sai2, between them.
				case 2:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());

					sai2.setVisibility(View.VISIBLE);

					break;

				case 3:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());
					exl3.setVisibility(View.VISIBLE);
					id3.setText(answer.get(2).getaanswer());

					sai2.setVisibility(View.VISIBLE);
					sai3.setVisibility(View.VISIBLE);

					break;

				// Four answers: rows 1 to 4 with answer texts 0 to 3, and separators sai2 to sai4.
				case 4:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());
					exl3.setVisibility(View.VISIBLE);
					id3.setText(answer.get(2).getaanswer());
					exl4.setVisibility(View.VISIBLE);
					id4.setText(answer.get(3).getaanswer());

					sai2.setVisibility(View.VISIBLE);
					sai3.setVisibility(View.VISIBLE);
					sai4.setVisibility(View.VISIBLE);

					break;

				case 5:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());
					exl3.setVisibility(View.VISIBLE);
					id3.setText(answer.get(2).getaanswer());
					exl4.setVisibility(View.VISIBLE);
					id4.setText(answer.get(3).getaanswer());
					exl5.setVisibility(View.VISIBLE);
					id5.setText(answer.get(4).getaanswer());

					sai2.setVisibility(View.VISIBLE);
					sai3.setVisibility(View.VISIBLE);
					sai4.setVisibility(View.VISIBLE);
					sai5.setVisibility(View.VISIBLE);

					break;

				case 6:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());
					exl3.setVisibility(View.VISIBLE);
					id3.setText(answer.get(2).getaanswer());
					exl4.setVisibility(View.VISIBLE);
					id4.setText(answer.get(3).getaanswer());
					exl5.setVisibility(View.VISIBLE);
					id5.setText(answer.get(4).getaanswer());
					exl6.setVisibility(View.VISIBLE);
					id6.setText(answer.get(5).getaanswer());

					sai2.setVisibility(View.VISIBLE);
					sai3.setVisibility(View.VISIBLE);
					sai4.setVisibility(View.VISIBLE);
					sai5.setVisibility(View.VISIBLE);
					sai6.setVisibility(View.VISIBLE);

					break;

				case 7:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());
					exl3.setVisibility(View.VISIBLE);
					id3.setText(answer.get(2).getaanswer());
					exl4.setVisibility(View.VISIBLE);
					id4.setText(answer.get(3).getaanswer());
					exl5.setVisibility(View.VISIBLE);
					id5.setText(answer.get(4).getaanswer());
					exl6.setVisibility(View.VISIBLE);
					id6.setText(answer.get(5).getaanswer());
					exl7.setVisibility(View.VISIBLE);
					id7.setText(answer.get(6).getaanswer());

					sai2.setVisibility(View.VISIBLE);
					sai3.setVisibility(View.VISIBLE);
					sai4.setVisibility(View.VISIBLE);
					sai5.setVisibility(View.VISIBLE);
					sai6.setVisibility(View.VISIBLE);
					sai7.setVisibility(View.VISIBLE);

					break;

				case 8:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());
					exl3.setVisibility(View.VISIBLE);
					id3.setText(answer.get(2).getaanswer());
					exl4.setVisibility(View.VISIBLE);
					id4.setText(answer.get(3).getaanswer());
					exl5.setVisibility(View.VISIBLE);
					id5.setText(answer.get(4).getaanswer());
					exl6.setVisibility(View.VISIBLE);
					id6.setText(answer.get(5).getaanswer());
					exl7.setVisibility(View.VISIBLE);
					id7.setText(answer.get(6).getaanswer());
					exl8.setVisibility(View.VISIBLE);
					id8.setText(answer.get(7).getaanswer());

					sai2.setVisibility(View.VISIBLE);
					sai3.setVisibility(View.VISIBLE);
					sai4.setVisibility(View.VISIBLE);
					sai5.setVisibility(View.VISIBLE);
					sai6.setVisibility(View.VISIBLE);
					sai7.setVisibility(View.VISIBLE);
					sai8.setVisibility(View.VISIBLE);

					break;

				case 9:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());
					exl3.setVisibility(View.VISIBLE);
					id3.setText(answer.get(2).getaanswer());
					exl4.setVisibility(View.VISIBLE);
					id4.setText(answer.get(3).getaanswer());
					exl5.setVisibility(View.VISIBLE);
					id5.setText(answer.get(4).getaanswer());
					exl6.setVisibility(View.VISIBLE);
					id6.setText(answer.get(5).getaanswer());
					exl7.setVisibility(View.VISIBLE);
					id7.setText(answer.get(6).getaanswer());
					exl8.setVisibility(View.VISIBLE);
					id8.setText(answer.get(7).getaanswer());
					exl9.setVisibility(View.VISIBLE);
					id9.setText(answer.get(8).getaanswer());

					sai2.setVisibility(View.VISIBLE);
					sai3.setVisibility(View.VISIBLE);
					sai4.setVisibility(View.VISIBLE);
					sai5.setVisibility(View.VISIBLE);
					sai6.setVisibility(View.VISIBLE);
					sai7.setVisibility(View.VISIBLE);
					sai8.setVisibility(View.VISIBLE);
					sai9.setVisibility(View.VISIBLE);

					break;
				// Ten answers: rows 1 to 10 and separators sai2 to sai10.
				case 10:

					exl1.setVisibility(View.VISIBLE);
					id1.setText(answer.get(0).getaanswer());

					exl2.setVisibility(View.VISIBLE);
					id2.setText(answer.get(1).getaanswer());
					exl3.setVisibility(View.VISIBLE);
					id3.setText(answer.get(2).getaanswer());
					exl4.setVisibility(View.VISIBLE);
					id4.setText(answer.get(3).getaanswer());
					exl5.setVisibility(View.VISIBLE);
					id5.setText(answer.get(4).getaanswer());
					exl6.setVisibility(View.VISIBLE);
					id6.setText(answer.get(5).getaanswer());
					exl7.setVisibility(View.VISIBLE);
					id7.setText(answer.get(6).getaanswer());
					exl8.setVisibility(View.VISIBLE);
					id8.setText(answer.get(7).getaanswer());
					exl9.setVisibility(View.VISIBLE);
					id9.setText(answer.get(8).getaanswer());
					exl10.setVisibility(View.VISIBLE);
					id10.setText(answer.get(9).getaanswer());

					sai2.setVisibility(View.VISIBLE);
					sai3.setVisibility(View.VISIBLE);
					sai4.setVisibility(View.VISIBLE);
					sai5.setVisibility(View.VISIBLE);
					sai6.setVisibility(View.VISIBLE);
					sai7.setVisibility(View.VISIBLE);
					sai8.setVisibility(View.VISIBLE);
					sai9.setVisibility(View.VISIBLE);
					sai10.setVisibility(View.VISIBLE);

					break;
				}

			}

			// The same view is returned whether it was recycled or inflated, now showing this
			// question.
			return v;

		}

	}

	/**
	 * Returns true and shows all_message2 when neither mobile nor Wi-Fi is connected, and false
	 * otherwise. When the device reports no mobile network info or state, only Wi-Fi decides. Any
	 * exception, for example when there is no Wi-Fi network info, gives false, so the caller goes
	 * ahead with its request.
	 */
	public boolean no_internet() {

		try {

			// The connectivity service gives per-type network info used by both branches below.
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

			if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
					|| cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
							.getState() == null) {

				// With no usable mobile info, a connected Wi-Fi leaves this empty branch and falls
				// through to return false.
				if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.getState() == NetworkInfo.State.CONNECTED) {

				} else {

					// Neither mobile nor Wi-Fi is usable: the caller is told to skip its request.
					toastshow("" + getText(R.string.all_message2));

					return true;
				}

			}

			else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState() != NetworkInfo.State.CONNECTED
					&& cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {

				// Mobile info exists but neither mobile nor Wi-Fi is connected.
				toastshow("" + getText(R.string.all_message2));

				return true;

			}

			// At least one of the two networks is connected.
			return false;
		} catch (Exception e) {

			// Any failure while checking counts as online, so the request is still attempted.
			return false;

		}

	}

}
