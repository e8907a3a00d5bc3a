/*
 * Stand-in for appcompat's ContextThemeWrapper (appcompat's resources don't link with aapt1 + API 29,
 * so the app has no appcompat). Glide builds one before it asks appcompat for a placeholder drawable;
 * on the JVM the class must exist for Glide's drawable loader to load at all. Appcompat's resources
 * stay absent, so Glide then falls back to the framework's drawable loading, as it does on a device.
 */
package androidx.appcompat.view

import android.content.Context
import android.content.res.Resources

/** The theme is not kept: nothing here draws with it before Glide falls back. */
class ContextThemeWrapper(base: Context, @Suppress("UNUSED_PARAMETER") theme: Resources.Theme) :
    android.view.ContextThemeWrapper(base, 0)
