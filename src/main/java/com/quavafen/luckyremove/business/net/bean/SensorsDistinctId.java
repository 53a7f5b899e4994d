/*
 * A single-field bean; distinctId stays null until the setter fills it.
 */
package com.quavafen.luckyremove.business.net.bean;

/**
 * The analytics id the server gives this device at start-up.
 */
public class SensorsDistinctId {
    private String distinctId;

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }
}
