/*
 * Fetches a URL by HTTP GET with a query string built from a map and returns the response body as
 * UTF-8 text. Each call opens, reads and disconnects its own connection, so calls share no state.
 */
package baxa.statistics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
	private static final int TIMEOUT_MS = 10000;

	/**
	 * Sends a GET to url with params as its URL-encoded query and returns the response body.
	 */
	public static String URLGet(String url, Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// The first pair gets no separator and later ones get '&'. Keys and values are
			// form-encoded as UTF-8. An empty map leaves the URL ending in a bare '?' or '&'.
			query.append(query.length() == 0 ? "" : "&")
					.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		// Uses '&' when url already carries a query, otherwise '?'.
		HttpURLConnection conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + query).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		try {
			// HttpURLConnection throws IOException here on an error status such as 500; the
			// finally block still disconnects.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
