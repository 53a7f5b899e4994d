/*
 * Shows a red-packet dialog offering a reward for setting the wallpaper, and reports the user's
 * choice through RedpacketCallback. onViewCreated finds the title, close and icon views, shows the
 * close button after three seconds and wires the clicks. The icon reports confirm and the close
 * button reports dismiss, and both close the dialog. The remaining overrides forward lifecycle and
 * visibility changes to the Sensors Data fragment tracker.
 */
package com.quavafen.luckyremove.business.wallpaper;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.obraren.stepaward.business.R;

import unnamed.DelayedRunner;

public class SetWallpaperRedpacketDialog extends DialogFragment {

    TextView titleView;
    ImageView closeView;
    ImageView iconView;
    /**
     * Null after the no-argument constructor, so each callback call is guarded.
     */
    private RedpacketCallback listener;

    /**
     * Used by the framework when it re-creates the dialog, as after rotation; that dialog has no
     * listener.
     */
    public SetWallpaperRedpacketDialog() {
    }

    public SetWallpaperRedpacketDialog(RedpacketCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_set_wallpaper_redpacket_dialog, container, false);
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_title);
        closeView = view.findViewById(R.id.iv_close);
        iconView = view.findViewById(R.id.img_icon);


        // Shows the close button 3000 ms after the view is created; any hidden state before that
        // comes from the layout.
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.VISIBLE);
            }
        },3000);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //关闭弹窗
                dismiss();
                // dismiss runs before the callback, so onDismiss is called with the dialog already
                // closing.
                if (SetWallpaperRedpacketDialog.this.listener != null){
                    listener.onDismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //领取回调给外面
                Log.i("KRTAG", "onClick: 点击壁纸-领取");
                // onConfirm is called before dismissAllowingStateLoss, which, unlike dismiss, does
                // not fail when the host's state has already been saved.
                if (SetWallpaperRedpacketDialog.this.listener != null){
                    listener.onConfirm();
                }
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Callers pass this to the one-argument constructor; onConfirm comes from the icon and
     * onDismiss from the close button.
     */
    public interface RedpacketCallback{ //领红包(开启)回调
        void onConfirm();       //确定领取
        void onDismiss();       //取消
    }

}
