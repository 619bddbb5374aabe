/*
 * Shows a quiz stored in the local SQLite database xid_menu as an expandable list, grades the
 * user's answers, posts the attempt as JSON, and then lists only the missed questions. Lecturelist
 * reads q_list, with each question's options from exampleList, into the static m_orders, which
 * MyExpandableListAdapter renders. Taps and MyWatcher write the chosen option or the typed text
 * back into those ResearchQFeed items. The submit button checks that every question is answered;
 * smartquizsend then rereads q_list in the same order, matches row i to item i of m_orders, counts
 * the correct answers and posts. After a successful post, m_orders is replaced by the wrong
 * answers in j_orders, and jchk makes the button close the screen.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONObject;

public class SmartQuizNew extends Activity {
	/**
	 * Letters serve both as JSON keys for a multiple-choice question's options and as its answer
	 * codes: a 1-based choice of 3 maps to group[2], "c". With seven letters, an eighth option
	 * would index past the array inside smartquizsend, and that exception lands in its catch.
	 */
	public static String[] group = { "a", "b", "c", "d", "e", "f", "g" };
	/**
	 * Backing list for both the adapter and the grader. Lecturelist fills it with every question,
	 * and a successful post replaces it with j_orders, so the same adapter then shows only the
	 * missed questions.
	 */
	static ArrayList<ResearchQFeed> m_orders;
	static ArrayList<ResearchQFeed> j_orders;
	static ImageButton backbutton;
	static Button sendbtn;
	static ExpandableListView mylistview;
	static LinearLayout jline,tline; 
	static TextView jtext,ttext;

	kisa shinc;
	Toast t = null;
	static String[] juans;
	static MyExpandableListAdapter m_adapter_sangse;
	/**
	 * Set to 1 once results are on screen, which turns the submit button into a close button.
	 */
	static int jchk=0;
	/**
	 * Reuses a single Toast, so a new message replaces the one showing instead of queuing behind
	 * it.
	 */
	public void toastshow(String msg) {
		if (t == null) {
			t = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			t.setText(msg);
		}
		t.setGravity(Gravity.CENTER, 0, 100);
		t.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartquiznew);

		m_adapter_sangse = new MyExpandableListAdapter(this);

		backbutton = (ImageButton) findViewById(R.id.backbutton);
		mylistview = (ExpandableListView) findViewById(R.id.mlist);
		sendbtn = (Button) findViewById(R.id.sendbtn);
		jline = (LinearLayout) findViewById(R.id.jline);
		tline = (LinearLayout) findViewById(R.id.tline);

		jline.setVisibility(View.GONE);
		tline.setVisibility(View.GONE);
		// jchk is static and keeps its value from an earlier instance of this screen, so it is
		// reset here to start in answer mode.
		jchk=0;
		sendbtn.setText("제출하기");
		jtext = (TextView) findViewById(R.id.jtext);
		ttext = (TextView) findViewById(R.id.ttext);
		// 닫기
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// 제출
		sendbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(jchk==1){
					finish();
				}else {
					// Counts questions with neither a chosen option (chkanswer 0) nor typed text;
					// one such question is enough to block submission.
					int chki = 0;
					for (int i = 0; i < m_orders.size(); i++) {
						ResearchQFeed fc = m_orders.get(i);
						Log.e("chkanswer", Integer.toString(fc.getchkanswer()));
						Log.e("etc_question", fc.getetc_question());
						Log.e("juanswer", fc.getjuanswer());
						if (fc.getchkanswer() == 0 && fc.getjuanswer().equals("")) {
							chki = chki + 1;
						}
					}

					if (chki == 0) {
						// Disabled until the post finishes, so a second tap cannot send a second
						// attempt. Both callbacks and the grading catch enable it again.
						sendbtn.setEnabled(false);
						smartquizsend();
					} else {
						// 답변 선택하지 않았습니다.
						toastshow(getText(R.string.chmsg_str32).toString());
					}
				}
			}
		});
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String pos = extras.getString("pos");
			// When opened with pos "create", the screen only previews the questions: the submit
			// button is hidden, so nothing is graded or sent.
			if(pos.equals("create")) {
				sendbtn.setVisibility(View.GONE);
			}
		}
		// 리스트 출력
		Lecturelist();
	}
	public void onResume() {
		super.onResume();
	}


	/**
	 * Rows are read in the same "order by sun" order as Lecturelist, so row i must be
	 * m_orders.get(i); the two line up only while q_list is unchanged between the reads. Column 8
	 * is the question type, column 4 the correct answer and column 2 the key into exampleList.
	 */
	public void smartquizsend(){
		int jchi=0;
		int jcorrect=0;
		String quiz_set_id="";
		String siteUrl = getResources().getString(R.string.aiquizurl)+"/api/attempts";
		String type="";
		JSONObject jso=new JSONObject();
		try {
			 SQLiteDatabase myDB = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
			Cursor c_lod = myDB.rawQuery("select * from q_list  order by sun", null);
			c_lod.moveToFirst();

			JSONObject params=new JSONObject();
			JSONObject jp=new JSONObject();
			Log.e("c_lod2.getCount()",Integer.toString( c_lod.getCount()));
			if(c_lod.getCount()>0) {
				// jchi starts at the row count and loses one per correct answer, so it ends as the
				// wrong count: 5 rows with 3 right give jcorrect 3 and jchi 2.
				jchi=c_lod.getCount();

				for (int i = 0; i < c_lod.getCount(); i++) {
					// Overwritten on each row, so the attempt carries the last row's quiz set id.
					quiz_set_id = c_lod.getString(1);
					type = c_lod.getString(8);
					JSONObject jc=new JSONObject();
					JSONObject ja = new JSONObject();

					// Only type1 rows send their options; other types send an empty "options"
					// object.
					if (type.equals("type1")) {
						Cursor c_lod3 = myDB.rawQuery("select example from exampleList where mquestion_num=? order by  CAST(ex_num as INTEGER) ", new String[] { String.valueOf(c_lod.getString(2)) });
						c_lod3.moveToFirst();
						Log.e("c_lod3.getCount()",Integer.toString( c_lod3.getCount()));
						if(c_lod3.getCount()>0) {
							for (int m = 0; m < c_lod3.getCount(); m++) {
								ja.put(group[m], c_lod3.getString(0));
								c_lod3.moveToNext();
							}
						}
						c_lod3.close();

					}

					jc.put("no",Integer.toString(i+1));
					jc.put("question",c_lod.getString(3));
					jc.put("options",ja);
					jc.put("correct",c_lod.getString(4));
					jc.put("answerSelected","true");
					if (type.equals("type1")) {
						// Type1 answers travel as letters because chkanswer is 1-based: choice 2
						// becomes "b". A type1 row with chkanswer 0 would index -1 and fall into
						// the catch below.
						jc.put("answer",group[m_orders.get(i).getchkanswer()-1]);
					}else if (type.equals("type2")) {
						if (m_orders.get(i).getchkanswer() == 1) {
							jc.put("answer","True");
						} else {
							jc.put("answer","False");
						}
					}else {
						jc.put("answer",m_orders.get(i).getjuanswer());
					}

					// Each question object is keyed "1", "2", … in row order.
					jp.put(Integer.toString(i+1), jc);
					Log.e("submission",jp.toString());
					if (type.equals("type1")) {
						if (c_lod.getString(4).equals(group[m_orders.get(i).getchkanswer()-1])) {
							jcorrect = jcorrect + 1;
							jchi=jchi-1;
							// chk_min becomes the wrong-answer marker. Correct items are cleared
							// to 0, and only items still holding 1 are copied to j_orders below.
							// The flag lives on the shared items, so a retry after a failed post
							// keeps the cleared values.
							m_orders.get(i).setchk_min(0);
						}
					}else if (type.equals("type2")) {
						// A type2 answer counts as right only for option 1 against "True" or
						// option 2 against "False".
						if (m_orders.get(i).getchkanswer() == 1) {
							if (c_lod.getString(4).equals("True")) {
								jcorrect = jcorrect + 1;
								jchi=jchi-1;
								m_orders.get(i).setchk_min(0);
							}
						}
						if (m_orders.get(i).getchkanswer() == 2) {
							if (c_lod.getString(4).equals("False")) {
								jcorrect = jcorrect + 1;
								jchi=jchi-1;
								m_orders.get(i).setchk_min(0);
							}
						}
					}else{
						// Text answers must equal column 4 exactly, including case and spaces.
						if (c_lod.getString(4).equals(m_orders.get(i).getjuanswer())) {
							jcorrect = jcorrect + 1;
							jchi=jchi-1;
							m_orders.get(i).setchk_min(0);
						}
					}
					c_lod.moveToNext();
				}
			}
			c_lod.close();
			myDB.close();

			// 틀린 문제
			j_orders = new ArrayList<ResearchQFeed>(1);
			j_orders.clear();
			for (int i=0;i<m_orders.size();i++) {
				if (m_orders.get(i).getchk_min() == 1) {
					j_orders.add(m_orders.get(i));
				}
			}


			params.put("quiz_set_id",quiz_set_id);
			// Built as the name followed by the id in parentheses, both read from static fields of
			// Xidstory_main.
			params.put("student_id", Xidstory_main.xidname+"("+Xidstory_main.xidid+")");
			params.put("submission",jp);
			// Each correct answer is worth 20 points, sent as a string: 3 correct give "60".
			params.put("score",Integer.toString(jcorrect*20));

			jso.put("params",params);
			Log.e("jso",jso.toString());
		} catch (Exception e) {
			// A failure while reading or grading posts nothing: the user is told, and the button
			// works again as after a failed post. The message may be null.
			Log.e("err", String.valueOf(e.getMessage()));
			e.printStackTrace();
			toastshow("퀴즈를 채점하지 못했습니다.");
			sendbtn.setEnabled(true);
			return;
		}
		// Filled in now, but shown only when onSuccess makes jline and tline visible.
		jtext.setText("응시결과"+"  정답: "+ Integer.toString(jcorrect)+"   오답: "+Integer.toString(jchi));
		ttext.setText("* 틀린 문제 확인( "+Integer.toString(jchi)+" 문제 )");

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(25000);
		ByteArrayEntity entity = null;
		try {
			// UTF-8 is always supported, so in practice the catch does not run and entity stays
			// set.
			entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.setTimeout(25000);
		// The bearer token is read from the static Xidstory_main.aitoken.
		client.addHeader("Authorization", "Bearer " + Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type", "application/json;charset=UTF-8");

		Log.e("param", jso.toString());

		// The callbacks run after this method returns. The response body is only logged and never
		// parsed, so the outcome depends on which callback the library invokes.
		client.post(getApplicationContext(),siteUrl,entity,"application/json", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String responseString = "";
						if (bytes != null) {
							responseString=new String(bytes);
						}

						Log.e("aa", responseString);
						toastshow("퀴즈 채점이 완료되었습니다.");
						jline.setVisibility(View.VISIBLE);
						tline.setVisibility(View.VISIBLE);
						sendbtn.setText("확 인");
						sendbtn.setEnabled(true);
						// From now on, a tap on the button closes the screen.
						jchk=1;
						setListEvent();
						mylistview.setDividerHeight(1);
						m_orders=j_orders; // the result lists the wrong answers, as SmartQuiz does
						mylistview.setAdapter(m_adapter_sangse);

						m_adapter_sangse.notifyDataSetChanged();

						// Expands every group so each wrong question's options show without a tap.
						for (int i2 = 0; i2 < m_orders.size(); i2++) {
							mylistview.expandGroup(i2);
						}

					} // onSuccess
					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						String responseString = "";
						if (bytes != null) {
							responseString=new String(bytes);
						}
						Log.e("errsmart22", responseString);
						// Only the button is restored; the list and jchk stay in answer mode, so
						// the user can submit again.
						sendbtn.setEnabled(true);
					}

				} );

	}


	/**
	 * Loads every q_list row, in the grader's order, into m_orders together with its options from
	 * exampleList, then binds the adapter. Called from onCreate, so the database reads run on the
	 * UI thread.
	 */
	public void Lecturelist() {
		 SQLiteDatabase myDB = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
		m_orders = new ArrayList<ResearchQFeed>(1);
		m_orders.clear();
		Cursor c_list = myDB.rawQuery("select * from q_list   order by sun", null);
		c_list.moveToFirst();
		Log.e("count",Integer.toString(c_list.getCount()));
		juans=new String[c_list.getCount()];
		if(c_list.getCount()>0) {
			for (int i = 0; i < c_list.getCount(); i++) {
				ArrayList<ResearchAFeed> i_orders = new ArrayList<ResearchAFeed>(1);
				String etc_quest = "";
				juans[i]="";

				Cursor c_lod = myDB.rawQuery("select * from exampleList where mquestion_num=? order by  CAST(ex_num as INTEGER) ", new String[] { String.valueOf(c_list.getString(2)) });
				c_lod.moveToFirst();
				if(c_lod.getCount()>0) {
					for (int k1 = 0; k1 < c_lod.getCount(); k1++) {
						// Column 2 is passed twice, so questionnum and qcountnnum hold the same
						// value.
						i_orders.add(new ResearchAFeed(c_lod.getString(1), c_lod.getString(2), c_lod.getString(2),c_lod.getString(3), c_lod.getString(4), c_lod.getString(5), c_lod.getString(6)));
						c_lod.moveToNext();
					}
				}else{
					// A question with no exampleList rows gets one blank option, so its group has
					// exactly one child. getChildView treats a single child as a text question and
					// shows the input box.
					i_orders.add(new ResearchAFeed("", "", "", "", "", "", ""));
				}
				Log.e("chk",c_list.getString(5)+":"+c_list.getString(6));
				// i_orders holds at least one entry by this point, so etc_quest is always "0".
				if(i_orders.size()==0){
					etc_quest="1";
				}else{
					etc_quest="0";
				}

				// Column mapping: 5 parses to chk_min, 6 becomes both etc and chk_max, 4 (the
				// correct answer) lands in gutext, and 8 (the type) in seq. Columns 5 and 6 must
				// hold integers, or parseInt throws out of onCreate.
				ResearchQFeed q1 = new ResearchQFeed(c_list.getString(1), c_list.getString(2), c_list.getString(3), c_list.getString(6),etc_quest, i_orders, Integer.parseInt(c_list.getString(5)),Integer.parseInt(c_list.getString(6)), c_list.getString(4),c_list.getString(8),c_list.getString(9),c_list.getString(10));
				m_orders.add(q1);

				c_list.moveToNext();
			}
		}
		myDB.close();

					setListEvent();
					// No divider while answering; the results view sets it to 1.
					mylistview.setDividerHeight(0);
					mylistview.setAdapter(m_adapter_sangse);

					m_adapter_sangse.notifyDataSetChanged();
					for (int i = 0; i < m_orders.size(); i++) {
						mylistview.expandGroup(i);
					}

	}

	/**
	 * One question. answer holds its options, chkanswer is the 1-based chosen option (0 for none)
	 * and juanswer is the typed answer; both start empty and are filled by the list's click
	 * handlers and MyWatcher.
	 */
	class ResearchQFeed {
		private String researchnum; // 설문지 번호
		private String questionnum; // 질문번호
		private String question; // 질문
		private String etc; // 기타여부
		private String etc_question;// 새글여부 1 새글
		private ArrayList<ResearchAFeed> answer; //답변
		private int chk_min;
		private int chk_max;
		private int chkanswer;//답
		private String juanswer;//주관식답
		private String gutext;//문구
		private String seq;
		private String qutime;
		private String qutime_nm;

		public ResearchQFeed(String rn, String qn, String q, String et,String eq,
					  ArrayList<ResearchAFeed> a,int cm,int cx,String gu,String sq,String qti,String qti2) {
			researchnum = rn;
			questionnum = qn;
			question = q;
			etc = et;
			etc_question=eq;
			answer = a;
			chk_min = cm;
			chk_max = cx;
			gutext=gu;
			chkanswer=0;
			juanswer="";
			seq=sq;
			qutime=qti;
			qutime_nm=qti2;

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
		public String getetc() {return etc; }
		public String getetc_question() {return etc_question; }
		public ArrayList<ResearchAFeed> getanswer() {return answer; }
		public int getchk_min() {return chk_min; }
		public int getchk_max() {return chk_max; }
		public int getchkanswer() {return chkanswer; }
		public String getjuanswer() {return juanswer; }
		public String getgutext() {return gutext; }
		public String getseq() {return seq; }
		public String getqutime() {return qutime; }
		public String getqutime_nm() {return qutime_nm; }

		public void setresearchnum(String rn) {
			researchnum = rn;
		}

		public void setquestionnum(String qn) {
			questionnum = qn;
		}

		public void setquestion(String q) {
			question = q;
		}
		public void setetc(String q) {
			etc = q;
		}

		public void setetc_question(String q) {
			etc_question = q;
		}

		public void setnanswer(ArrayList<ResearchAFeed> q) {
			answer = q;
		}

		public void setchk_min(int q) {
			chk_min = q;
		}

		public void setchk_max(int q) {
			chk_max = q;
		}

		public void setchkanswer(int q) {
			chkanswer = q;
		}
		public void setjuanswer(String q) {
			juanswer = q;
		}

		public void setgutext(String q) {
			gutext = q;
		}
		public void setseq(String q) {
			seq = q;
		}
		public void setqutime(String q) {
			qutime = q;
		}
		public void setqutime_nm(String q) {
			qutime_nm = q;
		}

	}

	/**
	 * One option row from exampleList; getChildView displays only its answer text.
	 */
	class ResearchAFeed {
		private String researchnum; // 설문지 번호
		private String questionnum; // 질문번호
		private String qcountnnum; //질문수
		private String answernum; // 답변번호
		private String answer; // 답변
		private String antapex;// 입력답변
		private String result_count; //결과값


		public ResearchAFeed(String rn, String qn, String qc, String an, String a,
				 String at,String rc) {
			researchnum = rn;
			questionnum = qn;
			qcountnnum = qc;
			answernum = an;
			answer = a;
			antapex=at;
			result_count = rc;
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
		public String getaanswer() {return answer; }
		public String getantapex() {return antapex; }
		public String getresult_count() {return result_count; }
		public void setresearchnum(String rn) {
			researchnum = rn;
		}

		public void setquestionnum(String qn) {
			questionnum = qn;
		}

		public void setqcountnnum(String qc) {
			qcountnnum = qc;
		}

		public void setanswernum(String an) {
			answernum = an;
		}

		public void setaanswer(String q) {
			answer = q;
		}
		public void setantapex(String q) {
			antapex = q;
		}
		public void setresult_count(String q) {
			result_count = q;
		}
	}


	// 리스트 이벤트관련
	private void setListEvent() {

		mylistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});

		mylistview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});

	}


	/**
	 * Reads the static m_orders on every call instead of holding its own list, so reassigning
	 * m_orders and then calling setAdapter or notifyDataSetChanged is enough to switch what it
	 * shows.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		Context ctx;

		public MyExpandableListAdapter(Context c) {
			ctx = c;

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return m_orders.get(groupPosition).getanswer().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return m_orders.get(groupPosition).getanswer().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return m_orders.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return m_orders.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group and child ids are their positions, which hasStableIds reports as stable.
			return groupPosition;
		}

		public View getConvertView(View cv, int id) {
			if (cv == null) {
				LayoutInflater li = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				cv = li.inflate(id, null);
			}
			return cv;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inf.inflate(R.layout.smartquiznewheader, null);
			}

			final ResearchQFeed p = m_orders.get(groupPosition);

			if (p != null) {
				final TextView question = (TextView) convertView.findViewById(R.id.question);

				// The header reads questionnum, a dot and the question text, e.g. "3.What …".
				question.setText(p.getquestionnum()+"."+p.getquestion());

			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// A watcher is attached only when a view is first inflated and stays on reuse. Because
			// it reads the view's tag on every change, it writes into whichever question the view
			// currently shows.
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.smartquiznewcell, null);

				EditText exe1 = (EditText) convertView.findViewById(R.id.exe11);
				exe1.addTextChangedListener(new MyWatcher(exe1));

			}

			ResearchQFeed p = m_orders.get(groupPosition);
			final ArrayList<ResearchAFeed> dlist=p.getanswer();

			LinearLayout le1 = (LinearLayout) convertView.findViewById(R.id.exl1);
			CheckBox chk1 = (CheckBox) convertView.findViewById(R.id.secheck1);
			TextView gutext1 = (TextView) convertView.findViewById(R.id.idtext1);
			EditText exe1 = (EditText) convertView.findViewById(R.id.exe11);
			// 태그를 붙인다
			exe1.setTag(p);
			le1.setFocusable(false);
			chk1.setFocusable(false);
			Log.e("dlist.size()",Integer.toString(dlist.size()));
			// A single child means a text-answer question: the option row is hidden and the input
			// shows the saved answer.
			if(dlist==null||dlist.size()==1) {
				le1.setVisibility(View.GONE);
				exe1.setVisibility(View.VISIBLE);
				exe1.setText(p.getjuanswer());
			}else {
				le1.setVisibility(View.VISIBLE);
				exe1.setVisibility(View.GONE);
			}
			final ResearchAFeed p2 = m_orders.get(groupPosition).getanswer().get(childPosition);

			if (p2 != null) {
					final ResearchQFeed p1=p;
					gutext1.setText(p2.getaanswer());

					// 컬러변경
					if(p.getchkanswer()==childPosition+1){
						le1.setBackgroundColor(Color.parseColor("#1DAADD"));
						chk1.setChecked(true);
						gutext1.setTextColor(Color.parseColor("#ffffff"));
					}else{
						le1.setBackgroundColor(Color.parseColor("#F3F4F6"));
						chk1.setChecked(false);
						gutext1.setTextColor(Color.parseColor("#000000"));
					}

					le1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Unchecking leaves chkanswer unchanged, so the redraw from
							// notifyDataSetChanged shows the option as chosen again. Only picking
							// a different option changes the answer.
							if(chk1.isChecked()){
								chk1.setChecked(false);
							}else {
								chk1.setChecked(true);
								p1.setchkanswer(childPosition + 1);
							}
							Log.e("POS1", Integer.toString(groupPosition) + "-" + Integer.toString(childPosition));
							m_adapter_sangse.notifyDataSetChanged();
						}
					});

					chk1.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if(chk1.isChecked()){
								// chk1 already has its new checked state when onClick runs, so
								// only a tap that checks it records the choice.
								p1.setchkanswer(childPosition+1);
							}
							Log.e("POS2", Integer.toString(groupPosition)+"-"+Integer.toString(childPosition));
							m_adapter_sangse.notifyDataSetChanged();
						}
					});

					}

			return convertView;

		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Returns true, after a toast, only when neither mobile nor Wi-Fi reports CONNECTED. Without
	 * mobile network info only Wi-Fi is checked, and any exception yields false.
	 */
	public boolean no_internet() {
		// 인터넷 연결 가능여부 체크 함수
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
					&& (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
							.getState() != null)) {
				// check for mobile data
				if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.getState() == NetworkInfo.State.CONNECTED)
						|| (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
								.getState() == NetworkInfo.State.CONNECTED)) {
					return false;
				} else {
					toastshow(getText(R.string.all_message2).toString());
					return true;
				}
			} else {
				// check for wifi
				if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
					return false;
				} else {
					toastshow(getText(R.string.all_message2).toString());
					return true;
				}
			}
		} catch (Exception ex) {

		}
		return false;
	}

	private class MyWatcher implements TextWatcher {
		private EditText edit;
		private ResearchQFeed item;
		public MyWatcher(EditText edit) {
			this.edit = edit;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// 현재 입력한 글자가 들어온다.
			Log.d("TAG", "onTextChanged: " + s);
			item = (ResearchQFeed) edit.getTag();
			if(item != null){
				// Writes the field directly; text over 50 characters is still stored, and the
				// toast only warns.
				item.juanswer=s.toString();
				if(s.toString().length()>50){
					toastshow("답은 50자이상 입력할수 없습니다.");
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
