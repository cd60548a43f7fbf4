/*
 * Checks that a LuaFunctionWrap hands its value to its Lua function exactly once after reCallBack.
 * One case runs callBack on another thread while Wolo is not the top activity; the other runs it
 * on the main thread while Wolo is on top.
 */
package com.peltetro.sdkInterface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.peltetro.wol.Lua;
import com.peltetro.wol.Wolo;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Lua callback in the foreground and in the background. */
@RunWith(RobolectricTestRunner.class)
public class LuaFunctionWrapTest {

	@Test
	public void backgroundCallFromAnSdkThreadReachesLuaOnceOnTheGlThread() throws Exception {
		Wolo wolo = Lua.start().get();
		final LuaFunctionWrap wrap = new LuaFunctionWrap(20, wolo);
		Thread sdk = new Thread(new Runnable() {
			@Override
			public void run() {
				wrap.callBack("x");
			}
		});
		sdk.start();
		sdk.join();
		// Lua.log does not idle the main looper, so this checks only that nothing reached Lua at
		// once from the SDK thread.
		assertEquals("", Lua.log(Cocos2dxLuaJavaBridge.TAG));
		wrap.reCallBack();
		assertEquals("x", Lua.got(20));
		wrap.reCallBack();
		// got joins repeated calls with a bar, so a repeat would read "x|x"; the second reCallBack
		// therefore adds no call.
		assertEquals("x", Lua.got(20));
	}

	@Test
	public void foregroundGoesThroughTheGlThread() throws Exception {
		Wolo wolo = Lua.start().get();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(wolo, Wolo.class);
		shadowOf((ActivityManager) wolo.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		LuaFunctionWrap wrap = new LuaFunctionWrap(21, wolo);
		wrap.callBack("y");
		wrap.reCallBack();
		assertEquals("y", Lua.got(21));
	}
}
