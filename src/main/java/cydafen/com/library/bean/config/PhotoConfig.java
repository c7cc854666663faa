/*
 * An immutable bundle of photo type, pixel size and placeholder choice. In the calls shown it is
 * built once per render or reload and passed to ContactQueryData.
 */
package cydafen.com.library.bean.config;

import cydafen.com.library.constants.ContactDefaultImage;
import cydafen.com.library.contacts.photo.PhotoType;

/**
 * Shape, size and placeholder of the contact photos that one widget shows.
 */
public class PhotoConfig {

    private final PhotoType photoType;
    /**
     * Both callers shown take this value from the widget type's getPhotoSize.
     */
    private final int photoSize;
    private final ContactDefaultImage contactDefaultImage;

    public PhotoConfig(PhotoType photoType, int photoSize, ContactDefaultImage contactDefaultImage) {
        this.photoType = photoType;
        this.photoSize = photoSize;
        this.contactDefaultImage = contactDefaultImage;
    }

    public PhotoType getPhotoType() {
        return photoType;
    }

    public int getPhotoSize() {
        return photoSize;
    }

    public ContactDefaultImage getContactDefaultImage() {
        return contactDefaultImage;
    }
}
