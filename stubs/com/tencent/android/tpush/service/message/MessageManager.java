package com.tencent.android.tpush.service.message;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the Tencent XG push SDK's message reporter. No push server is here, so each report
 * is recorded in the log under the tag "MessageManager".
 */
public class MessageManager {

	private static final String TAG = "MessageManager";

	public static void reportMessage(MessageManager manager, Context context, List<?> messages) {
		Log.i(TAG, "reportMessage " + messages);
	}

	public static void reportTime(MessageManager manager, Context context, long time) {
		Log.i(TAG, "reportTime " + time);
	}
}
