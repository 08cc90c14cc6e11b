package org.elteren.service.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Json Util
 */
public class JsonUtil {

	/**
	 * 해당 key에 맞는 문자열 return
	 * 
	 * @param json
	 * @param key
	 * @return
	 */
	public static String getStringValueByKey(String json, String key) {
		JsonObject job = getJsonObject(json);

		return job.get(key.toLowerCase()).getAsString();
	}

	/**
	 * Json String에서 Value(Object)를 모두 추출한다.
	 * 
	 * @param json
	 * @return Json의 Value에 해당하는 String(Object 가 아닌 String)의 List
	 */
	public static List<String> getStringValueList(String json) {
		List<String> result = new ArrayList<String>();

		JsonObject job = getJsonObject(json);

		for (Map.Entry<String, JsonElement> je : job.entrySet()) {
			result.add(je.getValue().getAsString());
		}

		return result;
	}

	/**
	 * json string 에서 json Object 를 파싱한다.
	 * 
	 * @param json
	 * @return json object
	 */
	private static JsonObject getJsonObject(String json) {
		JsonParser parser = new JsonParser();
		return (JsonObject) parser.parse(json);
	}
}
