/*
 * Plain holder of one sign-in answer, where unset ints read 0, flags read false and strings read
 * null. DefaultDoubleRewardDialog reads value for its offer text, while this class only stores and
 * returns the rest.
 */
package com.obraren.gamesupport.signInDialog.data;

/**
 * Answer of the sign-in: the day's coins, the signed days and how the dialog shows them.
 */
public class SignInDialogBean {
    /**
     * The day's coins; DefaultDoubleRewardDialog prints this unformatted, so 50 shows as 50 in its
     * offer text.
     */
    private int value;
    private int sign;
    private int succesSignDay;
    /**
     * mulriple is only stored; nothing here multiplies value by it.
     */
    private int mulriple;
    /**
     * Text values are kept as given; nothing here parses or checks them.
     */
    private String rmb;
    private String rewardUnit;
    private String windowName;
    private String redPackUrl;
    private String fromTitle;
    private String coinFrom;
    private boolean firstWeek;
    /**
     * An int status with no meaning fixed in this class; it is 0 when unset.
     */
    private int rpAwardStatus;

    private boolean showDouble;

    /**
     * Read through showDouble(), a name without the get or is prefix that the other getters use.
     */
    public boolean showDouble() {
        return showDouble;
    }

    public void setShowDouble(boolean showDouble) {
        this.showDouble = showDouble;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getSuccesSignDay() {
        return succesSignDay;
    }

    public void setSuccesSignDay(int succesSignDay) {
        this.succesSignDay = succesSignDay;
    }

    public int getMulriple() {
        return mulriple;
    }

    public void setMulriple(int mulriple) {
        this.mulriple = mulriple;
    }

    public String getRmb() {
        return rmb;
    }

    public void setRmb(String rmb) {
        this.rmb = rmb;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }

    public String getWindowName() {
        return windowName;
    }

    public void setWindowName(String windowName) {
        this.windowName = windowName;
    }

    public String getRedPackUrl() {
        return redPackUrl;
    }

    public void setRedPackUrl(String redPackUrl) {
        this.redPackUrl = redPackUrl;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public String getCoinFrom() {
        return coinFrom;
    }

    public void setCoinFrom(String coinFrom) {
        this.coinFrom = coinFrom;
    }

    public boolean isFirstWeek() {
        return firstWeek;
    }

    public void setFirstWeek(boolean firstWeek) {
        this.firstWeek = firstWeek;
    }

    public int getRpAwardStatus() {
        return rpAwardStatus;
    }

    public void setRpAwardStatus(int rpAwardStatus) {
        this.rpAwardStatus = rpAwardStatus;
    }
}
