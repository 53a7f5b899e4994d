/*
 * Shows a non-cancelable sign-in reward dialog that animates the earned coin count, lights the
 * days signed so far and offers ad-driven actions: double the reward, watch a video ad, or close
 * through an optional interstitial. Callers use the static show methods, which bind a
 * SignInDialogBean before show(); onCreate then fills the views from that bean, starts a short
 * countdown on the confirm button and preloads four AdWorkers. After that, ad listener callbacks
 * and EventBus events (SignDoubleEvent, SignShowAdEvent) drive the state. dismiss() destroys the
 * ad workers, cancels the timer and drops the EventBus registration, then either opens a
 * double-reward dialog or notifies the caller.
 */
package com.obraren.gamesupport.signInDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.gamesupport.R;
import com.obraren.gamesupport.signInDialog.data.SignInAbBean;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.gamesupport.view.ticker.TickerView;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.util.DialogUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SignInNetController;
import unnamed.SignDoubleEvent;
import unnamed.SignShowAdEvent;
import unnamed.RewardUnitUtils;
import unnamed.Analytics;
import unnamed.ToastUtils;

public class SignInDialog extends BaseDialog implements View.OnClickListener {

	public static final String DOUBLE_AD_ID = "333";//翻倍广告ID
	private static final String BANNER_AD_ID = "332";//横幅广告ID
	private static final String CLOSE_AD_ID = "416";//关闭弹窗广告
	private static final String VIDEO_AD_ID = "107";//视频广告ID
	private static final String LOG_TAG = "SignInDialog";
	public static final String CONFIG_STRING_KEY = "configString";

	public static final String CONFIG_KEY = "config";
	public static final String CONFIG_JSON_OBJECT_KEY = "configJsonObject";
	private RelativeLayout contentLayout;
	private TextView doubleButton;//翻倍按钮
	private Button moreButton;//更多赚钱任务按钮：我知道了
	private TextView videoAdButton;

	private TickerView coinTicker; // 数字跳动

	/**
	 * Seconds left before the confirm button accepts a tap; decremented on the Timer thread and
	 * read on the main thread, and onClick ignores the confirm button while it is above zero.
	 */
	private int countdown = 0; // 倒计时
	private Handler handler;
	private Timer countdownTimer;


	/**
	 * On dismiss, 0 chains to DefaultDoubleRewardDialog and any other value to DoubleRewardDialog.
	 */
	private int launchType = 0;
	private Context appContext;
	/**
	 * Index 0 is a placeholder so index i holds the view for day i; days 1 to 6 are TextViews lit
	 * by updateSignPoints, and day 7 is looked up separately as an ImageView for the gift.
	 */
	private int[] signPointIds = new int[]{0, R.id.sign_point1, R.id.sign_point2,
			R.id.sign_point3, R.id.sign_point4, R.id.sign_point5, R.id.sign_point6,
			R.id.sign_point7};
	//签到数据
	private SignInDialogBean signInBean;
	private LinearLayout adLayout;//广告容器
	private ImageView titleImage;//标题图
	private View animImage;//动画
	/**
	 * Loading dialog shown while the doubled reward is requested; created lazily by
	 * showAlertDialog and closed by handleEvent or dismiss.
	 */
	protected AlertDialog alertDialog;
	private AdWorker closeAd;//关闭弹框广告
	/**
	 * Set by the ad's onAdLoaded; onClick needs both this flag and a non-null worker, because
	 * dismiss nulls the workers but leaves the flags.
	 */
	private boolean doubleAdLoaded;// 翻倍广告是否加载完成
	private AdWorker bannerAd;//横幅广告
	private AdWorker doubleAd;//翻倍广告
	private AdWorker videoAd;//视频广告
	private boolean videoAdLoaded;// 视频广告是否加载完成
	private boolean closeAdLoaded;

	/**
	 * Picked in onCreate by ListenerFactory and needed by loadDoubleAd, which calls it before
	 * creating the ad.
	 */
	private StateListener listener;
	private SignInDismissListener dismissCallback; // 消失回调

	private boolean rewardClaimed = false; // 用户是否已进行翻倍操作

	/**
	 * Builds a new loading dialog on each call instead of returning the alertDialog field.
	 */
	@Override
	protected Dialog getLoadingDialog() {
		return createAlertDialog();
	}

	public SignInDialog(Context context) {
		super(context, com.obraren.sceneadsdk.R.style.SceneSdkCustomDialog, R.layout.gamesupport_sign_in_dialog);
		// With onKeyDown and onBackPressed also ignoring Back, the buttons and the close ad are
		// the ways out.
		setCancelable(false);
	}


	/**
	 * 用于外部显示签到弹窗
	 *
	 * @param context
	 */
	public static void showSignInDialog(Context context, SignInDialogBean bean) {
		// Uses launchType 0 and no callback, so a declined double offer chains to
		// DefaultDoubleRewardDialog.
		showSignInDialogWithListener(context, bean, 0, null);
	}

	/**
	 * 显示带数据回调的签到弹窗
	 *
	 * @param context
	 * @param bean
	 * @param launchType
	 * @param callback
	 */
	public static void showSignInDialogWithListener(Context context, SignInDialogBean bean,
													int launchType, SignInDismissListener callback) {
		SignInDialog dialog = new SignInDialog(context);
		// The bean has to be bound before showing, because onCreate reads it through
		// populateContent and dismisses when it is null.
		dialog.bindAndShowSignIn(bean, launchType, callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.doubleAdLoaded = false;
		this.closeAdLoaded = false;

		// Must come before loadDoubleAd below, which dereferences listener immediately.
		listener = ListenerFactory.createListener(this, SceneAdSdk.getPrdid());

		contentLayout = findViewById(R.id.sceneadsdk_generalWinningDialogContent);
		coinTicker = findViewById(R.id.sceneAdSdk_ticker_view);
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "font/DIN Alternate Bold.ttf");
		coinTicker.setTypeface(font);

		titleImage = findViewById(R.id.sceneadsdk_headImage);

		doubleButton = findViewById(R.id.sceneAdSd_double_btn);
		doubleButton.setOnClickListener(this);

		moreButton = findViewById(R.id.sceneAdSd_more_btn);
		moreButton.setOnClickListener(this);
		videoAdButton = findViewById(R.id.sceneAdSd_video_ad_btn);
		videoAdButton.setOnClickListener(this);
		findViewById(R.id.iv_dialog_close_btn).setOnClickListener(this);

		adLayout = findViewById(R.id.sceneAdSdk_ad_linner_layout);
		animImage = findViewById(R.id.sceneadsdk_winning_dialog_anim_img);
		// Registered here and unregistered in dismiss; the two @Subscribe handlers receive events
		// only between those calls.
		EventBus.getDefault().register(this);

		//填充数据
		populateContent();

		//预加载广告
		loadDoubleAd();
		loadBannerAd();
		loadCloseAd();
		loadVideoAd();
	}

	/**
	 * 加载视频广告
	 */
	private void loadVideoAd() {
		// Makes repeat calls no-ops while a worker exists; dismiss nulls the field.
		if (this.videoAd != null) {
			return;
		}
		videoAd = new AdWorker(activity, VIDEO_AD_ID, null, new SimpleAdListener() {
			@Override
			public void onAdLoaded() {
				videoAdLoaded = true;
			}

			@Override
			public void onRewardFinish() {
				// View changes go through the activity's UI thread rather than assuming the
				// callback's thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Swaps the video button for the confirm button and sets its final label;
						// countdown is untouched, so onClick still waits for it to reach zero.
						videoAdButton.setVisibility(View.GONE);
						moreButton.setVisibility(View.VISIBLE);
						resetConfirmText();
					}
				});
			}
		});
		videoAd.load();
	}


	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		// With zero delay and a 1000 ms period, the first tick runs at once and drops 4 to 3,
		// showing "3s", then "2s" and "1s"; the fourth tick, about three seconds in, reaches 0,
		// restores the label and cancels the timer.
		countdown = 4;
		countdownTimer = new Timer();
		// Created on the calling thread (the main thread when reached from onCreate), so posted
		// runnables update the button there.
		handler = new Handler();
		TimerTask countdownTask = new TimerTask() {
			@Override
			public void run() {
				countdown--;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (countdown <= 0) {
							resetConfirmText();
							if (countdownTimer != null) {
								countdownTimer.cancel();
							}
						} else {
							moreButton.setText(countdown + "s");
						}
					}
				});

			}
		};
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * Final confirm label, used when the countdown ends, after either rewarded ad finishes, and on
	 * the listener's ad-failure path.
	 */
	private void resetConfirmText() {
		moreButton.setText("我知道了");
	}


	/**
	 * 加载关闭弹窗广告
	 */
	private void loadCloseAd() {
		if (closeAd != null) {
			return;
		}
		// Shown only from showCloseAdEvent; both closing it and a failed show end in dismiss,
		// which also destroys this worker.
		closeAd = new AdWorker(activity, CLOSE_AD_ID, null, new SimpleAdListener() {
			@Override
			public void onAdLoaded() {
				closeAdLoaded = true;
			}

			@Override
			public void onAdShowFailed() {
				dismiss();
			}

			@Override
			public void onAdClosed() {
				dismiss();
			}
		});
		closeAd.load();
	}

	/**
	 * 加载横幅广告
	 */
	private void loadBannerAd() {
		if (bannerAd != null) {
			return;
		}
		AdWorkerParams bannerParams = new AdWorkerParams();
		// The banner renders into this container inside the dialog's own layout.
		bannerParams.setBannerContainer(findViewById(R.id.xmSceneAdContainer));
		bannerAd = new AdWorker(activity, BANNER_AD_ID, bannerParams, new SimpleAdListener() {
			@Override
			public void onAdLoaded() {
				// Skips a load that completes after dismiss has destroyed and nulled the worker.
				if (bannerAd != null) {
					bannerAd.show();
					showAdBackground();
					Log.i(LOG_TAG, "onAdLoaded");
				}
			}

			@Override
			public void onAdFailed(String errorMsg) {
				// A failed banner hides adLayout through setAdLayoutVisible's inverted argument.
				Log.i(LOG_TAG, "onAdFailed " + errorMsg);

				//广告请求失败 不显示广告View
				setAdLayoutVisible(View.VISIBLE);
			}

			@Override
			public void onAdClicked() {
				trackClick("点击广告");
				Log.i(LOG_TAG, "onAdClicked");
			}

			@Override
			public void onAdShowed() {
				Log.i(LOG_TAG, "onAdShowed");
			}

			@Override
			public void onAdShowFailed() {
				Log.i(LOG_TAG, "onAdShowFailed");
				setAdLayoutVisible(View.VISIBLE);
			}

			@Override
			public void onAdClosed() {
				Log.i(LOG_TAG, "onAdClosed");
				// A closed banner hides its container the same way as a failure.
				setAdLayoutVisible(View.VISIBLE);
			}


		});
		//加载广告
		this.bannerAd.load();
	}

	/**
	 * 加载翻倍广告
	 */
	private void loadDoubleAd() {
		// Runs after populateContent has started the countdown, so a listener can cancel it here;
		// NoOpListener leaves everything as is.
		listener.onCountdownStopped();
		this.doubleAd = new AdWorker(activity, DOUBLE_AD_ID, null, new SimpleAdListener() {
			@Override
			public void onAdFailed(String s) {
				super.onAdFailed(s);
				//广告请求失败
				listener.onAdLoadResult(false);
			}

			@Override
			public void onAdLoaded() {
				doubleAdLoaded = true;
				listener.onAdLoadResult(true);

				// The double button becomes visible only once this ad has loaded.
				setDoubleButtonVisible(true);
				Log.i(LOG_TAG, "onAdLoaded");
			}

			@Override
			public void onRewardFinish() {
				Log.i(LOG_TAG, "onRewardFinish");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Removing the double button keeps the reward from being claimed twice;
						// the loading dialog covers the wait, and handleEvent closes it when a
						// SignDoubleEvent arrives.
						setDoubleButtonVisible(false);
						moreButton.setVisibility(View.VISIBLE);
						resetConfirmText();
						showAlertDialog();
						SignInNetController.getInstance(appContext).requestSignDouble();
					}
				});
			}

		});
		//加载广告
		this.doubleAd.load();
	}

	/**
	 * 绑定数据并显示签到弹窗
	 *
	 * @param bean
	 * @param launchType
	 */
	public void bindAndShowSignIn(SignInDialogBean bean, int launchType, SignInDismissListener callback) {
		// Stored before show so onCreate and dismiss can read them.
		this.launchType = launchType;
		this.dismissCallback = callback;
		if (bean != null) {
			this.signInBean = bean;
			//埋点-弹窗展示
			SignInNetController.getInstance(getContext())
					.reportSignInEvent("弹窗展示", "签到弹窗", signInBean.getValue(), signInBean.getSign());
			// The show event is reported before the dialog is displayed.
			super.show();
		} else {
			// Without a bean the dialog is never shown; dismiss still cleans up and, since
			// signInBean is null, calls the callback's onDismiss if one was given.
			ToastUtils.makeText(getContext(), "没有配置参数...", Toast.LENGTH_LONG).show();
			dismiss();
		}
	}


	private void populateContent() {
		if (signInBean == null) {
			dismiss();
			return;
		}

		// 显示金币数量
		String coin = String.valueOf(signInBean.getValue());
		// Example: value 120 gives coin "120" and format "%03d", so the ticker jumps to "000"
		// without animation and then animates up to "120" with the same digit count.
		String initialFormat = "%0" + coin.length() + "d";
		coinTicker.setText(String.format(initialFormat, 0), false);
		coinTicker.setText(coin);

		// 替换奖励单位（当没有服务器给予的奖励单位值时）
		TextView tvRewardUnit = findViewById(R.id.general_winning_unit1);
		// A server-sent unit wins; otherwise RewardUnitUtils rewrites the view's default unit.
		if (signInBean.getRewardUnit() != null) {
			tvRewardUnit.setText(signInBean.getRewardUnit());
		} else {
			RewardUnitUtils.replaceRewardUnit(tvRewardUnit);
		}

		// 签到点
		updateSignPoints();
		// The A/B request is asynchronous; the title text is set only when its callback runs.
		loadAbTest();
		startTranslateAnimation();

		// pop_show is tracked only when the bean names a window.
		if (!TextUtils.isEmpty(signInBean.getWindowName())) {
			try {
				JSONObject object = new JSONObject();
				object.put("window_name", signInBean.getWindowName());
				Analytics.getInstance(getContext()).trackEvent("pop_show", object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void loadAbTest() {
		SignInNetController.getInstance(getContext()).requestWithdrawAb(new RequestCallback() {
			@Override
			public void onSuccess(Object response) {
				applyAbGroup((SignInAbBean) response);
			}

			public void applyAbGroup(SignInAbBean signInAbBean) {
				//ab测试 2：默认7天 1：20天
				updateSignText(signInAbBean.getAbGroup());
			}

			// Any failure falls back to group "2", the seven-day wording.
			@Override
			public void onFail(String errMsg) {
				//ab测试 2：默认7天 1：20天
				updateSignText("2");
			}
		});
	}

	private void updateSignText(String abGroup) {
		//实例化标题
		TextView tip = findViewById(R.id.sceneadsdk_signInTxt);
		// Group "1" sets a 20-day streak target; every other group keeps 7.
		String sum = "7";
		if (abGroup.equals("1")) {
			sum = "20";
		}
		//更新标题
		if (signInBean.getSign() != 20) {
			ForegroundColorSpan clSp = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
			ForegroundColorSpan btSp = new ForegroundColorSpan(Color.parseColor("#FF3E13"));

			String sign = "" + signInBean.getSuccesSignDay();

			String text = String.format(Locale.CHINA, "已签%s天 连续签%s天%s", sign,
					sum, signInBean.getRmb() == null ? "领大礼" : "得" + signInBean.getRmb() + "元");
			//点亮
			SpannableString string = new SpannableString(text);
			// Trace with sign "3", sum "7" and no rmb: text is "已签3天 连续签7天领大礼", and this span is
			// [2, 3), the day count right after "已签".
			string.setSpan(clSp, 2, 3 + sign.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			// The start skips the count and the five characters "天 连续签": in the trace it gives [8,
			// 9), covering the "7" of the streak target.
			string.setSpan(btSp, 3 + sign.length() + 4, 4 + sign.length() + 4 + sum.length() - 1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			if (signInBean.getRmb() != null) {
				ForegroundColorSpan btSp2 = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
				// With rmb "5" the text ends "天得5元"; this span becomes [11, 12), covering just the
				// amount after "得".
				string.setSpan(btSp2, 3 + sign.length() + 4 + sum.length() + 2,
						5 + sign.length() + 4 + sum.length() + signInBean.getRmb().length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			}
			tip.setText(string);
		} else {
			ForegroundColorSpan btSp = new ForegroundColorSpan(Color.parseColor("#FF3E13"));
			// A sign value of exactly 20 switches to the shorter prompt, and the span [5, 5 +
			// length) covers the number after "再连续签到".
			String text = String.format(Locale.CHINA, "再连续签到%s天再领大礼", sum);
			//点亮
			SpannableString string = new SpannableString(text);
			string.setSpan(btSp, 5, 5 + sum.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			tip.setText(string);
		}
	}

	private void updateSignPoints() {
		//显示签到视图
		findViewById(R.id.sceneadsdk_signIn).setVisibility(View.VISIBLE);
		// showDouble() picks the "signed" title art; it also decides in dismiss whether a
		// double-reward dialog follows.
		if (signInBean.showDouble()) {
			titleImage.setImageResource(R.drawable.gamesupport_signin_title_sign_success);
		} else {
			titleImage.setImageResource(R.drawable.gamesupport_signin_title_sign);

		}
		//小于等于该天数的点亮
		for (int i = 1; i <= 6; i++) {
			TextView signPoint = findViewById(signPointIds[i]);
			signPoint.setText(String.valueOf(i));
			if (signInBean.getSign() >= i) {
				signPoint.setBackgroundResource(R.drawable.gamesupport_signin_point_light);
				signPoint.setTextColor(Color.parseColor("#ffffff"));
			} else {
				//没有签到的样式
				signPoint.setTextColor(Color.parseColor("#C6A854"));
				signPoint.setBackgroundResource(R.drawable.gamesupport_signin_point);
			}
		}
		//第7天的状态应该是礼包
		final ImageView redPackImage = findViewById(R.id.sign_point7);
		if (signInBean.getRedPackUrl() != null) {
			// The bitmap is applied asynchronously when the remote image finishes loading;
			// failures leave the view as is.
			ImageLoader.getInstance().loadImage(signInBean.getRedPackUrl(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					if (redPackImage != null) {
						redPackImage.setImageBitmap(bitmap);
					}
				}
			});
		} else {
			//默认的样式
			if (signInBean.getSign() == 7) {
				redPackImage.setBackgroundResource(R.drawable.gamesupport_signin_gift_open);
			} else {
				redPackImage.setBackgroundResource(R.drawable.gamesupport_signin_gift);
			}
		}
		// The countdown starts while content is filled in, before any ad preloads.
		startCountdown();
	}

	/**
	 * 显示广告背景
	 */
	public void showAdBackground() {
		// Called when the banner has loaded, so the animated background appears only behind a
		// banner.
		View adBackground = findViewById(R.id.sceneAdSd_ad_bg);
		adBackground.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.gamesupport_ad_bg_anim);
		adBackground.startAnimation(animation);

	}


	/**
	 * 平移动画
	 */
	private void startTranslateAnimation() {
		// X stays put while Y moves from one parent height above to one parent height below,
		// sweeping the image across the dialog.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);
		anim.setDuration(1200);
		// Keeps the view at the end position after the 1200 ms run instead of snapping back.
		anim.setFillAfter(true);
		animImage.startAnimation(anim);
	}

	/**
	 * 设置广告View的显示或者消失
	 *
	 * @param adStatus
	 */
	private void setAdLayoutVisible(final int adStatus) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The argument is inverted: View.VISIBLE hides adLayout and any other value shows
				// it.
				adLayout.setVisibility(adStatus == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	private void setDoubleButtonVisible(boolean isShow) {
		doubleButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		// The label is reset on every call, hide included.
		doubleButton.setText("立即翻倍");
	}

	@Override
	public void dismiss() {
		// After the base dismiss, each ad worker is destroyed and nulled so late callbacks and
		// clicks find nothing to show.
		super.dismiss();
		if (this.doubleAd != null) {
			//防止内存泄露
			this.doubleAd.destroy();
			this.doubleAd = null;
		}
		if (this.bannerAd != null) {
			//防止内存泄露
			this.bannerAd.destroy();
			this.bannerAd = null;
		}

		if (this.videoAd != null) {
			this.videoAd.destroy();
			this.videoAd = null;
		}
		if (this.closeAd != null) {
			this.closeAd.destroy();
			this.closeAd = null;
		}
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownTimer = null;
		}
		// Stops further SignDoubleEvent and SignShowAdEvent delivery to this instance.
		EventBus.getDefault().unregister(this);
		// Read by showAlertDialog, so a double reward finishing after dismiss opens no loading
		// dialog.
		dismissed = true;
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		// A double offer that was not taken hands dismissCallback to the follow-up dialog instead
		// of calling it here; the caller hears onDismiss only once, from whichever dialog closes
		// last.
		if (signInBean != null && signInBean.showDouble() && !rewardClaimed) {
			if (this.launchType == 0) {
				DefaultDoubleRewardDialog.showDialog(this.activity, null, dismissCallback);
			} else {
				DoubleRewardDialog.showDialog(this.activity, null, dismissCallback);
			}
		} else if (dismissCallback != null) { // 通知外界弹窗消失了
			dismissCallback.onDismiss();
		}

		//埋点-弹窗关闭
		if (signInBean != null) {
			// The close report is sent on every dismiss with a bean, whatever path led here.
			SignInNetController.getInstance(getContext()).reportSignInEvent("弹窗点击关闭", "签到弹窗", signInBean.getValue(),
					signInBean.getSign());
		}

	}

	/**
	 * 监听翻倍的状态
	 *
	 * @param signDoubleEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(SignDoubleEvent signDoubleEvent) {
		if (signDoubleEvent == null) {
			return;
		}
		// Code 1 is success, 2 failure; other codes leave the loading dialog up.
		switch (signDoubleEvent.getCode()) {
			case 1:
				dismissAlertDialog();
				// Shows the doubled total sent in the event in place of the original value.
				coinTicker.setText(String.valueOf(signDoubleEvent.getData().getCoin()));
				moreButton.setText("更多赚钱任务");
				//双倍打开成功
				this.rewardClaimed = true;
				break;
			case 2:
				//双倍打开失败
				dismissAlertDialog();
				break;
		}
	}

	/**
	 * 显示关闭弹窗广告的event
	 *
	 * @param showAdEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void showCloseAdEvent(SignShowAdEvent showAdEvent) {

		if (showAdEvent == null) {
			return;
		}
		// Only code 1 is acted on; any other code leaves the dialog open.
		if (showAdEvent.getCode() == 1) {
			// While the close ad shows, the content is only hidden; the close ad's onAdClosed
			// (or onAdShowFailed) listener performs the dismiss.
			if (showAdEvent.getData().getIsShow() == 1 && closeAdLoaded && closeAd != null) {
				closeAd.show();
				// INVISIBLE hides the content but keeps its space while the close ad is over it.
				contentLayout.setVisibility(View.INVISIBLE);

			} else {
				// Without permission to show, a loaded ad or a worker, the dialog closes at once.
				dismiss();
			}

		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The checks below are separate ifs keyed on the clicked view's id; each one tracks its
		// own analytics.
		int id = v.getId();
		//点关闭按钮事件
		if (id == R.id.sceneAdSd_more_btn && countdown <= 0) {
			if (closeAdLoaded) {
				// With a close ad ready, closing waits on the server's answer to requestShowAd(3)
				// rather than dismissing directly.
				SignInNetController.getInstance(getContext()).requestShowAd(3);
			} else {
				dismiss();
			}
			trackClick("点X关闭");
		}
		//点翻倍事件
		if (id == R.id.sceneAdSd_double_btn) {
			trackClick("点击翻倍");
			Analytics.getInstance(getContext()).trackEvent(signInBean.getFromTitle(), "奖励弹窗-金币翻倍", "");
			//埋点-签到翻倍
			if (signInBean != null) {
				// Reports only the extra coins: value 100 with multiple 2 reports 100 × (2 − 1) =
				// 100.
				SignInNetController.getInstance(getContext())
						.reportSignInEvent("点击翻倍", "签到弹窗",
								signInBean.getValue() * (signInBean.getMulriple() - 1),
								signInBean.getSign());
			}
			if (doubleAdLoaded && doubleAd != null) {
				doubleAd.show();
			} else {
				// Without a loaded ad the button only shows a tip and stays visible.
				ToastUtils.showToast(getContext(), getContext().getString(R.string.gamesupport_winning_dialog_no_ad_tip));
			}
		}
		//点视频广告事件
		if (id == R.id.sceneAdSd_video_ad_btn) {
			trackClick("看视频领500现金豆");
			Analytics.getInstance(getContext()).trackEvent(signInBean.getFromTitle(), "奖励弹窗-看视频领500现金豆", "");
			if (videoAdLoaded && videoAd != null) {
				videoAd.show();
			} else {
				ToastUtils.showToast(getContext(), "暂无广告展示");
			}
		}

		//点击X按钮：显示关闭弹窗广告
		if (id == R.id.iv_dialog_close_btn) {
			// Same close path as the confirm button, but with no countdown check.
			if (closeAdLoaded) {
				SignInNetController.getInstance(getContext()).requestShowAd(3);
			} else {
				dismiss();
			}
		}
		// Runs after every branch, so each click is also passed to the Sensors auto-track helper.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 阻断
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming Back keeps it from closing the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Left empty so Back cannot reach the base dismiss handling.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 点击统计
	 *
	 * @param name
	 */
	private void trackClick(String name) {
		// Every click event carries the coin amount, source and page from the bound bean.
		HashMap<String, String> properties = new HashMap<>();
		properties.put("cd_event", name);
		properties.put("coin_count", String.valueOf(signInBean.getValue()));
		properties.put("coin_from", signInBean.getCoinFrom());
		properties.put("coin_page", signInBean.getFromTitle());
		Analytics.getInstance(getContext()).trackEvent("coin_dialog_event", properties);
	}

	private void showAlertDialog() {
		// After dismiss no loading dialog is created or shown.
		if (isDismissed()) {
			return;
		}
		// Created on first use and reused until dismiss nulls it.
		if (alertDialog == null) {
			alertDialog = createAlertDialog();
		}
		if (!isAlertShowing()) {
			alertDialog.show();
		}
	}

	private void dismissAlertDialog() {
		if (isAlertShowing()) {
			alertDialog.dismiss();
		}
	}

	public boolean isDismissed() {
		return dismissed;
	}

	protected AlertDialog createAlertDialog() {
		return DialogUtils.createLoadingDialog(activity);
	}

	/**
	 * Covers both a never-created and an already-closed loading dialog.
	 */
	protected boolean isAlertShowing() {
		return alertDialog != null && alertDialog.isShowing();
	}

	/**
	 * Set only in dismiss.
	 */
	private boolean dismissed;

	//----------------- private interfaces -------------------------

	private interface StateListener {
		/**
		 * The dialog calls onCountdownStopped from loadDoubleAd and onAdLoadResult from the double
		 * ad's load callbacks.
		 */
		void onCountdownStopped();
		void onAdLoadResult(boolean isSuccess);
	}

	/**
	 * 创建状态类的工厂
	 */
	private static final class ListenerFactory {
		private static final String TYPE_DEFAULT = "18500";
		private static final String TYPE_SEVEN_LOGIN = "18501";

		/**
		 * Only a prdid equal to TYPE_SEVEN_LOGIN gets SevenLoginListener; every other value, null
		 * included, gets NoOpListener.
		 */
		private static StateListener createListener(SignInDialog signInDialog, String prdid) {
			if (TYPE_SEVEN_LOGIN.equals(prdid)) {
				return new SevenLoginListener(signInDialog);
			}
			return new NoOpListener();
		}
	}

	/**
	 * 无操作状态类
	 */
	private static final class NoOpListener implements StateListener {
		@Override
		public void onCountdownStopped() {
		}

		@Override
		public void onAdLoadResult(boolean isSuccess) {
		}
	}

	/**
	 * seven login 状态类
	 */
	private static final class SevenLoginListener implements StateListener {
		private static final String KEY_SEVEN_LOGIN_CHECKED = "key_has_check_seven_login_dialog_before";
		private SignInDialog dialog;
		private boolean firstLogin; // 用户第一次登陆

		public SevenLoginListener(SignInDialog signInDialog) {
			this.dialog = signInDialog;
			SharedPreferences preferences = signInDialog.getContext().getSharedPreferences("scenesdkother", Context.MODE_PRIVATE);
			// The flag defaults to true, so the first dialog built on a device sees firstLogin and
			// later ones do not.
			this.firstLogin = preferences.getBoolean(KEY_SEVEN_LOGIN_CHECKED, true);

			if (this.firstLogin) { // 标记用户已登陆过
				// Written at once, so even a dialog that is never completed uses up the
				// first-login state.
				preferences.edit().putBoolean(KEY_SEVEN_LOGIN_CHECKED, false).apply();
			}

			LogUtils.logw("tester", "user : " + this.firstLogin);
		}

		@Override
		public void onCountdownStopped() {
			// On the first login the countdown and confirm button keep their default behaviour.
			if (this.firstLogin) {
				return;
			}

			// 停止倒计时
			if (this.dialog.countdownTimer != null) {
				// Zeroing countdown right away lets onClick accept the confirm button once it is
				// visible again.
				this.dialog.countdownTimer.cancel();
				this.dialog.countdown = 0;
			}

			// Hidden until the double ad's load result decides whether it comes back.
			this.dialog.moreButton.setVisibility(View.GONE);
		}

		@Override
		public void onAdLoadResult(boolean isSuccess) {
			if (this.firstLogin) {
				return;
			}

			// A failed double ad restores the confirm button as the way out; a loaded one keeps it
			// hidden so the double button is the offered action.
			if (!isSuccess) {
				this.dialog.moreButton.setVisibility(View.VISIBLE);
				this.dialog.resetConfirmText();
			} else {
				this.dialog.moreButton.setVisibility(View.GONE);
			}
		}
	}

}
