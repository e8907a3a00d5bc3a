/*
 * Drives a wardrobe screen with six category tabs, a left list of sub-tags for the chosen
 * category, and a right grid of stored clothing entries filtered by category and sub-tag. The
 * fragment holds the shared state: selectedCategory, wardrobeItems, allItems, the two adapters and
 * the reusable dialogs. Small Function0 action classes each change that state and then call
 * refreshRightGroup to rebuild the grid. Images come in through a picker dialog: the camera path
 * returns through onActivityResult, and the gallery path may first detour through the
 * all-files-access settings page before ImagePickerActivity opens. The adapters are created in
 * initView, and allItems is reloaded from DataUtils on each resume and after each delete.
 */
package app.gallery.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.imagepicker.ui.ImagePickerActivity
import com.imagepicker.ui.PreviewActivity
import com.imagepicker.ui.WardrobeBean
import com.chad.library.adapter.base.Чδδδみ
import com.chad.library.adapter.base.アアЧみ
import com.chad.library.adapter.base.アЧЧЧみみみЧ

import app.gallery.base.BaseFragment
import app.util.SpUtils
import app.util.ClickUtils
import app.util.helper.StatusBarUtil
import app.common.runActivityCallbackOnce
import app.common.runActivityCallback
import app.common.MANAGE_STORAGE_REQUEST_CODE
import app.common.cameraPermissions
import app.common.storagePermissions
import app.common.checkPermisssion
import app.common.prepareViewGroup
import java.io.File

/**
 * The state fields below are public because the action classes at the end of the file read and
 * write them directly, and what refreshRightGroup shows depends on them.
 */
@Suppress("unused")
/**
 * 我的衣橱Fragment，包含顶部分类按钮、左侧二级标签以及右侧衣服列表，支持拍照和相册选图。
 */
class DiscoverFragment : BaseFragment() {


    /** 左侧二级标签Adapter */
    var leftAdapter: WardrobeLeftAdapter? = null

    /** 右侧衣服列表Adapter */
    var rightAdapter: AlarmFragment? = null

    /** 当前选中的一级分类 */
    var selectedCategory = 0

    /** 图像选择弹窗（PickerDialog） */
    var pickerDialog: PickerDialog? = null

    /** 添加衣物弹窗 */
    var addItemDialog: AddWardrobeDialog? = null

    /** 删除确认弹窗，复用 */
    var deleteDialog: DeleteDialog? = null

    /** 当前分类的二级标签列表 */
    val wardrobeItems = mutableListOf<WardrobeBean>()

    /** 当前选中的二级标签ID */
    val selectedSubId get() = leftAdapter?.selectedItem?.id ?: -1

    /** 当前分类的分组（WardrobeDeleteListener 在其中查找要删除的衣物） */
    val categoryGroups get() = allItems.filter { it.type == selectedCategory }

    /** 所有衣橱数据缓存 */
    var allItems: ArrayList<WardrobeBean> = arrayListOf()

    /**
     * 页面返回结果回调。
     * 请求码为“所有文件访问权限”设置页的请求码时，打开图片选择器。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return from the all-files-access page started by
        // GalleryPickAction leads to openImagePicker.
        if (requestCode == MANAGE_STORAGE_REQUEST_CODE) {
            requireActivity().runActivityCallback { openImagePicker() }
        }
        // The camera hands back a thumbnail: kept as a file, it is previewed and stored like a picked
        // image.
        val photo = data?.extras?.get("data") as? Bitmap
        // Request code 3 pairs with takePhotoFromCamera; the photo check also skips a cancelled
        // capture, where data is null or carries no bitmap.
        if (requestCode == 3 && photo != null) {
            // The millisecond timestamp gives each capture its own name, so earlier files in
            // filesDir are not overwritten.
            val file = File(requireContext().filesDir, "wardrobe_${System.currentTimeMillis()}.jpg")
            // use closes the stream even if compress throws; 90 is the quality on the 0 to 100
            // JPEG scale.
            file.outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // PreviewActivity receives a plain file path under the imageUriList key, not a content
            // Uri.
            startActivity(Intent(requireActivity(), PreviewActivity::class.java)
                .putStringArrayListExtra("imageUriList", arrayListOf(file.path)))
        }
    }

    /**
     * 页面恢复时执行（如从其它页面返回）。
     * - isFirst3 为真时在 fl_a_container 中准备内容，并将其置为 false
     * - 刷新数据并更新右侧列表
     */
    override fun onResume() {
        super.onResume()
        // isFirst3 is set to true by each initView and cleared here, so prepareViewGroup runs on
        // the first resume after the view is built and not on later returns to the page.
        if (SpUtils.getBoolean("isFirst3")) {
            SpUtils.put("isFirst3", false)
            requireActivity().prepareViewGroup(requireView().findViewById<FrameLayout>(R.id.fl_a_container))
        }
        // onResume runs on the main thread, where runOnUiThread executes the block at once, so
        // allItems is replaced before refreshRightGroup below reads it.
        requireActivity().runOnUiThread {
            allItems = DataUtils.loadAllItems()
        }
        // The grid is rebuilt from the freshly loaded allItems, keeping the current category and
        // sub-tag.
        refreshRightGroup()
    }

    /**
     * 根据衣橱类型加载对应的二级标签数据。
     *
     * @param type 一级衣橱分类（0-上衣、1-下装、2-套装、3-外套、4-配饰、5-鞋子）
     * @return 对应的 WardrobeBean 列表
     */
    fun loadWardrobeItems(type: Int): MutableList<WardrobeBean> {
        // Setting selectedCategory here keeps it matched with the tag list, even for callers that
        // do not set it themselves.
        selectedCategory = type
        // The same list instance is cleared, refilled and returned, so anything holding a
        // reference to wardrobeItems sees the new tags rather than a copy.
        wardrobeItems.clear()

        // Each branch starts with id -1 (全部), the value selectedSubId also yields when nothing is
        // selected, and refreshRightGroup treats -1 as the whole category; the other ids count up
        // from 0, for example type 3 gives four entries with ids -1, 0, 1, 2. A type outside 0..5
        // leaves the list empty.
        when (type) {
            0 -> { // 上衣
                wardrobeItems.add(WardrobeBean(-1, "全部", "", 0))
                wardrobeItems.add(WardrobeBean(0, "短袖", "", 0))
                wardrobeItems.add(WardrobeBean(1, "长袖", "", 0))
                wardrobeItems.add(WardrobeBean(2, "卫衣", "", 0))
                wardrobeItems.add(WardrobeBean(3, "毛衣", "", 0))
                wardrobeItems.add(WardrobeBean(4, "秋衣", "", 0))
                wardrobeItems.add(WardrobeBean(5, "其他", "", 0))
            }

            1 -> { // 下装
                wardrobeItems.add(WardrobeBean(-1, "全部", "", 1))
                wardrobeItems.add(WardrobeBean(0, "短下装", "", 1))
                wardrobeItems.add(WardrobeBean(1, "长裤", "", 1))
                wardrobeItems.add(WardrobeBean(2, "长裙", "", 1))
                wardrobeItems.add(WardrobeBean(3, "棉裤", "", 1))
                wardrobeItems.add(WardrobeBean(4, "其他", "", 1))
            }

            2 -> { // 套装
                wardrobeItems.add(WardrobeBean(-1, "全部", "", 2))
                wardrobeItems.add(WardrobeBean(0, "夏装套装", "", 2))
                wardrobeItems.add(WardrobeBean(1, "长袖连衣裙", "", 2))
                wardrobeItems.add(WardrobeBean(2, "秋装套装", "", 2))
                wardrobeItems.add(WardrobeBean(3, "冬装套装", "", 2))
            }

            3 -> { // 外套
                wardrobeItems.add(WardrobeBean(-1, "全部", "", 3))
                wardrobeItems.add(WardrobeBean(0, "薄外套", "", 3))
                wardrobeItems.add(WardrobeBean(1, "厚外套", "", 3))
                wardrobeItems.add(WardrobeBean(2, "羽绒服", "", 3))
            }

            4 -> { // 配饰
                wardrobeItems.add(WardrobeBean(-1, "全部", "", 4))
                wardrobeItems.add(WardrobeBean(0, "包包", "", 4))
                wardrobeItems.add(WardrobeBean(1, "围巾", "", 4))
                wardrobeItems.add(WardrobeBean(2, "毛呢帽", "", 4))
                wardrobeItems.add(WardrobeBean(3, "鸭舌帽", "", 4))
                wardrobeItems.add(WardrobeBean(4, "其他", "", 4))
            }

            5 -> { // 鞋子
                wardrobeItems.add(WardrobeBean(-1, "全部", "", 5))
                wardrobeItems.add(WardrobeBean(0, "帆布鞋", "", 5))
                wardrobeItems.add(WardrobeBean(1, "马丁靴", "", 5))
                wardrobeItems.add(WardrobeBean(2, "凉拖鞋", "", 5))
                wardrobeItems.add(WardrobeBean(3, "运动鞋", "", 5))
                wardrobeItems.add(WardrobeBean(4, "其他", "", 5))
            }
        }

        return wardrobeItems
    }

    /**
     * 打开图片选择器，用于从设备媒体库选择图像。
     */
    fun openImagePicker() {
        // Every route to the picker passes through this wrapper: direct calls, the gallery action
        // and the return from the settings page.
        requireActivity().runActivityCallbackOnce {
            startActivity(Intent(requireActivity(), ImagePickerActivity::class.java))
        }
    }
/**
 * 初始化界面与交互。
 * - 设置顶部栏、RecyclerView 等
 * - 绑定按钮点击事件
 */
override fun initView() {
    // Armed here and consumed by the next onResume.
    SpUtils.put("isFirst3", true)
    StatusBarUtil.fitStatusBar(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_wardrobe_top))

    // 配置左侧列表
    requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).layoutManager =
        LinearLayoutManager(requireActivity()).apply {
            orientation = RecyclerView.VERTICAL
        }
    requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).itemAnimator = null
    // leftAdapter must exist before the listeners below are attached through it, because the ?.
    // calls would otherwise skip registration.
    leftAdapter = WardrobeLeftAdapter()
    requireView().findViewById<RecyclerView>(R.id.recycler_wardrobe_left).adapter = leftAdapter

    // 配置右侧列表适配器
    rightAdapter = AlarmFragment()

    // 顶部按钮点击
    ClickUtils.setOnClick(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_shangyi), object : ClickUtils.OnClickListener {
        // Each tab click builds a new action bound to this fragment; the six handlers differ only
        // in the action class, which sets the category number 0..5 and picks which indicator image
        // is shown.
        override fun onClick() {
            requireActivity().runActivityCallbackOnce { ShowFirstTabAction(this@DiscoverFragment).invoke() }
        }
    })
    ClickUtils.setOnClick(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_xiazhuang), object : ClickUtils.OnClickListener {
        override fun onClick() {
            requireActivity().runActivityCallbackOnce { ShowSecondTabAction(this@DiscoverFragment).invoke() }
        }
    })
    ClickUtils.setOnClick(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_taozhuang), object : ClickUtils.OnClickListener {
        override fun onClick() {
            requireActivity().runActivityCallbackOnce { ShowThirdTabAction(this@DiscoverFragment).invoke() }
        }
    })
    ClickUtils.setOnClick(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_waitao), object : ClickUtils.OnClickListener {
        override fun onClick() {
            requireActivity().runActivityCallbackOnce { ShowFourthTabAction(this@DiscoverFragment).invoke() }
        }
    })
    ClickUtils.setOnClick(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_peishi), object : ClickUtils.OnClickListener {
        override fun onClick() {
            requireActivity().runActivityCallbackOnce { ShowFifthTabAction(this@DiscoverFragment).invoke() }
        }
    })

    ClickUtils.setOnClick(requireView().findViewById<FrameLayout>(R.id.fl_wardrobe_xiezi), object : ClickUtils.OnClickListener {
        override fun onClick() {
            requireActivity().runActivityCallbackOnce { ShowSixthTabAction(this@DiscoverFragment).invoke() }
        }
    })

    // “+” 按钮 → 打开添加弹窗
    ClickUtils.setOnClick(requireView().findViewById<ImageView>(R.id.tv_wardrobe_right_add), object : ClickUtils.OnClickListener {
        override fun onClick() {
            requireActivity().runActivityCallbackOnce { ShowAddItemAction(this@DiscoverFragment).invoke() }
        }
    })

    // 左侧Item点击 → 删除
    leftAdapter?.Чδδδみ { _, _, position ->
        requireActivity().runActivityCallbackOnce { RemoveWardrobeItemAction(this@DiscoverFragment, position).invoke() }
    }

    // 左侧Tab选择变化 → 刷新右侧分组
    leftAdapter?.setOnTabSelectListener { _, _ ->
        refreshRightGroup()
    }

    // 右侧Item编辑点击 → 打开弹窗
    rightAdapter?.setOnItemEditListener { _, item ->
        requireActivity().runActivityCallbackOnce { ShowWardrobeDialogAction(this@DiscoverFragment, item).invoke() }
    }
}

/**
 * 加载数据，默认显示上衣分类。
 */
override fun loadData() {
    // Starts on category 0; loadWardrobeItems also sets selectedCategory to 0, so a later
    // refreshRightGroup filters by it.
    leftAdapter?.アアЧみ(loadWardrobeItems(0))
}

/**
 * 显示图像选择弹窗，支持从相机或相册选择图像。
 */
@SuppressLint("CheckResult")
fun showPickerDialog() {
    // The dialog is created once and reused, but its callback is replaced on every call.
    if (pickerDialog == null) {
        pickerDialog = PickerDialog(requireActivity())
    }
    pickerDialog!!.setCallback(object : PickerDialog.OnClickCallback {
        override fun onCameraClick() {
            // Action objects are handed to checkPermisssion together with request code 2 for the
            // camera or 1 for storage.
            requireActivity().checkPermisssion(cameraPermissions,2,
                CameraPickAction(this@DiscoverFragment))
        }

        override fun onGalleryClick() {
            requireActivity().checkPermisssion(storagePermissions,1,
               GalleryPickAction(this@DiscoverFragment))
        }
    })

    pickerDialog!!.show()
}

/**
 * 刷新右侧分组内容
 */
fun refreshRightGroup() {
    // 清空原有内容
    requireView().findViewById<LinearLayout>(R.id.ll_wardrobe_group).removeAllViews()

    // 创建新的RecyclerView
    val recyclerView = RecyclerView(requireActivity()).apply {
        // Two columns; the adapter instance is shared across rebuilds, and only the RecyclerView
        // is new each time.
        layoutManager = GridLayoutManager(this@DiscoverFragment.context, 2)
        adapter = rightAdapter
    }

    // 添加到容器中
    requireView().findViewById<LinearLayout>(R.id.ll_wardrobe_group).addView(
        recyclerView,
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
    )

    // 按当前分类（及二级标签）筛选数据
    if (selectedSubId == -1) {
        // For sub-tag -1 (全部), every stored group of the current category adds its subItems to one
        // flattened list; for example, with type 1 groups whose ids are 0 and 2, the entries of
        // both groups appear.
        val filteredList = arrayListOf<WardrobeBean>()
        if (allItems.isNotEmpty()) {
            allItems.forEach { item ->
                if (item.type == selectedCategory) {
                    filteredList.addAll(item.subItems)
                }
            }
        }
        rightAdapter?.アЧЧЧみみみЧ(filteredList)
    } else {
        // A specific sub-tag must match both type and id; for example, category 1 with sub-tag 2
        // keeps only groups whose type is 1 and id is 2. With no match, or with allItems empty, an
        // empty list is handed over and the grid shows nothing.
        val filteredList = arrayListOf<WardrobeBean>()
        if (allItems.isNotEmpty()) {
            allItems.forEach { item ->
                if (item.type == selectedCategory && item.id == selectedSubId) {
                    filteredList.addAll(item.subItems)
                }
            }
        }
        rightAdapter?.アЧЧЧみみみЧ(filteredList)
    }
}

    /** 拍照入口：照片由 onActivityResult 交给 PreviewActivity。 */
    fun takePhotoFromCamera() {
        // This is the request code onActivityResult checks; with no EXTRA_OUTPUT given, the camera
        // returns only a thumbnail bitmap in the data extras.
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 3)
    }

    /**
     * Returns null before the view is created or after it is destroyed, whereas requireView
     * throws.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /** 添加弹窗的“选择照片”（DiscoverPageCallA） */
    fun handlePrimaryAction() = showPickerDialog()

    /**
     * Starts the camera directly, without the checkPermisssion step that the picker dialog's
     * camera option goes through.
     */
    fun handleSecondaryAction() = takePhotoFromCamera()

    /**
     * Opens the picker without the all-files-access check made in GalleryPickAction.
     */
    fun handleExtraAction() = openImagePicker()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** 布局资源ID */
    override val layoutId: Int
        get() = 2131427410
}

/**
 * Action: 打开相机拍照。
 */
private class CameraPickAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    /**
     * The photo comes back through the fragment's onActivityResult with request code 3.
     */
    override fun invoke() {
        fragment.takePhotoFromCamera()
    }
}

/**
 * Action: 打开系统相册选择图片。
 * 支持已获得权限和未获得权限两种情况：
 * - 未获得：跳转至“所有文件访问权限”设置页
 * - 已获得：直接打开图片选择器
 */
private class GalleryPickAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    override fun invoke() {
        // All-files access exists from Android 11 (API 30) on; on lower versions this check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // 未获得“所有文件访问权限”，跳转设置页
                fragment.requireActivity().runActivityCallbackOnce {
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    // The package: Uri opens the settings entry for this app rather than the
                    // general list.
                    val uri = Uri.parse("package:${fragment.requireActivity().packageName}")
                    intent.data = uri
                    // Started from the fragment, so the result reaches its onActivityResult, which
                    // then opens the picker.
                    fragment.startActivityForResult(intent, MANAGE_STORAGE_REQUEST_CODE)
                }
                // Returning here keeps the picker from opening before the user has answered on the
                // settings page.
                return
            }
        }
        // 已获权限或低于Android11，直接打开媒体选择器
        fragment.openImagePicker()
    }
}

/**
 * Action: 切换到“上衣”分类，并刷新相关数据。
 */
private class ShowFirstTabAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    /**
     * invoke only delegates to showFirstTab; the other tab actions inline the same steps.
     */
    override fun invoke() {
        showFirstTab()
    }

    fun showFirstTab() {
        // Category 0 is also the category loadData starts on.
        val currentCategory = 0
        fragment.selectedCategory = currentCategory
        // Position 0 holds the 全部 entry (id -1) in every category's tag list, so switching tabs
        // goes back to the unfiltered view.
        fragment.leftAdapter?.setSelectedPosition(0)
        // loadWardrobeItems returns the fragment's own wardrobeItems list, refilled in place.
        val itemsList = fragment.loadWardrobeItems(0)
        fragment.leftAdapter?.アアЧみ(itemsList)
        // After these six lines exactly one indicator image is visible, here iv_wardrobe_shangyi.
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
        // This must run after the new tag list and category are set, since it reads
        // selectedCategory and selectedSubId.
        fragment.refreshRightGroup()
    }
}

/**
 * Action: 切换到“下装”分类，并刷新相关数据。
 */
private class ShowSecondTabAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    override fun invoke() {
        showSecondTab()
    }

    /**
     * Same steps as showFirstTab, with category 1 and the iv_wardrobe_xiazhuang indicator.
     */
    fun showSecondTab() {
        val currentCategory = 1
        fragment.selectedCategory = currentCategory
        fragment.leftAdapter?.setSelectedPosition(0)
        val itemsList = fragment.loadWardrobeItems(currentCategory)
        fragment.leftAdapter?.アアЧみ(itemsList)
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.VISIBLE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
        fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
        fragment.refreshRightGroup()
    }
}

/**
 * Action: 切换到“套装”分类，并刷新相关数据。
 * Selects category 2. Only iv_wardrobe_taozhuang stays visible; the other five indicators are
 * hidden.
 */
private class ShowThirdTabAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    override fun invoke() {
        val currentCategory = 2
        fragment.selectedCategory = currentCategory
        fragment.leftAdapter?.setSelectedPosition(0)
        val itemsList = fragment.loadWardrobeItems(currentCategory)
        // From this tab action on, the indicator lookups go through findCachedViewById and cast
        // its nullable result to ImageView.
        fragment.leftAdapter?.アアЧみ(itemsList)
        (fragment.findCachedViewById(R.id.iv_wardrobe_shangyi) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_xiazhuang) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_taozhuang) as ImageView).visibility = View.VISIBLE
        (fragment.findCachedViewById(R.id.iv_wardrobe_waitao) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_peishi) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_xiezi) as ImageView).visibility = View.GONE
        // The refresh comes last, once the category and tag list for type 2 are in place.
        fragment.refreshRightGroup()
    }
}

/**
 * Action: 切换到“外套”分类，并刷新相关数据。
 * Selects category 3. Only iv_wardrobe_waitao stays visible; the other five indicators are hidden.
 */
private class ShowFourthTabAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    /**
     * Same sequence as ShowThirdTabAction, with category 3.
     */
    override fun invoke() {
        val currentCategory = 3
        fragment.selectedCategory = currentCategory
        fragment.leftAdapter?.setSelectedPosition(0)
        val itemsList = fragment.loadWardrobeItems(currentCategory)
        fragment.leftAdapter?.アアЧみ(itemsList)
        (fragment.findCachedViewById(R.id.iv_wardrobe_shangyi) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_xiazhuang) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_taozhuang) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_waitao) as ImageView).visibility = View.VISIBLE
        (fragment.findCachedViewById(R.id.iv_wardrobe_peishi) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_xiezi) as ImageView).visibility = View.GONE
        // The grid now filters on category 3 with the 全部 tag.
        fragment.refreshRightGroup()
    }
}

/**
 * Action: 切换到“配饰”分类，并刷新相关数据。
 * Selects category 4. Only iv_wardrobe_peishi stays visible; the other five indicators are hidden.
 */
private class ShowFifthTabAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    /**
     * Same sequence with category 4.
     */
    override fun invoke() {
        val currentCategory = 4
        fragment.selectedCategory = currentCategory
        fragment.leftAdapter?.setSelectedPosition(0)
        val itemsList = fragment.loadWardrobeItems(currentCategory)
        fragment.leftAdapter?.アアЧみ(itemsList)
        (fragment.findCachedViewById(R.id.iv_wardrobe_shangyi) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_xiazhuang) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_taozhuang) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_waitao) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_peishi) as ImageView).visibility = View.VISIBLE
        (fragment.findCachedViewById(R.id.iv_wardrobe_xiezi) as ImageView).visibility = View.GONE
        fragment.refreshRightGroup()
    }
}

/**
 * Action: 切换到“鞋子”分类，并刷新相关数据。
 * Selects category 5. Only iv_wardrobe_xiezi stays visible; the other five indicators are hidden.
 */
private class ShowSixthTabAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    /**
     * Same sequence with category 5, the last of the six tabs.
     */
    override fun invoke() {
        val currentCategory = 5
        fragment.selectedCategory = currentCategory
        fragment.leftAdapter?.setSelectedPosition(0)
        val itemsList = fragment.loadWardrobeItems(currentCategory)
        fragment.leftAdapter?.アアЧみ(itemsList)
        (fragment.findCachedViewById(R.id.iv_wardrobe_shangyi) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_xiazhuang) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_taozhuang) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_waitao) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_peishi) as ImageView).visibility = View.GONE
        (fragment.findCachedViewById(R.id.iv_wardrobe_xiezi) as ImageView).visibility = View.VISIBLE
        fragment.refreshRightGroup()
    }
}
/**
 * Action: 弹出添加衣橱项的弹窗。
 */
private class ShowAddItemAction(
    private val fragment: DiscoverFragment
) : Function0<Unit> {

    /**
     * A new dialog is built on each click and given wardrobeItems, the tag list of the current
     * category.
     */
    override fun invoke() {
        val dialog = AddWardrobeDialog(fragment.requireActivity(), fragment.wardrobeItems)
        // Its 选择照片 opens the picker dialog of the fragment.
        dialog.setOnPickListener(DiscoverPageCallA(fragment))

        dialog.show()
        // The dialog is shown first; once it reports a result, the bound reference dialog::dismiss
        // closes it.
        dialog.onResultAvailable(dialog::dismiss)
    }
}

/**
 * Action: 长按左侧衣橱项，执行逻辑（删除子项 + 调整左侧 adapter 数据）。
 *
 * @param position 点击项位置（在 view 列表中的位置）
 */
private class RemoveWardrobeItemAction(
    private val fragment: DiscoverFragment,
    private val position: Int
) : Function0<Unit> {

    override fun invoke() {
        // position indexes wardrobeItems, the list the left adapter was last given.
        val items = fragment.wardrobeItems
        // An out-of-range position, for example 7 in a six-entry list, ends the action without
        // deleting anything.
        val clickedItem = items.getOrNull(position) ?: return // 安全判空

        // 删除对应分类和子项
        DataUtils.deleteSubItem(clickedItem.type, clickedItem.id, clickedItem.typeId)
        // Reloading after deleteSubItem keeps the cached allItems in step with storage before
        // refreshRightGroup filters it.
        fragment.allItems = DataUtils.loadAllItems()

        // 更新左侧列表
        val updatedList = fragment.loadWardrobeItems(
            fragment.selectedCategory
        )
        // The tag list is rebuilt for the unchanged category; loadWardrobeItems uses fixed
        // entries, so the same tags come back.
        fragment.leftAdapter?.アアЧみ(updatedList)

        // 更新左侧选中状态
        fragment.leftAdapter?.setSelectedPosition(0)
        // With the selection reset to 全部 beforehand, the grid shows the whole category after a
        // delete.
        fragment.refreshRightGroup()
    }
}

/**
 * Action: 打开衣橱弹窗对话框，允许用户查看或编辑当前项。
 *
 * @param item 点击的衣橱项
 */
private class ShowWardrobeDialogAction(
    private val fragment: DiscoverFragment,
    private val item: WardrobeBean
) : Function0<Unit> {

    /**
     * Each edit click opens a new WardrobeDialog for the clicked item.
     */
    override fun invoke() {
        // Its 删除 closes it and asks through the delete dialog.
        val dialog = WardrobeDialog(fragment.requireActivity(), item).apply {
            // dismiss runs before showDialog, so the delete confirmation replaces the edit dialog
            // instead of stacking on it.
            onResultAvailable { dismiss(); showDialog() }
        }
        dialog.show()
    }

    fun showDialog() {
        // The delete dialog is created once per fragment and reused across items.
        if (fragment.deleteDialog == null) {
            fragment.deleteDialog = DeleteDialog(fragment.requireActivity())
        }
        // The listener is replaced on each call, so the reused dialog acts on this action's item
        // rather than one from an earlier click.
        fragment.deleteDialog!!.setDeleteListener(WardrobeDeleteListener(fragment, item))
        fragment.deleteDialog!!.show()
    }
}
