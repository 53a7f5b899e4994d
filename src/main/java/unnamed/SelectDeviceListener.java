/*
 * Callbacks for choosing a device: the selected device, a text message and a finish signal.
 */
package unnamed;

import com.quavafen.luckyremove.module.login.SelectDeviceBean;

public interface SelectDeviceListener {

    void onDeviceSelected(SelectDeviceBean selectedDevice);

    void onMessage(String message);

    void onFinish();


}
