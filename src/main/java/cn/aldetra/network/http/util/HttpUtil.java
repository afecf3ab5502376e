/*
 * Fetches a URL with Apache HttpClient in one blocking call, so it must run off the main thread.
 */
package cn.aldetra.network.http.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * GETs the url and returns the body as UTF-8 text; any status but 200 throws IOException.
	 */
	public static String getStrFromHttp(String url) throws ClientProtocolException, IOException {
		// A new client for each call, shut down in finally, so connections are released even when
		// the status check throws or the body read fails.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			int status = response.getStatusLine().getStatusCode();
			if (status != HttpStatus.SC_OK) {
				// The message carries the status and URL.
				throw new IOException("HTTP " + status + " for " + url);
			}
			// UTF-8 is used only when the response names no charset.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
