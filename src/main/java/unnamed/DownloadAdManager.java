/*
 * Runs the download, install and open flow for app-promotion ads as one process-wide instance. Ads
 * are remembered in adList, at most one per package name, by registerAds or startAdAction.
 * startAdAction opens the app if it is already installed, installs an APK that is already on disk,
 * or else checks storage permission and enqueues a system DownloadManager download. Two broadcast
 * receivers registered in init advance each ad's state holder: download completion moves
 * DOWNLOADING to DOWNLOADED and may start the install, and package added or replaced moves
 * DOWNLOADED to INSTALLED. init must run before startAdAction, because downloadManager is only set
 * there.
 */
package unnamed;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ep.shanhuad.adpublic.adbuilder.ADDownLoad;
import com.tencent.ep.shanhuad.adpublic.models.AdMetaInfo;
import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tmsdk.module.coin.TMSDKContext;
import com.to.base.common.AppUtil;
import com.to.base.common.LogUtil;
import com.to.base.common.ToastUtil;
import com.to.tosdk.ToSdkConfig;
import com.to.tosdk.sg_ad.AdModelUtil;
import com.to.tosdk.sg_ad.AdState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DownloadAdManager {
    /**
     * Holder-class idiom: the instance is created on the first getInstance call, and class
     * initialisation guarantees it is created only once.
     */
    private static final class SingletonHolder {
        private static final DownloadAdManager INSTANCE = new DownloadAdManager();
    }

    /**
     * Shared by both receivers and startAdAction. The receivers find ads here by download id or
     * package name, so an ad that was never added here never has its state advanced.
     */
    private List<Ad> adList = new ArrayList<>();
    private DownloadManager downloadManager;
    /**
     * Registered as an activity listener in the constructor so that it always holds a current
     * activity for permission prompts.
     */
    private ActivityTracker permissionHelper = new ActivityTracker();

    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Download ids come from enqueue in startAdAction and are stored on the ad's state
                // holder. Completion broadcasts for unrelated downloads find no match and are
                // ignored.
                long downloadId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID);
                Ad ad = findDownloadingAd(downloadId);
                if (ad != null) {
                    AdEventLogger.onDownloadComplete(ad);
                    // The install screen is started before the state moves to DOWNLOADED.
                    // findInstalledAd matches only DOWNLOADED ads, so this state change is what
                    // links the later package broadcast back to this ad.
                    if (ad.getFlags().autoInstall()) {
                        installApk(ad);
                    }
                    ad.getStateHolder().setState(AdState.AD_STATE_DOWNLOADED);
                    AdActionDispatcher.onDownloadFinished(downloadId, ad, ad.getStateHolder().getApkPath());
                }
            }
        }
    };

    private BroadcastReceiver packageInstalledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // Package broadcasts carry a package: URI whose scheme-specific part is the package
            // name, which is then compared with each ad's display-model package.
            String packageName = data.getSchemeSpecificPart();
            Ad ad = findInstalledAd(packageName);
            if (ad != null) {
                ad.getStateHolder().setState(AdState.AD_STATE_INSTALLED);
                if (ToSdkConfig.debug) {
                    ToastUtil.show("安装完成");
                }
                AdEventLogger.onInstalled(ad);
                AdActionDispatcher.onInstalled(ad);
                if (ad.getFlags().canOpenAfterInstall()) {
                    openApp(ad);
                }
                // Drops the finished entry from the system download manager, which also deletes
                // the downloaded file.
                downloadManager.remove(ad.getStateHolder().getDownloadId());
            }
        }
    };

    /**
     * Builds external storage root, then the public Downloads directory, then the file name from
     * buildApkFileName. This has to match the destination given to the download request, which
     * uses the same directory and file name; otherwise the existence check and the install would
     * miss the file.
     */
    private String getApkPath(Ad ad) {
        return new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator)
                .append(Environment.DIRECTORY_DOWNLOADS)
                .append(File.separator)
                .append(buildApkFileName(ad))
                .toString();
    }

    private String todayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }

    /**
     * The file name is the MD5 of the package name joined with today's date, plus ".apk". The same
     * package therefore maps to one file name for the whole day and to a new one the next day, so
     * the existence check in startAdAction only finds files downloaded that same day.
     */
    private String buildApkFileName(Ad ad) {
        AdDisplayModel displayModel = AdModelUtil.getDisplayModel(ad);
        return AppUtil.md5(displayModel.packageName + todayDate()) + ".apk";
    }

    /**
     * Keeps at most one entry per package: the first entry with the same package name is removed
     * before the caller adds the new ad, so the older wrapper's state is no longer tracked.
     */
    private void removeAdWithSamePackage(Ad ad) {
        Ad toRemove = null;
        for (Ad item : adList) {
            if (item.getMetaInfo().getPackageName().equals(ad.getMetaInfo().getPackageName())) {
                toRemove = item;
                break;
            }
        }
        if (toRemove != null) {
            adList.remove(toRemove);
        }
    }

    /**
     * Logs the start of the install, then passes the recomputed path and the ad's supportsPause
     * flag to the install helper. The path is rebuilt here instead of being read from the state
     * holder.
     */
    private void installApk(Ad ad) {
        AdEventLogger.onInstallStart(ad);
        AppUtil.installApk(TMSDKContext.getApplicationContext(), getApkPath(ad), ad.getFlags().supportsPause());
    }

    private DownloadAdManager() {
        AdManager.getInstance().addActivityListener(permissionHelper);
    }

    public static DownloadAdManager getInstance() {
        return DownloadAdManager.SingletonHolder.INSTANCE;
    }

    /**
     * Everything is inside the try block: a missing launch intent or a failed start is logged, and
     * the ad's state stays unchanged.
     */
    private void openApp(Ad ad) {
        try {
            AdDisplayModel displayModel = AdModelUtil.getDisplayModel(ad);
            PackageManager manager = TMSDKContext.getApplicationContext().getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(displayModel.packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TMSDKContext.getApplicationContext().startActivity(intent);
            AdEventLogger.onOpened(ad);
            // Activation is handled once per ad. After the first successful open the state is
            // ACTIVATED, and later opens only launch the app and log.
            if (ad.getStateHolder().getState() != AdState.AD_STATE_ACTIVATED) {
                ad.getStateHolder().setState(AdState.AD_STATE_ACTIVATED);
                AdActionDispatcher.onOpened(ad);
                if (ad.getFlags().reportActivation()) {
                    AdTracker.getInstance().track(ad.getStateHolder().getPosition(), ad.getStateHolder().getNativeType(), ad.isDownloadAd());
                }
                LogUtil.info("ToSdkAd", "应用广告打开成功上报");
            }
        } catch (Throwable th) {
            LogUtil.error("ToSdkAd", "应用广告打开失败", th);
        }
    }


    /**
     * The download manager is fetched before the receivers are registered, because both receivers
     * use it.
     */
    public void init(Application application) {
        downloadManager = (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
        AdManager.getInstance().init(application);
        ADDownLoad.setH5BrowserListener(AdDetailListener.getInstance());

        // A failed registration is printed and swallowed. Downloads can still start, but
        // broadcasts will then never advance any ad's state.
        try {
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            application.registerReceiver(downloadCompleteReceiver, filter);
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // An intent filter without a data scheme only matches intents that carry no data.
            // Package broadcasts carry a package: URI, so this scheme is required for the filter
            // to match them.
            packageFilter.addDataScheme("package");
            application.registerReceiver(packageInstalledReceiver, packageFilter);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Only ads that report isDownloadAd are kept, and each one replaces any earlier entry for the
     * same package.
     */
    public void registerAds(List<NativeAd> wrappers) {
        for (Ad ad : wrappers) {
            if (ad.isDownloadAd()) {
                removeAdWithSamePackage(ad);
                adList.add(ad);
            }
        }
    }

    /**
     * Matches by identity of the display-model object, not by equality, and only among
     * NativeAdBrowse entries. If several entries match, the last one in the list wins.
     */
    public void onAdClicked(AdMetaInfo ad) {
        if (ad.getAdDisplayModel() == null) {
            return;
        }
        Ad foundAd = null;
        for (Ad item : adList) {
            if ((item.getMetaInfo().getAdDisplayModel() == ad.getAdDisplayModel())
                    && item instanceof NativeAdBrowse)  {
                foundAd = item;
            }
        }
        if (foundAd != null) {
            startAdAction(foundAd);
            AdActionDispatcher.onClicked(foundAd);
            AdEventLogger.onClicked(foundAd);
        }
    }


    public void startAdAction(Ad navAd) {
        AdDisplayModel displayModel = AdModelUtil.getDisplayModel(navAd);
        if (displayModel == null) {
            return;
        }
        // Only pure download ads continue past this check. For example, an ad with an empty
        // jumpUrl and a set appDownloadUrl proceeds, while an ad with any jumpUrl, or with no
        // download URL, stops here.
        if (!TextUtils.isEmpty(displayModel.jumpUrl) || TextUtils.isEmpty(displayModel.appDownloadUrl)) {
            return;
        }
        // The ad is registered here as well, so that the receivers can find ads that arrive by
        // other paths, such as a reward video click.
        removeAdWithSamePackage(navAd);
        adList.add(navAd);
        // open the app if it is already installed
        if (AppUtil.isAppInstalled(TMSDKContext.getApplicationContext(), displayModel.packageName)) {
            if (ToSdkConfig.debug) {
                ToastUtil.show("已安装，打开 " + displayModel.text2);
            }
            openApp(navAd);
            return;
        }
        // install the apk if it is already downloaded, not while its download still writes it
        File file = new File(getApkPath(navAd));
        if (file.exists() && navAd.getStateHolder().getState() != AdState.AD_STATE_DOWNLOADING) {
            if (ToSdkConfig.debug) {
                ToastUtil.show("已下载，安装 " + displayModel.text2);
            }
            // move the state up to downloaded if it is still behind
            if (navAd.getStateHolder().getState().ordinal() < AdState.AD_STATE_DOWNLOADED.ordinal()) {
                navAd.getStateHolder().setState(AdState.AD_STATE_DOWNLOADED);
                // Passes 0 as the download id because on this path no download was enqueued; the
                // file was found already on disk.
                AdActionDispatcher.onDownloadFinished(0, navAd, getApkPath(navAd));
            }
            installApk(navAd);
            return;
        }
        // ensure request has access to external storage
        if (!permissionHelper.requestStoragePermission(999)) {
            // When permission is missing, a request has been sent and this click ends here; the
            // user has to tap again after granting.
            return;
        }
        // skip if a download is already running
        if (navAd.getStateHolder().getState() == AdState.AD_STATE_DOWNLOADING) {
            ToastUtil.show("正在下载");
            return;
        }

        String url = displayModel.appDownloadUrl;
        long downloadId;
        DownloadManager.Request request;
        // Both Uri.parse and the Request constructor run inside the try; the Request constructor
        // throws for URLs that are not http or https, and any failure only logs and returns.
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (Throwable e) {
            Log.e("ToSdkAd", "DownloadManager.Request (Throwable)", e);
            return;
        }
        request.setTitle(displayModel.text2);
        request.setDescription("应用下载");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Uses the same public Downloads directory and the same file name that getApkPath builds,
        // so later existence checks and installs find this file.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, buildApkFileName(navAd));

        downloadId = downloadManager.enqueue(request);
        // The download id is stored before the state becomes DOWNLOADING. findDownloadingAd
        // requires both values to match before it links a completion broadcast to this ad.
        navAd.getStateHolder().setDownloadId(downloadId);
        navAd.getStateHolder().setApkPath(getApkPath(navAd));
        navAd.getStateHolder().setState(AdState.AD_STATE_DOWNLOADING);
        AdEventLogger.onDownloadStart(navAd);
        new DownloadWatcher(navAd);
        AdActionDispatcher.onDownloadStarted(downloadId, navAd);
    }

    /**
     * Requires both the matching id and the DOWNLOADING state, so a repeated or late completion
     * for an ad that has already moved on is ignored.
     */
    private Ad findDownloadingAd(long downloadId) {
        for (Ad ad : adList) {
            if (ad.getStateHolder().getDownloadId() == downloadId
                    && ad.getStateHolder().getState() == AdState.AD_STATE_DOWNLOADING) {
                return ad;
            }
        }
        return null;
    }


    /**
     * Ads without a display model are skipped. Only DOWNLOADED ads match, so if the same package
     * is installed from elsewhere while the download is still running, the ad is not marked
     * installed.
     */
    private Ad findInstalledAd(String packageName) {
        for (Ad ad : adList) {
            AdDisplayModel model = AdModelUtil.getDisplayModel(ad);
            if (model == null) {
                continue;
            }
            if (packageName.equals(model.packageName) &&
                    ad.getStateHolder().getState() == AdState.AD_STATE_DOWNLOADED) {
                return ad;
            }
        }
        return null;
    }

}
