// Stand-in for the xUtils library (no registry serves it), written from this app's calls.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
