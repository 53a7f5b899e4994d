/*
 * Three static flags shared across the app, all false by default. reset clears all three at once,
 * and refresh does nothing.
 */
package com.quavafen.luckyremove.business.utils;

/**
 * Which page the user is on while the app is in front; cleared when the app goes to the back.
 */
public class AppStateHolder {

    public static boolean inMainPage;
    public static boolean appVisible;
    public static boolean inSignPage;

    public static void reset() {
        inMainPage = false;
        appVisible = false;
        inSignPage = false;
    }

    public static void refresh() {
    }
}
