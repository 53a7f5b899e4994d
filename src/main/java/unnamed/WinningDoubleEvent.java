/*
 * An event for the winning-dialog doubling request, with start, success and error codes and an
 * untyped payload that WinningDialogManager leaves null.
 */
package unnamed;

public class WinningDoubleEvent extends CodeDataHolder<Object> {

    public static final int STATUS_START = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR = 2;

    public WinningDoubleEvent(int code) {
        super(code);
    }

    public WinningDoubleEvent(int code, Object data) {
        super(code, data);
    }
}
