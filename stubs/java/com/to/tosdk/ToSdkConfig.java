// Stand-in for the ToSdk ad SDK (com.to.tosdk): its settings.
package com.to.tosdk;

public class ToSdkConfig {

    public static boolean debug;
}
