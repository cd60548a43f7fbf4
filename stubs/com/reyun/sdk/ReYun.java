package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ReYun analytics SDK. No analytics server is here, so each call records its
 * event and values in the log under the tag "ReYun".
 */
public class ReYun {

	private static final String TAG = "ReYun";
	private static Context appContext;

	public enum Gender {
		M, F
	}

	public enum QuestStatus {
		a, c, f
	}

	public static void initWithKeyAndChannelId(Context context, String channelId) {
		appContext = context;
		Log.i(TAG, "init channel=" + channelId);
	}

	/** Whether the app's process, that of the context given at init, is in the foreground. */
	public static boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(appContext.getPackageName())) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	public static void startHeartBeat(Context context) {
		Log.i(TAG, "heartbeat");
	}

	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, int age,
			String serverId) {
		Log.i(TAG, "register " + accountId + " " + accountType + " " + gender + " " + age + " " + serverId);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId) {
		Log.i(TAG, "login " + accountId + " " + level + " " + serverId);
	}

	public static void setQuest(String questId, QuestStatus status, String questType, int level) {
		Log.i(TAG, "quest " + questId + " " + status + " " + questType + " " + level);
	}

	public static void setEconomy(String itemName, int itemAmount, float itemTotalPrice, int level) {
		Log.i(TAG, "economy " + itemName + " " + itemAmount + " " + itemTotalPrice + " " + level);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level) {
		Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount + " "
				+ virtualCoinAmount + " " + iapName + " " + iapAmount + " " + level);
	}

	public static void setEvent(String eventName, Map<String, String> extra) {
		Log.i(TAG, "event " + eventName + " " + extra);
	}
}
