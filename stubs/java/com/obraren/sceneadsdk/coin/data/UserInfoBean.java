// Stand-in for the ad maker's scene-ad SDK: the user's coins and balance, parsed by fastjson.
package com.obraren.sceneadsdk.coin.data;

public class UserInfoBean {

    private UserCoin userCoin;
    private String balance;

    public UserCoin getUserCoin() {
        return userCoin;
    }

    public void setUserCoin(UserCoin userCoin) {
        this.userCoin = userCoin;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public static class UserCoin {

        private int coin;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }
    }
}
