package io.bellavia.license.network;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import io.bellavia.license.constants.application.QKIIceInstallerConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP transport of the licensing and content servers: form POSTs that hand back whatever body the
 * server answered with, and plain GET downloads.
 */
public abstract class NetworkIO {

	private static final Logger log = LogManager.getLogger(NetworkIO.class);

	/**
	 * URL-encoded form body of the parameters; a null value is sent as an empty one.
	 */
	public static String getPostBody(Map<String, String> parameters) throws Exception {
		// Parameters appear in the map's iteration order, and an empty map gives "". For example,
		// a = "1 2" followed by b = null gives "a=1+2&b=".
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(parameter.getKey(), StandardCharsets.UTF_8)).append('=');
			if (parameter.getValue() != null) {
				body.append(URLEncoder.encode(parameter.getValue(), StandardCharsets.UTF_8));
			}
		}
		return body.toString();
	}

	/**
	 * Sends no Authorization header.
	 */
	public static String postWWW(String url, String body) throws Exception {
		return postWWW(url, body, null);
	}

	/**
	 * The server puts its errors in the body of 4xx/5xx answers, so that body is returned as well;
	 * null means no answer came.
	 */
	public static String postWWW(String url, String body, String bearer) throws Exception {
		// Null means the request failed with an IOException, which includes a malformed URL. An
		// answer with no body gives "".
		String response = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			if (bearer != null) {
				connection.setRequestProperty("Authorization", "Bearer " + bearer);
			}
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// For answers of 400 and above, getInputStream throws, so the error stream is read
			// instead. That stream may be null when the answer has no body.
			InputStream in = (connection.getResponseCode() >= 400) ? connection.getErrorStream() : connection.getInputStream();
			response = "";
			if (in != null) {
				try (in) {
					response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
		} catch (IOException ex) {
			if (QKIIceInstallerConstants._DEBUG_NETWORK) {
				log.error("No answer from " + url + ": " + ex.getMessage());
			}
		}
		return response;
	}

	/**
	 * Opens a GET download; a failed request or a non-2xx answer throws.
	 */
	public static InputStream getPublicDownload(String url) throws Exception {
		// The caller must close the returned stream.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		return connection.getInputStream();
	}

}
