// Stand-in for Umeng share's UMAuthListener: the answer to a user-info request.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Lacks Umeng's onStart and onCancel.
 */
public interface UMAuthListener {

    int ACTION_GET_PROFILE = 2;

    /** data holds the user: openid, unionid, name, iconurl. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable error);
}
