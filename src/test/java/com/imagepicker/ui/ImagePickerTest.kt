/*
 * Drives the image picker screen under Robolectric and checks its grid, checked strip, count,
 * complete button and the preview it starts, with file paths fed through a fake MediaStore
 * provider. FakeMedia's companion lists are static state shared with the tests. open() refills
 * rows before each activity is built, while cursors keeps every cursor the provider has handed
 * out. Each test writes real files into its own temp directory, because the grid keeps only paths
 * that exist. Taps go straight to the grid adapter's child-click listener with a bare View
 * carrying the wanted id, not through laid-out cells.
 */
package com.imagepicker.ui

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.PermissionDialog
import app.gallery.adapter.DataUtils
import app.gallery.adapter.ImageAdapter
import app.common.MANAGE_STORAGE_REQUEST_CODE
import com.bs.remote.duoneng.R
import common.widget.core.adapter.ImageItem
import common.widget.core.adapter.ImageListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** MediaStore's images as the picker reads them: one DATA column. */
class FakeMedia : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the projection, selection and sort, and returns one row per entry of rows, in order
     * and with duplicates kept. Each cursor is recorded so a test can check later that it was
     * closed.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { rows.forEach { addRow(arrayOf(it)) } }.also { cursors += it }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    /**
     * Nothing here clears cursors, so it grows with every query, including the reloads inside one
     * test.
     */
    companion object { val rows = mutableListOf<String>(); val cursors = mutableListOf<Cursor>() }
}

@RunWith(RobolectricTestRunner::class)
class ImagePickerTest {
    /**
     * JUnit builds a new instance for each test, and the nanoTime suffix gives each instance its
     * own folder.
     */
    private val dir = File(System.getProperty("java.io.tmpdir"), "picker${System.nanoTime()}").apply { mkdirs() }
    private lateinit var controller: ActivityController<ImagePickerActivity>
    private lateinit var picker: ImagePickerActivity

    /**
     * The file gets content so that it exists on disk. Paths that are only built, like gone.jpeg,
     * stay absent.
     */
    private fun file(name: String) = File(dir, name).apply { writeText("x") }.path
    private fun open(vararg rows: String) {
        ShadowEnvironment.addExternalDir("sdcard") // Environment.isExternalStorageManager reads the first one
        FakeMedia.rows.apply { clear(); addAll(rows) }
        // The grid is already filled when setup() returns, so the provider must be registered
        // under MediaStore's authority before the activity is built.
        Robolectric.setupContentProvider(FakeMedia::class.java, MediaStore.AUTHORITY)
        controller = Robolectric.buildActivity(ImagePickerActivity::class.java).setup()
        picker = controller.get()
    }
    private fun grid() = picker.findViewById<RecyclerView>(R.id.choose_picture_recycler_list).adapter as ImageListAdapter
    /**
     * Type 1 marks image cells. Position 0 holds the camera cell (type 2), so the first image is
     * tapped at position 1.
     */
    private fun images() = grid().data.filter { it.type == 1 }.map { it.path }
    private fun tap(id: Int, position: Int) =
        grid().getOnItemChildClickListener()!!.onItemChildClick(grid(), View(picker).apply { this.id = id }, position)
    private fun text(id: Int) = picker.findViewById<TextView>(id)
    /** 完成 starts the preview from a coroutine after 1.2 s. */
    private fun awaitStarted(): Intent? {
        // Polls for up to 5 s of real time. Each round sleeps 50 ms and drains the main looper, so
        // the delayed start has time to run. On timeout it returns null, and the callers' !! then
        // fails.
        val end = System.currentTimeMillis() + 5000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); started = shadowOf(picker).nextStartedActivity
        }
        return started
    }
    /**
     * onActivityResult is not public, so it is reached by reflection, always with a null data
     * Intent.
     */
    private fun result(request: Int, result: Int) = ImagePickerActivity::class.java
        .getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
        .apply { isAccessible = true }.invoke(picker, request, result, null)

    @Test
    fun listsExistingImagesOfTheFourFormatsOnceEach() {
        val jpg = file("a.jpg")
        val png = file("b.PNG")
        // Rows are a.jpg, c.gif, b.PNG, a missing gone.jpeg, a.jpg again, d.bmp and e.jpeg. The
        // gif, the missing file and the second a.jpg are dropped, and the upper-case PNG is kept,
        // which leaves four images in first-seen order.
        open(jpg, file("c.gif"), png, File(dir, "gone.jpeg").path, jpg, file("d.bmp"), file("e.jpeg"))
        assertEquals(2, grid().data[0].type)
        assertEquals(listOf(jpg, png, "$dir/d.bmp", "$dir/e.jpeg"), images())
    }

    @Test
    fun checkingFillsTheStripAndTheCountAndCompleteOpensThePreview() {
        open(file("a.jpg"), file("b.jpg"))
        // With nothing checked, complete is disabled.
        assertFalse(text(R.id.choose_picture_complete).isEnabled)
        tap(R.id.image_picker_check, 1)
        tap(R.id.image_picker_check, 2)
        assertEquals("2", text(R.id.choose_picture_selected_quantity).text.toString())
        assertTrue(text(R.id.choose_picture_complete).isEnabled)
        // Unchecking position 1 leaves only the second image in the strip.
        tap(R.id.image_picker_check, 1)
        assertEquals(images().drop(1), picker.checkedAdapter.data)
        // Removing an entry from the strip also resets the count and unchecks its grid cell at
        // position 2.
        picker.checkedAdapter.deleteListener!!.delete(0)
        assertEquals("0", text(R.id.choose_picture_selected_quantity).text.toString())
        assertTrue(picker.checkedAdapter.data.isEmpty())
        assertFalse(grid().data[2].isChecked)

        tap(R.id.image_picker_check, 1)
        text(R.id.choose_picture_complete).performClick()
        val started = awaitStarted()
        assertEquals(PreviewActivity::class.java.name, started!!.component!!.className)
        // Only the path checked at 107 is passed in imageUriList.
        assertEquals(images().take(1), started.getStringArrayListExtra("imageUriList"))
    }

    @Test
    fun aReloadKeepsTheSelectionAndClosesItsCursor() {
        val b = file("b.jpg")
        open(file("a.jpg"), b)
        tap(R.id.image_picker_check, 1)
        tap(R.id.image_picker_check, 2)
        // The file is deleted before the reload, so b.jpg's row still comes from the provider but
        // b.jpg no longer has a grid cell.
        File(b).delete()
        // Takes the activity through stop and restart, after which the test expects the list to
        // have been queried again.
        controller.pause().stop().restart().start().resume()
        // After the reload the grid is camera, a.jpg. a.jpg is still checked, and unchecking it
        // leaves b.jpg alone in the strip.
        assertTrue(grid().data[1].isChecked)
        tap(R.id.image_picker_check, 1)
        assertEquals(listOf(b), picker.checkedAdapter.data)
        picker.checkedAdapter.deleteListener!!.delete(0) // its file is gone from the grid
        assertTrue(picker.checkedAdapter.data.isEmpty())
        // Covers every cursor recorded so far, the reload's cursor as well as the first one.
        assertTrue(FakeMedia.cursors.all { it.isClosed })
    }

    @Test
    fun moreThanFiftyIsRefused() {
        // Files 0.jpg to 50.jpg sit at grid positions 1 to 51.
        open(*Array(51) { file("$it.jpg") })
        (1..51).forEach { tap(R.id.image_picker_check, it) }
        text(R.id.choose_picture_complete).performClick()
        assertEquals("图片不能超过50张", ShadowToast.getTextOfLatestToast())
        // Unchecking position 51 brings the count to exactly 50, which the next click accepts.
        tap(R.id.image_picker_check, 51)
        // Clears the earlier toast so that assertNull judges only the second click.
        ShadowToast.reset()
        text(R.id.choose_picture_complete).performClick()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(50, awaitStarted()!!.getStringArrayListExtra("imageUriList")!!.size)
    }

    @Test
    fun cameraCellAsksForTheCameraAndResultsReloadOrClose() {
        open(file("a.jpg"))
        // Without the CAMERA permission the first tap shows PermissionDialog. Once the permission
        // is granted, the same tap starts the still-image camera.
        tap(R.id.image_picker_camera, 0)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog)
        shadowOf(picker.application).grantPermissions(Manifest.permission.CAMERA)
        tap(R.id.image_picker_camera, 0)
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(picker).nextStartedActivity.action)

        shadowOf(picker.application).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        FakeMedia.rows.add(file("b.jpg"))
        // With MANAGE_EXTERNAL_STORAGE granted, this result reloads the list and picks up the row
        // added just before.
        result(MANAGE_STORAGE_REQUEST_CODE, 0)
        assertEquals(2, images().size)
        // A different request and result pair is expected to finish the picker.
        result(7008, 7009)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun previewShowsTheImagesAndStoresThemUnderTheChosenTag() {
        // The assertions below tie the bean's first argument 2 to group.id and to each sub-item's
        // typeId, and its last argument 1 to group.type.
        DataUtils.pickTarget = WardrobeBean(2, "长裙", "", 1)
        var reported = false
        DataUtils.onPicked = { reported = true }
        val preview = Robolectric.buildActivity(PreviewActivity::class.java,
            Intent().putStringArrayListExtra("imageUriList", arrayListOf("/a.jpg", "/b.jpg"))).setup().get()
        val shown = preview.findViewById<RecyclerView>(R.id.preview_recycler).adapter as ImageAdapter
        assertEquals(listOf("/a.jpg", "/b.jpg"), shown.data)
        // Deleting position 0 drops /a.jpg, so only /b.jpg is stored.
        shown.deleteListener!!.delete(0)
        preview.findViewById<View>(R.id.preview_complete).performClick()
        assertTrue(reported && preview.isFinishing)
        // single() fails if stored items hold anything but this one group.
        val group = DataUtils.loadAllItems().single()
        assertEquals(listOf(1, 2), listOf(group.type, group.id))
        assertEquals(listOf("/b.jpg"), group.subItems.map { it.path })
        assertEquals(listOf(2), group.subItems.map { it.typeId })
    }
}
