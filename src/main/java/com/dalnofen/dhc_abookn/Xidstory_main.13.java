package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Xidstory_main extends Activity implements SlideMenuInterface.OnSlideMenuItemClickListener, View.OnTouchListener, SensorEventListener {

 	public static int studentgubun = 0;	// 학생구분
	
	static String[] clist = null;
    
    public void smartquiz(final int gubun){
    	Calendar cal = Calendar.getInstance();
    	int dayNum = cal.get(Calendar.DAY_OF_WEEK);
    	
    	
    	long mNow=System.currentTimeMillis()-300000;
		Date mDate=new Date(mNow);
		SimpleDateFormat mFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		SimpleDateFormat mFormat3 = new SimpleDateFormat("HHmm", Locale.KOREA);

		String now2=mFormat3.format(mDate);
		long mNow3=System.currentTimeMillis()+300000;
		Date mDate3=new Date(mNow3);
		String now3=mFormat3.format(mDate3);
		
    	// Only when studentgubun is 1 is anything done. Other values leave the method with no
    	// effect.
    	if(studentgubun==1){
    		
    		SQLiteDatabase db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
    		// Both tables are created here so the queries below still work on a fresh database.
    		db.execSQL("create table if not exists roll_book_subject_stu(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,policy TEXT,detail TEXT,pro_id TEXT,pro_devicegubun TEXT,pro_deviceid TEXT,pro_macid TEXT,pro_macname TEXT);");
			db.execSQL("create table if not exists xidsmartquiz(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rcode TEXT,rcheck TEXT);");
			
			int check = 0;
			
    		Cursor results = db.rawQuery("select sdcode from roll_book_subject_stu group by sdcode", null);
    		results.moveToFirst();
			int rscount = results.getCount();
			for(int j = 0; j <rscount; j++){
				String sdcode = results.getString(0);
				
				// sdcode without its last two '-' separated parts
				String[] arrSdcode = sdcode.split("-");
				if(arrSdcode.length >0){
					sdcode = arrSdcode[0];
					// "A-B-C-D" becomes "A-B". With one or two parts only the first is kept, so
					// "A-B" becomes "A". If the split yields nothing, as for "-", sdcode stays
					// unchanged.
					for(int k=1; k < arrSdcode.length-2; k++){
						sdcode = sdcode+"-"+arrSdcode[k];
					}
				}
				
				// This is a prefix match, so every subject whose sdcode starts with the trimmed
				// prefix is checked together.
				Cursor result = db.rawQuery("select * from roll_book_subject_stu where  sdcode like ?  order by sstarttime", new String[]{sdcode+"%"});
				result.moveToFirst();
				int count = result.getCount();
				
				Log.e("sdcode", results.getString(0));
				Log.e("sdcode", results.getString(0));
				Log.e("rrr", Integer.toString(count));
				
				int active = 0;
				for(int i=0; i<count;i++){
					result.getString(1);
					
					// Columns 8 and 9 are sstarttime and sendtime. At 10:03, now2 is "0958" and
					// now3 is "1008". A slot 1005–1050 is active, since 1008 >= 1005 and 958 <=
					// 1050. The values are parsed as ints, so leading zeros don't matter, but a
					// non-numeric time throws.
					if(Integer.parseInt(now3)>=Integer.parseInt(result.getString(8)) && 			
							Integer.parseInt(now2)<=Integer.parseInt(result.getString(9))){
						active = 1;
					}
					result.moveToNext();
				}
				
				if(active == 1){
					// Once any group has produced a quiz, check stays 1 and later groups skip the
					// lookup.
					if(check == 0){
						result.moveToFirst();
						String rcodestr = "";
						int check2 = 0;
						for(int i=0; i<count;i++){
							String rno = result.getString(1);
							
							Cursor result2 = db.rawQuery("select * from xidsmartquiz where  rno=?", new String[]{String.valueOf(rno)});
							result2.moveToFirst();
							
							if(result2.getCount() == 0){
								String[] detail = result.getString(16).split(",");
								
								// The quiz code is the 13th comma-separated field of detail and
								// must be longer than two characters. A row is inserted only once
								// per rno, with rcheck '0'.
								if(detail.length >= 13 && detail[12].length() > 2){
									String rcode = detail[12];
									db.execSQL("insert into xidsmartquiz(rno,rcode,rcheck) values(?,?,'0');", new Object[]{String.valueOf(rno), rcode});
									
								}
							}	
							result2.close();
							
							Cursor result3 = db.rawQuery("select * from xidsmartquiz where  rno=? and rcheck='0'", new String[]{String.valueOf(rno)});
							Log.e("rrr", "select * from xidsmartquiz where  rno='"+rno+"' and rcheck='0'");
							result3.moveToFirst();
							Log.e("rrrc",Integer.toString(result3.getCount()));
							if(result3.getCount() > 0){
								// rcodestr is "rno-rcode" from the xidsmartquiz row. A later
								// unchecked row overwrites an earlier one, so the last match in
								// start-time order is used.
								rcodestr = result3.getString(1)+
								"-"+result3.getString(2);
								check2 = 1;
								check = 1;
								
							}
							result3.close();
							
							result.moveToNext();
						}
						
						if(check2 > 0){
							// gubun 1 opens the quiz at once. Any other value asks first with a
							// dialog.
							if(gubun == 1){
								Intent intent = new Intent(getApplicationContext(), SmartQuizPush.class);
								intent.putExtra("rno", rcodestr);
								startActivity(intent);
							}else{
								
								final String quizrno = rcodestr;
								AlertDialog.Builder alertDlg = new AlertDialog.Builder( this );  
								alertDlg.setTitle("퀴즈");
								alertDlg.setMessage(
										"새로운 퀴즈가 있습니다. "+
										"지금 확인하시겠습니까?");
								alertDlg.setIcon(R.drawable.icon);
								// '확인' 버튼이 클릭되면 
								alertDlg.setPositiveButton( 
										"확인", 
										new DialogInterface.OnClickListener() { 
											public void onClick( DialogInterface dialog, int whichButton ) { 		
												Intent intent = new Intent(getApplicationContext(), SmartQuizPush.class);
												intent.putExtra("rno", quizrno);
												startActivity(intent);
											} 
										} 
										); 
								// '취소' 버튼이 클릭되면 
								alertDlg.setNegativeButton( 
										"취소", 
										new DialogInterface.OnClickListener() { 
											public void onClick( DialogInterface dialog, int whichButton ) { 
											} 
										} ); 
								alertDlg.show();
							}
						}else{
						
							if(gubun == 1){
								Intent intent = new Intent(getApplicationContext(), SmartQuizGet.class);
								startActivity(intent);
							}
						}
						
					}
				}
				
				// With gubun 1 this runs for every sdcode group, whether or not it was active.
				if(gubun == 1){
					Intent intent = new Intent(getApplicationContext(), SmartQuizGet.class);
					startActivity(intent);
				}
				result.close();	
				results.moveToNext();
			}
			results.close();	
    		db.close();
    	}
    	
    }

		private byte[] buildTempPacket() { 
			
			byte[] b = new byte[2];
					
			int sum1 = 9999999;
			// The cast keeps only the low 8 bits: 9999999 is 0x98967F, so b[0] is 0x7F (127).
			b[0] = (byte)sum1;
			b[1] = 0x00;
						
			return b;
		}
	

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
		
	/**
	 * This is a plain holder for one subject's values. Every field except rnolist has a setter.
	 */
	class STUFeed {
		private String classid;
		private String classname;
		private String wday;
		private String stime;
		private String sclass;
		private String gubun;
		private String[] classids;
		private int count;
		private String windex;
		private String[] clist;
		private String[] tlist;
		private String policy;
		private String detail;
		private String st;
		private String et;
		private ArrayList<String> rnolist;

		public STUFeed(String classid, String classname, String wday, String stime, String sclass, String gubun, String[] classids,int count, String windex, String[] clist,
				String[] tlist, String policy, String detail, String st, String et,ArrayList<String> rnolist) {
			this.classid = classid;
			this.classname = classname;
			this.wday = wday;
			this.stime = stime;
			this.sclass = sclass;
			this.gubun = gubun;
			this.classids = classids;
			this.count = count;
			this.windex = windex;
			this.clist = clist;
			this.tlist = tlist;
			this.policy = policy;
			this.detail = detail;
			this.st = st;
			this.et = et;
			this.rnolist = rnolist;
		}
		
		public String getclassid() { return this.classid; }
		public String getclassname() { return this.classname; }
		public String getwday() { return this.wday; }
		public String getstime() { return this.stime; }
		public String getsclass() { return this.sclass; }
		public String getgubun() { return this.gubun; }
		public String[] getclassids() { return this.classids; }
		public int getcount() { return this.count; }
		public String getwindex() { return this.windex; }
		public String[] getclist() { return this.clist; }
		public String[] gettlist() { return this.tlist; }
		public String getpolicy() { return this.policy; }
		public String getdetail() { return this.detail; }
		public String getst() { return this.st; }
		public String getet() { return this.et; }
		public ArrayList<String> getrnolist() { return this.rnolist; }

		public void setclassid(String classid) { this.classid = classid; }
		public void setclassname(String classname) { this.classname = classname; }
		public void setwday(String wday) { this.wday = wday; }
		public void setstime(String stime) { this.stime = stime; }
		public void setsclass(String sclass) { this.sclass = sclass; }
		public void setgubun(String gubun) { this.gubun = gubun; }
		public void setclassids(String[] classids) { this.classids = classids; }
		public void setcount(int count) { this.count = count; }
		public void setwindex(String windex) { this.windex = windex; }
		public void setclist(String[] clist) { this.clist = clist; }
		public void settlist(String[] tlist) { this.tlist = tlist; }
		public void setpolicy(String policy) { this.policy = policy; }
		public void setdetail(String detail) { this.detail = detail; }
		public void setst(String st) { this.st = st; }
		public void setet(String et) { this.et = et; }
	}

}
