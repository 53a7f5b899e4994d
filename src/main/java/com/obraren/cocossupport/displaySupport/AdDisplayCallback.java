/*
 * Single-method sink through which AdEventReporter passes every ad event as one JSON string.
 */
package com.obraren.cocossupport.displaySupport;

/**
 * Receives each event of an ad the game asked for, as JSON text {"adId": ..., "status": "onAdLoaded"...}.
 */
public interface AdDisplayCallback {

    void onAdEvent(String json);
}
