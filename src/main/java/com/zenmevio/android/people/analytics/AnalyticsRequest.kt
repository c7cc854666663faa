/*
 * Carries one analytics hit's inputs: tracker, hit kind, an extra string used by some kinds, and
 * parameters to send.
 */
package com.zenmevio.android.people.analytics

import com.google.android.gms.analytics.Tracker
import com.zenmevio.android.people.constants.core.AnalyticsType

class AnalyticsRequest {

	var tracker:Tracker? = null
	var analyticsType:AnalyticsType? = null
	var extraInfo:String? = null
	var params:Map<String,String>? = null
}
