/*
 * Adds nothing to SignInDoubleDialog but its own factory; the listener, view and ad flow are
 * inherited unchanged.
 */
package com.obraren.gamesupport.signInDialog;

import android.app.Activity;

import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;

/**
 * The double offer that follows SignInDialogGroupB opened in any mode other than 0.
 */
public class SignInDoubleDialogSecondary extends SignInDoubleDialog {

    protected SignInDoubleDialogSecondary(Activity activity, SignInDialogBean bean, SignInDialogListener listener) {
        super(activity, bean, listener);
    }

    /**
     * A static method is chosen by the class named at the call, so SignInDoubleDialog.showDialog
     * never builds this type.
     */
    public static void showDialog(Activity activity, SignInDialogBean bean, SignInDialogListener listener) {
        new SignInDoubleDialogSecondary(activity, bean, listener).show();
    }
}
