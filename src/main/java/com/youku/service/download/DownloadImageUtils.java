/*
 * Holds a lazily created single instance with a URL-keyed map of soft-referenced drawables, plus a
 * helper that opens an HTTP input stream for an image URL.
 */
package com.youku.service.download;

import android.graphics.drawable.Drawable;

import com.draralor.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownloadImageUtils {

	private static final String TAG = "AsyncImageLoader";

	/**
	 * Soft references let the garbage collector drop cached drawables under memory pressure, so
	 * lookups may find a cleared entry.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;
	/** This is a single instance **/
	private static DownloadImageUtils instance = null;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized DownloadImageUtils getInstance() {

		if (instance == null)
			instance = new DownloadImageUtils();

		return instance;
	}

	private DownloadImageUtils() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * Opens a stream to the image at the given URL, or returns null on failure
	 */
	private InputStream loadImageFromUrl(String url) {
		// Stays null when the URL is malformed or the connection fails, since both throw
		// IOException; a caller owns and must close a returned stream.
		InputStream inputStream = null;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			inputStream = conn.getInputStream();
		} catch (IOException e) {
			Logger.e(TAG, "loadImageFromUrl", e);
		}
		return inputStream;
	}

}
