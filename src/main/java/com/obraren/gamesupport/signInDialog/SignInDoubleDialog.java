/*
 * Uses the parent's flow but takes a SignInDialogListener, which serves as the parent's
 * SignInDismissListener because it extends it.
 */
package com.obraren.gamesupport.signInDialog;

import android.app.Activity;

import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;

/**
 * The double offer that follows SignInDialogGroupB opened in mode 0.
 */
public class SignInDoubleDialog extends DefaultDoubleRewardDialog {

    protected SignInDoubleDialog(Activity activity, SignInDialogBean bean, SignInDialogListener listener) {
        super(activity, bean, listener);
    }

    /**
     * Static and hiding the parent's factory, so the class named at the call decides which dialog
     * is built.
     */
    public static void showDialog(Activity activity, SignInDialogBean bean, SignInDialogListener listener) {
        new SignInDoubleDialog(activity, bean, listener).show();
    }
}
