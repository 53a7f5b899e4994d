/*
 * A marker view type for the game screen that adds nothing to BaseView.
 */
package com.quavafen.luckyremove.module.lucky;

import com.quavafen.luckyremove.business.activity.BaseView;

public interface LuckyElementView extends BaseView {
}
