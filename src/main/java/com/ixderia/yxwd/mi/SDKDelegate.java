/*
 * Adapts the game's abstract SDK interface to the Xiaomi game center SDK for login and payment,
 * passing results back to the game as strings through CallFunctionInterface callbacks.
 * initDelegate must run first because it sets the activity and initializes MiCommplatform, and
 * setRoleData must run before buy because the order builder reads the static role data. Payments
 * are posted to handlerPay, which starts the SDK call. The SDK reports back through
 * finishLoginProcess and finishPayProcess, which store state, call the matching game callback and
 * post result codes to the handlers for toasts.
 */
package com.ixderia.yxwd.mi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.peltetro.sdkInterface.CallFunctionInterface;
import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.sdkInterface.SDKDelegateAbstract;
import com.peltetro.sdkInterface.SdkUserInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDelegate extends SDKDelegateAbstract implements
		OnLoginProcessListener, OnPayProcessListener {

	/**
	 * Chosen to differ from every payment result code that handlerPay switches on, so one handler
	 * can both start a payment and show its outcome.
	 */
	private static final int ID_PAYMENT = 10000;
	private Activity mainActivity;
	public static MiAppInfo appInfo;
	private String mUid;
	private String session;

	/**
	 * Static, so it is shared by all instances and stays null until setRoleData is called.
	 */
	public static RoleInfo roleData;
	private SdkUserInfo sdkUserInfo;
	private JSONObject jsdata;

	private CallFunctionInterface mLoginCallBackObj;
	private CallFunctionInterface mLogoutCallBackObj;
	private CallFunctionInterface mPayCallBackObj;

	@Override
	public void initDelegate(Activity instance) {
		mainActivity = instance;
		// Must run before doSdkLogin or buy, which use mainActivity and the SDK initialized here.
		appInfo = new MiAppInfo();
		appInfo.setAppId("YOUR_MI_APP_ID");
		appInfo.setAppKey("YOUR_MI_APP_KEY");
		MiCommplatform.Init(mainActivity.getApplicationContext(), appInfo);
	}

	@Override
	public void initSDK() {

	}

	@Override
	public void buy(GoodItemInfo itemInfo, CallFunctionInterface backObj) {
		// Only the latest callback is kept, so starting a second purchase before the first
		// finishes sends both results to the newer callback.
		mPayCallBackObj = backObj;
		MiBuyInfo miBuyInfo = createMiBuyInfo(itemInfo);
		// The SDK pay call runs later inside handlerPay's handleMessage, on the thread that owns
		// handlerPay, rather than inside this method.
		handlerPay.sendMessage(handlerPay.obtainMessage(ID_PAYMENT, miBuyInfo));
	}

	@Override
	public void initPaymentSdk(CallFunctionInterface backObj) {

	}

	@Override
	public void doSdkLogin(CallFunctionInterface luaCallBack, float loginModel) {
		// Login finishes asynchronously in finishLoginProcess, which reads this field.
		mLoginCallBackObj = luaCallBack;
		MiCommplatform.getInstance().miLogin(mainActivity, this);
	}

	@Override
	public void doSdkSwitchAccount(CallFunctionInterface backObj) {
		// Account switching is not passed to the SDK; the game always gets an empty string at
		// once.
		backObj.callBack("");

	}

	@Override
	public void bindLoginCallback(CallFunctionInterface backObj) {

	}

	@Override
	public void gameExit(CallFunctionInterface backObj) {
		backObj.callBack("");
	}

	@Override
	public void showUserCenter(CallFunctionInterface backObj) {

	}

	@Override
	public void sdkDestroy() {
	}

	@Override
	public void setLogoutCallBack(CallFunctionInterface logOutCallBack) {
		// Stored only; nothing shown here ever invokes this callback.
		mLogoutCallBackObj = logOutCallBack;
	}

	@Override
	public void initUserInfo(String jsonData) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void handleIntent(Intent intent) {

	}

	// Shows login status toasts on the UI thread
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 30000:
				Toast.makeText(mainActivity, "登录成功", Toast.LENGTH_SHORT).show();
				break;
			case 40000:
				Toast.makeText(mainActivity, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case 70000:
				Toast.makeText(mainActivity, "正在执行，不要重复操作",
						Toast.LENGTH_SHORT).show();
				break;
			case 80000:
				boolean isLogin = (Boolean) msg.obj;
				Toast.makeText(mainActivity, isLogin ? "已登录" : "未登录", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	public void finishLoginProcess(int resultCode, MiAccountInfo accountInfo) {
		// A result code of 0 means success; every other code still answers the game, but with an
		// empty string.
		if (resultCode == 0) {
			mUid = String.valueOf(accountInfo.getUid());
			session = accountInfo.getSessionId();

			sdkUserInfo = new SdkUserInfo();
			sdkUserInfo.setSdkUid(mUid);
			sdkUserInfo.setSdkUserName(String.valueOf(accountInfo.getNikename()));

			// Under this key layout, accessToken carries the SDK session id and sessionId carries
			// the numeric uid as text, so the game's parser must read them that way round.
			JSONObject joRes = new JSONObject();
			try {
				joRes.put("platform", getSDKName());
				joRes.put("accessToken", session);
				joRes.put("sessionId", mUid);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The payload the game receives has the shape {"data": {"platform": "Xiaomi",
			// "accessToken": ..., "sessionId": ...}}.
			jsdata = new JSONObject();
			try {
				jsdata.put("data", joRes);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (mLoginCallBackObj != null)
				mLoginCallBackObj.callBack(jsdata.toString());
			handler.sendEmptyMessage(30000);
		} else {
			// Code -18006 is given its own toast; both failure branches send the game the same
			// empty string.
			if (-18006 == resultCode) {
				handler.sendEmptyMessage(70000);
				if (mLoginCallBackObj != null)
					mLoginCallBackObj.callBack("");
			} else {
				handler.sendEmptyMessage(40000);
				if (mLoginCallBackObj != null)
					mLoginCallBackObj.callBack("");
			}
		}

	}

	// Starts payments and shows payment result codes on the UI thread
	private Handler handlerPay = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ID_PAYMENT: {
				MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
				// SDKDelegate.this is passed as the OnPayProcessListener, so the SDK reports back
				// through finishPayProcess.
				MiCommplatform.getInstance().miUniPay(mainActivity, miBuyInfo,
						SDKDelegate.this);
				break;
			}
			case 0:
				Toast.makeText(mainActivity, "购买成功", Toast.LENGTH_LONG).show();
				break;
			case -18003:
				Toast.makeText(mainActivity, "购买失败", Toast.LENGTH_LONG).show();
				break;
			case -102:
				Toast.makeText(mainActivity, "您还没有登陆，请先登陆",
						Toast.LENGTH_LONG).show();
				break;
			case -18005:
				Toast.makeText(mainActivity, "您已经购买过，无需购买",
						Toast.LENGTH_LONG).show();
				break;
			case -18006:
				Toast.makeText(mainActivity, "正在执行，不要重复操作",
						Toast.LENGTH_SHORT).show();
				break;
			case -18004:
			case -12:
				Toast.makeText(mainActivity, "取消购买", Toast.LENGTH_LONG).show();
				break;
			// Result codes not listed above show no toast, but the game callback still receives
			// them.
			default:
				break;
			}

		}
	};

	@Override
	public void finishPayProcess(int resultCode) {
		// The raw result code becomes the message what value, so it picks a toast case in
		// handlerPay.
		handlerPay.sendEmptyMessage(resultCode);
		// The game gets the code as decimal text, for example "0" on success or "-18003".
		if (mPayCallBackObj != null)
			mPayCallBackObj.callBack(String.valueOf(resultCode));
	}

	private MiBuyInfo createMiBuyInfo(GoodItemInfo itemInfo) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();

		miBuyInfo.setCpOrderId(itemInfo.getAppOrderId());
		miBuyInfo.setCpUserInfo(itemInfo.getGameUserName());
		// The amount is parsed and divided with integer division, so "650" gives 6 and "99" gives
		// 0. A non-numeric string makes Integer.parseInt throw NumberFormatException.
		int price = Integer.parseInt(itemInfo.getMoneyAmount()) / 100;
		miBuyInfo.setAmount(price);
		Bundle extraInfo = new Bundle();
		// roleData is static and read without a check, so buy throws a NullPointerException if
		// setRoleData has not been called yet.
		extraInfo.putString("balance", roleData.getBalance());
		extraInfo.putString("vip", roleData.getVipLevel());
		extraInfo.putString("lv", roleData.getPlayerLevel());
		extraInfo.putString("partyName", roleData.getAllianceName());
		extraInfo.putString("roleName", roleData.getPlayerName());
		extraInfo.putString("roleId", roleData.getPid());
		extraInfo.putString("serverName", roleData.getKingdom());
		miBuyInfo.setExtraInfo(extraInfo);

		return miBuyInfo;
	}

	@Override
	public void setRoleData(RoleInfo roleInfo) {
		// The value is written to the static field, so it is visible to all instances and to every
		// later createMiBuyInfo call.
		roleData = roleInfo;
	}

	@Override
	public String getSDKName() {
		return "Xiaomi";
	}

	@Override
	public SdkUserInfo getUserInfo() {
		return sdkUserInfo;
	}

	@Override
	public void getGooglePlayProductsInfo(CallFunctionInterface backObj) {

	}

}
