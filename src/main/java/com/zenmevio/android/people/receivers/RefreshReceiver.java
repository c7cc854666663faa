package com.zenmevio.android.people.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmevio.android.people.util.RefreshWidgetUtil;

/**
 * Target of the alarm set by RefreshWidgetUtil.schedRefresh: refreshes the widgets' content.
 */
public class RefreshReceiver extends BroadcastReceiver {


    @Override
    public void onReceive (Context context, Intent intent) {
        RefreshWidgetUtil.refreshContent(context);
    }
}
