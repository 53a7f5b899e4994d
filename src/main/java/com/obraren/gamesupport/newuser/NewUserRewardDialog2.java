/*
 * Shows the reward result after a new-user red packet is received, with a presentation chosen by
 * product id. onCreate checks the id against the inclusive range 18700 to 18710. Inside it, the
 * dialog uses its own layout, reports a red_packet_show level event marked as no video and
 * animates the continue button; outside it, the general layout is used and the money text gets a
 * bundled font. showWithResponse stores the response and shows the dialog, onStart fills the money
 * and coin text, and the continue button dismisses it.
 */
package com.obraren.gamesupport.newuser;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.LevelEventReporter;

/**
 * 领取到红包之后弹出的领取结果Dialog。
 */
public class NewUserRewardDialog2 extends BaseDialog implements View.OnClickListener {

    private ReceiveResponse rewardResponse;
    private TextView remainMoneyView;
    private TextView coinView;

    public NewUserRewardDialog2(Context context) {
        super(context, R.style.TranslucentDialog, -1);
        setCancelable(false);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integer.valueOf throws on a non-numeric id; the result is unboxed into an int.
        int productId = Integer.valueOf(SceneAdSdk.getPrdid());

        int contentViewLayoutId;

        // The same range test appears three times in onCreate. Changing the range means changing
        // all three, or the layout, event, animation and font choices fall out of step.
        if(productId >= 18700 && productId <= 18710) {
            contentViewLayoutId = com.obraren.gamesupport.R.layout.gamesupport_new_user_reward_dialog2_layout;
            Map<String, Object> map = new HashMap<>();
            map.put("red_packet_kinds", "新手红包");
            map.put("red_packet_video", false);
            LevelEventReporter.getInstance(getContext()).reportEvent("red_packet_show", map);
        } else {
            contentViewLayoutId = com.obraren.gamesupport.R.layout.gamesupport_general_new_user_reward_result_dialog2_layout;
        }

        setContentView(LayoutInflater.from(getContext()).inflate(contentViewLayoutId, null));

        if(productId >= 18700 && productId <= 18710) {
            // Started after setContentView, because the continue button exists only once the
            // layout is inflated.
            Animation animation = AnimationUtils.loadAnimation(activity, com.obraren.gamesupport.R.anim.gamesupport_double_btn_tag_anim);
            this.findViewById(com.obraren.gamesupport.R.id.continue_btn).startAnimation(animation);
        }

        setFullScreen ();
        StatusBarUtils.setTranslucentStatusBar(getWindow());

        remainMoneyView = findViewById(com.obraren.gamesupport.R.id.remain_money_tv);
        coinView = findViewById (com.obraren.gamesupport.R.id.tv_coin);
        if (productId < 18700 || productId > 18710) {
            // Font loading failures are swallowed, leaving the default typeface.
            try {
                Typeface typeFace =  Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
                remainMoneyView.setTypeface(typeFace);
            } catch (Exception e) {}
        }
        findViewById(com.obraren.gamesupport.R.id.continue_btn).setOnClickListener(this);
    }

    private void setFullScreen () {
        Window window = getWindow ();
        WindowManager.LayoutParams attrs = window.getAttributes ();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes (attrs);
    }

    public void showWithResponse(ReceiveResponse rewardResponse) {
        if (rewardResponse == null) return;
        this.rewardResponse = rewardResponse;
        // As in NewUserRewardDialog, code and showMode are set before show() so they are in place
        // when onStart runs; a null response shows nothing.
        this.code = "3zvWvBOAvsGC";
        this.showMode = 2;
        super.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a stored response, the views keep their layout text.
        if (rewardResponse == null) {
            return;
        }
        remainMoneyView.setText(rewardResponse.getRemain());
        if (coinView != null) {
            // Coin text is written only when the layout has tv_coin; a coin remainder of 50
            // becomes ≈50现金豆.
            coinView.setText (String.format ("≈%d现金豆", rewardResponse.getCoinRemain ()));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the continue button dismisses; every click is still passed to the tracking helper.
        if (id == com.obraren.gamesupport.R.id.continue_btn) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
