/*
 * Fetches a URL only when the active network reports itself connected, with 10-second connect and
 * read timeouts. The whole body is read into memory and decoded as UTF-8, whatever charset the
 * server names.
 */
package com.example.melelauncher2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's body as text. Gives null when no network is connected or the request fails.
 */
class HttpFetcher {
	final Context context;

	HttpFetcher(Context context) {
		this.context = context;
	}

	String fetch(String url) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) return null;

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status but 200 gives null, and the finally block still disconnects on this early
			// return.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) body.write(buffer, 0, count);
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}
}
