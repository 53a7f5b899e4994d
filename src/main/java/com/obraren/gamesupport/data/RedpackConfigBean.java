package com.obraren.gamesupport.data;

/**
 * Answer of the red-packet config query.
 */
public class RedpackConfigBean {
}
