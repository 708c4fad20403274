/*
 * Thin static wrappers over fastjson that parse JSON text into a bean, a list or a map, and
 * serialize an object back to JSON.
 */
package com.sydavex.kmbfeze.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

public class FastJsonUtils {

	public static <T> T getJsonToBean(String content,Class<T> cls){
		return JSON.parseObject(content, cls);
	}
	
	public static String getBeanToJson(Object obj) {
		return JSON.toJSONString(obj);  
	}
	public static <T> List<T> getJsonToList(String json,Class<T> cls) {
		return JSON.parseArray(json, cls);
	}
	
	public static List<Map<String, Object>> getJsonToListMap(String json){
		// The anonymous TypeReference subclass keeps the full generic type at run time, letting
		// fastjson build nested List and Map values.
		return JSON.parseObject(json,new TypeReference<List<Map<String,Object>>>() {});
	}
	
	
	public static Map<String, List<String>> getJsonToMap(String json){
		return JSON.parseObject(json,new TypeReference<Map<String, List<String>>>() {});
	}
}
