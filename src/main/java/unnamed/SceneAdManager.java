/*
 * Sets up the weather manager and the ad SDK from the application, feeding both from
 * createParamsBuilder, which reads the stored application context, so init must assign that
 * context before anything else. Debug and non-debug runs take different setup paths, and only the
 * non-debug path subscribes to login events. On the EventBus, a login event with code 3 sets the
 * SDK user identity to the returned token, and code 4 clears it.
 */
package unnamed;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.e.R;
import com.quavafen.luckyremove.business.net.AgreementLoader;
import com.quavafen.luckyremove.business.net.bean.account.LoginResultBean;
import com.quavafen.luckyremove.business.utils.RouteUtils;
import com.quavafen.luckyremove.module.main.MainActivity;
import com.quavafen.weather.WeatherManager;
import com.obraren.sceneadsdk.core.SceneAdParams;
import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SceneAdManager {

    /**
     * Holds the application from init for the builder and the callbacks; it stays null until init
     * runs, and createParamsBuilder dereferences it.
     */
    private static Application appContext;

    public static void init(Application application) {
        // Uses the non-debug setup path.
        init(application, false);
    }

    public static void init(Application application, boolean isDebug) {

        // Assigned first because createParamsBuilder reads it for the device id, channel, app name
        // and identifier.
        appContext = application;
        WeatherManager.getInstance().init(application);
        // createParamsBuilder returns a fresh builder on each call, so the weather manager's
        // builder and the one finished on the next line are separate objects.
        WeatherManager.getInstance().setAdParamsBuilder(createParamsBuilder());

        SceneAdParams params = createParamsBuilder().c(isDebug).a();

        if (isDebug) {
            SceneAdSdk.setParams(params);
            SceneAdModule.init(application);
        } else {
            SceneAdSdk.init(application, params);
            SceneAdSdk.setNeedLockerScreen(false);
            // Each call registers a new subscriber instance, so calling init twice handles each
            // login event twice.
            EventBus.getDefault().register(new LoginEventSubscriber());
        }
    }

    // SDK configuration: ids, version info and callbacks
    private static SceneAdParams.a createParamsBuilder() {
        // Returned unbuilt so callers can add their own settings before finishing it.
        return SceneAdParams.builder()
                .a(BuildUtils.getProductId())
                .b(MainActivity.class)
                .a(BuildUtils.isTestServer() ? 0 : 1)
                .s("")
                .t("")
                .m(DeviceUtils.getDeviceId(appContext.getApplicationContext()))
                .q("1.9.2")
                .b(192)
                .n(ConfigStore.getActivityChannel(appContext))
                .p(appContext.getResources().getString(R.string.app_name))
                .y("")
                .e(BuildUtils.getProductId())
                .o(AgreementLoader.getIdentifier(appContext))
                .r("YOUR_WX_APP_ID")
                .b("YOUR_ID_1")
                .c("YOUR_ID_2")
                .x("YOUR_ID_3")
                .l(ChannelConfig.CHANNEL)
                .d("")
                .z("YOUR_ID_4")
                .v("YOUR_ID_5")
                .i("YOUR_ID_6")
                .j("YOUR_API_KEY")
                .k("YOUR_API_SECRET")
                .a(sceneAdListener)
                .a(userInfoProvider)
                .b(true)
                .c(false)
                .J("点我！点我！有钱赚！")
                .a(routerCallback)
        ;
    }

    private static SceneAdSdk.a sceneAdListener = new SceneAdSdk.a() {
        @Override
        public void a() {
            // The SDK callback sends the user to the login screen, using the stored application as
            // context.
            RouteUtils.navigateLogin("_", appContext);
        }
    };


    private static com.obraren.sceneadsdk.core.c userInfoProvider = new com.obraren.sceneadsdk.core.c() {
        @Override
        public JSONObject a() {
            return AgreementLoader.getCommonParams(appContext);
        }
    };

    private static SceneAdModule.Callback routerCallback = new SceneAdModule.Callback() {
        @Override
        public void navigate(String path) {
            // The SDK supplies the route as a string, which is parsed to a Uri and passed to
            // ARouter.
            ARouter.getInstance().build(Uri.parse(path)).navigation();
        }

        @Override
        public void onClick(String name, String eventId) {

        }

        @Override
        public void onEvent(String name, String eventId) {

        }
    };

    public static final class LoginEventSubscriber {

        /**
         * 处理用户登录/登出事件
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleLogInOut(LoginEvent loginEvent) {
            if (loginEvent == null) {
                return;
            }

            // Code 3 carries a LoginResultBean, and its token becomes the SDK user identity; code
            // 4 resets the identity to an empty string; other codes are ignored.
            switch (loginEvent.getCode()) {
                case 3:
                    if (loginEvent.getData() instanceof LoginResultBean) {
                        LoginResultBean bean = (LoginResultBean) loginEvent.getData();
                        if (bean != null) {
                            SceneAdSdk.updateUserIdentify(bean.getToken());
                        }
                    }
                    break;
                case 4:
                    SceneAdSdk.updateUserIdentify("");
                    break;
                default:
                    break;
            }
        }
    }
}
