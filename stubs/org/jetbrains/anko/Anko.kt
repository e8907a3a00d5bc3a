/*
 * Stand-in for Anko's anko-commons (not served): the textColor property of TextView.
 */
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
