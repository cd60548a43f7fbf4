package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the Xiaomi game SDK's pay listener: it gets the pay result code.
 */
public interface OnPayProcessListener {
	void finishPayProcess(int resultCode);
}
