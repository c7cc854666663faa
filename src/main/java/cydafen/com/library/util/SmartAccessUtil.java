/*
 * Builds a SmartAccessRequest stamped with a contact key, the time of day and the weekday of a
 * base date. The shorter overloads pass a null key and a null date, and a null date means now.
 */
package cydafen.com.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cydafen.com.library.bean.config.SmartAccessRequest;

public class SmartAccessUtil {

    public static SmartAccessRequest generateSmartAccessRequestWithTime() {
        return generateSmartAccessRequestWithTime(null);
    }

    public static SmartAccessRequest generateSmartAccessRequestWithTime(String contactKey) {
        return generateSmartAccessRequestWithTime(contactKey, null);
    }

    /**
     * The time is the "HHmm" string parsed as a number, so 09:05 gives 905 and 23:59 gives 2359.
     * HH is the 24-hour clock, so the value ranges from 0 to 2359. Both the time and the weekday
     * use the default time zone.
     */
    public static SmartAccessRequest generateSmartAccessRequestWithTime(String contactKey, Date baseDate) {
        if (baseDate == null) {
            baseDate = new Date();
        }

        SmartAccessRequest smartAccessRequest = new SmartAccessRequest();
        smartAccessRequest.setContactKey(contactKey);

        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");

        String strTime = sdf.format(baseDate);

        long time = Long.parseLong(strTime);

        smartAccessRequest.setTime(time);

        // The weekday is read from baseDate; Calendar numbers it from SUNDAY = 1 to SATURDAY = 7.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseDate);
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);

        smartAccessRequest.setDayWeek(dayWeek);

        return smartAccessRequest;
    }
}
