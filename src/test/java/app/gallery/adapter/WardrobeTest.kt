/*
 * Exercises DiscoverFragment inside a plain FragmentActivity under Robolectric. Data is saved
 * through DataUtils as groups, one per category and tag, whose subItems are the photos. The
 * fragment shows category tabs, a left tag list and a right photo grid filtered by the chosen tag.
 * The tests cover filtering, each category's tag list, adding a photo through the dialogs, picker
 * and preview, the pre-Android 11 storage permissions, and deletion. Helpers lay out the recycler
 * views by hand so view holders exist to click.
 */
package app.gallery.adapter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bs.remote.duoneng.R
import com.imagepicker.ui.ImagePickerActivity
import com.imagepicker.ui.PreviewActivity
import com.imagepicker.ui.WardrobeBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import app.permission.PermissionRequester
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WardrobeTest {
    /**
     * The host activity is built once per test instance and holds every fragment that test opens.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val host = controller.get()
    private lateinit var page: DiscoverFragment

    /**
     * A photo bean whose id also forms its name and path, with its category, and with typeId set
     * to the tag it belongs to.
     */
    private fun photo(id: Int, category: Int, tag: Int) = WardrobeBean(id, "p$id", "/p$id.jpg", category).apply { typeId = tag }
    /**
     * A group bean takes the tag as its id and an empty path, and holds its photos as subItems.
     */
    private fun group(category: Int, tag: Int, vararg photos: WardrobeBean) =
        WardrobeBean(tag, "t$tag", "", category).apply { subItems.addAll(photos) }

    private fun open() {
        ShadowEnvironment.addExternalDir("sdcard") // Environment.isExternalStorageManager reads the first one
        page = DiscoverFragment()
        // commitNow attaches the fragment synchronously, and the idle after it runs what the
        // fragment posted while loading.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun view(id: Int): View = page.requireView().findViewById(id)
    /**
     * Ids of the photos now in the right grid, in display order.
     */
    private fun grid() = page.rightAdapter!!.data.map { it.id }
    /**
     * Names of the entries now in the left tag list.
     */
    private fun tags() = page.leftAdapter!!.data.map { it.name }
    private fun tagView(position: Int): View {
        val list = view(R.id.recycler_wardrobe_left) as RecyclerView
        // Robolectric runs no layout pass here, so measuring and laying out by hand creates the
        // view holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0); list.layout(0, 0, 200, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun gridItem(position: Int): View {
        // The grid has no id of its own; it is the first child of the group container.
        val list = (view(R.id.ll_wardrobe_group) as LinearLayout).getChildAt(0) as RecyclerView
        list.measure(0, 0); list.layout(0, 0, 800, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun categoriesTagsAndTheGridFilter() {
        // Three groups: category 0 with tags 0 and 1, and category 2 with tag 0, each holding one
        // photo.
        DataUtils.save(listOf(group(0, 0, photo(1, 0, 0)), group(0, 1, photo(2, 0, 1)), group(2, 0, photo(3, 2, 0))))
        open()
        // Category 0 is shown first: its tags follow the 全部 entry, and the grid shows every photo
        // in the category, ids 1 and 2.
        assertEquals(listOf("全部", "短袖", "长袖", "卫衣", "毛衣", "秋衣", "其他"), tags())
        assertEquals(listOf(1, 2), grid())

        view(R.id.fl_wardrobe_taozhuang).performClick()
        assertEquals(listOf("全部", "夏装套装", "长袖连衣裙", "秋装套装", "冬装套装"), tags())
        val indicators = listOf(R.id.iv_wardrobe_shangyi, R.id.iv_wardrobe_xiazhuang, R.id.iv_wardrobe_taozhuang,
            R.id.iv_wardrobe_waitao, R.id.iv_wardrobe_peishi, R.id.iv_wardrobe_xiezi)
        // Only the chosen category's indicator is visible.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE), indicators.map { view(it).visibility })
        assertEquals(listOf(3), grid())

        view(R.id.fl_wardrobe_shangyi).performClick()
        // Position 2 is tag id 1, since position 0 is the 全部 entry, so only photo 2 remains.
        tagView(2).performClick()
        assertEquals(listOf(2), grid())
        assertTrue(tagView(2).isSelected)
        // Clicking the current category again resets the filter to all and selects the first tag.
        view(R.id.fl_wardrobe_shangyi).performClick()
        assertEquals(listOf(1, 2), grid())
        assertTrue(tagView(0).isSelected)
    }

    @Test
    fun loadWardrobeItemsPerCategoryAndOutOfRange() {
        val fragment = DiscoverFragment()
        // For each category 0 to 5, the list starts with the 全部 entry (id -1) and every item
        // carries that category.
        val sizes = (0..5).map { type ->
            val items = fragment.loadWardrobeItems(type)
            assertEquals(-1, items[0].id)
            assertEquals("全部", items[0].name)
            assertTrue(items.all { it.type == type })
            items.size
        }
        // Entry counts per category, including 全部: 7, 6, 5, 4, 6 and 6.
        assertEquals(listOf(7, 6, 5, 4, 6, 6), sizes)
        assertTrue(fragment.loadWardrobeItems(6).isEmpty())
        // Out of range, 6 gives an empty list, while -1 returns the fragment's own wardrobeItems
        // instance.
        assertSame(fragment.wardrobeItems, fragment.loadWardrobeItems(-1))
    }

    @Test
    fun addAPhotoThroughThePickerAndThePreview() {
        // MANAGE_EXTERNAL_STORAGE is granted up front so the gallery path runs without asking.
        shadowOf(host.application).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        open()
        view(R.id.fl_wardrobe_xiazhuang).performClick()
        view(R.id.tv_wardrobe_right_add).performClick()
        val add = ShadowDialog.getLatestDialog() as AddWardrobeDialog
        val tags = add.findViewById<RecyclerView>(R.id.recycler_add_wardrobe_tags)
        tags.measure(0, 0); tags.layout(0, 0, 600, 600)
        // Choosing this tag before picking makes the photo be stored under category 1 with that
        // tag's id.
        tags.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // 长裤, id 1
        dialogView(R.id.tv_add_wardrobe_pick).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is PickerDialog)
        dialogView(R.id.tv_picker_gallery).performClick()
        assertEquals(ImagePickerActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // The preview is started directly with the picked path, standing in for the picker. Its
        // complete button saves the photo and closes the add dialog.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java,
            Intent().putStringArrayListExtra("imageUriList", arrayListOf("/new.jpg"))).setup().get()
        preview.findViewById<View>(R.id.preview_complete).performClick()
        assertFalse(add.isShowing)
        // The grid reloads on resume, so the new path appears only after the pause and resume
        // cycle.
        controller.pause().resume()
        assertEquals(listOf("/new.jpg"), page.rightAdapter!!.data.map { it.path })
        val stored = DataUtils.loadAllItems().single()
        // The single stored group is category 1 with id 1, the chosen tag.
        assertEquals(listOf(1, 1), listOf(stored.type, stored.id))

        // The camera's thumbnail is kept as a file and previewed the same way.
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        view(R.id.tv_wardrobe_right_add).performClick()
        dialogView(R.id.tv_add_wardrobe_pick).performClick()
        // The camera option starts an image capture for a result. The bitmap returned under the
        // "data" extra is written to a file, whose path is passed on in imageUriList.
        dialogView(R.id.tv_picker_camera).performClick()
        val capture = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        // The preview gets exactly one path, and that file exists on disk.
        assertTrue(File(shadowOf(host).nextStartedActivity.getStringArrayListExtra("imageUriList")!!.single()).exists())
    }

    @Test
    fun belowAndroid11TheGalleryOpensOnceBothStoragePermissionsAreGranted() {
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // SDK_INT is forced to 29 so the older storage-permission path runs, and finally restores
        // 35 for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
        try {
            open()
            // The first round denies write and grants read, and the second grants both, so the
            // gallery should open only after the second.
            listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED).forEach { write ->
                page.showPickerDialog()
                dialogView(R.id.tv_picker_gallery).performClick()
                // The rationale dialog's confirm starts the request through PermissionRequester's
                // fragment, whose result is then fed in by hand.
                dialogView(R.id.tv_permission_confirm).performClick()
                (host.supportFragmentManager.findFragmentByTag("permission_requester") as PermissionRequester.RequestFragment)
                    .onRequestPermissionsResult(4242, storage, intArrayOf(write, PackageManager.PERMISSION_GRANTED))
                idle()
            }
            // Drains every started activity; exactly one may be the picker, from the round where
            // both permissions were granted.
            val started = generateSequence { shadowOf(host).nextStartedActivity }.toList()
            assertEquals(1, started.count { it.component?.className == ImagePickerActivity::class.java.name })
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun deleteAnItemFromItsDialogAndATagsItemsByLongPress() {
        // Category 0: tag 0 holds photos 1 and 2, and tag 1 holds photo 3.
        DataUtils.save(listOf(group(0, 0, photo(1, 0, 0), photo(2, 0, 0)), group(0, 1, photo(3, 0, 1))))
        open()
        gridItem(0).performClick()
        val item = ShadowDialog.getLatestDialog() as WardrobeDialog
        // Delete closes the item dialog and opens the confirm dialog, and confirming removes photo
        // 1 from the grid and from storage.
        dialogView(R.id.tv_wardrobe_dialog_delete).performClick()
        assertFalse(item.isShowing)
        dialogView(R.id.tv_delete_confirm).performClick()
        assertFalse(page.deleteDialog!!.isShowing)
        assertEquals(listOf(2, 3), grid())
        assertEquals(listOf(2), DataUtils.loadAllItems()[0].subItems.map { it.id })

        tagView(2).performClick()
        // Long pressing tag 0 while tag 1 is selected deletes tag 0's photos from storage and
        // resets the filter to all, leaving photo 3.
        tagView(1).performLongClick()
        assertTrue(tagView(0).isSelected)
        assertEquals(listOf(3), grid())
        assertTrue(DataUtils.loadAllItems()[0].subItems.isEmpty())
    }

    @Test
    fun deleteListenerRemovesOnlyWhenGroupAndIdAreFound() {
        DataUtils.save(listOf(group(0, 0, photo(1, 0, 0)), group(2, 0, photo(2, 2, 0))))
        open()
        WardrobeDeleteListener.removeWardrobeBean(page, photo(1, 0, 5)) // no such group
        WardrobeDeleteListener.removeWardrobeBean(page, photo(9, 0, 0)) // no such id in the group
        WardrobeDeleteListener.removeWardrobeBean(page, photo(2, 0, 0)) // id of another category's item
        // None of the three mismatches changed storage: a bean is removed only when its group,
        // matched by category and tag, holds its id.
        assertEquals(listOf(listOf(1), listOf(2)), DataUtils.loadAllItems().map { g -> g.subItems.map { it.id } })
        WardrobeDeleteListener.removeWardrobeBean(page, photo(1, 0, 0))
        assertTrue(DataUtils.loadAllItems()[0].subItems.isEmpty())
        // The grid is refreshed as well and is now empty.
        assertTrue(grid().isEmpty())
    }
}
