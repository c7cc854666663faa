package cydafen.com.library.bean.Data;

import android.graphics.Bitmap;

import java.util.Calendar;
import java.util.Date;

/**
 * One contact as the widgets show it. Two items are the same contact when their ids match, so a
 * list skips a contact it already holds.
 */
public class ContactItem implements Comparable<ContactItem> {

    private Long id;
    private String key;
    private String name;
    private Bitmap photo;
    private boolean photoLoaded;
    private boolean useCustonOrder;
    private Integer position;
    private Integer year;
    private Date birthday;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return name;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public boolean isPhotoLoaded() {
        return photoLoaded;
    }

    public void setPhotoLoaded(boolean photoLoaded) {
        this.photoLoaded = photoLoaded;
    }

    public void setUseCustonOrder(boolean useCustonOrder) {
        this.useCustonOrder = useCustonOrder;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * The age the contact turns on the stored birthday, or null when the birth year is unknown.
     */
    public Integer getAge() {
        if (year == null || birthday == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthday);
        return calendar.get(Calendar.YEAR) - year;
    }

    /**
     * Birthdays sort by date; items in custom order by position, then name; the rest by name,
     * ignoring case, with unnamed contacts last.
     */
    @Override
    public int compareTo(ContactItem other) {
        int result = 0;
        if (birthday != null && other.birthday != null) {
            result = birthday.compareTo(other.birthday);
        } else if (useCustonOrder && position != null && other.position != null) {
            result = position.compareTo(other.position);
        }
        if (result == 0) {
            if (name == null || other.name == null) {
                result = (name == null ? 1 : 0) - (other.name == null ? 1 : 0);
            } else {
                result = name.compareToIgnoreCase(other.name);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactItem)) {
            return false;
        }
        ContactItem that = (ContactItem) o;
        return id != null && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
