// Stand-in for the ToSdk ad SDK (com.to.tosdk): what a click handler reports of the page it led to.
package com.to.tosdk.core.click.listener;

public interface ClickReportListener {

    void onOpened();

    void onLoaded();

    void onClosed();
}
