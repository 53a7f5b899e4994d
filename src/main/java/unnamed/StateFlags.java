/*
 * Integer state constants: normal as 0 and alternate as 1.
 */
package unnamed;

public interface StateFlags {

    /**
     * 普通状态
     */
    int MODE_NORMAL = 0;

    /**
     * 交替状态
     */
    int MODE_ALTERNATE = 1;

}
