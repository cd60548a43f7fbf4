/*
 * Implements CallFunctionInterface without calling into Lua: callBack and reCallBack only write to
 * the debug log, and forceCallback does nothing.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.util.Log;

public class StakeFunctionWrap implements CallFunctionInterface {
    private String _luaCallFuncId;
    private String TAG = "StakeFunctionWrap";

    public StakeFunctionWrap(String luaCallFuncId, Activity mContext) {
        _luaCallFuncId = luaCallFuncId;
    }

    //只记录日志，不调用Lua
    @Override
    public void callBack(String arguString) {
        Log.d(TAG, "callBack, _luaCallFuncId is " + _luaCallFuncId + "_arguString = " + arguString);
    }

    @Override
    public void forceCallback(String arguString) {

    }

    @Override
    public void reCallBack() {
        // Logs the same message prefix as callBack but with an empty argument, since no argument
        // is kept.
        Log.d(TAG, "callBack, _luaCallFuncId is " + _luaCallFuncId + "_arguString = " );
    }


}
