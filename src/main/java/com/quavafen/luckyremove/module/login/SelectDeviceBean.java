/*
 * A holder with final fields: the check's user list plus the WeChat nickname and openid.
 * LoginActivity shows the list with the nickname and sends the openid with the picked user's
 * token.
 */
package com.quavafen.luckyremove.module.login;

import com.quavafen.luckyremove.business.net.bean.account.CheckManyUserDto;

import java.util.List;

/**
 * The users that one WeChat account has (one per device), for the user to pick one.
 */
public class SelectDeviceBean {

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    private final List<CheckManyUserDto.UserMessageDto> userMessageDtos;
    private final String nickName;
    private final String openId;

    public SelectDeviceBean(List<CheckManyUserDto.UserMessageDto> userMessageDtos, String nickName, String openId) {
        this.userMessageDtos = userMessageDtos;
        this.nickName = nickName;
        this.openId = openId;
    }

    public List<CheckManyUserDto.UserMessageDto> getUserMessageDtos() {
        return userMessageDtos;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }
}
