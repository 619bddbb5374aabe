/*
 * Runs the sign-in screen and the chain of asynchronous requests that follows a successful
 * sign-in. The id and password are packed into JSON, encrypted by `shinc` and posted to a login
 * endpoint, either from the button, from `onResume` in "auto" mode, or through `prelogin`. On an
 * accepted reply the handler rebuilds tables in the private SQLite database "xid_menu", saves
 * credentials and cookies, and fills static fields of `Xidstory_main` that later steps and other
 * screens read. It then picks a key request by user category, and each reply triggers the next
 * request until `vcheck`. `vcheck` either returns RESULT_OK, runs the `getpsdata` to `getpsdata4`
 * chain, or asks the user to update. A privacy-consent gate (`pri`) and a network check
 * (`no_internet`) guard the entry points.
 */
package com.dalnofen.dhc_abookn;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class loginActivity extends Activity
{
	/**
	 * Encrypts every outgoing payload through `sencrypt` and decrypts most replies through
	 * `sdecrypt`. It is created in `onCreate`, so every request path needs `onCreate` to have run
	 * first.
	 */
	kisa shinc;
	Button   loginbutton;
	LinearLayout imgline;
	EditText idedit;
	EditText passedit;
	/**
	 * Set to 1 by `pri` while no privacy-consent row exists, and back to 0 when the user accepts.
	 * `onResume` returns early while it is 1, so auto-login cannot start before consent.
	 */
	int priv = 0;
	TextView maintext1;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Static reference to the permission dialog built by `CALLDialog`. The field is replaced on
	 * each call.
	 */
	static AlertDialog ad;
	Handler handler3;
	/**
	 * Dialog id passed to `showDialog` and `removeDialog`. `onCreateDialog` matches this id to
	 * build the spinner stored in `dlgProgress`.
	 */
	final int DEFAULT_PROGRESS_BAR = 1;
	/**
	 * Filled only after the server accepts a login. `g_passstr` keeps the password as typed,
	 * unlike `Xidstory_main.xidpass`, which holds it URL-encoded.
	 */
	static String g_idstr = "", g_passstr = "";
	/**
	 * Assigned inside `onCreateDialog`, so it stays null until `showDialog(DEFAULT_PROGRESS_BAR)`
	 * has run once. The login handlers dismiss it without a null check; the push-server handlers
	 * check it first.
	 */
	ProgressDialog dlgProgress;
	/**
	 * `pchk` becomes 1 once a denial dialog is on screen and returns to 0 when the user opens
	 * settings from it. This keeps repeated denials from stacking dialogs. The other five flags
	 * are only reset to 0 here.
	 */
	static int pchk,pchk1,pchk2,pchk3,pchk4,pchk5; // 권한체크용
	/**
	 * Installed `versionName`. `vcheck` and the push-server steps compare it with `newversion1`
	 * using `Double.parseDouble`.
	 */
	static String oldversion="";
	/**
	 * Version string taken from the login reply. Every comparison site replaces null or "" with
	 * "1.0" before parsing, so a missing value never triggers the update prompt unless the
	 * installed version is below 1.0.
	 */
	static String newversion1="";
	/**
	 * Package name filled by `vcheck`. `newversion` uses it to build the store details URI.
	 */
	static String packname="";
	/**
	 * Only read in `getpsdata`, where the value "prelogin" together with `psokchk` other than "1"
	 * makes the activity finish instead of fetching user info.
	 */
	static String gmode="";
	/**
	 * Latch for `newversion`. It is "0" until the update dialog is built once, then "1", so later
	 * version checks in the same process show no second dialog.
	 */
	static String popcnt="0";

	/**
	 * Leaves the Bluetooth adapter reference empty; the adapter code in this class uses
	 * `BluetoothAdapter.getDefaultAdapter()` directly instead.
	 */
	public loginActivity()
	{
		mBluetoothAdapter = null;
	}
	
	/**
	 * One static Toast shared across calls, so quick successive messages replace the text on
	 * screen instead of queuing behind each other.
	 */
	static Toast t;
	public void toastshow(String str)
	{
		// The first call creates the Toast with this activity as context. Later calls only swap
		// the text, even when they come from a different instance of the activity.
		if (t == null) t = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		else t.setText(str);
		t.show();
	}
  
	/**
	 * Inflates the login layout, caches the views, installs input limits and click handlers, and
	 * registers the login button flow. It then saves a MAC-like id to `xid_log3` and loads the
	 * `autooff` option. The network login itself runs only on a button press or from `onResume`.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
	  
		try
		{
			loginbutton=(Button)findViewById(R.id.loginbuttonb);

			idedit=(EditText)findViewById(R.id.idedit);
			passedit=(EditText)findViewById(R.id.passedit);
			imgline = (LinearLayout) findViewById(R.id.imageline);

			maintext1=(TextView)findViewById(R.id.maintext1);
			maintext1.setText(Html.fromHtml("<u>Q&A 바로가기</u>"));
		
			// Creates the CookieSyncManager singleton. A failure here or in any `findViewById`
			// cast above is shown as a toast, and setup continues.
			CookieSyncManager.createInstance(loginActivity.this);
		}
		catch (Exception e)
		{
			toastshow(e.getMessage());
		}
		
		// The encryptor must exist before any listener or `onResume` path builds a request, so it
		// is created unconditionally outside the try block.
		shinc=new kisa();
		        
		try
		{
			// Reads the installed `versionName`; it is sent in the "receive" field and used in
			// version checks. If the lookup throws, the static keeps its previous value, which is
			// "" on first use.
			PackageInfo i = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
			oldversion=i.versionName;
		} catch(PackageManager.NameNotFoundException e) { }

		// The LengthFilter caps both fields at 20 characters. The watchers below trim to 19 as
		// soon as the length passes 19, so for example typing a 20th character shows a toast and
		// leaves 19 characters.
		idedit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		passedit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)  });
		
		idedit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Typing the 20th character gives `s.length()` 20 > 19, so the text is cut to its
				// first 19 characters. The nested `onTextChanged` caused by `setText` sees length
				// 19 and does nothing, so there is no recursion.
				if (s.length() > 19)
				{
					toastshow(getText(R.string.all_message17).toString());
					// `setText` moves the cursor to the start. Placing the selection at the new
					// length puts it back at the end so typing can continue.
					idedit.setText(idedit.getText().toString().substring(0, 19));
					int pos = idedit.getText().toString().length();
					idedit.setSelection(pos);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{}
		});
		
		passedit.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.length() > 19)
				{
					// Same 19-character trim as the id field, with the password-specific message.
					toastshow(getText(R.string.all_message18).toString());
					passedit.setText(passedit.getText().toString().substring(0, 19));
					int pos = passedit.getText().toString().length();
					passedit.setSelection(pos);
				}
			}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}
	
			@Override
			public void afterTextChanged(Editable s)
			{}
		});

		maintext1.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View view)
			{
				// Opens the help page in whatever app handles ACTION_VIEW for the URI, normally a
				// browser, leaving this activity on the back stack.
				Uri uri = Uri.parse("http://qna.helpdesk.example/index.html?scCode=10076");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});	
		
		imgline.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hides the soft keyboard when the image area is tapped. The password field's
				// window token belongs to this activity's window, so the keyboard closes whichever
				// field has focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passedit.getWindowToken(), 0);
			}
		});
		
		loginbutton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View view)
			{
				// Checks run in order: network, empty id, empty password, then length. Each failed
				// check shows its own toast and returns before any database or network work.
				if(no_internet()) return;
				
				if(idedit.getText().length()<1)
				{
					toastshow(getText(R.string.all_message19).toString());
					return;
				}
				
				if(passedit.getText().length()<1)
				{
					toastshow(getText(R.string.all_message20).toString());
					return;
				}
				
				if(idedit.getText().length()>20)
				{
					toastshow(getText(R.string.all_message17).toString());
					return;
				}
				
				if(passedit.getText().length()>20)
				{
					toastshow(getText(R.string.all_message18).toString());
					return;
				}
				
				try
				{
					SQLiteDatabase db;
					// Loads the stored MAC id and name from the first row of `xid_log3` into
					// `Xidstory_main`. Creating the table first means a fresh install finds zero
					// rows instead of an error, and any exception is only logged.
					db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				
					db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
				
					Cursor c = db.rawQuery("select * from xid_log3", null);
					c.moveToFirst();
					if(c.getCount()!=0)
					{
						Xidstory_main.mac_id=c.getString(1);
						Xidstory_main.mac_name=c.getString(2);
					}
				
					c.close();
					db.close();
				} catch (Exception e) { Log.e("error2",e.getMessage());}
			
				// The request is sent only when `mac_id` is set and is neither "-1" nor "0".
				// Otherwise the user sees `all_message16` and nothing is posted.
				if(Xidstory_main.mac_id!=null && !Xidstory_main.mac_id.equals("-1") && !Xidstory_main.mac_id.equals("0"))
				{
					// Without a stored name the login sends "Android" as `mac_name`.
					if(Xidstory_main.mac_name==null) Xidstory_main.mac_name="Android";
					// Removes spaces and double quotes from the id before it is used in the URL,
					// the JSON and the saved records. The password on this path is taken exactly
					// as typed.
					String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
				
					// `MainURL` receives the cleaned id, so the server base address may depend on
					// the id.
					String url  = Xidstory_main.MainURL(getApplicationContext(),idstr) + "rb_login.php";
				
					String passstr = passedit.getText().toString();
					String did = Xidstory_main.did;
				
					// `Xidstory_main.did` must already be set. When it is null the login stops
					// with `all_message21` before the progress dialog appears.
					if(did==null)
					{
						toastshow(getText(R.string.all_message21).toString());
						return;
					}
				
					// For the literals 02:00:00:00:00:00, "Android" or an empty string, `mac_id`
					// becomes "Android" and the login id is reused as `mac_name`. The server then
					// always receives one of these two forms.
					if(Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals(""))
					{
						Xidstory_main.mac_id="Android";
						Xidstory_main.mac_name=idstr;
					}
				
					JSONObject jso = new JSONObject();
					try
					{
						jso.put("duser_id",idstr);
						// The password is URL-encoded inside the JSON, so for example "a b" is
						// sent as "a+b", before the whole object is encrypted.
						jso.put("duser_pw",URLEncoder.encode(passstr,"UTF-8"));
						// One specific `xidshinname` value switches the request to an empty
						// `device_id` with `device_gubun` "pc". Every other value sends the real
						// device id as "Android".
						if(Xidstory_main.xidshinname!=null && Xidstory_main.xidshinname.equals("devtester"))
						{
							jso.put("device_id","");
							jso.put("device_gubun", "pc");
						}
						else
						{
							jso.put("device_id",did);
							jso.put("device_gubun", "Android");
						}
						jso.put("mac_id",Xidstory_main.mac_id);
						// "receive" joins the app version, device model and OS release with
						// dashes. For example versionName 1.2, model X100 and release 13 give
						// "1.2-X100-13".
						jso.put("receive", oldversion+"-"+Build.MODEL+"-"+Build.VERSION.RELEASE);
						
						String mac_name="";
						// The name is URL-encoded first and then limited to 40 characters of the
						// encoded text. For example six Hangul syllables encode to 54 characters
						// and are cut to 40.
						if(Xidstory_main.mac_name!=null) mac_name=URLEncoder.encode(Xidstory_main.mac_name,"UTF-8");
						
						if(mac_name.length()>40) jso.put("mac_name",mac_name.substring(0,40));
						else jso.put("mac_name",mac_name);
					} catch (JSONException e) { Log.e("error3",e.getMessage());
					} catch (UnsupportedEncodingException e) { Log.e("error4",e.getMessage()); }
				
					String enstr="";
				
					// The whole JSON string goes out as one encrypted `key` parameter. If
					// encryption throws, `enstr` stays "" and an empty key is still posted.
					try { enstr = shinc.sencrypt(jso.toString());
					} catch (UnsupportedEncodingException e) { Log.e("error5",e.getMessage());}
				
					// Writes the click event and the identifiers being sent through
					// `Xidstory_main.writedata` under the "login" tag.
					Xidstory_main.writedata("login","loginclick");
					Xidstory_main.writedata("login","device_id"+did);
					Xidstory_main.writedata("login","mac_name"+Xidstory_main.mac_name);
					Xidstory_main.writedata("login","mac_id"+Xidstory_main.mac_id);
					
					RequestParams params = new RequestParams();
					params.put("key", enstr);
				
					AsyncHttpClient client = new AsyncHttpClient();
				
					try
					{
						// A fresh persistent cookie store is created for each attempt and
						// published statically. The later `Get_Key` requests reuse it, so they
						// carry the session cookies set by this login.
						Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
						client.setCookieStore(Xidstory_main.myCookieStoremain);
					} catch (Exception e) { Log.e("dev",e.getMessage()); }
					
					// A 25-second timeout applies to both connecting and reading on this client.
					client.setTimeout(25000);
				
					// Shows the spinner before posting. Both callbacks dismiss `dlgProgress`,
					// which this call has just created through `onCreateDialog`.
					showDialog(DEFAULT_PROGRESS_BAR);
				
					client.post(url,params, new AsyncHttpResponseHandler()
					{
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
						{
							String lastret="";
							// The spinner is dismissed and its cached instance removed before
							// parsing. Every outcome, including a parse failure, therefore ends
							// with the spinner gone.
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
							if(bytes!=null)
							{
								try
								{
									// Decrypts the reply body. If the body is null or decryption
									// fails, `lastret` stays "", the user sees the generic "a - "
									// error, and `new JSONObject("")` throws into the catch at the
									// end, so nothing else runs.
									lastret = shinc.sdecrypt(new String(bytes));
								} catch(UnsupportedEncodingException e)
								{
									Log.e("error6",e.getMessage());
								}
							}
							else lastret="";
							
							if(lastret.equals("")) toastshow("a - "+getText(R.string.all_message1).toString());
							Log.e("login", lastret);
							JSONObject json;
							JSONObject json1;
							try
							{
								json = new JSONObject(lastret);
								json1 = json.getJSONObject("xidedu");
								String msg = json1.getString("xmsg");
								// "NoUser" and "NoIdPass" show the same message. Any `xmsg` other
								// than these and "Ok" or "PsOk" is ignored without feedback.
								if(msg.equals("NoUser"))
								{
									toastshow(getText(R.string.all_message22).toString());
								}
								else if(msg.equals("NoIdPass"))
								{
									toastshow(getText(R.string.all_message22).toString());
								}
								if(msg.equals("Ok") || msg.equals("PsOk"))
								{
									JSONObject json2;
									String deptname="";
									String username="";
									String clsf1_nm="";
									SQLiteDatabase db;
									// "PsOk" makes the user staff (0) and sets `psokchk` to "1".
									// The version comes from `rollbooksang.android_version` when
									// present, else "1.0". The user name, department and class
									// label stay empty on this branch.
									if(msg.equals("PsOk"))
									{
										Xidstory_main.studentgubun=0;
										Xidstory_main.psokchk="1";
										newversion1="1.0";
										
										if(json.has("rollbooksang"))
										{
											json2=json.getJSONObject("rollbooksang");
											
											if(json2.has("android_version"))
												newversion1=json2.getString("android_version");
										}
									}
									else
									{
										// "Ok" requires an `xuser` object with USER_NM, CLSF1_NM
										// and DEPT_NM. A missing key throws JSONException, which
										// the catch at the end only logs, and the login stops
										// there.
										json2 = json.getJSONObject("xuser");
										username = json2.getString("USER_NM");
										clsf1_nm=json2.getString("CLSF1_NM");  
										deptname = json2.getString("DEPT_NM");
							
										// Compares the text before the first "(" of the returned
										// name with that of the saved `xidname`. For example a
										// saved "A(1)" and a returned "B(2)" give "A" against "B",
										// so the login is refused. An empty saved name always
										// passes.
										String [] a =  username.split("\\(");
									
										String [] b = Xidstory_main.xidname.split("\\(");
									
										Log.e("name", Xidstory_main.xidname);
										Log.e("sname", a[0]);
										if(!Xidstory_main.xidname.equals("") && !a[0].equals(b[0]))
										{
											// Returning here leaves the database untouched. The
											// spinner is already gone, so only the toast tells the
											// user why nothing happened.
											toastshow("다른사람으로 로그인할수 없습니다.");
											return;
										}
								
										String mcount=json1.getString("mcount");
										Xidstory_main.psokchk="0";
										username=json2.getString("USER_NM");
										clsf1_nm=json2.getString("CLSF1_NM");  
										deptname=json2.getString("DEPT_NM");
							
										newversion1 = json2.getString("android_version");
										
										// First category mapping: 직원 gives 0, 교수 gives 2, anything
										// else gives 1. This value is what gets written to
										// `muser_num_info` below.
										if(clsf1_nm.equals("직원"))
										{
											Xidstory_main.studentgubun=0;
										}
										else if(clsf1_nm.equals("교수"))
										{
											Xidstory_main.studentgubun=2;
										}
										else
										{
											Xidstory_main.studentgubun=1;
										}
										
										// If the local `mac_id` is one of the three literals and
										// the server's `device_Info.mac_id` is neither
										// 02:00:00:00:00:00 nor "Android", the server value is
										// adopted. `xid_log3` is then rewritten to hold only that
										// one row.
										String xid_reid = json2.getJSONObject("device_Info").getString("mac_id");
										if((Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) && !xid_reid.equals("02:00:00:00:00:00") && !xid_reid.equals("Android"))
										{
											Xidstory_main.mac_id=xid_reid;
											db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
											db.execSQL("drop table if exists xid_log3");
											db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
											db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[]{String.valueOf(Xidstory_main.mac_id), String.valueOf(Xidstory_main.mac_name)});
											db.close();
										}
										
										// `muser_num_info` is dropped and recreated, so after this
										// insert it holds exactly one row for the current id.
										// `muser_num_list` is only created if it is missing.
										String numstr = json2.getJSONObject("device_Info").getString("muser_num");
										db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
										db.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
										db.execSQL("drop table if exists muser_num_info;");
										db.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
										String numsql="insert into muser_num_info(userid,usernum,usergubun) values(?,?,?);";
										Log.e("numstr",numsql);
										db.execSQL(numsql, new Object[]{idstr, numstr, Integer.toString(Xidstory_main.studentgubun)});
										db.close();
									}
									// Second mapping, applied to both branches: 직원 or `psokchk`
									// "1" gives 0, 교수 gives 2, 테스트 gives 9, anything else gives 1.
									// For example CLSF1_NM 테스트 is stored as 1 in `muser_num_info`
									// but becomes 9 here, and 9 is what preferences, `xid_log2`
									// and the key dispatch use.
									if(clsf1_nm.equals("직원") || Xidstory_main.psokchk.equals("1"))
									{
										Xidstory_main.studentgubun=0;
									}
									else if(clsf1_nm.equals("교수"))
									{
										Xidstory_main.studentgubun=2;
									}
									else if(clsf1_nm.equals("테스트"))
									{
										Xidstory_main.studentgubun=9;
									}
									else
									{
										Xidstory_main.studentgubun=1;
									}
								
									// The dropped tables start empty on every login, so the later
									// semester and personal-info requests insert into clean
									// tables. Tables that are only created-if-missing, such as
									// `xid_push`, `roll_book_mac` or `offline`, keep their rows
									// across logins.
									db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
									db.execSQL("drop table if exists early_bojik_user");
									db.execSQL("drop table if exists early_pro_user");
									db.execSQL("drop table if exists semester_info");
								
									db.execSQL("create table if not exists early_bojik_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,ebu_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code TEXT,sugang_department_name TEXT,dept_user_cnt TEXT,dept_pre_chulmi_cnt TEXT,dept_chulmi_cnt TEXT,work_time TEXT);");
									db.execSQL("create table if not exists early_pro_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,epu_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_up_code TEXT,sugang_department_up_name TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_jik TEXT,sugang_phone TEXT,sugang_email TEXT,jido_user_cnt TEXT,jido_pre_chulmi_cnt TEXT,jido_chulmi_cnt TEXT,work_time TEXT);");
									db.execSQL("create table if not exists semester_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_classification TEXT,sugang_start_day TEXT,sugang_end_day TEXT);");
				
									db.execSQL("drop table if exists xid_log2");
									db.execSQL("drop table if exists xid_mgroup");
									db.execSQL("drop table if exists xid_sosok");
									db.execSQL("drop table if exists roll_book_subject");
								
									db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
									db.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
									db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
									// `iam` is dropped and recreated, so the insert below leaves
									// exactly one identity row.
									db.execSQL("drop table if exists iam");
									db.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");
									db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
									db.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
									db.execSQL("create table if not exists roll_book_macdel(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
									db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
									
									db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
									db.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");
									db.execSQL("create table if not exists offline(sun INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,time TEXT,url TEXT,param TEXT,result TEXT,gita TEXT);");
								
									// Copies every cookie from the login's persistent store into
									// XidPreference (name, value, domain, path). The list is
									// fetched again for each field, so it must not change during
									// the loop.
									XidPreference prefs = new XidPreference(getApplicationContext());
									for (int s = 0; s < Xidstory_main.myCookieStoremain.getCookies().size(); s++)
									{
										prefs.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(s).getName(), Xidstory_main.myCookieStoremain.getCookies().get(s).getValue(),Xidstory_main.myCookieStoremain.getCookies().get(s).getDomain(),Xidstory_main.myCookieStoremain.getCookies().get(s).getPath());
										Log.e("name",Xidstory_main.myCookieStoremain.getCookies().get(s).getName());
									}
									
									// Saves the session in preferences: id, URL-encoded password,
									// name, device id, the category as text, department, MAC id
									// and MAC name.
									prefs.put_main_value(idstr,URLEncoder.encode(passstr, "UTF-8"),username,did,Integer.toString(Xidstory_main.studentgubun), deptname,Xidstory_main.mac_id,Xidstory_main.mac_name);
									
									// The notice-clearing check below compares against the
									// previous `xidid`, so it must stay ahead of the assignment
									// that overwrites `xidid` with the new id.
									Log.e("id1", idstr);
									Log.e("id2", Xidstory_main.xidid);
									// 다른 계정으로 로그인하면 공지 목록을 비움
									if(!Xidstory_main.xidid.equals("") && !Xidstory_main.xidid.equals(idstr))
									{
										db.execSQL("drop table if exists hnoticedbs1");
										db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
									}
									
									// The session values other screens read are published here.
									// The password is stored URL-encoded, and `groupmodi` is set
									// to 1.
									Xidstory_main.xidid = idstr;
									Xidstory_main.xidname = username;
									Xidstory_main.xidpass = URLEncoder.encode(passstr, "UTF-8");
									Xidstory_main.xiddeptnm = deptname;
									Xidstory_main.groupmodi=1;
									
									g_idstr = idstr;
									g_passstr = passstr;
									
									// `roll_book_edit` must exist before the semester block below
									// reads and upserts it. It is never dropped, so edit windows
									// from earlier logins remain.
									db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
									
									// `xid_log2` was emptied above, so it ends up with one row.
									// `xid_reid` receives the device id, `xid_gubun` the
									// department name and `xid_sgubun` the category. `onResume`
									// reads columns 1 and 2 back to prefill the form.
									String insert_str="insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,?,?);";
									db.execSQL(insert_str, new Object[]{idstr, String.valueOf(Xidstory_main.xidpass), username, did, String.valueOf(Xidstory_main.xiddeptnm), Integer.toString(Xidstory_main.studentgubun)});
									
									Log.e("log1", insert_str);
									
									db.execSQL("insert into iam(id ,name,device_id,device_gubun) values(?,?,?,\"Android\");", new Object[]{idstr, username, did});
									
									// Default push settings are inserted only when `xid_push` is
									// empty. Because that table is never dropped, user changes
									// survive re-login. This cursor stays open until just before
									// the key dispatch.
									Cursor cu = db.rawQuery("select * from xid_push", null);
									cu.moveToFirst();
									if(cu.getCount()==0)
									{  // 기본값으로 셋팅
										db.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
										db.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
										db.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
									}
									
									// `optJSONObject` returns null when `rollbooksang` is absent
									// instead of throwing, so a reply without it simply skips the
									// semester block.
									JSONObject json3 = json.optJSONObject("rollbooksang");
									
									if(json3!=null)
									{		
										// The semester block runs only for non-staff users on the
										// "Ok" branch (`psokchk` "0").
										if(Xidstory_main.studentgubun!=0 && Xidstory_main.psokchk.equals("0"))
										{
											Xidstory_main.hyear=json3.getString("sugang_year"); 
											Xidstory_main.sugang_semester=json3.getString("sugang_semester");
											String s_n=json3.getString("sugang_semester_num");
				
											String semester=Xidstory_main.sugang_semester;
											// A semester number longer than five characters
											// supplies characters 4–5. For example "202410" gives
											// "10", so `hsemester` becomes "1", and "202425" gives
											// "25", the winter-session label. A shorter number
											// falls back to `sugang_semester`. A value in none of
											// the lists leaves `hsemester` as it was.
											if(s_n.length()>5) semester=s_n.substring(4,6);
											
											if(semester!=null)
											{
												if(semester.equals("1") || semester.equals("10") || semester.equals("11")) Xidstory_main.hsemester="1";
												else if(semester.equals("15") || semester.equals("12")) Xidstory_main.hsemester="여름계절";
												else if(semester.equals("2") || semester.equals("20") || semester.equals("21")) Xidstory_main.hsemester="2";
												else if(semester.equals("25") || semester.equals("22")) Xidstory_main.hsemester="겨울계절";
											}
											else Xidstory_main.hsemester="1";
											
											JSONArray json5 = json3.getJSONArray("currentModifyDateDBList");
											int num = json5.length();
										
											// `m_edit` is replaced by a new list on every login,
											// so only entries for the current semester number
											// remain in memory.
											Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);
											
											for(int i=0;i<num;i++)
											{
												String sugang_semester_num=json5.getJSONObject(i).getString("sugang_semester_num");
												String current_modify_date_num=json5.getJSONObject(i).getString("current_modify_date_num");
												String modify_start_date=json5.getJSONObject(i).getString("modify_start_date");
												String modify_end_date=json5.getJSONObject(i).getString("modify_end_date");
												String modify_sugang_start_date=json5.getJSONObject(i).getString("modify_sugang_start_date");
												String modify_sugang_end_date=json5.getJSONObject(i).getString("modify_sugang_end_date");
												
												// Each of the four date-like values is cut to its
												// first 8 characters. For example a 19-character
												// value keeps its first 8; shorter values are stored
												// unchanged.
												if(modify_start_date.length()>8) modify_start_date=modify_start_date.substring(0,8);
												if(modify_end_date.length()>8) modify_end_date=modify_end_date.substring(0,8);
												if(modify_sugang_start_date.length()>8) modify_sugang_start_date=modify_sugang_start_date.substring(0,8);
												if(modify_sugang_end_date.length()>8) modify_sugang_end_date=modify_sugang_end_date.substring(0,8);
												
												// Entries for other semester numbers are skipped.
												// Matching entries are inserted into
												// `roll_book_edit` when their (semester number,
												// modify-date number) pair is new, and update the
												// four dates otherwise.
												if(s_n.equals(sugang_semester_num))
												{
													EditRuleClass erc = new EditRuleClass(sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date);
													Xidstory_main.m_edit.add(erc);
													
													Cursor cu3 = db.rawQuery("select * from roll_book_edit where sugang_semester_num=? and current_modify_date_num=?", new String[]{sugang_semester_num, current_modify_date_num});
													cu3.moveToFirst();
													if(cu3.getCount()==0)
													{
														db.execSQL("insert into roll_book_edit (sugang_semester_num ,current_modify_date_num ,modify_start_date ,modify_end_date ,modify_sugang_start_date ,modify_sugang_end_date) values(?,?,?,?,?,?);", new Object[]{sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date});
													}
													else
														db.execSQL("update roll_book_edit set modify_start_date=? ,modify_end_date=? ,modify_sugang_start_date=? ,modify_sugang_end_date=? where sugang_semester_num=? and current_modify_date_num=? ", new Object[]{modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date, sugang_semester_num, current_modify_date_num});
													cu3.close();
												}
											}
										}
									}
									
									// Course lists are loaded only for categories other than 0.
									// All three arrays are required: a missing one throws before
									// `db.close()` and before the key dispatch, so the login chain
									// stops.
									if(Xidstory_main.studentgubun!=0)
									{
										JSONArray json4 = json.getJSONArray("rollbook");
										JSONArray json6 = json.getJSONArray("seasonSugangInfoList");
										JSONArray json7 = json.getJSONArray("seasonSugangInfoListForProAndStu");
										
										int num = json4.length();
									
										for(int i=0;i<num;i++)
										{
											// For example "A-B-C-01" splits into four parts, the
											// loop appends parts 1 and 2, and "A-B-C" is stored as
											// `sdcode`. A code without dashes yields one part and
											// is kept whole.
											String tstr = json4.getJSONObject(i).getString("sugang_code");
											
											// 과목코드의 마지막 구간(분반)을 뺀 코드
											String [] tmp = tstr.split("-");
											if(tmp.length>0)
											{
												String tmpstr=tmp[0];
											
												for(int ii=1;ii<tmp.length-1;ii++)
													tmpstr+="-"+tmp[ii];
												tstr=tmpstr;
											}
											
											// 종강여부 확인
											String r_str="";
											// `is_complete` is optional. An empty string is stored
											// in `sedit` when it is missing.
											if(json4.getJSONObject(i).has("is_complete")) r_str=json4.getJSONObject(i).getString("is_complete");
											else r_str="";
											
											// Regular courses are tagged "rollbook" in `sgubun`,
											// with the trimmed code in `sdcode` and the completion
											// flag in `sedit`.
											db.execSQL("insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{json4.getJSONObject(i).getString("sugang_info_num"),json4.getJSONObject(i).getString("sugang_code"),json4.getJSONObject(i).getString("sugang_name"),json4.getJSONObject(i).getString("professor_id"),json4.getJSONObject(i).getString("professor_name"),json4.getJSONObject(i).getString("class_room"),json4.getJSONObject(i).getString("sugang_week"),json4.getJSONObject(i).getString("sugang_starttime"),json4.getJSONObject(i).getString("sugang_endtime"),json4.getJSONObject(i).getString("sugang_startdate"),json4.getJSONObject(i).getString("sugang_enddate"),json4.getJSONObject(i).getString("sugang_class"),"rollbook",tstr,r_str});
										}
										
										// Season-course rows keep the full `sugang_code` as
										// `sdcode` and leave `sedit` null. Their `sgubun` tag
										// names the array they came from.
										int num2 = json6.length();
									
										for(int i=0;i<num2;i++)
										{
											String tstr2 = json6.getJSONObject(i).getString("sugang_code");
											
											db.execSQL("insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{json6.getJSONObject(i).getString("sugang_info_num"),json6.getJSONObject(i).getString("sugang_code"),json6.getJSONObject(i).getString("sugang_name"),json6.getJSONObject(i).getString("professor_id"),json6.getJSONObject(i).getString("professor_name"),json6.getJSONObject(i).getString("class_room"),json6.getJSONObject(i).getString("sugang_week"),json6.getJSONObject(i).getString("sugang_starttime"),json6.getJSONObject(i).getString("sugang_endtime"),json6.getJSONObject(i).getString("sugang_startdate"),json6.getJSONObject(i).getString("sugang_enddate"),json6.getJSONObject(i).getString("sugang_class"),"seasonSugangInfoList",tstr2});
										}
										
										int num3 = json7.length();
										
										for(int i=0;i<num3;i++)
										{
											String tstr3 = json7.getJSONObject(i).getString("sugang_code");
											
											db.execSQL("insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{json7.getJSONObject(i).getString("sugang_info_num"),json7.getJSONObject(i).getString("sugang_code"),json7.getJSONObject(i).getString("sugang_name"),json7.getJSONObject(i).getString("professor_id"),json7.getJSONObject(i).getString("professor_name"),json7.getJSONObject(i).getString("class_room"),json7.getJSONObject(i).getString("sugang_week"),json7.getJSONObject(i).getString("sugang_starttime"),json7.getJSONObject(i).getString("sugang_endtime"),json7.getJSONObject(i).getString("sugang_startdate"),json7.getJSONObject(i).getString("sugang_enddate"),json7.getJSONObject(i).getString("sugang_class"),"seasonSugangInfoListForProAndStu",tstr3});
										}
									}
									
									// The push cursor and the database are closed before
									// dispatching, because the key requests open their own
									// connections later in their callbacks.
									cu.close();
									db.close();
									
									// Category 0 goes to `Get_Key2`, 1 to `Get_Key3`, and every
									// other value (2 or 9) to `Get_Key`. Each path eventually
									// reaches `vcheck`, or stops without feedback if a step fails.
									if(Xidstory_main.studentgubun==0)
									{
										Get_Key2(); // 직원
									}
									else if(Xidstory_main.studentgubun==1)
									{
										Get_Key3(); // 학생
									}
									else 
									{
										Get_Key(); // 교수·강사
									} 
								}
								
							} catch (JSONException e) { Log.e("dev",e.getMessage()); }
							catch (UnsupportedEncodingException e) { Log.e("error8",e.getMessage()); }
						}

						@Override
						public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
						{
							// A network or HTTP failure only clears the spinner and shows the "a -
							// " error; the form stays filled for another try.
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
							toastshow("a - "+getText(R.string.all_message1).toString());
						}
					});
				}
				else
				{
					toastshow(getText(R.string.all_message16).toString());
				}
			}
		});
			
		// Counts the colons in the current `mac_id`. For example "AA:BB:CC:DD:EE:FF" has 5 and is
		// saved, while "Android" has 0 and is skipped. The literal 02:00:00:00:00:00 is excluded
		// even though it has 5.
		if(Xidstory_main.mac_id!=null)
		{
			int cnt=0;
			for(int i=0;i<Xidstory_main.mac_id.length();i++)
			{
				if(Xidstory_main.mac_id.substring(i,i+1).equals(":")) cnt++;
			}
		
			try
			{
				if(cnt>=4 && !Xidstory_main.mac_id.equals("02:00:00:00:00:00"))
				{
					SQLiteDatabase db;
					db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
				
					// Dropping and recreating `xid_log3` before the insert keeps it at exactly one
					// row, the one login reads back with `moveToFirst`.
					db.execSQL("drop table if exists xid_log3");
					db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
					db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[]{Xidstory_main.mac_id, String.valueOf(Xidstory_main.mac_name)});
					db.close();
				}
			} catch (Exception e) { Log.e("error9",e.getMessage()); }
		}

		SQLiteDatabase db;
		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		
		// On the first run an `autooff` row with value "1" is inserted, and the static is not
		// touched. On later runs the first row's `ovalue` is copied to `Xidstory_main.autooff`.
		db.execSQL("CREATE TABLE if not exists moptions(okey TEXT,ovalue TEXT)");
		
		Cursor c = db.rawQuery("select * from moptions", null);
		c.moveToFirst();
		if(c.getCount()==0)
		{
			db.execSQL("insert into moptions(okey,ovalue) values(\"autooff\",\"1\");");
		}
		else
		{
			Xidstory_main.autooff=c.getString(1);
		}
		
		c.close();
		db.close();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_CANCELED)
		{
			if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.R)
			{
				ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Sends the task back, finishes, and then kills the process, so no login callback can keep
		// running after the user leaves this screen with Back.
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/******************************권한처리부분************************************/
	
	private void checkPermission()
	{
		// From API 23: if fine location is denied, fine and coarse location are requested together
		// with code 99. Otherwise, on API 30–31 (above Q up to S) each denied background-location
		// or Bluetooth permission is requested separately, also with code 99. Otherwise, a device
		// without BLE gets a toast and the activity finishes.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)
			{
				Log.e("check1","권한없음");
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 99);
			}
			else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S)
			{
				if(checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)==PackageManager.PERMISSION_DENIED) requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 99);	
				if(checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)==PackageManager.PERMISSION_DENIED) requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN}, 99);
				if(checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT)==PackageManager.PERMISSION_DENIED) requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 99);
				if(checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE)==PackageManager.PERMISSION_DENIED) requestPermissions(new String[]{Manifest.permission.BLUETOOTH_ADVERTISE}, 99);
			}
			else if(!(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)))
			{
				// This branch is reached only when fine location is already granted and the API
				// level is outside 30–31.
				toastshow("비콘지원안함");
				finish();
			}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults)
	{
		// Codes 95–99 are handled and only the first result is inspected. A grant resets the
		// per-permission flags; a denial opens `CALLDialog` only while `pchk` is 0, so at most one
		// settings dialog appears until the user opens settings.
		if(permsRequestCode>=95 && permsRequestCode<=99)
		{
			if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
			{
				Log.e("check",Integer.toString(permsRequestCode)+"권한허용");
				pchk1=0;
				pchk2=0;
				pchk3=0;
				pchk4=0;
				pchk5=0;
			}
			else
			{
				Log.e("check",Integer.toString(permsRequestCode)+"권한거부");
				if(pchk==0)
				{
					pchk=1;
					CALLDialog(permsRequestCode);
				}
			}
		}
	}
	
	/**
	 * Explains which setting to change and offers two choices. "권한설정" opens this app's details
	 * page in Settings and clears the flags so a later denial can prompt again. "취소" ends the task
	 * and kills the process.
	 */
	public void CALLDialog(int permsRequestCode)
	{
		// This local `packname` shadows the static field. If the package lookup fails it stays "",
		// and the settings URI becomes "package:" with no name.
		String packname="";
		PackageInfo i =null;
		try {
			i = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
		} catch(PackageManager.NameNotFoundException e) { }

		if(i!=null) packname=i.packageName;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("앱 권한");
		String msg="";
		
		// Codes 95 and 96 get the location wording; any other code gets the nearby-devices
		// wording.
		if(permsRequestCode==95 || permsRequestCode==96)        //   위치 권한
		{
			msg="해당 앱의 원할한 기능을 이용하시려면 "+getText(R.string.app_name).toString()+ "-> 권한 -> 위치 -> 항상허용 으로 설정해주세요";
		}
		else
		{
			msg="해당 앱의 원할한 기능을 이용하시려면 "+getText(R.string.app_name).toString()+ "-> 권한 -> 근처 기기 액세스권한 -> 허용 으로 설정해주세요";
		}
		
		builder.setMessage(msg);
		
		final String packname1=packname;
		builder.setPositiveButton("권한설정", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{		
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:"+packname1));
				startActivity(intent);
				
				pchk=0;
				pchk1=0;
				pchk2=0;
				pchk3=0;
				pchk4=0;
				pchk5=0;
				dialog.cancel();
			}
		});
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{   		
				dialog.cancel();
				moveTaskToBack(true);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());		    
			}
		});
		
		// The built dialog is kept in the static `ad` and shown at once.
		ad=builder.create();
		ad.show();
	}
	
	/*************************************************************/

	@Override
	public void onResume()	
	{
		// Each resume prefills the form from `xid_log2`, runs the privacy gate, and then, only
		// when both fields are non-empty and the launching intent carries extras, starts either
		// `prelogin` (mode "prelogin") or an automatic login (mode "auto").
		super.onResume();
		Settings.System.getString(this.getContentResolver(), "bluetooth_discoverability_timeout");
		
		SQLiteDatabase db;
		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		
		db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
		
		Cursor c = db.rawQuery("select * from xid_log2", null);
		c.moveToFirst();
		// Every row overwrites the fields, so the last row read wins. After a normal login the
		// table holds one row.
		for(int i = 0; i < c.getCount(); i++)
		{
			idedit.setText(c.getString(1));
			try
			{
				// The saved password is URL-encoded, so it is decoded for display. The
				// one-argument `URLDecoder.decode` uses the platform default charset. If decoding
				// throws, for example on a stray "%", the raw stored text is shown instead.
				passedit.setText(URLDecoder.decode(c.getString(2)));
			} catch(Exception e)
			{
				passedit.setText(c.getString(2));
			}
			c.moveToNext();
		}
		c.close();
		db.close();

		// `pri` runs only while consent has not been recorded in this instance. If it finds no
		// consent row it sets `priv` to 1, and the check below stops this resume. Accepting in the
		// dialog does not restart the login; the next resume does.
		if(priv!=1) pri();
		if(priv==1)
		{
			Log.e("dev","priv");
			return;
		}
		
		String idtext = idedit.getText().toString();
		
		if(!idtext.equals("") && !passedit.getText().toString().equals(""))
		{
			Bundle bundle = getIntent().getExtras(); 
			if(bundle != null)
			{
				String str = bundle.getString("mode");
				if(str.equals("prelogin"))
				{
					prelogin();
				}
				else if(str.equals("auto"))
				{
					// Without a network `no_internet` has already shown a toast, and the automatic
					// login is abandoned for this resume.
					if(no_internet()) { super.onResume(); return;}
					
					// The spinner is shown before the request is built. Both callbacks below
					// dismiss it.
					showDialog(DEFAULT_PROGRESS_BAR);
					
					String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
					String url = Xidstory_main.MainURL(getApplicationContext(),idstr) + "rb_login.php";
					
					// On this path the password also loses spaces and double quotes, the same
					// cleaning the id gets.
					String passstr = passedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
					String did = Xidstory_main.did;
					
					if(did==null)
					{
						toastshow(getText(R.string.all_message21).toString());
						return;
					}
					
					try
					{
						SQLiteDatabase db1;
						db1 = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						
						db1.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
						
						// Like the button path, this refreshes `mac_id` and `mac_name` from the
						// first `xid_log3` row before the request is built.
						Cursor c1 = db1.rawQuery("select * from xid_log3", null);
						c1.moveToFirst();
						if(c1.getCount()!=0)
						{
							Xidstory_main.mac_id=c1.getString(1);
							Xidstory_main.mac_name=c1.getString(2);
							Log.e("Xidstory_main.mac_id",Xidstory_main.mac_id);
						}
					
						c1.close();
						db1.close();
					} catch (Exception e) { Log.e("error10",e.getMessage()); }
					
					Log.e("Xidstory_main.mac_id",Xidstory_main.mac_id);
					// The same normalisation as the button path: the three literal values become
					// "Android", and the id becomes `mac_name`.
					if(Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals(""))
					{
						Xidstory_main.mac_name=idstr;
						Xidstory_main.mac_id="Android";
					}
					
					// The JSON fields match the button path exactly, so the server cannot tell an
					// automatic login from a manual one by content.
					JSONObject jso = new JSONObject();
					try
					{
						jso.put("duser_id",idstr);
						jso.put("duser_pw",URLEncoder.encode(passstr,"UTF-8"));
						if(Xidstory_main.xidshinname!=null && Xidstory_main.xidshinname.equals("devtester"))
						{
							jso.put("device_id","");
							jso.put("device_gubun", "pc");
						}
						else
						{
							jso.put("device_id",did);
							jso.put("device_gubun", "Android");
						}
						jso.put("mac_id",Xidstory_main.mac_id);
						jso.put("receive", oldversion+"-"+Build.MODEL+"-"+Build.VERSION.RELEASE);
						
						String mac_name="";
						if(Xidstory_main.mac_name!=null) mac_name=URLEncoder.encode(Xidstory_main.mac_name,"UTF-8");
						
						if(mac_name.length()>40) jso.put("mac_name",mac_name.substring(0,40));
						else jso.put("mac_name",mac_name);
					} catch (JSONException e) { Log.e("error11",e.getMessage()); }
					catch (UnsupportedEncodingException e) { Log.e("error12",e.getMessage()); }
					
					String enstr = "";
					try
					{
						enstr = shinc.sencrypt(jso.toString());
					} catch (UnsupportedEncodingException e) { Log.e("error13",e.getMessage()); }
					
					// This path is marked "resume gnu" in `writedata` where the button path writes
					// "loginclick", followed by a second entry under the class's simple name.
					Xidstory_main.writedata("login","resume gnu");
					Xidstory_main.writedata("login","device_id"+did);
					Xidstory_main.writedata("login","mac_name"+Xidstory_main.mac_name);
					Xidstory_main.writedata("login","mac_id"+Xidstory_main.mac_id);
					
					RequestParams params = new RequestParams();
					params.put("key", enstr);
					
					Xidstory_main.writedata(getClass().getSimpleName(),"resume");
					
					AsyncHttpClient client = new AsyncHttpClient();
					
					try
					{
						Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
						client.setCookieStore(Xidstory_main.myCookieStoremain);
					} catch (Exception e) { Log.e("dev",e.getMessage()); }
					
					// This handler follows the button handler with these differences. There is no
					// name-mismatch check and no 테스트 category, and the notice table is not cleared
					// on an account change. `roll_book_user2` is emptied, the third season list is
					// not read, and course codes are trimmed by segment count.
					client.post(url,params, new AsyncHttpResponseHandler()
					{
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
						{
							String lastret="";
							
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
							
							if(bytes!=null)
							{
								try
								{
									lastret = shinc.sdecrypt(new String(bytes));
								} catch(UnsupportedEncodingException e)
								{
									Log.e("error14",e.getMessage());
								}
							}
							else lastret="";
							
							// An empty or undecryptable reply shows the "c - " error. The JSON
							// parse then throws, and the catch logs it.
							if(lastret.equals("")) toastshow("c - "+getText(R.string.all_message1).toString()); 
							Log.e("login", lastret);
							JSONObject json;
							JSONObject json1;

							try
							{
								json = new JSONObject(lastret);
								json1 = json.getJSONObject("xidedu");
								String msg = json1.getString("xmsg");
								if(msg.equals("NoUser"))
								{
									toastshow(getText(R.string.all_message22).toString());
								}
								else if(msg.equals("NoIdPass"))
								{
									toastshow(getText(R.string.all_message22).toString());
								}
								
								if(msg.equals("Ok") || msg.equals("PsOk"))
								{
									JSONObject json2;
									String deptname="";
									String username="";
									SQLiteDatabase db;
									// On "PsOk" `username` and `deptname` stay empty and are saved
									// that way below.
									if(msg.equals("PsOk"))
									{
										Xidstory_main.studentgubun=0;
										Xidstory_main.psokchk="1";
										newversion1="1.0";
										
										if(json.has("rollbooksang"))
										{
											json2=json.getJSONObject("rollbooksang");
											if(json2.has("android_version"))
												newversion1=json2.getString("android_version");
										}
									}
									else
									{
										// `psokchk` is reset to "0" before the `xuser` fields are
										// read, so a failure on a missing key leaves it at "0".
										Xidstory_main.psokchk="0";
										json2 = json.getJSONObject("xuser");
										username = json2.getString("USER_NM");
										String clsf1_nm=json2.getString("CLSF1_NM");  
										deptname = json2.getString("DEPT_NM");
										newversion1 = json2.getString("android_version");
										
										if(clsf1_nm.equals("직원"))
										{
											Xidstory_main.studentgubun=0;
										}
										else if(clsf1_nm.equals("교수"))
										{
											Xidstory_main.studentgubun=2;
										}
										else
										{
											Xidstory_main.studentgubun=1;
										}
										
										// Adopts the server's MAC id under the same conditions as
										// the button path and rewrites `xid_log3` with one row.
										String xid_reid = json2.getJSONObject("device_Info").getString("mac_id");
										if((Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals("")) && !xid_reid.equals("02:00:00:00:00:00") && !xid_reid.equals("Android"))
										{
											Xidstory_main.mac_id=xid_reid;
											db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
											db.execSQL("drop table if exists xid_log3");
											db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
											db.execSQL("insert into xid_log3(mac_id,mac_nm) values(?,?);", new Object[]{String.valueOf(Xidstory_main.mac_id), String.valueOf(Xidstory_main.mac_name)});
											db.close();
										}
										
										// `muser_num_info` is rebuilt with one row holding the id,
										// the server's `muser_num` and the category from the
										// mapping above.
										String numstr = json2.getJSONObject("device_Info").getString("muser_num");
										db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
										db.execSQL("create table if not exists muser_num_list(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,gita TEXT);");
										db.execSQL("drop table if exists muser_num_info;");
										db.execSQL("create table if not exists muser_num_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,usernum TEXT,usergubun TEXT);");
										String numsql="insert into muser_num_info(userid,usernum,usergubun) values(?,?,?);";
										Log.e("numstr",numsql);
										db.execSQL(numsql, new Object[]{idstr, numstr, Integer.toString(Xidstory_main.studentgubun)});
										db.close();
									}
									
									// Here the session statics are published before the tables are
									// rebuilt, so they are set even if a later step throws.
									Xidstory_main.xidid = idstr;
									Xidstory_main.xidname = username;
									Xidstory_main.xidpass = URLEncoder.encode(passstr, "UTF-8");
									Xidstory_main.xiddeptnm = deptname;
									Xidstory_main.groupmodi=1;
									
									g_idstr = idstr;
									g_passstr = passstr;
									
									db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
									
									// The same tables as the button path are emptied, so the later
									// info requests start from clean tables.
									db.execSQL("drop table if exists early_bojik_user");
									db.execSQL("drop table if exists early_pro_user");
									db.execSQL("drop table if exists semester_info");
									
									db.execSQL("create table if not exists early_bojik_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,ebu_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_code TEXT,sugang_department_name TEXT,dept_user_cnt TEXT,dept_pre_chulmi_cnt TEXT,dept_chulmi_cnt TEXT,work_time TEXT);");
									db.execSQL("create table if not exists early_pro_user(sun INTEGER PRIMARY KEY AUTOINCREMENT,epu_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_department_up_code TEXT,sugang_department_up_name TEXT,sugang_department_code TEXT,sugang_department_name TEXT,sugang_jik TEXT,sugang_phone TEXT,sugang_email TEXT,jido_user_cnt TEXT,jido_pre_chulmi_cnt TEXT,jido_chulmi_cnt TEXT,work_time TEXT);");
									db.execSQL("create table if not exists semester_info(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_classification TEXT,sugang_start_day TEXT,sugang_end_day TEXT);");
									
									db.execSQL("drop table if exists xid_log2");
									db.execSQL("drop table if exists xid_mgroup");
									db.execSQL("drop table if exists xid_sosok");
									db.execSQL("drop table if exists roll_book_subject");
									
									db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT);");
									db.execSQL("create table if not exists xid_push(sun INTEGER PRIMARY KEY AUTOINCREMENT,gubun TEXT,val TEXT);");
									db.execSQL("drop table if exists iam");
									db.execSQL("CREATE TABLE if not exists iam (sun INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,device_id TEXT,device_gubun TEXT)");
									// Unlike the button path, `roll_book_user2` is dropped and
									// then recreated further down, so its rows are lost on every
									// automatic login.
									db.execSQL("drop table if exists roll_book_user2");
									
									db.execSQL("create table if not exists roll_book_subject(sun INTEGER PRIMARY KEY AUTOINCREMENT,sno TEXT,scode TEXT,sname TEXT,spid TEXT,spname TEXT,sclassroom TEXT,sweek TEXT,sstarttime TEXT,sendtime TEXT,sstartdate TEXT,senddate TEXT,sclass TEXT,sgubun TEXT,sdcode TEXT,sedit TEXT);");
									
									db.execSQL("CREATE TABLE if not exists hnoticedbs1 (sun INTEGER PRIMARY KEY AUTOINCREMENT,subject TEXT,g_num TEXT,gl_num TEXT,gl_name TEXT,deadline TEXT,notice_num TEXT,notice_contents TEXT,read_state TEXT,userid TEXT,wuid TEXT,wutel TEXT)");
									
									db.execSQL("create table if not exists roll_book_mac(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT);");
									db.execSQL("create table if not exists roll_book_user2(sun INTEGER PRIMARY KEY AUTOINCREMENT,rno TEXT,rid TEXT,rname TEXT,macid TEXT,rdate TEXT,rtime TEXT,rstatus TEXT,rsayu TEXT,did TEXT,dgubun TEXT);");
									db.execSQL("create table if not exists roll_book_edit(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_semester_num TEXT,current_modify_date_num TEXT,modify_start_date TEXT,modify_end_date TEXT,modify_sugang_start_date TEXT,modify_sugang_end_date TEXT);");
									db.execSQL("create table if not exists classtime2(sun INTEGER PRIMARY KEY AUTOINCREMENT,sugang_code TEXT,sugang_semester_num TEXT,sugang_week_info_num TEXT,rdate TEXT,rstime TEXT,retime TEXT,sugang_order TEXT,week_attend_policy TEXT,week_attend_detail TEXT);");
									db.execSQL("CREATE TABLE if not exists moption4(okey TEXT,ovalue1 TEXT,ovalue2 TEXT,ovalue3 TEXT,ovalue4 TEXT,ovalue5 TEXT,ovalue6 TEXT,ovalue7 TEXT,ovalue8 TEXT,ovalue9 TEXT,ovalue10 TEXT,ovalue11 TEXT,ovalue12 TEXT,ovalue13 TEXT,ovalue14 TEXT,ovalue15 TEXT)");
									
									// Cookies from the fresh login store are copied into
									// preferences one by one, as on the button path.
									XidPreference prefs = new XidPreference(getApplicationContext());
									
									for (int s = 0; s < Xidstory_main.myCookieStoremain.getCookies().size(); s++)
									{
										prefs.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(s).getName(), Xidstory_main.myCookieStoremain.getCookies().get(s).getValue(),Xidstory_main.myCookieStoremain.getCookies().get(s).getDomain(),Xidstory_main.myCookieStoremain.getCookies().get(s).getPath());
										Log.e("name",Xidstory_main.myCookieStoremain.getCookies().get(s).getName());
									}
									
									// The category stored in preferences is the result of the
									// single mapping above; there is no second pass on this path.
									prefs.put_main_value(idstr,URLEncoder.encode(passstr, "UTF-8"),username,did,Integer.toString(Xidstory_main.studentgubun), deptname,Xidstory_main.mac_id,Xidstory_main.mac_name);
									
									// `iam` was just recreated, so this insert leaves exactly one
									// identity row.
									db.execSQL("insert into iam(id ,name,device_id,device_gubun) values(?,?,?,\"Android\");", new Object[]{idstr, username, did});
									
									// `xid_log2` gets one row with the URL-encoded password, the
									// device id, the department and the category.
									String insert_str="insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun) values(?,?,?,?,?,?);";
									db.execSQL(insert_str, new Object[]{idstr, String.valueOf(Xidstory_main.xidpass), username, did, String.valueOf(Xidstory_main.xiddeptnm), Integer.toString(Xidstory_main.studentgubun)});
									Log.e("log2", insert_str);
									
									// Inserts default push settings only when `xid_push` is empty,
									// so existing user choices are kept.
									Cursor cu = db.rawQuery("select * from xid_push", null);
									cu.moveToFirst();
									
									if(cu.getCount()==0)
									{  // 기본값으로 셋팅
										db.execSQL("insert into xid_push(gubun,val) values(\"vave\",\"1\");");
										db.execSQL("insert into xid_push(gubun,val) values(\"sound\",\"1\");");
										db.execSQL("insert into xid_push(gubun,val) values(\"soundfile\",\"1\");");
									}
									
									// An absent `rollbooksang` yields null and skips the semester
									// update.
									JSONObject json3 = json.optJSONObject("rollbooksang");  
									
									if(json3!=null)
									{   
										if(Xidstory_main.studentgubun!=0 && Xidstory_main.psokchk.equals("0"))
										{	
											Xidstory_main.hyear=json3.getString("sugang_year"); 
											Xidstory_main.sugang_semester=json3.getString("sugang_semester");
											String s_n=json3.getString("sugang_semester_num");
										
											String semester=Xidstory_main.sugang_semester;
											// The same derivation as the button path: characters
											// 4–5 of a number longer than five characters are
											// preferred over `sugang_semester`.
											if(s_n.length()>5) semester=s_n.substring(4,6);
											
											if(semester!=null)
											{
												if(semester.equals("1") || semester.equals("10") || semester.equals("11")) Xidstory_main.hsemester="1";
												else if(semester.equals("15") || semester.equals("12")) Xidstory_main.hsemester="여름계절";
												else if(semester.equals("2") || semester.equals("20") || semester.equals("21")) Xidstory_main.hsemester="2";
												else if(semester.equals("25") || semester.equals("22")) Xidstory_main.hsemester="겨울계절";
											}
											else Xidstory_main.hsemester="1";
											
											// A missing `currentModifyDateDBList` throws, so the
											// rest of the login, including the key dispatch, is
											// skipped.
											JSONArray json5 = json3.getJSONArray("currentModifyDateDBList");
											int num = json5.length();
										
											Xidstory_main.m_edit = new ArrayList<EditRuleClass>(1);
											
											for(int i=0;i<num;i++)
											{
												String sugang_semester_num=json5.getJSONObject(i).getString("sugang_semester_num");
												String current_modify_date_num=json5.getJSONObject(i).getString("current_modify_date_num");
												String modify_start_date=json5.getJSONObject(i).getString("modify_start_date");
												String modify_end_date=json5.getJSONObject(i).getString("modify_end_date");
												String modify_sugang_start_date=json5.getJSONObject(i).getString("modify_sugang_start_date");
												String modify_sugang_end_date=json5.getJSONObject(i).getString("modify_sugang_end_date");
												
												if(modify_start_date.length()>8) modify_start_date=modify_start_date.substring(0,8);
												if(modify_end_date.length()>8) modify_end_date=modify_end_date.substring(0,8);
												if(modify_sugang_start_date.length()>8) modify_sugang_start_date=modify_sugang_start_date.substring(0,8);
												if(modify_sugang_end_date.length()>8) modify_sugang_end_date=modify_sugang_end_date.substring(0,8);
												
												if(s_n.equals(sugang_semester_num))
												{
													EditRuleClass erc = new EditRuleClass(sugang_semester_num,current_modify_date_num,modify_start_date,modify_end_date,modify_sugang_start_date,modify_sugang_end_date);
													Xidstory_main.m_edit.add(erc);
													
													Cursor cu3 = db.rawQuery("select * from roll_book_edit where sugang_semester_num=? and current_modify_date_num=?", new String[]{sugang_semester_num, current_modify_date_num});
													cu3.moveToFirst();
													if(cu3.getCount()==0)
													{
														db.execSQL("insert into roll_book_edit (sugang_semester_num ,current_modify_date_num ,modify_start_date ,modify_end_date ,modify_sugang_start_date ,modify_sugang_end_date) values(?,?,?,?,?,?);", new Object[]{sugang_semester_num, current_modify_date_num, modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date});
													}
													else
														db.execSQL("update roll_book_edit set modify_start_date=? ,modify_end_date=? ,modify_sugang_start_date=? ,modify_sugang_end_date=? where sugang_semester_num=? and current_modify_date_num=? ", new Object[]{modify_start_date, modify_end_date, modify_sugang_start_date, modify_sugang_end_date, sugang_semester_num, current_modify_date_num});
													cu3.close();
												}
											}
										}
									}
									
									// Only the "rollbook" and "seasonSugangInfoList" arrays are
									// read here, and both must exist for non-staff users.
									if(Xidstory_main.studentgubun!=0)
									{
										JSONArray json4 = json.getJSONArray("rollbook");
										JSONArray json6 = json.getJSONArray("seasonSugangInfoList");
										
										int num = json4.length();
										
										for(int i=0;i<num;i++)
										{
											String tstr = json4.getJSONObject(i).getString("sugang_code");
											
											// 과목코드의 마지막 구간(분반)을 뺀 코드
											String [] tmp = tstr.split("-");
											
											// Five to eight dash-separated parts lose the last
											// part. For example "A-B-C-D-01" becomes "A-B-C-D",
											// while four or fewer parts (e.g. "A-B-01") and more
											// than eight are stored whole.
											if(tmp.length==8)
												tstr=tmp[0]+"-"+tmp[1]+"-"+tmp[2]+"-"+tmp[3]+"-"+tmp[4]+"-"+tmp[5]+"-"+tmp[6];
											else if(tmp.length==7)
												tstr=tmp[0]+"-"+tmp[1]+"-"+tmp[2]+"-"+tmp[3]+"-"+tmp[4]+"-"+tmp[5];
											else if(tmp.length==6)
												tstr=tmp[0]+"-"+tmp[1]+"-"+tmp[2]+"-"+tmp[3]+"-"+tmp[4];
											else if(tmp.length==5)
												tstr=tmp[0]+"-"+tmp[1]+"-"+tmp[2]+"-"+tmp[3];
											
											// 종강여부 확인
											String r_str="";		
											// `is_complete` defaults to an empty string when
											// absent, as on the button path.
											if(json4.getJSONObject(i).has("is_complete")) r_str=json4.getJSONObject(i).getString("is_complete");
											else r_str="";
											
											// The statement is logged before use; the values come
											// straight from each array entry, with the trimmed
											// code and the completion flag last.
											String tmp_str="insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode,sedit) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
											Log.e("dev",tmp_str);
											db.execSQL(tmp_str, new Object[]{json4.getJSONObject(i).getString("sugang_info_num"),json4.getJSONObject(i).getString("sugang_code"),json4.getJSONObject(i).getString("sugang_name"),json4.getJSONObject(i).getString("professor_id"),json4.getJSONObject(i).getString("professor_name"),json4.getJSONObject(i).getString("class_room"),json4.getJSONObject(i).getString("sugang_week"),json4.getJSONObject(i).getString("sugang_starttime"),json4.getJSONObject(i).getString("sugang_endtime"),json4.getJSONObject(i).getString("sugang_startdate"),json4.getJSONObject(i).getString("sugang_enddate"),json4.getJSONObject(i).getString("sugang_class"),"rollbook",tstr,r_str});
										}
										
										int num2 = json6.length();
										
										for(int i=0;i<num2;i++)
										{
											// Season rows store the untrimmed code as `sdcode` and
											// leave `sedit` null.
											String tstr2 = json6.getJSONObject(i).getString("sugang_code");
											db.execSQL("insert into roll_book_subject (sno ,scode ,sname ,spid ,spname ,sclassroom ,sweek ,sstarttime ,sendtime ,sstartdate ,senddate,sclass,sgubun,sdcode) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);", new Object[]{json6.getJSONObject(i).getString("sugang_info_num"),json6.getJSONObject(i).getString("sugang_code"),json6.getJSONObject(i).getString("sugang_name"),json6.getJSONObject(i).getString("professor_id"),json6.getJSONObject(i).getString("professor_name"),json6.getJSONObject(i).getString("class_room"),json6.getJSONObject(i).getString("sugang_week"),json6.getJSONObject(i).getString("sugang_starttime"),json6.getJSONObject(i).getString("sugang_endtime"),json6.getJSONObject(i).getString("sugang_startdate"),json6.getJSONObject(i).getString("sugang_enddate"),json6.getJSONObject(i).getString("sugang_class"),"seasonSugangInfoList",tstr2});
										}	
									}
									
									cu.close();
									db.close();
									
									// The same dispatch as the button path: 0 goes to `Get_Key2`,
									// 1 to `Get_Key3`, anything else to `Get_Key`.
									if(Xidstory_main.studentgubun==0)
									{
										Get_Key2(); // 직원
									}
									else if(Xidstory_main.studentgubun==1)
									{
										Get_Key3(); // 학생
									}
									else 
									{
										Get_Key(); // 교수·강사
									} 
								}
							}
							catch (JSONException e)
							{
								Log.e("dev1",e.getMessage());
							} catch (UnsupportedEncodingException e) { Log.e("error16",e.getMessage()); }
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable)
						{
							// A failed automatic login shows the "b - " error and leaves the
							// prefilled form for a manual retry.
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
							toastshow("b - "+getText(R.string.all_message1).toString());
						}
					});
				}
			}
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void Get_Key()
	{
		// Key request for categories other than 0 and 1. It posts with no parameters to `MainURL`
		// built from an empty id, authenticated only by the login cookies. On "Ok" it stores
		// `loginKey` and moves to `Get_Time`. Any other `xmsg`, a failure or unparsable text ends
		// the chain without feedback.
		String url = Xidstory_main.MainURL(getApplicationContext(),"")+"i_d_new/get_adboard_info";
		AsyncHttpClient client = new AsyncHttpClient();
		// The static store must have been filled by a login on this run; otherwise the request
		// carries no session cookies.
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		
		client.post(url,null, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				
				// This reply is read as plain text, not passed through `sdecrypt`.
				if(responseBody!=null) lastret = new String(responseBody);
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				JSONObject json;
				JSONObject json1;
				try
				{
					json = new JSONObject(lastret);
					json1 = json.getJSONObject("xidedu");
					String msg = json1.getString("xmsg");
					if(msg.equals("Ok"))
					{
						JSONObject json2 = json.getJSONObject("result");
						if(json2!=null)
						{
							Xidstory_main.loginKey=json2.getString("loginKey");
							Get_Time();
						}
						else Log.e("없음","키없읎");
					}	
				
				} catch (JSONException e) {}
			}
	
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
			}
		});
	}
	
	public void Get_Key2()
	{
		// Key request for staff (category 0). `xidpass` is already URL-encoded and is encoded
		// again here. For example a password "a b" is saved as "a+b" and sent as "a%2Bb".
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("duser_id",Xidstory_main.xidid);
			jso.put("duser_pw",URLEncoder.encode(Xidstory_main.xidpass,"UTF-8"));
		} catch (JSONException e) { Log.e("error3",e.getMessage());
		} catch (UnsupportedEncodingException e) { Log.e("error4",e.getMessage()); }
		
		String enstr = "";
		try { enstr = shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e) {}
		
		RequestParams params = new RequestParams();
		params.put("key", enstr);
		
		// The base address comes from the `rollserverurl2` resource rather than `MainURL`. The
		// login cookie store is still attached.
		String url = getResources().getString(R.string.rollserverurl2)+"i_p_new/get_adboard_info";
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		
		client.post(url,params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				
				if(responseBody!=null) lastret = new String(responseBody);
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				JSONObject json;
				JSONObject json1;
				try
				{
					json = new JSONObject(lastret);
					json1 = json.getJSONObject("xidedu");
					String msg = json1.getString("xmsg");
					// "Ok" stores `loginKey` and continues with `Get_Time`. Any other message
					// skips the remaining steps and goes straight to `vcheck`. A network failure
					// does nothing.
					if(msg.equals("Ok"))
					{
						JSONObject json2 = json.getJSONObject("result");
						if(json2!=null)
						{
							Xidstory_main.loginKey=json2.getString("loginKey");
							Get_Time();
						}
					}
					else
					{
						vcheck();
					}
				} catch (JSONException e) {}
			}
	
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
			}
		});
	}
	
	public void Get_Key3()
	{
		// Key request for students (category 1). It sends the same encrypted id and double-encoded
		// password as `Get_Key2`, to a different path on the same base address.
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("duser_id",Xidstory_main.xidid);
			jso.put("duser_pw",URLEncoder.encode(Xidstory_main.xidpass,"UTF-8"));
		} catch (JSONException e) { Log.e("error3",e.getMessage());
		} catch (UnsupportedEncodingException e) { Log.e("error4",e.getMessage()); }
		
		String enstr = "";
		try { enstr = shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e) {}
		
		RequestParams params = new RequestParams();
		params.put("key", enstr);
		
		String url = getResources().getString(R.string.rollserverurl2)+"e_c_new/get_adboard_info";
		AsyncHttpClient client = new AsyncHttpClient();
		client.setCookieStore(Xidstory_main.myCookieStoremain);
		client.setTimeout(25000);
		
		client.post(url,params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				
				if(responseBody!=null)
				{
					try
					{
						// Unlike the other two key requests, this reply is decrypted before
						// parsing; a failed decryption leaves "" and a parse exception.
						lastret = shinc.sdecrypt(new String(responseBody));
					} catch(UnsupportedEncodingException e)
					{
						Log.e("error6",e.getMessage());
					}
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				JSONObject json;
				JSONObject json1;
				try
				{
					json = new JSONObject(lastret);
					json1 = json.getJSONObject("xidedu");
					String msg = json1.getString("xmsg");
					if(msg.equals("Ok"))
					{
						JSONObject json2 = json.getJSONObject("result");
						if(json2!=null)
						{
							Xidstory_main.loginKey=json2.getString("loginKey");
							Get_Time();
						}
					}
					else
					{
						// Any non-"Ok" message skips the remaining steps and goes straight to
						// `vcheck`.
						vcheck();
					}
				} catch (JSONException e) {}
			}
	
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
			}
		});
	}
	
	public void Get_Time()
	{
		// Asks the server for a time token. The JSON body carries `sitename` and call number "1",
		// sent as application/json without any cookie store. On code "Ok" the `l_time` value is
		// stored and `ELogin` runs.
		String url = getResources().getString(R.string.chserver)+"pa_s_time";
		
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("name",Xidstory_main.sitename);
			jso.put("call_num","1");
		} catch (JSONException e) { e.printStackTrace(); }
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Both an explicit header and the content-type argument of `post` declare JSON, so the
		// body is not form-encoded.
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		
		try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		client.setTimeout(25000);
		
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				if(responseBody!=null)
				{
					lastret = new String(responseBody);
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				Log.e("aa", lastret);
				JSONObject json;
				String code="";
				
				try
				{
					json = new JSONObject(lastret);
				
					code = json.getString("code");
					// Only code "Ok" continues. Any other code, a parse error or a network failure
					// ends the chain with the activity still open.
					if(code.equals("Ok"))
					{
						Xidstory_main.l_time=json.getString("l_time");
						ELogin();
					}
				} catch (JSONException e) { }
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
			}
		});
	}
	
	public void ELogin()
	{
		// Enters the second server with the time token and the `loginKey`. The encrypted `app_res`
		// must decrypt to JSON with a `role`. The literal "PROFFESOR" sets category 2 and loads
		// semester data, "STUDENT" loads early messages, and any other role goes to `vcheck`.
		String url = getResources().getString(R.string.chserver)+"pa_enter";
		
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("name",Xidstory_main.sitename);
			jso.put("call_num","2");
			jso.put("call_time",Xidstory_main.l_time);
			jso.put("app_data",Xidstory_main.loginKey);
			
		} catch (JSONException e) { e.printStackTrace(); }
		
		AsyncHttpClient client = new AsyncHttpClient();
		try
		{
			// A fresh persistent store is published as `earlycookiestore`. The following calls to
			// this server (push, semester, my-info, option list) reuse it for their session.
			Xidstory_main.earlycookiestore = new PersistentCookieStore(getApplicationContext());
			client.setCookieStore(Xidstory_main.earlycookiestore);
		} catch (Exception e) { e.printStackTrace(); }
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		
		try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		
		client.setCookieStore(Xidstory_main.earlycookiestore);
		client.setTimeout(25000);
		
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				if(responseBody!=null)
				{
					lastret = new String(responseBody);
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				Log.e("aa", lastret);
				JSONObject json;
				String code="";
				
				try
				{
					json = new JSONObject(lastret);
				
					code = json.getString("code");
					if(code.equals("Ok"))
					{
						String appr = json.getString("app_res");
						String apps = shinc.sdecrypt(appr);
						JSONObject json2 = new JSONObject(apps);
						String role=json2.getString("role");
						// The role reported here overrides the category chosen at login whenever
						// it is "PROFFESOR".
						if(role.equals("PROFFESOR")) // 교수일경우는 바로 학사 일정 처리
						{
							Xidstory_main.studentgubun=2;
							Get_Semesterinfo();
						}
						else
						{
							if(role.equals("STUDENT"))
								Get_Push();
							else
								vcheck();
						}
					}
				} catch (Exception e) {}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
			}
		});
	}
	
	public void Get_Push()
	{
		// Fetches early messages for the semester found at login. `app_data` is the encrypted year
		// and `sugang_semester`. Rows whose `eps_num` is not yet stored are added with
		// `read_state` "0". `vcheck` follows whenever the reply parses and has a code, whatever
		// that code is.
		String url = getResources().getString(R.string.chserver)+"luo_my_sync_5";
		
		JSONObject jso = new JSONObject();
		JSONObject jso1 = new JSONObject();
		try
		{
			jso1.put("sugang_year",Xidstory_main.hyear);
			jso1.put("sugang_semester",Xidstory_main.sugang_semester);
			jso.put("name",Xidstory_main.sitename);
			jso.put("call_num","1");
			jso.put("call_time",Xidstory_main.l_time);
			// Encryption happens inside the same try block as the `put` calls, so an exception
			// there leaves `app_data` missing from the request.
			jso.put("app_data",shinc.sencrypt(jso1.toString()));
			
		} catch (Exception e) { e.printStackTrace(); }
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		
		try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		
		Log.e("jso",jso.toString());
		
		client.setCookieStore(Xidstory_main.earlycookiestore);
		client.setTimeout(25000);
		
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				if(responseBody!=null)
				{
					lastret = new String(responseBody);
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				Log.e("getpush", lastret);
				JSONObject json;
				JSONArray json2;
				String code="";
				
				try
				{
					json = new JSONObject(lastret);
				
					code = json.getString("code");
					if(code.equals("Ok"))
					{
						String appr = json.getString("app_res");
						
						// The decrypted `app_res` must be a JSON array; anything else throws and
						// skips `vcheck`.
						json2 = new JSONArray(shinc.sdecrypt(appr));
						SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						
						db.execSQL("CREATE TABLE if not exists early_message (sun INTEGER PRIMARY KEY AUTOINCREMENT,eps_num TEXT,sugang_year TEXT,sugang_semester TEXT,sugang_student_id TEXT,sugang_student_name TEXT,send_phone_num TEXT,send_method TEXT,send_date TEXT,subject TEXT,push_contents TEXT,push_target_id TEXT,push_target_nm TEXT,push_count TEXT,read_state TEXT)");
						
						if(json2.length()>0)
						{
							for(int i=0;i<json2.length();i++)
							{
								try
								{
									// Checks for the message number first, so a message is stored
									// at most once across repeated syncs, and existing rows keep
									// their read state.
									Cursor cu = db.rawQuery("select * from early_message where eps_num=?", new String[]{json2.getJSONObject(i).getString("eps_num")});
									cu.moveToFirst();
									int count=cu.getCount();
									cu.close();
									if(count==0)
									{
										// Subject and contents are stored URL-encoded with UTF-8.
										// A failed encoding skips only that one message, and the
										// loop continues.
										db.execSQL("insert into early_message(eps_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,send_phone_num,send_method,send_date,subject,push_contents,push_target_id,push_target_nm,push_count,read_state) values(?,?,?,?,?,?,?,?,?,?,?,?,?,\"0\");", new Object[]{json2.getJSONObject(i).getString("eps_num"),json2.getJSONObject(i).getString("sugang_year"),json2.getJSONObject(i).getString("sugang_semester"),json2.getJSONObject(i).getString("sugang_student_id"),json2.getJSONObject(i).getString("sugang_student_name"),json2.getJSONObject(i).getString("send_phone_num"),json2.getJSONObject(i).getString("send_method"),json2.getJSONObject(i).getString("send_date"),URLEncoder.encode(json2.getJSONObject(i).getString("subject"),"UTF-8"),URLEncoder.encode(json2.getJSONObject(i).getString("push_contents"),"UTF-8"),json2.getJSONObject(i).getString("push_target_id"),json2.getJSONObject(i).getString("push_target_nm"),json2.getJSONObject(i).getString("push_count")});
									}
								} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
							}
						}
						
						db.close();
					}
					vcheck();
				} catch (Exception e) {}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
			}
		});
	}
	
	public void Get_Semesterinfo()
	{
		// Loads semester records for professors. The request carries an empty `app_data`. Each
		// decrypted array entry is inserted into `semester_info`, which the login emptied, and
		// `Get_Myinfo` follows. A non-"Ok" code stops the chain.
		String url = getResources().getString(R.string.chserver)+"luo_semester_info";
		
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("name",Xidstory_main.sitename);
			jso.put("call_num","1");
			jso.put("call_time",Xidstory_main.l_time);
			jso.put("app_data","");
			
		} catch (Exception e) { e.printStackTrace(); }
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		
		try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		
		Log.e("jso",jso.toString());
		
		client.setCookieStore(Xidstory_main.earlycookiestore);
		client.setTimeout(25000);
		
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				if(responseBody!=null)
				{
					lastret = new String(responseBody);
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				Log.e("aa", lastret);
				JSONObject json;
				JSONArray json2;
				String code="";
				
				try
				{
					json = new JSONObject(lastret);
				
					code = json.getString("code");
					if(code.equals("Ok"))
					{
						String appr = json.getString("app_res");
						String apps = shinc.sdecrypt(appr);
						json2 = new JSONArray(apps);
						SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						int num = json2.length();
						
						if(num>0)
						{
							for(int i=0;i<num;i++)
							{
								// Rows are inserted unconditionally, so duplicates in one reply
								// become duplicate rows.
								db.execSQL("insert into semester_info(sugang_semester_num,sugang_year,sugang_semester,sugang_classification,sugang_start_day,sugang_end_day) values(?,?,?,?,?,?);", new Object[]{json2.getJSONObject(i).getString("sugang_semester_num"),json2.getJSONObject(i).getString("sugang_year"),json2.getJSONObject(i).getString("sugang_semester"),json2.getJSONObject(i).getString("sugang_classification"),json2.getJSONObject(i).getString("sugang_start_day"),json2.getJSONObject(i).getString("sugang_end_day")});
							}
						}
						
						db.close();
						Get_Myinfo();
					}
					
				} catch (Exception e) {}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
			}
		});
	}
	
	public void Get_Myinfo()
	{
		// Loads the professor's advising and department data by student id. It fills
		// `early_pro_user` and `early_bojik_user`, marks every `xid_log2` row's `xid_sgubun` as
		// '2', and picks the newest year and semester. It then continues with the option list if
		// any advising rows exist, or with `vcheck` if not.
		String url = getResources().getString(R.string.chserver)+"po_my_info";
		
		JSONObject jso = new JSONObject();
		JSONObject jso1 = new JSONObject();
		try
		{
			jso1.put("sugang_student_id",Xidstory_main.xidid);
			jso.put("name",Xidstory_main.sitename);
			jso.put("call_num","10");
			jso.put("call_time",Xidstory_main.l_time);
			jso.put("app_data",shinc.sencrypt(jso1.toString()));
			
		} catch (Exception e) { e.printStackTrace(); }
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		
		try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		
		Log.e("jso",jso.toString());
		
		client.setCookieStore(Xidstory_main.earlycookiestore);
		client.setTimeout(25000);
		
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				if(responseBody!=null)
				{
					lastret = new String(responseBody);
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				JSONObject json;
				JSONArray json2;
				JSONArray json3;
				String code="";
				
				try
				{
					json = new JSONObject(lastret);
				
					code = json.getString("code");
					if(code.equals("Ok"))
					{
						String appr = json.getString("app_res");
						Log.e("app_res",shinc.sdecrypt(appr));
						JSONObject myjs = new JSONObject(shinc.sdecrypt(appr));
						json2=myjs.getJSONArray("early_pro_user");
						json3=myjs.getJSONArray("early_bojik_user");
						SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						int num = json2.length();
						
						// The update runs before the inserts and touches every row of `xid_log2`,
						// recording category 2 for the saved session.
						db.execSQL("update xid_log2 set xid_sgubun='2'");
						if(num>0)
						{
							for(int i=0;i<num;i++)
							{
								String str1="insert into early_pro_user(epu_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,sugang_department_up_code,sugang_department_up_name,sugang_department_code,sugang_department_name,sugang_jik,sugang_phone,sugang_email,jido_user_cnt,jido_pre_chulmi_cnt,jido_chulmi_cnt,work_time) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
								db.execSQL(str1, new Object[]{json2.getJSONObject(i).getString("epu_num"),json2.getJSONObject(i).getString("sugang_year"),json2.getJSONObject(i).getString("sugang_semester"),json2.getJSONObject(i).getString("sugang_student_id"),json2.getJSONObject(i).getString("sugang_student_name"),json2.getJSONObject(i).getString("sugang_department_up_code"),json2.getJSONObject(i).getString("sugang_department_up_name"),json2.getJSONObject(i).getString("sugang_department_code"),json2.getJSONObject(i).getString("sugang_department_name"),json2.getJSONObject(i).getString("sugang_jik"),json2.getJSONObject(i).getString("sugang_phone"),json2.getJSONObject(i).getString("sugang_email"),json2.getJSONObject(i).getString("jido_user_cnt"),json2.getJSONObject(i).getString("jido_pre_chulmi_cnt"),json2.getJSONObject(i).getString("jido_chulmi_cnt"),json2.getJSONObject(i).getString("work_time")});
								Log.e("sqlstr0",str1);
							}
						}
						
						int num2 = json3.length();
						if(num2>0)
						{
							for(int i=0;i<num2;i++)
							{
								// Department rows whose `dept_user_cnt` is exactly "0" are
								// skipped.
								if(!json3.getJSONObject(i).getString("dept_user_cnt").equals("0"))
								{
									String str2 = "insert into early_bojik_user(ebu_num,sugang_year,sugang_semester,sugang_student_id,sugang_student_name,sugang_department_code,sugang_department_name,dept_user_cnt,dept_pre_chulmi_cnt,dept_chulmi_cnt,work_time) values(?,?,?,?,?,?,?,?,?,?,?);";
									db.execSQL(str2, new Object[]{json3.getJSONObject(i).getString("ebu_num"),json3.getJSONObject(i).getString("sugang_year"),json3.getJSONObject(i).getString("sugang_semester"),json3.getJSONObject(i).getString("sugang_student_id"),json3.getJSONObject(i).getString("sugang_student_name"),json3.getJSONObject(i).getString("sugang_department_code"),json3.getJSONObject(i).getString("sugang_department_name"),json3.getJSONObject(i).getString("dept_user_cnt"),json3.getJSONObject(i).getString("dept_pre_chulmi_cnt"),json3.getJSONObject(i).getString("dept_chulmi_cnt"),json3.getJSONObject(i).getString("work_time")});
									Log.e("sqlstr1",str2);
								}
							}
						}
						
						// The numbers are stored as TEXT, so CAST is needed for a numeric order:
						// as text "10" sorts before "9". For example rows numbered 3 (year 2023)
						// and 7 (year 2024) give 2024 first.
						Cursor cu2 = db.rawQuery("select sugang_year,sugang_semester from early_pro_user order by CAST(epu_num as INTEGER) desc", null);
						cu2.moveToFirst();
						if(cu2.getCount()>0)
						{
							Xidstory_main.msugang_year=cu2.getString(0);
							Xidstory_main.msugang_semester=cu2.getString(1);
						}
						cu2.close();
						
						Log.e("suyear1", Xidstory_main.msugang_year);
						Log.e("semester", Xidstory_main.msugang_semester);
						
						// Runs after the advising query, so a non-empty department table overrides
						// the year and semester chosen from the advising rows.
						Cursor cu3 = db.rawQuery("select sugang_year,sugang_semester from early_bojik_user order by CAST(ebu_num as INTEGER) desc", null);
						cu3.moveToFirst();
						if(cu3.getCount()>0)
						{
							Xidstory_main.msugang_year=cu3.getString(0);
							Xidstory_main.msugang_semester=cu3.getString(1);
						}
						cu3.close();
						
						Log.e("suyear2", Xidstory_main.msugang_year);
						Log.e("semester", Xidstory_main.msugang_semester);
						db.close();
						
						// The branch depends on the number of advising rows received, not on how
						// many rows were inserted.
						if(json2.length()>0) Get_Option_List();
						else vcheck();
					}
					
				} catch (Exception e)
				{
					Log.e("error",e.getMessage().toString());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
			}
		});
	}
	
	public void Get_Option_List()
	{
		// Reads the "focusPeriod" option. `option_content` is itself a JSON string and is parsed a
		// second time. `pop_message` becomes "1" only when `isUse` is "true" and today falls
		// inside the start and end dates inclusively; otherwise it is "0". `vcheck` then runs.
		String url = getResources().getString(R.string.chserver)+"po_option_list";
		
		JSONObject jso = new JSONObject();
		JSONObject jso1 = new JSONObject();
		try
		{
			jso1.put("option_id","focusPeriod");
			jso.put("name",Xidstory_main.sitename);
			jso.put("call_num","10");
			jso.put("call_time",Xidstory_main.l_time);
			jso.put("app_data",shinc.sencrypt(jso1.toString()));
			
		} catch (Exception e) { e.printStackTrace(); }
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Content-Type", "application/json;charset=UTF-8");
		ByteArrayEntity entity = null;
		
		try { entity = new ByteArrayEntity(jso.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		
		Log.e("jso",jso.toString());
		
		client.setCookieStore(Xidstory_main.earlycookiestore);
		client.setTimeout(25000);
		
		client.post(getApplicationContext(), url, entity, "application/json", new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				if(responseBody!=null)
				{
					lastret = new String(responseBody);
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow(getText(R.string.all_message1).toString()); 
				Log.e("aa", lastret);
				JSONObject json;
				String code="";
				
				try
				{
					json = new JSONObject(lastret);
				
					code = json.getString("code");
					if(code.equals("Ok"))
					{
						String appr = json.getString("app_res");
						JSONObject myjs = new JSONObject(shinc.sdecrypt(appr));
						String con = myjs.getString("option_content");
						
						JSONObject myjs2 = new JSONObject(con);
						String isuse = myjs2.getString("isUse");
						// The reset to "0" happens before the check, so a disabled option or a
						// date outside the range clears any earlier "1".
						Xidstory_main.pop_message = "0";
						if(isuse.equals("true"))
						{
							String stime = myjs2.getString("startDate");
							String etime = myjs2.getString("endDate");
							
							// Today is formatted as yyyyMMdd and compared as an integer. For
							// example start 20240301, end 20240315 and today 20240310 give
							// 20240301 ≤ 20240310 ≤ 20240315, so the popup flag is set. A
							// non-numeric date throws and skips `vcheck`.
							SimpleDateFormat format = new SimpleDateFormat ( "yyyyMMdd", Locale.KOREA);
							long now = System.currentTimeMillis();
							Date mdate = new Date(now);
							String dstr = format.format(mdate);
							
							// 오늘이 지정 기간 안이면 팝업 표시
							if(Integer.parseInt(stime) <= Integer.parseInt(dstr) && Integer.parseInt(etime) >= Integer.parseInt(dstr))
								Xidstory_main.pop_message = "1";
						}
						
						vcheck();
					}
					
				} catch (Exception e)
				{
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)
			{
			}
		});
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void earlylogin()
	{
		// Follow-up to `prelogin`. It posts encrypted JSON with `userid`, `xidpass` under the key
		// "usernm" and role "PRO" as the `ikey` parameter, using a fresh `earlycookiestore`. Any
		// HTTP success continues to `vcheck` without reading the body; a failure does nothing.
		String enstr="";
		
		String url = getResources().getString(R.string.chserver_new)+"e_a_login";
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try
		{
			json.put("userid",Xidstory_main.xidid);
			json.put("usernm",Xidstory_main.xidpass);
			json.put("role","PRO");
		} catch (JSONException e) { e.printStackTrace(); }
		
		try { enstr=shinc.sencrypt(json.toString());
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		
		try
		{
			Xidstory_main.earlycookiestore = new PersistentCookieStore(getApplicationContext());
			client.setCookieStore(Xidstory_main.earlycookiestore);
		} catch (Exception e) { e.printStackTrace(); }
		
		params.put("ikey", enstr);
		
		client.setTimeout(25000);
		
		client.post(url,params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				// The body is not examined, so the next step runs even if the server rejected the
				// request, as long as the HTTP call succeeded.
				vcheck();
			}
	
			@Override
			public void onFailure(int statusCode, Header[]  headers, byte[] responseBody, Throwable e)
			{
			}
		});
	}
	
	public void pri()
	{
		// Consent gate. An empty `privacy` table hides the id, password and login button and shows
		// the agreement dialog. Accepting records an "ok" row and shows the fields again;
		// declining finishes the activity.
		SQLiteDatabase db;
		
		int good=0;
		
		db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
		// The table is created first so a fresh install reads zero rows and the dialog appears.
		Cursor c = db.rawQuery("select * from privacy", null);
		
		// 개인정보 동의 기록이 없으면 입력창을 숨기고 동의를 받음
		if(c.getCount()==0)
		{
			priv=1;
			good=1;
			
			idedit.setVisibility(View.GONE); 
			passedit.setVisibility(View.GONE); 
			loginbutton.setVisibility(View.GONE); 
		}
		else
		{
			priv=0;
		}
		
		c.close();
		db.close();
		
		if(good==1)
		{
			String message = getText(R.string.pstring).toString();
			
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
		
			ad.setTitle(getText(R.string.login_string4).toString()).setMessage(message)
			.setIcon(R.drawable.icon)
			.setPositiveButton(getText(R.string.login_string2).toString(),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						idedit.setVisibility(View.VISIBLE); 
						passedit.setVisibility(View.VISIBLE); 
						loginbutton.setVisibility(View.VISIBLE);
						SQLiteDatabase db;
						db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						db.execSQL("CREATE TABLE if not exists privacy(privacy TEXT,gita TEXT)");
						
						// After this row exists, later `pri` calls find a non-empty table and set
						// `priv` to 0 without asking again.
						db.execSQL("insert into privacy(privacy) values(\"ok\")");
						
						db.close();
						priv=0;
					}
				}
			)
			.setNegativeButton(getText(R.string.login_string3).toString(),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Declining only finishes this activity; the process is not killed here.
						finish();
					}
				}
			)
			.show();
		}
	}

	public void vcheck()
	{
		// Final step of every login chain. With the `PushSms` resource equal to "Y` it hands off
		// to `getpsdata`. Otherwise an installed version below `newversion1` opens the update
		// prompt, and anything else returns RESULT_OK with extra gubun=login to the caller and
		// finishes. A failed package lookup does nothing.
		PackageInfo i = null;
		try
		{
			i = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
		} catch(PackageManager.NameNotFoundException e) { e.printStackTrace(); }
		
		if(i!=null)
		{
			oldversion=i.versionName;
			packname=i.packageName;
		
			if(getText(R.string.PushSms).equals("Y")) getpsdata();
		
			else
			{
				oldversion = i.versionName;
				packname = i.packageName;
				// Versions are compared as doubles. For example installed "1.2" and server "1.3"
				// give 1.2 < 1.3, so the update dialog appears, while "1.3" against "1.3" finishes
				// normally.
				if(newversion1==null || newversion1.equals("")) newversion1="1.0";
				if(Double.parseDouble(oldversion)<Double.parseDouble(newversion1))
					newversion(packname);
				else
				{
					// The result reuses the launching intent with the extra added, so anything the
					// caller put in it comes back as well.
					Intent intent = getIntent();
					intent.putExtra("gubun", "login");
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public void getpsdata()
	{
		// Signs in to the push server. It posts encrypted `strValue` (id) and `strValue2`
		// (URL-encoded password) as `en_key`, with a fresh `pscookiestore`. The next three steps
		// reuse that store for the session.
		String url = getResources().getString(R.string.psurl)+"en_login";
		
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("strValue", Xidstory_main.xidid);
			jso.put("strValue2", Xidstory_main.xidpass);
		} catch (JSONException e) { e.printStackTrace(); }
		catch (Exception e){ e.printStackTrace(); }
		String enstr="";
		try { enstr=shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		RequestParams parms = new RequestParams();
		parms.put("en_key", enstr);
		AsyncHttpClient client = new AsyncHttpClient();
		
		try
		{
			Xidstory_main.pscookiestore = new PersistentCookieStore(getApplicationContext());
			client.setCookieStore(Xidstory_main.pscookiestore);
		} catch (Exception e) { Log.e("dev4",e.getMessage()); }
		
		client.post(url, parms, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String lastret="";
				if(responseBody!=null) {
					try {
						lastret=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) 
					{ e.printStackTrace(); }
				}
				else lastret="";
				if(lastret.equals("")) toastshow("e - "+getText(R.string.all_message1).toString());
				Log.e("ps", lastret);
				JSONObject json;
				JSONObject json1;
				try {
					json = new JSONObject(lastret);
					json1 = json.getJSONObject("base");
					String msg = json1.getString("xmsg");
					// On "Ok": `gmode` "prelogin" with `psokchk` not "1" finishes without setting
					// a result; otherwise the user info is fetched next.
					if(msg.equals("Ok")) {
						if(gmode.equals("prelogin") && !Xidstory_main.psokchk.equals("1"))
							finish();
						else getpsdata2();
					}
					else {
						// A "ParamError" whose `alpha` is "NoUser" only shows a toast and leaves
						// the activity open. Any other failure message dismisses the spinner and
						// runs the version check, which either prompts or finishes.
						String alpha = json1.getString("alpha");
						if (msg.equals("ParamError") && alpha.equals("NoUser"))
							toastshow("사용자가 없습니다.");
						else
						{
							if(dlgProgress!=null && dlgProgress.isShowing())
							{
								dlgProgress.dismiss();
								removeDialog(DEFAULT_PROGRESS_BAR);
							}
							
							if(newversion1==null || newversion1.equals("")) newversion1="1.0";
							if(Double.parseDouble(oldversion)<Double.parseDouble(newversion1))
								newversion(packname);
							else finish();
						}
					}
				} catch (JSONException e) {
					Log.e("devps",   e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e)
			{
				// A network failure on any push-server step shows its lettered error and finishes
				// the activity without setting a result.
				toastshow("d - "+getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish()
			{
				Log.e("dev5", "FINISH");
			}
		});
	}
	
	public void getpsdata2()
	{
		// Fetches the push-server user profile with the session cookies. It chooses the department
		// from the deepest organisation level, may recompute the category, and rewrites `xid_log2`
		// with a `jwaseok` column. It then calls `getpsdata3`.
		String url = getResources().getString(R.string.psurl)+"en_m_my_user_info";
		AsyncHttpClient client = new AsyncHttpClient();
		
		Log.e("보낸값(ps2)","ps2 start");
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(url,null, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e)
			{
				toastshow("f - "+getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish()
			{
				Log.e("dev6", "FINISH");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				Log.e("보낸값(ps2)","ps2 end");
				String lastret="";
				if(responseBody!=null)
				{
					try { lastret=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e)
					{ e.printStackTrace(); }
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow("g - "+getText(R.string.all_message1).toString());
				Log.e("ps2", lastret);
				JSONObject json;
				JSONObject json1;
				JSONObject json2;
				try
				{
					json = new JSONObject(lastret);
					json1 = json.getJSONObject("base");
					String msg = json1.getString("xmsg");
					if(msg.equals("Ok"))
					{
						json2 = json.getJSONObject("result");
						JSONObject json3 = json2.getJSONObject("user_info");
						
						String username = json3.getString("sugang_student_name");
						String org_gubun = json3.getString("org_gubun");
						
						// The five checks run in order, and each later match overwrites the
						// earlier one. For example base "X", t "Y" and m "NONE" select "Y" with
						// `organization_t_code`. A non-"NONE" depth5 name always wins, and if
						// every level is "NONE" nothing changes.
						String organization_base_name = json3.getString("organization_base_name");
						String organization_t_name = json3.getString("organization_t_name");
						String organization_m_name = json3.getString("organization_m_name");
						String organization_name = json3.getString("organization_name");
						String organization_depth5_name = json3.getString("organization_depth5_name");
						
						// 가장 하위의 조직 단계를 소속으로 사용
						if(!organization_base_name.equals("NONE") && organization_t_name.equals("NONE"))
						{
							Xidstory_main.xiddeptnm=organization_base_name;
							Xidstory_main.organization_name=organization_base_name;
							
							Xidstory_main.organization_code=json3.getString("organization_base_code");
							Xidstory_main.org_gubun=json3.getString("org_gubun");
							Xidstory_main.org_status=json3.getString("org_status");
							Xidstory_main.org_grade=json3.getString("org_grade");
							Xidstory_main.org_class=json3.getString("org_class");
						}
						
						if(!organization_t_name.equals("NONE") && organization_m_name.equals("NONE"))
						{
							Xidstory_main.xiddeptnm=organization_t_name;
							Xidstory_main.organization_name=organization_t_name;
							
							Xidstory_main.organization_code=json3.getString("organization_t_code");
							Xidstory_main.org_gubun=json3.getString("org_gubun");
							Xidstory_main.org_status=json3.getString("org_status");
							Xidstory_main.org_grade=json3.getString("org_grade");
							Xidstory_main.org_class=json3.getString("org_class");
						}
						
						if(!organization_m_name.equals("NONE") && organization_name.equals("NONE"))
						{
							Xidstory_main.xiddeptnm=organization_m_name;
							Xidstory_main.organization_name=organization_m_name;
							
							Xidstory_main.organization_code=json3.getString("organization_m_code");
							Xidstory_main.org_gubun=json3.getString("org_gubun");
							Xidstory_main.org_status=json3.getString("org_status");
							Xidstory_main.org_grade=json3.getString("org_grade");
							Xidstory_main.org_class=json3.getString("org_class");
						}
						
						if(!organization_name.equals("NONE") && organization_depth5_name.equals("NONE"))
						{
							Xidstory_main.xiddeptnm=organization_name;
							Xidstory_main.organization_name=organization_name;
							
							Xidstory_main.organization_code=json3.getString("organization_code");
							Xidstory_main.org_gubun=json3.getString("org_gubun");
							Xidstory_main.org_status=json3.getString("org_status");
							Xidstory_main.org_grade=json3.getString("org_grade");
							Xidstory_main.org_class=json3.getString("org_class");
						}

						if(!organization_depth5_name.equals("NONE"))
						{
							Xidstory_main.xiddeptnm=organization_depth5_name;
							Xidstory_main.organization_name=organization_depth5_name;
							
							Xidstory_main.organization_code=json3.getString("organization_depth5_code");
							Xidstory_main.org_gubun=json3.getString("org_gubun");
							Xidstory_main.org_status=json3.getString("org_status");
							Xidstory_main.org_grade=json3.getString("org_grade");
							Xidstory_main.org_class=json3.getString("org_class");
						}
						
						// The category is recomputed from `org_gubun` only for "PsOk" logins
						// (`psokchk` "1"): the staff-type labels give 0, the faculty and lecturer
						// labels give 2, and any other label gives 1.
						if(Xidstory_main.psokchk.equals("1"))
						{
							if(org_gubun.equals("직원") || org_gubun.equals("계약직") || org_gubun.equals("학군단") || org_gubun.equals("교육조교") || org_gubun.equals("연구소직") || org_gubun.equals("연봉계약직") || org_gubun.equals("일반직") || org_gubun.equals("정규연봉직") || org_gubun.equals("행정사무원") || org_gubun.equals("총장") || org_gubun.equals("계약직") )
							{
								Xidstory_main.studentgubun=0;
							}
							else if(org_gubun.equals("교수") || org_gubun.equals("교원") || org_gubun.equals("전임교수") || org_gubun.equals("겸임교수") || org_gubun.equals("초빙교수") || org_gubun.equals("시간강사") || org_gubun.equals("연구교원") || org_gubun.equals("객원교원") || org_gubun.equals("겸임교원") || org_gubun.equals("전임교원") || org_gubun.equals("계약제교원") || org_gubun.equals("명예교원") || org_gubun.equals("산학협력교원") || org_gubun.equals("석좌교원") || org_gubun.equals("정년교원") || org_gubun.equals("강의중점교원") || org_gubun.equals("예우교수") || org_gubun.equals("강사") )
							{
								Xidstory_main.studentgubun=2;
							}
							else Xidstory_main.studentgubun=1;
						}
						// The user name from this reply replaces the one set at login.
						Xidstory_main.xidname=username;
						Xidstory_main.groupmodi=1;
						
						Log.e("name", Xidstory_main.xidname);
						
						SQLiteDatabase  db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						
						// The new `xid_log2` layout adds `jwaseok`, set to "0" by the insert. The
						// table is dropped and recreated so the older column layout cannot remain.
						String insert_str="insert into xid_log2(xid_id ,xid_pass,xid_name,xid_reid,xid_gubun,xid_sgubun,jwaseok) values(?,?,?,?,?,?,\"0\");";
						Log.e("log3",insert_str);
						db.execSQL("drop table if exists xid_log2");
						db.execSQL("create table if not exists xid_log2(sun INTEGER PRIMARY KEY AUTOINCREMENT,xid_id TEXT,xid_pass TEXT,xid_name TEXT,xid_reid TEXT,xid_gubun TEXT,xid_sgubun TEXT,jwaseok TEXT);");
						Log.e("sql",insert_str);
						db.execSQL(insert_str, new Object[]{String.valueOf(Xidstory_main.xidid), String.valueOf(Xidstory_main.xidpass), username, String.valueOf(Xidstory_main.did), String.valueOf(Xidstory_main.xiddeptnm), Integer.toString(Xidstory_main.studentgubun)});
						db.close();
						
						Log.e("namesss", Xidstory_main.xidname);
						
						// Push-device registration continues only from the "Ok" branch.
						getpsdata3();
					}
					else
					{
						// A non-"Ok" profile reply ends the chain: the spinner is cleared, then
						// the update prompt appears or the activity finishes.
						if(dlgProgress!=null && dlgProgress.isShowing())
						{
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
						}
						
						if(newversion1==null || newversion1.equals("")) newversion1="1.0";
						if(Double.parseDouble(oldversion)<Double.parseDouble(newversion1))
							newversion(packname);
						else finish();
					}
					
				} catch (JSONException e)
				{
					Log.e("dev7",   e.getMessage());
				}
			}
		});
	}
	
	public void getpsdata3()
	{
		// Reads the push list. Only its length is kept, as a string in `pssu`, before moving on to
		// device registration. A non-"Ok" reply clears the spinner and runs the version check.
		String url = getResources().getString(R.string.psurl)+"en_m_my_push_info";
		AsyncHttpClient client = new AsyncHttpClient();
	
		Log.e("보낸값(ps3)","ps3 start");
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(url,null, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e)
			{
				toastshow("h - "+getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish()
			{
				Log.e("dev8", "FINISH");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				if(responseBody!=null)
				{
					try { lastret=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) { e.printStackTrace();}
				}
				else lastret="";
				JSONObject json;
				JSONObject json1;
				JSONObject json2;
				try
				{
					json = new JSONObject(lastret);
					json1 = json.getJSONObject("base");
					String msg = json1.getString("xmsg");
					if(msg.equals("Ok"))
					{
						json2 = json.getJSONObject("result");
						JSONArray myargs = json2.getJSONArray("push_Info_List");
						// For example a `push_Info_List` of 3 entries stores "3".
						int su=myargs.length();
						Xidstory_main.pssu=Integer.toString(su);
						getpsdata4();
					} 
					else
					{
						if(dlgProgress!=null && dlgProgress.isShowing())
						{
							dlgProgress.dismiss();
							removeDialog(DEFAULT_PROGRESS_BAR);
						}
						
						if(newversion1==null || newversion1.equals("")) newversion1="1.0";
						if(Double.parseDouble(oldversion)<Double.parseDouble(newversion1))
							newversion(packname);
						else finish();
					}
				}
				catch (JSONException e)
				{
					Log.e("dev9",   e.getMessage());
				}
			}
		});
	}
	
	public void getpsdata4()
	{
		// Registers this device with the push server. The encrypted `device_gubun` "Android" and
		// the current device id are sent as `en_key`. Both "Ok" and other messages end in the same
		// version check.
		String url = getResources().getString(R.string.psurl)+"en_m_modify_my_device";
		
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("device_gubun", "Android");
			jso.put("device_id", Xidstory_main.did);
		} catch (JSONException e) { e.printStackTrace(); }
		Log.e("보낸값(ps4)",jso.toString());
		String enstr="";
		try { enstr=shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		RequestParams parms = new RequestParams();
		parms.put("en_key", enstr);
		AsyncHttpClient client = new AsyncHttpClient();
		
		client.setCookieStore(Xidstory_main.pscookiestore);
		client.post(url, parms, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				if(responseBody!=null)
				{  try { lastret=shinc.sdecrypt(new String(responseBody));
					} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
				}
				else lastret="";
				if(lastret.equals("")) toastshow("j - "+getText(R.string.all_message1).toString());
				
				Log.e("ps4", lastret);
				JSONObject json;
				JSONObject json1;
				
				try
				{
					// The spinner is cleared before parsing, so it is gone even when the reply
					// cannot be parsed.
					if(dlgProgress!=null && dlgProgress.isShowing())
					{
						dlgProgress.dismiss();
						removeDialog(DEFAULT_PROGRESS_BAR);
					}
					
					json = new JSONObject(lastret);
					json1 = json.getJSONObject("base");
					
					String msg = json1.getString("xmsg");
					if(msg.equals("Ok"))
					{
						Log.e("version",newversion1);
						if(newversion1==null || newversion1.equals("")) newversion1="1.0";
						if(Double.parseDouble(oldversion)<Double.parseDouble(newversion1))
							newversion(packname);
						else 
							finish();
					}
					else
					{
						if(newversion1==null || newversion1.equals("")) newversion1="1.0";
						if(Double.parseDouble(oldversion)<Double.parseDouble(newversion1))
							newversion(packname);
						else finish();
					}
				
				} catch (JSONException e)
				{
					Log.e("dev11",   e.getMessage());
				}
			}
	
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{			
				toastshow("i - "+getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish()
			{
				Log.e("dev10", "FINISH");
				// Runs after success or failure, as a last chance to dismiss a spinner still
				// showing.
				if(dlgProgress!=null && dlgProgress.isShowing())
				{
					dlgProgress.dismiss();
					removeDialog(DEFAULT_PROGRESS_BAR);
				}
			}
		});
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public void getresearchdata()
	{
		// Fetches the survey list for the saved user. The id, stored password and device
		// information are nested under `xidps`, encrypted, and sent as `param`. The reply is
		// decrypted with `sdecryptutf`. `getpsdata` starts as soon as the status is read. Status
		// "200" rebuilds `sresearch` from `resultList`.
		String enstr="";
		
		String url = getString(R.string.researchurl)+"aresearchuserlist";
		
		String idstr=Xidstory_main.xidid;
		String passstr=Xidstory_main.xidpass;
		String devicestr=Xidstory_main.did;
		String didgubun="Android";
		if(Xidstory_main.xidshinname.equals("devtester")) didgubun="pc";
		
		JSONObject json2 = new JSONObject();
		JSONObject json = new JSONObject();
		
		try {
			json2.put("user_id", idstr);
			json2.put("user_pass", passstr);
			if(Xidstory_main.xidshinname!=null && Xidstory_main.xidshinname.equals("devtester"))
			{
				json2.put("device_id","");
				json2.put("device_gubun", "pc");
			}
			else
			{
				json2.put("device_id",devicestr);
				json2.put("device_gubun", didgubun);
			}
		} catch (JSONException e) { Log.e("error23",e.getMessage()); }
		
		// The credentials must sit inside an `xidps` object; the reply is read back under the same
		// key.
		try { json.put("xidps", json2);
		} catch (JSONException e) { }
		
		try { enstr=shinc.sencrypt(json.toString());
		} catch (UnsupportedEncodingException e) { Log.e("error24",e.getMessage()); }
		
		RequestParams parms = new RequestParams();
		parms.put("param", enstr);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(url, parms, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String lastret="";
				
				if(responseBody!=null)
				{
					try
					{
						lastret=shinc.sdecryptutf(new String(responseBody));
					} catch (UnsupportedEncodingException e) { Log.e("error26",e.getMessage()); }
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow("l - "+getText(R.string.all_message1).toString());
				Log.e("!!!research", lastret);
				JSONObject json;
				JSONObject json1;
				
				try
				{
					json = new JSONObject(lastret);
					
					json1 = json.getJSONObject("xidps");
					String status = json1.getString("status");
					
					// The push-server sign-in starts before the survey table is written, and both
					// run independently from then on.
					getpsdata();
					
					if(status.equals("200"))
					{
						SQLiteDatabase db=openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
						
						// The table is dropped first, so only surveys from this reply remain. The
						// per-row lookup below only drops duplicates within the same reply.
						db.execSQL("drop table if exists sresearch");
						db.execSQL("CREATE TABLE if not exists sresearch(sun INTEGER PRIMARY KEY AUTOINCREMENT,researchnum TEXT,user_id TEXT,subject TEXT,kind TEXT,regdate TEXT,user_name TEXT)");
						JSONArray json2 = json1.getJSONArray("resultList");
						int num = json2.length();
						for(int i=0;i<num;i++)
						{
							Cursor cu = db.rawQuery("select * from sresearch where researchnum=?", new String[]{json2.getJSONObject(i).getString("researchnum")});
							cu.moveToFirst();
							if(cu.getCount()==0)
							{
								try { 
									String setstr="insert into sresearch(researchnum,user_id,subject,kind,regdate,user_name) values(?,?,?,?,?,?);";
									// Subjects are stored URL-encoded; a failed encoding skips
									// only that survey.
									db.execSQL(setstr, new Object[]{json2.getJSONObject(i).getString("researchnum"),json2.getJSONObject(i).getString("user_id"),URLEncoder.encode(json2.getJSONObject(i).getString("subject"),"UTF-8"),json2.getJSONObject(i).getString("kind"),json2.getJSONObject(i).getString("regdate"),json2.getJSONObject(i).getString("user_name")});	
								} catch (UnsupportedEncodingException e) { Log.e("error27",e.getMessage());}
							}
							
							cu.close();
						}
						
						db.close();
					}
					
				} catch (JSONException e) { Log.e("dev",   e.getMessage());}
			}
	
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{			
				toastshow("k - "+getText(R.string.all_message1).toString());
				finish();
			}

			@Override
			public void onFinish()
			{
				Log.e("dev", "FINISH");
			}
		});
	}
	
	public void prelogin()
	{
		// Login variant chosen by the "prelogin" mode. It cleans id and password, loads the saved
		// MAC row, may set the Bluetooth adapter name to the id, and posts the same encrypted
		// login. On success it saves the session and semester and calls `earlylogin`. It shows no
		// spinner, and on failure it finishes.
		String idstr = idedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
		String url  = Xidstory_main.MainURL(getApplicationContext(),idstr) + "rb_login.php";
		String passstr = passedit.getText().toString().replaceAll(" ", "").replaceAll("\"", "");
		String did = Xidstory_main.did;
		
		try
		{
			SQLiteDatabase db;
			db = openOrCreateDatabase("xid_menu", MODE_PRIVATE, null);
			
			db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT);");
			
			Cursor c = db.rawQuery("select * from xid_log3", null);
			c.moveToFirst();
			if(c.getCount()!=0)
			{
				Xidstory_main.mac_id=c.getString(1);
				Xidstory_main.mac_name=c.getString(2);
			}
		
			c.close();
			db.close();
		} catch (Exception e) { Log.e("error28",e.getMessage()); }
		
		String devicegubun="Android";
		// For the three literal MAC values the Bluetooth name is set to the id. Above API R this
		// needs BLUETOOTH_CONNECT; without it the method returns before any request, and no
		// permission is asked for here.
		if(Xidstory_main.mac_id.equals("02:00:00:00:00:00") || Xidstory_main.mac_id.equals("Android") || Xidstory_main.mac_id.equals(""))
		{
			if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
			{
				if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
				{
					return;
				}
				BluetoothAdapter.getDefaultAdapter().setName(idstr);
			}
			else
				BluetoothAdapter.getDefaultAdapter().setName(idstr);
			
			Xidstory_main.mac_name=idstr;
			Xidstory_main.mac_id="Android";
		}
		
		// The special `xidshinname` value clears the device id and sets the type to "pc". The same
		// value is also written to the log entries below.
		if(Xidstory_main.xidshinname!=null && Xidstory_main.xidshinname.equals("devtester")) { did=""; devicegubun="pc"; }
		
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("duser_id",idstr);
			jso.put("duser_pw",URLEncoder.encode(passstr,"UTF-8"));
			if(Xidstory_main.xidshinname!=null && Xidstory_main.xidshinname.equals("devtester"))
			{
				jso.put("device_id","");
				jso.put("device_gubun", "pc");
			}
			else
			{
				jso.put("device_id",did);
				jso.put("device_gubun", devicegubun);
			}
			jso.put("mac_id",Xidstory_main.mac_id);
			
			String mac_name="";
			if(Xidstory_main.mac_name!=null) mac_name=URLEncoder.encode(Xidstory_main.mac_name,"UTF-8");
			
			if(mac_name.length()>40) jso.put("mac_name",mac_name.substring(0,40));
			else jso.put("mac_name",mac_name);
			
			// Unlike the other login paths, "receive" is added after `mac_name`; the fields sent
			// are the same.
			jso.put("receive", oldversion+"-"+Build.MODEL+"-"+Build.VERSION.RELEASE);
		} catch (JSONException e) { Log.e("error29",e.getMessage());
		} catch (UnsupportedEncodingException e) { Log.e("error30",e.getMessage()); }
		
		String enstr = "";
		
		try { enstr = shinc.sencrypt(jso.toString());
		} catch (UnsupportedEncodingException e) { Log.e("error31",e.getMessage()); }
		
		Xidstory_main.writedata("login","prelogin");
		Xidstory_main.writedata("login","device_id"+did);
		Xidstory_main.writedata("login","mac_name"+Xidstory_main.mac_name);
		Xidstory_main.writedata("login","mac_id"+Xidstory_main.mac_id);
	
		RequestParams params = new RequestParams();
		params.put("key", enstr);
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		try
		{
			// A fresh login cookie store is published, and its cookies are copied into preferences
			// after a successful reply.
			Xidstory_main.myCookieStoremain = new PersistentCookieStore(getApplicationContext());
			client.setCookieStore(Xidstory_main.myCookieStoremain);
		} catch (Exception e) { Log.e("dev",e.getMessage()); }
		
		client.post(url,params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] bytes,
					Throwable throwable)
			{
				// A failed pre-login shows the "m - " error and finishes the activity.
				toastshow("m - "+getText(R.string.all_message1).toString());
				finish();
			}
	
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes)
			{
				String lastret="";
				if(bytes!=null)
				{
					try
					{
						lastret = shinc.sdecrypt(new String(bytes));
					} catch(UnsupportedEncodingException e)
					{
						Log.e("error32",e.getMessage());
					}
				}
				else lastret="";
				
				if(lastret.equals("")) toastshow("n - "+getText(R.string.all_message1).toString()); 
				Log.e("받은값:", lastret);
				JSONObject json;
				JSONObject json1;

				try
				{
					json = new JSONObject(lastret);
					json1 = json.getJSONObject("xidedu");
					String msg = json1.getString("xmsg");
					if(msg.equals("NoUser"))
					{
						toastshow(getText(R.string.all_message22).toString());
					}
					else if(msg.equals("NoIdPass"))
					{
						toastshow(getText(R.string.all_message22).toString());
					}
					
					// "Ok" and "PsOk" are handled the same way here; both require `xuser`, so a
					// "PsOk" reply without it is logged and only `earlylogin` follows.
					if(msg.equals("Ok") || msg.equals("PsOk"))
					{
						String username="";
						String deptname="";
						try
						{
							JSONObject json2 = json.getJSONObject("xuser");
	
							username = json2.getString("USER_NM");
							
							String mcount=json1.getString("mcount");
							
							deptname=json2.getString("DEPT_NM");
							
							// Publishes the same session statics as a normal login. `psokchk` and
							// `studentgubun` keep whatever value they held before, and that
							// category is what goes into preferences.
							Xidstory_main.xidid = idstr;
							Xidstory_main.xidname = username;
							Xidstory_main.xidpass = URLEncoder.encode(passstr, "UTF-8");
							Xidstory_main.xiddeptnm = deptname;
							Xidstory_main.groupmodi=1;
							
							g_idstr = idstr;
							g_passstr = passstr;
							
							XidPreference prefs = new XidPreference(getApplicationContext());
							for (int s = 0; s < Xidstory_main.myCookieStoremain.getCookies().size(); s++)
							{
								prefs.put_cookie(Xidstory_main.myCookieStoremain.getCookies().get(s).getName(), Xidstory_main.myCookieStoremain.getCookies().get(s).getValue(),Xidstory_main.myCookieStoremain.getCookies().get(s).getDomain(),Xidstory_main.myCookieStoremain.getCookies().get(s).getPath());
								Log.e("name",Xidstory_main.myCookieStoremain.getCookies().get(s).getName());
							}
							
							prefs.put_main_value(idstr,URLEncoder.encode(passstr, "UTF-8"),username,Xidstory_main.did,Integer.toString(Xidstory_main.studentgubun), deptname,Xidstory_main.mac_id,Xidstory_main.mac_name);
							
							// `getJSONObject` throws when `rollbooksang` is missing. The inner
							// catch logs it, so `earlylogin` still runs.
							JSONObject json3 = json.getJSONObject("rollbooksang");
							if(json3!=null)
							{	
								Log.e("start1","start1");
								if(Xidstory_main.studentgubun!=0 && Xidstory_main.psokchk.equals("0"))
								{
									Log.e("start1","start2");
									Xidstory_main.hyear=json3.getString("sugang_year"); 
									Xidstory_main.sugang_semester=json3.getString("sugang_semester");
									String s_n=json3.getString("sugang_semester_num");
									
									String semester=Xidstory_main.sugang_semester;
									// The semester rules match the other paths; for example
									// "202420" gives "20" and `hsemester` "2".
									if(s_n.length()>5) semester=s_n.substring(4,6);
									
									if(semester!=null)
									{
										if(semester.equals("1") || semester.equals("10") || semester.equals("11")) Xidstory_main.hsemester="1";
										else if(semester.equals("15") || semester.equals("12")) Xidstory_main.hsemester="여름계절";
										else if(semester.equals("2") || semester.equals("20") || semester.equals("21")) Xidstory_main.hsemester="2";
										else if(semester.equals("25") || semester.equals("22")) Xidstory_main.hsemester="겨울계절";
									}
									else Xidstory_main.hsemester="1";
									Log.e("start1",semester);
									Log.e(" Xidstory_main.hyear", Xidstory_main.hyear);
									Log.e("Xidstory_main.hsemester", Xidstory_main.hsemester);
								}
							}
						} catch(Exception e)
						{ Log.e("error_prelogin",e.getMessage()); }
						
						// The pre-login chain continues only through `earlylogin`, whatever the
						// semester block did.
						earlylogin();
					}
				} catch (JSONException e)
				{
					Log.e("dev",e.getMessage());
				}
			}
		});
	}
	/////////////////////////////
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Builds the indeterminate spinner for `DEFAULT_PROGRESS_BAR` and stores it in
		// `dlgProgress`. The handlers call `removeDialog`, so the next `showDialog` builds a new
		// instance and reassigns the field.
		switch(id)
		{
			case DEFAULT_PROGRESS_BAR:
				dlgProgress = new ProgressDialog(this);
				dlgProgress.setMessage(getText(R.string.all_message3).toString());
				dlgProgress.setIndeterminate(true);
				dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// The spinner is cancelable, so Back hides it while the request continues and its
				// callback still runs.
				dlgProgress.setCancelable(true);
				return dlgProgress;
			default:
				return super.onCreateDialog(id);
		}
	}
	
	public boolean no_internet()
	{
		// Returns true, after a toast, only when neither mobile nor Wi-Fi reports CONNECTED. When
		// mobile info is missing only Wi-Fi is checked, and any exception counts as online.
		boolean ret = false;
		
		try
		{
			ConnectivityManager Intnet = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
			// Mobile info and its state must both be non-null before the combined check. Otherwise
			// the else branch decides on Wi-Fi alone.
			if(Intnet.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null && Intnet.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()!=null)
			{
				if(Intnet.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || Intnet.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) ret = false; 
				else
				{
					toastshow(getText(R.string.chmsg_str4).toString());  
					ret = true;
				}
			}
			else
			{
				if(Intnet.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) ret = false; 
				else
				{
					toastshow(getText(R.string.chmsg_str4).toString()); 
					ret = true;
				}
			}
		} catch (Exception e) { ret=false;}
		return ret;
	}	
	
	public void newversion(String packname)
	{
		// Shows the update dialog at most once per process through the static latch, and only
		// while the activity is not finishing.
		if(!popcnt.equals("0")) return;
		popcnt="1";
		
		String message = getText(R.string.all_message23).toString();               
		if(!isFinishing())
		{
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
		
			ad.setTitle(getText(R.string.login_string1).toString()).setMessage(message)
			.setIcon(R.drawable.icon)
			.setPositiveButton(getText(R.string.login_string2).toString(),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// "Update" opens the store details URI for the package and leaves this
						// activity where it is.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packname));
						startActivity(intent);
					}
				})
			.setNegativeButton(getText(R.string.login_string3).toString(),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Declining the update leaves the task, finishes and kills the process, so
						// an outdated version cannot continue past this point.
						moveTaskToBack(true);
						finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
			.show();
		}
	}
}
