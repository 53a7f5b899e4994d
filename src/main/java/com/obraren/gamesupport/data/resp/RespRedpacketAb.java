/*
 * Holds one A/B flag for red packets; an unset flag reads false.
 */
package com.obraren.gamesupport.data.resp;

/**
 * Red-packet A/B group.
 */
public class RespRedpacketAb {
    private boolean abGroup;

    public boolean isAbGroup() {
        return abGroup;
    }

    public void setAbGroup(boolean abGroup) {
        this.abGroup = abGroup;
    }
}
