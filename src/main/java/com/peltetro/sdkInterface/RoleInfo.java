/*
 * Carries seven role strings as public unchecked fields, in the order Wolo.setRoleData takes them.
 * XiaomiTest sets a role before buy and then finds these values in the Xiaomi order's extra info
 * as balance, vip, lv, partyName, roleName, roleId and serverName.
 */
package com.peltetro.sdkInterface;

/**
 * Plain holder for the player's role, set by setRoleData; every field may be null.
 */
public class RoleInfo {

    /**
     * Values such as the balance and the levels stay text; nothing here parses or range-checks
     * them.
     */
    public String balance;//余额
    public String vipLevel;//vip等级
    public String playerLevel;//角色等级
    public String allianceName;//帮派名
    public String playerName;//角色名
    public String pid;//角色id
    public String kingdom;//服务器名


    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getAllianceName() {
        return allianceName;
    }

    public void setAllianceName(String allianceName) {
        this.allianceName = allianceName;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getKingdom() {
        return kingdom;
    }

    public void setKingdom(String kingdom) {
        this.kingdom = kingdom;
    }
}
