/*
 * Pairs a widget id with its contact widget type; the empty constructor leaves id 0 and type null.
 */
package com.zenmevio.android.people.bean

import com.zenmevio.android.people.constants.access.ContactWidgetType

class WidgetBean {

    var widgetId = 0
    var type:ContactWidgetType? = null

    constructor()
    constructor(widgetId:Int,type:ContactWidgetType)
    {
        this.widgetId = widgetId
        this.type = type
    }

}
