/*
 * Kinds of analytics hit; AnalyticsTask acts on SCREENVIEW and LOCATION only.
 */
package com.zenmevio.android.people.constants.core

enum class AnalyticsType {
    SCREENVIEW,
    LOCATION,
    DEFAULT
}
