/*
 * Shows the full-screen result of a successful cash claim: the credited balance, the remaining
 * money and how much more is needed before withdrawal. showResult or showFromJson stores a
 * ReceiveResponse and shows the dialog. onCreate picks a layout by product id and looks up the
 * views, and onStart fills them from the stored response. The continue button dismisses it.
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

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.view.LayoutDialog;

import java.math.BigDecimal;

/**
 * 领钱结果弹窗，用于显示领钱成功后的结果
 */
public class MoneyRewardResultDialog extends LayoutDialog implements View.OnClickListener {

    private TextView rewardView;
    private TextView remainMoneyView;
    private TextView exchangeTipView;
    private ReceiveResponse response;

    public MoneyRewardResultDialog(Context context) {
        // This constructor layout is replaced by the setContentView call in onCreate.
        super(context, R.style.TranslucentDialog,
                com.obraren.gamesupport.R.layout.gamesupport_money_result_dialog_layout);
        setCancelable(false); //控制不响应返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The product id must parse as an integer. Ids 18500 to 18510 inclusive, e.g. 18505, use
        // the branded layout with a custom font on the reward text; all others use the general
        // layout.
        int prdId = Integer.valueOf(SceneAdSdk.getPrdid());
        if (prdId >= 18500 && prdId <= 18510) {
            setContentView(LayoutInflater.from(getContext())
                    .inflate(com.obraren.gamesupport.R.layout.gamesupport_money_result_dialog_layout, null));

            rewardView = findViewById(com.obraren.gamesupport.R.id.reward_tv);
            try {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
                rewardView.setTypeface(typeface);
            } catch (Exception ignored) {
            }
        } else {
            setContentView(LayoutInflater.from(getContext())
                    .inflate(com.obraren.gamesupport.R.layout.gamesupport_general_money_result_dialog_layout, null));
        }

        setFullScreenLayout();
        StatusBarUtils.setTranslucentStatusBar(getWindow());

        // Views are looked up after the layout choice because either layout may be in use. The
        // remain and tip views may be absent, which their setters tolerate.
        rewardView = findViewById(com.obraren.gamesupport.R.id.reward_tv);
        remainMoneyView = findViewById(com.obraren.gamesupport.R.id.remain_money_tv);
        exchangeTipView = findViewById(com.obraren.gamesupport.R.id.exchange_tip);

        findViewById(com.obraren.gamesupport.R.id.continue_btn).setOnClickListener(this);
    }

    private void setFullScreenLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void setRemainMoney(String remain) {
        if (remainMoneyView == null) return;
        remainMoneyView.setText(String.format("", remain));
    }

    /**
     * 设置再赚多少金额达到提现条件
     *
     * @param diff 不足的钱数
     */
    private void setEarnAgainTip(String diff) {
        if (exchangeTipView == null) return;
        // diff must be a numeric string, otherwise BigDecimal throws. Zero or less, e.g. "0",
        // hides the tip; "1.50" shows it with that amount.
        if (new BigDecimal(diff).doubleValue() <= 0) {
            exchangeTipView.setVisibility(View.INVISIBLE);
        } else {
            exchangeTipView.setVisibility(View.VISIBLE);
            exchangeTipView.setText(String.format("再赚%s即可提现", diff));
        }
    }

    /**
     * 传入json字符串，自动转换为bean
     *
     * @param json JSON字符串
     */
    public void showFromJson(String json) {
        // Parses with fastjson into a ReceiveResponse, then behaves like showResult.
        showResult(JSON.parseObject(json, ReceiveResponse.class));
    }

    /**
     * 显示领钱结果
     *
     * @param response 领钱返回数据
     */
    public void showResult(ReceiveResponse response) {
        // Without a response the dialog stays hidden.
        if (response == null) return;

        this.response = response;
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The views are refilled each time the dialog starts.
        if (response == null) return;

        rewardView.setText(String.valueOf(response.getBalance()));
        setRemainMoney(response.getRemain());
        setEarnAgainTip(response.getEarnAgain());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        final int id = v.getId();

        //继续赚钱
        if (id == com.obraren.gamesupport.R.id.continue_btn) {
            // Continue only dismisses; any follow-up belongs to a dismiss listener set by the
            // caller.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
