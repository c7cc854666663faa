/*
 * Decides whether analytics are due: sendAnalytics returns true only when the given date is more
 * than one calendar day before now. For example, 25 hours ago gives true and 23 hours ago gives
 * false.
 */
package com.zenmevio.android.people.util;

import java.util.Calendar;
import java.util.Date;

public class AnalyticsUtil {

    public static boolean sendAnalytics(Date dateLastRefresh) {
        Calendar cLastRefresh = Calendar.getInstance();
        cLastRefresh.setTime(dateLastRefresh);

        Calendar cInterval = Calendar.getInstance();
        cInterval.add(Calendar.DAY_OF_YEAR, -1);

        return cLastRefresh.before(cInterval);
    }
}
