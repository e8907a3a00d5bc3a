/*
 * A serializable brand record: its pinyin field is the index key that IndexItem asks for, and its
 * name is the text shown for it.
 */
package com.dalmetix.asozlok.aircontrol

import app.device.home.adapter.IndexItem
import java.io.Serializable

class BrandItem : IndexItem, Serializable {
    var pinyin = ""
    var name: String = ""


    override fun getItemForIndex(): String {
        return pinyin
    }

    fun getDisplayInfo(): String {
        return "${name}".toString()
    }
}
