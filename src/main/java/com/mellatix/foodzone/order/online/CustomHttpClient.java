/*
 * Performs a blocking HTTP GET with OkHttp and returns the body as a string. Because execute()
 * blocks, callers run it off the Android main thread.
 */
package com.mellatix.foodzone.order.online;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class CustomHttpClient {

	/**
	 * Fetches the url and returns the response body as text; throws when the server can't be
	 * reached or answers with an error status.
	 */
	public static String executeHttpGet(String url) throws IOException {
		Response response = new OkHttpClient().newCall(
				new Request.Builder().url(url).build()).execute();
		// Any non-2xx status becomes an IOException, so callers handle it the same way as a
		// connection failure.
		if (!response.isSuccessful()) {
			throw new IOException("HTTP " + response.code() + " for " + url);
		}
		return response.body().string();
	}
}
