package com.zenmevio.android.people.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the alarm set by RefreshWidgetUtil.schedRefresh. Receiving it runs no work here.
 */
public class RefreshReceiver extends BroadcastReceiver {


    @Override
    public void onReceive (Context context, Intent intent) {
    }
}
