/*
 * A plain bean with one int flag and its accessors; any value other than 1 leaves the ad hidden.
 */
package com.obraren.gamesupport.signInDialog.data;

/**
 * Whether an ad position shows its ad (1) or not.
 */
public class SignInShowAdBean {
    private int isShow;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
