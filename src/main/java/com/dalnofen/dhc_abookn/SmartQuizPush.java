/*
 * Shows a quiz fetched from a quiz server, lets the user answer it, grades the answers on the
 * device and posts them back for scoring. onCreate takes an "rno" extra of the form "A-B" and
 * keeps both halves in static fields. It then calls smartquizget, whose success handler rewrites
 * the q_list and exampleList tables of the xid_menu database and calls Lecturelist to turn those
 * rows into ResearchQFeed items shown by FeedAdapter, where checkbox listeners and MyWatcher write
 * each choice or typed text into the item. The send button calls smartquizsend only once every
 * item has a choice or text; it walks q_list again in the same order, so row i and m_orders item i
 * must be the same question, builds the submission, counts correct answers and, on server success,
 * switches to result mode (jchk 1) listing only the missed questions. State is shared through
 * static fields, which onCreate partly resets.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 퀴즈풀이 화면 
 * @FileName SmartQuizPush.java
 */
public class SmartQuizPush extends Activity {
	
	kisa shinc;
	/**
	 * The single Toast that toastshow reuses; it stays null until the first message is shown.
	 */
	Toast t=null;
	
	/**
	 * Creates the Toast on the first call and afterwards only changes its text, so every message
	 * goes through one Toast object. Each call centres it, 100 pixels below the middle, and shows
	 * it again.
	 */
	public void toastshow(String str){
		
		if(t==null){
			t=Toast.makeText(this, str, Toast.LENGTH_SHORT);
		}else{
			t.setText(str);
		}
		t.setGravity(Gravity.CENTER, 0, 100);
		t.show();
		
	}
	
	/** 뒤로가기 버튼*/   
	static ImageButton backbutton;            
	/** 문제 및 문항 표시되는 리스트뷰*/          
	static ListView mylistview;              
	/** 보내기버튼*/ 
	static Button sendbtn;                   
	/** 문제번호*/ 
	static String rno="";      
	/** 퀴즈번호*/               
	static String rcode="";                     
	/** 퀴즈 문제 정답 보기시 표시라인*/
	static LinearLayout jline,tline;                
	/** 퀴즈 정답 텍스트 */ 
	static TextView jtext,ttext;                       
	/** 값 보내기 체크 시*/
	static int jchk;   
	/** 퀴즈 문항 */                        
	static String[] juans;  

	static String lecture_list_num="";	
	static String sugang_class="";
	static String sugang_sub_code="";
	static String sugang_sub_name="";
	static String sunnum="";
	/** 퀴즈 보기 키 배열 **/
	static public String[] group = { "a","b","c","d" ,"e","f","g"};  
	/**
	 * Replaced by Lecturelist with an adapter over m_orders, and after a successful grading with
	 * one over j_orders.
	 */
	static FeedAdapter m_adapter;													    
	/**
	 * m_orders holds one ResearchQFeed per q_list row in sun order and receives the user's
	 * answers. j_orders is rebuilt by smartquizsend from the items whose chk_min is still 1 after
	 * grading, which are the ones answered wrong.
	 */
	static ArrayList<ResearchQFeed> m_orders,j_orders;							    																	    
	/**
	 * Binds the static view fields and puts the screen in answering mode: result lines hidden,
	 * jchk 0, button labelled 제출하기. It then wires both buttons and, if the extra is well formed,
	 * starts loading the quiz. Because the fields are static, each new instance overwrites the
	 * views an earlier one left in them.
	 */
	@Override                                   

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartquiz);
		
		backbutton=(ImageButton)findViewById(R.id.backbutton);
		mylistview=(ListView)findViewById(R.id.mlist);
		sendbtn=(Button)findViewById(R.id.sendbtn);
		jline=(LinearLayout)findViewById(R.id.jline);
		
		tline=(LinearLayout)findViewById(R.id.tline);
		
		
		
		/** 퀴즈 답 표시 라인 GONE*/
		jline.setVisibility(View.GONE);
		tline.setVisibility(View.GONE);
		
		/** 퀴즈 답 체크 0*/
		jchk=0;
		// No quiz is loaded yet on this screen (m_orders may still hold an earlier screen's answers).
		m_orders=null;
		
		/** 푸쉬로 온 퀴즈 버튼 이름 변경 */
		sendbtn.setText("제출하기");                                                                   
		
		/** 퀴즈 답 텍스트*/
		jtext=(TextView)findViewById(R.id.jtext);
		ttext=(TextView)findViewById(R.id.ttext);

		backbutton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/** 보내기 버튼 */
		sendbtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				
				// jchk becomes 1 only after a graded submission succeeded, and from then on the
				// same button just closes the screen.
				if(jchk==1){
					/** back */
					finish();
				}else if(m_orders!=null){
					// m_orders is null until Lecturelist has built this screen's quiz: with none
					// loaded there is nothing to submit.
					/** 답 선택 및 입력 값 확인 작업*/
					int no=0;
					// Counts questions that have neither a ticked option (chkanswer 0) nor typed
					// text. Example: three questions, the first with option 2, the second with
					// "abc" typed and the third untouched, give no = 1, so the toast is shown and
					// nothing is sent.
					for(int i=0;i<m_orders.size();i++){
						ResearchQFeed feed = m_orders.get(i);
						Log.e("chkanswer",Integer.toString(feed.getchkanswer()));
						Log.e("etc_question",feed.getetc_question());
						Log.e("juanswer",feed.getjuanswer());
						if(feed.getchkanswer()==0 && feed.getjuanswer().equals("")){
							no=no+1;
						}
						
					}
					// The button is disabled before sending so a second tap cannot start another
					// submission. smartquizsend's success and failure handlers both enable it
					// again.
					if(no==0){
						/** 값 제출  */
						sendbtn.setEnabled(false);
						smartquizsend();
						
					}else{
						/** 체크중에 0인것 있으면*/
						toastshow(getText(R.string.chmsg_str32).toString());
					}
				}
				
			}
		});
		
		/**  전단에서 보내준 리스트 문제 받아오기 
		 *   rno 문제번호
		 *   rcode 퀴즈번호
		 * */
		Bundle extras = getIntent().getExtras(); 

		
		
		// Without extras nothing is fetched, so m_orders stays null and the send button does
		// nothing.
		if(extras!=null){
			/** 문제번호 확인 0:문제번호,1:퀴즈번호  */
			String[] arr=extras.getString("rno").split("-");  
			
			// The extra must look like "<number>-<code>": "12-345" gives rno "12" and rcode "345".
			// Without a dash the array has one element and nothing loads, and any part after a
			// second dash is ignored.
			if(arr.length>1){
				
				
				rno=arr[0];                             
				
				// rcode is the quiz set id sent to the server and is written as mresearch_num into
				// every stored q_list row. rno is used later to mark the quiz as done in
				// xidsmartquiz.
				rcode=arr[1];
				
				/** 문제 받아오기 */
				smartquizget(rcode);      
			}
		}
		
	}
	
	/**
	 * Posts {"quiz_set_id": rcode} as a UTF-8 JSON body to the /api/sharing path under the
	 * aiquizurl resource, with the bearer token held in Xidstory_main.aitoken at call time. The
	 * request is asynchronous. Its success handler stores the quiz locally and builds the list,
	 * while the empty failure handler leaves the list empty and m_orders unchanged.
	 */
	public void smartquizget(final String rcode){
	
		String url = getResources().getString(R.string.aiquizurl)+"/api/sharing";   
		
		/** 폼으로 올릴 기본 변수*/
		final JSONObject jso= new JSONObject();                
		try{
			jso.put("quiz_set_id", rcode);           
		}catch(Exception e){                                 
			e.printStackTrace();                             
		} 
		
		final String bjc=jso.toString();

		AsyncHttpClient client = new AsyncHttpClient();     
		
		/** 체류시간 (25초)  */
		client.setTimeout(1000*25);  

		ByteArrayEntity entity;      
		
		try {                                       
		    entity = new ByteArrayEntity(bjc.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {       
		    e.printStackTrace(); 
		    entity=null;                      
		} 
		
		
		// 1000 * 25 gives a 25000 ms timeout, the same value already set above.
		client.setTimeout(1000*25);  	
		
		client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type","application/json;charset=UTF-8");                      
		Log.e("param", jso.toString());    
		/** 값 Post방식으로 보내기 */
		client.post(getApplicationContext(), url, entity,"application/json", new AsyncHttpResponseHandler() {
			/** 파라미터별 결과값 */
			@Override                              
			public void onSuccess(int errorCode, Header[] headers, byte[] responseBody) {
				// new String(bytes) decodes the body with the platform default charset, and a null
				// body leaves an empty string, which fails to parse below.
				String str = "";                                   
				/** 받아온 값 변수로 저장*/
				if (responseBody != null)                            
					str = new String(responseBody);                 
				Log.e("aa", str);                              
				
				try {
					/** 문제세트 (서버) 받아온 값 로컬디비 저장 */                   
					
					String quiz_output="";
					String quiz_type="";
					int count=0;
				    // Both tables are dropped and recreated before the response is parsed, so
				    // every fetch starts from empty tables. A response that fails to parse leaves
				    // them empty, and Lecturelist is not called.
				    SQLiteDatabase s_db = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);    
				    // q_list columns by position are: sun 0, mresearch_num 1, question_num 2,
				    // question 3, q_memo 4, check_min 5, check_max 6, etc_str 7, spare 8, qtime 9,
				    // qtime_nm 10. Lecturelist and smartquizsend read them by these positions, so
				    // adding or reordering columns shifts every getString index.
				    s_db.execSQL("drop table if exists q_list");      
				    /** q_list : 퀴즈셋 db*/                                                  
				    s_db.execSQL("create table if not exists q_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,question_num TEXT,question TEXT,q_memo TEXT,check_min TEXT,check_max TEXT,etc_str TEXT,spare TEXT,qtime TEXT,qtime_nm TEXT);");		                                        
				    // exampleList columns by position are: sun 0, mresearch_num 1, mquestion_num
				    // 2, ex_num 3, example 4, ex_memo 5, question_num 6, is_stop 7. Lecturelist
				    // reads options by these positions.
				    s_db.execSQL("drop table if exists exampleList");  
				    /** exampleList : 문항db*/
				    s_db.execSQL("create table if not exists exampleList(sun INTEGER PRIMARY KEY AUTOINCREMENT,mresearch_num TEXT,mquestion_num TEXT,ex_num TEXT,example TEXT,ex_memo TEXT,question_num TEXT,is_stop TEXT);");
				    // The response must be an object with quiz_output and quiz_type. quiz_output
				    // is read as text and parsed again as the question set. A missing field throws
				    // JSONException, which the catch below only prints.
				    JSONObject jsono = new JSONObject(str);
				    quiz_output=jsono.getString("quiz_output");
				    quiz_type=jsono.getString("quiz_type");
				    JSONObject quizset = new JSONObject(quiz_output);
				    
				    /** 퀴즈셋  확인*/
				    for(int i = 0 ; i < 50 ; i++){
				    	String quiz_no=Integer.toString(i);
				    	if(quizset.has(quiz_no)){
				    		count=count+1;
				    		// Each quiz object must hold "no", "correct" and "question". A missing
				    		// one throws, which ends the import at the catch with the earlier rows
				    		// kept but no list built.
				    		JSONObject quiz = quizset.getJSONObject(quiz_no);
		            			
		            			/** 문항셋 번호, 답변, 문제*/
		            			quiz.getString("no");
		            			String correct=quiz.getString("correct");	            			
		            			String question=quiz.getString("question");	            			
	            				/** 문제 저장 */
	            				String ssq = "insert into q_list(mresearch_num,question_num,question,q_memo,check_min,check_max,etc_str,spare,qtime,qtime_nm) values(?,?,?,?,'1','1','',?,?,?);";
	            				// Each row stores rcode as mresearch_num; the key as question_num,
	            				// qtime and qtime_nm; the correct answer in q_memo; the quiz type
	            				// in spare; and '1' for check_min and check_max. smartquizsend
	            				// later reads the type back from spare and the correct answer from
	            				// q_memo.
	            				s_db.execSQL(ssq, new Object[]{rcode, Integer.toString(i), question, correct, quiz_type, Integer.toString(i), Integer.toString(i)});
	            				Log.e("no", ssq);         
	            				Log.e("question", question);
	            				
	            			// quiz_type is read once for the whole set, so every question gets the
	            			// same kind of options.
	            			if(quiz_type.equals("type1")){
	            				/** 답 보기*/         
		            			JSONObject options = quiz.getJSONObject("options");
		            			// Option keys are tried in group order, a to g. Each present key
		            			// is stored with the letter as ex_num and ex_memo and the question
		            			// key as mquestion_num, so options {"a":…, "c":…} give two rows, a
		            			// and c.
		            			for(int j=0;j<7;j++){
		            				/** abcdefg중 보기가 있으면 a,b,c..*/        
		            				if(options.has(group[j])){
			            				String text = options.getString(group[j]);
			            				Log.e(group[j], text);	
			            				String insertsql="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0',?,?,?,?,'0','0');";
			            				s_db.execSQL(insertsql, new Object[]{Integer.toString(i), group[j], text, group[j]});
		            				}
		            			}
	            			}else if(quiz_type.equals("type2")){
	            				/** 답변 O-X */
	            				String insertsql="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0','"+Integer.toString(i)+"','1','True','1','0','0');";
		            			// An O-X question gets two fixed rows, True with ex_num '1' and
		            			// False with ex_num '2', so True is option 1 and False option 2.
		            			// smartquizsend relies on this when it sends chkanswer 1 as
		            			// "True".
		            			s_db.execSQL(insertsql);
		            			insertsql="insert into exampleList(mresearch_num,mquestion_num,ex_num,example,ex_memo,question_num,is_stop) values('0','"+Integer.toString(i)+"','2','False','2','0','0');";
		            			s_db.execSQL(insertsql);
	            			}
				    		
				    	}
				    }
				    s_db.close();
				    Log.e("count", Integer.toString(count));
				    // The list is built only when at least one question was stored. Otherwise the
				    // screen keeps an empty list and m_orders stays null, so the send button does
				    // nothing.
				    if(count>0){

				    	Lecturelist();
				    }					
				} catch (JSONException e) {
					// A parse error is only printed; the user sees no message.
					e.printStackTrace();
				}
			}               
			
			@Override    
			public void onFailure(                           
					int errorCode, Header[] headers,                    
					byte[] responseBody, Throwable error) {     
				
				
			}           
		});             
		
	}        
	
	
	
	@Override
	public void onResume() {    
		super.onResume();
		
		
		
	}                       
	
	/* smartquizsend() 함수
	 * 레슨프로그램 퀴즈 평가를 위해 퀴즈+답변을 json형태로 전송하고
	 * 평가 결과 데이터를 수신한다.
	 */ 
	public void smartquizsend(){
		
		/** 퀴즈 채점 api 주소 **/
		String url = getResources().getString(R.string.aiquizurl)+"/api/attempts";   
		
		/** 폼으로 올릴 기본 변수 **/
		final JSONObject jso= new JSONObject();                
		
		// Declared before the try because the result texts after it use them whether or not
		// building the request finished.
		int correct=0;
		int total=0;
		try{
			/** 시작 **/
		    SQLiteDatabase s_db_list = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);                            
		    // Reads q_list in the same sun order Lecturelist used, so row i here is the question
		    // behind m_orders item i. Every answer lookup below uses m_orders.get(i) on that
		    // assumption.
		    Cursor c_lod = s_db_list.rawQuery("select * from q_list " +
		    		" order by sun",null);
		    c_lod.moveToFirst();
		    
		    /** db 데이터 값(추출된 퀴즈) json 형태로 만들어서 서버에 보내줌*/

		    /** json param1 : 전송 파라미터 */
		    JSONObject params = new JSONObject();
		    /** json param2 : 문제별 제출 답안 */
		    JSONObject submission = new JSONObject();
		    String quiz_set_id="";
		    

		    Log.e("c_lod2.getCount()", Integer.toString(c_lod.getCount()));
		    
		    // With no stored questions nothing is added to submission, total stays 0 and the result
		    // shows zero right and zero wrong.
		    if(c_lod.getCount()>0){
		    	/** db에서 퀴즈 가져오기 */
		    	total=c_lod.getCount();
				// quiz_set_id is overwritten on every row. Since the import writes rcode into
				// every row, it ends up as that code, or stays empty if there are no rows.
				for(int i=0;i<c_lod.getCount();i++){
					
					/** 퀴즈셋 id*/
					quiz_set_id=c_lod.getString(1);
					
					/** 퀴즈타입 type1:객관식,type2:OX형,그 외:주관식*/
					String quiz_type=c_lod.getString(8);
					/** 문제별 데이터 - 퀴즈, correct... */  	

					JSONObject selectedoption = new JSONObject();
					// options stays an empty object for O-X and typed questions; only type1
					// questions fill it.
					JSONObject options = new JSONObject();
					
					if(quiz_type.equals("type1")){  
						/** 객관식일때 보기*/                            
					    Cursor c_lod_opt = s_db_list.rawQuery("select example from exampleList where mquestion_num='"+c_lod.getString(2)+"' order by  CAST(ex_num as INTEGER) ",null); 
					    c_lod_opt.moveToFirst();           
						Log.e("c_lod3.getCount()", Integer.toString(c_lod_opt.getCount()));  
						if(c_lod_opt.getCount()>0){
					    	// Options are keyed by position, a for the first row, b for the second
					    	// and so on, matching how chkanswer k is sent as group[k-1]. The
					    	// import stores at most seven options per question (a to g), so k
					    	// stays inside group.
					    	for(int k=0;k<c_lod_opt.getCount();k++){
								 options.put(group[k],c_lod_opt.getString(0));
					    		c_lod_opt.moveToNext();
					    	}
					     }
						/** 보기 커서 닫기*/
					    c_lod_opt.close();
					    
			    
					}
					/** 문제번호(key)*/
					String sno=Integer.toString(i+1);	
					/** 문제번호*/  
					selectedoption.put("no",sno);
					/** 문제*/
					selectedoption.put("question",c_lod.getString(3));
					/** 보기*/ 
					selectedoption.put("options",options);
					/** 정답*/                              
					selectedoption.put("correct",c_lod.getString(4));
					/** 답변 보기 (O) */                                  
					selectedoption.put("answerSelected","true");                       
					/** 객관식 답변*/     
					if(quiz_type.equals("type1")){ 
					
	
						// For type1, chkanswer is the 1-based position of the ticked option, so
						// chkanswer 3 sends "c".
						selectedoption.put("answer",group[m_orders.get(i).getchkanswer()-1]);  
						/** OX 문제 답변 */
					}else if(quiz_type.equals("type2")){      
						// For O-X, option 1 is the True row, so chkanswer 1 sends "True" and any
						// other value, including 2, sends "False".
						if(m_orders.get(i).getchkanswer()==1){
							selectedoption.put("answer","True");
						}else{
							selectedoption.put("answer","False");
						}  
						/** 주관식 답변 */     
					}else{   
						
						// For any other type, the typed text is sent as it stands.
						selectedoption.put("answer",(m_orders.get(i).getjuanswer())); 
						
					}

					// Submission keys are 1-based positions, so the third row is stored under "3"
					// whatever its question_num is.
					submission.put(sno,selectedoption);              
					Log.e("submission", submission.toString());                                                                                    
					
					// A correct answer sets chk_min to 0. chk_min came from the stored check_min
					// '1', so items still at 1 afterwards are the missed ones that j_orders
					// collects. Example for type1: stored correct "b" with chkanswer 2 counts as
					// correct.
					if(quiz_type.equals("type1")){    
						/** 객관식 문제 정답여부 */
						if(c_lod.getString(4).equals(group[m_orders.get(i).getchkanswer()-1])){                         
									                                 
							correct=correct+1;                               
							m_orders.get(i).setchk_min(0);   
						}
						/** OX형 문제 정답여부 */
					}else if(quiz_type.equals("type2")){             
						// Correct when the ticked option and the stored answer agree: 1 with
						// "True" or 2 with "False". The comparison is exact, so a stored "true"
						// matches neither.
						if(m_orders.get(i).getchkanswer()==1 && c_lod.getString(4).equals("True")){
									                                 
							correct=correct+1;                               
							m_orders.get(i).setchk_min(0);   
						}         
						if(m_orders.get(i).getchkanswer()==2 && c_lod.getString(4).equals("False")){
							correct=correct+1;
							m_orders.get(i).setchk_min(0);
						}     
						/** 주관식 문제 정답여부 */                                      
					}else{            
				
						// The typed answer must equal the stored text exactly, including case,
						// spaces and punctuation. So "Paris " with a trailing space does not match
						// "Paris".
						if((c_lod.getString(4)).equals((m_orders.get(i).getjuanswer()))){
							
									                                                                                                
							correct=correct+1;                               
							m_orders.get(i).setchk_min(0);    
						}
						
					}	
					
					
					// Moving the cursor here keeps row i in step with m_orders item i.
					c_lod.moveToNext();
					
				}     
				
		    }
		    
		    c_lod.close();
		    s_db_list.close();

		    // Rebuilt on every send from the items still marked chk_min 1. Example: with five
		    // questions where the second and fifth are wrong, j_orders holds those two in question
		    // order.
		    j_orders = new ArrayList<ResearchQFeed>(1);
		    j_orders.clear();                               
		    for (int i=0; i<m_orders.size();i++){                       
		    	/** 퀴즈 오답 체크*/                                  
		    	if(m_orders.get(i).getchk_min()==1){             
		    		j_orders.add(m_orders.get(i));              

		    	}
		    }
		    
		    params.put("quiz_set_id",quiz_set_id);
		    // student_id is formed as name(id) from the static fields of Xidstory_main.
		    params.put("student_id",Xidstory_main.xidname+"("+Xidstory_main.xidid+")");
		    params.put("submission",submission);   
		    // The score is 20 per correct answer and is sent as a string, so 4 correct answers
		    // give "80".
		    params.put("score",Integer.toString(correct*20));  
		    
		    // The body sent is {"params": {quiz_set_id, student_id, submission, score}}.
		    jso.put("params", params);                       
			Log.e("jso", jso.toString());   
			
		}catch(Exception e){
			// If anything above throws, correct and total keep the counts reached so far, and jso may lack
			// "params". The post below still runs with it.
			Log.e("err", e.getMessage().toString());
			
			e.printStackTrace();
		}

		/** 퀴즈 채점(정답값) 표시 */                                   
		jtext.setText("응시결과  정답: "+Integer.toString(correct)+"   오답: "+Integer.toString(total-correct));     
		                                                        
		// These texts, with jtext above, are set before the request goes out, so they are filled
		// even if sending fails, but they stay hidden until the success handler shows jline and
		// tline. Example: total 5 with correct 3 gives 정답 3, 오답 2 and "2 문제".
		ttext.setText("* 틀린 문제 확인( "+Integer.toString(total-correct)+" 문제 )");

		final String bjc=jso.toString();

		AsyncHttpClient client = new AsyncHttpClient();     

		// 25000 ms timeout, set again below with the same value.
		client.setTimeout(1000*25);  	
		ByteArrayEntity entity;             
		try {                                         
		    entity = new ByteArrayEntity(bjc.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {       
		    e.printStackTrace(); 
		    entity=null;    
		} 
		
		client.setTimeout(1000*25);  	
		client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
		client.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36");
		client.addHeader("Content-Type","application/json;charset=UTF-8");                       
		Log.e("param", jso.toString());                                   
		                               
		/** 채점 값*/
		client.post(getApplicationContext(), url, entity,"application/json", new AsyncHttpResponseHandler() {
			/** 퀴즈셋 제출 결과*/
			@Override     
			public void onSuccess(int errorCode, Header[] headers, byte[] responseBody) {
				// Success switches the screen to result mode whatever the response says; the body
				// is only logged.
				String str = "";                                   
				if (responseBody != null)                            
					str = new String(responseBody);                 
				Log.e("aa", str);                              
				
				/** 퀴즈 평가 완료 알림*/                           
				toastshow("퀴즈 채점이 완료되었습니다.");
				
				/** 퀴즈 평가 값 표시창 GONE 수정 */
				jline.setVisibility(View.VISIBLE);
				tline.setVisibility(View.VISIBLE);
				
				/** 제출하기 버튼 -> 확인으로*/
				sendbtn.setText("확 인");                      
				// Re-enables the button disabled by the send listener. Since jchk becomes 1 just
				// below, the next tap closes the screen instead of sending again.
				sendbtn.setEnabled(true);          
				
				/** 퀴즈 표시값 변경*/
				jchk=1; 
				  
				// The list now shows only the missed questions from j_orders. Their chkanswer and
				// juanswer are kept, so each row still shows what was ticked or typed; with every
				// answer right the list is empty.
				m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, j_orders);                                                                                           
				
				/** 퀴즈 문항 리스트뷰*/
				mylistview.setDividerHeight(1);       
				mylistview.setAdapter(m_adapter);   
				m_adapter.notifyDataSetChanged();  
				 
				 
				/**  퀴즈 평가 완료 여부 업데이트  */
				SQLiteDatabase s_db_re = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);
			    // The table is created if missing so the update cannot fail on a database that
			    // never had it. If no row has this rno, the update changes nothing.
			    s_db_re.execSQL("create table if not exists xidsmartquiz(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rcode TEXT,rcheck TEXT);");  
			    
			    String ssql="update xidsmartquiz set rcheck='1' where rno=?;";
			    s_db_re.execSQL(ssql, new Object[]{rno});                
			    
			    
		        s_db_re.close();
				
			}
			@Override
			public void onFailure(                           
					int errorCode, Header[] headers,                    
					byte[] responseBody, Throwable error) {     
				// The failure path only re-enables the button so the user can send again. jchk
				// stays 0 and the result lines stay hidden, but chk_min values this attempt set to
				// 0 remain set on the items.
				String str = "";                                    
				if (responseBody != null)                           
					str = new String(responseBody);                   
				Log.e("errsmart22", str);  
				/** 퀴즈 평가 값 전송 오류*/ 
				sendbtn.setEnabled(true);                               
				
			} 
		});       
	
	}                                 
	
	/** 퀴즈 문제 내용 텍스트 watcher*/ 
	private class MyWatcher implements TextWatcher {                           
		
		/**
		 * edit is the EditText this watcher was attached to in getView. item is read from that
		 * view's tag on every change, so after a recycled row is rebound to another question,
		 * typing goes to the new question.
		 */
		private EditText edit;                      
		private ResearchQFeed item;                    
		public MyWatcher(EditText edit) {           
			this.edit = edit;                           
		}                                               
		
		@Override                                       
		public void afterTextChanged(Editable arg0) {                
			
			
		}                                            
		
		@Override                                       
		public void beforeTextChanged(                 
				CharSequence s, int start, int count,     
				int after) {                                  
			
		}                                   
		
		/**
		 * Stores the full current text in the tagged item's juanswer on every change. Text longer
		 * than 50 characters is still stored; the length check only shows a toast on each change
		 * while it stays above 50.
		 */
		@Override                                        
		public void onTextChanged(                     
				CharSequence s, int start, int before,   
				int count) {                           
			Log.d("TAG", "onTextChanged: "+s);  
			item = (ResearchQFeed) edit.getTag();   
			
			if(item!=null){                              
				item.juanswer = s.toString();	     
				
				if(s.toString().length()>50){
					
					toastshow("답은 50자이상 입력할수 없습니다.");
					
				}
			}  
			
		}
	}        
	
	
	/**
	 * Feed 객체를 생성하고 보여줌
	 *  */ 
	
	private class FeedAdapter extends ArrayAdapter<ResearchQFeed> {  
		/**
		 * The same list given to super (m_orders or j_orders), so changes to its items appear on
		 * the next getView.
		 */
		private ArrayList<ResearchQFeed> items; 
		
		
		public FeedAdapter(Context context, int textViewResourceId, ArrayList<ResearchQFeed> items) {   
			super(context, textViewResourceId, items);                         
			this.items = items;                                 
		}                                                                           
		
		/**
		 * Binds one question to a row: the question text, up to ten option rows each with an
		 * exclusive checkbox, and a typed-answer row. Because rows are reused for other questions,
		 * everything is reset first. Options are then filled according to their count, and the
		 * saved choice is restored from chkanswer.
		 */
		@Override                                            
		public View getView(int position, View convertView, ViewGroup parent) {    
			View v = convertView;                              
			/** 데이터 한개씩 가져오기 */
			final ResearchQFeed item = items.get(position);    
			// The watcher is added only when a row is inflated. A reused row already has one, and
			// adding another on every bind would let several watchers write the same text.
			if (v == null) {                                   
				LayoutInflater vi = (LayoutInflater)getSystemService(             
						Context.LAYOUT_INFLATER_SERVICE);   
				
				v = vi.inflate(R.layout.smartquizpushitem, null);
				
				EditText ee1=(EditText)v.findViewById(R.id.exe11);		
				ee1.addTextChangedListener(new MyWatcher(ee1));        

			}                                                  
			
			if(item != null) {                                
				TextView ss_question = (TextView) v.findViewById(R.id.question);
				/** 문제*/           
				ss_question.setText(item.getquestionnum()+"."+item.getquestion());
				/** 보기*/
				LinearLayout guline=(LinearLayout)v.findViewById(R.id.guline);
				// The guline block is hidden for every question.
				guline.setVisibility(View.GONE); 
				                                                 
				EditText ee1=(EditText)v.findViewById(R.id.exe11);
				
				/** 주관식*/
				ee1.setTag(item);                           
				// setTag must come before setText. setText fires the watcher, which has to see
				// this item already, or the text would be written into the question the row showed
				// before.
				ee1.setText((item.juanswer));         
				
				/** 객관식 답변*/   
				
				LinearLayout ol1=(LinearLayout)v.findViewById(R.id.exl1);
				LinearLayout ol2=(LinearLayout)v.findViewById(R.id.exl2);
				LinearLayout ol3=(LinearLayout)v.findViewById(R.id.exl3);
				LinearLayout ol4=(LinearLayout)v.findViewById(R.id.exl4);
				LinearLayout ol5=(LinearLayout)v.findViewById(R.id.exl5);
				LinearLayout ol6=(LinearLayout)v.findViewById(R.id.exl6);
				LinearLayout ol7=(LinearLayout)v.findViewById(R.id.exl7);
				LinearLayout ol8=(LinearLayout)v.findViewById(R.id.exl8);
				LinearLayout ol9=(LinearLayout)v.findViewById(R.id.exl9);
				LinearLayout ol10=(LinearLayout)v.findViewById(R.id.exl10);
				LinearLayout ol11=(LinearLayout)v.findViewById(R.id.exl11);
				
				// sa2 to sa11 are all hidden below, and for N options sa2 up to saN are shown
				// again. A single option shows none of them, and sa11 is never shown.
				LinearLayout sa2=(LinearLayout)v.findViewById(R.id.sai002);
				LinearLayout sa3=(LinearLayout)v.findViewById(R.id.sai003);
				LinearLayout sa4=(LinearLayout)v.findViewById(R.id.sai004);
				LinearLayout sa5=(LinearLayout)v.findViewById(R.id.sai005);
				LinearLayout sa6=(LinearLayout)v.findViewById(R.id.sai006);
				LinearLayout sa7=(LinearLayout)v.findViewById(R.id.sai007);
				LinearLayout sa8=(LinearLayout)v.findViewById(R.id.sai008);
				LinearLayout sa9=(LinearLayout)v.findViewById(R.id.sai009);
				LinearLayout sa10=(LinearLayout)v.findViewById(R.id.sai010);
				LinearLayout sa11=(LinearLayout)v.findViewById(R.id.sai011);
				
				CheckBox se1=(CheckBox)v.findViewById(R.id.secheck1);
				CheckBox se2=(CheckBox)v.findViewById(R.id.secheck2);
				CheckBox se3=(CheckBox)v.findViewById(R.id.secheck3);
				CheckBox se4=(CheckBox)v.findViewById(R.id.secheck4);
				CheckBox se5=(CheckBox)v.findViewById(R.id.secheck5);
				CheckBox se6=(CheckBox)v.findViewById(R.id.secheck6);
				CheckBox se7=(CheckBox)v.findViewById(R.id.secheck7);
				CheckBox se8=(CheckBox)v.findViewById(R.id.secheck8);
				CheckBox se9=(CheckBox)v.findViewById(R.id.secheck9);
				CheckBox se10=(CheckBox)v.findViewById(R.id.secheck10);
				CheckBox se11=(CheckBox)v.findViewById(R.id.secheck11);
				
				 
				// Tapping an option row toggles its checkbox, and a box becoming checked runs its
				// listener below, which does the selection work. ol11 gets no row listener.
				ol1.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se1.isChecked()){
							se1.setChecked(false);
						}else{
							se1.setChecked(true);
						}
					}
				});    
				ol2.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se2.isChecked()){
							se2.setChecked(false);  
						}else{
							se2.setChecked(true);
						}
					}
				});          
				ol3.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se3.isChecked()){
							se3.setChecked(false);  
						}else{
							se3.setChecked(true);
						}      
					}      
				});                            
				ol4.setOnClickListener(new OnClickListener() {  
					public void onClick(View view) {
						
						if(se4.isChecked()){
							se4.setChecked(false);                            
						}else{
							se4.setChecked(true);
						}   
					}
				});                         
				ol5.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se5.isChecked()){
							se5.setChecked(false);  
						}else{
							se5.setChecked(true);
						}     
					}                              
				});      
				ol6.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se6.isChecked()){
							se6.setChecked(false);  
						}else{
							se6.setChecked(true);
						}
					}  
				});
				ol7.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se7.isChecked()){
							se7.setChecked(false);
						}else{
							se7.setChecked(true);
						}
					}  
				});
				ol8.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se8.isChecked()){
							se8.setChecked(false);
						}else{
							se8.setChecked(true); 
						}	
					}  
				});
				ol9.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se9.isChecked()){
							se9.setChecked(false);
						}else{
							se9.setChecked(true);
						}
					}
				});
				ol10.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						
						if(se10.isChecked()){
							se10.setChecked(false);
						}else{
							se10.setChecked(true);
						}
					}
				});
				TextView tss1 = (TextView) v.findViewById(R.id.idtext1);
				TextView tss2 = (TextView) v.findViewById(R.id.idtext2);
				TextView tss3 = (TextView) v.findViewById(R.id.idtext3);
				TextView tss4 = (TextView) v.findViewById(R.id.idtext4);
				TextView tss5 = (TextView) v.findViewById(R.id.idtext5);
				TextView tss6 = (TextView) v.findViewById(R.id.idtext6);
				TextView tss7 = (TextView) v.findViewById(R.id.idtext7);
				TextView tss8 = (TextView) v.findViewById(R.id.idtext8);
				TextView tss9 = (TextView) v.findViewById(R.id.idtext9);
				TextView tss10 = (TextView) v.findViewById(R.id.idtext10);
				TextView tss11 = (TextView) v.findViewById(R.id.idtext11);
				
				
				// Text colour, background, check state and visibility are reset to the unselected
				// look before this question's state is applied, because a reused row still carries
				// the previous question's look.
				tss1.setTextColor(Color.parseColor("#000000"));
				tss2.setTextColor(Color.parseColor("#000000"));
				tss3.setTextColor(Color.parseColor("#000000"));
				tss4.setTextColor(Color.parseColor("#000000"));
				tss5.setTextColor(Color.parseColor("#000000"));
				tss6.setTextColor(Color.parseColor("#000000"));
				tss7.setTextColor(Color.parseColor("#000000"));
				tss8.setTextColor(Color.parseColor("#000000"));
				tss9.setTextColor(Color.parseColor("#000000"));
				tss10.setTextColor(Color.parseColor("#000000"));
				tss11.setTextColor(Color.parseColor("#000000"));
				
				ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol7.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol8.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol10.setBackgroundColor(Color.parseColor("#F3F4F6"));
				ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));
				
				// These resets run before the new listeners are attached, so the previous
				// binding's listeners still fire. They act only when a box becomes checked, so
				// unchecking here changes no item.
				se1.setChecked(false);
				se2.setChecked(false);
				se3.setChecked(false);  
				se4.setChecked(false);
				se5.setChecked(false);         
				se6.setChecked(false);
				se7.setChecked(false);
				se8.setChecked(false);
				se9.setChecked(false);
				se10.setChecked(false);
				se11.setChecked(false);
				
				ol1.setVisibility(View.GONE);
				ol2.setVisibility(View.GONE);
				ol3.setVisibility(View.GONE);
				ol4.setVisibility(View.GONE);
				ol5.setVisibility(View.GONE);
				ol6.setVisibility(View.GONE);
				ol7.setVisibility(View.GONE);
				ol8.setVisibility(View.GONE);
				ol9.setVisibility(View.GONE);
				ol10.setVisibility(View.GONE);
				ol11.setVisibility(View.GONE);
				
				sa2.setVisibility(View.GONE);
				sa3.setVisibility(View.GONE);
				sa4.setVisibility(View.GONE);
				sa5.setVisibility(View.GONE);
				sa6.setVisibility(View.GONE);
				sa7.setVisibility(View.GONE);
				sa8.setVisibility(View.GONE);
				sa9.setVisibility(View.GONE);
				sa10.setVisibility(View.GONE);
				sa11.setVisibility(View.GONE);
				
				// When its box becomes checked, this listener unchecks the other ten, stores 1 as
				// the item's chkanswer and highlights only its own row. Unchecking does nothing,
				// so a box can be cleared on screen while chkanswer keeps the last number, and the
				// send check still treats the question as answered.
				se1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {			
						    switch (buttonView.getId()) {
					        case R.id.secheck1:
						    if (isChecked) {                                       
						    	// Unchecking the other boxes calls their listeners with isChecked
						    	// false, which return without doing anything, so the calls do not
						    	// cascade.
						    	se2.setChecked(false);                               
						    	se3.setChecked(false);  
						    	se4.setChecked(false); 
						    	se5.setChecked(false);                               
						    	se6.setChecked(false);  
						    	se7.setChecked(false); 
						    	se8.setChecked(false); 
						    	se9.setChecked(false);                               
						    	se10.setChecked(false);                              
						    	se11.setChecked(false); 
						    	item.setchkanswer(1);
						    	ol1.setBackgroundColor(Color.parseColor("#1DAADD"));
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6"));                              
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));                            
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));
								 
								tss1.setTextColor(Color.parseColor("#ffffff"));
								tss2.setTextColor(Color.parseColor("#000000"));
								tss3.setTextColor(Color.parseColor("#000000"));
								tss4.setTextColor(Color.parseColor("#000000"));
								tss5.setTextColor(Color.parseColor("#000000"));
								tss6.setTextColor(Color.parseColor("#000000"));
								tss7.setTextColor(Color.parseColor("#000000"));
								tss8.setTextColor(Color.parseColor("#000000"));
								tss9.setTextColor(Color.parseColor("#000000"));    
								tss10.setTextColor(Color.parseColor("#000000"));  
								tss11.setTextColor(Color.parseColor("#000000"));     
								
						    } 
					        break; 
						    }                    
					}                               
				});            
				// Same pattern as se1, storing 2 and highlighting the second row.
				se2.setOnCheckedChangeListener(new OnCheckedChangeListener() {           
					@Override     
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                                
					        case R.id.secheck2:      
						    if (isChecked) {            
						    	se1.setChecked(false);     
						    	se3.setChecked(false);  
						    	se4.setChecked(false); 
						    	se5.setChecked(false); 
						    	se6.setChecked(false);                               
						    	se7.setChecked(false);  
						    	se8.setChecked(false); 
						    	se9.setChecked(false); 
						    	se10.setChecked(false);                              
						    	se11.setChecked(false);  
								item.setchkanswer(2);
								
								ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol2.setBackgroundColor(Color.parseColor("#1DAADD"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));                              
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));                               
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								 
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#ffffff"));      
								tss3.setTextColor(Color.parseColor("#000000"));     
								tss4.setTextColor(Color.parseColor("#000000"));  
								tss5.setTextColor(Color.parseColor("#000000"));    
								tss6.setTextColor(Color.parseColor("#000000")); 
								tss7.setTextColor(Color.parseColor("#000000")); 
								tss8.setTextColor(Color.parseColor("#000000")); 
								tss9.setTextColor(Color.parseColor("#000000"));    
								tss10.setTextColor(Color.parseColor("#000000"));
								tss11.setTextColor(Color.parseColor("#000000")); 
								
						    } 
					        break; 
						    }                    
					}                          
				});               
				se3.setOnCheckedChangeListener(new OnCheckedChangeListener() {           
					@Override  
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                               
					        case R.id.secheck3:
						    if (isChecked) {             
						    	se2.setChecked(false);  
						    	se1.setChecked(false);  
						    	se4.setChecked(false); 
						    	se5.setChecked(false);      
						    	se6.setChecked(false);                               
						    	se7.setChecked(false);  
						    	se8.setChecked(false); 
						    	se9.setChecked(false);
						    	se10.setChecked(false);                               
						    	se11.setChecked(false);  
						    	item.setchkanswer(3);     
						    	
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#1DAADD"));   
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								 
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#000000"));
								tss3.setTextColor(Color.parseColor("#ffffff"));  
								tss4.setTextColor(Color.parseColor("#000000")); 
								tss5.setTextColor(Color.parseColor("#000000"));  
								tss6.setTextColor(Color.parseColor("#000000")); 
								tss7.setTextColor(Color.parseColor("#000000"));  
								tss8.setTextColor(Color.parseColor("#000000")); 
								tss9.setTextColor(Color.parseColor("#000000")); 
								tss10.setTextColor(Color.parseColor("#000000")); 
								tss11.setTextColor(Color.parseColor("#000000"));
								
						    } 
					        break;   
						    }                                            
					}                                
				});   
				se4.setOnCheckedChangeListener(new OnCheckedChangeListener() {              
					@Override   
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                                 
					        case R.id.secheck4:
						    if (isChecked) {              
						    	se2.setChecked(false);
						    	se3.setChecked(false);
						    	se1.setChecked(false);
						    	se5.setChecked(false);
						    	se6.setChecked(false);      
						    	se7.setChecked(false);
						    	se8.setChecked(false);
						    	se9.setChecked(false);
						    	se10.setChecked(false);
						    	se11.setChecked(false);
						    	item.setchkanswer(4);
						    	
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol4.setBackgroundColor(Color.parseColor("#1DAADD"));    
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));
								 
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#000000")); 
								tss3.setTextColor(Color.parseColor("#000000"));       
								tss4.setTextColor(Color.parseColor("#ffffff"));    
								tss5.setTextColor(Color.parseColor("#000000"));            
								tss6.setTextColor(Color.parseColor("#000000"));  
								tss7.setTextColor(Color.parseColor("#000000"));  
								tss8.setTextColor(Color.parseColor("#000000")); 
								tss9.setTextColor(Color.parseColor("#000000")); 
								tss10.setTextColor(Color.parseColor("#000000"));  
								tss11.setTextColor(Color.parseColor("#000000")); 
								
						    } 
					        break;         
						    }                            
					} 
				}); 
				se5.setOnCheckedChangeListener(new OnCheckedChangeListener() {        
					@Override   
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                            
					        case R.id.secheck5:
						    if (isChecked) {              
						    	se2.setChecked(false);
						    	se3.setChecked(false);
						    	se4.setChecked(false);
						    	se1.setChecked(false);
						    	se6.setChecked(false);      
						    	se7.setChecked(false);
						    	se8.setChecked(false);
						    	se9.setChecked(false);
						    	se10.setChecked(false);
						    	se11.setChecked(false);
						    	item.setchkanswer(5);
						    	
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol5.setBackgroundColor(Color.parseColor("#1DAADD"));  
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));            
								  
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#000000")); 
								tss3.setTextColor(Color.parseColor("#000000"));       
								tss4.setTextColor(Color.parseColor("#000000"));    
								tss5.setTextColor(Color.parseColor("#ffffff"));            
								tss6.setTextColor(Color.parseColor("#000000"));  
								tss7.setTextColor(Color.parseColor("#000000"));  
								tss8.setTextColor(Color.parseColor("#000000")); 
								tss9.setTextColor(Color.parseColor("#000000")); 
								tss10.setTextColor(Color.parseColor("#000000"));  
								tss11.setTextColor(Color.parseColor("#000000"));          

								 
						    } 
					        break;          
						    }                            
					} 
				}); 
				se6.setOnCheckedChangeListener(new OnCheckedChangeListener() {        
					@Override   
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                            
					        case R.id.secheck6:
						    if (isChecked) {              
						    	se2.setChecked(false);
						    	se3.setChecked(false);
						    	se4.setChecked(false);
						    	se5.setChecked(false);
						    	se1.setChecked(false);      
						    	se7.setChecked(false);
						    	se8.setChecked(false);
						    	se9.setChecked(false);
						    	se10.setChecked(false);
						    	se11.setChecked(false);
						    	item.setchkanswer(6);
						    	
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol6.setBackgroundColor(Color.parseColor("#1DAADD"));
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));        
								    
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#000000")); 
								tss3.setTextColor(Color.parseColor("#000000"));       
								tss4.setTextColor(Color.parseColor("#000000"));    
								tss5.setTextColor(Color.parseColor("#000000"));            
								tss6.setTextColor(Color.parseColor("#ffffff"));  
								tss7.setTextColor(Color.parseColor("#000000"));  
								tss8.setTextColor(Color.parseColor("#000000")); 
								tss9.setTextColor(Color.parseColor("#000000")); 
								tss10.setTextColor(Color.parseColor("#000000"));  
								tss11.setTextColor(Color.parseColor("#000000")); 
								
						    } 
					        break;    
						    }                            
					} 
				}); 
				// Same pattern, storing 7, the highest position a type1 question can have because
				// the import keeps only options a to g.
				se7.setOnCheckedChangeListener(new OnCheckedChangeListener() {        
					@Override   
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                            
					        case R.id.secheck7:
						    if (isChecked) {              
						    	se2.setChecked(false);
						    	se3.setChecked(false);
						    	se4.setChecked(false);
						    	se5.setChecked(false);
						    	se6.setChecked(false);      
						    	se1.setChecked(false);
						    	se8.setChecked(false);
						    	se9.setChecked(false);
						    	se10.setChecked(false);
						    	se11.setChecked(false);
						    	item.setchkanswer(7);    
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol7.setBackgroundColor(Color.parseColor("#1DAADD"));   
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));           
								
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#000000")); 
								tss3.setTextColor(Color.parseColor("#000000"));       
								tss4.setTextColor(Color.parseColor("#000000"));    
								tss5.setTextColor(Color.parseColor("#000000"));            
								tss6.setTextColor(Color.parseColor("#000000"));  
								tss7.setTextColor(Color.parseColor("#ffffff"));  
								tss8.setTextColor(Color.parseColor("#000000")); 
								tss9.setTextColor(Color.parseColor("#000000")); 
								tss10.setTextColor(Color.parseColor("#000000"));  
								tss11.setTextColor(Color.parseColor("#000000"));  
								
								
						    } 
					        break;    
						    }                            
					} 
				});     
				se8.setOnCheckedChangeListener(new OnCheckedChangeListener() {        
					@Override   
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                            
					        case R.id.secheck8:
						    if (isChecked) {              
						    	se2.setChecked(false);
						    	se3.setChecked(false);
						    	se4.setChecked(false);
						    	se5.setChecked(false);
						    	se6.setChecked(false);      
						    	se7.setChecked(false);
						    	se1.setChecked(false);
						    	se9.setChecked(false);
						    	se10.setChecked(false);
						    	se11.setChecked(false);
						    	item.setchkanswer(8);    
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol8.setBackgroundColor(Color.parseColor("#1DAADD")); 
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));           
								
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#000000")); 
								tss3.setTextColor(Color.parseColor("#000000"));       
								tss4.setTextColor(Color.parseColor("#000000"));    
								tss5.setTextColor(Color.parseColor("#000000"));            
								tss6.setTextColor(Color.parseColor("#000000"));  
								tss7.setTextColor(Color.parseColor("#000000"));  
								tss8.setTextColor(Color.parseColor("#ffffff")); 
								tss9.setTextColor(Color.parseColor("#000000")); 
								tss10.setTextColor(Color.parseColor("#000000"));  
								tss11.setTextColor(Color.parseColor("#000000"));  
								
								
						    } 
					        break;    
						    }                            
					} 
				});
				se9.setOnCheckedChangeListener(new OnCheckedChangeListener() {        
					@Override   
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                              
					        case R.id.secheck9:
						    if (isChecked) {              
						    	se2.setChecked(false);     
						    	se3.setChecked(false); 
						    	se4.setChecked(false); 
						    	se5.setChecked(false); 
						    	se6.setChecked(false);      
						    	se7.setChecked(false);
						    	se8.setChecked(false);
						    	se1.setChecked(false);
						    	se10.setChecked(false);
						    	se11.setChecked(false);
						    	item.setchkanswer(9);    
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol9.setBackgroundColor(Color.parseColor("#1DAADD"));    
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6"));           
								 
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#000000")); 
								tss3.setTextColor(Color.parseColor("#000000"));       
								tss4.setTextColor(Color.parseColor("#000000"));    
								tss5.setTextColor(Color.parseColor("#000000"));            
								tss6.setTextColor(Color.parseColor("#000000"));  
								tss7.setTextColor(Color.parseColor("#000000"));  
								tss8.setTextColor(Color.parseColor("#000000")); 
								tss9.setTextColor(Color.parseColor("#ffffff")); 
								tss10.setTextColor(Color.parseColor("#000000"));  
								tss11.setTextColor(Color.parseColor("#000000"));  
								
								
						    } 
					        break;         
						    }                            
					} 
				});   
				// Same pattern, storing 10, the last number the restore switch further down
				// handles.
				se10.setOnCheckedChangeListener(new OnCheckedChangeListener() {        
					@Override   
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                              
					        case R.id.secheck10:
						    if (isChecked) {                 
						    	se2.setChecked(false);     
						    	se3.setChecked(false); 
						    	se4.setChecked(false); 
						    	se5.setChecked(false); 
						    	se6.setChecked(false);      
						    	se7.setChecked(false);
						    	se8.setChecked(false);
						    	se9.setChecked(false);
						    	se1.setChecked(false);
						    	se11.setChecked(false); 
						    	item.setchkanswer(10);    
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol10.setBackgroundColor(Color.parseColor("#1DAADD")); 
								ol11.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								
								tss1.setTextColor(Color.parseColor("#000000"));
								tss2.setTextColor(Color.parseColor("#000000")); 
								tss3.setTextColor(Color.parseColor("#000000"));       
								tss4.setTextColor(Color.parseColor("#000000"));    
								tss5.setTextColor(Color.parseColor("#000000"));            
								tss6.setTextColor(Color.parseColor("#000000"));  
								tss7.setTextColor(Color.parseColor("#000000"));  
								tss8.setTextColor(Color.parseColor("#000000")); 
								tss9.setTextColor(Color.parseColor("#000000")); 
								tss10.setTextColor(Color.parseColor("#ffffff"));  
								tss11.setTextColor(Color.parseColor("#000000"));  
								
						    } 
					        break;            
						    }                            
					} 
				});  
				// se11 stores 11, which the restore switch has no case for, so a row rebound after
				// choosing it shows no box ticked.
				se11.setOnCheckedChangeListener(new OnCheckedChangeListener() {        
					@Override   
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					                                   
						    switch (buttonView.getId()) {                              
					        case R.id.secheck11:
						    if (isChecked) {              
						    	se2.setChecked(false);     
						    	se3.setChecked(false); 
						    	se4.setChecked(false); 
						    	se5.setChecked(false); 
						    	se6.setChecked(false);      
						    	se7.setChecked(false);
						    	se8.setChecked(false);
						    	se9.setChecked(false);
						    	se10.setChecked(false);
						    	se1.setChecked(false); 
						    	item.setchkanswer(11);    
						    	ol1.setBackgroundColor(Color.parseColor("#F3F4F6"));   
								ol2.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol3.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol4.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol5.setBackgroundColor(Color.parseColor("#F3F4F6"));  
								ol6.setBackgroundColor(Color.parseColor("#F3F4F6"));
								ol7.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol8.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol9.setBackgroundColor(Color.parseColor("#F3F4F6"));    
								ol10.setBackgroundColor(Color.parseColor("#F3F4F6")); 
								ol11.setBackgroundColor(Color.parseColor("#1DAADD")); 
								
								tss1.setTextColor(Color.parseColor("#000000")); 
								tss2.setTextColor(Color.parseColor("#000000"));
								tss3.setTextColor(Color.parseColor("#000000"));     
								tss4.setTextColor(Color.parseColor("#000000"));       
								tss5.setTextColor(Color.parseColor("#000000"));
								tss6.setTextColor(Color.parseColor("#000000"));
								tss7.setTextColor(Color.parseColor("#000000"));
								tss8.setTextColor(Color.parseColor("#000000"));
								tss9.setTextColor(Color.parseColor("#000000"));
								tss10.setTextColor(Color.parseColor("#000000"));
								tss11.setTextColor(Color.parseColor("#ffffff"));
								
						    } 
					        break;           
						    }                            
					} 
				});              
				
				// options is the list Lecturelist built from exampleList for this question, and
				// its size decides how many option rows appear, from 0 to 10. A size above 10
				// matches no case, so no option row is shown.
				ArrayList<ResearchAFeed> options = item.getanswer();      
				/** db 파일에서 객관식(보기)의 답안의 수 비교해서 체크*/
				switch (options.size()) {              
				// With no options only ol11, the typed-answer row, is shown; the etc_question
				// check below agrees with this.
				case 0:                            
					
					ol11.setVisibility(View.VISIBLE);
					break;                      
				// A single option shows ol1 only, without any sa view.
				case 1: ol1.setVisibility(View.VISIBLE);                                    
					tss1.setText(options.get(0).getaanswer());   
					break;    
				case 2: ol1.setVisibility(View.VISIBLE);                                     
					tss1.setText(options.get(0).getaanswer());   
					ol2.setVisibility(View.VISIBLE);                                     
					tss2.setText(options.get(1).getaanswer()); 
					sa2.setVisibility(View.VISIBLE);
					break;   
				case 3: ol1.setVisibility(View.VISIBLE);                                  
					tss1.setText(options.get(0).getaanswer());   
					ol2.setVisibility(View.VISIBLE);                            
					tss2.setText(options.get(1).getaanswer());
					ol3.setVisibility(View.VISIBLE);                                  
					tss3.setText(options.get(2).getaanswer());
					sa2.setVisibility(View.VISIBLE);
					sa3.setVisibility(View.VISIBLE);
					break;      
				case 4: ol1.setVisibility(View.VISIBLE);                                     
					tss1.setText(options.get(0).getaanswer());   
					ol2.setVisibility(View.VISIBLE);                               
					tss2.setText(options.get(1).getaanswer());  
					ol3.setVisibility(View.VISIBLE);                               
					tss3.setText(options.get(2).getaanswer());  
					ol4.setVisibility(View.VISIBLE);                               
					tss4.setText(options.get(3).getaanswer());         
					sa2.setVisibility(View.VISIBLE);
					sa3.setVisibility(View.VISIBLE);
					sa4.setVisibility(View.VISIBLE);
					break;      
				case 5: ol1.setVisibility(View.VISIBLE);                                     
					tss1.setText(options.get(0).getaanswer());    
					ol2.setVisibility(View.VISIBLE);                               
					tss2.setText(options.get(1).getaanswer());  
					ol3.setVisibility(View.VISIBLE);                               
					tss3.setText(options.get(2).getaanswer());  
					ol4.setVisibility(View.VISIBLE);                               
					tss4.setText(options.get(3).getaanswer());      
					ol5.setVisibility(View.VISIBLE);                              
					tss5.setText(options.get(4).getaanswer());   
					sa2.setVisibility(View.VISIBLE);
					sa3.setVisibility(View.VISIBLE);
					sa4.setVisibility(View.VISIBLE);
					sa5.setVisibility(View.VISIBLE);
					break;          
				case 6: ol1.setVisibility(View.VISIBLE);                                     
					tss1.setText(options.get(0).getaanswer());    
					ol2.setVisibility(View.VISIBLE);                               
					tss2.setText(options.get(1).getaanswer());  
					ol3.setVisibility(View.VISIBLE);                               
					tss3.setText(options.get(2).getaanswer());  
					ol4.setVisibility(View.VISIBLE);                               
					tss4.setText(options.get(3).getaanswer());      
					ol5.setVisibility(View.VISIBLE);                              
					tss5.setText(options.get(4).getaanswer()); 
					ol6.setVisibility(View.VISIBLE);                               
					tss6.setText(options.get(5).getaanswer());   
					sa2.setVisibility(View.VISIBLE);
					sa3.setVisibility(View.VISIBLE);
					sa4.setVisibility(View.VISIBLE);
					sa5.setVisibility(View.VISIBLE);
					sa6.setVisibility(View.VISIBLE);
					break;         
				// Seven options, the most the import stores for a type1 question.
				case 7: ol1.setVisibility(View.VISIBLE);                                     
					tss1.setText(options.get(0).getaanswer());    
					ol2.setVisibility(View.VISIBLE);                               
					tss2.setText(options.get(1).getaanswer());  
					ol3.setVisibility(View.VISIBLE);                               
					tss3.setText(options.get(2).getaanswer());  
					ol4.setVisibility(View.VISIBLE);                               
					tss4.setText(options.get(3).getaanswer());      
					ol5.setVisibility(View.VISIBLE);                              
					tss5.setText(options.get(4).getaanswer()); 
					ol6.setVisibility(View.VISIBLE);                               
					tss6.setText(options.get(5).getaanswer());      
					ol7.setVisibility(View.VISIBLE);                               
					tss7.setText(options.get(6).getaanswer());   
					sa2.setVisibility(View.VISIBLE);
					sa3.setVisibility(View.VISIBLE);
					sa4.setVisibility(View.VISIBLE);
					sa5.setVisibility(View.VISIBLE);
					sa6.setVisibility(View.VISIBLE);
					sa7.setVisibility(View.VISIBLE);break;              
				case 8: ol1.setVisibility(View.VISIBLE);                                     
					tss1.setText(options.get(0).getaanswer());    
					ol2.setVisibility(View.VISIBLE);                               
					tss2.setText(options.get(1).getaanswer());  
					ol3.setVisibility(View.VISIBLE);                               
					tss3.setText(options.get(2).getaanswer());  
					ol4.setVisibility(View.VISIBLE);                               
					tss4.setText(options.get(3).getaanswer());      
					ol5.setVisibility(View.VISIBLE);                              
					tss5.setText(options.get(4).getaanswer()); 
					ol6.setVisibility(View.VISIBLE);                               
					tss6.setText(options.get(5).getaanswer());      
					ol7.setVisibility(View.VISIBLE);                               
					tss7.setText(options.get(6).getaanswer()); 
					ol8.setVisibility(View.VISIBLE);                               
					tss8.setText(options.get(7).getaanswer()); 
					sa2.setVisibility(View.VISIBLE);
					sa3.setVisibility(View.VISIBLE);
					sa4.setVisibility(View.VISIBLE);
					sa5.setVisibility(View.VISIBLE);
					sa6.setVisibility(View.VISIBLE);
					sa7.setVisibility(View.VISIBLE);
					sa8.setVisibility(View.VISIBLE);
					break;                     
				case 9: ol1.setVisibility(View.VISIBLE);                                     
					tss1.setText(options.get(0).getaanswer());    
					ol2.setVisibility(View.VISIBLE);                               
					tss2.setText(options.get(1).getaanswer());  
					ol3.setVisibility(View.VISIBLE);                               
					tss3.setText(options.get(2).getaanswer());  
					ol4.setVisibility(View.VISIBLE);                               
					tss4.setText(options.get(3).getaanswer());      
					ol5.setVisibility(View.VISIBLE);                              
					tss5.setText(options.get(4).getaanswer()); 
					ol6.setVisibility(View.VISIBLE);                               
					tss6.setText(options.get(5).getaanswer());      
					ol7.setVisibility(View.VISIBLE);                               
					tss7.setText(options.get(6).getaanswer()); 
					ol8.setVisibility(View.VISIBLE);                               
					tss8.setText(options.get(7).getaanswer()); 
					ol9.setVisibility(View.VISIBLE);                               
					tss9.setText(options.get(8).getaanswer()); 
					sa2.setVisibility(View.VISIBLE);
					sa3.setVisibility(View.VISIBLE);
					sa4.setVisibility(View.VISIBLE);
					sa5.setVisibility(View.VISIBLE);
					sa6.setVisibility(View.VISIBLE);
					sa7.setVisibility(View.VISIBLE);
					sa8.setVisibility(View.VISIBLE);
					sa9.setVisibility(View.VISIBLE);
					break;    
				case 10: ol1.setVisibility(View.VISIBLE);                                     
					tss1.setText(options.get(0).getaanswer());    
					ol2.setVisibility(View.VISIBLE);                               
					tss2.setText(options.get(1).getaanswer());  
					ol3.setVisibility(View.VISIBLE);                               
					tss3.setText(options.get(2).getaanswer());  
					ol4.setVisibility(View.VISIBLE);                               
					tss4.setText(options.get(3).getaanswer());      
					ol5.setVisibility(View.VISIBLE);;                              
					tss5.setText(options.get(4).getaanswer()); 
					ol6.setVisibility(View.VISIBLE);                               
					tss6.setText(options.get(5).getaanswer());      
					ol7.setVisibility(View.VISIBLE);                               
					tss7.setText(options.get(6).getaanswer()); 
					ol8.setVisibility(View.VISIBLE);                               
					tss8.setText(options.get(7).getaanswer()); 
					ol9.setVisibility(View.VISIBLE);                               
					tss9.setText(options.get(8).getaanswer());                               
					ol10.setVisibility(View.VISIBLE);                               
					tss10.setText(options.get(9).getaanswer());   
					sa2.setVisibility(View.VISIBLE);
					sa3.setVisibility(View.VISIBLE);
					sa4.setVisibility(View.VISIBLE);
					sa5.setVisibility(View.VISIBLE);
					sa6.setVisibility(View.VISIBLE);
					sa7.setVisibility(View.VISIBLE);
					sa8.setVisibility(View.VISIBLE);
					sa9.setVisibility(View.VISIBLE);
					sa10.setVisibility(View.VISIBLE);
					break;
				} 		 	         
				  
				 // etc_question is "1" exactly when the option list was empty, so this matches
				 // case 0 above; for a question with options it hides ol11 again.
				 if(item.getetc_question().equals("1")){				
					 /** 답이 주관식 또는 답이 없는 문제일때 답 입력창 활성화*/      
					 ol11.setVisibility(View.VISIBLE); 
					 
				 }else{
					 /** 객관식*/
					 ol11.setVisibility(View.GONE);   
					 
					 
				 }
				 
				 // Restores the saved choice after the listeners are attached, so setChecked(true)
				 // runs the listener, which stores the same number again and clears the other
				 // boxes. chkanswer 0 or 11 falls to default and leaves every box clear.
				 switch (item.getchkanswer()) {
				 case 1:
					 ol1.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se1.setChecked(true);
					 tss1.setTextColor(Color.parseColor("#ffffff"));
					 break;   
				 case 2:
					 ol2.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se2.setChecked(true);
					 tss2.setTextColor(Color.parseColor("#ffffff"));
					 break;
				 case 3:                             
					 ol3.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se3.setChecked(true);
					 tss3.setTextColor(Color.parseColor("#ffffff"));
					 break;
				 case 4:
					 ol4.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se4.setChecked(true);
					 tss4.setTextColor(Color.parseColor("#ffffff"));
					 break;                       
				 case 5:
					 ol5.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se5.setChecked(true);
					 tss5.setTextColor(Color.parseColor("#ffffff"));
					 break;
				 case 6:
					 ol6.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se6.setChecked(true);
					 tss6.setTextColor(Color.parseColor("#ffffff"));
					 break; 
				 case 7:
					 ol7.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se7.setChecked(true);
					 tss7.setTextColor(Color.parseColor("#ffffff"));
					 break; 
				 case 8:
					 ol8.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se8.setChecked(true);
					 tss8.setTextColor(Color.parseColor("#ffffff")); 
					 break;
				 case 9:
					 ol9.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se9.setChecked(true);
					 tss9.setTextColor(Color.parseColor("#ffffff"));
					 break;
				 case 10:
					 ol10.setBackgroundColor(Color.parseColor("#1DAADD"));
					 se10.setChecked(true);
					 tss10.setTextColor(Color.parseColor("#ffffff"));
					 break;  
				 default:
					 break;   
				 }
				 
			}  
			if(jchk==1){
				item.getchk_min();
			} 
			return v;              
		}                            
	} 
	
	/**  데이터 추출하기 위한 클래스  */ 
	class ResearchQFeed {                                     
		/** 퀴즈셋 번호 */
		private String   researchnum;                        
		/** 문항 번호 */
		private String   questionnum;                        
		/** 문제 */
		private String   question;                           
		/** 기타 텍스트 */
		private String   etc;                                
		/** 기타 답 존재 1지만:문항없음*/
		private String   etc_question;                              
		/** 보기 목록*/ 
		private ArrayList<ResearchAFeed> answer;           
		/** 답 표시 여부 1:표시*/
		private int chk_min;                                 
		/** 답 표시 */
		private int chk_max;                                 
		/** 선택된 답안 */
		private int chkanswer;                               
		/** 주관식 답 */
		private String   juanswer;                           
		/** 정답 */
		private String   gutext;                             
		/**
		 * seq receives q_list's spare column, which holds the quiz type. qutime and qutime_nm both
		 * receive the question key.
		 */
		private String   seq;                      
		private String   qutime;                             
		private String   qutime_nm;                        
		/**
		 * chkanswer starts at 0 and juanswer at "" for every new item, the pair the send button
		 * treats as unanswered. In Lecturelist, etc receives check_max, chk_min and chk_max are
		 * parsed from '1', and gutext receives the correct answer.
		 */
		public ResearchQFeed(String researchnum,String questionnum,String question,String etc,String etc_question,ArrayList<ResearchAFeed> answer,int chk_min,int chk_max,String gutext,String seq,String qutime,String qutime_nm) {
		
			this.researchnum = researchnum; 
			this.questionnum = questionnum; 
			this.question = question;
			this.etc = etc; 
			this.etc_question = etc_question; 
			this.answer = answer;
			this.chk_min = chk_min;
			this.chk_max = chk_max;
			this.gutext = gutext;
			this.chkanswer=0;
			this.juanswer="";
			this.seq=seq;  
			this.qutime=qutime;
			this.qutime_nm=qutime_nm;
			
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
		/**
		 * Stays 1 until smartquizsend finds the answer right and sets it to 0; j_orders keeps the
		 * items still at 1.
		 */
		public int getchk_min() { 
			return chk_min; 
		}
		public int getchk_max() { 
			return chk_max; 
		}  
		/**
		 * The 1-based position of the ticked option, or 0 if no box was ever ticked for this item.
		 */
		public int getchkanswer() { 
			return chkanswer; 
		}   
		public String getjuanswer() { 
			return juanswer; 
		}  
		/**
		 * Holds the correct answer copied from q_memo; grading reads it from q_list instead of
		 * from here.
		 */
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
	
		public void setresearchnum(String data) { 
			researchnum = data; 
		} 
		public void setquestionnum(String data) { 
			questionnum = data; 
		} 
		public void setquestion(String data) { 
			question = data; 
		} 
		public void setetc(String data) { 
			etc = data; 
		} 
		public void setetc_question(String data) { 
			etc_question = data; 
		}
		public void setnanswer(ArrayList<ResearchAFeed> data) { 
			answer = data; 
		}
		public void setchk_min(int data) { 
			chk_min = data; 
		}
		public void setchk_max(int data) { 
			chk_max = data; 
		}     
		public void setchkanswer(int data) { 
			chkanswer = data; 
		}
		public void setjuanswer(String data) { 
			juanswer = data; 
		} 
		public void setgutext(String data) { 
			gutext = data; 
		}  
		public void setseq(String data) { 
			seq = data; 
		}  
		public void setqutime(String data) { 
			qutime = data; 
		}
		public void setqutime_nm(String data) { 
			qutime_nm = data; 
		} 
	}            
	/**  답안 데이터 가져오는 클래스  */    
	class ResearchAFeed {                                
		private String   researchnum; 
		private String   questionnum;
		private String   qcountnnum;
		private String   answernum;
		private String answer; 
		private String   antapex;
		private String   result_count; 
		
		/**
		 * Lecturelist fills it from one exampleList row: researchnum from mresearch_num,
		 * questionnum and qcountnnum both from mquestion_num, answernum from ex_num, answer from
		 * example, antapex from ex_memo and result_count from question_num. getView shows
		 * getaanswer as the option label.
		 */
		public ResearchAFeed(String researchnum,String questionnum,String qcountnnum,String answernum,String answer,String antapex,String result_count) { 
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
				
		public void setresearchnum(String data) {
			researchnum = data;
		}
		public void setquestionnum(String data) {
			questionnum = data;
		}
		public void setqcountnnum(String data) {
			qcountnnum = data;
		}
		public void setanswernum(String data) {
			answernum = data;
		}  
		public void setaanswer(String data) {
			answer = data;                    
		}             
		public void setantapex(String data) {
			antapex = data;
		} 
		public void setresult_count(String data) {
			result_count = data;  
		}
	}
	
	/** 퀴즈 문제 리스트 호출  */    
	public void Lecturelist(){
		
		// Rebuilds m_orders from the stored tables and shows it: one ResearchQFeed per q_list row,
		// each with its options from exampleList. A new list is created on every call, so answers
		// given in the previous list are not carried over.
		SQLiteDatabase s_db_list = openOrCreateDatabase("xid_menu", Context.MODE_PRIVATE, null);                                   
		
		/** 퀴즈 데이터 리스트뷰 생성 */                                        
		m_orders = new ArrayList<ResearchQFeed>(1);                     
		m_orders.clear();                                               
		
		// sun grows with insertion, and the import inserts in key order, so questions appear in
		// key order. smartquizsend reads in the same order.
		Cursor c_lod = s_db_list.rawQuery("select * from q_list  " +                    
				
				" order by sun",null);                            
		
		c_lod.moveToFirst();
		
		
		Log.e("count", Integer.toString(c_lod.getCount()));                        
		
		
		// juans gets one empty string per question, or zero length when there are none.
		juans=new String[c_lod.getCount()];                                           
		/** 문제수*/                      
		if(c_lod.getCount()>0){                                                                         
			
		    for(int i=0;i<c_lod.getCount();i++){            
		    	
		    	ArrayList<ResearchAFeed> m_anorders = new ArrayList<ResearchAFeed>(1);                           
		    	/** 문항 */
		    	juans[i]="";               
		    	/** 문항db */ 
			    Cursor c_lod3 = s_db_list.rawQuery("select * from exampleList where mquestion_num='"+c_lod.getString(2)+"' order by  CAST(ex_num as INTEGER) ",null); 
			    // Options are matched by text: mquestion_num and question_num were both written
			    // from the same key.
			    c_lod3.moveToFirst(); 
			    
			    if(c_lod3.getCount()>0){
			    	
					// Each option row becomes a ResearchAFeed in query order. That order decides
					// which checkbox number stands for which option.
					for(int j=0;j<c_lod3.getCount();j++){                  
				
		
						/** 문항 답안*/
						ResearchAFeed option=new ResearchAFeed(c_lod3.getString(1), c_lod3.getString(2), c_lod3.getString(2), c_lod3.getString(3), c_lod3.getString(4), c_lod3.getString(5), c_lod3.getString(6));                                                                        
						m_anorders.add(option);                  
					/** 값 가져오기 */
			    	c_lod3.moveToNext();
					}                                      
				}   
				/** 문항 리스트*/
			    Log.e("chk", c_lod.getString(5)+":"+c_lod.getString(6));   
				String etc_quest=null;
				
				// etc_quest becomes etc_question: "1" when the question has no options and takes a typed
				// answer, "0" when it has any.
				if(m_anorders.size()==0){
					
					etc_quest="1";
					
				}else{
					
					etc_quest="0";
					
				}	
				
				/** 문항 데이터*/
				ResearchQFeed feed=new ResearchQFeed(c_lod.getString(1),c_lod.getString(2),c_lod.getString(3),c_lod.getString(6),etc_quest,m_anorders,Integer.parseInt(c_lod.getString(5)),Integer.parseInt(c_lod.getString(6)),c_lod.getString(4),c_lod.getString(8),c_lod.getString(9),c_lod.getString(10));                                                 
				
				// The feed added here takes: researchnum from mresearch_num; etc and chk_max from
				// check_max; chk_min from check_min; gutext from q_memo; seq from spare; and the
				// two time fields from qtime and qtime_nm. Integer.parseInt needs numeric text
				// there, which the import writes as '1'.
				m_orders.add(feed);            
				/** 값 가져오기 */
			    c_lod.moveToNext(); 
		    }   
		
	    }			 
	    
	    s_db_list.close();
	    /** 리스트뷰 어댑터 호출*/
		m_adapter = new FeedAdapter(getApplicationContext(), R.layout.researchview, m_orders);                  
		// The adapter is replaced rather than updated, so the list shows the new m_orders even
		// when an older adapter was set.
		mylistview.setDividerHeight(1);                       
		mylistview.setAdapter(m_adapter);                     
		m_adapter.notifyDataSetChanged();   
	
	}
	 
	/** 채점 평가시 인터넷 되는지 안되는지 */
	public boolean no_internet(){
		
		// Returns true and shows the all_message2 toast when neither network is connected, and
		// false when one is. If the mobile NetworkInfo or its state is null, only Wi-Fi is
		// checked. Any exception inside is caught and leaves the result false.
		boolean ch_con=false;
		
		try{
		    ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);   
		    if( manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)==null || manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==null){
		    	
			    if(manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){
			    	
			    	
			    }else{
			    	
			    	ch_con=true;
			    	toastshow(getText(R.string.all_message2).toString());
			    	
			    }
		    	
		    }else{
		    	
				 /**모바일 네트워크 셋팅*/
			    if(manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()==NetworkInfo.State.CONNECTED || manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED){    

			    }else{
			    	
			    	ch_con=true;
			    	toastshow(getText(R.string.all_message2).toString());
			    }
		    	
		    }
		}catch(Exception e){
			
		}
		
		return ch_con;
	}
	
}
