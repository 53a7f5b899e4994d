/*
 * Subclasses the Robinhood ticker so that, once layout attributes are applied, digits get the
 * library's number character list whenever no list was set.
 */
package com.obraren.gamesupport.view.ticker;

import android.content.Context;
import android.util.AttributeSet;

import com.robinhood.ticker.TickerUtils;

/**
 * 数字滚动控件：Robinhood 的 TickerView，预设数字字符表，setText 即可滚动。
 */
public class TickerView extends com.robinhood.ticker.TickerView {

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The check keeps any character list that the layout attributes already supplied.
        if (!isCharacterListsSet()) {
            setCharacterLists(TickerUtils.provideNumberList());
        }
    }
}
