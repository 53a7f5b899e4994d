/*
 * Shows a full-screen, non-cancelable result dialog after a money reward has been received. A
 * caller passes a ReceiveResponse to showResult, which keeps it and shows the dialog. onCreate
 * picks one of two layouts from the SDK product id and binds the views. onStart then copies the
 * response's balance, coin count, remaining money and earn-again amount into those views, and the
 * continue button dismisses the dialog.
 */
package com.obraren.gamesupport.money_reward;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.math.BigDecimal;

public class MoneyRewardResultDialog2 extends BaseDialog implements View.OnClickListener {

    /**
     * Set by showResult and read again on every onStart.
     */
    private ReceiveResponse response;
    private TextView rewardText;
    private TextView remainMoneyView;
    private TextView exchangeTipView;
    private TextView coinText;

    public MoneyRewardResultDialog2(Context context) {
        // The -1 goes to BaseDialog unchanged; because the dialog is not cancelable, back presses
        // leave it open and the continue button closes it.
        super(context, R.style.TranslucentDialog, -1);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPrdid must parse as an integer or Integer.valueOf throws. Ids 18700 to 18710
        // inclusive, such as 18705, get the dedicated layout; any other id, such as 18711, gets
        // the general one.
        int currentPrdid = Integer.valueOf(SceneAdSdk.getPrdid());
        int layoutId = currentPrdid >= 18700 && currentPrdid <= 18710 ? com.obraren.gamesupport.R.layout.gamesupport_money_result_dialog2_layout
                : com.obraren.gamesupport.R.layout.gamesupport_general_money_result_dialog2_layout;
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, null));
        setFullScreen();
        StatusBarUtils.setTranslucentStatusBar(getWindow());
        rewardText = findViewById(com.obraren.gamesupport.R.id.reward_tv);
        coinText = findViewById(com.obraren.gamesupport.R.id.tv_coin);
        // If the font asset is missing or unreadable, the exception is swallowed and the reward
        // number keeps its default typeface.
        try {
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
            rewardText.setTypeface(typeFace);
        } catch (Exception e) {
            // fall back to the default typeface
        }
        remainMoneyView = findViewById(com.obraren.gamesupport.R.id.remain_money_tv);
        exchangeTipView = findViewById(com.obraren.gamesupport.R.id.exchange_tip);
        findViewById(com.obraren.gamesupport.R.id.continue_btn).setOnClickListener(this);

    }

    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void setRemainMoney(String money) {
        // This view is null when the chosen layout has no remain_money_tv, and the text is then
        // skipped.
        if (remainMoneyView == null) {
            return;
        }
        remainMoneyView.setText(String.format("余额：%s元", money));
    }

    private void updateExchangeTip(String earnAgain) {
        if (exchangeTipView == null) {
            return;
        }
        // earnAgain must be a decimal string or BigDecimal throws. A value of "0.00" or below
        // hides the tip with INVISIBLE, which keeps its space in the layout; "1.5" shows the tip
        // with the raw string.
        BigDecimal earnAgainBD = new BigDecimal(earnAgain);
        if (earnAgainBD.doubleValue() <= 0) {
            exchangeTipView.setVisibility(View.INVISIBLE);
            return;
        }
        exchangeTipView.setVisibility(View.VISIBLE);
        exchangeTipView.setText(String.format("再赚%s即可提现", earnAgain));
    }

    public void showResult(ReceiveResponse response) {
        if (response == null) {
            return;
        }
        this.response = response;
        // code and showMode are inherited fields and are filled before the dialog is shown.
        code = this.response.getCode();
        showMode = 2;
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // response is null when the dialog was shown without showResult, and the views then keep
        // their layout text.
        if (response == null) {
            return;
        }
        rewardText.setText(String.valueOf(response.getBalance()));
        // This null check lets a layout without tv_coin work.
        if (coinText != null) {
            coinText.setText(String.format("≈%d现金豆", response.getCoin()));
        }
        setRemainMoney(response.getRemain());
        updateExchangeTip(response.getEarnAgain());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.obraren.gamesupport.R.id.continue_btn) {
            dismiss();
        }
    }
}
