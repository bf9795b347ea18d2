// Stand-in for xUtils 2 (com.lidroid.xutils, served by no registry): the request methods callers name.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
