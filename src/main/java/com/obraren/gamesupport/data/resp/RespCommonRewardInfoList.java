/*
 * Wraps the list of floating red packets; the getter returns the stored list itself, which is null
 * until set.
 */
package com.obraren.gamesupport.data.resp;

import com.obraren.gamesupport.data.CommonRewardInfoBean;

import java.util.List;

/**
 * The floating red packets on offer.
 */
public class RespCommonRewardInfoList {
    private List<CommonRewardInfoBean> floatRedPacket;

    public List<CommonRewardInfoBean> getFloatRedPacket() {
        return floatRedPacket;
    }

    public void setFloatRedPacket(List<CommonRewardInfoBean> floatRedPacket) {
        this.floatRedPacket = floatRedPacket;
    }
}
