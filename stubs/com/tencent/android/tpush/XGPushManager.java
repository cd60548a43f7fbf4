package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Tencent XG push SDK's registration. No push server is here: the device gets a
 * token made on it, kept in the app's SharedPreferences, and the callback gets onSuccess(token, 0).
 */
public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = XGPushConfig.getToken(context);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			XGPushConfig.preferences(context).edit().putString(XGPushConfig.TOKEN, token).apply();
		}
		callback.onSuccess(token, 0);
	}
}
