/*
 * An event that carries a reward-doubling bean, with start, success and error status codes.
 */
package unnamed;

import com.obraren.gamesupport.data.CommonRewardDoubleBean;

public class RewardDoubleEvent extends CodeDataHolder<CommonRewardDoubleBean> {

    /**
     * These codes are stored in the inherited code field.
     */
    public static final int STATUS_START = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR = 2;

    public RewardDoubleEvent(int code) {
        super(code);
    }

    public RewardDoubleEvent(int code, CommonRewardDoubleBean data) {
        super(code, data);
    }
}
