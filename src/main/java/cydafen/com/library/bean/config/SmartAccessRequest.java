package cydafen.com.library.bean.config;

/**
 * An access to a contact at a time of day (HHmm as a number) on a weekday (Calendar.SUNDAY = 1).
 */
public class SmartAccessRequest {

    private String contactKey;
    private long time;
    private int dayWeek;

    public String getContactKey() {
        return contactKey;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDayWeek() {
        return dayWeek;
    }

    public void setDayWeek(int dayWeek) {
        this.dayWeek = dayWeek;
    }
}
