// Stand-in for SmartRefreshLayout 1.x's api.RefreshHeader (its package was lost in the app): the view shown above the pulled content.
package unnamed;

import android.view.View;

/**
 * Declares only getView, unlike SmartRefreshLayout's.
 */
public interface RefreshHeader {

    View getView();
}
