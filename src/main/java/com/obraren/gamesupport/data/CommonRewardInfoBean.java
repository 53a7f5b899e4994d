package com.obraren.gamesupport.data;

/**
 * One reward offer (a floating red packet or a custom-ball pass coin).
 */
public class CommonRewardInfoBean {
}
