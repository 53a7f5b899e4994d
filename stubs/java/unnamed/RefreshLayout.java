// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (its package was lost in the app).
package unnamed;

/**
 * Only two of SmartRefreshLayout's many setters.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
}
