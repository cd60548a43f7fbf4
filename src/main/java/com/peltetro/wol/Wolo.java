/*
 * Hosts a Cocos2d-x game and exposes static methods that Lua calls through Cocos2dxLuaJavaBridge,
 * passing most of them on to a channel SDKDelegateInterface that onCreate loads by reflection. Lua
 * callbacks arrive as integer function ids. Some are wrapped in LuaFunctionWrap and handed to the
 * delegate. Others are kept in the shared static _luaCallFuncId and _arguString and answered later
 * by doLuaCallback on the GL thread, so a new request of that kind overwrites the id and argument
 * of a pending one. The activity also passes lifecycle events on to the delegate, reports ReYun
 * analytics, shows a WebView over the game, runs a pick-or-capture-then-crop image flow through
 * onActivityResult, and copies bundled res/ccs assets into app storage.
 */
package com.peltetro.wol;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.peltetro.sdkInterface.CallFunctionInterface;
import com.peltetro.sdkInterface.GoodItemInfo;
import com.peltetro.sdkInterface.LuaFunctionWrap;
import com.peltetro.sdkInterface.RoleInfo;
import com.peltetro.sdkInterface.SDKDelegateInterface;
import com.peltetro.sdkInterface.SdkUserInfo;
import com.reyun.sdk.ReYun;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.json.JSONException;
import org.json.JSONObject;

public class Wolo extends Cocos2dxActivity {

	/**
	 * Set in onCreate and used by every static method, so none of them may run before the activity
	 * is created.
	 */
	private static Cocos2dxActivity mContext = null;

	private static SDKDelegateInterface sdkDelegate;

	/**
	 * Holds the wrapper built by the latest login, doSdkSwitchAccount or showUserCenter call; each
	 * call replaces the previous one.
	 */
	private static LuaFunctionWrap _luaLogInFuncObj;
	private WebView _webView;
	private LinearLayout _webLayout;
	/**
	 * Both are read when the GL-thread Runnable in doLuaCallback runs, not when it is queued, so
	 * values written in between are the ones sent to Lua.
	 */
	private static int _luaCallFuncId;
	private static String _arguString;

	private static boolean activityDone = false;

	/**
	 * Name of the result image under getFilesDir(); localPhoto and takePhoto set it, and a
	 * cancelled step clears it.
	 */
	private static String _fileName;
	/**
	 * A value of 0 means unset, and checkImageSize then replaces it with 144.
	 */
	private static int _width;
	private static int _height;
	private boolean isActive = true;
	private static boolean stateStorage = false;
	private static final String TAG = "ImagePicker";
	/**
	 * Tell the three image steps apart in onActivityResult; results with any other request code go
	 * only to the delegate.
	 */
	private static final int PICTURE_GALLERY = 30;
	private static final int CAMERA_CAPTURE = 31;
	private static final int CROP = 32;
	/**
	 * Set by insertPhotoIntoGallery and used as the crop input after a camera capture.
	 */
	private Uri uriOfSavedPhoto;
	/**
	 * Ends in "/wolo" only if that folder existed or could be created; otherwise it is the bare
	 * external storage root. If the storage state check fails it keeps its earlier value.
	 */
	private static String storageDirectory;
	/**
	 * Set with a trailing slash by initCcsPath, read by copyFileOrDir and copyFile, and cleared
	 * again by copyCcsToSDCard once the copy is done.
	 */
	public static String _baseDir;

	private static TelephonyManager tm;

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	static {
		 // Runs when the class is loaded, before onCreate, so the native game code is present
		 // before the Cocos2d-x activity starts.
		 System.loadLibrary("game");

	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Assigned first because the static helpers called later in this method, and any Lua call,
		// go through mContext.
		mContext = this;
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		PSNative.init(this);

		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock, acquired in onResume and released in onPause.
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "loeLock");
		tm.getSimCountryIso();

		XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.w("TPush", "+++ register push sucess. token:" + data);
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.w("TPush", "+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
			}
		});

		// An empty layout placed over the game view; displayWebView later adds its WebView to it.
		_webLayout = new LinearLayout(this);
		mContext.addContentView(_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		try {
			// sdkDelegate is static, so the delegate is created and initialised with an activity
			// only once per process; a recreated activity keeps the existing one.
			if (sdkDelegate == null) {

				// The channel-specific delegate class lives in the application's own package
				String packageName = getApplicationInfo().packageName;
				// If this class cannot be found or built, the exception is only logged and
				// sdkDelegate stays null, so every delegate-forwarding method does nothing and the
				// Lua callbacks given to them are never called.
				Class<?> delegateClass = Class.forName(packageName + ".SDKDelegate");
				sdkDelegate = (SDKDelegateInterface) delegateClass.newInstance();
				if (sdkDelegate != null) {
					sdkDelegate.initDelegate(this);

					// The delegate's SDK name is used as the ReYun channel id.
					ReYun.initWithKeyAndChannelId(mContext.getApplicationContext(), sdkDelegate.getSDKName());
				}
			}
		} catch (Exception e) {

			Log.w("TPush", e.getMessage());
		}

		// Runs after the delegate is loaded so initSdk can reach it.
		initSdk();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Pairs with the acquire in onResume.
		wakeLock.release();
		if (sdkDelegate != null) {
			sdkDelegate.onPause();
		}

		// isActive is cleared only when the app has really left the foreground, and that is what
		// makes the next onResume restart the heartbeat.
		if (!ReYun.isAppOnForeground()) {
			isActive = false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		if (sdkDelegate != null) {
			sdkDelegate.onResume();
		}

		if (!isActive) {
			//// 应用由后台切换到前台，调用开始事件接口
			ReYun.startHeartBeat(this);
			isActive = true;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (sdkDelegate != null) {
			sdkDelegate.sdkDestroy();
		}

	}

	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		if (sdkDelegate != null) {
			sdkDelegate.handleIntent(intent);
		}
	}

	protected void onStop() {
		super.onStop();
		if (sdkDelegate != null) {
			sdkDelegate.onStop();
		}

	}

	protected void onRestart() {
		super.onRestart();
		if (sdkDelegate != null) {
			sdkDelegate.onRestart();
		}

	}

	/**
	 * Lua gets the name through the wrapper. With no delegate, the callback is never made.
	 */
	public static void getSdkName(int luaCallFuncID) {
		CallFunctionInterface callBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);

		if (sdkDelegate != null) {
			callBackObj.callBack(sdkDelegate.getSDKName());
		}

		return;
	}

	/**
	 * Unlike doLuaCallback, this answers at once on the calling thread and then releases the Lua
	 * function.
	 */
	public static void getSimCountryIso(int luaCallFuncID) {
		String iso = tm.getSimCountryIso();
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallFuncID, iso);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallFuncID);

	}

	public static Object getJavaActivity() {
		return mContext;
	}

	/**
	 * Builds a new WebView on the UI thread, inset 20 pixels from the left, 30 from the top, 40
	 * narrower and 60 shorter than asked; for example (0, 0, 800, 600) gives margins 20 and 30 and
	 * a 760 by 540 view. Nothing loads until updateURL.
	 */
	public void displayWebView(final int x, final int y, final int width, final int height) {

		runOnUiThread(new Runnable() {
			public void run() {
				_webView = new WebView(mContext);
				_webLayout.addView(_webView);

				LinearLayout.LayoutParams webParams = (LinearLayout.LayoutParams) _webView.getLayoutParams();
				webParams.leftMargin = x + 20;
				webParams.topMargin = y + 30;
				webParams.width = width - 40;
				webParams.height = height - 60;
				_webView.setLayoutParams(webParams);
				_webView.setBackgroundColor(Color.TRANSPARENT);
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				_webView.getSettings().setAppCacheEnabled(false);
				_webView.getSettings().setJavaScriptEnabled(true);
				CookieManager.getInstance().setAcceptCookie(true);

				_webView.setWebViewClient(new WebViewClient() {
					// Returning false keeps every link inside this WebView instead of handing it
					// to another app.
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						return false;
					}
				});
			}
		});

	}

	/**
	 * Requires a WebView from displayWebView; both post to the UI thread in call order, so calling
	 * them in sequence is enough.
	 */
	public void updateURL(final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				_webView.loadUrl(url);
			}
		});

	}

	/**
	 * The delegate first takes in the info string, then its resulting user info is sent to Lua as
	 * a string.
	 */
	public static void initUserInfo(String info, int userInfoCallbackId) {
		if (sdkDelegate != null) {
			sdkDelegate.initUserInfo(info);

			SdkUserInfo userInfo = sdkDelegate.getUserInfo();
			LuaFunctionWrap luaObj = new LuaFunctionWrap(userInfoCallbackId, mContext);
			if (luaObj != null) {
				luaObj.callBack(userInfo.getString());
			}
		}

	}

	/**
	 * The null check lets this be called repeatedly or before any view exists; the view is
	 * detached before it is destroyed.
	 */
	public void removeWebView() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}
		});
	}

	public static void openGetui() {
	}

	/**
	 * Lua receives "token;sdkName", for example "abc;google" for token "abc" and SDK name
	 * "google", delivered later on the GL thread.
	 */
	public static void getXingeCID(int luaFuncId) {
		Log.i("TPush", "getXingeCID");
		_luaCallFuncId = luaFuncId;
		String token = XGPushConfig.getToken(mContext);
		Log.e("TPush", "+++ token = " + token);

		// With no SDK delegate loaded, the SDK name part is left empty.
		_arguString = token + ";" + (sdkDelegate != null ? sdkDelegate.getSDKName() : "");
		doLuaCallback();
	}

	public static void onInitRY(String channel) {
	}

	/**
	 * Lua numbers arrive as floats; any sex above 0 maps to M, and 0 or below maps to F.
	 */
	public static void onRegisterRY(String pid, String accountType, float sex, String server) {
		Log.e("RY", "onRegister:pid=" + pid + ",accountType=" + accountType + ",sex=" + sex + ",server=" + server);
		ReYun.Gender g = ReYun.Gender.F;
		if (sex > 0.0f) {
			g = ReYun.Gender.M;
		}
		ReYun.setRegisterWithAccountID(pid, accountType, g, 0, server);
	}

	public static void onLoginRY(String pid, float level, float sex, String server) {
		Log.e("RY", "onLoginRY:pid=" + pid + ",level=" + level + ",sex=" + sex + ",server=" + server);
		// The cast truncates, so a level of 12.9 is sent as 12.
		int lvl = (int) level;
		ReYun.setLoginWithAccountID(pid, lvl, server);
	}

	public static void onMissionRY(String questId, float status, String questType) {
		Log.e("RY", "onMissionRY:questId=" + questId + ",status=" + status + ",questType=" + questType);
		// A status of exactly 1 keeps c, above 1 gives f and below 1 gives a; for example 0 gives
		// a and 2 gives f.
		ReYun.QuestStatus s = ReYun.QuestStatus.c;
		if (status > 1.0f) {
			s = ReYun.QuestStatus.f;
		}
		if (status < 1.0f) {
			s = ReYun.QuestStatus.a;
		}
		ReYun.setQuest(questId, s, questType, 0);
	}

	public static void onUseRY(String itemId, float amount, float level, float price) {
		Log.e("RY", "onUseRY:itemId=" + itemId + ",amount=" + amount + ",level=" + level);
		// Amount and level are truncated to int, while price is passed on unchanged as a float.
		int currencyAmount = (int) amount;
		int lvl = (int) level;
		ReYun.setEconomy(itemId, currencyAmount, price, lvl);
	}

	public static void onRewardRY(String currency, float amount, float level) {
		Log.e("RY", "onRewardRY:currency=" + currency + ",amount=" + amount + ",level=" + level);
		int lvl = (int) level;
		// A reward is reported through setPayment with a fixed transaction id, a pay type of
		// "free", a cash amount of 0 and flag 0, and the given amount in the next position.
		ReYun.setPayment("0000-0000", "free", currency, 0.0f, amount, "gem", 0, lvl);
	}

	public static void onPurchaseRY(String transactionId, String currency, float payAmount, String itemType, float level,
			float iconAmount) {
		Log.e("RY", "onPurchaseRY:currency=" + currency + ",amout=" + payAmount + ",itemType=" + itemType + ",level="
				+ level + ",iconAmout" + iconAmount);
		int lvl = (int) level;
		// A purchase uses the same call as onRewardRY, but with the real transaction id, pay type
		// "googleplayiap", the paid amount and flag 1.
		ReYun.setPayment(transactionId, "googleplayiap", currency, payAmount, iconAmount, itemType, 1, lvl);
	}

	public static void onEventRY(String eventId, String eventArgus) {
		Log.e("RY", "onEventRY:eventId=" + eventId + ",eventArgus=" + eventArgus);
		// eventArgus is a comma-separated list of key:value pairs, such as "k1:v1,k2:v2". Pairs
		// that do not split into exactly two parts are skipped. setEvent is called once with the map
		// of all valid pairs, and it is never called if no pair is valid.
		if (eventArgus != null && !eventArgus.equals("")) {
			Map<String, String> extra = new HashMap<String, String>();
			String[] events = eventArgus.split(",");
			if (events.length != 0) {
				for (int i = 0; i < events.length; i++) {
					String[] eventKV = events[i].split(":");
					if (eventKV.length == 2) {
						if (eventKV[0] == null || eventKV[1] == null) {
							ReYun.setEvent(eventId, null);
						} else {
							extra.put(eventKV[0], eventKV[1]);
						}
					}
				}
				if (!extra.isEmpty()) {
					ReYun.setEvent(eventId, extra);
				}
			}
		} else {
			// A null or empty argument string still records the event, just with no extra map.
			ReYun.setEvent(eventId, null);
		}
	}

	/**
	 * The delegate keeps this wrapper and uses it to report a login later.
	 */
	public static void bindLoginCallback(int loginCallbackId) {
		LuaFunctionWrap luaObj = new LuaFunctionWrap(loginCallbackId, mContext);
		if (sdkDelegate != null) {
			sdkDelegate.bindLoginCallback(luaObj);
		}
	}

	/**
	 * Called at the end of onCreate; as a static method, Lua can also call it again.
	 */
	public static void initSdk() {
		if (sdkDelegate != null) {
			sdkDelegate.initSDK();
		}
	}

	/**
	 * loginModel is passed to the delegate unchanged.
	 */
	public static void login(int luaCallFuncID, float loginModel) {

		_luaLogInFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);

		if (sdkDelegate != null) {
			sdkDelegate.doSdkLogin(_luaLogInFuncObj, loginModel);
		}

		return;
	}

	public static void doSdkSwitchAccount(int luaCallFuncID) {
		_luaLogInFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
		if (sdkDelegate != null) {
			sdkDelegate.doSdkSwitchAccount(_luaLogInFuncObj);
		}

	}

	/**
	 * Does nothing, and the Lua callback is neither called nor released.
	 */
	public static void loginWithFacebook(int luaCallFuncID) {

		return;

	}

	/**
	 * Does nothing, and the Lua callback is neither called nor released.
	 */
	public static void loginWithEmail(int luaCallFuncID) {
		return;
	}

	public static void showUserCenter(int luaCallFuncID) {
		_luaLogInFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
		if (sdkDelegate != null) {
			sdkDelegate.showUserCenter(_luaLogInFuncObj);
		}

		return;
	}

	/**
	 * The delegate answers Lua through the wrapper when payment setup finishes.
	 */
	public static void initPaymentSdk(int luaCallFuncID) {

		LuaFunctionWrap luaCallBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);

		if (sdkDelegate != null) {
			sdkDelegate.initPaymentSdk(luaCallBackObj);
		}

		return;
	}

	public static void getGooglePlayProductsInfo(int luaCallFuncID) {
		LuaFunctionWrap luaCallBackObj = new LuaFunctionWrap(luaCallFuncID, mContext);

		if (sdkDelegate != null) {
			sdkDelegate.getGooglePlayProductsInfo(luaCallBackObj);
		}

		return;
	}

	/**
	 * Copies every argument into a GoodItemInfo and hands it to the delegate along with the Lua
	 * callback.
	 */
	public static void buy(int luaCallFuncID, String productId, String throughCargo, String productName,
			String notifyUri, String appOrderId, String moneyAmount, String gameUserName, String productDes,
			String gamePid, String sign, String sign_type, String createTime, String accessKey, String transNo,
			String kid) {

		GoodItemInfo goodInfo = new GoodItemInfo();
		goodInfo.setAppOrderId(appOrderId);
		goodInfo.setNotifyUri(notifyUri);
		goodInfo.setProductId(productId);
		goodInfo.setProductName(productName);
		goodInfo.setGameUserName(gameUserName);
		goodInfo.setProductDes(productDes);
		// moneyAmount must be a whole number and is multiplied by 100, so "6" becomes "600". Input
		// like "6.5" throws NumberFormatException before the delegate is reached, and values above
		// 21474836 overflow int.
		goodInfo.setMoneyAmount(String.valueOf(Integer.parseInt(moneyAmount) * 100));

		goodInfo.setThroughCargo(throughCargo);
		goodInfo.setGamePid(gamePid);
		goodInfo.setSign(sign);
		goodInfo.setSign_type(sign_type);
		goodInfo.setCreateTime(createTime);
		goodInfo.setAccessKey(accessKey);
		goodInfo.setTransNo(transNo);
		goodInfo.setKid(kid);

		LuaFunctionWrap luaCallFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);

		if (sdkDelegate != null) {
			sdkDelegate.buy(goodInfo, luaCallFuncObj);
		}
	}

	/**
	 * All role fields are passed through as strings without checks.
	 */
	public static void setRoleData(String balance, String vipLevel, String playerLevel, String allianceName,
			String playerName, String pid, String kingdom) {

		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setBalance(balance);
		roleInfo.setVipLevel(vipLevel);
		roleInfo.setPlayerLevel(playerLevel);
		roleInfo.setAllianceName(allianceName);
		roleInfo.setPlayerName(playerName);
		roleInfo.setPid(pid);
		roleInfo.setKingdom(kingdom);

		if (sdkDelegate != null) {
			sdkDelegate.setRoleData(roleInfo);
		}

	}

	public static void gameExit(int luaCallFuncID) {
		LuaFunctionWrap luaCallFuncObj = new LuaFunctionWrap(luaCallFuncID, mContext);
		if (sdkDelegate != null) {
			sdkDelegate.gameExit(luaCallFuncObj);
		}
	}

	/**
	 * Malformed eventData only prints a stack trace.
	 */
	public static void traceEvent(String eventName, String eventData) {

		try {
			JSONObject jo = new JSONObject(eventData);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queued on the GL thread, where the Lua state runs; the function is released right after the
	 * call, so each id is answered at most once.
	 */
	private static void doLuaCallback() {
		Log.i("luaCallback", "_arguString=" + _arguString);
		mContext.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallFuncId, _arguString);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
			}
		});
	}

	/**
	 * Floats from Lua are truncated; a 0 here is later turned into the 144 default by
	 * checkImageSize.
	 */
	public static void setImageSize(float width_, float height_) {
		int width = (int) width_;
		int height = (int) height_;
		Log.d(TAG, "setImageSize called, and width = " + width + ", height = " + height);
		_width = width;
		_height = height;
	}

	/**
	 * For example, if setImageSize was never called, the crop result is fitted into 144 by 144.
	 */
	public static void checkImageSize() {
		if (_width == 0) {
			_width = 144;
		}
		if (_height == 0) {
			_height = 144;
		}
	}

	/**
	 * The gallery result comes back to onActivityResult as PICTURE_GALLERY, which starts the CROP
	 * step. If no gallery activity exists, this is only logged and Lua is never called back.
	 */
	public static void localPhoto(int luaCallFuncID) {
		activityDone = false;
		_luaCallFuncId = luaCallFuncID;
		_fileName = "_imageCache.png";
		getStorageDirectory();
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			mContext.startActivityForResult(intent, PICTURE_GALLERY);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "intent for image pick from library not found : " + e.getMessage());
		}
	}

	/**
	 * Same flow as localPhoto, but through the camera, whose thumbnail is saved to the gallery
	 * before cropping.
	 */
	public static void takePhoto(int luaCallFuncID) {
		activityDone = false;
		_luaCallFuncId = luaCallFuncID;
		_fileName = "_imageCache.png";
		getStorageDirectory();
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mContext.startActivityForResult(intent, CAMERA_CAPTURE);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, "intent for image capture not found : " + e.getMessage());
		}
	}

	/**
	 * The delegate sees every result first; only the three image request codes continue past the
	 * next check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (sdkDelegate != null) {
			sdkDelegate.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode != PICTURE_GALLERY && requestCode != CAMERA_CAPTURE && requestCode != CROP) return;
		// A cancelled gallery, camera or crop step still calls back into Lua, with an empty
		// string, so the pending Lua function is not left waiting.
		if (resultCode != RESULT_OK) {
			_fileName = "";
			_arguString = "";
			doLuaCallback();
			return;
		}
		Bitmap original = null;
		if (requestCode == CROP) {
			Log.d(TAG, "requestCode is CROP, and storageDirectory = " + storageDirectory);
			// The crop activity was told to write this file in the image pick branch below.
			original = BitmapFactory.decodeFile(storageDirectory + "/cropped.png");

			if (original != null) {
				checkImageSize();
				// Keeps the aspect ratio, so the result fits inside _width by _height.
				Bitmap bitmap = scaleToFill(original, _width, _height);
				original.recycle();
				Log.d(TAG, "original recycle ok! and width = " + _width + ", height = " + _height);

				try {
					// The final image goes to internal storage, for example
					// <filesDir>/_imageCache.png.
					String path = mContext.getFilesDir().getPath().concat("/".concat(_fileName));
					Log.d(TAG, "path = " + path);
					FileOutputStream stream = new FileOutputStream(path);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					bitmap.recycle();
					stream.close();

					_arguString = path;

					doLuaCallback();
					// Returns so the failure callback below is not made as well.
					return;
				} catch (FileNotFoundException e) {
					Log.d(TAG, "File not foundException!");
					e.printStackTrace();
				} catch (IOException e) {
					Log.d(TAG, "IO Exception!");
					e.printStackTrace();
				}
				// The scaled image could not be written, so Lua gets an empty string, as for a
				// cancelled step.
				_arguString = "";
				doLuaCallback();
			} else {

				// If cropped.png could not be decoded, Lua still receives the internal path of
				// _fileName, whatever that file currently holds.
				_arguString = mContext.getFilesDir().getPath() + "/" + _fileName;
				Log.d(TAG, _arguString);
				doLuaCallback();
			}

		} else {
			if (requestCode == PICTURE_GALLERY || requestCode == CAMERA_CAPTURE) {
				Log.d(TAG, "requestCode is " + requestCode);
				// Asks for a 1:1 crop written to storageDirectory/cropped.png, which the CROP
				// branch above reads back.
				Intent cropIntent = new Intent("com.android.camera.action.CROP");
				if (requestCode == PICTURE_GALLERY) {
					Log.d(TAG, "cropIntent called, " + data.getDataString());
					cropIntent.setDataAndType(Uri.parse(data.getDataString()), "image/png");
				} else {
					// A camera result has no content uri, so its thumbnail is saved to the gallery
					// to get one; original is still null here.
					insertPhotoIntoGallery(original, data);
					Log.d(TAG, "insert photo into gallery.");
					cropIntent.setDataAndType(uriOfSavedPhoto, "image/png");
				}
				cropIntent.putExtra("aspectX", 1);
				cropIntent.putExtra("aspectY", 1);
				cropIntent.putExtra("output", Uri.fromFile(new File(storageDirectory, "cropped.png")));
				mContext.startActivityForResult(cropIntent, CROP);
			}
			return;
		}
	}

	/**
	 * Uses the smaller of the two factors so the whole image fits in the box. For example, 400 by
	 * 200 into 144 by 144 gives factors 0.36 and 0.72, so 0.36 is used and the result is 144 by
	 * 72.
	 */
	public static Bitmap scaleToFill(Bitmap b, int width, int height) {

		float factorH = (float) height / b.getHeight();
		float factorW = (float) width / b.getWidth();
		float factorToUse = (factorH > factorW) ? factorW : factorH;
		return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factorToUse), (int) (b.getHeight() * factorToUse),
				true);

	}

	/**
	 * Scales each axis on its own, so 400 by 200 into 144 by 144 becomes 144 by 144 and the aspect
	 * ratio is lost.
	 */
	public static Bitmap stretchToFill(Bitmap b, int width, int height) {

		float factorH = (float) height / b.getHeight();
		float factorW = (float) width / b.getWidth();
		return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factorW), (int) (b.getHeight() * factorH), true);
	}

	/**
	 * Continues only when the external storage state is none of the six listed failure states; it
	 * then sets stateStorage and points storageDirectory at a "wolo" folder under the storage
	 * root, creating it if needed.
	 */
	public static void getStorageDirectory() {
		if ((!Environment.MEDIA_BAD_REMOVAL.equals(Environment.getExternalStorageState()))
				&& (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState()))
				&& (!Environment.MEDIA_NOFS.equals(Environment.getExternalStorageState()))
				&& (!Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState()))
				&& (!Environment.MEDIA_UNMOUNTABLE.equals(Environment.getExternalStorageState()))
				&& (!Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState()))) {
			stateStorage = true;
			storageDirectory = Environment.getExternalStorageDirectory().toString();
			File directory = new File(storageDirectory + "/wolo");
			if (!directory.exists()) {
				if (directory.mkdir()) {
					storageDirectory = storageDirectory + "/wolo";
					Log.d(TAG, "Folder " + storageDirectory + " does not exist, folder created.");
				} else
					Log.d(TAG, "Folder " + storageDirectory + " does not exist, cannot create folder.");
			} else {
				storageDirectory = storageDirectory + "/wolo";
			}
		}
	}

	@SuppressLint("NewApi")
	public void insertPhotoIntoGallery(Bitmap original, Intent data) {
		// The thumbnail comes from the camera result's "data" extra and is written to a temporary
		// photo.png before being inserted into the MediaStore.
		File fi = new File(storageDirectory, "photo.png");
		fi.setReadable(true, false);
		Bitmap thumbnail = data.getParcelableExtra("data");
		try {
			FileOutputStream stream = new FileOutputStream(fi);
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// insertImage returns the uri string of the new gallery entry, which becomes the crop
			// input; the temporary file is then deleted.
			uriOfSavedPhoto = Uri.parse(MediaStore.Images.Media.insertImage(mContext
					.getContentResolver(), fi.getAbsolutePath(), null, null));
			if (!fi.delete()) {
				Log.i(TAG, "Failed to delete " + fi);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Creates the folder tree, copies assets under res/ccs recursively to
	 * <filesDir>/Resources/wol/res/ccs, then answers Lua with an empty string on the GL thread.
	 */
	public static void copyCcsToSDCard(int luaCallFuncID) {
		_luaCallFuncId = luaCallFuncID;

		String path = "res/ccs";
		initCcsPath();
		copyFileOrDir(path);
		_arguString = "";
		_baseDir = "";

		doLuaCallback();
	}

	@SuppressLint("SdCardPath")
	private static void initCcsPath() {

		// mkdir creates only one level, so each parent is made in turn, down to for example
		// <filesDir>/Resources/wol/res/ccs/ccsImg.
		String fullPath = mContext.getFilesDir().getPath() + "/Resources";
		File dir = new File(fullPath);
		if (!dir.exists()) {
			dir.mkdir();
		}

		fullPath = fullPath + "/wol";
		dir = new File(fullPath);
		if (!dir.exists()) {
			dir.mkdir();
		}

		_baseDir = fullPath + "/";
		dir = new File(_baseDir + "res");
		if (!dir.exists()) {
			dir.mkdir();
		}

		dir = new File(_baseDir + "res/ccs");
		if (!dir.exists()) {
			dir.mkdir();
		}

		dir = new File(_baseDir + "res/ccs/ccsImg");
		if (!dir.exists()) {
			dir.mkdir();
		}

		dir = new File(_baseDir + "res/ccs/GUI");
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	/**
	 * AssetManager.list returns an empty array for a file, so an empty listing is copied as a
	 * file; otherwise the folder is mirrored under _baseDir and each entry is handled recursively.
	 * An IOException ends only this level, since each recursive call catches its own.
	 */
	@SuppressLint("SdCardPath")
	private static void copyFileOrDir(String path) {

		AssetManager assetManager = mContext.getAssets();
		String assets[] = null;
		try {
			assets = assetManager.list(path);

			if (assets.length == 0) {
				copyFile(path);
			} else {
				String fullPath = _baseDir + path;
				File dir = new File(fullPath);
				if (!dir.exists()) {
					dir.mkdir();
				}
				for (int i = 0; i < assets.length; ++i) {
					copyFileOrDir(path + "/" + assets[i]);
				}
			}
		} catch (IOException ex) {
			Log.e("FileCopy Failed", "I/O Exception", ex);
		}
	}

	@SuppressLint("SdCardPath")
	private static void copyFile(String filename) {
		AssetManager assetManager = mContext.getAssets();

		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(filename);
			String newFileName = _baseDir + filename;
			out = new FileOutputStream(newFileName);

			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			in = null;
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e("Exception", String.valueOf(e.getMessage()));
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.e("Exception", String.valueOf(e.getMessage()));
			}
		}
	}
}
