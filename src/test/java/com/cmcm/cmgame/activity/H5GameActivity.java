package com.cmcm.cmgame.activity;

/** The mini-game SDK's game page, which FloatViewHelper knows by name only. */
public class H5GameActivity extends android.app.Activity {
}
