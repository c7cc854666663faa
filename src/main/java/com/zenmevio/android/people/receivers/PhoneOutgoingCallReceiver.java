package com.zenmevio.android.people.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneOutgoingCallReceiver extends BroadcastReceiver {

    /**
     * Nothing is done with the extras, so receiving this broadcast has no effect.
     */
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
    }

}
