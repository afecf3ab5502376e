/*
 * Reads the app's names and database settings from string resources and maps an image URL to its
 * cache file. Every method needs a Context, because both the resources and the cache folder belong
 * to it.
 */
package cn.aldetra.context;

import android.content.Context;

import java.io.File;

/**
 * The app's settings, read from its string resources, and where its files go.
 */
public class AppContext {

	/**
	 * The file in the app's cache folder that holds the image downloaded from url.
	 */
	public static File getImageCacheFile(Context context, String url) {
		// The name is the URL's hash in hex, so two URLs with equal hashes share one file. A
		// negative hash gives eight hex digits and no minus sign.
		return new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
	}

	public static String getProjectName(Context context) {
		return context.getString(R.string.PROJECT_NAME);
	}

	public static String getDatabaseName(Context context) {
		return context.getString(R.string.DATABASE_NAME);
	}

	/**
	 * Returned as text, so the caller must parse it to the int that SQLiteOpenHelper takes.
	 */
	public static String getDatabaseVersion(Context context) {
		return context.getString(R.string.MEDP_DATABASE_VERSION);
	}
}
