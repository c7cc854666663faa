/*
 * Offers static debug and error logging helpers that write to Android's log under one fixed tag,
 * putting a bracketed sender label in front of each message. The instance methods fulfil
 * VCMGenericLog by passing their tag to the matching static method as the sender, so both paths
 * produce the same output.
 */
package cydafen.com.library.util;

import android.util.Log;

import cydafen.com.library.log.VCMGenericLog;

/**
 *  로그(Log) 유틸
 */
public class LibraryLogUtil implements VCMGenericLog
{
    /**
     * Every message from this class uses this single Android tag, so the caller's identity appears
     * only inside the message text.
     */
    private static final String LOG_KEY = "ContactPanel";

    public static void d(Object sender, String message)
    {
        String className = "";
        // A String sender is used as the label as it is; any other object gives its class's simple
        // name. A null sender reaches getClass and throws NullPointerException.
        if (sender instanceof String) {
            className = (String) sender;
        }
        else {
            className = sender.getClass().getSimpleName();
        }
        // With sender "Panel" and message "open", the logged text is "[Panel] open"; a null
        // message prints as "null".
        Log.d(LOG_KEY, String.format("[%s] %s", className, message));
    }

    public static void d(Object sender, String message, Exception e)
    {
        String className = "";
        if (sender instanceof String) {
            className = (String) sender;
        }
        else {
            className = sender.getClass().getSimpleName();
        }
        Log.d(LOG_KEY, String.format("[%s] %s", className, message), e);
    }

    public static void e(Object sender, String message)
    {
        String className = "";

        if (sender instanceof String) {
            className = (String) sender;
        }
        else {
            className = sender.getClass().getSimpleName();
        }
        Log.e(LOG_KEY, String.format("[%s] %s", className, message));
    }

    public static void e(Object sender, String message, Throwable e)
    {
        String className = "";

        if (sender instanceof String) {
            className = (String) sender;
        }
        else {
            className = sender.getClass().getSimpleName();
        }
        Log.e(LOG_KEY, String.format("[%s] %s", className, message), e);
    }

    public static void e(Object sender, Throwable e)
    {
        String className = "";

        if (sender instanceof String) {
            className = (String) sender;
        }
        else {
            className = sender.getClass().getSimpleName();
        }
        // With no message, only the bracketed label comes before the throwable's stack trace.
        Log.e(LOG_KEY, String.format("[%s]", className), e);
    }

    /**
     * As VCMLog's delegate, each message goes to the static method of the same kind, the tag
     * standing as the sender.
     */
    @Override
    public void d(String tag, String msg)
    {
        // The cast to Object selects the static overload; without it the call would resolve to
        // this same method and recurse without end.
        d((Object) tag, msg);
    }

    @Override
    public void d(String tag, String msg, Exception e)
    {
        d((Object) tag, msg, e);
    }

    @Override
    public void e(String tag, String msg)
    {
        e((Object) tag, msg);
    }

    @Override
    public void e(String tag, Throwable e)
    {
        e((Object) tag, e);
    }

    @Override
    public void e(String tag, String msg, Throwable e)
    {
        e((Object) tag, msg, e);
    }
}
