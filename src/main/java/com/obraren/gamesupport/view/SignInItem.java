/*
 * Draws one day cell from a day number and a signed-day count. The text is always the day. The
 * colour and background switch on whether the count has reached that day, and award days use gift
 * backgrounds in place of point backgrounds.
 */
package com.obraren.gamesupport.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obraren.gamesupport.R;

/**
 * One day of the seven-day sign-in: the day's number, lit once the day is signed; the award days
 * (day 3 of the first week and day 7) show the gift, open once signed.
 */
public class SignInItem extends TextView {

    private static final int FIRST_WEEK_AWARD_DAY = 3;
    private static final int WEEK_AWARD_DAY = 7;

    /**
     * Only the attribute constructor exists, so the cell is created the way layout inflation
     * creates it.
     */
    public SignInItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void bindData(int day, int signedDays, boolean firstWeek, int rpAwardStatus) {
        // Days count as signed in order: a count of 4 lights days 1 to 4, and day 5 stays dim.
        boolean signed = signedDays >= day;
        setText(String.valueOf(day));
        setTextColor(signed ? Color.WHITE : Color.parseColor("#C6A854"));
        // The award case depends only on day and firstWeek. Day 7 is always a gift; day 3 with
        // firstWeek false falls to the point background.
        if (day == WEEK_AWARD_DAY || (firstWeek && day == FIRST_WEEK_AWARD_DAY)) {
            setBackgroundResource(signed ? R.drawable.gamesupport_signin_gift_open : R.drawable.gamesupport_signin_gift);
        } else {
            setBackgroundResource(signed ? R.drawable.gamesupport_signin_point_light : R.drawable.gamesupport_signin_point);
        }
    }
}
