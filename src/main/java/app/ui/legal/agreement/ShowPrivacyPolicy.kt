/*
 * Shows the privacy agreement under the key privacy_agreement through DialogPlugin, with a fourth
 * argument of 0 that the SDK list call omits.
 */
package app.ui.legal.agreement

import app.ui.legal.helper.DialogPlugin

class ShowPrivacyPolicy(private val fragment: MineFragment) : Function0<Unit> {
    override fun invoke() {
        DialogPlugin.showAgreement(
            fragment.requireActivity(),
            "privacy_agreement",
            "隐私协议",
            0
        )
    }
}
