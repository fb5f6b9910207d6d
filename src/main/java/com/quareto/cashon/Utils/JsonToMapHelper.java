package com.quareto.cashon.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonToMapHelper {

	/**
	 * Turns {"Airtel":["10","20"], ...} into operator -> amounts. The map is a HashMap of
	 * ArrayLists, so it can be serialised; a null object gives an empty map.
	 */
	public static Map<String, ArrayList<String>> jsonToMap(JSONObject json) {
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		if (json == null) {
			return map;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			ArrayList<String> values = new ArrayList<String>();
			JSONArray array = json.optJSONArray(key);
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					values.add(array.optString(i));
				}
			} else {
				values.add(json.optString(key));
			}
			map.put(key, values);
		}
		return map;
	}
}
