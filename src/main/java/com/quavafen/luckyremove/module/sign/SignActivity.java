package com.quavafen.luckyremove.module.sign;

import android.app.Activity;

/**
 * The sign-in page; the app's page-state flags tell whether it is in front.
 */
public class SignActivity extends Activity {
}
