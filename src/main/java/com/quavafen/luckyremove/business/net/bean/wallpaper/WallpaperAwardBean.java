/*
 * Nested beans: the detail holds operateCoin, the coins this award added, and the coin holder
 * holds the balance. All three classes implement Serializable, so the whole answer can be put in
 * an Intent or Bundle.
 */
package com.quavafen.luckyremove.business.net.bean.wallpaper;

import java.io.Serializable;

/**
 * Answer of the wallpaper award: the coins this award added, and the user's coin balance.
 */
public class WallpaperAwardBean implements Serializable {
    private UserCoinDetailDto usercoindetaildto;
    private UserCoinDto usercoindto;

    public UserCoinDetailDto getUsercoindetaildto() {
        return usercoindetaildto;
    }

    public void setUsercoindetaildto(UserCoinDetailDto usercoindetaildto) {
        this.usercoindetaildto = usercoindetaildto;
    }

    public UserCoinDto getUsercoindto() {
        return usercoindto;
    }

    public void setUsercoindto(UserCoinDto usercoindto) {
        this.usercoindto = usercoindto;
    }

    public static class UserCoinDetailDto implements Serializable {
        /**
         * The change this award made; for example 50 when fifty coins were added.
         */
        private int operateCoin;

        public int getOperateCoin() {
            return operateCoin;
        }

        public void setOperateCoin(int operateCoin) {
            this.operateCoin = operateCoin;
        }
    }

    public static class UserCoinDto implements Serializable {
        /**
         * The balance; for example 1250 after an award of 50 on 1200.
         */
        private int coin;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }
    }
}
