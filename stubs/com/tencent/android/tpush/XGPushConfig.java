package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Tencent XG push SDK's settings: getToken gives the device token that
 * registration kept in the app's SharedPreferences, or null before registration.
 */
public class XGPushConfig {

	static final String TOKEN = "token";

	static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
	}

	public static String getToken(Context context) {
		return preferences(context).getString(TOKEN, null);
	}
}
