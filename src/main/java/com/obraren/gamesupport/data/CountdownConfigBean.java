/*
 * Holds one server config value as raw text; parsing it, and handling null, is left to the caller.
 */
package com.obraren.gamesupport.data;

/**
 * One base config value of the game server.
 */
public class CountdownConfigBean {
    private String configValue;

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }
}
