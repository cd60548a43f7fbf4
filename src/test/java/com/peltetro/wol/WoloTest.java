/*
 * Checks how Wolo passes lifecycle events, bridge calls, push and analytics on to its delegate,
 * wake lock, push SDK and ReYun. Delegate tests start Wolo first and only then swap in
 * NotingDelegate, so only calls after the swap are noted. Analytics tests match the end of the
 * ReYun log, because its start holds Wolo's init lines.
 */
package com.peltetro.wol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ixderia.yxwd.mi.SDKDelegate;
import com.peltetro.sdkInterface.CallFunctionInterface;
import com.tencent.android.tpush.XGPushConfig;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/** Lifecycle, push token, ReYun analytics and the delegate's bridges. */
@RunWith(RobolectricTestRunner.class)
public class WoloTest {

	/** The Xiaomi delegate, noting each lifecycle call that reaches it. */
	static class NotingDelegate extends SDKDelegate {
		/**
		 * Each override appends a word and does not call up to SDKDelegate, so the noted calls
		 * never reach the Xiaomi SDK.
		 */
		final StringBuilder calls = new StringBuilder();

		@Override public void onResume() { calls.append("resume "); }
		@Override public void onPause() { calls.append("pause "); }
		@Override public void onStop() { calls.append("stop "); }
		@Override public void onRestart() { calls.append("restart "); }
		@Override public void handleIntent(Intent intent) { calls.append("intent "); }
		@Override public void sdkDestroy() { calls.append("destroy "); }
		@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
			calls.append("result" + requestCode + " ");
		}
		@Override public void bindLoginCallback(CallFunctionInterface backObj) { calls.append("bind "); }
		@Override public void showUserCenter(CallFunctionInterface backObj) { calls.append("center "); }
		@Override public void initPaymentSdk(CallFunctionInterface backObj) { calls.append("payment "); }
		@Override public void getGooglePlayProductsInfo(CallFunctionInterface backObj) { calls.append("products "); }
	}

	/**
	 * Replaces the process list with one entry for the app's package. That is the entry the ReYun
	 * stub's isAppOnForeground looks up and compares with IMPORTANCE_FOREGROUND.
	 */
	private static void setAppImportance(int importance) {
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
		app.processName = RuntimeEnvironment.getApplication().getPackageName();
		app.importance = importance;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(app));
	}

	@Test
	public void lifecycleHoldsTheWakeLockAndReachesTheDelegate() throws Exception {
		ActivityController<Wolo> wolo = Lua.start();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		NotingDelegate delegate = new NotingDelegate();
		// Swapped in after setup, so setup's create, start and resume went to the delegate Wolo
		// loaded, and the noted calls begin with the next pause.
		Lua.setDelegate(delegate);

		wolo.pause();
		assertFalse(lock.isHeld());
		wolo.resume();
		assertTrue(lock.isHeld());
		assertFalse(Lua.log("ReYun").contains("heartbeat"));

		// The app is CACHED while stopping and FOREGROUND again before restart. With that pair the
		// return logs a ReYun heartbeat, which the plain pause and resume above did not.
		setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
		wolo.pause().stop();
		setAppImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		wolo.restart().start().resume();
		assertTrue(Lua.log("ReYun").contains("heartbeat"));

		wolo.newIntent(new Intent());
		wolo.get().onActivityResult(99, Activity.RESULT_OK, null);
		wolo.pause().stop().destroy();
		// The start steps leave no word because NotingDelegate overrides no start method.
		assertEquals("pause resume pause stop restart resume intent result99 pause stop destroy ",
				delegate.calls.toString());
	}

	@Test
	public void accountAndPaymentBridgesReachTheDelegate() throws Exception {
		Lua.start();
		NotingDelegate delegate = new NotingDelegate();
		Lua.setDelegate(delegate);
		Wolo.bindLoginCallback(1);
		Wolo.showUserCenter(2);
		Wolo.initPaymentSdk(3);
		Wolo.getGooglePlayProductsInfo(4);
		// The static bridges reach the delegate at once and in call order.
		assertEquals("bind center payment products ", delegate.calls.toString());
	}

	@Test
	public void xingeCidIsTheTokenAndChannel() throws Exception {
		Wolo wolo = Lua.start().get();
		String token = XGPushConfig.getToken(wolo);
		// Start has already registered push, so a token exists; the stub keeps it in
		// SharedPreferences.
		assertNotNull(token);
		Wolo.getXingeCID(12);
		assertEquals(token + ";Xiaomi", Lua.got(12));
	}

	@Test
	public void analyticsReachReYun() throws Exception {
		Lua.start();
		Wolo.onRegisterRY("p1", "guest", 1f, "s1");
		// Level 12.7 arrives as 12, cut rather than rounded, and the third argument does not
		// appear in the log.
		Wolo.onLoginRY("p1", 12.7f, 0f, "s1");
		Wolo.onMissionRY("q1", 1f, "main");
		// The third argument becomes the level and the fourth the total price, so (3, 12, 9.5)
		// logs amount 3, price 9.5 and level 12.
		Wolo.onUseRY("sword", 3f, 12f, 9.5f);
		// A reward goes out as a free payment with transaction 0000-0000, the reward's name as
		// both currency and item, 0 money, its count as virtual coins and item count 0.
		Wolo.onRewardRY("gem", 50f, 12f);
		// A purchase is a googleplayiap payment: 6 money, 60 virtual coins from the sixth
		// argument, item count 1 and level 12 from the fifth.
		Wolo.onPurchaseRY("t1", "CNY", 6f, "gems", 12f, 60f);
		Wolo.onEventRY("e1", "k1:v1");
		assertTrue(Lua.log("ReYun").endsWith("register p1 guest M 0 s1\n"
				+ "login p1 12 s1\n"
				+ "quest q1 c main 0\n"
				+ "economy sword 3 9.5 12\n"
				+ "payment 0000-0000 free gem 0.0 50.0 gem 0 12\n"
				+ "payment t1 googleplayiap CNY 6.0 60.0 gems 1 12\n"
				+ "event e1 {k1=v1}\n"));
	}

	@Test
	public void analyticsMappings() throws Exception {
		Lua.start();
		// Gender 0 maps to F and 1 to M; mission status 2 maps to f, 0.5 to a and 1 to c.
		Wolo.onRegisterRY("p1", "guest", 0f, "s1");
		Wolo.onMissionRY("q1", 2f, "main");
		Wolo.onMissionRY("q2", 0.5f, "main");
		// Pairs are split on commas and kept only as key:value with a single colon, so bad and
		// a:b:c drop. An empty string gives a null map, and e3, with no valid pair, logs no event.
		Wolo.onEventRY("e1", "k1:v1,bad,k2:v2,a:b:c");
		Wolo.onEventRY("e2", "");
		Wolo.onEventRY("e3", "bad");
		assertTrue(Lua.log("ReYun").endsWith("register p1 guest F 0 s1\n"
				+ "quest q1 f main 0\n"
				+ "quest q2 a main 0\n"
				+ "event e1 {k1=v1, k2=v2}\n"
				+ "event e2 null\n"));
	}
}
