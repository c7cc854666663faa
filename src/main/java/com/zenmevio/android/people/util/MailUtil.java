/*
 * Opens the system chooser for sending a support email. The body holds a prompt from resources,
 * the app's version name and code, and the device brand, model, display build and Android release.
 * The Context passed to the constructor is kept and used on every send call.
 */
package com.zenmevio.android.people.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenmevio.android.people.R;

import cydafen.com.library.log.VCMLog;

public class MailUtil {
    private Context context;

    public MailUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns true once the chooser activity has been started. Returns false if anything thrown
     * along the way, such as a failed package lookup, was caught and logged.
     */
    public boolean send() {
        boolean sent = true;

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String android = Build.VERSION.RELEASE;
            String app = "\n\n" + context.getResources().getString(R.string.leave_message);
            String version = "\n\n\n\n" + info.versionName + " (" + String.valueOf(info.versionCode) + ")";

            String sHardWare = "\nBrand: " + Build.BRAND;
            String sModel = "\nModel: " + Build.MODEL;
            String sDisplay = "\nDisplay: " + Build.DISPLAY;
            String sAndroidVersion = "\nAndroid Version: " + android;

            String email = "support@app.example";
            String subject = context.getResources().getString(R.string.app_name);
            String body = app + version + sHardWare + sModel + sDisplay + sAndroidVersion + "\n\n";
            String chooserTitle = "Send email (" + subject + ")";

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            Intent intentSend = Intent.createChooser(emailIntent, chooserTitle);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Context that is not an
            // Activity. FLAG_ACTIVITY_CLEAR_TASK only takes effect together with it.
            intentSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intentSend);
        } catch (Throwable t) {
            VCMLog.e("MailUtil", t);

            sent = false;
        }

        return sent;
    }
}
