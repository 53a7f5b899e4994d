/*
 * Keeps the custom permission names as string constants in a nested Permissions class, so code can
 * refer to a field instead of repeating the literal.
 */
package com.quavafen.luckyremove;

/**
 * Each permission name embeds the application ID com.quavafen.eliminatestars; the names must stay
 * in step with AppConfig.APPLICATION_ID.
 */
public final class PermissionConfig {
    public static final class Permissions {
        public static final String KW_SDK_BROADCAST_PERMISSION =
                "com.quavafen.eliminatestars.permission.KW_SDK_BROADCAST";
        public static final String MESSAGE_PERMISSION =
                "com.quavafen.eliminatestars.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION =
                "com.quavafen.eliminatestars.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE_PERMISSION =
                "com.quavafen.eliminatestars.permission.C2D_MESSAGE";
        /**
         * Unlike the others, this name places the application ID at the end, after the
         * getui.permission.GetuiService prefix.
         */
        public static final String GETUI_SERVICE_PERMISSION =
                "getui.permission.GetuiService.com.quavafen.eliminatestars";
    }
}
