/*
 * Opens the balance and reward dialogs from an Activity. The balance path first fetches the
 * remaining amount through CurrencyApi and picks a dialog type from the reply, guarded by a static
 * flag. The reward path shows its dialog straight away with a locally built bean.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.money_balance.MoneyBalanceDialog;
import com.obraren.gamesupport.money_balance.MoneyBalanceDialog2;
import com.obraren.gamesupport.money_reward.MoneyRewardDialog;
import com.obraren.sceneadsdk.net.RequestCallback;

public class MoneyDialogHelper {
    /**
     * Set while a balance request is in flight, so repeat calls are dropped. Both callback
     * branches clear it.
     */
    private static volatile boolean isRequesting;

    /**
     * 查看余额
     */
    public static void requestMoneyBalanceDialog(@NonNull Activity activity) {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        CurrencyApi
                .getInstance(activity)
                .requestRemain(new RequestCallback<ReceiveResponse>() {
                    @Override
                    public void onSuccess(ReceiveResponse response) {
                        showBalanceDialog(response);
                    }

                    private void showBalanceDialog(ReceiveResponse response) {
                        isRequesting = false;
                        // Type 1 shows MoneyBalanceDialog and type 2 shows MoneyBalanceDialog2.
                        // Any other type shows nothing but has already cleared the flag.
                        if(response.getType()==1){
                            new MoneyBalanceDialog(activity).showWithData(response);
                        }else if(response.getType()==2){
                            new MoneyBalanceDialog2(activity).showWithData(response);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        isRequesting = false;
                    }
                });

    }

    /**
     * 领取红包
     */
    public static void showMoneyRewardDialog(Activity activity, boolean watchAd) {
        PreReceiveBean bean = new PreReceiveBean();
        // No network call is made. The bean carries only the watch-ad flag, true as 1 and false as
        // 0.
        bean.setWatchAd(watchAd ? 1 : 0);

        new MoneyRewardDialog(activity).showWithData(bean);
    }

}
