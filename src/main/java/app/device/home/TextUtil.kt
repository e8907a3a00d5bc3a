/*
 * Pinyin text helpers: normalize returns toPinyin's output through one shared buffer, and
 * capitalizeInitial turns a string into its first letter in upper case when that letter is Latin.
 */
package app.device.home

import android.text.TextUtils
import app.core.util.text.toPinyin
import java.util.Locale
import java.util.regex.Pattern

object TextUtil {

    var buffer = StringBuffer()

    fun normalize(source: String?): String {
        buffer.setLength(0)
        buffer.append(toPinyin(source, ""))
        return buffer.toString()
    }

    fun capitalizeInitial(source: String?): String {
        // For example, "beijing" gives "B", while "9lives", an empty source or a null source gives
        // "".
        var result = ""
        if(source == null || TextUtils.isEmpty(source)){
            return ""
        }
        val initial = source.substring(0, 1)
        // 是否拉丁字母正则表达式
        val isLatin = "^[A-Za-z]+$"
        if (Pattern.compile(isLatin).matcher(initial).matches())
            // The root locale keeps "i" as "I" in every locale, Turkish included.
            result = initial.uppercase(Locale.ROOT)
        return result
    }
}
