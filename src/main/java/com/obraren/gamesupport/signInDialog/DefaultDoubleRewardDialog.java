/*
 * Builds its view in code instead of from a layout: one line of text and two buttons in a white
 * vertical box. The double button creates, loads and shows an ad worker, and the worker's reward
 * end calls requestSignDouble and then dismisses. dismiss destroys any live worker and then calls
 * the listener, so every way out reaches onDismiss. Subclasses add only their own showDialog
 * factory.
 */
package com.obraren.gamesupport.signInDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.view.BaseDialog;

import unnamed.SignInNetController;

/**
 * Offers the sign-in double once more after the sign-in dialog closed without it: the double
 * button plays the double ad and then asks the server for the double; either button closes the
 * dialog and tells the listener.
 */
public class DefaultDoubleRewardDialog extends BaseDialog {

    private final SignInDialogBean bean;
    private final SignInDismissListener listener;
    /**
     * Held in a field so the listener can show the ad once it loads and dismiss can destroy it;
     * null when no ad is live.
     */
    private AdWorker doubleAd;

    protected DefaultDoubleRewardDialog(Activity activity, SignInDialogBean bean, SignInDismissListener listener) {
        super(activity, com.obraren.sceneadsdk.R.style.SceneSdkCustomDialog);
        this.bean = bean;
        this.listener = listener;
        // Back and outside taps can't close it, so the listener is reached only through the two
        // buttons or the reward.
        setCancelable(false);
    }

    public static void showDialog(Activity activity, SignInDialogBean bean, SignInDismissListener listener) {
        new DefaultDoubleRewardDialog(activity, bean, listener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(0xFFFFFFFF);
        TextView offer = new TextView(getContext());
        offer.setTextColor(0xFF333333);
        // bean may be null: a value of 50 gives "签到奖励50，看视频翻倍", and a null bean gets the fixed
        // text.
        offer.setText(bean != null ? "签到奖励" + bean.getValue() + "，看视频翻倍" : "看视频，签到奖励翻倍");
        content.addView(offer);
        Button doubleButton = new Button(getContext());
        doubleButton.setText("立即翻倍");
        doubleButton.setOnClickListener(v -> playDoubleAd());
        content.addView(doubleButton);
        Button closeButton = new Button(getContext());
        closeButton.setText("放弃翻倍");
        closeButton.setOnClickListener(v -> dismiss());
        content.addView(closeButton);
        setContentView(content);
    }

    private void playDoubleAd() {
        doubleAd = new AdWorker(activity, SignInDialog.DOUBLE_AD_ID, null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                doubleAd.show();
            }

            @Override
            public void onRewardFinish() {
                // The double is requested only after the reward finished, never on show or on
                // click.
                SignInNetController.getInstance(getContext()).requestSignDouble();
                dismiss();
            }
        });
        doubleAd.load();
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first, and the listener is called last, after the worker is released.
        super.dismiss();
        if (doubleAd != null) {
            doubleAd.destroy();
            doubleAd = null;
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
