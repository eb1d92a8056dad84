/*
 * Broadcast receiver that caches battery readings from each battery-changed intent and forwards
 * level updates to an optional listener. Power connected, power disconnected and battery low
 * events carry the level from the last battery-changed broadcast, since only that branch updates
 * it; other actions are ignored. Voltage and temperature are only kept for callers of the getters.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

/**
 * Keeps the last battery level, voltage and temperature and passes battery and power events to
 * listener.
 */
class ChargeReceiver(private val listener: BatteryListener?) : BroadcastReceiver() {

    /**
     * Stays 0 until the first battery-changed broadcast, so earlier power events report 0.
     */
    private var level = 0

    /** Millivolts. */
    private var voltage = 0.0

    /** Degrees Celsius. */
    private var temperature = 0.0

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_BATTERY_CHANGED -> {
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0).toDouble()
                // EXTRA_TEMPERATURE is in tenths of a degree.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0
                // Without a scale extra, the total defaults to 100.
                listener?.onBatteryChanged(level, intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100))
            }
            Intent.ACTION_POWER_CONNECTED -> listener?.onPowerConnected(level)
            Intent.ACTION_POWER_DISCONNECTED -> listener?.onPowerDisconnected(level)
            Intent.ACTION_BATTERY_LOW -> listener?.onBatteryLow(level)
        }
    }

    fun getVoltage(): Double = voltage

    fun getTemperature(): Double = temperature

    interface BatteryListener {
        fun onBatteryChanged(current: Int, total: Int)

        fun onPowerConnected(currentPower: Int)

        fun onPowerDisconnected(currentPower: Int)

        fun onBatteryLow(currentPower: Int)
    }
}
