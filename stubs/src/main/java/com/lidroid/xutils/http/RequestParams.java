// Stand-in for xUtils 2 (com.lidroid.xutils): headers, query parameters, form body parameters and files of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	final List<String[]> headers = new ArrayList<String[]>();
	final List<String[]> queryParams = new ArrayList<String[]>();
	final List<String[]> bodyParams = new ArrayList<String[]>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void addHeader(String name, String value) {
		headers.add(pair(name, value));
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(pair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(pair(name, value));
	}

	// 有文件时以 multipart/form-data 发送
	public void addBodyParameter(String name, File file) {
		files.put(name, file);
	}

	private static String[] pair(String name, String value) {
		return new String[] { name, value == null ? "" : value };
	}
}
