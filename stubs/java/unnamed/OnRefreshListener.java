// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (its package was lost in the app).
package unnamed;

import androidx.annotation.NonNull;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
