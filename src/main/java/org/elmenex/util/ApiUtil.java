/*
 * Builds each request URL from the parameter object itself. ApiRequestParams carries an
 * ApiCodeEnum, and get or post joins Constants.SERVER with that code's path before passing the
 * call to HttpUtil.
 */
package org.elmenex.util;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class ApiUtil {

	/**
	 * Ordinary request parameters plus the endpoint they are sent to.
	 */
	public static class ApiRequestParams extends RequestParams {
		private static final long serialVersionUID = 1L;
		private ApiCodeEnum apiCode;

		public ApiRequestParams(ApiCodeEnum apiCode) {
			super();
			this.apiCode = apiCode;
		}

		public ApiCodeEnum getApiCode() {
			return apiCode;
		}
	}

	public static void get(ApiRequestParams req, ResponseHandlerInterface handler) {
		HttpUtil.get(Constants.SERVER + req.getApiCode().getPath(), req, handler);
	}

	public static void post(ApiRequestParams req, ResponseHandlerInterface handler) {
		HttpUtil.post(Constants.SERVER + req.getApiCode().getPath(), req, handler);
	}
}
