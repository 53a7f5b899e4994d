// Stand-in for the MSA device-identifier SDK's JLibrary (a device service): nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    /**
     * Empty body, while the MSA SDK's InitEntry sets up its library before identifiers are read.
     */
    public static void InitEntry(Context context) {
    }
}
