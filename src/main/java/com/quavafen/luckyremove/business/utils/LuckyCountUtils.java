/*
 * A mutable static int, 0 until some caller assigns it.
 */
package com.quavafen.luckyremove.business.utils;

/**
 * The user's lucky count as the server last gave it.
 */
public class LuckyCountUtils {

    public static int count;
}
