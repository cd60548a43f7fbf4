/*
 * Gives every method of SDKDelegateInterface an empty body, so a delegate class can extend it and
 * override only the calls it supports. Lifecycle hooks and SDK operations do nothing here, and the
 * two methods that return a value return null.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.content.Intent;

/**
 * 不同渠道的实际操作类
 */
public class SDKDelegateAbstract implements SDKDelegateInterface {

    /**
     * 初始化
     */
    @Override
    public void initDelegate(Activity activity) {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    @Override
    public void onStop(){

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void handleIntent(Intent intent){

    }

    @Override
    public void initSDK() {

    }

    /**
     * Neither login overload calls the callback it receives, so with these defaults a caller
     * waiting on that callback gets no reply.
     */
    @Override
    public void doSdkLogin(CallFunctionInterface nLuaCallBack, float type) {

    }

    @Override
    public void doSdkLogin(CallFunctionInterface nLuaCallBack) {

    }

    @Override
    public void doSdkSwitchAccount(CallFunctionInterface nLuaCallBack) {

    }

    @Override
    public void initUserInfo(String userInfo) {

    }

    /**
     * Returns null unless overridden, so a caller must check for null before reading user fields.
     */
    @Override
    public SdkUserInfo getUserInfo() {
        return null;
    }

    @Override
    public void setRoleData(RoleInfo roleInfo) {

    }

    /**
     * The pay callback is never called here, so any purchase result that reaches Lua has to come
     * from an override.
     */
    @Override
    public void buy(GoodItemInfo goodItemInfo, CallFunctionInterface luaPayCallback) {
    }

    @Override
    public void showUserCenter(CallFunctionInterface nluaLoginOutCallBack) {

    }

    @Override
    public void initPaymentSdk(CallFunctionInterface nluaLoginOutCallBack) {

    }

    @Override
    public void getGooglePlayProductsInfo(CallFunctionInterface luaCallBack) {

    }

    @Override
    public void bindLoginCallback(CallFunctionInterface nLuaLoginCallback) {
    }

    @Override
    public void setLogoutCallBack(CallFunctionInterface nLuaLoginOutCallBack) {
    }

    @Override
    public void sdkDestroy() {

    }

    @Override
    public void gameExit(CallFunctionInterface exitCallBack) {

    }

    @Override
    public String getSDKName(){
        // Null rather than a name, so code that logs or compares the channel name must handle
        // null.
        return null;
    }

}
