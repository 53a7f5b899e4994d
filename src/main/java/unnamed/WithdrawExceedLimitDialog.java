/*
 * Shows a notice that a withdrawal limit was exceeded, with the daily limit, today's withdrawn
 * amount, and optional title, message and button text. The confirm button goes to the supplied
 * listener, which is then responsible for closing the dialog. With no listener, or when the close
 * icon is tapped, the dialog simply dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.luckyremove.R;

public class WithdrawExceedLimitDialog extends Dialog {

    private String title;
    private String message;
    private String buttonText;
    private Context context;
    private ConfirmListener listener;
    private int limit;

    public WithdrawExceedLimitDialog(Context context, String title, String message, int todayWithdraw,
                                     int limit, String buttonText, final ConfirmListener listener) {
        super(context, R.style.common_dialog_with_dim);
        // Window features must be requested before setContentView, which comes last. Cancel
        // behaviour is left at the default, so the back key can also close this dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;


        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_exceed_limit, null, false);

        TextView limitTv = layout.findViewById(R.id.tv_everyday_limit);
        // Both amounts come from constructor arguments as whole numbers followed by 元; for
        // example, a limit of 200 gives 单日额度200元.
        limitTv.setText("单日额度" + limit+"元");

        TextView withdrawTv = layout.findViewById(R.id.tv_today_withdraw_count);
        withdrawTv.setText(todayWithdraw+"元");

        // A null or empty title, message or button text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            TextView dialogTitle = layout.findViewById(R.id.dialog_title);
            dialogTitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView dialogMessage = layout.findViewById(R.id.dialog_message);
            dialogMessage.setText(message);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            TextView confirmTextView = layout.findViewById(androidx.core.R.id.dialog_button);
            confirmTextView.setText(buttonText);
        }
        layout.findViewById(androidx.core.R.id.dialog_button).setOnClickListener(v -> handleConfirm(listener, v));
        layout.findViewById(com.quavafen.weather.R.id.iv_close).setOnClickListener(v -> onCloseClick(v));

        setContentView(layout);
    }

    /**
     * A listener receives this dialog and must dismiss it itself; the dialog closes here only when
     * there is no listener.
     */
    private void handleConfirm(ConfirmListener dialogListener, View v) {
        if (dialogListener != null) {
            dialogListener.onClick(this);
        } else {
            dismiss();
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface ConfirmListener {
        void onClick(Dialog dialog);
    }
}
