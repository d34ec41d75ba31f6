package unnamed;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the app's server: a GET of {base}{action}?name=value&amp;..., answered by a JSON
 * object whose "code" is 0 on success and negative on failure.
 */
public class ServerRequest {

	/** params are name, value pairs. A request that cannot connect or read answers code -1 or -6. */
	public static JSONObject get(String action, String... params) {
		return at(ServerConfig.getBaseUrl(), action, params);
	}

	/** The same request to the server at base. */
	public static JSONObject at(String base, String action, String... params) {
		StringBuilder url = new StringBuilder(base).append(action);
		try {
			// A trailing name without a value is dropped; values are URL-encoded, names are not.
			for (int i = 0; i + 1 < params.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			// Blocks until the reply comes, so it must not run on the Android UI thread.
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url.toString()));
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (IOException e) {
			// Connection and read errors give -1 (server tip); a body that is not JSON gives -6
			// (network exception tip).
			return failure(-1);
		} catch (JSONException e) {
			return failure(-6);
		}
	}

	private static JSONObject failure(int code) {
		try {
			return new JSONObject().put("code", code);
		} catch (JSONException e) {
			// Putting an int under a fixed name does not throw, so this is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
