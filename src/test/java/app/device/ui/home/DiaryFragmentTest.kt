/*
 * Drives MainActivity's diary fragment under Robolectric through one home-screen flow. It checks
 * the empty state, the list once devices are stored, the add button hiding at three devices, a row
 * tap opening the brand index with the device name, and the filing link opening a web page. The
 * list refreshes only through pause and resume. The main looper is idled after each refresh so
 * posted UI work runs before the asserts.
 */
package app.device.ui.home

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.device.home.Device
import app.device.home.DeviceStorage
import com.app.main.MainActivity
import com.bs.remote.duoneng.R
import com.dalmetix.asozlok.aircontrol.BrandSelectActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiaryFragmentTest {

    // Empty home, then the stored devices after resume, a tap opens the brand index
    @Test
    fun listsStoredDevicesAndOpensTheirBrandIndex() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val view = controller.get().diaryFragment!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.rv_device)
        // Before any device is stored, the list is hidden and the empty text and add button show.
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_empty).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_add).visibility)

        DeviceStorage.add(Device(1, "空调"))
        DeviceStorage.add(Device(2, "电视"))
        // Stored devices are picked up on resume, so the cycle and the idle looper are what make
        // the two devices appear.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_empty).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_add).visibility)
        // Row 1 is the type 2 device, which was stored without an icon argument, yet its icon must
        // come from ic_devicemyair.
        val tvRow = list.findViewHolderForAdapterPosition(1)!!.itemView
        val icon = tvRow.findViewById<ImageView>(R.id.iv_icon).drawable
        assertEquals(R.drawable.ic_devicemyair, shadowOf(icon).createdFromResId)

        DeviceStorage.add(Device(3, "机顶盒"))
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // With three devices stored, the add button goes away.
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_add).visibility)

        // tvRow was fetched before the last refresh, and its click still opens the brand index
        // with the device's name as the "type" extra.
        tvRow.performClick()
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(BrandSelectActivity2::class.java.name, next.component!!.className)
        assertEquals("电视", next.getStringExtra("type"))

        view.findViewById<View>(R.id.tv_home_bah).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(controller.get()).nextStartedActivity
        val extras = web.extras!!
        // The address is found by scanning every extra's text for the filing host, so the check
        // doesn't depend on the extra's key.
        assertTrue(extras.keySet().any { "${extras.get(it)}".contains("beian.miit.gov.cn") })
    }
}
