/*
 * Loads a contact's photo from the Android contacts provider as a Bitmap, trying several sources
 * in turn. On Lollipop and later, recoveryPhoto first decodes the full-size display photo,
 * downscaled toward a maximum size, and then falls back to the routes used on older platforms: the
 * contact photo stream and then the raw photo data rows. If those routes throw an Exception, a
 * last attempt decodes the thumbnail blob directly. recoveryPhoto never throws, and it returns
 * null when no source yields an image.
 */
package cydafen.com.library.contacts.photo;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import cydafen.com.library.log.VCMLog;
import cydafen.com.library.util.AndroidUtil;
import cydafen.com.library.util.CloseUtil;

public class SystemPhoto {

    private Context context;

    public SystemPhoto(Context context) {
        this.context = context;
    }

    /**
     * Obtem o bitmap da imagem na agenda do sistema
     *
     * @param contactId id do contato
     * @param photoSize tamanho maximo do bitmap retornado
     */
    public Bitmap recoveryPhoto(long contactId, int photoSize) {
        Bitmap image = null;

        try {
            try {
                // A null result from the display-photo route still tries the older routes, so a
                // contact with only a thumbnail still gets an image.
                if (AndroidUtil.getAndroidCodeVersion() >= Build.VERSION_CODES.LOLLIPOP) {
                    //Search in Android >= 5.0
                    image = searchInNewAndroid(contactId, photoSize);
                    //Search in Compatibility method
                    if (image == null) {
                        image = searchInOldAndroid(contactId);
                    }
                } else {
                    //search in Android < 5.0
                    image = searchInOldAndroid(contactId);
                }
            } catch (Exception e) {
                // Reached only when the routes above throw an Exception; as a last resort it
                // decodes the thumbnail blob, and a second failure is logged rather than rethrown.
                VCMLog.e("SystemPhoto", "Erro Geral", e);
                try {
                    InputStream input = openPhoto(contactId);
                    if (input != null) {
                        BufferedInputStream inputBuffered = new BufferedInputStream(input);
                        image = BitmapFactory.decodeStream(inputBuffered);
                    }
                } catch (Exception f) {
                    VCMLog.e("SystemPhoto", "Erro Geral f", f);
                }
            }
        } catch (Throwable t) {
            // Catches Errors such as OutOfMemoryError that the Exception handlers let through, so
            // callers always get a Bitmap or null.
            VCMLog.e("SystemPhoto", "Bomb", t);
        }


        return image;
    }

    /**
     * Decodes the display photo in two passes: the first reads only the bounds, from which
     * PhotoUtil derives inSampleSize using maxSize for both width and height, and the second
     * decodes the pixels at that sample size. Any Throwable is logged with the contact id, and the
     * result is then null.
     */
    private Bitmap searchInNewAndroid(long contactId, int maxSize) {

        Bitmap image = null;
        InputStream inputVerify = null;
        InputStream input = null;
        BufferedInputStream bufVerifyInput = null;
        BufferedInputStream bufInput = null;
        try {

            // The bounds-only decode uses up this first stream, which is why a second stream is
            // opened for the real decode.
            inputVerify = openDisplayPhoto(contactId);

            if (inputVerify == null) {
                return null;
            }

            bufVerifyInput = new BufferedInputStream(inputVerify);

            // Primeiro le apenas as dimensoes para calcular o inSampleSize
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(bufVerifyInput, null, options);
            options.inSampleSize = PhotoUtil.calculateInSampleSize(options, maxSize, maxSize);

            input = openDisplayPhoto(contactId);
            bufInput = new BufferedInputStream(input);
            // Must be cleared before the same options are reused, or the second decode would again
            // return no bitmap.
            options.inJustDecodeBounds = false;
            image = BitmapFactory.decodeStream(bufInput, null, options);
            VCMLog.d("SystemPhoto", String.format("Contact Photo loaded %s", (image != null)));

        } catch (Throwable t) {
            VCMLog.e("SystemPhoto", String.format("Contact Photo loaded Error [%s] - %s", contactId, t.getMessage()));
        } finally {
            CloseUtil.close(bufVerifyInput);
            CloseUtil.close(bufInput);
            CloseUtil.close(inputVerify);
            CloseUtil.close(input);
        }

        return image;
    }

    /**
     * An IOException from the provider, such as the contact having no display photo, becomes a
     * null stream here.
     */
    private InputStream openDisplayPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
        try {
            AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(photoUri, "r");
            return fd.createInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Wraps the thumbnail blob from the first row of the contact's photo subdirectory in a memory
     * stream; gives null when there is no cursor, no row or no blob.
     */
    private InputStream openPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor cursor = this.context.getContentResolver().query(photoUri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    return new ByteArrayInputStream(data);
                }
            }
        } finally {
            CloseUtil.close(cursor);
        }
        return null;
    }

    /**
     * Tries the contact photo stream first, then the raw photo rows; any Throwable is logged and
     * ends the search.
     */
    private Bitmap searchInOldAndroid(long contactId) {
        Bitmap image = null;
        try {
            VCMLog.d("SystemPhoto", "img Passo 1");
            image = loadPhoto(contactId);
            if (image == null) {
                VCMLog.d("SystemPhoto", "img Passo 3");
                image = getPhoto(contactId);
            }
            VCMLog.d("SystemPhoto", "Image OK: " + (image != null));
        } catch (Throwable t) {
            VCMLog.d("SystemPhoto", "Image BOMB");
        }
        return image;
    }

    /**
     * Returns the first photo-type data row for the contact whose blob decodes, skipping null or
     * undecodable blobs; an OutOfMemoryError yields null.
     */
    private Bitmap getPhoto(Long id) {
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                    ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "' AND " + ContactsContract.Data.CONTACT_ID + " = " + id,
                    null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    byte[] imageData = cursor.getBlob(0);
                    // Inside a do-while, continue jumps to the moveToNext condition, so a null
                    // blob just moves on to the next row.
                    if (imageData == null) continue;
                    Bitmap foto = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, null);
                    if (foto != null) {
                        return foto;
                    }
                } while (cursor.moveToNext());
            }
        } catch (OutOfMemoryError error) {
            return null;
        } finally {
            CloseUtil.close(cursor);
        }

        return null;
    }


    /**
     * Opens the contact photo stream, preferring the high-resolution version, and decodes it at
     * full size without sampling; an Exception is logged and gives null.
     */
    private Bitmap loadPhoto(long id) {
        Bitmap photo = null;
        InputStream stream = null;

        try {
            final Uri contactPhotoUri = ContentUris.withAppendedId(
                    ContactsContract.Contacts.CONTENT_URI, id);
            try {
                stream = ContactsContract.Contacts.openContactPhotoInputStream(
                        context.getContentResolver(),
                        contactPhotoUri
                        , true
                );
            } catch (Throwable t) {
                // Any failure of the three-argument call, including the method being absent on
                // older platforms, falls back to the two-argument thumbnail variant.
                stream = ContactsContract.Contacts.openContactPhotoInputStream(
                        context.getContentResolver(),
                        contactPhotoUri
                );
            }

            if (stream != null) {

                BufferedInputStream inputBuffered = new BufferedInputStream(stream);

                photo = BitmapFactory.decodeStream(inputBuffered);
            }
        } catch (Exception e) {
            VCMLog.e("SystemPhoto", e);
        } finally {
            CloseUtil.close(stream);
        }
        return photo;
    }
}
