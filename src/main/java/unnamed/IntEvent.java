/*
 * An event whose payload is an Integer, with two predefined type codes.
 */
package unnamed;

public class IntEvent extends CodeDataHolder<Integer> {

    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public IntEvent(int code) {
        super(code);
    }

    public IntEvent(int code, Integer data) {
        super(code, data);
    }

}
