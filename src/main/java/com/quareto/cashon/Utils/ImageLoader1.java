/*
 * Shows a remote image in an ImageView. A memory-cache hit is set at once. Otherwise the stub is
 * set, and a new thread downloads, decodes and caches the bitmap, then posts it to the main
 * thread. The wanted map keeps the last url requested for each view, so a reused view is not given
 * an image it no longer wants.
 */
package com.quareto.cashon.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the stub at once and the downloaded image when it arrives, if the view still wants that
 * url. Downloaded bitmaps are kept in memory.
 */
public class ImageLoader1 {
	/**
	 * Holds at most 20 bitmaps, counted by entry because sizeOf is not overridden, and is shared
	 * by every instance.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(20);
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader1(Context context) {
	}

	public void DisplayImage(final String url, int stubResId, final ImageView imageView) {
		wanted.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stubResId);
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap downloaded = BitmapFactory.decodeStream(in);
					in.close();
					if (downloaded == null) {
						return;
					}
					memoryCache.put(url, downloaded);
					handler.post(new Runnable() {
						public void run() {
							// If the view was asked for another url in the meantime, the
							// downloaded bitmap is only cached, not shown.
							if (url.equals(wanted.get(imageView))) {
								imageView.setImageBitmap(downloaded);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
