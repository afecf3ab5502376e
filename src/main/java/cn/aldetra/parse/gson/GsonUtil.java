/*
 * Thin wrappers that make a new Gson for each call; malformed JSON throws Gson's parse exception.
 */
package cn.aldetra.parse.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GsonUtil {

	/**
	 * Parses a JSON array into a list of the element type that listType names; JSON null or an
	 * empty text gives null.
	 */
	public static ArrayList<Object> fromJsonArray(String json, Type listType) {
		// The list's elements are of the type that listType names, for example NewsEntity, so
		// callers cast each one.
		return new Gson().fromJson(json, listType);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return new Gson().fromJson(json, classOfT);
	}
}
