/*
 * Plain mutable holder with a getter and a setter for each field and no checks. Numbers left unset
 * read 0, flags read false and ad positions read null.
 */
package com.obraren.gamesupport.data;

/**
 * An awarded coin reward, with its double multiple and the ad positions of its dialog.
 */
public class CommonRewardReceiveBean {
    private int coin;
    /**
     * Stored apart from coin: this class neither multiplies coin by it nor bounds it.
     */
    private int multiple;
    private boolean showAd;
    /**
     * Kept separate from showAd, so the double button and the ad can each be on or off.
     */
    private boolean showDoubleBtn;
    /**
     * Three ad positions, one for each part of the reward dialog, kept as opaque strings.
     */
    private String flowAdPosition;
    private String doubleAdPosition;
    private String continueAdPosition;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isShowDoubleBtn() {
        return showDoubleBtn;
    }

    public void setShowDoubleBtn(boolean showDoubleBtn) {
        this.showDoubleBtn = showDoubleBtn;
    }

    public String getFlowAdPosition() {
        return flowAdPosition;
    }

    public void setFlowAdPosition(String flowAdPosition) {
        this.flowAdPosition = flowAdPosition;
    }

    public String getDoubleAdPosition() {
        return doubleAdPosition;
    }

    public void setDoubleAdPosition(String doubleAdPosition) {
        this.doubleAdPosition = doubleAdPosition;
    }

    public String getContinueAdPosition() {
        return continueAdPosition;
    }

    public void setContinueAdPosition(String continueAdPosition) {
        this.continueAdPosition = continueAdPosition;
    }
}
