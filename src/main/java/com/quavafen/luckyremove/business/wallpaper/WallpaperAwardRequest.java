/*
 * Reports a completed wallpaper set to the server for the coin award. requestAwardWallpaperCoin
 * posts an empty JSON body to the award endpoint through the inherited addRequest, and the result
 * arrives through the given Volley listeners.
 */
package com.quavafen.luckyremove.business.wallpaper;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import unnamed.ApiClientBase;

public class WallpaperAwardRequest extends ApiClientBase {

    protected WallpaperAwardRequest(Context context) {
        super(context);
    }

    /**
     * 设置壁纸上报
     * */
    public void requestAwardWallpaperCoin(int userId,Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){
        JSONObject jsonObject = new JSONObject();
        addRequest("scenead_activity_service/api/eliminatestars/awardWallpaperCoin",METHOD_POST,jsonObject,listener,errorListener);
    }
}
