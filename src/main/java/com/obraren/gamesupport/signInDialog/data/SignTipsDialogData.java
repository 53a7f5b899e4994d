package com.obraren.gamesupport.signInDialog.data;

/**
 * Answer of the sign-in config query.
 */
public class SignTipsDialogData {
}
