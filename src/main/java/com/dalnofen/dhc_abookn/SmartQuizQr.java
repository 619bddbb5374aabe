/*
 * Shows a quiz's share code and a QR image of its URL, both taken from the launching intent's
 * "num" and "url" extras. The URL is also put in the text field. The image is rebuilt on every
 * onResume.
 */
package com.dalnofen.dhc_abookn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;

public class SmartQuizQr extends Activity{

    ///////////////////////////////////////////
    static ImageButton backbutton;
    static EditText codeedit;
    static TextView codetext;
    static ImageView qrimage;


    /**
     * Unlike the static Toast in SmartQuizGet, this one belongs to the instance. It is centered,
     * with a y offset of 100.
     */
    public void toastshow(String str)
    {
        if(t==null)
        {
            t = Toast.makeText(this,
                    str,
                    Toast.LENGTH_SHORT);
        }
        else
        {
            t.setText(str);
        }
        t.setGravity(Gravity.CENTER, 0, 100);
        t.show();
    }
    Toast t = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartquizqr);
        codeedit = (EditText)findViewById(R.id.codeedit);
        codetext = (TextView) findViewById(R.id.codetext);
        qrimage = (ImageView) findViewById(R.id.qrimage);
        backbutton = (ImageButton) findViewById(R.id.backbutton);

        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onResume()
    {
        super.onResume();

        Bundle extras = getIntent().getExtras();
        // With no extras, the fields and image keep whatever they held before.
        if(extras != null) {
            String num = extras.getString("num");
            String url = extras.getString("url");
            codeedit.setText(url);
            codetext.setText("공유코드 :"+num);
            Log.e("qr",url);
            //////////////qr////////////////////
            try {
                QRCodeWriter qr2 = new QRCodeWriter();
                // The UTF-8 bytes are re-read as ISO-8859-1. QRCodeWriter's default charset then
                // writes those same bytes, and a scanner reading them as UTF-8 gets back any
                // non-ASCII characters.
                String utf_8 = new String(url.getBytes("UTF-8"), "ISO-8859-1");
                BitMatrix bm2 = qr2.encode(utf_8, BarcodeFormat.QR_CODE, 300, 300);
                // QRCodeWriter returns at least 300 by 300 and more if the code needs it, so the
                // real size is read back.
                int width = bm2.getWidth();
                int height = bm2.getHeight();
                int[] pixels2 = new int[width * height];
                for (int y2 = 0; y2 < height; y2++) {
                    // Row-major layout: at width 300, cell (x=5, y=2) lands at index 605.
                    int offset2 = y2 * width;
                    for (int x2 = 0; x2 < width; x2++) {
                        pixels2[offset2 + x2] = bm2.get(x2, y2) ? Color.BLACK : Color.WHITE;
                    }
                }
                Bitmap bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap2.setPixels(pixels2, 0, width, 0, 0, width, height);
                // Scaling only changes the bitmap when the matrix came out larger than 300.
                Bitmap resized = Bitmap.createScaledBitmap(bitmap2, 300, 300, true);
                qrimage.setImageBitmap(resized);
            }
            catch (UnsupportedEncodingException e) {

            } catch (WriterException e) {

            }
            ///////////////////////////////////
        }

    }
}
