/*
 * Base for per-process startup. Subclasses read the Application from the protected field and do
 * their setup in initialize().
 */
package com.quavafen.luckyremove.application;

import android.app.Application;

/**
 * Application初始化, 不同的进程可以有不同的初始化效果
 *
 */
public abstract class ApplicationInitializer {

    protected Application application;

    public ApplicationInitializer(Application application) {
        this.application = application;
    }

    public abstract void initialize();
}
