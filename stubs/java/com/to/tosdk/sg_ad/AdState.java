// Stand-in for the ToSdk ad SDK (com.to.tosdk): the steps of an app ad, in order.
package com.to.tosdk.sg_ad;

public enum AdState {
    AD_STATE_NORMAL,
    AD_STATE_DOWNLOADING,
    AD_STATE_DOWNLOADED,
    AD_STATE_INSTALLED,
    AD_STATE_ACTIVATED
}
