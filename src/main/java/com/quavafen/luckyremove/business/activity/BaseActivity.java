/*
 * Fixes the order of creation for subclasses. The platform's onCreate runs first, then the layout
 * from getLayoutId is set, then initView runs, so initView can already find the layout's views.
 */
package com.quavafen.luckyremove.business.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's own screens: shows the layout the subclass names, then lets it set up its views.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
