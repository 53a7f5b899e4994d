/*
 * Wraps a loaded reward video. show picks a click handler from the video's click type, registers
 * it with AdManager and then plays the video. The loader forwards the video's play, complete,
 * click and close events into rewardListener, which reports them to the registry, the dispatcher
 * and the logger. A click also goes to DownloadAdManager.startAdAction for download apps, or opens
 * the jump URL in a web view otherwise. The flags auto-install, pass pause support, open the app
 * after install and do not report activation on open.
 */
package unnamed;

import com.tencent.ep.shanhuad.adpublic.adbuilder.RewardVideo;
import com.tmsdk.module.coin.TMSDKContext;
import com.to.base.activity.ToWebViewActivity;
import com.to.tosdk.core.click.ClickHandler;
import com.to.tosdk.core.click.listener.ClickReportListener;
import com.to.tosdk.sg_ad.AdModelUtil;

import java.util.UUID;

public abstract class RewardVideoAdBase implements RewardVideoAd {
    /**
     * When null, show does nothing and no click handler is set up.
     */
    protected RewardVideo rewardVideo;
    private AdFlags flags;
    /**
     * Stays null when the click type matches neither case; show and onClick then skip it.
     */
    private ClickHandler actionHandler;
    private String adId;
    private AdInfo stateHolder;

    public RewardVideoAdBase(RewardVideo rewardVideo, AdInfo lifecycle) {
        this.rewardVideo = rewardVideo;
        flags = new AdFlags() {
            @Override
            public boolean autoInstall() {
                return true;
            }

            @Override
            public boolean supportsPause() {
                return true;
            }

            @Override
            public boolean canOpenAfterInstall() {
                return true;
            }

            @Override
            public boolean reportActivation() {
                return false;
            }
        };
        adId = UUID.randomUUID().toString();
        stateHolder = lifecycle;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public AdFlags getFlags() {
        return flags;
    }

    @Override
    public void show() {
        if (rewardVideo !=  null) {
            // The handler is set up and registered before showAD, so clicks during playback reach
            // it.
            setupDownloadHandler();
            if (actionHandler != null) {
                AdManager.getInstance().register(actionHandler);
            }
            rewardVideo.showAD();
        }
    }

    @Override
    public RewardVideoLoader.RewardVideoListener getListener() {
        return getRewardListener();
    }

    @Override
    public AdInfo getStateHolder() {
        return stateHolder;
    }

    private RewardVideoLoader.RewardVideoListener rewardListener = new RewardVideoLoader.RewardVideoListener() {
        // Kept per wrapper so that exposure is reported only the first time play fires, however
        // often the video signals play.
        private boolean played;

        @Override
        public void onVideoComplete() {
            AdLifecycleRegistry.getInstance().notifyExposed(RewardVideoAdBase.this);
            // This ad type is tracked with AdTracker on completion. Its reportActivation flag is
            // false, so DownloadAdManager.openApp does not track it again when the installed app
            // is opened.
            AdTracker.getInstance().track(stateHolder.getPosition(), stateHolder.getNativeType(), isDownloadAd());
            AdEventLogger.onVideoComplete(RewardVideoAdBase.this);
        }

        @Override
        public void onVideoPlay() {
            if (!played) {
                AdLifecycleRegistry.getInstance().notifyRewardAdExposed(RewardVideoAdBase.this);
                AdActionDispatcher.onExposed(RewardVideoAdBase.this);
                played = true;
                AdEventLogger.onExposed(RewardVideoAdBase.this);
            }
        }

        @Override
        public void onClose() {
            AdLifecycleRegistry.getInstance().notifyClicked(RewardVideoAdBase.this);
            // Unregistered on close, so AdManager no longer holds this ad's handler after the
            // video ends.
            AdManager.getInstance().unregister(actionHandler);
            AdEventLogger.onClosed(RewardVideoAdBase.this);
        }

        @Override
        public void onClick() {
            AdLifecycleRegistry.getInstance().notifyRewardAdClicked(RewardVideoAdBase.this);
            AdActionDispatcher.onClicked(RewardVideoAdBase.this);
            AdEventLogger.onClicked(RewardVideoAdBase.this);
            // handleClick runs first and the handler's own onClick runs second; both run on every
            // click.
            handleClick();
            if (actionHandler != null) {
                actionHandler.onClick();
            }
        }
    };

    private void handleClick() {
        // Needs both metadata and a display model; without them a click is only reported.
        if (getMetaInfo() != null && getMetaInfo().getAdDisplayModel() != null) {
            if (AdModelUtil.isDownloadApp(getMetaInfo().getAdDisplayModel())) {
                // DownloadAdManager applies its own checks, so only display models with an empty
                // jump URL and a set download URL actually download.
                DownloadAdManager.getInstance().startAdAction(RewardVideoAdBase.this);
            } else {
                ToWebViewActivity.start(TMSDKContext.getApplicationContext(), getMetaInfo().getAdDisplayModel().jumpUrl, getMetaInfo().getAdDisplayModel().text1);
            }
        }
    }

    public RewardVideoLoader.RewardVideoListener getRewardListener() {
        return rewardListener;
    }

    /**
     * Runs on every show, so each show builds a new handler that replaces the previous one. Click
     * type 1 gives InternalClickHandler, 2 gives ExternalClickHandler, and any other type leaves
     * the previous value.
     */
    private void setupDownloadHandler() {
        if (rewardVideo != null) {
           // pick the click handler by the video's click type
           int downloadType = AdModelUtil.getClickType(rewardVideo);
           switch (downloadType) {
               case 1:
                   actionHandler = new InternalClickHandler();
                   break;
               case 2:
                   actionHandler = new ExternalClickHandler();
                   break;
               default:
                   break;
           }
           if (actionHandler != null) {
               // Every new handler gets the same statsListener, so its events send reports for
               // this ad.
               actionHandler.setReportListener(statsListener);
           }
       }
    }

    /**
     * Each callback sends one report through ReportBuilder with a fixed event code, this ad's
     * native type as the tag, the ad itself, and the scene as the extra value; only the code
     * differs between callbacks.
     */
    private ClickReportListener statsListener = new ClickReportListener() {
        @Override
        public void onOpened() {
            ReportBuilder.create("9000000021")
                    .withTag(String.valueOf(getStateHolder().getNativeType()))
                    .withAd(RewardVideoAdBase.this)
                    .withExtra(getStateHolder().getScene())
                    .send();
        }

        @Override
        public void onLoaded() {
            ReportBuilder.create("9000000055")
                    .withTag(String.valueOf(getStateHolder().getNativeType()))
                    .withAd(RewardVideoAdBase.this)
                    .withExtra(getStateHolder().getScene())
                    .send();
        }

        @Override
        public void onClosed() {
            ReportBuilder.create("9000000054")
                    .withTag(String.valueOf(getStateHolder().getNativeType()))
                    .withAd(RewardVideoAdBase.this)
                    .withExtra(getStateHolder().getScene())
                    .send();
        }
    };
}
