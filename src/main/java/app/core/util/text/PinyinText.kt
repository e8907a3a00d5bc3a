package app.core.util.text

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

private val pinyinFormat = HanyuPinyinOutputFormat().apply {
    caseType = HanyuPinyinCaseType.LOWERCASE
    toneType = HanyuPinyinToneType.WITHOUT_TONE
    vCharType = HanyuPinyinVCharType.WITH_V
}

/**
 * The sort key of a name: each Chinese character as its (first) toneless pinyin spelling, every
 * other character kept as it is, e.g. "海尔" gives "haier" and "TCL" stays "TCL". A null or empty
 * source gives defaultValue.
 */
fun toPinyin(source: String?, defaultValue: String): String {
    if (source.isNullOrEmpty()) return defaultValue
    val key = StringBuilder()
    for (c in source) {
        key.append(PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat)?.firstOrNull() ?: c)
    }
    return key.toString()
}
