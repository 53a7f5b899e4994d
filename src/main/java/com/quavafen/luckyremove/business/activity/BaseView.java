/*
 * Four argument-less callbacks: foreground, background, data loaded and data failed.
 */
package com.quavafen.luckyremove.business.activity;

/**
 * What a presenter tells its screen.
 */
public interface BaseView {

    void onEnterForeground();

    void onEnterBackground();

    void onDataLoaded();

    void onDataError();
}
