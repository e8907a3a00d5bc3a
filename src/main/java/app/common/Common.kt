/*
 * Collects top-level helpers shared across screens: permission checks and the request flow that
 * wraps them in dialogs, toast and click shortcuts, small string and number utilities, theme
 * attribute lookup and fixed brand name lists. checkPermisssion is the main flow. For request code
 * 1 on Android 11 and later it first tries the all-files-access path. Otherwise it falls back to
 * hasAllPermissions, which calls isPermissionGranted for each entry, and asks the user only when
 * something is missing. Permission and toast helpers read the application context from App, so
 * they need no activity. The brand functions build a fresh list on every call, so callers may sort
 * or edit what they get.
 */
package app.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.dialog.PermissionDialog
import app.dialog.PickerDialog
import app.permission.PermissionRequester
import app.util.SpUtils
import app.util.runOnMainThread
import com.app.base.App
import java.util.Random
import java.util.regex.Pattern

/**
 * 表示是否登录
 */
fun isLoggedIn() = SpUtils.getBoolean("is_login")

/**
 * 是否为未登录错误
 */
fun isNotLoggedInError(errorCode: Int, msg: String): Boolean = errorCode == 501 && msg.isNotEmpty() && msg == "请先登录"

/**
 * Below API 23 permissions are granted at install time, so this returns true without asking the
 * system. Otherwise it compares the check made against the application context with
 * PERMISSION_GRANTED.
 */
fun isPermissionGranted(permission: String) = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
    App.getContext(),
    permission
) == PackageManager.PERMISSION_GRANTED

/**
 * 运行回调，ignoreAlive 不影响执行
 */
fun Activity.runIfActivityPresent(
    ignoreAlive: Boolean = true,
    block: (() -> Unit)? = null
) {
    // The block runs at once on the caller's thread whatever ignoreAlive is, and a null block does
    // nothing.
    block?.invoke()
}

fun Activity.prepareViewGroup(viewGroup: ViewGroup, paddingHeight: Int = 0) {
}

/**
 * 存储和相机权限
 */
val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)
val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
/**
 * Request code for the all-files-access settings screen. That result comes back through the
 * activity's onActivityResult under this value, not through the block.
 */
val MANAGE_STORAGE_REQUEST_CODE = 1111

/**
 * 带权限弹窗的请求权限
 */
@SuppressLint("CheckResult")
fun FragmentActivity.checkPermisssion(
    permissions: Array<String>,
    requestCode: Int,
    block: (() -> Unit)?
) {
    // requestCode 为 1 时在 Android 11 及以上请求所有文件访问权限
    if (requestCode == 1) {
        // Below Android 11 a request code of 1 gets no special handling and falls through to the
        // runtime permission path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                PermissionDialog(this, requestCode).apply {
                    setConfirmListener(object : PermissionDialog.OnConfirmListener {
                        override fun onConfirm() {
                            val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                            @Suppress("DEPRECATION")
                            this@checkPermisssion.startActivityForResult(
                                intent,
                                MANAGE_STORAGE_REQUEST_CODE
                            )
                        }
                    })
                    show()
                }
                // Returning here keeps block from running, so the caller has to react to the
                // settings result itself.
                return
            }
            // All-files access is already held, so the listed runtime permissions are not checked
            // at all on this path.
            block?.invoke()
            return
        }
    }
    // An empty permissions array passes this check, since all() over no elements is true, so block
    // runs without any dialog.
    if (hasAllPermissions(*permissions)) {
        block?.invoke()
    } else {
        PermissionDialog(this, requestCode).apply {
            setConfirmListener(object : PermissionDialog.OnConfirmListener {
                override fun onConfirm() {
                    // Each emitted result is handled on its own. block runs once every permission
                    // is granted; a denied one offers a shortcut to this app's details page in
                    // system settings.
                    var granted = 0
                    PermissionRequester(this@checkPermisssion).requestEach(*permissions).subscribe { permission ->
                        if (permission.granted) {
                            // The counter is shared across emissions. With two permissions, block
                            // runs only when the second grant brings it to 2. If each permission
                            // reports once, any denial keeps the count below the size, so block is
                            // not called.
                            if (++granted == permissions.size) block?.invoke()
                        } else {
                            // 被拒绝时引导至应用详情设置页
                            PickerDialog(this@checkPermisssion, requestCode).apply {
                                setConfirmListener(object : PickerDialog.OnClickListener {
                                    override fun onConfirm() {
                                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                            data = Uri.fromParts(
                                                "package",
                                                this@checkPermisssion.packageName,
                                                null
                                            )
                                        }.let { intent ->
                                            this@checkPermisssion.startActivity(intent)
                                        }
                                    }

                                    // Dismissing the picker leaves the permission denied and block
                                    // uncalled.
                                    override fun cancel() {}
                                })
                                show()
                            }
                        }
                    }
                }
            })
            show()
        }
    }
}

fun runWithAllFilesAccess(block: (() -> Unit)?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (!Environment.isExternalStorageManager()) {
            // On Android 11 and later without all-files access the user only sees a toast and
            // block is skipped. Nothing here asks for the access.
            showToastOnMainThread("无法使用文件权限")
        } else {
            block?.invoke()
        }
    } else {
        // Earlier releases have no all-files access setting, so block runs without any check.
        block?.invoke()
    }
}

/**
 * 切换至主线程展示toast
 */
fun showToastOnMainThread(str: String) {
    runOnMainThread {
        // The toast uses the long duration and the application context, so no activity has to be
        // alive to show it.
        Toast.makeText(App.getContext(), str, Toast.LENGTH_LONG).show()
    }
}

/**
 * 设置点击事件回调
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        // This replaces any listener set before. The clicked view is cast back to the receiver's
        // type, so a TextView receiver hands block a TextView.
        block(it as T)
    }
}

/**
 * 随机生成规定范围内的数字
 */
fun randomIntInRange(min:Int,max:Int):Int = Random().nextInt(max - min + 1) + min

fun maskPhoneNumber(phhoneNumber: String): String {
    return try {
        // For "13812345678", characters 3 to 6 are "1234", which become "****", giving
        // "138****5678".
        val masked = phhoneNumber.substring(3, 7).replace(phhoneNumber.substring(3, 7), "****")
        phhoneNumber.substring(0, 3) + masked + phhoneNumber.substring(7)
    }catch (e: Exception) {
        // Inputs shorter than 7 characters throw in substring and yield an empty string instead of
        // the number.
        return ""
    }
}

/**
 * android.Context
 */
fun Context.getContextColor(colorId:Int):Int = ContextCompat.getColor(this,colorId)

/**
 * android.view.View
 */
fun View.getViewColor(colorId: Int):Int = context.getContextColor(colorId)

/**
 * 验证是否为手机号
 */
fun isValidMobileNumber(mobiles: String?): Boolean {
     return try {
         // The pattern matches exactly 11 digits that start with 1 and have a second digit from 3
         // to 9. It is compiled anew on each call.
         val pattern: Pattern = Pattern.compile("^1[3-9]\\d{9}$")
         pattern.matcher(mobiles).matches()
     }catch (e: Exception) {
         // A null input makes the matcher throw, which lands here, so null counts as invalid.
         false
     }
}

/**
 * 获取品牌集合
 */
fun getAirConditionerBrands() = arrayListOf(
    "格力",
    "美的",
    "海尔",
    "志高",
    "奥克斯",
    "彩星",
    "海信",
    "创维",
    "TCL",
    "春兰",
    "小米",
    "京东",
    "苏宁",
    "国美",
    "华为",
    "三星",
    "飞利浦",
    "松下",
    "东芝",
    "大金",
    "三菱",
    "日立",
    "科龙",
    "华凌",
    "HITACHI",
    "格兰仕",
    "LG",
    "开利",
    "特灵",
    "富士通将军",
    "扬子",
    "新科",
    "荣事达",
    "澳柯玛",
    "月兔",
    "伊莱克斯"
)
/**
 * 获取品牌集合的前几项
 */
fun getTopAirConditionerBrands() = arrayListOf(
    "格力",
    "美的",
    "海尔",
    "志高",
    "奥克斯",
    "彩星",
    "海信",
    "创维"
)
/**
 * 获取常用电视品牌
 */
fun getTopTvBrands() = arrayListOf(
    "索尼",
    "创维",
    "TCL",
    "康佳",
    "步步高",
    "三星",
    "夏普",
    "小米",
)
/**
 * 获取国内品牌
 */
fun getDomesticBrands() = arrayListOf(
    "小米",
    "当贝",
    "赛米尼",
    "魔百盒",
    "天诚",
    "华为",
    "鲸威",
    "爱华",
)

/**
 * 获取电视品牌集合
 */
fun getTvBrands() = arrayListOf(
    "索尼",
    "创维",
    "TCL",
    "康佳",
    "步步高",
    "三星",
    "夏普",
    "小米",
    "LG",
    "厦华XOCECO",
    "东芝",
    "乐视",
    "上广电",
    "熊猫",
    "清华同方",
    "荣耀",
    "华为",
    "松下",
    "高路华",
    "创佳",
    "海信",
    "酷开",
    "金凤",
    "飞跃",
    "上海",
    "红梅",
    "日立",
    "戴尔",
    "海尔",
    "三菱",
    "飞利浦"
)

/**
 * 获取品牌集合（含英文名）
 */
fun getBoxBrands() = arrayListOf(
    "创维Skyworth",
    "中兴ZTE",
    "烽火FiberHome",
    "Jezetek九洲",
    "同洲COSHIP",
    "高斯贝尔GOSPELL",
    "安卓盒子",
    "Newland新大陆",
    "东方广视",
    "捷赫ZINWELL",
    "小米",
    "腾讯极光",
    "当贝",
    "鲸威",
    "爱华",
    "爱奇艺电视果",
    "SUAMSNIG",
    "赛米尼",
    "魔百盒",
    "天诚",
    "泰捷WEBOX",
    "华为",
    "Apple TV",
    "海美迪HIMEDIA",
    "荣耀",
    "天猫魔盒"
)

/**
 * 是否已授予全部权限
 */
fun hasAllPermissions(vararg permissions:String):Boolean{
    // Checking stops at the first permission that is not granted.
    return permissions.all{
        isPermissionGranted(it)
    }
}

/**
 * 获取主题属性对应的资源id
 */
fun TypedValue.resolveAttributeResourceId(
    attr: Int,
    theme: Resources.Theme,
): Int {
    // With resolveRefs true, references are followed so resourceId points at the final resource.
    // The Boolean result is ignored, so for an unresolved attribute resourceId keeps what this
    // TypedValue held before, 0 for a fresh one.
    theme.resolveAttribute(
        attr,
        this,
        true
    )
    return this.resourceId
}

fun Activity.runActivityCallback(ignoreActive: Boolean = true, block: (() -> Unit)? = null) {
    // Like runIfActivityPresent, this and the two functions below call block at once whatever
    // ignoreActive is. A null block is a no-op.
    block?.invoke()
}
fun Activity.runActivityCallbackOnce(ignoreActive: Boolean = true, block: (() -> Unit)? = null) {
    block?.invoke()
}
fun Activity.runIfActivityNotNull(ignoreActive: Boolean = true, block: (() -> Unit)? = null) {
    block?.invoke()
}
