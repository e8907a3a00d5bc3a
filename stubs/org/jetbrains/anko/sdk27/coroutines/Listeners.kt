/*
 * Stand-in for Anko's anko-sdk27-coroutines (not served): the checked-change listener of a
 * CompoundButton, called on the main thread as the platform calls it.
 */
package org.jetbrains.anko.sdk27.coroutines

import android.widget.CompoundButton

fun CompoundButton.onCheckedChange(handler: (buttonView: CompoundButton?, isChecked: Boolean) -> Unit) {
    setOnCheckedChangeListener { buttonView, isChecked -> handler(buttonView, isChecked) }
}
