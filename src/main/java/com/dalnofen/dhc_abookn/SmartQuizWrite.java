/*
 * Collects a quiz title, a source (typed text, a picked file or a URL) and four spinner choices,
 * has a server generate a quiz from them, then saves that quiz under the title. onCreate wires the
 * views: the three tab buttons set gubun and show one input panel, and the file button starts a
 * document picker whose result onActivityResult stores in mainuri and fileedit. pbutton1 validates
 * the inputs and calls upload in file mode or createq otherwise. Both of those send the choices
 * held in listsun1 to listsun4 and, on a JSON reply, pass its quiz_set_id and quiz_data to
 * smartquizsave, which posts them and finishes the activity on success. Requests send the bearer
 * token from Xidstory_main.aitoken and use the cookie store in Xidstory_main.smartquizcookiestore,
 * and the generation requests show the dialog built by onCreateDialog until their reply.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the listeners and request callbacks: the view references,
 * the source mode in gubun, the picked document in mainuri and the four spinner positions in
 * listsun1 to listsun4.
 */
public class SmartQuizWrite extends Activity {
    Spinner list1,list2,list3,list4;
    /**
     * The view fields are static, so each onCreate points them at the views of the newest instance
     * of this activity; the listeners and callbacks reach the views through these fields.
     */
    static Button pbutton1,tebtn1,tebtn2,tebtn3,filebtn;
    static EditText contentedit,urledit,subjectedit,fileedit;
    static TextView codetext;
    static      LinearLayout contentline1,contentline2,contentline3;
    /**
     * Source mode: "content", "file" or "youtube". Only the tab buttons and the end of onCreate
     * set it, and pbutton1 reads it to pick which field must be filled and which request to send.
     */
    String gubun="";
    static ImageButton backbutton;
    static ImageView qrimage;
    String mainpath="";
    /**
     * Picked document from the file chooser; upload turns it into a file path and a display name.
     * It stays null until onActivityResult gets a result.
     */
    Uri mainuri;

    /**
     * Positions of the four spinners, written only by their listeners. upload and createq map them
     * to request values; the adapters built in onCreate have exactly as many items as those
     * methods have branches, so each position maps to a value.
     */
    int listsun1=0,listsun2=0,listsun3=0,listsun4=0;
    Toast t = null;
    /**
     * Updates the text of the one Toast object and shows it again rather than building a new toast
     * on each call; it is placed at the center, 100 pixels down.
     */
    public void toastshow(String text)
    {
        if (t == null) {
            t = Toast.makeText( this, text, Toast.LENGTH_SHORT);
        }
        else
        {
            t.setText(text);
        }
        t.setGravity(Gravity.CENTER, 0, 100);
        t.show();
    }
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartquizwrite2);
        pbutton1=findViewById(R.id.pbutton1);
        tebtn1=findViewById(R.id.tebtn1);
        tebtn2=findViewById(R.id.tebtn2);
        tebtn3=findViewById(R.id.tebtn3);
        filebtn=findViewById(R.id.filebtn);
        contentedit=findViewById(R.id.contentedit);
        urledit=findViewById(R.id.urledit);
        subjectedit=findViewById(R.id.subjectedit);
        fileedit=findViewById(R.id.fileedit);
        codetext=findViewById(R.id.codetext);
        contentline1=findViewById(R.id.contentline1);
        contentline2=findViewById(R.id.contentline2);
        contentline3=findViewById(R.id.contentline3);
        list1=findViewById(R.id.list1);
        list2=findViewById(R.id.list2);
        list3=findViewById(R.id.list3);
        list4=findViewById(R.id.list4);
        // Keeps the display on while this activity is in front, which also covers the long waits
        // of the generation requests below (createq allows up to 10 minutes).
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        qrimage=findViewById(R.id.qrimage);
        backbutton=findViewById(R.id.backbutton);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        filebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the system document picker for any openable file; the chosen URI comes
                // back in onActivityResult under request code 998.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, 998);
            }
        });

        // Spinner labels. The listeners store positions, not these texts; for items3 the number
        // sent is the position plus 3, e.g. position 2 gives "5".
        final String[] items1 = {"객관식", "참/거짓","주관식"};
        final String[] items2 = {"쉬움", "중간","어려움"};
        final String[] items3 = {"3", "4","5","6","7","8","9","10"};
        final String[] items4 = {"한국어", "영어","일본어","중국어","한국어-영어","한국어-일본어","한국어-중국어"};


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.smartquiz_list_item,items1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        list1.setAdapter(adapter);


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,R.layout.smartquiz_list_item,items2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        list2.setAdapter(adapter2);


        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,R.layout.smartquiz_list_item,items3);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        list3.setAdapter(adapter3);


        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,R.layout.smartquiz_list_item,items4);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        list4.setAdapter(adapter4);

        // Default choices: first type, middle difficulty, position 2 of items3 (5 questions),
        // first language. The fields start at 0, so these defaults reach listsun1 to listsun4 only
        // when each spinner reports its selection to the listener set below.
        list1.setSelection(0);
        list2.setSelection(1);
        list3.setSelection(2);
        list4.setSelection(0);


        // Each listener only records the chosen position; nothing is sent until pbutton1 is
        // pressed.
        list1.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener(){

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i_s, long id) {


                        listsun1=i_s;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


        list2.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener(){

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i_s, long id) {


                        listsun2=i_s;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });



        list3.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener(){

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i_s, long id) {


                        listsun3=i_s;

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


        list4.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener(){

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i_s, long id) {


                        listsun4=i_s;


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


        pbutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first empty field: the title always, then
                // only the input of the current mode. A value made only of spaces is not equal to
                // "" and passes.
                if(subjectedit.getText().toString().equals(""))
                {

                    toastshow("제목을 입력해 주세요");

                }
                else if(gubun.equals("content")&&contentedit.getText().toString().equals(""))
                {
                    toastshow("내용을 입력해 주세요");
                }
                else if(gubun.equals("file")&&fileedit.getText().toString().equals(""))
                {
                    toastshow("파일을 선택해 주세요");
                }
                else if(gubun.equals("youtube")&&urledit.getText().toString().equals(""))
                {
                    toastshow("URL을 입력해 주세요");
                }

                else
                {


                    // File mode sends the file as a multipart form via upload; the other modes
                    // send a JSON body via createq.
                    if(gubun.equals("file"))
                    {
                        upload();
                    }
                    else
                    {


                        createq();


                    }
                }
            }});

        // Each tab button turns itself orange, greys the other two, sets gubun and shows only its
        // own input panel; the three handlers differ only in which button and panel.
        tebtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tebtn1.setTextColor(Color.parseColor("#fba227"));
                tebtn2.setTextColor(Color.parseColor("#bcbcbc"));
                tebtn3.setTextColor(Color.parseColor("#bcbcbc"));

                gubun="content";

                contentline1.setVisibility(View.VISIBLE);
                contentline2.setVisibility(View.GONE);
                contentline3.setVisibility(View.GONE);
            }});

        tebtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tebtn2.setTextColor(Color.parseColor("#fba227"));
                tebtn1.setTextColor(Color.parseColor("#bcbcbc"));
                tebtn3.setTextColor(Color.parseColor("#bcbcbc"));

                gubun="file";

                contentline1.setVisibility(View.GONE);
                contentline2.setVisibility(View.VISIBLE);
                contentline3.setVisibility(View.GONE);

            }});

        tebtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tebtn3.setTextColor(Color.parseColor("#fba227"));
                tebtn1.setTextColor(Color.parseColor("#bcbcbc"));
                tebtn2.setTextColor(Color.parseColor("#bcbcbc"));


                gubun="youtube";

                contentline1.setVisibility(View.GONE);
                contentline2.setVisibility(View.GONE);
                contentline3.setVisibility(View.VISIBLE);
            }});

        // Starts in the typed-text mode, matching what tebtn1 sets; without this gubun would keep
        // its initial "" and pbutton1 would check no input but the title before calling createq.
        tebtn1.setTextColor(Color.parseColor("#fba227"));
        tebtn2.setTextColor(Color.parseColor("#bcbcbc"));
        tebtn3.setTextColor(Color.parseColor("#bcbcbc"));

        gubun="content";

        contentline1.setVisibility(View.VISIBLE);
        contentline2.setVisibility(View.GONE);
        contentline3.setVisibility(View.GONE);


    }



    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with data is taken, and requestCode is not checked, so any result from an
        // activity started here counts as a file pick. Backing out of the picker leaves the
        // earlier choice in place.
        if (resultCode == RESULT_OK) {

            if (data != null) {

                mainuri=data.getData();

                // The display name fills fileedit, which is what pbutton1 checks in file mode; the
                // URI itself stays in mainuri for upload.
                fileedit.setText(getFileNameFromUri(mainuri));
                mainpath = data.getDataString();
                Log.e("PPath", data.getDataString());

                Log.e("PPath", mainuri.getPath());

            }

        }
    }

    /**
     * Turns the picked document URI into a file system path that upload can open as a File; the
     * MediaStore branch returns null when no row matches.
     */
    private String getRealPathFromURI(Uri contentUri) {

        // A URI whose path already starts with /storage is used as a file path as is. A document
        // of the device's storage has the id "<volume>:<path in it>", so the path is built from
        // it. Anything else is looked up by id in the external MediaStore files table.
        if(contentUri.getPath().startsWith("/storage"))
        {
            return contentUri.getPath();
        }
        else if("com.android.externalstorage.documents".equals(contentUri.getAuthority()))
        {
            // The split limit of 2 keeps any later colons inside the path. E.g.
            // "primary:Download/q.pdf" gives the primary storage directory plus "/Download/q.pdf",
            // while "1A2B-3C4D:q.pdf" gives "/storage/1A2B-3C4D/q.pdf".
            String[] doc = DocumentsContract.getDocumentId(contentUri).split(":", 2);
            return (doc[0].equals("primary") ? Environment.getExternalStorageDirectory().getPath() : "/storage/"+doc[0])+"/"+doc[1];
        }
        else
        {
            String[] proj = {MediaStore.Images.Media.DATA};
            String wholeID = DocumentsContract.getDocumentId(contentUri);
            // Expects an id of the form "<type>:<number>", such as "msf:42" giving "42"; an id
            // without a colon throws here, and upload's outer catch turns that into the file
            // prompt.
            String id = wholeID.split(":")[1];
            String selection = MediaStore.Files.FileColumns._ID + " = ?";
            Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    proj, selection, new String[]{id}, null);
            try {
                int column_index = cursor.getColumnIndex(proj[0]);
                if (!cursor.moveToFirst()) {
                    return null;
                }
                return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Sends the picked file and the four choices as a multipart form to the upload endpoint, with
     * the progress dialog shown until the reply. mainuri must already be set by onActivityResult;
     * pbutton1 only checks that fileedit has text.
     */
    public void upload()
    {
        // The base URL comes from a string resource; every endpoint used in this class is built on
        // it.
        String siteurl=this.getResources().getString(R.string.aiquizurl);
        String apiurl=siteurl+"/api/upload";



        RequestParams params = new RequestParams();
        // A file that can't be read (no path from getRealPathFromURI, or none readable there) is
        // not sent: the user is asked for a file instead.
        try {

            Log.e("file",getRealPathFromURI(mainuri));

            File pdFile = new File(getRealPathFromURI(mainuri));
            try {
                params.put("problemFile", pdFile);
                params.put("file_name", getFileNameFromUri(mainuri));
            }
            catch (FileNotFoundException e) {
                Log.e("err", "NotFound");
                toastshow("파일을 선택해 주세요");
                return;
            }


            // Same mapping as createq, so the two must change together: type positions 0-2 become
            // type1-type3, difficulty sends the spinner label itself, problemNum is the position
            // plus 3, and problemLng sends positions 0-3 as the one language name twice joined by
            // a hyphen and positions 4-6 as the label as it is.
            if(listsun1==0) {
                params.put("problemType", "type1");
            }else  if(listsun1==1) {
                params.put("problemType", "type2");
            }else  if(listsun1==2) {
                params.put("problemType", "type3");
            }

            if(listsun2==0) {
                params.put("difficultyLevel", "쉬움");
            }else  if(listsun2==1) {
                params.put("difficultyLevel", "중간");
            }else  if(listsun2==2) {
                params.put("difficultyLevel", "어려움");
            }

            if(listsun3==0) {
                params.put("problemNum", "3");
            }else  if(listsun3==1) {
                params.put("problemNum", "4");
            }else  if(listsun3==2) {
                params.put("problemNum", "5");
            }else  if(listsun3==3) {
                params.put("problemNum", "6");
            }else  if(listsun3==4) {
                params.put("problemNum", "7");
            }else  if(listsun3==5) {
                params.put("problemNum", "8");
            }else  if(listsun3==6) {
                params.put("problemNum", "9");
            }else  if(listsun3==7) {
                params.put("problemNum", "10");
            }

            if(listsun4==0) {
                params.put("problemLng", "한국어-한국어");
            }else  if(listsun4==1) {
                params.put("problemLng", "영어-영어");
            }else  if(listsun4==2) {
                params.put("problemLng", "일본어-일본어");
            }else  if(listsun4==3) {
                params.put("problemLng", "중국어-중국어");
            }else  if(listsun4==4) {
                params.put("problemLng", "한국어-영어");
            }else  if(listsun4==5) {
                params.put("problemLng", "한국어-일본어");
            }else  if(listsun4==6) {
                params.put("problemLng", "한국어-중국어");
            }


        } catch(Exception e) {
            e.printStackTrace();
            toastshow("파일을 선택해 주세요");
            return;
        }





        // 비동기 HTTP Request 라이브러리 AsyncHttpClient
        AsyncHttpClient client = new AsyncHttpClient();

        // If any step in this block throws, the steps after it, including the cookie store, are
        // skipped and the request is still sent.
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            // upload puts a new PersistentCookieStore into the static
            // Xidstory_main.smartquizcookiestore; createq and smartquizsave only read that field,
            // so cookies stored from this reply go out with the save request that follows.
            Xidstory_main.smartquizcookiestore = new PersistentCookieStore(getApplicationContext());
            client.setCookieStore(Xidstory_main.smartquizcookiestore );

        } catch (Exception e) {
            e.printStackTrace();
        }


        // 120000 ms, 2 minutes, for upload and generation together; createq allows 10 minutes and
        // smartquizsave 25 seconds.
        client.setTimeout(120000);


        // Each request carries the token held in Xidstory_main.aitoken at the time of the call.
        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
        String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36";
        client.setUserAgent(userAgent);
        // showDialog calls onCreateDialog, which assigns dlgProgress, before the request starts;
        // the callbacks dismiss through that field, so the dialog must be shown first.
        showDialog(DEFAULT_PROGRESS_BAR);
        client.post(apiurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                // dismiss closes the dialog and removeDialog drops the cached one, so the next
                // showDialog builds a fresh ProgressDialog and reassigns dlgProgress.
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
                String strtemp="";
                if(response!=null)
                {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    strtemp  = new String(response) ;
                }
                Log.e("aa",strtemp);
                // the reply is the same as createq's: save the made quiz under the title
                try {
                    JSONObject json = new JSONObject(strtemp);
                    smartquizsave(json.getString("quiz_set_id"),json.getString("quiz_data"));
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks either key is only logged; the dialog is
                    // already closed and nothing is saved.
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Unlike createq's failure handler, this one shows no message; it only logs the
                // body and closes the dialog.
                if( errorResponse != null ) {
                    String result  = new String(errorResponse) ;
                    Log.e("err", result);
                }
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
            }
        });
    }
    private String getFileNameFromUri(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (result == null) {
            if (uri.getScheme().equals("file")) {
                result = new File(uri.getPath()).getName();
            }
        }

        return result;
    }


    /**
     * Asks the server to generate a quiz from typed text or a URL and passes the reply to
     * smartquizsave. The body is {"params":{"problemDesc":..., "problemType":...,
     * "difficultyLevel":..., "problemNum":..., "problemLng":...}}, sent as UTF-8 bytes.
     */
    public void createq()
    {
        String siteurl=this.getResources().getString(R.string.aiquizurl);
        String apiurl=siteurl+"/api/content";
        // youtube mode goes to /api/video and sends the URL as problemDesc; every other mode,
        // including the empty one, goes to /api/content with the typed text.
        if(gubun.equals("youtube"))
        {
            apiurl=siteurl+"/api/video";
        }



        JSONObject mainobj= new JSONObject();
        JSONObject sendobj= new JSONObject();
        try {

            if(gubun.equals("youtube"))
            {
                sendobj.put("problemDesc", urledit.getText().toString());
            }
            else
            {
                sendobj.put("problemDesc", contentedit.getText().toString());
            }



            // Same position-to-value mapping as in upload; the two must be kept in step.
            if(listsun1==0) {
                sendobj.put("problemType", "type1");
            }else  if(listsun1==1) {
                sendobj.put("problemType", "type2");
            }else  if(listsun1==2) {
                sendobj.put("problemType", "type3");
            }

            if(listsun2==0) {
                sendobj.put("difficultyLevel", "쉬움");
            }else  if(listsun2==1) {
                sendobj.put("difficultyLevel", "중간");
            }else  if(listsun2==2) {
                sendobj.put("difficultyLevel", "어려움");
            }

            if(listsun3==0) {
                sendobj.put("problemNum", "3");
            }else  if(listsun3==1) {
                sendobj.put("problemNum", "4");
            }else  if(listsun3==2) {
                sendobj.put("problemNum", "5");
            }else  if(listsun3==3) {
                sendobj.put("problemNum", "6");
            }else  if(listsun3==4) {
                sendobj.put("problemNum", "7");
            }else  if(listsun3==5) {
                sendobj.put("problemNum", "8");
            }else  if(listsun3==6) {
                sendobj.put("problemNum", "9");
            }else  if(listsun3==7) {
                sendobj.put("problemNum", "10");
            }

            if(listsun4==0) {
                sendobj.put("problemLng", "한국어-한국어");
            }else  if(listsun4==1) {
                sendobj.put("problemLng", "영어-영어");
            }else  if(listsun4==2) {
                sendobj.put("problemLng", "일본어-일본어");
            }else  if(listsun4==3) {
                sendobj.put("problemLng", "중국어-중국어");
            }else  if(listsun4==4) {
                sendobj.put("problemLng", "한국어-영어");
            }else  if(listsun4==5) {
                sendobj.put("problemLng", "한국어-일본어");
            }else  if(listsun4==6) {
                sendobj.put("problemLng", "한국어-중국어");
            }

            mainobj.put("params", sendobj);

        } catch (Exception e) {
            // A failure while building the body is only logged, and the request still goes out
            // with whatever was put so far.
            e.printStackTrace();
        }

        // 비동기 HTTP Request 라이브러리 AsyncHttpClient
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            client.setCookieStore(Xidstory_main.smartquizcookiestore );

        } catch (Exception e) {
            e.printStackTrace();
        }


        ByteArrayEntity entity = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below does not run
            // in practice and entity is set.
            entity = new ByteArrayEntity(mainobj.toString().getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        // 600000 ms, 10 minutes; the progress dialog stays up until the reply arrives or this
        // timeout ends the request.
        client.setTimeout(600000);

        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
        String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36";
        client.setUserAgent(userAgent);
        // The content type is given both as this header and as the argument of the post below.
        client.addHeader("Content-Type","application/json;charset=UTF-8");


        Log.e("param",mainobj.toString());
        showDialog(DEFAULT_PROGRESS_BAR);
        client.post(getApplicationContext(), apiurl, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
                String strtemp="";
                if(response!=null)
                {
                    strtemp  = new String(response) ;
                }
                Log.e("aa",strtemp);

                // Both quiz_set_id and quiz_data must be present; a missing key or a reply that is
                // not JSON is only logged, and nothing is saved.
                try {
                    JSONObject json = new JSONObject(strtemp);
                    String innerContent = json.getString("quiz_data"); // 값 가져오기
                    String quizsetid = json.getString("quiz_set_id"); // 값 가져오기
                    // getString gives quiz_data as JSON text (a string value comes unescaped); backslashes
                    // left in it escape quotes or line breaks of its texts, so it is parsed again as it is
                    smartquizsave(quizsetid,innerContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                dlgProgress.dismiss();
                removeDialog(DEFAULT_PROGRESS_BAR);
                // After closing the dialog a failure shows the generic message from all_message1;
                // the inputs stay as they are, so the user can press the button again.
                String result = errorResponse != null ? new String( errorResponse) : "";
                Log.e("errorr",result);

                toastshow(getText(R.string.all_message1).toString());

            }
        });
    }

    /**
     * Saves a generated quiz to the saves endpoint under the current title and closes the activity
     * on success. jsoninfo must be the text of a JSON object: an array or other text makes the
     * constructor below throw, the catch skips every put, and the body sent is {}.
     */
    public void smartquizsave(String qrid,String jsoninfo){

        String siteurl=this.getResources().getString(R.string.aiquizurl);
        String apiurl=siteurl+"/api/saves";



        JSONObject mainobj= new JSONObject();
        JSONObject sendobj= new JSONObject();
        try {

            JSONObject json = new JSONObject(jsoninfo);

            // The user id and title are read when the save runs, after the generation reply, so a
            // title edited during the wait is the one saved.
            sendobj.put("userId", Xidstory_main.aixidid);
            sendobj.put("quiz_set_id", qrid);
            sendobj.put("quiz_explanation","");
            sendobj.put("quiz_title",subjectedit.getText().toString());
            // quiz_data is put as a parsed object, so it goes out nested in the body rather than
            // as a quoted string.
            sendobj.put("quiz_data", json);

            mainobj.put("params", sendobj);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 비동기 HTTP Request 라이브러리 AsyncHttpClient
        AsyncHttpClient client = new AsyncHttpClient();

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            MySSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            client.setCookieStore(Xidstory_main.smartquizcookiestore);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // 25000 ms, 25 seconds; the same value is set again below, so this is the one in effect.
        client.setTimeout(25000);

        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(mainobj.toString().getBytes("UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        client.setTimeout(25000);

        client.addHeader("Authorization", "Bearer "+Xidstory_main.aitoken);
        String userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Safari/537.36";
        client.setUserAgent(userAgent);
        client.addHeader("Content-Type","application/json;charset=UTF-8");


        Log.e("param",sendobj.toString());

        // No progress dialog here: upload or createq has closed theirs before calling this. On
        // success the activity finishes; on failure it stays open with its inputs, and pressing
        // the button again reruns the generation request before saving.
        client.post(getApplicationContext(), apiurl, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {



                String strtemp="";
                if(response!=null)
                {
                    strtemp  = new String(response) ;
                }
                Log.e("aa",strtemp);

                toastshow("완료되었습니다.");
                finish();

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                toastshow(getText(R.string.all_message1).toString());

            }
        });

    }

    /**
     * Assigned only in onCreateDialog; the request callbacks dismiss it, which relies on
     * showDialog having run before each post.
     */
    ProgressDialog dlgProgress;
    /**
     * Dialog id passed to showDialog and removeDialog.
     */
    final int DEFAULT_PROGRESS_BAR = 1;
    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id) {
            case DEFAULT_PROGRESS_BAR:
                dlgProgress = new ProgressDialog(SmartQuizWrite.this);
                dlgProgress.setMessage(getText(R.string.all_message3).toString());
                dlgProgress.setIndeterminate(true);
                dlgProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Back can close the dialog, but the request keeps running and its callback still
                // calls dismiss and removeDialog.
                dlgProgress.setCancelable(true);
                break;
            default:
                return super.onCreateDialog(id);
        }
        return dlgProgress;
    }

}
