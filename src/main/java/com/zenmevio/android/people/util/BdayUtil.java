/*
 * Builds the text shown for an upcoming birthday: the number of days left, prefixed by the age in
 * parentheses when the contact has a positive age. getDayLeftDisplay calls getAge, and both fill
 * localized format strings taken from resources.
 */
package com.zenmevio.android.people.util;

import android.content.Context;

import com.zenmevio.android.people.R;

import java.util.Calendar;

import cydafen.com.library.bean.Data.ContactItem;

public class BdayUtil {
    public static String getDayLeftDisplay(Context context, ContactItem contactItem) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long lToday    = today.getTimeInMillis();
        // A birthday three days after today's midnight gives 259,200,000 ms, so days is 3. A date
        // before today's midnight gives a negative count.
        long lBday     = contactItem.getBirthday().getTime();
        long diferenca = lBday - lToday;

        // Whole days from today's midnight to the birthday's: today 0, tomorrow 1. Rounding keeps
        // the count whole across a daylight saving change.
        long days = Math.round(diferenca / (1000d * 60 * 60 * 24));

        String ageDisplay  = getAge(context, contactItem, true);
        String sDayLeft    = context.getString(R.string.widget_txt_bday_day_left);

        String display =  String.format(sDayLeft, days);

        if(ageDisplay != null) {
            display = String.format("%s %s", ageDisplay, display);
        } else {
            // Formatting with "%s" returns the text unchanged, so without an age only the day
            // count is shown.
            display = String.format("%s", display);
        }

        return display;
    }

    public static String getAge(Context context, ContactItem contactItem, boolean withParentheses) {
        String age = null;

        // A null, zero or negative age gives null, which getDayLeftDisplay treats as having no age
        // to show.
        if(contactItem.getAge() != null && contactItem.getAge().intValue() > 0) {

            Integer iAge = contactItem.getAge();

            String sYears = context.getString(R.string.widget_txt_bday_years);

            String pattern = withParentheses ? "(%s)" : "%s";

            age =  String.format(pattern, String.format(sYears, iAge) );
        }

        return age;
    }
}
