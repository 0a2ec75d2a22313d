package com.elvano.android.framework.json;

import org.json.JSONException;

/**
 * Stand-in for the maker's HTTP library (com.elvano.android.framework, not part of this program):
 * its JSON object, over org.json. A response body that is not a JSON object is kept as it came,
 * so toString() hands back that text and the caller's own parse of it fails.
 */
public class JSONObject {

	private final org.json.JSONObject json;
	private final String text;

	public JSONObject() {
		json = new org.json.JSONObject();
		text = null;
	}

	public JSONObject(String body) {
		org.json.JSONObject parsed = null;
		try {
			parsed = new org.json.JSONObject(body);
		} catch (JSONException e) {
			parsed = null;
		}
		json = parsed;
		text = parsed == null ? body : null;
	}

	public JSONObject put(String key, Object value) {
		if (json != null) {
			try {
				json.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	@Override
	public String toString() {
		return json != null ? json.toString() : text;
	}
}
