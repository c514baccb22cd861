/*
 * DisplayImage records which URL each ImageView last asked for, then shows a cached bitmap at once
 * or the placeholder. Otherwise it downloads the image on one of three pool threads and stores the
 * result in the URL cache. The bitmap is then posted to the main thread and set only if the view
 * still wants that URL, so a recycled row never shows an older image.
 */
package com.ixladex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote images off the main thread and keeps them in memory. Rows are recycled, so a view
 * shows the last URL asked for it.
 */
public class ImageLoader {

	/**
	 * Entries are never removed here. A failed download is not stored, so the next request for
	 * that URL tries again.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let a discarded ImageView drop out of the map; each value is the URL that view
	 * asked for last.
	 */
	private final Map<ImageView, String> vues = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The drawable shown while an image loads; 0 shows nothing.
	 */
	private final int imageAttente;

	public ImageLoader(Context context, int imageAttente) {
		this.imageAttente = imageAttente;
	}

	public void DisplayImage(final String url, final ImageView vue) {
		vues.put(vue, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			vue.setImageBitmap(bitmap);
			return;
		}
		if (imageAttente != 0)
			vue.setImageResource(imageAttente);
		else
			vue.setImageDrawable(null);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap image = telecharger(url);
				if (image == null)
					return;
				cache.put(url, image);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view was rebound to another URL in the meantime, this bitmap
						// stays cached but is not shown.
						if (url.equals(vues.get(vue)))
							vue.setImageBitmap(image);
					}
				});
			}
		});
	}
	private Bitmap telecharger(String url) {
		// An undecodable body (decodeStream returns null) and any exception both give null, which
		// run treats as a failure.
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}
}
