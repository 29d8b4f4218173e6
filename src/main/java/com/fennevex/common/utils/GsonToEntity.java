/*
 * Parses a JSON string into an instance of the given class with a new Gson object on each call;
 * the caller casts the Object it returns.
 */
package com.fennevex.common.utils;

import com.google.gson.Gson;

/**
 * @Description:gson解析json字符串
 */
public class GsonToEntity {

	public static Object jsonToEntity(String jsonString, Class c) {
		Gson gson = new Gson();
		return gson.fromJson(jsonString, c);
	}
}
