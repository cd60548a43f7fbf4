package org.cocos2dx.utils;

import android.app.Activity;

/**
 * Stand-in for the engine's native helper: init keeps the activity, as the engine's does before
 * its native calls, which are not here.
 */
public class PSNative {

	static Activity mContext;

	public static void init(Activity context) {
		mContext = context;
	}
}
