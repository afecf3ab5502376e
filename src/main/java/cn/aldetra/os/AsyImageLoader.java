/*
 * Each load runs on its own new thread, and its result comes back to the main thread through a
 * Handler on the main looper. The memory cache is written only in that posted Runnable, so the
 * plain HashMap is shared without a lock as long as getCacheDrawable is also called on the main
 * thread. Entries are soft references, so a Drawable can be collected under memory pressure and a
 * later lookup misses.
 */
package cn.aldetra.os;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * getCacheDrawable answers from the memory cache; loadDrawable loads off the main thread from the
 * cache file, else downloads into it, and runs the callback on the main thread, with null when the
 * load fails.
 */
public class AsyImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * Keyed by URL, and only successful loads are stored.
	 */
	private final HashMap<String, SoftReference<Drawable>> mImageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Drawable getCacheDrawable(String url) {
		SoftReference<Drawable> reference = mImageCache.get(url);
		// Null both when the URL was never loaded and when the garbage collector has cleared the
		// Drawable.
		return reference == null ? null : reference.get();
	}

	public void loadDrawable(Context context, final String url, final File file,
			final ImageCallback callback) {
		// A new thread for each call, with no merging: two calls for the same URL both read or
		// download.
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadFromFile(url, file);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A failed load is not cached, so the next loadDrawable for that URL tries
						// again.
						if (drawable != null) {
							mImageCache.put(url, new SoftReference<Drawable>(drawable));
						}
						callback.imageLoaded(drawable, url);
					}
				});
			}
		}.start();
	}

	private Drawable loadFromFile(String url, File file) {
		try {
			// When the file is already there it is decoded with no download.
			if (!file.exists()) {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					// read returns -1 at the end of the stream; each pass writes only the n bytes
					// read.
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
			}
			// Gives null when the file cannot be decoded, and the callback then receives null.
			return Drawable.createFromPath(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
