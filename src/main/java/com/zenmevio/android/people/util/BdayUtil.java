package com.zenmevio.android.people.util;

import android.content.Context;

import com.zenmevio.android.people.R;

import cydafen.com.library.bean.Data.ContactItem;

public class BdayUtil {
    public static String getDayLeftDisplay(Context context, ContactItem contactItem) {
        long lToday    = System.currentTimeMillis();
        long lBday     = contactItem.getBirthday().getTime();
        long diferenca = lBday - lToday;

        // Integer division truncates toward zero. A birthday 36 hours ahead shows 1 day, and one
        // 20 hours ahead shows 0. A date already past gives zero or a negative count.
        long days = diferenca / 1000 / 60 / 60 / 24 ;

        String ageDisplay  = getAge(context, contactItem, true);
        String sDayLeft    = context.getString(R.string.widget_txt_bday_day_left);

        String display =  String.format(sDayLeft, days);

        // Age is null when unknown or not positive, and then only the days text is shown.
        if(ageDisplay != null) {
            display = String.format("%s %s", ageDisplay, display);
        } else {
            display = String.format("%s", display);
        }

        return display;
    }

    /**
     * Returns null when the age is missing or not above zero. Otherwise it returns the localized
     * years text, wrapped as "(...)" when withParentheses is true.
     */
    public static String getAge(Context context, ContactItem contactItem, boolean withParentheses) {
        String age = null;

        if(contactItem.getAge() != null && contactItem.getAge().intValue() > 0) {

            Integer iAge = contactItem.getAge();

            String sYears = context.getString(R.string.widget_txt_bday_years);

            String pattern = withParentheses ? "(%s)" : "%s";

            age =  String.format(pattern, String.format(sYears, iAge) );
        }

        return age;
    }
}
