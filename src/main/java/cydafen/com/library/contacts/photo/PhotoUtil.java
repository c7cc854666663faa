package cydafen.com.library.contacts.photo;

import android.graphics.BitmapFactory;

public class PhotoUtil {

    /**
     * The largest power of two that, dividing the decoded bounds, keeps both sides at least the
     * requested size; 1 when the image is already small enough.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
