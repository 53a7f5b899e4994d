package com.quavafen.luckyremove.module.main;

import android.app.Activity;

/**
 * The app's main page, handed to the ad SDK as its main activity class.
 */
public class MainActivity extends Activity {
}
