/*
 * Holds a spinner's adapter and its selected position, starting at 0.
 */
package com.zenmevio.android.people.bean

import android.widget.BaseAdapter

class SpinnerBean
{
    var adapter:BaseAdapter? = null
    var selection = 0
}
