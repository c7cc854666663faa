/*
 * Returns the device's API level, which ContactUtil compares against LOLLIPOP.
 */
package cydafen.com.library.util;

import android.os.Build;

public class AndroidUtil {

    public static int getAndroidCodeVersion() {
        int androidCodeVersion = Build.VERSION.SDK_INT;

        return androidCodeVersion;
    }
}
