package com.fenvilia.helpers;

import android.content.Context;
import android.util.Log;

import com.fenvilia.api.APIParam;
import com.fenvilia.api.RCHandler;
import com.fenvilia.greendao.GDHelper;
import com.fenvilia.greendao.RC;
import com.fenvilia.vo.RCVO;
import com.squareup.picasso.Picasso;

import de.keyboardsurfer.android.widget.crouton.Style;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers shared by the screens, adapters and handlers.
 */
public class GFHelpers {

	public static Style errorStyle() {
		return Style.ALERT;
	}

	public static Style successStyle() {
		return Style.CONFIRM;
	}

	/**
	 * True when the URL answers a HEAD request with 200 within timeoutMs; never throws.
	 */
	public static boolean isConnectedToServer(String url, int timeoutMs) {
		try {
			// Only status 200 returns true. A malformed URL, a timeout or any other failure
			// returns false.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD");
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			int code = connection.getResponseCode();
			connection.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Text for a server rc, as stored by updateErrorMessage; "9999" is a local connection
	 * failure. Anything with no stored text is shown as given.
	 */
	public static String errorMessage(String rc) {
		try {
			// rc is the row key. A database error is logged and falls through to the defaults
			// below.
			RC row = GDHelper.getSession().getRCDao().load(rc);
			if (row != null && row.getDscp() != null) {
				return row.getDscp();
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
		return Constants.RC_FAILED.equals(rc) ? Constants.CONNECTION_ERROR : rc;
	}

	/**
	 * Fetches the text for rc from the server (rc/get) and keeps it in the RC table. Runs on a
	 * worker thread.
	 */
	public static void updateErrorMessage(String rc) {
		// Success and the local failure code are never looked up on the server.
		if (Constants.RC_SUCCESS.equals(rc) || Constants.RC_FAILED.equals(rc)) {
			return;
		}
		try {
			RCVO rcVO = new RCVO();
			rcVO.setRc_code(rc);
			APIParam apiParam = RCHandler.updateRC(rcVO);
			// "0" in is_success marks success. insertOrReplace overwrites any earlier text for the
			// same rc.
			if ("0".equals(apiParam.get("is_success"))) {
				JSONObject response = new JSONObject(apiParam.get("response").toString());
				GDHelper.getSession().getRCDao().insertOrReplace(new RC(rc, response.getString("dscp")));
			}
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	public static boolean isExist(String path) {
		return new File(path).exists();
	}

	public static void delete(String path, boolean recursive) {
		File file = new File(path);
		// listFiles gives null for a plain file, so such a file is just deleted. Children go first
		// because File.delete fails on a non-empty directory. Without recursive, a non-empty
		// directory stays.
		File[] children = file.listFiles();
		if (recursive && children != null) {
			for (File child : children) {
				delete(child.getPath(), true);
			}
		}
		file.delete();
	}

	/**
	 * "x minutes ago" style text for a date that starts with "yyyy-MM-dd HH:mm:ss" (clouds,
	 * notifications, postcards) or "yyyy-MM-dd"; the date itself once it is over 30 days old.
	 */
	public static String dateDifferent(String date, String mode) {
		Date then;
		try {
			// Text past the pattern's length is cut off before parsing. A date-only string fails
			// here and is retried with DATE_FORMAT. If both fail, the input is returned as given.
			then = new SimpleDateFormat(Constants.DATETIME_FORMAT, Locale.US)
					.parse(date.substring(0, Math.min(date.length(), Constants.DATETIME_FORMAT.length())));
		} catch (ParseException e) {
			try {
				then = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).parse(date);
			} catch (ParseException ex) {
				return date;
			}
		}
		// Whole minutes, rounded down: 150 minutes gives "2 hours ago", and 1440 gives "1 day
		// ago". From 43200 minutes (30 days) on, the date is returned. A future date gives a
		// negative count, so it shows "just now".
		long minutes = (System.currentTimeMillis() - then.getTime()) / 60000;
		if (minutes < 1) {
			return "just now";
		} else if (minutes < 60) {
			return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
		} else if (minutes < 60 * 24) {
			long hours = minutes / 60;
			return hours + (hours == 1 ? " hour ago" : " hours ago");
		} else if (minutes < 60 * 24 * 30) {
			long days = minutes / (60 * 24);
			return days + (days == 1 ? " day ago" : " days ago");
		}
		return new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US).format(then);
	}

	public static String dateNow() {
		return new SimpleDateFormat(Constants.DATETIME_FORMAT, Locale.US).format(new Date());
	}

	public static String createId() {
		// 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Picasso source for an image cached under folder: the local copy when it exists, else the URL,
	 * whose image is then saved there for next time.
	 */
	public static String getPicture(String url, String folder, Context ctx) {
		// The cache file is named after the URL's last path segment, so two URLs ending in the
		// same name share one file. The URL is returned on this call while the save runs
		// asynchronously.
		String local = folder + File.separator + url.substring(url.lastIndexOf("/") + 1);
		if (isExist(local)) {
			return Constants.FILE + local;
		}
		String ext = local.toLowerCase(Locale.US).endsWith(Constants.PNG_FORMAT) ? Constants.PNG_FORMAT : Constants.JPG_FORMAT;
		Picasso.with(ctx).load(url).into(new ImageSaver(local, ext));
		return url;
	}

	/**
	 * Lowercase hex MD5 of a file; "" when it can't be read.
	 */
	public static String md5File(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
			in.close();
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// %02x keeps leading zeros, so the result is always 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
