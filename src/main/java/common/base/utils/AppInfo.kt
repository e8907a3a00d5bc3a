package common.base.utils

import android.provider.Settings
import com.app.base.App

object WardrobeLeftAdapter {
    /** The installed versionName, e.g. "1.0.0". */
    fun getAppVersion(): String = App.getContext().let { it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: "" }
}

object DeviceUtils {
    /** This device's Android id (empty where the system gives none). */
    fun getDeviceId(): String = Settings.Secure.getString(App.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

object StringUtils {
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}
