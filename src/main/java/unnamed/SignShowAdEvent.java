/*
 * An event carrying a SignInShowAdBean, posted by SignInNetController.requestShowAd for the start,
 * success and error stages.
 */
package unnamed;

import com.obraren.gamesupport.signInDialog.data.SignInShowAdBean;

public class SignShowAdEvent extends CodeDataHolder<SignInShowAdBean> {

    /**
     * A success event carries the parsed bean, which may be null. Start and error events carry no
     * data.
     */
    public static final int STATUS_START = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR = 2;

    public SignShowAdEvent(int code) {
        super(code);
    }

    public SignShowAdEvent(int code, SignInShowAdBean data) {
        super(code, data);
    }
}
