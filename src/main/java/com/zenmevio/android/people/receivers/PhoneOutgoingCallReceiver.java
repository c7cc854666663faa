package com.zenmevio.android.people.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmevio.android.people.util.RefreshWidgetUtil;

public class PhoneOutgoingCallReceiver extends BroadcastReceiver {

    /**
     * An outgoing call changes the by-recent-calls order, so the widgets' content is refreshed.
     */
    public void onReceive(Context context, Intent intent) {
        RefreshWidgetUtil.refreshContent(context);
    }

}
