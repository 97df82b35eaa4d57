/*
 * Turns JSON into objects with Gson, returning null instead of throwing on malformed input.
 */
package net.dravator.temp.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonTools {

	/**
	 * json转为对象，无法解析时返回null
	 */
	public static <T> T getObject(String json, Class<T> cls) {
		try {
			// A fresh Gson per call keeps no shared state; syntax errors are JsonParseException
			// subclasses, so they are caught.
			return new Gson().fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
