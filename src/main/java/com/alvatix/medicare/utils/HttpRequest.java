/*
 * Wraps an asynchronous HTTP GET and forwards its result to a single listener, tagging each
 * callback with the request URL so one listener can tell several requests apart.
 */
package com.alvatix.medicare.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;

/**
 * 异步GET请求：结果回到主线程，交给之后设置的监听器
 */
public class HttpRequest {

	public interface OnHttpRequestListener {
		void onSuccess(String tag, String response);

		void onFailure(String tag, int errorNo, String strMsg);
	}

	private OnHttpRequestListener listener;

	public void setOnHttpRequestListener(OnHttpRequestListener listener) {
		this.listener = listener;
	}

	public void get(final String url, Map<String, String> params) {
		// Creates a new client for each call, so requests share no client settings.
		new AsyncHttpClient().get(url, new RequestParams(params), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (listener != null) {
					// Decodes the body with the platform default charset.
					listener.onSuccess(url, new String(responseBody));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (listener != null) {
					// The message is the error's string form, or the text null when there is no
					// error object.
					listener.onFailure(url, statusCode, String.valueOf(error));
				}
			}
		});
	}
}
