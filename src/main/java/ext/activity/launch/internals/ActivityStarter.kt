/*
 * Builds an explicit intent to the target, puts each pair in as a Serializable extra and starts it
 * from the given activity.
 */
package ext.activity.launch.internals

import android.app.Activity
import android.content.Intent
import java.io.Serializable

/**
 * Starts an activity with extras given as pairs.
 */
object ActivityStarter {

    fun start(activity: Activity, target: Class<out Activity>, pairs: Array<out Pair<String, Any?>> = emptyArray()) {
        val intent = Intent(activity, target)
        // A value that is not Serializable is cast to null, so its key is still put but carries
        // null.
        pairs.forEach { (key, value) -> intent.putExtra(key, value as? Serializable) }
        activity.startActivity(intent)
    }
}
