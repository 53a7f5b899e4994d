/*
 * Holds a user id and a session token. The no-argument constructor leaves userId 0 and token null
 * for the setters to fill; the two-argument one builds a result directly.
 */
package com.quavafen.luckyremove.business.net.bean.account;

/**
 * Answer of a login: the user's id and session token.
 */
public class LoginResultBean {
    private int userId;
    private String token;

    public LoginResultBean() {
    }

    public LoginResultBean(int userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
