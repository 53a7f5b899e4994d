/*
 * Holds the group as a string, so callers compare text such as "1" and not a number.
 */
package com.obraren.gamesupport.signInDialog.data;

/**
 * Withdraw A/B group ("1": the 20-day target).
 */
public class SignInAbBean {
    private String abGroup;

    public String getAbGroup() {
        return abGroup;
    }

    public void setAbGroup(String abGroup) {
        this.abGroup = abGroup;
    }
}
