/*
 * Shows an ID card for the logged-in user and keeps its QR code changing. Each onResume reloads
 * the first xid_log2 row into Xidstory_main and into this class's scid, scname, scsosok and
 * scgubun, then downloads the profile photo. When scid is not empty, onResume also picks the card
 * labels by scgubun, starts CardService and draws a QR of the plain scid through sublistshow. One
 * second later realtimehandler replaces that QR with one of the encrypted "scid:time" text. The
 * handler re-posts itself every second until onPause removes the pending message, and onDestroy
 * stops the service if onResume started it.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.loopj.android.http.PersistentCookieStore;

import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class studentcard extends Activity {

	TextView usertext,so1text,netext,so1text1,netext1,tttext,datetext;
	static TextView maintext;
	ImageView pv,qrview;
	static Button backbutton;
	public static PersistentCookieStore tempCookieStoremain;
	public static PersistentCookieStore pscookiestore;
	Handler realtimehandler;
	kisa shinc;
	/**
	 * Copied from Xidstory_main in onCreate and refreshed in onResume. An empty scid makes
	 * onResume skip the timer, the service and the card contents.
	 */
	static String scid="",scname="",scsosok="";
	static String xidd="";
	static Toast t=null;
	private Intent _cardService;
	static TextView gtext;
	static String wcfnum;
    public static PersistentCookieStore myCookieStoremain;
    static ImageView proimage1,proimage2;
	static ImageView id_title;
    /**
     * Card type read from xid_sgubun. The values 1, 2 and 8 each get their own labels, and any
     * other value uses the last branch in onResume.
     */
    static int scgubun;
	/**
	 * Static, so one downloader serves every instance of this screen.
	 */
	private static final ImageDownloader imageDownloader = new ImageDownloader();
	/**
	 * Shows messages through one static Toast, replacing its text when the toast already exists
	 * instead of stacking new toasts.
	 */
	public void toastshow(String toastmsg)
    {
		if (t==null)
		{
			//최초 생성
			t = Toast.makeText(this, toastmsg,  Toast.LENGTH_SHORT);  	  
		}
		else
		{
			//이미 생성이되어있다면
			t.setText(toastmsg);
			
		}
		//토스트 보여주기
		t.show();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studentcard2);

		usertext=(TextView) findViewById(R.id.nametext);
		so1text=(TextView) findViewById(R.id.sosoktext);
		netext=(TextView) findViewById(R.id.snumtext);
		so1text1=(TextView) findViewById(R.id.sosoktext1);
		netext1=(TextView) findViewById(R.id.snumtext1);
		maintext=(TextView) findViewById(R.id.maintext);
		datetext=(TextView) findViewById(R.id.maintext2);

		pv=(ImageView) findViewById(R.id.profileimage);
	    id_title=(ImageView) findViewById(R.id.comimage);

		// Tapping the photo downloads it again. Its address is the imageurl resource followed by
		// the user id and ".jpg", so an id "A1" ends in "A1.jpg".
		pv.setOnClickListener(new View.OnClickListener() {        
			public void onClick(View v) {
				String userimageurl=getResources().getString(R.string.imageurl)+Xidstory_main.xidid+".jpg";
        		imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
        		imageDownloader.download(userimageurl, pv);
			}
        });  
		
		qrview=(ImageView) findViewById(R.id.qrimage);
		shinc=new kisa();
		scid=Xidstory_main.xidid;
		scname=Xidstory_main.xidname;
		scsosok=Xidstory_main.xiddeptnm;
		scgubun=Xidstory_main.studentgubun;


		// Regenerates the encrypted, time-stamped QR code every second
		realtimehandler = new Handler(Looper.getMainLooper()) {
			  @Override
			  public void handleMessage(Message msg) {
					String encryptnum="";
					QRCodeWriter writer = new QRCodeWriter();
					long mNow;
					Date mReDate;
					SimpleDateFormat mFormat = new SimpleDateFormat ( "yyyyMMddHHmmss", Locale.KOREA);
			        mNow = System.currentTimeMillis();
			        mReDate = new Date(mNow);
			    	String curDate=mFormat.format(mReDate);
					// The 14-digit timestamp has one-second resolution, so the text to encrypt,
					// and therefore the QR, differs on every tick.
					String wdata=scid+":"+curDate;
					try {
						// If encryption throws, the exception is only printed and encryptnum keeps
						// its empty initial value.
						encryptnum=shinc.sencrypt(wdata);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					try {
						// Decoding the UTF-8 bytes as ISO-8859-1 yields one char per byte, so the
						// writer's default ISO-8859-1 byte mode stores exactly the UTF-8 bytes.
						BitMatrix bitMatrix = writer.encode(new String(encryptnum.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 300, 300);
					
						int width = bitMatrix.getWidth();
					    int height = bitMatrix.getHeight();
					    int[] pixels = new int[width * height];
					    for (int y = 0; y < height; y++) {
					        int offset = y * width;
					        for (int x = 0; x < width; x++) {
					            // Set modules become opaque black and all others opaque white,
					            // written row by row into a width*height ARGB array.
					            pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
					        }
					    }
					    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
					    // Scaling to 300 by 300 keeps the displayed size fixed even if the matrix
					    // comes back larger than requested.
					    Bitmap bit=Bitmap.createScaledBitmap(bitmap, 300, 300, true);
					    qrview.setImageBitmap(bit);
					} catch (UnsupportedEncodingException e) {
						
					} catch (WriterException e) {
						
					}
			           // Removing before re-posting keeps a single pending tick. If onResume
			           // queued two, the first tick deletes the second and posts one, so updates
			           // stay at one per second.
			           realtimehandler.removeMessages(0);
			           realtimehandler.sendEmptyMessageDelayed(0, 1000);
			  }
		};
		
	}
	 @Override
	protected void onDestroy() {
	  //Service 종료
	  Log.e("aa","service end");
	  if (_cardService != null)
	  {
		  stopService(_cardService);
	  }
	  super.onDestroy();
	 }
	 @Override
	    protected void onPause() {
	    	super.onPause();
	    	realtimehandler.removeMessages(0);
	    }
	 @Override 
	    public void onBackPressed() {
	        if (Xidstory_main.studentgubun==8)
	        {
	        	moveTaskToBack(true);
	        	finish();
	        	android.os.Process.killProcess(android.os.Process.myPid());
	        }
	        else
	        {
	        	super.onBackPressed();
	        }
			
	    }
	    @Override

	    public void onResume() {
	    	super.onResume();
			long mNow;
			Date mReDate;
			SimpleDateFormat mFormat = new SimpleDateFormat ( "yyyy년 MM월 dd일", Locale.KOREA);
			mNow = System.currentTimeMillis();
			mReDate = new Date(mNow);
			String curDate=mFormat.format(mReDate);
			datetext.setText(curDate);
			SQLiteDatabase db;
			db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			Cursor c = db.rawQuery("select xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun from xid_log2",null);
			c.moveToFirst();
			if (c.getCount()>0)
			{
				Xidstory_main.xidid=c.getString(0);
				Xidstory_main.xidpass=c.getString(1);
				Xidstory_main.xidname=c.getString(2);
				Xidstory_main.did=c.getString(3);
				Xidstory_main.xiddeptnm=c.getString(4);
				Xidstory_main.studentgubun=Integer.parseInt(c.getString(5));
				scid=Xidstory_main.xidid;
				scname=Xidstory_main.xidname;
				scsosok=Xidstory_main.xiddeptnm;
				scgubun=Xidstory_main.studentgubun;

				try {
					Xidstory_main.studentgubun=Integer.parseInt(c.getString(5));
				} catch (Exception e5) {
					Xidstory_main.writedata("sub1 - error8", e5.getMessage());
				}
			
			}
			c.close();
			db.close();
			String userimageurl=getResources().getString(R.string.imageurl)+Xidstory_main.xidid+".jpg";
    		imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
    		imageDownloader.download(userimageurl, pv);
			if (!scid.equals(""))
			{
				// The first encrypted QR appears one second after resume; until then the plain-id
				// QR from sublistshow is shown.
				realtimehandler.sendEmptyMessageDelayed(0, 1000);
				Log.e("aa","service start");
				_cardService=new Intent(this, CardService.class);   startService(_cardService);  
				 Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.id_title); 
				 Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.id_title2); 

				// Card type 1 uses the id_title image and every other type uses id_title2. The
				// heading and the two field labels vary by type.
				if (scgubun==1)
				{
					id_title.setImageBitmap(bitmap1);
					maintext.setText("위 사람은 대구보건대학교 학생임을 증명합니다.");
					so1text1.setText("학과");
					netext1.setText("학번");
				}
				else if (scgubun==2)
				{
					id_title.setImageBitmap(bitmap2);
					maintext.setText("위 사람은 대구보건대학교 교직원임을 증명합니다.");
					so1text1.setText("학과");
					netext1.setText("사번");
				}
				else if (scgubun==8)
				{
					id_title.setImageBitmap(bitmap2);
					maintext.setText("위 사람은 대구보건대학교 도서관 이용자임을 증명합니다.");
					so1text1.setText("신분");
					netext1.setText("아이디");
				}
				else
				{
					id_title.setImageBitmap(bitmap2);
					maintext.setText("위 사람은 대구보건대학교 교직원임을 증명합니다.");
					so1text1.setText("부서");
					netext1.setText("사번");
				}
				
				
				sublistshow();
			
			} 
		}
	    
	    /**
	     * Draws a QR of the unencrypted scid with the same byte mapping and pixel loop as the
	     * timer, then fills the name, department and id texts. onResume calls it only when scid is
	     * not empty.
	     */
	    public void sublistshow()
		{
			QRCodeWriter writer = new QRCodeWriter();
			String wdata=studentcard.scid;
			try {
				BitMatrix bitMatrix = writer.encode(new String(wdata.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 300, 300);
				int width = bitMatrix.getWidth();
			    int height = bitMatrix.getHeight();
			    int[] pixels = new int[width * height];
			    for (int y = 0; y < height; y++) {
			        int offset = y * width;
			        for (int x = 0; x < width; x++) {
			            pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			        }
			    }
			   
			    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			    Bitmap bit=Bitmap.createScaledBitmap(bitmap, 300, 300, true);
			    qrview.setImageBitmap(bit);
			} catch (UnsupportedEncodingException e) {
				Log.e("test",e.getMessage());
			} catch (WriterException e) {
				Log.e("test",e.getMessage());
			}
			usertext.setText(scname);
			so1text.setText(scsosok);
			netext.setText(scid);
		}
	/**
	 * Returns true, after showing a toast, when neither mobile nor Wi-Fi is connected. When no
	 * mobile network info exists, Wi-Fi alone decides. A missing service or any exception during
	 * the check gives false.
	 */
	public boolean no_internet()
	{
		 try {

		        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		        if (cm != null) {
		            if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
		                    && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
		                            .getState() != null)) {
		                if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
		                                .getState() != NetworkInfo.State.CONNECTED
		                        && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
		                                .getState() != NetworkInfo.State.CONNECTED) 
		                {
		                	toastshow(getText(R.string.chmsg_str4).toString());
		                    return true;
		                }
		            }
		            else
		            {
		            	 if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
		                         .getState() != NetworkInfo.State.CONNECTED) 
		                 {
		                 	toastshow(getText(R.string.chmsg_str4).toString());
		                     return true;
		                 }
		            }
		        }

		    } 
		 catch(Exception e) 
		 {
		    
		 	return false;
		 	
		 }

		    return false;
	}
}
