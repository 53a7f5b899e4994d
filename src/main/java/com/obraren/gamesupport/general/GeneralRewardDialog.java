/*
 * showWithJson parses the game's JSON, keeps it in data and only then calls show. onStart reads
 * title and content from data into the text views, and the close button dismisses the dialog.
 */
package com.obraren.gamesupport.general;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.log.LogUtils;
import com.obraren.sceneadsdk.view.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's own reward dialog: its "title" and "content" come from the game's JSON.
 */
public class GeneralRewardDialog extends BaseDialog {

    private JSONObject data;

    public GeneralRewardDialog(Activity activity) {
        super(activity, R.style.TranslucentDialog, com.obraren.gamesupport.R.layout.gamesupport_general_reward_dialog_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(com.obraren.gamesupport.R.id.close_btn).setOnClickListener(v -> dismiss());
    }

    /** Shows the dialog for the JSON text; text that is not a JSON object is not shown. */
    public void showWithJson(String json) {
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            LogUtils.loge("GeneralRewardDialog", e);
            return;
        }
        show();
    }

    @Override
    protected void onStart() {
        // The texts are set on each start, so a later showWithJson on the same dialog shows the
        // new JSON; optString gives "" for a missing key, so {"title":"Hi"} leaves the content
        // empty.
        super.onStart();
        ((TextView) findViewById(com.obraren.gamesupport.R.id.title_tv)).setText(data.optString("title"));
        ((TextView) findViewById(com.obraren.gamesupport.R.id.content_tv)).setText(data.optString("content"));
    }
}
