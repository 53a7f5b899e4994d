package com.obraren.gamesupport.signInDialog;

/**
 * The listener of SignInDialogGroupB: the same dismiss callback as SignInDialog's.
 */
public interface SignInDialogListener extends SignInDismissListener {
}
