/*
 * Builds an ARouter navigation to the login route and starts it from the given context, with the
 * caller's tag in the from extra.
 */
package com.quavafen.luckyremove.business.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Routes to pages that other modules ask for.
 */
public class RouteUtils {

    public static final String LOGIN_PAGE = "/login/LoginPage";

    /**
     * Opens the login page; from tells it who asked.
     */
    public static void navigateLogin(String from, Context context) {
        ARouter.getInstance().build(LOGIN_PAGE).withString("from", from).navigation(context);
    }
}
