/*
 * Integer mode constants: none as -1, then first and second.
 */
package unnamed;

public interface ModeFlags {

    /**
     * 没有
     */
    int MODE_NONE = -1;

    /**
     * 第一个
     */
    int MODE_ONE = 1;

    /**
     * 第二个
     */
    int MODE_TWO = 2;

}
