/*
 * Static facade that forwards each logging call to a single VCMGenericLog registered through
 * setVcmGenericLog. Before every call it checks that one is registered. Until then, calls are
 * dropped and each one writes a "GenericLog not defined" entry to Android's Log instead. The
 * logger should therefore be set before any logging is expected.
 */
package cydafen.com.library.log;

import android.util.Log;

public class VCMLog {

    /**
     * Shared by all callers; each call to setVcmGenericLog replaces it, and passing null turns
     * forwarding off again.
     */
    private static VCMGenericLog vcmGenericLog;

    public static void setVcmGenericLog(VCMGenericLog externalVcmGenericLog) {
        vcmGenericLog = externalVcmGenericLog;
    }

    private static boolean canUseGenericLog() {
        boolean result = true;
        if (vcmGenericLog == null) {
            Log.e(VCMGenericLog.LOG_KEY, "GenericLog not defined");
            result = false;
        }
        return result;
    }

    public static void d(String tag, String msg) {
        if (canUseGenericLog()) {
            vcmGenericLog.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Exception e) {
        if (canUseGenericLog()) {
            vcmGenericLog.d(tag, msg, e);
        }
    }

    public static void e(String tag, String msg) {
        if (canUseGenericLog()) {
            vcmGenericLog.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (canUseGenericLog()) {
            vcmGenericLog.e(tag, msg, e);
        }
    }

    public static void e(String tag, Throwable e) {
        if (canUseGenericLog()) {
            vcmGenericLog.e(tag, e);
        }
    }

}
