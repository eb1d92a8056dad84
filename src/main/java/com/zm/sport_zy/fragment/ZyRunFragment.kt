/*
 * Shows a battery readout together with a brand picker and a query button. onAttach registers a
 * ChargeReceiver on the host activity, and onDetach unregisters it; between those two points, each
 * battery change updates the level text and bar and then calls refreshBatteryInfo. Views are
 * looked up only in onFragmentFirstVisible, so updates that arrive earlier hit null fields and
 * their ?. calls do nothing. refreshBatteryInfo takes voltage and temperature from the receiver,
 * but takes current and power from four parallel lists read at one random index. The picker writes
 * the chosen row's text into choiceView, and the query button reads it back as the brand.
 */
package com.zm.sport_zy.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jby.jxyd.R
import com.zm.common.BaseFragment
import java.util.Random
import receiver.ChargeReceiver

class ZyRunFragment : BaseFragment() {

    /**
     * Holds the chosen brand; the picker callback writes it and the query button reads it.
     */
    private var choiceView: AppCompatTextView? = null

    private var batteryBar: ProgressBar? = null

    private var powerBar: ProgressBar? = null

    private var temperatureBar: ProgressBar? = null

    private var voltageBar: ProgressBar? = null

    private var currentBar: ProgressBar? = null

    private var batteryLevelView: AppCompatTextView? = null

    private var currentView: AppCompatTextView? = null

    private var voltageView: AppCompatTextView? = null

    private var temperatureView: AppCompatTextView? = null

    private var powerView: AppCompatTextView? = null

    /**
     * Created once in registerChargeReceiver; while it is null, refreshBatteryInfo uses its
     * fallback voltage and temperature.
     */
    private var chargeReceiver: ChargeReceiver? = null

    /**
     * The four lists each hold 16 entries and are read at one shared index, so a label and its bar
     * value stay paired. An entry added to one list needs a matching entry in the other three,
     * because the index range comes from currentLabels.size.
     */
    private val currentLabels = listOf(
        "289.56", "290.23", "295.25", "300.92", "310.27", "322.49",
        "324.21", "326.76", "331.34", "348.21", "349.23", "390.62",
        "392.56", "394.53", "420.21", "452.34"
    )

    /**
     * Bar value for the current label at the same index; for example, index 0 pairs "289.56" with
     * 62.
     */
    private val currentProgresses = listOf(
        62, 64, 66, 67, 68, 70, 72, 73, 74, 75, 77, 78, 80, 82, 84, 88
    )

    private val powerLabels = listOf(
        "0.82", "0.83", "0.85", "0.89", "0.92", "0.95", "0.96", "0.98",
        "0.99", "1.2", "1.24", "1.28", "1.29", "1.31", "1.43", "1.45"
    )

    private val powerProgresses = listOf(
        68, 69, 73, 74, 76, 77, 78, 79, 82, 83, 84, 86, 90, 91, 92, 93
    )

    /**
     * Looks up the views, wires the picker and query clicks, then fills in the readings once
     * without waiting for a battery broadcast.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        batteryLevelView = view?.findViewById(R.id.tv_cd_progress)
        currentView = view?.findViewById(R.id.tv_dl)
        voltageView = view?.findViewById(R.id.tv_dy)
        temperatureView = view?.findViewById(R.id.tv_wd)
        powerView = view?.findViewById(R.id.tv_gl)

        currentBar = view?.findViewById(R.id.pb_dl)
        voltageBar = view?.findViewById(R.id.pb_dy)
        temperatureBar = view?.findViewById(R.id.pb_wd)
        powerBar = view?.findViewById(R.id.pb_gl)

        choiceView = view?.findViewById(R.id.tv_chose)

        batteryBar = view?.findViewById(R.id.pb_battery)
        view?.findViewById<AppCompatTextView>(R.id.tv_chose)?.setOnClickListener {
            showChoiceDialog {
                choiceView?.text = it
            }
        }

        view?.findViewById<AppCompatTextView>(R.id.tv_query)?.setOnClickListener {
            // If the text still equals this fixed string, the click shows a toast and returns
            // without opening the query dialog.
            if (choiceView?.text.toString() == "下拉选项选择品牌"){
                toast("请先选择品牌")
                return@setOnClickListener
            }
           // The brand is set before show, and the tag names the dialog within
           // childFragmentManager.
           JxydQueryDialog().apply {
               setBrand(choiceView?.text.toString())
           }.show(childFragmentManager,"jxydQueryDialog")
        }

        refreshBatteryInfo()
    }

    /**
     * Builds a new dialog on every call. Each of the rows tv_end1 to tv_end8 gets its own
     * listener, which passes that row's text to callback and dismisses the dialog. Closing the
     * dialog by tapping outside or pressing back never calls callback.
     */
    private fun showChoiceDialog(callback: (String) -> Unit) {
        val choiceDialog = Dialog(context, com.zm.sport_zy.R.style.DialogCommon)
        choiceDialog.setCanceledOnTouchOutside(true)
        choiceDialog.setCancelable(true)
        val contentView = View.inflate(context, R.layout.jxyd_dialog_chose, null)
        choiceDialog.setContentView(contentView)
        // window!! throws if the dialog has no window; the edited attributes are written back so
        // the dialog spans the full width at the bottom of the screen.
        val params = choiceDialog.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        choiceDialog.window!!.attributes = params

        contentView.findViewById<TextView>(R.id.tv_end1).apply {
            setOnClickListener(ChoiceClickListener1(this, callback, choiceDialog))
        }
        contentView.findViewById<TextView>(R.id.tv_end2).apply {
            setOnClickListener(ChoiceClickListener2(this, callback, choiceDialog))
        }
        contentView.findViewById<TextView>(R.id.tv_end3).apply {
            setOnClickListener(ChoiceClickListener3(this, callback, choiceDialog))
        }
        contentView.findViewById<TextView>(R.id.tv_end4).apply {
            setOnClickListener(ChoiceClickListener4(this, callback, choiceDialog))
        }
        contentView.findViewById<TextView>(R.id.tv_end5).apply {
            setOnClickListener(ChoiceClickListener5(this, callback, choiceDialog))
        }
        contentView.findViewById<TextView>(R.id.tv_end6).apply {
            setOnClickListener(ChoiceClickListener6(this, callback, choiceDialog))
        }
        contentView.findViewById<TextView>(R.id.tv_end7).apply {
            setOnClickListener(ChoiceClickListener7(this, callback, choiceDialog))
        }
        contentView.findViewById<TextView>(R.id.tv_end8).apply {
            setOnClickListener(ChoiceClickListener8(this, callback, choiceDialog))
        }

        choiceDialog.show()
    }

    /**
     * Registration happens here, before any view exists, and is paired with the unregister in
     * onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerBatteryReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.jxyd_fragment_home, container, false)
    }

    private fun registerBatteryReceiver() {
        // Called on the activity, so the receiver is registered with the activity's Context.
        requireActivity().registerChargeReceiver(listener = object : ChargeReceiver.BatteryListener {
            override fun onBatteryChanged(current: Int, total: Int) {
                // current is shown as a percentage and total is not read; for example, 76 sets the
                // label to end in "76%" and sets the bar to 76.
                batteryLevelView?.text = "电量 $current%"
                batteryBar?.progress = current
                // Every battery change also picks a new random current and power sample.
                refreshBatteryInfo()
            }

            override fun onPowerConnected(currentPower: Int) {
            }

            override fun onPowerDisconnected(currentPower: Int) {
            }

            override fun onBatteryLow(currentPower: Int) {
            }
        })
    }

    private fun refreshBatteryInfo() {

        // The receiver's value is divided by 1000, so 4200 becomes 4.2; a result of exactly 0.0 is
        // replaced by 3.8.
        var voltage = (chargeReceiver?.getVoltage() ?: 3.8) / 1000
        if (voltage == 0.0) {
            voltage = 3.8
        }
        val temperature = chargeReceiver?.getTemperature() ?: 32.0
        // Current and power readings are picked from the fixed sample lists
        val randomIndex = Random().nextInt(currentLabels.size)
        val randomCurrent = currentLabels[randomIndex]
        val randomPower = powerLabels[randomIndex]

        currentView?.text = "${randomCurrent}mA"

        powerView?.text = "${randomPower}W"

        currentBar?.progress = currentProgresses[randomIndex]

        powerBar?.progress = powerProgresses[randomIndex]

        // The bars treat 7 V and 60 degrees as full: 4.2 V gives 4.2 / 7.0 * 100 = 60, and 32.0
        // gives 53.33, which toInt truncates to 53.
        voltageBar?.progress = (voltage / 7.0 * 100).toInt()

        temperatureBar?.progress = (temperature / 60 * 100).toInt()

        voltageView?.text = "${voltage}V"

        temperatureView?.text = "${temperature}℃"
    }

    /**
     * The receiver is created only on the first call, so later calls keep the first listener. The
     * filter covers battery level, low and okay, power plug events, and connectivity changes.
     */
    fun Context.registerChargeReceiver(listener: ChargeReceiver.BatteryListener?) {
        if (chargeReceiver == null) {
            chargeReceiver = ChargeReceiver(listener)
        }
        val chargeIntentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
            addAction(Intent.ACTION_BATTERY_LOW)
            addAction(Intent.ACTION_BATTERY_OKAY)
            addAction(Intent.ACTION_POWER_CONNECTED)
            addAction(Intent.ACTION_POWER_DISCONNECTED)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        registerReceiver(chargeReceiver, chargeIntentFilter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // Unregisters from the activity it was registered on in onAttach; nothing happens if no
        // receiver was created.
        chargeReceiver?.let { requireActivity().unregisterReceiver(it) }
        super.onDetach()
    }
}
