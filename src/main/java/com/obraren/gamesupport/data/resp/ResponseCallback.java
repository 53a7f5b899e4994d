/*
 * Result callback: onSuccess takes the parsed T, onFail takes the Volley error.
 */
package com.obraren.gamesupport.data.resp;

import com.android.volley.VolleyError;

/**
 * Answer of a request: the parsed bean, or the Volley error.
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFail(VolleyError error);
}
