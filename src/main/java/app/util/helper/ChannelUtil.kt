package app.util.helper

import android.content.Context
import android.content.pm.PackageManager

/** The distribution channel: the manifest's UMENG_CHANNEL meta-data, empty when none. */
object ChannelUtil {
    fun getChannel(context: Context): String = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData?.getString("UMENG_CHANNEL") ?: ""
}
