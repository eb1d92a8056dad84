/*
 * Tests that ChargeReceiver forwards battery events to its listener and ignores actions it has no
 * branch for.
 */
package receiver

import android.content.Intent
import android.net.ConnectivityManager
import android.os.BatteryManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChargeReceiverTest {

    @Test
    fun powerAndLowEventsPassTheLastLevelAndOtherActionsAreIgnored() {
        val calls = mutableListOf<String>()
        val receiver = ChargeReceiver(object : ChargeReceiver.BatteryListener {
            override fun onBatteryChanged(current: Int, total: Int) { calls += "changed $current/$total" }
            override fun onPowerConnected(currentPower: Int) { calls += "connected $currentPower" }
            override fun onPowerDisconnected(currentPower: Int) { calls += "disconnected $currentPower" }
            override fun onBatteryLow(currentPower: Int) { calls += "low $currentPower" }
        })
        val context = RuntimeEnvironment.getApplication()
        // Calls onReceive directly, without registering the receiver; only a call given a level
        // adds the level and scale extras.
        fun send(action: String, level: Int? = null) = receiver.onReceive(context, Intent(action).apply {
            level?.let { putExtra(BatteryManager.EXTRA_LEVEL, it).putExtra(BatteryManager.EXTRA_SCALE, 100) }
        })

        send(Intent.ACTION_BATTERY_CHANGED, 15)
        // These intents carry no extras, yet the listener must get 15, the level kept from the
        // previous battery change.
        send(Intent.ACTION_POWER_CONNECTED)
        send(Intent.ACTION_POWER_DISCONNECTED)
        send(Intent.ACTION_BATTERY_LOW)
        // Neither action matches a branch in onReceive, so no call may be recorded.
        send(Intent.ACTION_BATTERY_OKAY)
        send(ConnectivityManager.CONNECTIVITY_ACTION)

        assertEquals(listOf("changed 15/100", "connected 15", "disconnected 15", "low 15"), calls)
    }
}
