package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Stand-in for the Xiaomi game SDK, a sign-in and billing service that is not here. miLogin
 * answers a failed login with no account, and miUniPay answers unpaid (-18003), unless a test's
 * own call to setLoginResult or setPayResult set another answer. Each order it gets is logged
 * under the tag "MiCommplatform".
 */
public class MiCommplatform {

	private static final String TAG = "MiCommplatform";
	private static MiCommplatform instance;

	private final MiAppInfo appInfo;
	private int loginCode = -1;
	private MiAccountInfo account;
	private int payCode = -18003;

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform(appInfo);
		Log.i(TAG, "Init appId=" + appInfo.getAppId());
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	/** For tests only: the answer of the next logins. */
	public void setLoginResult(int code, MiAccountInfo account) {
		loginCode = code;
		this.account = account;
	}

	/** For tests only: the answer of the next payments. */
	public void setPayResult(int code) {
		payCode = code;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginCode == 0 ? account : null);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		Log.i(TAG, "miUniPay appId=" + appInfo.getAppId() + " " + buyInfo);
		listener.finishPayProcess(payCode);
	}
}
