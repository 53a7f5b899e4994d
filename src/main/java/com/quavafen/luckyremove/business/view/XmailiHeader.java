/*
 * A TextView that is its own refresh header: centred dark-grey text with vertical padding, and
 * getView returns the view itself.
 */
package com.quavafen.luckyremove.business.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import unnamed.RefreshHeader;

/**
 * The app's pull-to-refresh header: one line of text above the pulled content.
 */
public class XmailiHeader extends TextView implements RefreshHeader {

    public XmailiHeader(Context context) {
        super(context);
        setText("下拉刷新");
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels; for example 36 px at density 3.0. The cast truncates any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    @Override
    public View getView() {
        return this;
    }
}
