/*
 * Logging contract that VCMLog forwards each call to; LOG_KEY tags the message VCMLog writes when
 * no implementation is set.
 */
package cydafen.com.library.log;

public interface VCMGenericLog {
    public static final String LOG_KEY = "ContactPanel";

    void d(String tag, String msg);

    void d(String tag, String msg, Exception e);

    void e(String tag, String msg);

    void e(String tag, Throwable e);

    void e(String tag, String msg, Throwable e);
}
