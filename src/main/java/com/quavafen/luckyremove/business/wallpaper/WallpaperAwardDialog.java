/*
 * An activity laid out as a dialog that shows the coins a wallpaper reward paid out and how far
 * the balance is from cashing out. onCreate reads the award from the serializable intent extra
 * "model" and fills four texts from it. The confirm button returns result code 6264 to the caller
 * and closes the activity.
 */
package com.quavafen.luckyremove.business.wallpaper;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyremove.business.activity.BaseActivity;
import com.quavafen.luckyremove.business.net.bean.wallpaper.WallpaperAwardBean;
import com.obraren.stepaward.business.R;

public class WallpaperAwardDialog extends BaseActivity {

    private WallpaperAwardBean awardBean;
    private TextView awardBeanView;
    private TextView awardCashView;
    private TextView cashRemainView;
    private TextView needMoreView;

    public void setAwardBean(WallpaperAwardBean awardBean) {
        this.awardBean = awardBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("KRTAG", "onCreate: WallpaperAwardDialog");

        // Replaces any value passed to setAwardBean before this point; with no extra, the texts
        // keep their layout defaults.
        awardBean = (WallpaperAwardBean) getIntent().getSerializableExtra("model");

        awardBeanView = findViewById(R.id.tv_award_bean);
        awardCashView = findViewById(R.id.tv_award_cash);
        cashRemainView = findViewById(R.id.tv_cash_remain);
        needMoreView = findViewById(R.id.tv_need_more);

        findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClicked);


        if (awardBean != null) {
            // Example: operateCoin 500 and coin 3000 give "+500现金豆", "(≈0.5元)", "现金豆余额：3000" and
            // "再赚7.0元即可提现", since coins count at 1000 per yuan against a 10-yuan threshold.
            awardBeanView.setText("+"+awardBean.getUsercoindetaildto().getOperateCoin() + "现金豆");
            awardCashView.setText("(≈" + awardBean.getUsercoindetaildto().getOperateCoin() / 1000.0 + "元)");
            cashRemainView.setText("现金豆余额：" + awardBean.getUsercoindto().getCoin());
            needMoreView.setText("再赚" + (10.0 - awardBean.getUsercoindto().getCoin() / 1000.0) + "元即可提现");
        }


    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View view){
        // A caller that started this activity for a result sees 6264 when the user confirms.
        setResult(6264);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_award_dialog;
    }

    @Override
    protected void initView() {

    }
}
