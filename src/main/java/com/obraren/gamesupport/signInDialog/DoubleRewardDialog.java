/*
 * A subclass with no behavior of its own: it reuses the parent's view, ad and dismiss flow and
 * only adds a showDialog that builds and shows this type.
 */
package com.obraren.gamesupport.signInDialog;

import android.app.Activity;

import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;

/**
 * The double offer that follows a sign-in dialog opened with a launch type other than 0.
 */
public class DoubleRewardDialog extends DefaultDoubleRewardDialog {

    protected DoubleRewardDialog(Activity activity, SignInDialogBean bean, SignInDismissListener listener) {
        super(activity, bean, listener);
    }

    public static void showDialog(Activity activity, SignInDialogBean bean, SignInDismissListener listener) {
        new DoubleRewardDialog(activity, bean, listener).show();
    }
}
