/*
 * The button asks Umeng for the WeChat profile and hands four of its fields to
 * WechatLoginPresenter.wechatLogin. This activity is the presenter's SelectDeviceListener:
 * onDeviceSelected lists the account's users, onMessage shows a toast and onFinish closes the
 * page. Tapping a listed user logs in with that user's changeToken.
 */
package com.quavafen.luckyremove.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.luckyremove.R;
import com.quavafen.luckyremove.business.net.bean.account.CheckManyUserDto;
import com.quavafen.luckyremove.business.utils.RouteUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SelectDeviceListener;
import unnamed.ToastUtils;

/**
 * The login page the SDK asks for: WeChat sign-in through WechatLoginPresenter; when the WeChat
 * account has several users it lists them and logs in as the one picked.
 */
@Route(path = RouteUtils.LOGIN_PAGE)
public class LoginActivity extends Activity implements SelectDeviceListener {

    private WechatLoginPresenter presenter;
    private ListView userListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created before the click listener is set, so a click always finds it; it is detached
        // again in onDestroy.
        presenter = new WechatLoginPresenter(this, this);
        userListView = findViewById(R.id.list_users);
        findViewById(R.id.btn_wechat_login).setOnClickListener(v -> loginWithWechat());
    }

    private void loginWithWechat() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only these four keys are passed on; a key missing from the map passes null.
                presenter.wechatLogin(data.get("openid"), data.get("unionid"), data.get("iconurl"), data.get("name"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable error) {
                // Profile errors become a toast through the same path as the presenter's messages.
                onMessage(error.getMessage());
            }
        });
    }

    @Override
    public void onDeviceSelected(SelectDeviceBean selectedDevice) {
        // Rows are built in list order, so adapter position i is users.get(i) in the click handler
        // below.
        List<CheckManyUserDto.UserMessageDto> users = selectedDevice.getUserMessageDtos();
        List<String> names = new ArrayList<>();
        for (CheckManyUserDto.UserMessageDto user : users) {
            // Each row fills the login_user_item format with the nickname, the user id and the
            // device id.
            names.add(getString(R.string.login_user_item, selectedDevice.getNickName(), user.getUserId(), user.getDeviceId()));
        }
        // Replaces any earlier adapter, so a second selection shows only the new list.
        userListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The click logs in as the tapped user, with its changeToken and the account's openid.
        userListView.setOnItemClickListener((parent, view, position, id) ->
                presenter.loginWithChangeToken(users.get(position).getChangeToken(), selectedDevice.getOpenId()));
    }

    @Override
    public void onMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detached before the activity itself is torn down.
        presenter.detach();
        super.onDestroy();
    }
}
