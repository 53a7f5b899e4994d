/*
 * Drives a WeChat login in two network steps. wechatLogin first builds the full login body and
 * keeps it in pendingBody, then asks the server whether the openId belongs to more than one user.
 * A single-user answer sends the stored body through submitPendingLogin; any other answer hands
 * the user list to the view as a SelectDeviceBean. loginWithChangeToken is a separate entry point
 * that logs in with a change token. A successful login saves the token in UserSession, posts a
 * LoginEvent on the default EventBus and calls view.onFinish, and the destroyed flag set by detach
 * keeps every callback away from the view once it is gone.
 */
package com.quavafen.luckyremove.module.login;

import android.content.Context;

import com.quavafen.luckyremove.application.StepGiftApplication;
import com.quavafen.luckyremove.business.net.CommonServerError;
import com.quavafen.luckyremove.business.net.bean.NetworkResultHelper;
import com.quavafen.luckyremove.business.net.bean.account.CheckManyUserDto;
import com.quavafen.luckyremove.business.net.bean.account.LoginResultBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginEvent;
import unnamed.LoginPresenter;
import unnamed.LoginRequester;
import unnamed.SelectDeviceListener;
import unnamed.UserSession;

public class WechatLoginPresenter implements LoginPresenter {

    /**
     * Built once in the constructor from the given context; all network calls here go through it.
     */
    private LoginRequester requester;
    /**
     * Nulled by detach, so callbacks check destroyed before using it, since a response can arrive
     * after detach.
     */
    private SelectDeviceListener view;
    private boolean destroyed;
    // Login request body, sent once the account check reports a single user
    private JSONObject pendingBody;

    public WechatLoginPresenter(Context context, SelectDeviceListener view) {
        this.view = view;
        requester = new LoginRequester(context);
    }

    /**
     * openId goes into both requests, and nickName and openId are also kept for the
     * device-selection bean. A second call before the check returns replaces pendingBody, so a
     * single-user result submits the body from the latest call.
     */
    public void wechatLogin(final String openId, final String unionId, String headerPic, final String nickName) {
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("loginType", 1);
            loginData.put("wxAvatarUrl", headerPic);
            loginData.put("wxNickName", nickName);
            loginData.put("wxOpenid", openId);
            loginData.put("wxUnionid", unionId);
            // Stored as {"data": loginData} for the later login call; the check request below
            // carries only the openid.
            pendingBody = new JSONObject();
            pendingBody.put("data", loginData);

            try {
                JSONObject rootObj = new JSONObject();
                JSONObject checkData = new JSONObject();
                checkData.put("wxOpenid", openId);
                rootObj.put("data", checkData);
                requester.checkManyUser(rootObj, new NetworkResultHelper<CheckManyUserDto>() {
                    @Override
                    public void onSuccess(CheckManyUserDto data) {
                        onCheckResult(data);
                    }

                    public void onCheckResult(CheckManyUserDto bean) {
                        // Only exactly 0 submits the stored login; any other value, for example 2,
                        // gives the user list from getUserMessageDtos to the view instead.
                        if (bean.getIsManyUser() == 0) {
                            submitPendingLogin();
                        } else {
                            SelectDeviceBean selectDeviceBean = new SelectDeviceBean(bean.getUserMessageDtos(), nickName, openId);
                            if (!destroyed) {
                                view.onDeviceSelected(selectDeviceBean);
                            }
                        }
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        if (!destroyed) {
                            // A null error falls back to a fixed Chinese message asking the user
                            // to try again later; otherwise the server's message is shown.
                            view.onMessage(error == null ? "出错了，请稍后再试" : error.getMsg());
                        }
                    }
                });
            } catch (Exception e) {
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sends whatever pendingBody the latest wechatLogin stored, so it relies on wechatLogin having
     * run first, because pendingBody starts out null.
     */
    private void submitPendingLogin() {
        try {
            requester.login(pendingBody, new NetworkResultHelper<LoginResultBean>() {
                @Override
                public void onSuccess(LoginResultBean data) {
                    onLoginResult(data);
                }

                public void onLoginResult(LoginResultBean bean) {
                    // The token is saved and the event posted before the destroyed check, so a
                    // login that completes after detach still updates the session and notifies
                    // subscribers.
                    UserSession.saveToken(StepGiftApplication.getInstance(), bean.getToken());
                    EventBus.getDefault().post(new LoginEvent(3, bean));
                    if (!destroyed) {
                        view.onFinish();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (!destroyed) {
                        view.onMessage(error == null ? "出错了，请稍后再试" : error.getMsg());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The server reply body is ignored. On success the changeToken itself becomes the saved token
     * and is wrapped in a new LoginResultBean(0, changeToken) for the event, which uses the same
     * event code 3 as the normal login path.
     */
    public void loginWithChangeToken(final String changeToken, final String openId) {
        JSONObject rootObj = new JSONObject();
        try {
            JSONObject loginData = new JSONObject();
            loginData.put("changeToken", changeToken);
            loginData.put("wxOpenid", openId);
            rootObj.put("data", loginData);
            requester.changeTokenLogin(rootObj, new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object data) {
                    UserSession.saveToken(StepGiftApplication.getInstance(), changeToken);
                    EventBus.getDefault().post(new LoginEvent(3, new LoginResultBean(0, changeToken)));
                    if (!destroyed) {
                        view.onFinish();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (!destroyed) {
                        view.onMessage(error == null ? "出错了，请稍后再试" : error.getMsg());
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void detach() {
        // From here on no callback reaches the view, because each one tests this flag first.
        destroyed = true;
        view = null;
    }

    /**
     * Sends an empty JSON body. A successful logout clears the token and posts the event even
     * after detach. A failure does nothing.
     */
    public void logout() {
        requester.logout(new JSONObject(), new NetworkResultHelper<Object>() {
            @Override
            public void onSuccess(Object data) {
                UserSession.saveToken(StepGiftApplication.getInstance(), "");
                EventBus.getDefault().post(new LoginEvent(4));
            }

            @Override
            public void onFail(CommonServerError error) {
                if (destroyed) {
                    return;
                }
            }
        });
    }

    /**
     * Empty lifecycle hooks required by LoginPresenter; nothing in this presenter depends on them.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
