/*
 * Closes a Cursor or InputStream, skipping null and discarding any exception from close, so it can
 * be called from finally blocks.
 */
package cydafen.com.library.util;

import android.database.Cursor;

import java.io.InputStream;

public class CloseUtil {

    public static void close(Cursor crs) {
        if (crs != null) {
            try {
                crs.close();
            } catch (Exception e) {
            }
        }
    }

    public static void close(InputStream crs) {
        if (crs != null) {
            try {
                crs.close();
            } catch (Exception e) {
            }
        }
    }
}
