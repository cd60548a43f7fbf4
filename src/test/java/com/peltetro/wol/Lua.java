package com.peltetro.wol;

import com.peltetro.sdkInterface.SDKDelegateInterface;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Plays the game's Lua side: starts Wolo as a fresh process would and reads what Lua got. */
public final class Lua {

	/** Wolo keeps its delegate for the process; each test starts as a new process. */
	public static ActivityController<Wolo> start() throws Exception {
		setDelegate(null);
		return Robolectric.buildActivity(Wolo.class).setup();
	}

	/** Puts delegate in the place of the one Wolo loaded. */
	public static void setDelegate(SDKDelegateInterface sdkDelegate) throws Exception {
		// sdkDelegate is a static field that is not public, hence reflection; set(null, ...)
		// writes it without an instance.
		Field delegate = Wolo.class.getDeclaredField("sdkDelegate");
		delegate.setAccessible(true);
		delegate.set(null, sdkDelegate);
	}

	/** The strings Lua function id got, in order, after posted work ran. */
	public static String got(int id) {
		// Runs work posted to the main looper first, which is where runOnGLThread sends it in this
		// build.
		ShadowLooper.idleMainLooper();
		// The trailing space keeps id 2 from matching a call logged for id 20.
		String prefix = "call " + id + " ";
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			if (item.msg.startsWith(prefix)) {
				// Values are joined with "|": two deliveries of "x" read "x|x", while no call and
				// one empty value both read "".
				all.append(all.length() == 0 ? "" : "|").append(item.msg.substring(prefix.length()));
			}
		}
		return all.toString();
	}

	/** The messages logged under tag. */
	public static String log(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}
}
