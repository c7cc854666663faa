/*
 * Maps the stored integer id of a contact photo shape to its enum constant and to the string
 * resource that labels it.
 */
package cydafen.com.library.contacts.photo;

import cydafen.com.library.R;

public enum PhotoType {

    //Redondo
    ROUND(0, R.string.photo_type_round),
    //Redondo com o canto reto
    ROUND_CORNER(1, R.string.photo_type_round_corner),
    //Quadrado
    SQUARE(2 ,R.string.photo_type_square);


    int typeId;
    int resourceString;

    PhotoType(int typeId, int resourceString) {
        this.typeId = typeId;
        this.resourceString = resourceString;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getResourceString() {
        return resourceString;
    }

    /**
     * Scans the constants for a matching id, and an unknown id falls back to ROUND_CORNER, so 2
     * gives SQUARE and 7 gives ROUND_CORNER.
     */
    public static PhotoType getPhotoType(int photoTypeId) {
        PhotoType photoType = ROUND_CORNER;
        for (PhotoType pt : values()) {
            if (pt.getTypeId() == photoTypeId) {
                photoType = pt;
                break;
            }
        }
        return photoType;
    }
}
