/*
 * Two callbacks for a request: success with the parsed data, failure with a CommonServerError
 * carrying the message.
 */
package com.quavafen.luckyremove.business.net.bean;

import com.quavafen.luckyremove.business.net.CommonServerError;

/**
 * Answer of an ApiClientBase request: the response's "data" parsed into T (the type argument of
 * the implementing class), or the error.
 */
public interface NetworkResultHelper<T> {

    void onSuccess(T data);

    void onFail(CommonServerError error);
}
