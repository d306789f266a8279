package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics service, which is not rebuilt here. It offers the four static
 * calls the app makes and only logs them; nothing is sent anywhere.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session");
	}

	public static void onEvent(String event) {
		Log.i(TAG, "event " + event);
	}

	public static void onEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, "event " + event + " " + parameters);
	}
}
