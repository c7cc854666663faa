/*
 * Sends one analytics hit off the main thread. doInBackground reads only the first request, sets
 * its extraInfo on the tracker as location or screen name depending on analyticsType, then sends
 * params and logs.
 */
package com.zenmevio.android.people.analytics

import android.os.AsyncTask
import com.google.android.gms.analytics.Tracker
import com.zenmevio.android.people.constants.core.AnalyticsType
import cydafen.com.library.log.VCMLog

class AnalyticsTask:AsyncTask<AnalyticsRequest,Void?,Void?>()
{
	@Synchronized
	override fun doInBackground(vararg params:AnalyticsRequest):Void?= with(params[0])
    {
		var tracker:Tracker = this.tracker!!
		// DEFAULT or a null type sends without changing the tracker's location or screen name.
		analyticsType?.let {
		    when (it) {
                AnalyticsType.LOCATION->tracker.setLocation(extraInfo)
                AnalyticsType.SCREENVIEW->tracker.setScreenName(extraInfo)
                else->{}
            }
        }
		tracker.send(this.params)
		VCMLog.d("AnalyticsTask","Analytics sent")
		null
	}


}
