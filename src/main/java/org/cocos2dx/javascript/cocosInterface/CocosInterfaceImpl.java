/*
 * Maps named bridge calls from the game script, each carrying one JSON object, onto the ad SDK,
 * analytics, currency and user APIs, and native dialogs. Two ad helpers are created lazily by the
 * load calls and reused by the matching show and hide calls, so a show or hide issued before its
 * load does nothing; destroy releases both. Methods that take a CocosCompletionHandler answer
 * later: they call complete with a JSON string when a request succeeds, or with no payload on
 * failure or when their dialog is dismissed. Work that builds views or toasts is posted to the UI
 * thread.
 */
package org.cocos2dx.javascript.cocosInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.luckyremove.business.qmui.StatusBarUtil;
import com.obraren.cocossupport.displaySupport.FeedAdDisplaySupport;
import com.obraren.cocossupport.displaySupport.VideoAdDisplaySupport;
import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.data.resp.ResponseCallback;
import com.obraren.gamesupport.general.GeneralRewardDialog;
import com.obraren.gamesupport.money_balance.MoneyBalanceDialog;
import com.obraren.gamesupport.money_reward.MoneyRewardDialog;
import com.obraren.gamesupport.newuser.NewUserDialog;
import com.obraren.gamesupport.newuser.NewUserDialogBase;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.net.AdHeadHelper;
import com.obraren.sceneadsdk.net.RequestCallback;
import com.obraren.sceneadsdk.util.device.Machine;

import org.cocos2dx.javascript.BuglyReporter;
import org.cocos2dx.javascript.bridge.BaseCocosInterface;
import org.cocos2dx.javascript.bridge.CocosCompletionHandler;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.CocosBridgeCallback;
import unnamed.CurrencyApi;
import unnamed.LevelEventReporter;
import unnamed.UserInfoApi;
import unnamed.UserPropertyApi;

/**
 * Activity, application and bridge page all come from the base class through getActivity,
 * getApplication and getBridgePage, and any of them may be null when a call arrives.
 */
public class CocosInterfaceImpl extends BaseCocosInterface {

    /**
     * Null until the first loadAdView, which binds it to the bridge page's feed container;
     * showAdView and hideAdView do nothing while it is null.
     */
    private FeedAdDisplaySupport mFeedAdDisplaySupport;

    /**
     * Null until the first loadAdSdk; showAd does nothing while it is null.
     */
    private VideoAdDisplaySupport mVideoAdSupport;

    public CocosInterfaceImpl(CocosBridgeCallback bridgePage) {
        super(bridgePage);
    }

    /**
     * The argument is not read here or in the other plain getters below; each value comes straight
     * from the SDK.
     */
    public String getPrdid(JSONObject object) {
        return SceneAdSdk.getPrdid();
    }

    public String getDeviceid(JSONObject object) {
        return SceneAdSdk.getDeviceId(getApplication());
    }

    public String createRequestHeaderStr(JSONObject object) {
        return SceneAdSdk.createRequestHeaderStr(getApplication());
    }

    public String getPhead(JSONObject object) {
        return SceneAdSdk.getRequestHeader().toString();
    }

    public String getAdheadString(JSONObject object) {
        return AdHeadHelper.buildAdHead(getApplication()).toString();
    }

    /**
     * Only the string under "data" is signed; a missing key is signed as the empty default of
     * optString, while a null object yields an empty string without signing.
     */
    public String signRequestBody(JSONObject object) {
        if (object == null) {
            return "";
        }

        return SceneAdSdk.signRequestBody(object.optString("data"));
    }

    /**
     * Needs the bridge page as well as the object, because the feed helper is built on the page's
     * ad container.
     */
    public void loadAdView(JSONObject object) {
        if (object == null || getBridgePage() == null) {
            return;
        }

        if (mFeedAdDisplaySupport == null) {
            mFeedAdDisplaySupport = new FeedAdDisplaySupport(getBridgePage().getFeedAdContainer(), getActivity());
        }

        try {
            // The callback may fire after the page is gone, so the page is fetched again and
            // checked inside it instead of being captured.
            mFeedAdDisplaySupport.loadAd(object, json -> {
                if (SceneAdSdk.isDebug()) {
                    Log.i("CocosBridgeHandle", "loadAdView " + json);
                }
                CocosBridgeCallback bridgePage = getBridgePage();
                if (bridgePage != null) {
                    // The feed result reaches the script as a string, whereas loadAdSdk hands its
                    // JSON object over as it is.
                    bridgePage.callLoadAdView(json.toString());
                }
                SensorsDataAutoTrackHelper.trackTabHost(json);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAdView(JSONObject object) {
        if (mFeedAdDisplaySupport == null || object == null) {
            return;
        }

        try {
            mFeedAdDisplaySupport.showAd(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hideAdView(JSONObject object) {
        if (mFeedAdDisplaySupport == null || object == null) {
            return;
        }

        try {
            mFeedAdDisplaySupport.hideAd(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lazy pattern as loadAdView, but the video helper needs only the activity, not a
     * container.
     */
    public void loadAdSdk(JSONObject object) {
        if (getActivity() == null || object == null) {
            return;
        }

        if (mVideoAdSupport == null) {
            mVideoAdSupport = new VideoAdDisplaySupport(getActivity());
        }

        try {
            mVideoAdSupport.loadAd(object, json -> {
                if (SceneAdSdk.isDebug()) {
                    Log.i("CocosBridgeHandle", "loadAdSdk " + json);
                }
                CocosBridgeCallback bridgePage = getBridgePage();
                if (bridgePage != null) {
                    bridgePage.callLoadSdkAd(json);
                }
                SensorsDataAutoTrackHelper.trackTabHost(json);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showAd(JSONObject object) {
        if (mVideoAdSupport == null || object == null)
            return;

        try {
            mVideoAdSupport.showAd(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置手机震动
    public void setVibrator(JSONObject object) {
        Activity activity = getActivity();
        if (object == null || activity == null) {
            return;
        }

        // Pattern entries alternate off and on durations in milliseconds, and a repeat index of -1
        // plays it once. With time 200 the motor waits 0 ms then runs 200 ms; a missing "time"
        // gives 0, so it does not run.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, object.optInt("time")};
        vibrator.vibrate(pattern, -1);
    }

    public boolean isTestServer(JSONObject object) {
        return SceneAdSdk.isTest();
    }

    /**
     * Only the object is read: "eventName" names the event and "content" supplies its properties,
     * null when absent.
     */
    public void doStatistics(JSONObject object, String p , String pa) {
        if (object == null) {
            return;
        }

        Analytics.getInstance(getApplication()).trackEvent(object.optString("eventName"), object.optJSONObject("content"));
    }

    public int getLiuHaiHeight(JSONObject p) {
        return StatusBarUtil.getNotchHeight(getActivity());
    }

    public String getNetworkState(JSONObject p) {
        return Machine.buildNetworkState(getApplication());
    }

    public void launchSceneSdkPage(JSONObject jsonObject) {
        Activity activity = getActivity();
        if (activity != null) {
            // Unlike the other bridge calls, a null jsonObject is not checked here before it is
            // serialized.
            SceneAdSdk.launch(activity, jsonObject.toString());
        }
    }

    /**
     * The toast is posted through the bridge page to the UI thread; with no bridge page the text
     * is not shown.
     */
    public void toast(final JSONObject object) {
        if (object == null) {
            return;
        }

        CocosBridgeCallback bridgePage = getBridgePage();
        if (bridgePage != null) {
            bridgePage.runOnUiThread(() -> Toast.makeText(getApplication(), object.optString("text"), Toast.LENGTH_SHORT).show());
        }
    }

    public boolean isDebug(JSONObject jsonObject) {
        return SceneAdSdk.isDebug();
    }

    /**
     * Requests the default pre-receive data; on success a new-user dialog is shown on the UI
     * thread and the handler completes when it is dismissed, while a failed request completes the
     * handler at once with no payload.
     */
    public void OpenNewBirdRed(JSONObject object, CocosCompletionHandler handler) {
        CurrencyApi.getInstance(getActivity())
                .requestDefaultPreReceive(new ResponseCallback<PreReceiveBean>() {
                    @Override
                    public void onSuccess(PreReceiveBean response) {
                        getActivity().runOnUiThread(() -> {
                            NewUserDialogBase dialogBase = new NewUserDialog(getActivity());
                            dialogBase.setOnDismissListener(dialogInterface -> handler.complete());
                            dialogBase.showWithData(response);
                        });
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        handler.complete();
                    }
                });
    }

    public void OpenGameRed(JSONObject object, CocosCompletionHandler handler) {
        try {
            // A missing or non-numeric "type" jumps to the catch, so no dialog is shown and the
            // handler completes at once with no payload.
            int type = object.getInt("type");
            String adId = "";
            String code = "";
            // "adid" is optional and defaults to empty, while a missing "code" falls back to a
            // fixed code.
            if (object.has("adid"))
                adId = object.getString("adid");
            if (object.has("code"))
                code = object.getString("code");
            else
                code = "5R31SXHuuUQ7";

            // Copies into effectively final locals so the UI-thread lambda can capture them.
            String finalCode = code;
            String finalAdId = adId;
            getActivity().runOnUiThread(() -> {
                PreReceiveBean preReceiveBean = new PreReceiveBean();
                preReceiveBean.setCode(finalCode);
                // Any other type, say 1, sets watchAd to 1.
                preReceiveBean.setWatchAd(type == 3 ? 0 : 1);        //type 为 3 时不看视频
                preReceiveBean.setRewardWatchAdTip("玩游戏就能不断获得现金红包");
                preReceiveBean.setAdId(finalAdId);
                MoneyRewardDialog dialog = new MoneyRewardDialog(getActivity());
                // The script is answered only when the reward dialog closes, so it waits for the
                // whole dialog flow.
                dialog.setOnDismissListener(dialogInterface -> handler.complete());
                dialog.showWithData(preReceiveBean);
            });

        } catch (JSONException e) {
            e.printStackTrace();
            handler.complete();
        }
    }

    /**
     * A missing "enable" key counts as false, turning the forwarding off.
     */
    public void enableOnResumeOnPause(JSONObject jsonObject) {
        if (jsonObject == null || getBridgePage() == null) {
            return;
        }

        boolean enable = jsonObject.optBoolean("enable", false);
        getBridgePage().enableOnResumeOnPause(enable);
    }

    public void enableOnBackpressed(JSONObject jsonObject) {
        // As with enableOnResumeOnPause, a missing "enable" key means false.
        boolean enable = jsonObject.optBoolean("enable", false);
        if (getBridgePage() != null) {
            getBridgePage().enableOnBackPressed(enable);
        }
    }

    /**
     * Shows the balance dialog instead of returning data; the request is started from the UI
     * thread, and a failure code is shown only in debug builds.
     */
    public void OpenBalanceDialog(JSONObject object) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CurrencyApi.getInstance(getApplication())
                        .requestRemain(new RequestCallback<ReceiveResponse>() {
                            @Override
                            public void onSuccess(ReceiveResponse response) {
                                new MoneyBalanceDialog(getActivity()).showWithData(response);
                            }

                            @Override
                            public void onFail(String code) {
                                if (SceneAdSdk.isDebug()) {
                                    Toast.makeText(getApplication(), code, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * On success the whole response object is serialized to one JSON string for the script; a
     * failure completes with no payload, so the script must handle an empty reply.
     */
    public void ReqBalance(JSONObject object, CocosCompletionHandler cocosCompletionHandler) {
        CurrencyApi.getInstance(getApplication())
                .requestRemain(new RequestCallback<ReceiveResponse>() {
                    @Override
                    public void onSuccess(ReceiveResponse response) {
                        cocosCompletionHandler.complete(JSON.toJSONString(response));
                    }

                    @Override
                    public void onFail(String code) {
                        cocosCompletionHandler.complete();
                    }
                });
    }

    /**
     * Sends the SDK the launch command {"type":"cocosHandler","param":"finish"} with the
     * application context, so it needs no live activity; the argument is not read.
     */
    public void finishCocosLaunch(JSONObject object) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", "cocosHandler");
            params.put("param", "finish");
            SceneAdSdk.launch(getApplication(), params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply shape as ReqBalance: the serialized user info on success, no payload on failure.
     */
    public void ReqUserInfo(JSONObject object, CocosCompletionHandler cocosCompletionHandler) {
        UserInfoApi.getInstance(getApplication()).requestUserInfo(new RequestCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean response) {
                cocosCompletionHandler.complete(JSON.toJSONString(response));
            }

            @Override
            public void onFail(String code) {
                cocosCompletionHandler.complete();
            }
        });
    }

    public void OpenGeneralDialog(JSONObject jsonObject, CocosCompletionHandler cocosCompletionHandler) {
        if (jsonObject == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GeneralRewardDialog dialog = new GeneralRewardDialog(getActivity());
                dialog.showWithJson(jsonObject.toString());
                // The dismiss listener completes the handler, so the script hears back only after
                // the user closes the dialog.
                dialog.setOnDismissListener(dialogInterface -> cocosCompletionHandler.complete());
            }
        });
    }

    public void recordLog(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
    }

    public void track(JSONObject jsonObject) {
        // Both keys must be present; if "props" is not a JSON object, getJSONObject throws and the
        // event is not reported.
        if (!jsonObject.has("eventName") || !jsonObject.has("props")) {
            return;
        }
        try {
            LevelEventReporter.getInstance(getApplication())
                    .reportEvent(jsonObject.getString("eventName"), jsonObject.getJSONObject("props"));
        } catch (JSONException e) {
        }
    }

    public void updateCurrentLevel(JSONObject jsonObject) {
        try {
            // A missing or non-integer "current_level" throws before anything is set, leaving the
            // property unchanged.
            UserPropertyApi.getInstance(getApplication())
                    .setVirusProperty(jsonObject.getInt("current_level"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateCurrentPassLevel(JSONObject jsonObject) {
        try {
            // Same rule as updateCurrentLevel, keyed on "current_pass_level".
            UserPropertyApi.getInstance(getApplication())
                    .setBallProperty(jsonObject.getInt("current_pass_level"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //回到手机界面
    public void backHome(JSONObject p) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // ACTION_MAIN with CATEGORY_HOME targets the launcher, sending the app to the background
        // without finishing the activity.
        home.addCategory(Intent.CATEGORY_HOME);
        if (getActivity() != null) {
            getActivity().startActivity(home);
        }
    }

    public void reportJSException(JSONObject jsonObject) {
        try {
            // The first argument is always an empty string here; missing "message" or "stack"
            // become empty strings through optString.
            BuglyReporter.reportJSException("", jsonObject.optString("message"), jsonObject.optString("stack"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then each ad helper that was ever created; helpers
        // never loaded stay null and are skipped.
        super.destroy();
        if (mFeedAdDisplaySupport != null) {
            mFeedAdDisplaySupport.destroy();
        }
        if (mVideoAdSupport != null) {
            mVideoAdSupport.destroy();
        }
    }

}
