/*
 * MoneyRewardDialog reads this holder: token for the receive request, code to fetch a fresh bean
 * when the token is empty, and adId for the reward video.
 */
package com.obraren.gamesupport.data;

/**
 * Answer of the red-packet pre-receive: the token that the receive call spends, and how the packet is shown.
 */
public class PreReceiveBean {
    private String token;
    private String code;
    /**
     * MoneyRewardDialog compares this to exactly 1, and only then plays the video first and shows
     * rewardWatchAdTip; any other value, including an unset 0, receives at once.
     */
    private int watchAd;
    private String balance;
    private String rewardWatchAdTip;
    private String adId;
    private boolean checkCsj;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getWatchAd() {
        return watchAd;
    }

    public void setWatchAd(int watchAd) {
        this.watchAd = watchAd;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRewardWatchAdTip() {
        return rewardWatchAdTip;
    }

    public void setRewardWatchAdTip(String rewardWatchAdTip) {
        this.rewardWatchAdTip = rewardWatchAdTip;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isCheckCsj() {
        return checkCsj;
    }

    public void setCheckCsj(boolean checkCsj) {
        this.checkCsj = checkCsj;
    }
}
