/*
 * showWithData stores the balance answer and shows the dialog; onStart, which runs after that,
 * writes remain and the earnAgain tip into the layout. The protected constructor lets a subclass
 * swap in its own layout and add to onStart, as long as that layout has the same view ids.
 */
package com.obraren.gamesupport.money_balance;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.view.BaseDialog;

/**
 * 余额弹窗: the user's red-packet balance and what is still missing to withdraw it.
 */
public class MoneyBalanceDialog extends BaseDialog {

    /**
     * Protected so that subclasses read the same answer in their own onStart.
     */
    protected ReceiveResponse response;

    public MoneyBalanceDialog(Activity activity) {
        this(activity, com.obraren.gamesupport.R.layout.gamesupport_money_balance_dialog_layout);
    }

    protected MoneyBalanceDialog(Activity activity, int layoutResId) {
        super(activity, R.style.TranslucentDialog, layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(com.obraren.gamesupport.R.id.close_btn).setOnClickListener(v -> dismiss());
    }

    /** Shows the balance answer; a null answer is not shown. */
    public void showWithData(ReceiveResponse response) {
        if (response == null) {
            return;
        }
        this.response = response;
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView remainView = findViewById(com.obraren.gamesupport.R.id.remain_money_tv);
        remainView.setText(response.getRemain());
        TextView exchangeTipView = findViewById(com.obraren.gamesupport.R.id.exchange_tip);
        // earnAgain is dropped into %s as given: "1.5" gives "再赚1.5即可提现", and a null earnAgain
        // prints "null".
        exchangeTipView.setText(String.format("再赚%s即可提现", response.getEarnAgain()));
    }
}
