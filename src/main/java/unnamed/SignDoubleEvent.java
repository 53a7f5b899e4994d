/*
 * An event carrying a SignInDoubleBean. SignInNetController posts it on EventBus at each stage of
 * a sign-in doubling request.
 */
package unnamed;

import com.obraren.gamesupport.signInDialog.data.SignInDoubleBean;

public class SignDoubleEvent extends CodeDataHolder<SignInDoubleBean> {

    /**
     * A success event carries the parsed bean. Start and error events carry no data.
     */
    public static final int STATUS_START = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR = 2;

    public SignDoubleEvent(int code) {
        super(code);
    }

    public SignDoubleEvent(int code, SignInDoubleBean data) {
        super(code, data);
    }
}
