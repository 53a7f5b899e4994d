/*
 * Common base for the new-user reward dialogs. Subclasses take their data through showWithData and
 * report closing through a one-method DismissCallback with an int result; markDismissed sets a
 * protected flag that subclasses can check before late UI work.
 */
package com.obraren.gamesupport.newuser;

import android.content.Context;

import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.sceneadsdk.view.BaseDialog;

public abstract class NewUserDialogBase extends BaseDialog {
    protected boolean dismissed = false;

    public NewUserDialogBase(Context context) {
        super(context);
    }

    public NewUserDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DismissCallback dismissListener;
    public void markDismissed() {
        this.dismissed = true;
    }

    public void setDismissListener(DismissCallback listener) {
        this.dismissListener = listener;
    }

    public abstract void showWithData(PreReceiveBean data);

    public NewUserDialogBase(Context context, int themeResId, int layoutResId) {
        super(context, themeResId, layoutResId);
    }

    public interface DismissCallback {
        /**
         * NewUserDialogGroupB passes -1 on a plain close and 1 after a successful reward.
         */
        void dismiss(int result);
    }
}
