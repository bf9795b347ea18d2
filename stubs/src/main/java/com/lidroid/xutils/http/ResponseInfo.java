// Stand-in for xUtils 2 (com.lidroid.xutils): the result of a request (body String, or the downloaded File).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
