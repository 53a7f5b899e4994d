/*
 * Carries one call's id and the page bound when the call arrived. It answers by queueing a JS
 * statement on that page; when no page was bound, the answer is dropped.
 */
package org.cocos2dx.javascript.bridge;

import org.json.JSONObject;

import unnamed.CocosBridgeCallback;

/**
 * The later answer of a bridge call: complete(...) calls the page's JS onNativeComplete(callbackId[, result]) through
 * the page that was bound when the call was made.
 */
public class CocosCompletionHandler {

    private final CocosBridgeCallback bridgePage;
    private final int callbackId;

    public CocosCompletionHandler(CocosBridgeCallback bridgePage, int callbackId) {
        this.bridgePage = bridgePage;
        this.callbackId = callbackId;
    }

    public void complete() {
        answer("onNativeComplete(" + callbackId + ")");
    }

    public void complete(String result) {
        // quote escapes the text and wraps it in quotes, so the result reaches JS as a valid
        // string literal.
        answer("onNativeComplete(" + callbackId + "," + JSONObject.quote(result) + ")");
    }

    private void answer(String js) {
        if (bridgePage != null) {
            bridgePage.queueEvent(js);
        }
    }
}
