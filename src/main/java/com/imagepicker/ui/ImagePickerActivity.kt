/*
 * Shows the device's images from MediaStore in a four-column grid headed by a camera cell, and
 * lets the user pick some of them for a preview screen. Each grid tap on a check button toggles an
 * ImageItem and adds or removes its path in selectedPaths, which then feeds the horizontal strip,
 * the count and the complete button. Tapping complete starts PreviewActivity with a copy of the
 * selected paths after a short delay. queryImages rebuilds the grid from selectedPaths, so
 * selections survive the reload in onRestart. Deleting from the strip unchecks the matching grid
 * item.
 */
package com.imagepicker.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bs.remote.duoneng.R
import com.app.main.base.BaseActivity

import app.common.MANAGE_STORAGE_REQUEST_CODE
import app.common.cameraPermissions
import app.common.checkPermisssion
import app.common.runWithAllFilesAccess
import app.common.prepareViewGroup
import app.common.runActivityCallback
import app.util.ClickUtils
import app.util.SpUtils
import app.util.helper.StatusBarUtil
import app.common.showToastOnMainThread as showToast
import com.chad.library.adapter.base.アЧЧЧみみみЧ
import app.gallery.adapter.ImageAdapter
import common.widget.core.adapter.ImageItem
import common.widget.core.adapter.ImageListAdapter

import java.io.File
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ImagePickerActivity: BaseActivity(){


    /**
     * Created in initAdapter, so code that can run before that reaches it through a safe call.
     */
    private var imageAdapter: ImageListAdapter?=null
    var checkedAdapter =  ImageAdapter()
    /**
     * Backing list shared with imageAdapter: index 0 is the camera cell (type 2), the rest are
     * images (type 1), rebuilt on every query.
     */
    private val images: MutableList<ImageItem> = mutableListOf()
    /**
     * Paths in the order they were picked; index i here is position i in checkedAdapter, which the
     * delete listener relies on.
     */
    private val selectedPaths = ArrayList<String>()

    override fun getLayoutId(): Int = 2131427485

    override fun initView(bundle: Bundle?) {
        SpUtils.put("isFirst", true)
        SpUtils.put("isFirst3", true)

        StatusBarUtil.fitStatusBar(this, findViewById<RelativeLayout>(R.id.choose_picture_rl))
        //状态栏字体颜色模式
        StatusBarUtil.setLightStatusBar(this,false)
        prepareViewGroup(findViewById<FrameLayout>(R.id.fl_a_container))

        //列表滚动方向
        val gridLayoutManager = GridLayoutManager(this, 4).apply {
            // The 4 spans match the span-size lookup in initAdapter, where a type-2 cell takes all
            // 4 and so fills its own row.
            orientation = GridLayoutManager.VERTICAL
        }
        // 设置列表布局
        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).layoutManager = gridLayoutManager
        // 设置列表item切换动画为null防止闪烁
        findViewById<RecyclerView>(R.id.choose_picture_recycler_list).itemAnimator = null


        // 设置已选中横向列表布局
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).layoutManager =
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        // 设置列表item切换动画为null防止闪烁
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).itemAnimator = null

        // Only the adapter is set here; its data comes from setList calls after each change to
        // selectedPaths.
        findViewById<RecyclerView>(R.id.choose_picture_recycler_checked).adapter = checkedAdapter

        // 查询图片列表
        loadImages()


        // 关闭
        ClickUtils.setOnClick(findViewById<ImageView>(R.id.choose_picture_close), object : ClickUtils.OnClickListener {
            override fun onClick() {
                finish()
            }
        })

        // 完成
        ClickUtils.setOnClick(findViewById<TextView>(R.id.choose_picture_complete), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Up to 50 paths go through; 51 or more only shows the toast and keeps the picker
                // open.
                if (selectedPaths.size>50){
                    showToast("图片不能超过50张")
                } else {
                    runActivityCallback {
                        val paths = ArrayList(selectedPaths)
                        GlobalScope.launch {
                            // 执行延迟任务
                            delay(1200)
                            // A picker closed within the delay starts no preview.
                            if (isFinishing) return@launch

                            // 延迟后跳转下一页
                            val intent = Intent(this@ImagePickerActivity, PreviewActivity::class.java)
                            // The list is passed as it was when the button was tapped.
                            intent.putStringArrayListExtra("imageUriList", paths)
                            startActivity(intent)
                            // Closing the picker after the preview starts drops it from the back
                            // stack.
                            finish()
                        }
                    }
                }
            }
        })

        //設置刪除選中圖片監聽
        checkedAdapter.deleteListener = object : ImageAdapter.OnDeleteListener {
            // position is an index into selectedPaths; the grid item is found by that path before
            // removeAt, because removal shifts later indices. After distinct in queryImages at
            // most one grid item has a given path.
            override fun delete(position: Int) {
                runActivityCallback {
                    // 取消选中项
                    images.lastOrNull {
                        it.path == selectedPaths[position]
                    }?.isChecked = false
                    // 刷新图片列表
                    imageAdapter!!.notifyDataSetChanged()
                    // 删除选中图片
                    selectedPaths.removeAt(position)
                    // The same list object is handed back after removal, so the strip reflects the
                    // shortened selection.
                    checkedAdapter.setList(selectedPaths)
                    (findCachedView(R.id.choose_picture_selected_quantity) as TextView).text = (selectedPaths.size).toString()
                }
            }
        }
    }

    override fun initAdapter() {
        // 初始化适配器
        imageAdapter = ImageListAdapter(this, images).apply {
            // 类型为2的item占满一行，其余占一格
            setGridSpanSizeLookup { _, viewType, _ ->
                when (viewType) {
                    // An image cell takes one of the four spans.
                    1 -> 1
                    // The camera cell spans the whole row.
                    2 -> 4
                    else -> 1
                }
            }
            // 为图片子项添加点击事件监听（选中未选中效果）
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.data[position] as ImageItem

                // check 表示当前用户点击的是选中按钮还是图片item内容
                when (view.id) {
                    // 点击相机
                    R.id.image_picker_camera -> {
                        // Request code 2 is passed to the permission helper, with onCheckPassed as
                        // the action once permission is held.
                        checkPermisssion(
                            cameraPermissions,2
                        ){onCheckPassed()}
                    }
                    // 如果当前点击的是item里面的选中按钮
                    R.id.image_picker_check -> {
                        // 取反
                        item.isChecked = !item.isChecked
                        // if(选中状态)
                        if (item.isChecked) {
                            // 添加图片到要选中集合
                            selectedPaths.add(item.path)
                        } else {
                            // 移除图片集合
                            selectedPaths.remove(item.path)
                        }
                        // 刷新Item
                        imageAdapter?.notifyItemChanged(position)
                        // 设置选中图片数据，刷新列表
                        checkedAdapter.setList(selectedPaths)
                        // 列表滚动
                        if (selectedPaths.size > 0) {
                            (findCachedView(R.id.choose_picture_recycler_checked) as RecyclerView).smoothScrollToPosition(selectedPaths.size-1)
                            // 可以点击
                            (findCachedView(R.id.choose_picture_complete) as TextView).isEnabled = true
                        } else {
                            // 不可以点击
                            (findCachedView(R.id.choose_picture_complete) as TextView).isEnabled = false
                        }
                        // 设置选中的数量
                        (findCachedView(R.id.choose_picture_selected_quantity) as TextView).text = selectedPaths.size.toString()
                    }
                }
            }
        }
        // 设置适配器
        imageAdapter?.アЧЧЧみみみЧ(images)
        (findCachedView(R.id.choose_picture_recycler_list) as RecyclerView).adapter = imageAdapter

    }

    /**
     * Opens the still-image camera with no result expected back.
     */
    private fun onCheckPassed(){
        // Photos taken in the camera app show once onRestart reloads the list.
        startActivity(Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request and result code pair closes the picker.
        if (requestCode == 7008 && resultCode == 7009) {
            finish()
        }
        // Back from the storage-access settings screen, the query reruns through
        // runWithAllFilesAccess.
        if (requestCode == MANAGE_STORAGE_REQUEST_CODE) {
            runWithAllFilesAccess {
                queryImages(this)
            }
        }
    }

    /**
     * Reloading rebuilds every ImageItem, checked where selectedPaths still holds its path.
     */
    override fun onRestart() {
        // super runs first so the base class restarts before the grid is rebuilt.
        super.onRestart()
        loadImages()
    }

    /**
     * Rebuilds the grid; the list returned by queryImages is not used.
     */
    fun loadImages() {
        queryImages(this)
    }


    @SuppressLint("Recycle")
    fun queryImages(context: Context): List<String>? {
        // Clearing then adding the camera cell keeps it first even when the query finds nothing.
        images.clear()
        // The camera cell (type 2) heads the grid.
        images.add(ImageItem("", 2))
        val pathsList: MutableList<String> = mutableListOf()
        // The whole external images table is read with no projection, filter or sort order, so
        // rows come in the provider's order.
        val selection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = context.contentResolver.query(
            selection, null, null, null, null
        )
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                // DATA gives a file path, which the extension check and File existence test need.
                var mediaPath: String =
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // 过滤图片格式
                val IMAGE_FLITER =
                    mediaPath.substring(mediaPath.lastIndexOf(".") + 1, mediaPath.length)
                // The extension is the text after the last dot, lowercased: "/a/IMG.JPG" gives
                // "jpg" and is kept, "/a/clip.webp" gives "webp" and is skipped. A path with no
                // dot yields itself, which matches no format.
                val format: String =
                    IMAGE_FLITER.lowercase(Locale.getDefault())
                when (format) {
                    "bmp", "jpg", "png", "jpeg" -> {
                        val file = File(mediaPath)
                        // Rows whose file no longer exists on disk are left out.
                        if (file.exists()) {
                            pathsList.add(mediaPath)
                        }
                    }
                    else -> {
                    }
                }
            }
            cursor.close()

           // distinct keeps the first occurrence of each path in cursor order, so a path reported
           // twice shows once.
           val doublePathsList = pathsList.distinct()

            for (image in doublePathsList) {
                // Checked state comes from selectedPaths, so picks made before a reload stay
                // ticked. Example: selected [A, C] and cursor paths A, B, C give A and C checked.
                images.add(ImageItem(image, 1).apply { isChecked = image in selectedPaths })
            }
            // Safe call because the grid adapter may not yet exist on the first query.
            imageAdapter?.notifyDataSetChanged()
            // The list returned is the filtered one before distinct, so it may hold repeats.
            return pathsList
        }
        // Reached when the cursor is null or empty: images holds only the camera cell and null is
        // returned.
        cursor?.close()
        return null
    }

    /**
     * Returns the view for resId from viewCache, looking it up with findViewById on a miss and
     * caching it. A null result is not cached, so a missing view is searched for again on every
     * call.
     */
    private fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    /**
     * Keyed by view resource id, filled lazily by findCachedView and kept for the activity's
     * lifetime.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
}
