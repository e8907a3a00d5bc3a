/*
 * Click action that opens AgreementActivity from the fragment's host activity through
 * ActivityStarter, passing an empty array of extras.
 */
package app.ui.legal.agreement

import com.app.client.agreement.AgreementActivity
import ext.activity.launch.internals.ActivityStarter

class AgreementActivityLauncher(private val fragment: MineFragment) : Function0<Unit> {
    override fun invoke() {
        // started without extras
        val pairs = arrayOf<Pair<String, Any?>>()
        // requireActivity throws if the fragment is not attached to an activity.
        val activity = fragment.requireActivity()
        ActivityStarter.start(activity, AgreementActivity::class.java, pairs)
    }
}
