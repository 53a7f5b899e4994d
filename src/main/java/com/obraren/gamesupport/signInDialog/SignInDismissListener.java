/*
 * One callback with no arguments, called after the dialog has been dismissed.
 */
package com.obraren.gamesupport.signInDialog;

/**
 * Told when the sign-in dialog, or the double dialog that follows it, has closed.
 */
public interface SignInDismissListener {

    void onDismiss();
}
