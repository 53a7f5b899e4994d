/*
 * A plain bean with one coin count, read and written only through its getter and setter.
 */
package com.obraren.gamesupport.signInDialog.data;

/**
 * The coins of a doubled sign-in award.
 */
public class SignInDoubleBean {
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
