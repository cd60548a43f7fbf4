/*
 * Declares the calls a platform SDK delegate must answer: activity lifecycle and intent hooks,
 * setup, login and account switch, user and role data, purchase, user centre, payment setup,
 * product lookup, logout and exit. Results reach Lua through CallFunctionInterface arguments,
 * except for getUserInfo and getSDKName.
 */
package com.peltetro.sdkInterface;

import android.app.Activity;
import android.content.Intent;

/**
 * Sdk 代理接口，主要处理不同平台的具体sdk操作
 */
public interface SDKDelegateInterface {

    /**
     * 初始化
     */
    void initDelegate(Activity activity);


    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void handleIntent(Intent intent);

    void initSDK();




    /**
     * Two login overloads exist, and nothing in this interface defines what the float argument
     * means.
     */
    void doSdkLogin(CallFunctionInterface nLuaCallBack, float type);

    void doSdkLogin(CallFunctionInterface nLuaCallBack);


    void doSdkSwitchAccount(CallFunctionInterface nLuaCallBack);

    void initUserInfo(String userInfo);

    SdkUserInfo getUserInfo();


    void setRoleData(RoleInfo roleInfo);

    void buy(GoodItemInfo goodItemInfo, CallFunctionInterface luaPayCallback);

    void showUserCenter(CallFunctionInterface nluaBindCallBack);

    void initPaymentSdk(CallFunctionInterface nluaLoginOutCallBack);


    void getGooglePlayProductsInfo(CallFunctionInterface luaCallBack);

    /**
     * 绑定账号回调
     */
    void bindLoginCallback(CallFunctionInterface nLuaLoginCallback);


    void setLogoutCallBack(CallFunctionInterface nLuaLoginOutCallBack);

    void sdkDestroy();

    void gameExit(CallFunctionInterface exitCallBack);



    //获取渠道名字
    String getSDKName();
}
