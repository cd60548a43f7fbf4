package com.peltetro.sdkInterface;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * lua回调
 */
public class LuaFunctionWrap implements CallFunctionInterface {

    /**
     * Lua-side function handle; every call path releases it after the first invocation, so each
     * wrapper is meant to fire once.
     */
    private int _luaCallFuncId = 0;
    private Cocos2dxActivity _mContext;
    private String _arguString;
    private boolean needCallBack = false;
    /**
     * Shared across all wrappers; nothing in this class adds to or drains it.
     */
    public static ArrayList<CallFunctionInterface> needCallBackArr = new ArrayList<CallFunctionInterface>();

    public LuaFunctionWrap(int nLuaCallFuncId, Cocos2dxActivity mContext) {
        _luaCallFuncId = nLuaCallFuncId;
        _mContext = mContext;
    }

    public void callLuaFunction(final String _arguString) {
        // Foreground means the top task's top activity has this activity's class name; anything
        // else counts as background.
        final boolean inForeground = isForeground(_mContext, _mContext.getComponentName().getClassName());
        Log.i("luaFuncId = ", String.valueOf(_luaCallFuncId) + " _arguString=" + _arguString + "   isActivity = " + inForeground);
        if (inForeground) {
            // In the foreground the Lua call is queued to the GL thread, so it runs after
            // callLuaFunction returns and needCallBack is cleared there.
            _mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("run1：luaFuncId = ", String.valueOf(_luaCallFuncId) + "_arguString=" + _arguString);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallFuncId, _arguString);
                    // Releasing right after the call leaves the handle invalid; a second callBack
                    // or forceCallback then uses a released id.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
                    needCallBack = false;
                }
            });

        } else {
            //后台时记录参数供reCallBack使用
            this._arguString = _arguString;
            // The background path keeps the argument and sends it through reCallBack on the GL
            // thread, unless reCallBack has sent it first.
            needCallBack = true;
            _mContext.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    reCallBack();
                }
            });
        }

    }

    //获取functionId
    public int getFunctionId() {
        return _luaCallFuncId;
    }


    //Java Callback 调用Lua回调
    @Override
    public void callBack(String arguString) {
        callLuaFunction(arguString);
    }

    //强制回调
    @Override
    public void forceCallback(String arguString) {
        // Skips the foreground check and thread hop, and does not touch needCallBack or the saved
        // argument.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallFuncId, arguString);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
    }


    private boolean isForeground(Context context, String className) {
        // A null context or empty class name counts as background, so the direct-call path is
        // taken.
        if (context == null || TextUtils.isEmpty(className)) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is inspected.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //用后台时记录的参数重新执行回调
    @Override
    public void reCallBack() {
        // Only set by a background callLuaFunction, so this does nothing if every call happened in
        // the foreground, or once the kept argument has been sent.
        if (needCallBack && _arguString != null) {
            needCallBack = false;
            Log.i("run2：luaFuncId = ", String.valueOf(_luaCallFuncId) + "_arguString=" + _arguString);
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallFuncId, _arguString);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(_luaCallFuncId);
        }
    }
}
