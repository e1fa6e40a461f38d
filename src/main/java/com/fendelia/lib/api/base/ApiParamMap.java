/*
 * Collects request parameters as string keys with values of any type and turns them into a query
 * string of the form key=value&. Calls to with can be chained because each one returns the same
 * map. toGetParamsStringNoEnd builds on toGetParamsStringHasEnd and cuts off its last character.
 */
package com.fendelia.lib.api.base;

import android.support.v4.util.ArrayMap;

import java.util.Iterator;
import java.util.Map;

public class ApiParamMap<V> extends ArrayMap<String, V> {

	/**
	 * 构建post参数，直接构造一个map，这样，就可以不用给临时变量重新定义？
	 */
	public ApiParamMap with(String key,V value){
		// Putting a key that already exists replaces its value, so the map never holds the same
		// key twice.
		put(key, value);
		return this;
	}
	
	/**
	 * 将参数转换为xxx=1&ttt=222&这种格式,还带着最后一个多余的&
	 */
	public String toGetParamsStringHasEnd(){
		if (isEmpty()) {
			return "";
		}

		// The capacity is only a starting guess of about 28 characters per entry, and the builder
		// grows if it needs more room.
		StringBuilder str = new StringBuilder( size() * 28);
		Iterator<Map.Entry<String, V>> it = entrySet().iterator();
		if (it.hasNext()) {
			// This visits every entry once, because it is the same as a plain loop over the
			// iterator; for example, a=1 and b=22 give "a=1&b=22&", and a null value is written as
			// "null".
			while (true) {
				Map.Entry<String, V> entry = it.next();
				str.append(entry.getKey()).append("=");
				V value = entry.getValue();
				if (value != this) {
					str.append(value).append("&");
				}

				if (it.hasNext()) {
					continue;
				} else {
					break;
				}
			}
		}
		return str.toString();
	}
	
	/**
	 * 将参数转换为xxx=1&ttt=222这种格式，没有最后的多余的&
	 */
	public String toGetParamsStringNoEnd(){
		String str=toGetParamsStringHasEnd();
		if (str.isEmpty()) {
			return str;
		}
		// Continuing the example, "a=1&b=22&" loses its final character and becomes "a=1&b=22".
		return str.substring(0, str.length()-1);
	}
}
