/*
 * Plain holder of a single coin count; an unset coin reads 0.
 */
package com.obraren.gamesupport.data;

/**
 * The coins of a doubled reward.
 */
public class CommonRewardDoubleBean {
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
