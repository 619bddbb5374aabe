package com.dalnofen.dhc_abookn;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.WeakHashMap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Loads a picture from a URL into an ImageView off the main thread. A failed load leaves the view
 * as it was; a late load is dropped when the view has been given another URL since.
 */
public class ImageDownloader {
	public enum Mode { CORRECT }

	// The URL each view waits for; touched on the main thread only.
	private final WeakHashMap<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	// CORRECT is the only mode: every load is checked against the view's latest URL.
	public void setMode(Mode mode) {
	}

	// Called on the main thread.
	public void download(final String url, final ImageView imageView) {
		pending.put(imageView, url);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = fetch(url);
				mainHandler.post(new Runnable() {
					public void run() {
						if (!url.equals(pending.get(imageView)))
							return;
						pending.remove(imageView);
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	// null on any failure.
	private static Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
