/*
 * A two-level bean: a flag, plus a list of per-device users. Each user has a userId, a deviceId
 * and the changeToken that LoginActivity sends back to log in as that user.
 */
package com.quavafen.luckyremove.business.net.bean.account;

import java.util.List;

/**
 * Answer of the account check: whether a WeChat openid has several users (one per device), and
 * those users with the token that logs in as each.
 */
public class CheckManyUserDto {
    /**
     * An int flag, not a boolean; it stays 0 until set.
     */
    private int isManyUser;
    /**
     * Null until set. LoginActivity shows the users in this order and indexes them by row position
     * on click.
     */
    private List<UserMessageDto> userMessageDtos;

    public int getIsManyUser() {
        return isManyUser;
    }

    public void setIsManyUser(int isManyUser) {
        this.isManyUser = isManyUser;
    }

    public List<UserMessageDto> getUserMessageDtos() {
        return userMessageDtos;
    }

    public void setUserMessageDtos(List<UserMessageDto> userMessageDtos) {
        this.userMessageDtos = userMessageDtos;
    }

    public static class UserMessageDto {
        private int userId;
        private String deviceId;
        /**
         * The token passed to loginWithChangeToken when this user's row is tapped.
         */
        private String changeToken;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getChangeToken() {
            return changeToken;
        }

        public void setChangeToken(String changeToken) {
            this.changeToken = changeToken;
        }
    }
}
