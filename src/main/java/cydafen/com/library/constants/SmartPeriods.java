/*
 * Defines six periods, each with a set of day numbers and a start and end time value, and picks
 * the period that a smart access request falls in.
 */
package cydafen.com.library.constants;

import java.util.ArrayList;
import java.util.List;

import cydafen.com.library.bean.config.SmartAccessRequest;

public enum SmartPeriods {
    MORNING(0, 500, 1159, 2, 3, 4, 5, 6),
    AFTERNOON(1, 1200, 1759, 2, 3, 4, 5, 6),
    NIGHT(2,1800, 459, 2, 3, 4, 5, 6),
    MORNING_WEEKEND(3, 500, 1159, 7, 1),
    AFTERNOON_WEEKEND(4, 1200, 1759, 7, 1),
    NIGHT_WEEKEND(5, 1800, 459, 7, 1);

    List<Integer> listDays = new ArrayList<>();
    int id;
    long dtIni;
    long dtEnd;

    SmartPeriods(int id, long dtIni, long dtEnd, int... days) {
        this.id = id;
        this.dtIni = dtIni;
        this.dtEnd= dtEnd;
        for (int day: days) {
            listDays.add(day);
        }
    }

    /**
     * Constants are tested in declaration order and the first match wins. When a period wraps
     * (dtIni above dtEnd, as NIGHT's 1800 and 459), either of its two time tests alone accepts the
     * time. For example, time 2300 on day 3 fails MORNING and AFTERNOON and then matches NIGHT.
     * When no constant matches, for example a day in no list, MORNING is returned.
     */
    public static SmartPeriods resolvePeriod (SmartAccessRequest smartAccessRequest) {
        for (SmartPeriods smartPeriod: SmartPeriods.values()) {
            if (smartPeriod.listDays.contains(smartAccessRequest.getDayWeek()) &&
                    ((smartAccessRequest.getTime() >= smartPeriod.dtEnd && smartPeriod.dtIni > smartPeriod.dtEnd) ||
                            (smartAccessRequest.getTime() <= smartPeriod.dtIni && smartPeriod.dtIni >  smartPeriod.dtEnd) ||
                            smartAccessRequest.getTime() >= smartPeriod.dtIni && smartAccessRequest.getTime() <= smartPeriod.dtEnd)) {
                return smartPeriod;
            }
        }

        return SmartPeriods.MORNING;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getListDays() {
        return listDays;
    }

    public long getDtIni() {
        return dtIni;
    }

    public long getDtEnd() {
        return dtEnd;
    }

}
