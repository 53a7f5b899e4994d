/*
 * Shows the reward result after a new-user red packet has been received. showWithResponse stores
 * the ReceiveResponse and shows the dialog, onStart writes the remaining money and coin amount
 * into the views bound in onCreate, and the continue button dismisses it. The dialog is not
 * cancelable, so the continue button is the user's way out.
 */
package com.obraren.gamesupport.newuser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.view.BaseDialog;


/**
 * 领取到红包之后弹出的领取结果Dialog。
 */
public class NewUserRewardDialog extends BaseDialog implements View.OnClickListener {

    private ReceiveResponse rewardResponse;
    private TextView remainMoneyView;
    private TextView coinView;

    public NewUserRewardDialog(Context context) {
        // setCancelable(false) blocks cancelling by back press or outside touch.
        super(context, R.style.TranslucentDialog, -1);
        setCancelable(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int contentViewLayoutId = com.obraren.gamesupport.R.layout.gamesupport_general_new_user_reward_result_dialog_layout;

        setContentView(LayoutInflater.from(getContext()).inflate(contentViewLayoutId, null));
        setFullScreen ();
        StatusBarUtils.setTranslucentStatusBar(getWindow());

        remainMoneyView = findViewById(com.obraren.gamesupport.R.id.remain_money_tv);
        coinView = findViewById (com.obraren.gamesupport.R.id.tv_coin);
        findViewById(com.obraren.gamesupport.R.id.continue_btn).setOnClickListener(this);
    }

    private void setFullScreen () {
        Window window = getWindow ();
        WindowManager.LayoutParams attrs = window.getAttributes ();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes (attrs);
    }

    /**
     * A null response is ignored and nothing is shown. code and showMode are set before
     * show() so they are in place when onStart runs.
     */
    public void showWithResponse(ReceiveResponse rewardResponse) {
        if (rewardResponse == null) return;
        this.rewardResponse = rewardResponse;
        this.code = "3zvWvBOAvsGC";
        this.showMode = 2;
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a response, for example after a plain show(), the views keep their layout text.
        if (rewardResponse == null) {
            return;
        }
        remainMoneyView.setText(rewardResponse.getRemain());
        // When the layout lacks tv_coin, findViewById returned null and only the money text is
        // set. A coin remainder of 1200 shows as ≈1200现金豆.
        if (coinView != null) {
            coinView.setText (String.format ("≈%d现金豆", rewardResponse.getCoinRemain ()));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the continue button dismisses; every click still goes to the tracking helper.
        if (id == com.obraren.gamesupport.R.id.continue_btn) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
