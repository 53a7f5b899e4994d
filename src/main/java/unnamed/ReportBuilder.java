/*
 * Collects event properties in a map through chained with calls, and send passes them with the
 * event id to Analytics. Keys are fixed, so repeating a call overwrites the earlier value. The map
 * is kept after send, so sending twice reports the same properties.
 */
package unnamed;

import com.tmsdk.module.coin.TMSDKContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one ad event and sends it to the app's analytics.
 */
public final class ReportBuilder {
    private final String eventId;
    private final Map<String, Object> properties = new HashMap<>();

    private ReportBuilder(String eventId) {
        this.eventId = eventId;
    }

    public static ReportBuilder create(String eventId) {
        return new ReportBuilder(eventId);
    }

    public ReportBuilder withTag(String tag) {
        properties.put("tag", tag);
        return this;
    }

    public ReportBuilder withAd(BaseAd ad) {
        properties.put("ad_id", ad.getAdId());
        properties.put("download_ad", ad.isDownloadAd());
        // Only Ad instances have a title; other BaseAd types send no ad_title.
        if (ad instanceof Ad) {
            properties.put("ad_title", ((Ad<?>) ad).getTitle());
        }
        return this;
    }

    public ReportBuilder withExtra(String extra) {
        properties.put("extra", extra);
        return this;
    }

    public void send() {
        Analytics.getInstance(TMSDKContext.getApplicationContext()).trackEvent(eventId, properties);
    }
}
