/*
 * Click action that opens the record-query web page in the host activity through DialogPlugin,
 * with a fixed title.
 */
package app.ui.legal.agreement

import app.ui.legal.helper.DialogPlugin

class IcpRecordLink(private val fragment: MineFragment) : Function0<Unit> {
    override fun invoke() {
        DialogPlugin.openUrl(fragment.requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
    }
}
