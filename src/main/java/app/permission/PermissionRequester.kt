/*
 * Runs runtime permission requests through a headless fragment: requestEach builds a Request,
 * subscribe reports permissions already held straight away, and for the rest adds a
 * RequestFragment that asks the system in onCreate and passes each answer to the same callback
 * before removing itself.
 */
package app.permission

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.common.isPermissionGranted

/**
 * Requests runtime permissions and hands each one's result on by itself: those already held at
 * once, the others when the user has answered the system dialog.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    class Permission(val name: String, val granted: Boolean)

    class Request(private val activity: FragmentActivity, private val permissions: Array<out String>) {
        fun subscribe(onResult: (Permission) -> Unit) {
            // Each permission lands in exactly one of the two lists, e.g. three asked with one
            // held gives one immediate granted result and a system request for the other two.
            val missing = permissions.filterNot { isPermissionGranted(it) }
            permissions.filter { isPermissionGranted(it) }.forEach { onResult(Permission(it, true)) }
            if (missing.isEmpty()) return
            val fragment = RequestFragment()
            fragment.permissions = missing.toTypedArray()
            fragment.onResult = onResult
            // commitNow applies the add at once instead of queueing it behind other pending
            // transactions.
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        }
    }

    fun requestEach(vararg permissions: String) = Request(activity, permissions)

    class RequestFragment : Fragment() {
        // Set by subscribe before the fragment is added, since onCreate reads them straight away.
        var permissions: Array<String> = emptyArray()
        var onResult: ((Permission) -> Unit)? = null

        // The request goes out as soon as the fragment is created, with the arrays subscribe
        // filled in.
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Results are paired by index; a missing entry in grantResults counts as denied.
            permissions.forEachIndexed { i, name ->
                onResult?.invoke(Permission(name, grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED))
            }
            // Removing itself frees the tag for the next request, and commitAllowingStateLoss lets
            // the removal go ahead even after the activity's state has been saved.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    private companion object {
        const val TAG = "permission_requester"
        /**
         * One fixed code is enough because each fragment makes its own request and receives its
         * own result.
         */
        const val REQUEST_CODE = 4242
    }
}
