// Stand-in for SmartRefreshLayout 1.x's api.DefaultRefreshHeaderCreator (its package was lost in the app).
package unnamed;

import android.content.Context;

public interface RefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
