package com.obraren.gamesupport.data;

/**
 * Answer of the new-user query.
 */
public class NewUserRewardStatusBean {
}
