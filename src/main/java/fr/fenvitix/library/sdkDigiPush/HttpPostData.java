/*
 * Joins the pairs into one URL-encoded form, posts it over HttpURLConnection and reads the whole
 * answer as UTF-8 text; every exception, as well as any status other than 200, ends in null.
 */
package fr.fenvitix.library.sdkDigiPush;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts a form to a web service.
 */
public class HttpPostData {

	/**
	 * Returns the answer's body, or null when the service cannot be reached or does not answer
	 * 200.
	 */
	public static String Send(Context context, String url, List<NameValuePair> data) {
		// Encoding, connection and I/O failures all land in the catch, so a caller cannot tell an
		// unreachable service from a refused request.
		try {
			final StringBuilder form = new StringBuilder();
			for (NameValuePair pair : data) {
				// The '&' goes only between pairs, so an empty list posts an empty body.
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				// A null value is sent as an empty field: a null url gives "url=", not "url=null".
				form.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
			final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				final OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
				// The status is read only after the whole form is written; a 404, for example,
				// returns null before any body is read.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				final InputStream in = connection.getInputStream();
				final ByteArrayOutputStream body = new ByteArrayOutputStream();
				final byte[] buffer = new byte[1024];
				// Copies chunks of up to 1024 bytes until read reports the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
				in.close();
				return body.toString("UTF-8");
			} finally {
				// Runs on the early null return as well as on the normal one.
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
