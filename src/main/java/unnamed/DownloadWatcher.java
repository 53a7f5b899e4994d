/*
 * Polls Android's DownloadManager every 500 ms on the main thread for an ad's download and reports
 * the fraction done to AdActionDispatcher. Creating the object schedules the first check, so
 * construction alone starts the watching. Each run reschedules itself only while the ad is still
 * downloading and the download row still exists.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.tmsdk.module.coin.TMSDKContext;
import com.to.tosdk.sg_ad.AdState;

/**
 * Follows an ad's system download (its state keeps the download id) while the ad is
 * downloading, and hands its progress to the dispatcher every half second.
 */
public class DownloadWatcher implements Runnable {
    private static final long INTERVAL_MILLIS = 500;
    private final Ad ad;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadWatcher(Ad ad) {
        this.ad = ad;
        handler.postDelayed(this, INTERVAL_MILLIS);
    }

    @Override
    public void run() {
        if (ad.getStateHolder().getState() != AdState.AD_STATE_DOWNLOADING) {
            return;
        }
        long downloadId = ad.getStateHolder().getDownloadId();
        DownloadManager manager = (DownloadManager) TMSDKContext.getApplicationContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (!cursor.moveToFirst()) {
                return;
            }
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // Progress is bytes done over total: 25 MB of 100 MB gives 0.25. While the total is
            // not yet above zero, nothing is reported, but polling goes on.
            if (total > 0) {
                AdActionDispatcher.dispatchProgress(downloadId, done / (float) total, ad);
            }
        }
        handler.postDelayed(this, INTERVAL_MILLIS);
    }
}
