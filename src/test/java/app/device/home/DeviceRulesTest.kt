/*
 * Robolectric tests for three home-screen rules. DeviceStorage keeps at most one device per type,
 * with the latest added last. TextUtil gives a capital Latin initial or an empty string.
 * PinyinIndexAdapter maps each letter to the first row that starts it.
 */
package app.device.home

import com.bs.remote.duoneng.R
import com.dalmetix.asozlok.aircontrol.BrandItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceRulesTest {

    @Test
    fun storageKeepsOneDevicePerTypeAndAnEmptyListRoundTrips() {
        DeviceStorage.add(Device(1, "空调", R.drawable.ic_deviceairpeople, "格力"))
        DeviceStorage.add(Device(2, "电视"))
        DeviceStorage.add(Device(1, "新空调"))
        // Re-adding type 1 removes the earlier type 1 entry and appends the new one after type 2,
        // giving [(2, 电视), (1, 新空调)].
        assertEquals(listOf(2 to "电视", 1 to "新空调"), DeviceStorage.getDevices().map { it.type to it.name })
        // Saving an empty list must read back as empty, and clear must empty storage that still
        // holds a device.
        DeviceStorage.saveDevices(emptyList())
        assertTrue(DeviceStorage.getDevices().isEmpty())
        DeviceStorage.add(Device(3, "机顶盒"))
        DeviceStorage.clear()
        assertTrue(DeviceStorage.getDevices().isEmpty())
    }

    @Test
    fun capitalizeInitialGivesOnlyLatinInitials() {
        assertEquals("S", TextUtil.capitalizeInitial("sony"))
        assertEquals("T", TextUtil.capitalizeInitial("TCL"))
        assertEquals("", TextUtil.capitalizeInitial("3m"))
        assertEquals("", TextUtil.capitalizeInitial("海尔"))
        assertEquals("", TextUtil.capitalizeInitial(""))
        assertEquals("", TextUtil.capitalizeInitial(null))
        // the brand's sort key is its pinyin, so a Chinese name gets a Latin initial
        assertEquals("haier", TextUtil.normalize("海尔"))
        assertEquals("H", TextUtil.capitalizeInitial(TextUtil.normalize("海尔")))
    }

    private fun items(vararg keys: String) = keys.map { k -> BrandItem().apply { pinyin = k; name = k } }.toMutableList()

    @Test
    fun sectionIndexPointsAtEachLetterFirstRow() {
        // The rows are already in key order, and "apple" and "Aux" share section A, so B starts at
        // row 2 and C at row 3.
        val adapter = PinyinIndexAdapter(items("apple", "Aux", "bosch", "chigo"))
        adapter.buildSectionIndex()
        assertEquals(0, adapter.getPositionForSection("A"))
        assertEquals(2, adapter.getPositionForSection("B"))
        assertEquals(3, adapter.getPositionForSection("C"))
        // A letter with no rows and a null section both give -1.
        assertEquals(-1, adapter.getPositionForSection("D"))
        assertEquals(-1, adapter.getPositionForSection(null))
        // a first row that is no Latin letter starts no section
        val mixed = PinyinIndexAdapter(items("3m", "apple"))
        mixed.buildSectionIndex()
        assertEquals(-1, mixed.getPositionForSection(""))
        assertEquals(1, mixed.getPositionForSection("A"))
    }
}
