/*
 * Builds the form-encoded body on the caller's thread, then a new thread opens the connection,
 * writes the body, reads the reply or error stream and gathers the headers. The result or the
 * IOException message goes back through runOnUiThread, with the caller's tag passed along
 * unchanged so one listener can tell several requests apart. Params are read when
 * startRequestNetwork is called, so a later setParams does not change a request already started.
 */
package com.my.chesterwf;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends one HTTP request off the UI thread and calls its listener on the UI thread. The system
 * property chesterwf.server, when set, takes the place of the app's server address
 * https://watchfaces.example in every URL, so that the requests reach a server on this machine.
 */
public class RequestNetwork {
	
	private static final String SERVER = "https://watchfaces.example";
	
	private final Activity activity;
	/**
	 * Starts empty, so a request made before any setParams sends an empty body.
	 */
	private HashMap<String, Object> params = new HashMap<>();
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	/**
	 * Request type 0, the only one the app uses, sends the params as the form fields of the body.
	 */
	public void setParams(HashMap<String, Object> _params, int _requestType) {
		params = _params;
	}
	
	public void startRequestNetwork(final String _method, final String _url, final String _tag, final RequestListener _listener) {
		final StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			// A null value, such as id_user before OneSignal has a device id, goes as an empty field.
			body.append(body.length() > 0 ? "&" : "")
				.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue().toString(), StandardCharsets.UTF_8));
		}
		// Only the SERVER prefix is replaced and the path is kept. With the property unset, the
		// default argument returns SERVER itself and the URL stays as given. A URL for any other
		// host never matches and is left alone.
		final String url = _url.replace(SERVER, System.getProperty("chesterwf.server", SERVER));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(_method);
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.toString().getBytes(StandardCharsets.UTF_8));
					}
					// Codes of 400 and above read the error stream, so a server error still
					// reaches onResponse with its body. Only an IOException takes the error path,
					// such as a refused connection or a 10-second timeout.
					final String response = read(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
					final HashMap<String, Object> headers = new HashMap<>();
					for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
						// The status line comes back under a null key, which is skipped; a header
						// sent more than once is joined with commas.
						if (header.getKey() != null) {
							headers.put(header.getKey(), String.join(", ", header.getValue()));
						}
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onResponse(_tag, response, headers);
						}
					});
				} catch (final IOException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onErrorResponse(_tag, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
	
	private static String read(InputStream _in) throws IOException {
		// getErrorStream gives null when there is no error body, and that case yields an empty
		// response instead of a failure.
		if (_in == null) {
			return "";
		}
		try (InputStream in = _in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		
		void onErrorResponse(String tag, String message);
	}
}
