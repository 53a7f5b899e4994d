// Stand-in for SmartRefreshLayout 1.x: pulling the content down past the header's height calls the refresh listener;
// the header shows only while the content is pulled down, never when refresh is off.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.OnRefreshListener;
import unnamed.RefreshHeader;
import unnamed.RefreshHeaderCreator;
import unnamed.RefreshLayout;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static RefreshHeaderCreator defaultRefreshHeaderCreator;

    private final View headerView;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private OnRefreshListener onRefreshListener;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        RefreshHeader header = defaultRefreshHeaderCreator == null ? null
                : defaultRefreshHeaderCreator.createRefreshHeader(context, this);
        headerView = header == null ? null : header.getView();
        if (headerView != null) {
            headerView.setVisibility(INVISIBLE);
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public static void setDefaultRefreshHeaderCreator(RefreshHeaderCreator creator) {
        defaultRefreshHeaderCreator = creator;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return enableRefresh && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > touchSlop && !contentCanScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pulled = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(pulled);
                return true;
            // On release the content springs straight back and the refresh listener is called at
            // most once, with no refreshing state kept; the real SmartRefreshLayout instead holds
            // the header open in its refreshing state until finishRefresh is called.
            case MotionEvent.ACTION_UP:
                moveContent(0);
                int threshold = headerView != null && headerView.getHeight() > 0 ? headerView.getHeight() : touchSlop * 4;
                if (enableRefresh && pulled >= threshold && onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                return true;
            default:
                return enableRefresh;
        }
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void moveContent(float offset) {
        if (headerView != null) {
            headerView.setVisibility(enableRefresh && offset > 0 ? VISIBLE : INVISIBLE);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                child.setTranslationY(offset);
            }
        }
    }
}
