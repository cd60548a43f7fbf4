/*
 * Holds a user's SDK account data in public string fields with matching getters and setters, and
 * turns part of it into a JSON string to pass on. Because the fields are public, a write that
 * skips the setters still shows up in getString.
 */
package com.peltetro.sdkInterface;

import org.json.JSONObject;

public class SdkUserInfo {

    public String sdkUserName;//游戏用户名
    public String mobiNum;//手机号  可以没有
    public String email;//邮箱可以没有
    public String sdkUid;//用户id
    /**
     * The remaining four fields are sent through getString but are never checked or changed here.
     */
    public String openKey;//访问密钥
    public String pf;//参数pf
    public String pfkey;//参数pfkey
    public String payKey;//支付token


    public String getSdkUserName() {
        return sdkUserName;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public String getMobiNum() {
        return mobiNum;
    }

    public void setMobiNum(String mobiNum) {
        this.mobiNum = mobiNum;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPf() {
        return pf;
    }

    /**
     * The accessors are spelled PfKey, but the field and its JSON key are spelled pfkey.
     */
    public void setPfKey(String pfkey) {
        this.pfkey = pfkey;
    }

    public String getPfKey() {
        return pfkey;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public String getPayKey() {
        return payKey;
    }

    /**
     * Built by concatenation with each field quoted as a JSON string, so null fields appear as the
     * text "null" in quotes. Mobile number and email are not included.
     */
    public String getString() {
        // Each value goes through JSONObject.quote, which escapes special characters. For example,
        // a user name a"b becomes "a\"b", so the concatenated text stays valid JSON.
        return "{\"data\":{\"sdkUid\":" + JSONObject.quote(String.valueOf(sdkUid)) + ",\"sdkUserName\":" + JSONObject.quote(String.valueOf(sdkUserName)) +
                ",\"openKey\":" + JSONObject.quote(String.valueOf(openKey)) +
                ",\"pf\":" + JSONObject.quote(String.valueOf(pf)) +
                ",\"pfkey\":" + JSONObject.quote(String.valueOf(pfkey)) +
                ",\"payKey\":" + JSONObject.quote(String.valueOf(payKey)) + "}}";
    }
}
