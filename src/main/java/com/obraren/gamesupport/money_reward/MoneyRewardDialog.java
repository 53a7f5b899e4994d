/*
 * showWithData must run first, because it sets preReceiveBean and token, which onStart and the
 * open button read. The open click is gated by clicked, which a failed ad load or a failed receive
 * resets and a success leaves set. Ad and network results come back through callbacks that change
 * this same state.
 */
package com.obraren.gamesupport.money_reward;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.util.ViewUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import unnamed.CurrencyApi;

/**
 * 游戏红包: the game's red packet for the bean's code. Its token comes from the pre-receive call; opening it (after
 * the reward video of the bean's ad id when watchAd is 1) receives the money and shows MoneyRewardResultDialog,
 * whose closing closes this dialog.
 */
public class MoneyRewardDialog extends BaseDialog {

    private PreReceiveBean preReceiveBean;
    /**
     * Kept apart from the bean, so onStart can replace an empty token with one fetched from
     * requestPreReceive.
     */
    private String token;
    /**
     * Blocks repeated taps while a video or a receive is under way.
     */
    private boolean clicked;

    public MoneyRewardDialog(Activity activity) {
        super(activity, R.style.TranslucentDialog, com.obraren.gamesupport.R.layout.gamesupport_money_reward_dialog_layout);
        // Not cancelable, so back and outside taps don't close it; only the close button or the
        // result dialog's dismiss does.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(com.obraren.gamesupport.R.id.open_btn).setOnClickListener(v -> onOpenClick());
        findViewById(com.obraren.gamesupport.R.id.close_btn).setOnClickListener(v -> dismiss());
    }

    /** Shows the red packet of the bean; a null bean is not shown. */
    public void showWithData(PreReceiveBean bean) {
        if (bean == null) {
            return;
        }
        preReceiveBean = bean;
        token = bean.getToken();
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView tipView = findViewById(com.obraren.gamesupport.R.id.watch_ad_tip);
        tipView.setText(preReceiveBean.getRewardWatchAdTip());
        // INVISIBLE rather than GONE keeps the tip's space, so the layout doesn't shift between
        // the two cases.
        tipView.setVisibility(preReceiveBean.getWatchAd() == 1 ? View.VISIBLE : View.INVISIBLE);
        // Runs on every start but fetches only when the token is empty; the fetched token replaces
        // it for the next receive, and a failure only shows its message.
        if (TextUtils.isEmpty(token)) {
            CurrencyApi.getInstance(getContext()).requestPreReceive(preReceiveBean.getCode(), new RequestCallback<PreReceiveBean>() {
                @Override
                public void onSuccess(PreReceiveBean value) {
                    token = value.getToken();
                }

                @Override
                public void onFail(String message) {
                    toast(message);
                }
            });
        }
    }

    private void onOpenClick() {
        if (clicked) {
            return;
        }
        clicked = true;
        // Only a watchAd of exactly 1 needs the video first; 0 or 2 both receive at once.
        if (preReceiveBean.getWatchAd() == 1) {
            playRewardVideo();
        } else {
            receive();
        }
    }

    private void playRewardVideo() {
        // The ad is shown as soon as it loads, and the money is received only from onRewardFinish,
        // never from close or show.
        AdWorker videoAd = new AdWorker(activity, preReceiveBean.getAdId());
        videoAd.setAdListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                videoAd.show();
            }

            @Override
            public void onAdFailed(String message) {
                clicked = false;
                toast("奖励还未准备好，请稍后重试");
            }

            @Override
            public void onRewardFinish() {
                receive();
            }
        });
        videoAd.load();
    }

    private void receive() {
        CurrencyApi.getInstance(getContext()).requestReceive(token, new RequestCallback<ReceiveResponse>() {
            @Override
            public void onSuccess(ReceiveResponse response) {
                if (isHostInvalid()) {
                    return;
                }
                MoneyRewardResultDialog resultDialog = new MoneyRewardResultDialog(activity);
                resultDialog.setOnDismissListener(dialog -> dismiss());
                resultDialog.showResult(response);
                // The root layout is hidden instead of the dialog being dismissed, so this dialog
                // stays open, unseen, until the result dialog's dismiss listener closes it.
                ViewUtils.hide(getRootLayout());
            }

            @Override
            public void onFail(String message) {
                // Only a failure frees the open button again; after a success clicked stays true.
                clicked = false;
                toast(message);
            }
        });
    }

    private void toast(String message) {
        // Empty or null messages are skipped, so a failure with no text shows nothing.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
