package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Stand-in for the Xiaomi game SDK's login listener: it gets the login result code and, on
 * success (0), the account.
 */
public interface OnLoginProcessListener {
	void finishLoginProcess(int resultCode, MiAccountInfo accountInfo);
}
