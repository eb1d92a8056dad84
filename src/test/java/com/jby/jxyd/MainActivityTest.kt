/*
 * Robolectric tests of the launch screen: the battery readings ZyRunFragment shows, its receiver
 * going away on removal, the brand picker and the query dialog. Each test gets a fresh activity,
 * and the private helpers read views by id.
 */
package com.jby.jxyd

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zm.sport_zy.fragment.ZyRunFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * setup() runs create, start and resume, so the fragment is added and visible before any test
     * body runs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun progress(id: Int) = activity.findViewById<ProgressBar>(id).progress

    /**
     * single() fails if anything besides ZyRunFragment sits in the activity's fragment manager;
     * the query dialog goes into the fragment's child manager instead.
     */
    private fun fragment() = activity.supportFragmentManager.fragments.single() as ZyRunFragment

    /**
     * Opens the brand picker via tv_chose, clicks the given entry in the newest dialog, checks
     * that the picker closed, and returns the picked text.
     */
    private fun chooseBrand(entry: Int): String {
        activity.findViewById<TextView>(R.id.tv_chose).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val brand = dialog.findViewById<TextView>(entry)
        brand.performClick()
        assertFalse(dialog.isShowing)
        return brand.text.toString()
    }

    @Test
    fun startShowsTheBatteryScreen() {
        assertEquals("下拉选项选择品牌", text(R.id.tv_chose))
        assertEquals("3.8V", text(R.id.tv_dy))
    }

    @Test
    fun batteryBroadcastUpdatesTheReadings() {
        activity.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310))
        // Broadcasts are queued on the main looper; idling delivers this one and runs the view
        // updates it causes.
        shadowOf(Looper.getMainLooper()).idle()

        // Level 80 of scale 100 shows as 80%, 4200 millivolts as 4.2V, and a temperature extra of
        // 310 tenths of a degree as 31.0℃.
        assertEquals("电量 80%", text(R.id.tv_cd_progress))
        assertEquals(80, progress(R.id.pb_battery))
        assertEquals("4.2V", text(R.id.tv_dy))
        assertEquals(60, progress(R.id.pb_dy))
        assertEquals("31.0℃", text(R.id.tv_wd))
        assertEquals(51, progress(R.id.pb_wd))
        fun list(name: String) = ZyRunFragment::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.get(fragment()) as List<*>
        // The shown current label picks an index into the fragment's private lists, read by
        // reflection; the power label and both progress bars must come from that same index.
        val i = list("currentLabels").indexOf(text(R.id.tv_dl).removeSuffix("mA"))
        assertEquals(list("powerLabels")[i].toString() + "W", text(R.id.tv_gl))
        assertEquals(list("currentProgresses")[i], progress(R.id.pb_dl))
        assertEquals(list("powerProgresses")[i], progress(R.id.pb_gl))
    }

    @Test
    fun leavingTheScreenUnregistersTheBatteryReceiver() {
        activity.supportFragmentManager.beginTransaction().remove(fragment()).commitNow()
        val battery = Intent(Intent.ACTION_BATTERY_CHANGED)
        // No receiver may remain for battery intents once the fragment is gone.
        assertTrue(shadowOf(activity.application).getReceiversForIntent(battery).isEmpty())
    }

    @Test
    fun choosingABrandShowsItInPlaceOfThePlaceholder() {
        val brand = chooseBrand(R.id.tv_end3)
        assertEquals(brand, text(R.id.tv_chose))
    }

    @Test
    fun queryNeedsABrandThenShowsIt() {
        activity.findViewById<TextView>(R.id.tv_query).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请先选择品牌", ShadowToast.getTextOfLatestToast())
        // Without a brand, the query only toasts and adds no dialog.
        assertNull(fragment().childFragmentManager.findFragmentByTag("jxydQueryDialog"))

        val brand = chooseBrand(R.id.tv_end8)
        activity.findViewById<TextView>(R.id.tv_query).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment().childFragmentManager.findFragmentByTag("jxydQueryDialog") as DialogFragment
        assertEquals(brand, dialog.requireDialog().findViewById<TextView>(R.id.tv_brand).text.toString())
    }
}
