/*
 * A load's callback: either the loaded ads as a list or the SDK's ADError.
 */
package unnamed;

import com.tencent.ep.shanhuad.adpublic.ADError;

import java.util.List;

/**
 * Groups the callback of an ad load.
 */
public interface AdCallbackHolder {
    interface AdLoadCallback<T> {
        void onAdLoaded(List<T> ads);

        void onAdError(ADError error);
    }
}
