/*
 * Static helpers used across the screens: a connectivity check, a blocking HTTP POST of form data
 * that returns the body as text, plain URL reads, rounding of bitmap corners, and short wrappers
 * around Toast and Log. The network methods block the calling thread; the catalogue loader calls
 * sendRequest from its background task.
 */
package com.evdator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Network, bitmap, toast and log helpers shared by the screens.
 */
public class OC_System {

	public static boolean connectionStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Returns false when there is no active network, and also when a network exists but is not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * Posts names[i]=values[i] as a form and returns the body, or null when the request fails.
	 */
	public static String sendRequest(String url, String[] names, String[] values) {
		try {
			StringBuilder form = new StringBuilder();
			// values must be at least as long as names. E.g. names {"a","b"} and values {"1","x
			// y"} give a=1&b=x+y; empty arrays send an empty body.
			for (int i = 0; i < names.length; i++) {
				if (i > 0)
					form.append('&');
				form.append(URLEncoder.encode(names[i], "UTF-8")).append('=').append(URLEncoder.encode(values[i], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			return read(connection.getInputStream());
		} catch (IOException e) {
			// Only IOException is caught; it becomes a log line and a null result.
			logError("OC_System", "Request failed: " + e);
			return null;
		}
	}

	/**
	 * Reads the whole body of a plain GET and passes any IOException on to the caller.
	 */
	public static String getHTMLContent(String url) throws IOException {
		return read(new URL(url).openStream());
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			body.write(buffer, 0, n);
		in.close();
		// Decodes as UTF-8 only after all chunks are collected, so a multibyte character split
		// across two reads stays intact.
		return body.toString("UTF-8");
	}

	/**
	 * Draws a filled rounded rectangle, then draws the bitmap with SRC_IN so only pixels inside
	 * that rectangle remain. The result is a new ARGB_8888 bitmap of the same size with
	 * transparent corners.
	 */
	public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void logInfo(String tag, String message) {
		Log.i(tag, message);
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}
}
