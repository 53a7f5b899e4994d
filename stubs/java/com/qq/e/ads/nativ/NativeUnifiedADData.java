// Stand-in for the GDT ad SDK (com.qq.e): a native ad whose app download the SDK runs itself.
package com.qq.e.ads.nativ;

/**
 * App status codes: 0 not downloaded, 1 installed, 4 downloading, 8 downloaded and not installed,
 * 16 another download event. The SDK reports each change to the listener that loaded the ad.
 */
public class NativeUnifiedADData {

    public interface StatusListener {
        void onStatusChanged(int appStatus);
    }

    private final String title;
    private final String packageName;
    private final StatusListener statusListener;
    private int appStatus;
    private int progress;

    public NativeUnifiedADData(String title, String packageName, StatusListener statusListener) {
        this.title = title;
        this.packageName = packageName;
        this.statusListener = statusListener;
    }

    public int getAppStatus() {
        return appStatus;
    }

    /**
     * Download progress, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * What the SDK does as its download and the install move on: keeps the status and progress,
     * then tells the listener.
     */
    public void onAppStatusChanged(int appStatus, int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        statusListener.onStatusChanged(appStatus);
    }
}
