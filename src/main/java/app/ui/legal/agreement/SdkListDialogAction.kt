/*
 * Click action that shows the third-party SDK list agreement, chosen by the key
 * sdk_list_agreement, through DialogPlugin.
 */
package app.ui.legal.agreement

import app.ui.legal.helper.DialogPlugin

class SdkListDialogAction(private val fragment: MineFragment) : Function0<Unit> {
    override fun invoke() {
        DialogPlugin.showAgreement(
            fragment.requireActivity(),
            "sdk_list_agreement",
            "第三方SDK列表"
        )
    }
}
