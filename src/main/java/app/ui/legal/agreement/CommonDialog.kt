package app.ui.legal.agreement

/** The mine page's dialog rows, each handed on to its action. */
object CommonDialog {
    fun showPrivacyPolicyDialog(fragment: MineFragment) = ShowPrivacyPolicy(fragment)()

    fun showSdkListDialog(fragment: MineFragment) = SdkListDialogAction(fragment)()

    fun showLogoffDialog(fragment: MineFragment) = fragment.showLogoffDialog()
}
