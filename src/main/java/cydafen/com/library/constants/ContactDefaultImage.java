/*
 * Pairs each default no-photo background with a numeric id, a drawable resource and a string
 * resource, and maps a stored id back to its constant.
 */
package cydafen.com.library.constants;

import cydafen.com.library.R;

public enum ContactDefaultImage {
    IMAGE_LIGHT(0, R.drawable.contact_no_photo_bg_light, R.string.contact_no_photo_bg_light),
    IMAGE_DARK(1, R.drawable.contact_no_photo_bg_dark, R.string.contact_no_photo_bg_dark);
    final int id;
    final int imageResource;
    final int stringResource;

    ContactDefaultImage(int id, int imageResource, int stringResource) {
        this.id = id;
        this.imageResource = imageResource;
        this.stringResource = stringResource;
    }

    public int getId() {
        return id;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getStringResource() {
        return stringResource;
    }

    /**
     * Searches values() in order; any id other than 0 or 1, such as 5 or -1, falls back to
     * IMAGE_LIGHT, so the result is never null.
     */
    public static ContactDefaultImage  getNoContactImageType(int id){
        for (ContactDefaultImage contactDefault : ContactDefaultImage.values()) {
            if(contactDefault.getId() == id){
                return contactDefault;
            }
        }

        return IMAGE_LIGHT;
    }
}
