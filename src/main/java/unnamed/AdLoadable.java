/*
 * Contract for loading ads of type T for a scene and position, with results delivered through a
 * callback and an optional interceptor.
 */
package unnamed;

import android.content.Context;

import com.tencent.ep.shanhuad.adpublic.models.AdID;

import java.util.List;

public interface AdLoadable<T extends Ad> {
    interface AdEventListener {

    }

    void load(Context context, List<AdID> idList, final String scene, int position, final int nativeType,
              final int current, final AdCallbackHolder.AdLoadCallback<T> original, final AdInterceptor<T> interceptor);
}
