/*
 * Checks whether a date has the same day of month and month as now, ignoring the year, in the
 * default time zone.
 */
package cydafen.com.library.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {


    /**
     * dateBirthDay must not be null. A date from any earlier year returns true on its anniversary.
     */
    public static boolean isToday(Date dateBirthDay) {

        Calendar cToday = Calendar.getInstance();

        Calendar cBDay = Calendar.getInstance();
        cBDay.setTimeInMillis(dateBirthDay.getTime());

        if (cBDay.get(Calendar.DAY_OF_MONTH) == cToday.get(Calendar.DAY_OF_MONTH) &&
                cBDay.get(Calendar.MONTH) == cToday.get(Calendar.MONTH)) {
            return true;
        }

        return false;
    }
}
