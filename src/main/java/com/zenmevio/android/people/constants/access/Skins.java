/*
 * Lists the widget background skins, each with a stored id, a drawable, a name string and whether
 * text drawn over it should be black. getSkin(int) finds a skin by id with a linear scan, and
 * getTextColor turns the flag into a color constant.
 */
package com.zenmevio.android.people.constants.access;

import android.graphics.Color;

import com.zenmevio.android.people.R;

public enum Skins {
    /**
     * Ids run 0 to 12 without gaps in declaration order, so getSkin(13) or getSkin(-1) returns
     * null and callers must handle that.
     */
    TRANSPARENT(0, R.drawable.skin_transparent, R.string.skin_transparent, true),
    BLACK_TRANSPARENCY(1, R.drawable.skin_black_transparency, R.string.skin_black_transparency, false),
    WHITE_TRANSPARENCY(2, R.drawable.skin_white_transparency, R.string.skin_white_transparency, true),
    BLACK_SOLID(3, R.drawable.skin_black_solid, R.string.skin_black_solid, false),
    WHITE_SOLID(4, R.drawable.skin_white_solid, R.string.skin_white_solid, true),
    PINK_SOLID(5, R.drawable.skin_pink_solid, R.string.skin_pink_solid, false),
    PINK_TRANSPARENCY(6, R.drawable.skin_pink_transparency, R.string.skin_pink_transparency, false),
    GREEN_SOLID(7, R.drawable.skin_green_solid, R.string.skin_green_solid, true),
    GREEN_TRANSPARENCY(8, R.drawable.skin_green_transparency, R.string.skin_green_transparency, true),
    YELLOW_SOLID(9, R.drawable.skin_yellow_solid, R.string.skin_yellow_solid, true),
    YELLOW_TRANSPARENCY(10, R.drawable.skin_yellow_transparency, R.string.skin_yellow_transparency, true),
    BLUE_SOLID(11, R.drawable.skin_blue_solid, R.string.skin_blue_solid, false),
    BLUE_TRANSPARENCY(12, R.drawable.skin_blue_transparency, R.string.skin_blue_transparency, false);

    final int id, drawable, resourceString;
    /**
     * Read by both isTextColorBlack and getTextColor, so it is the single source for the text
     * color choice.
     */
    final boolean textColorBlack;

    private Skins(int id, int drawable, int resourceString, boolean textColorBlack) {
        this.id = id;
        this.drawable = drawable;
        this.resourceString = resourceString;
        this.textColorBlack = textColorBlack;
    }

    public static Skins getSkin(int id) {
        Skins result = null;
        for (Skins skin : Skins.values()) {
            if (skin.getId() == id) {
                result = skin;
                break;
            }
        }
        return result;
    }

    public int getId() {
        return id;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getResourceString() {
        return resourceString;
    }

    public boolean isTextColorBlack() {
        return textColorBlack;
    }

    /**
     * Picks black for skins flagged true and white otherwise, e.g. WHITE_SOLID gives Color.BLACK
     * and BLUE_SOLID gives Color.WHITE.
     */
    public int getTextColor() {
        return textColorBlack ? Color.BLACK : Color.WHITE;
    }
}
