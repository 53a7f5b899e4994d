/*
 * Reuses the parent's flow with its own layout, then adds the coin line after the parent's onStart
 * has filled in remain and the tip.
 */
package com.obraren.gamesupport.money_balance;

import android.app.Activity;
import android.widget.TextView;

/**
 * 余额弹窗 of the accounts of type 2: the balance with its worth in 现金豆.
 */
public class MoneyBalanceDialog2 extends MoneyBalanceDialog {

    public MoneyBalanceDialog2(Activity activity) {
        super(activity, com.obraren.gamesupport.R.layout.gamesupport_money_balance_dialog2_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView coinView = findViewById(com.obraren.gamesupport.R.id.tv_coin);
        // %d needs an int; a coinRemain of 300 gives "≈300现金豆".
        coinView.setText(String.format("≈%d现金豆", response.getCoinRemain()));
    }
}
