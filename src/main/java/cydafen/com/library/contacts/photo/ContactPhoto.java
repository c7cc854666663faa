/*
 * Turns a contact's photo into a bitmap of the configured size and shape, and falls back to a
 * default image when processing fails. getImage fetches the raw photo through SystemPhoto.
 * treatPhoto then scales it to a square thumbnail and clips it to rounded corners or a circle,
 * according to photoType. Contacts whose resize ran out of memory are kept in a static list shared
 * by all instances, so later requests for them use half size. The shaped default image is cached
 * per instance until clean or a different resource clears it.
 */
package cydafen.com.library.contacts.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;

import java.util.ArrayList;
import java.util.List;

import cydafen.com.library.bean.config.PhotoConfig;
import cydafen.com.library.exception.LoadPhotoMemoryException;
import cydafen.com.library.log.VCMLog;

public class ContactPhoto {

    private final Context context;

    /**
     * Ids are added on each memory failure in getImage, so an id can appear more than once.
     */
    private static List<Long> listError = new ArrayList<>();

    private int noContactResource;

    /**
     * Already-shaped default image; null means not built yet or cleared.
     */
    private Bitmap noContactImage;

    private int photoSize = 200;

    private PhotoType photoType = PhotoType.ROUND_CORNER;

    public ContactPhoto(Context context, PhotoConfig photoConfig) {
        this.context = context;
        this.noContactResource = photoConfig.getContactDefaultImage().getImageResource();
        this.photoType = photoConfig.getPhotoType();
        this.photoSize = photoConfig.getPhotoSize();
    }

    public Bitmap getImage(long contactId) {
        SystemPhoto systemPhoto = new SystemPhoto(context);
        Bitmap image = systemPhoto.recoveryPhoto(contactId, photoSize);
        Bitmap treatedImage;
        try {
            boolean useHalfSize = false;
            // A contact that failed before is retried smaller, e.g. photoSize 200 gives a 100x100
            // thumbnail.
            if (listError.contains(contactId)) {
                useHalfSize = true;
            }
            treatedImage =  treatPhoto(image, useHalfSize);
        } catch (LoadPhotoMemoryException e) {
            listError.add(contactId);
            treatedImage = getNoContactImage();
        } catch (Exception e) {
            treatedImage = getNoContactImage();
        }
        return treatedImage;
    }

    public Bitmap getNoContactImage() {
        try {
            if (noContactImage == null) {
                // The default image is always shaped at half size. If decoding yields null,
                // treatPhoto returns null, the cache stays empty, and decoding is tried again next
                // call.
                noContactImage = treatPhoto(BitmapFactory.decodeResource(context.getResources(),
                        noContactResource), true);
            }
        } catch (LoadPhotoMemoryException e) {
            VCMLog.e(ContactPhoto.class.getSimpleName(), "getNoContactImage", e);
            // On memory failure the raw, unshaped resource is returned and nothing is cached.
            return BitmapFactory.decodeResource(context.getResources(), noContactResource);
        }
        return noContactImage;
    }

    private Bitmap treatPhoto(Bitmap photo, boolean useHalfSize) throws LoadPhotoMemoryException {
        // A null photo is returned unchanged, so getImage returns null rather than the default
        // image.
        if (photo != null) {
            photo = resizedBitmap(photo, useHalfSize);
            // Any other photo type keeps the scaled square as is.
            switch (photoType) {
                case ROUND_CORNER:
                    photo = getRoundedCornerBitmap(photo);
                    break;
                case ROUND:
                    photo = getRoundedPhoto(photo);
            }
        }
        return photo;
    }

    private Bitmap resizedBitmap(Bitmap image, boolean useHalfSize) throws LoadPhotoMemoryException {
        try {
            int effectiveSize = photoSize;
            if (useHalfSize) {
                effectiveSize = photoSize / 2;
            }
            // extractThumbnail center-crops and scales to an effectiveSize square.
            return ThumbnailUtils.extractThumbnail(image, effectiveSize, effectiveSize);
        } catch (OutOfMemoryError e) {
            VCMLog.e(ContactPhoto.class.getSimpleName(), "resizedBitmap", e);
            // The error is turned into a checked exception so getImage can record the contact and
            // fall back.
            throw new LoadPhotoMemoryException();
        }
    }

    private Bitmap getRoundedPhoto(Bitmap scaleBitmapImage) {
        // The target is full photoSize even for a half-size input, so drawBitmap stretches a
        // 100x100 thumbnail onto 200x200.
        int targetWidth = photoSize;
        int targetHeight = photoSize;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // For photoSize 200 the center is 99.5 and the radius 100.
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        // The new ARGB_8888 bitmap starts transparent, so pixels outside the circle stay
        // transparent.
        canvas.clipPath(path);
        canvas.drawBitmap(scaleBitmapImage,
                new Rect(0, 0, scaleBitmapImage.getWidth(),
                        scaleBitmapImage.getHeight()),
                new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }

    private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The radius follows photoSize, not the bitmap: 200 gives 20px even on a 100px half-size
        // image.
        final float roundPx = photoSize * 0.1f;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps photo pixels only where the rounded mask was drawn; the mask colour only
        // supplies alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public int getPhotoSize() {
        return photoSize;
    }

    /**
     * Does not rebuild the cached default image; clean or a new resource is needed for that.
     */
    public void setPhotoSize(int photoSize) {
        this.photoSize = photoSize;
    }

    public PhotoType getPhotoType() {
        return photoType;
    }

    public void setPhotoType(PhotoType photoType) {
        this.photoType = photoType;
    }

    public void clean() {
        this.noContactImage = null;
    }

    /**
     * <p>
     *     Set the same value for a noContactResource don't have effect because is
     *     has cache loaded. If you need clear cache put another  image resource.
     * </p>
     */
    public void setNoContactResource(int noContactResource) {
        if (noContactResource != this.noContactResource) {
            this.noContactResource = noContactResource;
            this.noContactImage = null;
        }
    }

}
