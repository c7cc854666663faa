/*
 * Holds one widget's display settings (title, group filter, three tap actions, photo style, skin,
 * default contact image, name display flags and sort order) and lets them travel inside a Parcel.
 * Each field starts with a default, so a bean built with the no-argument constructor and then
 * changed through setters is already complete. writeToParcel flattens enums to their integer ids
 * and booleans to strings, and CREATOR rebuilds the bean by reading those values back in exactly
 * the same order and passing them to the full constructor. Any field added or moved must be
 * changed at the same position in both writeToParcel and createFromParcel, or every later value is
 * read into the wrong field.
 */
package com.zenmevio.android.people.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenmevio.android.people.constants.access.ContactAction;
import com.zenmevio.android.people.constants.access.Skins;

import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.constants.SortType;
import cydafen.com.library.contacts.photo.PhotoType;

public class PreferencesBean implements Parcelable {
    /**
     * Has no default, so it stays null until set; Parcel writes and reads a null string back as
     * null.
     */
    private String widgetTitle;
    /* Preferences */
    private String groupsId = "";
    /**
     * Every enum field must be non-null when writeToParcel runs, since it calls a method on each
     * one to get its id; these defaults keep a fresh bean in that state.
     */
    private ContactAction primaryAction = ContactAction.QUICK_CONTACTS;
    private ContactAction secondaryAction = ContactAction.QUICK_CONTACTS;
    private ContactAction thirdAction = ContactAction.CALL;
    private PhotoType photoType = PhotoType.ROUND_CORNER;
    private Skins background = Skins.BLUE_SOLID;
    private ContactDefaultImage contactDefaultImage = ContactDefaultImage.IMAGE_LIGHT;
    private boolean showContactName = true;
    private boolean showLastNameFirst = false;
    private boolean showFullName = true;
    private boolean useNickname = false;
    private boolean showTitle = true;
    /* Sort type */
    private SortType sortType = SortType.ALPHABETICAL;

    /**
     * Keeps every field default declared above.
     */
    public PreferencesBean() {
    }

    /**
     * Copies each argument as given with no null checks, so a null enum argument replaces its
     * default and writeToParcel then calls a method on that null.
     */
    public PreferencesBean(String widgetTitle, String groupsId, ContactAction primaryAction, ContactAction secondaryAction,
                           ContactAction thirdAction, PhotoType photoType, Skins background, ContactDefaultImage contactDefaultImage,
                           boolean showContactName, boolean showLastNameFirst, boolean showFullName, boolean useNickname,
                           boolean showTitle, SortType sortType) {

        this.widgetTitle = widgetTitle;
        this.groupsId = groupsId;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.thirdAction = thirdAction;
        this.photoType = photoType;
        this.background = background;
        this.contactDefaultImage = contactDefaultImage;
        this.showContactName = showContactName;
        this.showLastNameFirst = showLastNameFirst;
        this.showFullName = showFullName;
        this.useNickname = useNickname;
        this.showTitle = showTitle;
        this.sortType = sortType;
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel.
     */
    public static final Parcelable.Creator<PreferencesBean> CREATOR
            = new Parcelable.Creator<PreferencesBean>() {

        @Override
        public PreferencesBean createFromParcel(Parcel pc) {
            // Read in the same order as writeToParcel
            String widgetTitle = pc.readString();
            String groupsId = pc.readString();
            // Each stored id is mapped back through its enum's lookup; ContactAction.getAction
            // returns null for an id no constant carries, such as 9, and that null goes straight
            // into the bean.
            ContactAction primaryAction = ContactAction.getAction(pc.readInt());
            ContactAction secondaryAction = ContactAction.getAction(pc.readInt());
            PhotoType photoType = PhotoType.getPhotoType(pc.readInt());
            Skins background = Skins.getSkin(pc.readInt());
            ContactDefaultImage contactDefaultImage = ContactDefaultImage.getNoContactImageType(pc.readInt());
            // Read here, after the default image, because writeToParcel writes it at this
            // position; moving it beside secondaryAction on only one side would shift every value
            // after it.
            ContactAction thirdAction = ContactAction.getAction(pc.readInt());
            // Booleans travel as strings, and parseBoolean gives true only for "true" ignoring
            // case, so "false", null or any other text comes back as false.
            boolean showContactName = Boolean.parseBoolean(pc.readString());
            boolean showLastNameFirst = Boolean.parseBoolean(pc.readString());
            boolean showFullName = Boolean.parseBoolean(pc.readString());
            boolean useNickname = Boolean.parseBoolean(pc.readString());
            boolean showTitle = Boolean.parseBoolean(pc.readString());
            SortType sortType = SortType.getSortType(pc.readInt());
            return new PreferencesBean(widgetTitle, groupsId, primaryAction, secondaryAction, thirdAction, photoType,
                    background, contactDefaultImage, showContactName, showLastNameFirst, showFullName, useNickname,
                    showTitle, sortType);
        }

        @Override
        public PreferencesBean[] newArray(int size) {
            return new PreferencesBean[size];
        }
    };

    /**
     * Zero marks the contents as holding no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted; the write order here is the order createFromParcel must
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(widgetTitle);
        /* Preferences */
        dest.writeString(groupsId);
        // Each enum becomes its integer id, e.g. CALL writes 2, which ContactAction.getAction
        // turns back into CALL on the reading side.
        dest.writeInt(primaryAction.getAction());
        dest.writeInt(secondaryAction.getAction());
        dest.writeInt(photoType.getTypeId());
        dest.writeInt(background.getId());
        dest.writeInt(contactDefaultImage.getId());
        dest.writeInt(thirdAction.getAction());
        // String.valueOf yields "true" or "false", which parseBoolean reads back into the same
        // value.
        dest.writeString(String.valueOf(showContactName));
        dest.writeString(String.valueOf(showLastNameFirst));
        dest.writeString(String.valueOf(showFullName));
        dest.writeString(String.valueOf(useNickname));
        dest.writeString(String.valueOf(showTitle));
        /* Sort type */
        dest.writeInt(sortType.getId());
    }

    public String getWidgetTitle() {
        return widgetTitle;
    }

    public void setWidgetTitle(String widgetTitle) {
        this.widgetTitle = widgetTitle;
    }

    public void setGroupsId(String groupsId) {
        this.groupsId = groupsId;
    }

    public String getGroupsId() {
        return groupsId;
    }

    public ContactAction getPrimaryAction() {
        return primaryAction;
    }

    public void setPrimaryAction(ContactAction primaryAction) {
        this.primaryAction = primaryAction;
    }

    public ContactAction getSecondaryAction() {
        return secondaryAction;
    }

    public void setSecondaryAction(ContactAction secondaryAction) {
        this.secondaryAction = secondaryAction;
    }

    public ContactAction getThirdAction() {
        return thirdAction;
    }

    public void setThirdAction(ContactAction thirdAction) {
        this.thirdAction = thirdAction;
    }

    public PhotoType getPhotoType() {
        return photoType;
    }

    public void setPhotoType(PhotoType photoType) {
        this.photoType = photoType;
    }

    public Skins getBackground() {
        return background;
    }

    public void setBackground(Skins background) {
        this.background = background;
    }

    public ContactDefaultImage getContactDefaultImage() {
        return contactDefaultImage;
    }

    public void setContactDefaultImage(ContactDefaultImage contactDefaultImage) {
        this.contactDefaultImage = contactDefaultImage;
    }

    public boolean isShowContactName() {
        return showContactName;
    }

    public void setShowContactName(boolean showContactName) {
        this.showContactName = showContactName;
    }

    public boolean isShowLastNameFirst() {
        return showLastNameFirst;
    }

    public void setShowLastNameFirst(boolean showLastNameFirst) {
        this.showLastNameFirst = showLastNameFirst;
    }

    public boolean isShowFullName() {
        return showFullName;
    }

    public void setShowFullName(boolean showFullName) {
        this.showFullName = showFullName;
    }

    public boolean isUseNickname() {
        return useNickname;
    }

    public void setUseNickname(boolean useNickname) {
        this.useNickname = useNickname;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public SortType getSortType() {
        return sortType;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }

}
