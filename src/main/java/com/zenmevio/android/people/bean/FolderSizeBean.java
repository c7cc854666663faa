package com.zenmevio.android.people.bean;

/**
 * The size of a folder widget's window, saved as the text "width,height", for example "60,90".
 */
public class FolderSizeBean {

    private int width;
    private int height;

    public void parse(String value) {
        String[] parts = value.split(",");
        width = Integer.parseInt(parts[0].trim());
        height = Integer.parseInt(parts[1].trim());
    }

    @Override
    public String toString() {
        return width + "," + height;
    }
}
