/*
 * Makes one blocking GET through DefaultHttpClient, reads the body as UTF-8 and parses it as a
 * JSON object.
 */
package com.ixladex.json;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Reads a JSON feed. Any failure (no network, a status other than 200, a body that is not a JSON
 * object) gives null.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
				return null;
			// A body that is a JSON array or plain text makes the constructor throw; the catch
			// below turns that into null.
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
