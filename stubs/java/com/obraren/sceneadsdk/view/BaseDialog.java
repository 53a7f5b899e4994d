// Stand-in for the ad maker's scene-ad SDK: the base of its dialogs (host activity, host check, content root, loading-dialog hook).
package com.obraren.sceneadsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.util.DialogUtils;

public class BaseDialog extends Dialog {

    /** The activity the dialog was opened from, or null when it was given no activity. */
    protected final Activity activity;

    /** The business code the dialog works for (a red-packet code). */
    protected String code;

    /** 1 in a dialog that claims a reward, 2 in one that shows the result. */
    protected int showMode;

    /** True once a tap on the reward was accepted. */
    protected boolean clicked;

    private final int layoutResId;

    public BaseDialog(Context context) {
        this(context, 0, -1);
    }

    public BaseDialog(Context context, int themeResId) {
        this(context, themeResId, -1);
    }

    /** A layout id of 0 or more is inflated as the content in onCreate; -1 leaves the content to the subclass. */
    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.activity = findActivity(context);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutResId >= 0) {
            setContentView(layoutResId);
        }
    }

    /** The loading dialog of this dialog; subclasses give their own. */
    protected Dialog getLoadingDialog() {
        return DialogUtils.createLoadingDialog(getContext());
    }

    /** True when the host activity is missing, finishing or destroyed. */
    public boolean isHostInvalid() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The root view of the content, or the content frame while there is none. */
    public View getRootLayout() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            return content.getChildAt(0);
        }
        return content;
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
