/*
 * Lists students read from the local SQLite table po_student_for_jido, filtered by the launching
 * intent. The user can tick students and send them to bojik_push_send, or open a detail or message
 * screen for one row. onCreate wires the views and, when the intent carries extras, stores hjcode
 * and gbcode and calls listshow. listshow rebuilds m_orders, the parallel checkpv array and a new
 * FeedAdapter. FeedAdapter.getView reads and writes checkpv by row position, and the push and
 * select-all handlers match checkpv to m_orders by index. All this state is held in static fields,
 * so every instance of the activity shares it.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class bojik_student_list extends Activity implements View.OnTouchListener{
 
    static  ArrayList<Feed> m_orders;
    static FeedAdapter m_adapter;
    static ListView mylistview;
    static CheckBox secheck1;
    
    static Button backbutton,pushbutton;
    static TextView mtext1;
    static TextView mtext2;
    
    static TextView maintext;
    
    /**
     * Both start as "0" and are replaced from the intent extras. listshow uses gbcode "1", "2" or
     * "3" to pick a filter, and adds a department condition for any non-empty hjcode.
     */
    static String hjcode="0",gbcode="0";
    
    static int ppos;
    /**
     * Has one entry per row of m_orders, in the same order; entry i marks whether row i is
     * selected. It is created only in listshow, so the handlers that loop over it rely on listshow
     * having run first.
     */
    static boolean[] checkpv;
    
    
    /**
     * Reuses one static Toast and only changes its text, so a new message replaces the one on
     * screen instead of queuing behind it.
     */
    public void toastshow(String toastmsg) {

    	if(t==null) 	t = Toast.makeText(this,toastmsg, Toast.LENGTH_SHORT);
    	else			t.setText(toastmsg);
        t.show();
    }
    
	static Toast t=null;
    
    
    // 학생 리스트 클릭
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	// m_adapter stays null until listshow has run, so taps before then are ignored.
	    	if(m_adapter==null) return;
			Feed p=m_adapter.getItem(position);
			
			// Hands the tapped row's fields to bojik_student_list2. For rows built by listshow,
			// sugang_hakjum is always "0" and gido_name holds column 15.
			Intent intent = new Intent(getApplicationContext(), bojik_student_list2.class);
        	intent.putExtra("sugang_student_id", p.getsugang_student_id());
        	intent.putExtra("sugang_student_name", p.getsugang_student_name());
        	intent.putExtra("gido_name", p.getgido_name());
        	intent.putExtra("sugang_su", p.getsugang_su());
        	intent.putExtra("sugang_hakjum", p.getsugang_hakjum());
        	intent.putExtra("phone_no", p.getphone_no());
        	startActivity(intent);
		}
    };    
        
    
    
    
  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bojik_student_list);
        
    	backbutton = (Button)findViewById(R.id.backbutton);
    	pushbutton = (Button)findViewById(R.id.pushbutton);
    	
        mtext1 = (TextView)findViewById(R.id.mtext1);
        mtext2 = (TextView)findViewById(R.id.mtext2);
        
        maintext = (TextView)findViewById(R.id.maintext);
        mylistview = (ListView)findViewById(R.id.mlist);
        mylistview.setOnItemClickListener(itemClickListener); 
        mylistview.requestFocusFromTouch(); 
        
        secheck1=(CheckBox)findViewById(R.id.secheck1);
        
        pushbutton.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				// Builds four parallel lists with one entry per selected row, so index k in every
				// array describes the same student.
				ArrayList<String> suser_name = new ArrayList();
				ArrayList<String> suser_id = new ArrayList();
				ArrayList<String> tel_no = new ArrayList();
				ArrayList<String> gubun = new ArrayList();
				int cc=0;
				for(int i=0;i<checkpv.length;i++){
					if(checkpv[i]==true){
    		        	Feed pp = m_orders.get(i);
    		        	suser_name.add(pp.getsugang_student_name());
    		        	suser_id.add(pp.getsugang_student_id());
    		        	tel_no.add("");
    		        	// Rows whose app value is "0" are tagged "SMS" and the others carry their
    		        	// app value. Since listshow always sets app to "1", rows it builds are all
    		        	// tagged "1".
    		        	if(pp.getapp().equals("0")==true){
	    		        	gubun.add("SMS");
    		        	}else{
    		        		gubun.add(pp.getapp());
    		        	}
    	 		        cc++;
					}
				}
				// When no row is selected, only a toast is shown and no screen is started.
				if(cc==0){
					toastshow("대상자를 선택하세요");
					return;
				}
				
       			Intent intent2 = new Intent(getApplicationContext(), bojik_push_send.class);
       			// Example: checkpv {true,false,true} gives cc 2, and each array holds rows 0 and 2
       			// in list order.
       			intent2.putExtra("suser_id",suser_id.toArray(new String[cc]));
       			intent2.putExtra("suser_name",suser_name.toArray(new String[cc]));
       			intent2.putExtra("tel_no",tel_no.toArray(new String[cc]));
       			intent2.putExtra("gubun",gubun.toArray(new String[cc]));
       			intent2.putExtra("hjcode",hjcode);
       			startActivity(intent2);
				
			}
        });
        
	    backbutton.setOnClickListener(new View.OnClickListener() {
  	        public void onClick(View v) {

	            finish();
  	        }
  	    });
	    
        secheck1.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View v) {
				
				// Checking the box selects every row whose app is not "0" and leaves the other
				// rows as they were. Unchecking clears every row.
				boolean check=secheck1.isChecked();
				if(check==true){
					for(int i=0;i<checkpv.length;i++){
    		        	Feed pp = m_orders.get(i);
    		        	if(pp.getapp().equals("0")==true){
            				
        				}else{
        					checkpv[i]=true;
        				}
						
					}
				}else{
					for(int i=0;i<checkpv.length;i++){
    		        	checkpv[i]=false;
					}
				}
				// notifyDataSetChanged rebinds the rows so their checkboxes pick up the new
				// checkpv values. Saving and then restoring the first visible position keeps the
				// list from jumping back to the top.
				ppos=mylistview.getFirstVisiblePosition();
				m_adapter.notifyDataSetChanged();
				mylistview.setSelection(ppos);
			}
		});
        
        
        
        // 인텐트 받는 부분
        Bundle extras = getIntent().getExtras();
        // Without extras, listshow is not called, so the list, m_adapter and checkpv keep their
        // previous values, which are null on a first launch.
        if (extras != null) {
        	hjcode = extras.getString("hjcode");
        	gbcode = extras.getString("gbcode");
        	maintext.setText(extras.getString("title"));
        	listshow();
        }
        // 인텐트 끝
        
        
    }
    // 리스트 쇼 부분
    public void listshow() {
        // Rebuilds everything on each call, replacing m_orders, checkpv and m_adapter together so
        // the three always describe the same rows.
        m_orders = new ArrayList<Feed>(1);
        m_orders.clear();
        
    	String query="";
    	// gbcode picks the header text and a sinho filter: "1" applies no filter, "2" keeps yellow
    	// and "3" keeps red. Any other value leaves the header text as it is and applies no
    	// filter.
    	if(gbcode.equals("1")==true){
    		mtext1.setText("소속학생");
    		query+="";
    	}else if(gbcode.equals("2")==true){
    		mtext1.setText("관심학생");
    		query+=" where sinho = 'yellow' ";
    	}else if(gbcode.equals("3")==true){
    		mtext1.setText("위기학생");
    		query+=" where sinho = 'red' ";
    	}
    	
    	String[] args = null;
    	// The department code is bound as a ? argument. Example: gbcode "2" and hjcode "A1" give "
    	// where sinho = 'yellow'  and sugang_department_code=?" with args {"A1"}. gbcode "1" and
    	// hjcode "" give no where clause and null args.
    	if(hjcode.equals("")!=true){
        	if(query.equals("")==true){
        		query+=" where sugang_department_code=?";
        	}else{
        		query+=" and sugang_department_code=?";
        	}
        	args = new String[]{hjcode};
    	}
        SQLiteDatabase db1 = openOrCreateDatabase("xid_menu",MODE_PRIVATE, null);
        
    	Cursor cur1 = db1.rawQuery("select * from po_student_for_jido "+query+" order by sugang_student_name", args);
    	// On an empty result the loop below does not run, leaving an empty list and a count of 0.
    	cur1.moveToFirst();	
    	
    	mtext2.setText("총 "+Integer.toString(cur1.getCount())+"명");
    	
    	checkpv = new boolean[cur1.getCount()];
    	
    	for(int jj=0;jj<cur1.getCount();jj++){
        	checkpv[jj]=false;
    	    // Columns are read by position, so the table's column order must match these indexes.
    	    // app is fixed at "1" and sugang_hakjum at "0". Column 17 fills phone_no,
    	    // sugang_hg_gu, sugang_hg_day and gido_id, and column 10 fills both grade and juya.
    	    Feed p = new Feed(cur1.getString(3),cur1.getString(4),cur1.getString(7),cur1.getString(8),cur1.getString(11),cur1.getString(12),
    	    		cur1.getString(10),cur1.getString(10),cur1.getString(17),cur1.getString(17),cur1.getString(17),
    	    		"1",cur1.getString(30),"0",cur1.getString(31),cur1.getString(32),cur1.getString(17),cur1.getString(15),
    	    		cur1.getString(33),cur1.getString(34),cur1.getString(35));
    	    m_orders.add(p);
    	    cur1.moveToNext();			
        }
        
        // Closing here is possible because every row has already been copied into Feed objects;
        // the adapter reads only m_orders afterwards.
        cur1.close();
        db1.close();
        
        
        m_adapter = new FeedAdapter(getApplicationContext(),R.layout.bojik_student_list_item,m_orders);
        mylistview.setDividerHeight(1);
        mylistview.setAdapter(m_adapter);
        m_adapter.notifyDataSetChanged();
        
        
  	}
    // 액티비티가 다시 실행되면서 실행되는 부분
	public void onResume(){
		super.onResume();
	}
    /**
     * Returns true, after showing a toast, when no connection is found. If mobile network info is
     * available, both mobile and Wi-Fi must be disconnected; if it is not available, the Wi-Fi
     * state alone decides. Any exception returns false, so the caller treats the device as
     * connected.
     */
    public boolean no_internet() // 인터넷 체크 메소드
    {
	    try { 
	        ConnectivityManager conman = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE); 
	        if(conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
	        		&& conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != null) 
	        {
	            if(conman.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED
	            		&& conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) { 
	            	toastshow(getText(R.string.chmsg_str4).toString());
	            	return true;
	            }
	            return false;
	        } 

	        if(conman.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) { 
	        	return false; 
	        } 
	        
	        toastshow(getText(R.string.chmsg_str4).toString());
	        return true;
	    }  catch (Exception e) { 
        	return false; 
	    } 
    }
    ProgressDialog dlgProgress;
    final int DEFAULT_PROGRESS_BAR = 1;
     
    /**
     * Id DEFAULT_PROGRESS_BAR (1) builds an indeterminate, cancelable spinner dialog. Any other id
     * goes to the Activity default.
     */
    protected Dialog onCreateDialog(int id) {
        switch(id) {
        case DEFAULT_PROGRESS_BAR:
             dlgProgress = new ProgressDialog(this);
             dlgProgress.setMessage(getText(R.string.all_message3).toString());
             dlgProgress.setIndeterminate(true);
             dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             dlgProgress.setCancelable(true);
             return dlgProgress;
        }
      return super.onCreateDialog(id);
    }


	/**
	 * Returns false so the touch is not consumed and normal event handling continues.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
    
	
    /**
     * Holds one student row as strings, stored in the order the constructor receives them.
     * listshow fills it, and the adapter and click handlers read it.
     */
    class Feed {
    	private String  sugang_student_id;
    	private String  sugang_student_name;
    	private String  sugang_department_code3;
    	private String  sugang_department_name3;
    	private String  sugang_student_status;
    	private String  sugang_student_status_name;
    	private String  sugang_grade;
    	private String  sugang_juya;
    	private String  phone_no;
    	private String  sugang_hg_gu;
    	private String  sugang_hg_day;
    	private String  app;
    	private String  sugang_su;
    	private String  sugang_hakjum;
    	private String  sugang_chulmiye;
    	private String  sugang_chulmi;
    	
    	private String  gido_id;
    	private String  gido_name;
    	
    	private String  sinho;
    	private String  sinhostr;
    	private String  push_cnt;

    	
    	/**
    	 * Parameters sc1 to sc21 are assigned to the fields in their declared order, so callers
    	 * must pass values in that exact sequence.
    	 */
    	public Feed(String sc1,String sc2,String sc3,String sc4,String sc5,String sc6,String sc7,String sc8,String sc9,String sc10,String sc11,String sc12,String sc13,String sc14,String sc15,
    			String sc16,String sc17,String sc18,String sc19,String sc20,String sc21){
    		sugang_student_id = sc1;
    		sugang_student_name = sc2;
    		sugang_department_code3 = sc3;
    		sugang_department_name3 = sc4;
    		sugang_student_status = sc5;
    		sugang_student_status_name = sc6;
    		sugang_grade = sc7;
    		sugang_juya = sc8;
    		phone_no = sc9;
    		sugang_hg_gu = sc10;
    		sugang_hg_day = sc11;
    		app = sc12;
    		sugang_su = sc13;
    		sugang_hakjum = sc14;
    		sugang_chulmiye = sc15;
    		sugang_chulmi = sc16;
    		gido_id = sc17;
    		gido_name = sc18;
    		sinho = sc19;
    		sinhostr = sc20;
    		push_cnt = sc21;
    	}
    	
    	public String getsugang_student_id(){
			return sugang_student_id;
    	}
    	public String getsugang_student_name(){
			return sugang_student_name;
    	}
    	public String getsugang_department_code3(){
			return sugang_department_code3;
    	}
    	public String getsugang_department_name3(){
			return sugang_department_name3;
    	}
    	public String getsugang_student_status(){
			return sugang_student_status;
    	}
    	public String getsugang_student_status_name(){
			return sugang_student_status_name;
    	}
    	public String getsugang_grade(){
			return sugang_grade;
    	}
    	public String getsugang_juya(){
			return sugang_juya;
    	}
    	public String getphone_no(){
			return phone_no;
    	}
    	public String getsugang_hg_gu(){
			return sugang_hg_gu;
    	}
    	public String getsugang_hg_day(){
			return sugang_hg_day;
    	}
    	public String getapp(){
			return app;
    	}
    	public String getsugang_su(){
			return sugang_su;
    	}
    	public String getsugang_hakjum(){
			return sugang_hakjum;
    	}
    	public String getsugang_chulmiye(){
			return sugang_chulmiye;
    	}
    	public String getsugang_chulmi(){
			return sugang_chulmi;
    	}
    	public String getgido_id(){
			return gido_id;
    	}
    	public String getgido_name(){
			return gido_name;
    	}
    	public String getsinho(){
			return sinho;
    	}
    	public String getsinhostr(){
			return sinhostr;
    	}
    	public String getpush_cnt(){
			return push_cnt;
    	}
    	
    	public void setsugang_student_id(String data){
    		sugang_student_id=data;
    	}
    	public void setsugang_student_name(String data){
    		sugang_student_name=data;
    	}
    	public void setsugang_department_code3(String data){
    		sugang_department_code3=data;
    	}
    	public void setsugang_department_name3(String data){
    		sugang_department_name3=data;
    	}
    	public void setsugang_student_status(String data){
    		sugang_student_status=data;
    	}
    	public void setsugang_student_status_name(String data){
    		sugang_student_status_name=data;
    	}
    	public void setsugang_grade(String data){
    		sugang_grade=data;
    	}
    	public void setsugang_juya(String data){
    		sugang_juya=data;
    	}
    	public void setphone_no(String data){
    		phone_no=data;
    	}
    	public void setsugang_hg_gu(String data){
    		sugang_hg_gu=data;
    	}
    	public void setsugang_hg_day(String data){
    		sugang_hg_day=data;
    	}
    	public void setapp(String data){
    		app=data;
    	}
    	public void setsugang_su(String data){
    		sugang_su=data;
    	}
    	public void setsugang_hakjum(String data){
    		sugang_hakjum=data;
    	}
    	public void setsugang_chulmiye(String data){
    		sugang_chulmiye=data;
    	}
    	public void setsugang_chulmi(String data){
    		sugang_chulmi=data;
    	}
    	public void setgido_id(String data){
    		gido_id=data;
    	}
    	public void setgido_name(String data){
    		gido_name=data;
    	}
    	public void setsinho(String data){
    		sinho=data;
    	}
    	public void setsinhostr(String data){
    		sinhostr=data;
    	}
    	public void setpush_cnt(String data){
    		push_cnt=data;
    	}
    	
    	
    }

    /**
     * Keeps a reference to the list it is given, which is m_orders when built by listshow. This
     * lets getView read rows at the same positions that checkpv uses.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {

        private ArrayList<Feed> items;

        public FeedAdapter(Context context, int textViewResourceId, ArrayList<Feed> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled view is reused when one is passed in, so every widget state below has
                // to be set on each call rather than assumed fresh.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.bojik_student_list_item, null);
                }
                final Feed p = items.get(position);
                if (p != null) {

        	    	TextView idtext = (TextView) v.findViewById(R.id.idtext);
        	    	TextView nametext = (TextView) v.findViewById(R.id.nametext);
        	    	
        	    	TextView chyetext = (TextView) v.findViewById(R.id.chyetext);
        	    	TextView chtext = (TextView) v.findViewById(R.id.chtext);
        	    	TextView subtext1 = (TextView) v.findViewById(R.id.subtext1);
        	    	TextView subtext2 = (TextView) v.findViewById(R.id.subtext2);
        	    	TextView subtext3 = (TextView) v.findViewById(R.id.subtext3);
        	    	
        	    	ImageView maincopy_image = (ImageView) v.findViewById(R.id.maincopy_image);
        	    	
        	    	
        	    	
        	    	Button pushbtn = (Button) v.findViewById(R.id.pushbtn);
        	    	
        	    	// Making the button and the checkbox non-focusable lets a tap elsewhere on the
        	    	// row still reach itemClickListener.
        	    	pushbtn.setFocusable(false);
        	    	
        	    	if(p.getpush_cnt().equals("0")==true){
        	         	pushbtn.setVisibility(View.VISIBLE);
        	        }else{
        	         	pushbtn.setVisibility(View.VISIBLE);
        	        	
        	        }
        	    	// Shows the push count, for example "PUSH:3". The button is visible in both
        	    	// branches above.
        	    	pushbtn.setText("PUSH:"+p.getpush_cnt());
        	    	
                    // A new listener is attached on every call and captures this call's row, so a
                    // recycled view opens the message screen for the student it now shows.
                    pushbtn.setOnClickListener(new View.OnClickListener() {
      	                public void onClick(View vv) {
      	                	Log.e("FFFF", "GGG");
	     		        	
	     		        	Intent intent = new Intent(getApplicationContext(), early_message_pro.class);
	     		        	intent.putExtra("sugang_student_id", p.getsugang_student_id());
	     		        	 startActivity(intent);
      	                }
      	            });
                    
                    final CheckBox secheck = (CheckBox)v.findViewById(R.id.secheck);
        	    	secheck.setFocusable(false);
        	    	// The check state comes from checkpv rather than from the recycled view, so
        	    	// scrolling does not carry a tick over to another row.
        	    	secheck.setChecked(checkpv[position]);
        	    	if(p.getapp().equals("0")==true){
        				secheck.setEnabled(false);
        	    	}else{
        	    		secheck.setEnabled(true);
        	    	}
        	    	
                    
                	 // The text fields are filled only when the inflated layout contains nametext.
                	 if (nametext != null){
                		 idtext.setText("("+p.getsugang_student_id()+")");
                		 nametext.setText(p.getsugang_student_name());
                		 
                		 // A count of "0" is drawn grey and any other value blue; the same rule
                		 // applies to chtext below.
                		 if(p.getsugang_chulmiye().equals("0")==true) chyetext.setTextColor(Color.parseColor("#757575"));
                		 else chyetext.setTextColor(Color.parseColor("#2196f3"));
                		 
                		 if(p.getsugang_chulmi().equals("0")==true) chtext.setTextColor(Color.parseColor("#757575"));
                		 else chtext.setTextColor(Color.parseColor("#2196f3"));
                		 
                		 // When sugang_su is "0", both subject-count lines are blanked.
                		 if(p.getsugang_su().equals("0")==true){
	                		 chyetext.setText("");
	                		 chtext.setText("");
                		 }else{
	                		 chyetext.setText("출미예정 과목 "+p.getsugang_chulmiye()+"개");
	                		 chtext.setText("출미 과목 "+p.getsugang_chulmi()+"개");
                		 }
                		 
                		 
                		 // All three bitmaps are decoded on every getView call, even though only
                		 // one is used.
                		 Bitmap image_g = BitmapFactory.decodeResource(getResources(),R.drawable.green);
            			 Bitmap image_y = BitmapFactory.decodeResource(getResources(),R.drawable.yello);
            			 Bitmap image_r = BitmapFactory.decodeResource(getResources(),R.drawable.red);
            			 
                		 // A sinho value other than green, yellow or red leaves whatever image the
                		 // reused view already shows.
                		 if(p.getsinho().equals("green")==true){
            				 maincopy_image.setImageBitmap(image_g);
            			 }
            			 
            			 if(p.getsinho().equals("yellow")==true){
            				 maincopy_image.setImageBitmap(image_y);
            			 }
            			 
            			 if(p.getsinho().equals("red")==true){
            				 maincopy_image.setImageBitmap(image_r);
            			 }
            			 
            			 
            			 subtext1.setText(p.getsugang_department_name3()+"  "+p.getsugang_grade()+"학년  "+p.getsugang_student_status_name());
                		 subtext2.setText("수강과목 "+p.getsugang_su()+"개");
                		 // gido_name is shown here; listshow fills it from column 15.
                		 subtext3.setText("학적변동일 "+p.getgido_name());
                	 }
                	 
                	 
                	 
                    // Writes the tick back to checkpv, so the push and select-all handlers see it
                    // and rebinding the row restores it.
                    secheck.setOnClickListener(new View.OnClickListener() {
                        @Override
                    public void onClick(View vv) {
                    	
                    	if(secheck.isChecked()== true){
                    		checkpv[position]=true;
                    	}else{
                    		checkpv[position]=false;
                    	}
                    }});
        	    	
                    maincopy_image.setOnClickListener(new View.OnClickListener(){
                    	@Override
        				public void onClick(View vv) {

        	            	// Tapping the signal image shows the row's sinhostr in a dialog whose
        	            	// only button closes it.
        	            	new AlertDialog.Builder(bojik_student_list.this) 
        	            	.setTitle("상세") 
        	            	.setMessage(p.getsinhostr())
        	            	.setIcon(R.drawable.icon) 
        	            	.setPositiveButton("확인", new DialogInterface.OnClickListener() {         
        	            	    public void onClick(DialogInterface dialog, int which) { 

        	            	    } 
        	            	}).show();
        				}
                    });
        	    	
        	        
                }
                return v;
        }
    }
     
	
}
