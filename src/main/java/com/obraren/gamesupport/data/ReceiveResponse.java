/*
 * Plain holder of one answer shape shared by two calls, so any field a call does not fill stays
 * null or 0. MoneyRewardDialog passes it to MoneyRewardResultDialog, and the balance dialogs show
 * remain, earnAgain and coinRemain.
 */
package com.obraren.gamesupport.data;

/**
 * Answer of the red-packet receive and of the balance query.
 */
public class ReceiveResponse {
    /**
     * Money values are strings and are shown as given, with no number parsing.
     */
    private String remain;
    private String balance;
    private int coin;
    /**
     * An int, so MoneyBalanceDialog2 prints it with %d: 1250 shows as "≈1250现金豆".
     */
    private int coinRemain;
    private String earnAgain;
    private int type;
    private String withdrawLimited;
    private String code;

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getCoinRemain() {
        return coinRemain;
    }

    public void setCoinRemain(int coinRemain) {
        this.coinRemain = coinRemain;
    }

    public String getEarnAgain() {
        return earnAgain;
    }

    public void setEarnAgain(String earnAgain) {
        this.earnAgain = earnAgain;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWithdrawLimited() {
        return withdrawLimited;
    }

    public void setWithdrawLimited(String withdrawLimited) {
        this.withdrawLimited = withdrawLimited;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
