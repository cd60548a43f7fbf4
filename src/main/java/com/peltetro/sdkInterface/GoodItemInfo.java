/*
 * Carries the fifteen strings of one order as public fields with no defaults or checks, so callers
 * fill them by setter or by direct assignment, and readers mostly take the fields directly. The
 * fields run in the same order as the fifteen strings that XiaomiTest passes to Wolo.buy after the
 * Lua function id.
 */
package com.peltetro.sdkInterface;

/**
 * Plain holder for one purchase order that Lua hands to buy; every field may be null.
 */
public class GoodItemInfo {

    public String productId;//商品id
    public String throughCargo;//透传参数
    public String productName;//商品名
    public String notifyUri;//支付回调地址
    public String appOrderId;//游戏订单号
    public String moneyAmount;//金额（分）
    public String gameUserName;//游戏用户名
    public String productDes;//商品描述
    /**
     * The fields from here down have no note. XiaomiTest fills them with arbitrary text and checks
     * only the order id, user name and amount, which show up in the Xiaomi order log as cpOrderId,
     * cpUserInfo and amount.
     */
    public String gamePid;
    public String sign;
    public String sign_type;
    public String createTime;
    public String accessKey;
    public String transNo;
    public String kid;


    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setThroughCargo(String throughCargo) {
        this.throughCargo = throughCargo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    /**
     * Only appOrderId, moneyAmount and gameUserName have getters; the other fields are read
     * directly.
     */
    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getMoneyAmount() {
        return moneyAmount;
    }

    /**
     * Stored as given with no parse, so non-numeric text such as "six" passes here and fails later
     * in buy with NumberFormatException.
     */
    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }

    public void setGamePid(String gamePid) {
        this.gamePid = gamePid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }
}
