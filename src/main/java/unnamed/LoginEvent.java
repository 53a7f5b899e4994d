/*
 * Carries an event code and optional data in a CodeDataHolder.
 */
package unnamed;

/**
 * Login (code 3, data: the LoginResultBean) and logout (code 4).
 */
public class LoginEvent extends CodeDataHolder<Object> {

    public LoginEvent(int code) {
        super(code);
    }

    public LoginEvent(int code, Object data) {
        super(code, data);
    }
}
