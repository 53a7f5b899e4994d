/*
 * Runs the game screen's startup requests through configApi and keeps the results in static stores
 * instead of calling the view. fetchSensorsDistinctId saves the server's distinct id and logs it
 * into Sensors Analytics. fetchLuckyCount writes LuckyCountUtils.count and falls back to 0 on any
 * failure. For a new-version config with no activity channel yet, startRefreshTimer polls
 * fetchActivityChannel every 5 s until a channel is stored, the flag clears or the retry limit
 * passes, and applyActivityConfig then pushes the channel to ConfigStore, the ad SDK and
 * statistics. detach nulls configApi, so requests issued after it are skipped.
 */
package com.quavafen.luckyremove.module.lucky;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.SensorsDistinctId;
import com.quavafen.luckyremove.business.utils.LuckyCountUtils;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.BasePresenter;
import unnamed.ConfigStore;
import unnamed.DistinctIdStore;
import unnamed.LocalConfigCache;
import unnamed.PendingResult;
import unnamed.StatisticsHelper;
import unnamed.ToolApiService;

public class LuckyElementPresenter extends BasePresenter<LuckyElementView> {
    /**
     * Nulled by detach; every request method checks it first.
     */
    @Nullable
    private ToolApiService configApi;
    private final LocalConfigCache statsApi;

    private AdWorker adWorker;
    private PendingResult pendingResult;
    private boolean destroyed;

    /**
     * Non-null only while polling is active, which keeps a second start from creating another
     * timer.
     */
    @Nullable
    private java.util.Timer refreshTimer;
    /**
     * Counts timer ticks in the current polling series.
     */
    private int retryCount;

    public LuckyElementPresenter(Context context, LuckyElementView view) {
        super(context, view);
        configApi = new ToolApiService(context);
        statsApi = new LocalConfigCache(context);
    }

    public void fetchSensorsDistinctId() {
        if (configApi == null) return;
        configApi.startUp(new NetworkResultHelper<SensorsDistinctId>() {
            @Override
            public void onSuccess(@Nullable SensorsDistinctId data) {
                handleDistinctId(data);
            }

            // A null body is ignored, leaving any stored id and the analytics login unchanged.
            public void handleDistinctId(@Nullable SensorsDistinctId bean) {
                if (bean != null) {
                    DistinctIdStore.save(context, bean.getDistinctId());
                    SensorsDataAPI.sharedInstance().login(bean.getDistinctId());
                }
            }

            @Override
            public void onFail(CommonServerError error) {
            }
        });
    }

    private void fetchActivityChannel() {
        // Once a channel is cached, no request is sent, so the remaining timer ticks stop reaching
        // the network.
        if (!TextUtils.isEmpty(ConfigStore.getActivityChannel(context))) {
            return;
        }
        if (configApi == null) return;
        configApi.fetchActivityChannel(LuckyElementPresenter::applyActivityConfig,
                LuckyElementPresenter::onActivityConfigError);
    }

    private static void onActivityConfigError(VolleyError error) {

    }

    /**
     * Without a "data" object nothing is stored. Keys missing inside it still overwrite the stores
     * with the optString and optBoolean defaults.
     */
    private static void applyActivityConfig(org.json.JSONObject response) {
        if (response != null) {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                String activityChannel = data.optString("activityChannel");
                boolean newVersion = data.optBoolean("isNewVer");
                boolean fakePage = data.optBoolean("fakePage");
                ConfigStore.setActivityChannel(activityChannel);
                ConfigStore.setNewVersion(newVersion);
                ConfigStore.setFakePage(fakePage);
                SceneAdSdk.updateActivityChannel(activityChannel);
                StatisticsHelper.updateChannel(activityChannel);
            }
        }
    }

    public void fetchLuckyCount() {
        if (configApi == null) return;
        configApi.fetchLuckyCount(LuckyElementPresenter::applyLuckyCount,
                LuckyElementPresenter::resetLuckyCount);
    }

    private static void resetLuckyCount(VolleyError error) {
        LuckyCountUtils.count = 0;
    }

    /**
     * A null response or a "data" value that is JSON null gives 0. Otherwise optInt is used, so
     * {"data":"7"} gives 7 and a non-numeric value gives 0.
     */
    private static void applyLuckyCount(org.json.JSONObject response) {
        if (response == null || response.isNull("data")) {
            LuckyCountUtils.count = 0;
            return;
        }
        try {
            LuckyCountUtils.count = response.optInt("data");
        } catch (Exception e) {
            LuckyCountUtils.count = 0;
        }
    }

    public void startRefreshTimer() {
        // Polling starts only for a new-version config that has no stored activity channel.
        if (!ConfigStore.isNewVersion() || !TextUtils.isEmpty(ConfigStore.getActivityChannel(context))) {
            return;
        }
        if (refreshTimer != null) {
            return;
        }

        refreshTimer = new java.util.Timer();
        // Retries the activity channel request every 5 s, at most 10 times
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                retryCount++;
                // The counter goes up before the check, so ticks 1 to 10 call fetchActivityChannel
                // and tick 11, about 50 s after start since the first tick runs at once, stops.
                // Resetting to 0 lets a later start begin a new series.
                if (!ConfigStore.isNewVersion() || !TextUtils.isEmpty(ConfigStore.getActivityChannel(context)) || retryCount > 10) {
                    retryCount = 0;
                    // java.util.Timer allows cancel from inside its own task. Nulling the field
                    // lets startRefreshTimer run again.
                    refreshTimer.cancel();
                    refreshTimer = null;
                    return;
                }
                fetchActivityChannel();
            }
        };
        try {
            refreshTimer.schedule(timerTask, 0, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success and error handlers ignore their arguments, so the call's result does not change
     * anything here.
     */
    public void reportAdShown(int adOrgId) {
        if (configApi == null || destroyed) return;
        configApi.reportAdShown(adOrgId,
                LuckyElementPresenter::onSubmitSuccess,
                LuckyElementPresenter::onSubmitError);
    }

    private static void onSubmitSuccess(JSONObject response) {

    }

    private static void onSubmitError(VolleyError error) {

    }

    @Override
    public void detach() {
        // configApi, view and context are all dropped, and destroyed also blocks reportAdShown.
        configApi = null;
        destroyed = true;
        view = null;
        context = null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
