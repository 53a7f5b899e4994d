/*
 * Both fields are null after detach, so a subclass must check view before using it in a late
 * callback. onStart and onStop do nothing unless overridden.
 */
package unnamed;

import android.content.Context;

/**
 * A screen's presenter: holds the context and the view until detach.
 */
public abstract class BasePresenter<V> {

    protected Context context;
    protected V view;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    public void detach() {
        view = null;
        context = null;
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
