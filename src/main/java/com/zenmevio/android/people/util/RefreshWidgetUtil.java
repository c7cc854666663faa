/*
 * Refreshes the app's eight widget providers off the main thread and schedules a later refresh.
 * refreshComplete and refreshContent each log an analytics event and hand a RefreshTaskParam to a
 * RefreshTask running on AsyncTask's thread pool. A complete refresh broadcasts an update to all
 * eight providers and notifies data changes for the six with a collection view. A content refresh
 * only notifies those six, and broadcasts just to the one-contact and folder providers.
 * schedRefresh sets a one-shot alarm thirty minutes ahead that fires RefreshReceiver.
 */
package com.zenmevio.android.people.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zenmevio.android.people.R;
import com.zenmevio.android.people.constants.core.AnalyticsEventCategory;
import com.zenmevio.android.people.core.ContactApplication;
import com.zenmevio.android.people.receivers.RefreshReceiver;
import com.zenmevio.android.people.widget.access.WidgetAccessFlipProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessFolderProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListLargeProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListSmallProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessListTwoActionProvider;
import com.zenmevio.android.people.widget.access.WidgetAccessOneContactProvider;
import com.zenmevio.android.people.widget.birthday.WidgetBirthdayLineProvider;

import java.util.Calendar;
import java.util.GregorianCalendar;

import cydafen.com.library.log.VCMLog;

public class RefreshWidgetUtil {


    /**
     * COMPLETE sends ACTION_APPWIDGET_UPDATE to every provider; CONTENT sends it only to the two
     * providers that never receive a data-change notice.
     */
    private enum RefreshTaskType {
        COMPLETE,
        CONTENT;
    }

    /**
     * Carries the request to the background thread: the context to use, which kind of refresh to
     * run, and an extra delay in seconds.
     */
    private static class RefreshTaskParam {
        Context context;
        RefreshTaskType type;
        /**
         * This delay is added to the fixed two-second sleep. The one-argument public methods pass
         * 1, so a refresh starts about three seconds after the call.
         */
        int waitSeconds;
    }

    /**
     * The Boolean result is always true, even when the work failed, and no onPostExecute is
     * defined, so callers get nothing back.
     */
    private static class RefreshTask extends AsyncTask<RefreshTaskParam, Void, Boolean> {
        @Override
        protected Boolean doInBackground(RefreshTaskParam... params) {
            try {
                // This sleep happens before the analytics event is sent and before the parameter
                // is read, so every refresh waits at least two seconds.
                Thread.sleep(2000);

                ContactApplication contactApplication = ContactApplication.getInstance();

                contactApplication.sendAnalyticsEvent(AnalyticsEventCategory.CORE_ACTION, "refreshTask");

                // Only the first parameter is used; the public methods always pass exactly one.
                RefreshTaskParam param = params[0];

                Context mContext = param.context;

                // The 1000L makes the product a long, so large waits do not overflow int. A
                // negative waitSeconds makes Thread.sleep throw IllegalArgumentException, which
                // the catch below logs, and the refresh is skipped.
                Thread.sleep(param.waitSeconds * 1000L);

                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);

                // Each block below follows one pattern: find the provider's placed widget ids,
                // broadcast ACTION_APPWIDGET_UPDATE to that provider with those ids in
                // EXTRA_APPWIDGET_IDS, then tell AppWidgetManager that the named collection view
                // has new data.
                if(param.type == RefreshTaskType.COMPLETE){

                    Intent flipIntent = new Intent(mContext, WidgetAccessFlipProvider.class);
                    flipIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName flipWidgetComponent = new ComponentName(mContext, WidgetAccessFlipProvider.class);
                    int flipWidgetIds[] = appWidgetManager.getAppWidgetIds(flipWidgetComponent);
                    flipIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, flipWidgetIds);
                    mContext.sendBroadcast(flipIntent);
                    // The flip, list, two-action, large and small list widgets are notified on
                    // R.id.gridPeople; the birthday line widgets are notified on R.id.listContacts
                    // instead.
                    appWidgetManager.notifyAppWidgetViewDataChanged(flipWidgetIds, R.id.gridPeople);


                    Intent gridIntent = new Intent(mContext, WidgetAccessListProvider.class);
                    gridIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName gridWidgetComponent = new ComponentName(mContext, WidgetAccessListProvider.class);
                    int gridWidgetIds[] = appWidgetManager.getAppWidgetIds(gridWidgetComponent);
                    gridIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, gridWidgetIds);
                    mContext.sendBroadcast(gridIntent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(gridWidgetIds, R.id.gridPeople);

                    Intent icsIntent = new Intent(mContext, WidgetAccessListTwoActionProvider.class);
                    icsIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName icsWidgetComponent = new ComponentName(mContext, WidgetAccessListTwoActionProvider.class);
                    int icsWidgetIds[] = appWidgetManager.getAppWidgetIds(icsWidgetComponent);
                    icsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, icsWidgetIds);
                    mContext.sendBroadcast(icsIntent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(icsWidgetIds, R.id.gridPeople);

                    // In both refresh types the one-contact widget gets only the broadcast, with
                    // no data-change notice.
                    Intent personIntent = new Intent(mContext, WidgetAccessOneContactProvider.class);
                    personIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName personWidgetComponent = new ComponentName(mContext, WidgetAccessOneContactProvider.class);
                    int personWidgetIds[] = appWidgetManager.getAppWidgetIds(personWidgetComponent);
                    personIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, personWidgetIds);
                    mContext.sendBroadcast(personIntent);

                    Intent listLargeIntent = new Intent(mContext, WidgetAccessListLargeProvider.class);
                    listLargeIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName listLargeWidgetComponent = new ComponentName(mContext, WidgetAccessListLargeProvider.class);
                    int listLargeWidgetIds[] = appWidgetManager.getAppWidgetIds(listLargeWidgetComponent);
                    listLargeIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, listLargeWidgetIds);
                    mContext.sendBroadcast(listLargeIntent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(listLargeWidgetIds, R.id.gridPeople);

                    // The folder widget, too, only receives the broadcast in both refresh types.
                    Intent folderIntent = new Intent(mContext, WidgetAccessFolderProvider.class);
                    folderIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName folderWidgetComponent = new ComponentName(mContext, WidgetAccessFolderProvider.class);
                    int folderWidgetIds[] = appWidgetManager.getAppWidgetIds(folderWidgetComponent);
                    folderIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, folderWidgetIds);
                    mContext.sendBroadcast(folderIntent);

                    Intent listSmallIntent = new Intent(mContext, WidgetAccessListSmallProvider.class);
                    listSmallIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName listSmallWidgetComponent = new ComponentName(mContext, WidgetAccessListSmallProvider.class);
                    int listSmallWidgetIds[] = appWidgetManager.getAppWidgetIds(listSmallWidgetComponent);
                    listSmallIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, listSmallWidgetIds);
                    mContext.sendBroadcast(listSmallIntent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(listSmallWidgetIds, R.id.gridPeople);

                    Intent widgetBirthdayLineIntent = new Intent(mContext, WidgetBirthdayLineProvider.class);
                    widgetBirthdayLineIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName birthdayWidgetComponent = new ComponentName(mContext, WidgetBirthdayLineProvider.class);
                    int birthdayWidgetIds[] = appWidgetManager.getAppWidgetIds(birthdayWidgetComponent);
                    widgetBirthdayLineIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, birthdayWidgetIds);
                    mContext.sendBroadcast(widgetBirthdayLineIntent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(birthdayWidgetIds, R.id.listContacts);





                } else {
                    // Content refresh: these providers get no update broadcast, only a data-change
                    // notice. Their collection views fetch their items again while the rest of
                    // each widget's views are left unchanged.
                    ComponentName flipWidgetComponent = new ComponentName(mContext, WidgetAccessFlipProvider.class);
                    int flipWidgetIds[] = appWidgetManager.getAppWidgetIds(flipWidgetComponent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(flipWidgetIds, R.id.gridPeople);

                    ComponentName gridWidgetComponent = new ComponentName(mContext, WidgetAccessListProvider.class);
                    int gridWidgetIds[] = appWidgetManager.getAppWidgetIds(gridWidgetComponent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(gridWidgetIds, R.id.gridPeople);

                    ComponentName icsWidgetComponent = new ComponentName(mContext, WidgetAccessListTwoActionProvider.class);
                    int icsWidgetIds[] = appWidgetManager.getAppWidgetIds(icsWidgetComponent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(icsWidgetIds, R.id.gridPeople);

                    // The one-contact and folder widgets are the only ones still sent an update
                    // broadcast here, just as in the complete branch.
                    Intent personIntent = new Intent(mContext, WidgetAccessOneContactProvider.class);
                    personIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName personWidgetComponent = new ComponentName(mContext, WidgetAccessOneContactProvider.class);
                    int personWidgetIds[] = appWidgetManager.getAppWidgetIds(personWidgetComponent);
                    personIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, personWidgetIds);
                    mContext.sendBroadcast(personIntent);

                    ComponentName listLargeWidgetComponent = new ComponentName(mContext, WidgetAccessListLargeProvider.class);
                    int listLargeWidgetIds[] = appWidgetManager.getAppWidgetIds(listLargeWidgetComponent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(listLargeWidgetIds, R.id.gridPeople);

                    Intent folderIntent = new Intent(mContext, WidgetAccessFolderProvider.class);
                    folderIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    ComponentName folderWidgetComponent = new ComponentName(mContext, WidgetAccessFolderProvider.class);
                    int folderWidgetIds[] = appWidgetManager.getAppWidgetIds(folderWidgetComponent);
                    folderIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, folderWidgetIds);
                    mContext.sendBroadcast(folderIntent);

                    ComponentName listSmallWidgetComponent = new ComponentName(mContext, WidgetAccessListSmallProvider.class);
                    int listSmallWidgetIds[] = appWidgetManager.getAppWidgetIds(listSmallWidgetComponent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(listSmallWidgetIds, R.id.gridPeople);

                    ComponentName birthdayWidgetComponent = new ComponentName(mContext, WidgetBirthdayLineProvider.class);
                    int birthdayWidgetIds[] = appWidgetManager.getAppWidgetIds(birthdayWidgetComponent);
                    appWidgetManager.notifyAppWidgetViewDataChanged(birthdayWidgetIds, R.id.listContacts);
                }

                VCMLog.d("RefreshWidgetUtil", "Updated widget");

            } catch (Throwable t) {
                VCMLog.e("RefreshWidgetUtil", t);
            }

            return true;
        }
    }

    /**
     * Delegates with an extra wait of one second.
     */
    public static void refreshComplete(Context mContext) {
        refreshComplete(mContext,1);
    }

    /**
     * The analytics event is sent on the caller's thread before the task is queued.
     * THREAD_POOL_EXECUTOR lets overlapping calls run in parallel instead of waiting in
     * AsyncTask's serial queue, so each call performs its own refresh.
     */
    public static void refreshComplete(Context mContext, int waitSeconds) {
        ContactApplication contactApplication = ContactApplication.getInstance();
        contactApplication.sendAnalyticsEvent(AnalyticsEventCategory.CORE_ACTION, "refreshComplete");

        RefreshTaskParam param = new RefreshTaskParam();
        param.type = RefreshTaskType.COMPLETE;
        param.context = mContext;
        param.waitSeconds = waitSeconds;

        new RefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    public static void refreshContent(Context mContext) {
        refreshContent(mContext, 1);
    }

    /**
     * Same flow as refreshComplete, but with type CONTENT.
     */
    public static void refreshContent(Context mContext, int waitSeconds) {
        ContactApplication contactApplication = ContactApplication.getInstance();
        contactApplication.sendAnalyticsEvent(AnalyticsEventCategory.CORE_ACTION, "refreshContent");

        RefreshTaskParam param = new RefreshTaskParam();
        param.type = RefreshTaskType.CONTENT;
        param.context = mContext;
        param.waitSeconds = waitSeconds;

        new RefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    /**
     * The alarm is one-shot, not repeating, so another refresh follows only if something calls
     * schedRefresh again.
     */
    public static void schedRefresh(Context context) {
        Calendar thirtyMinutesFromNow = new GregorianCalendar();
        thirtyMinutesFromNow.add(Calendar.MINUTE, 30);

        // Called at 10:00, this gives the wall-clock time 10:30. RTC_WAKEUP wakes the device for
        // it, though the system may deliver it later.
        long time = thirtyMinutesFromNow.getTimeInMillis();
        Intent intent = new Intent(context, RefreshReceiver.class);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Request code 1 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so a
        // new call replaces the pending alarm instead of adding another.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(context, 1, intent,  PendingIntent.FLAG_UPDATE_CURRENT));

    }


}
