/*
 * Shows a non-cancelable dialog holding one ad image, sized from the ad's "w*h" imageSize and
 * passing clicks on the image to an AdDialogListener. The close button stays hidden behind a
 * six-second countdown. Show and dismiss listeners are set once in init through super, and the
 * public setters are overridden to drop any other listener, so the listener interface is the only
 * way to observe them.
 */
package selviria.ad.interstitial

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.sdk.lib.common.util.ScreenUtils
import com.mediamain.android.model.AdData
import com.mediamain.android.util.ResourceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import selviria.ad.image.ImageLoader

/**
 * 插入广告弹窗
 */
class InterstitialAdDialog(
    context: Context,
    data: AdData,
    private var callback: AdDialogListener,
) : Dialog(context, ResourceHelper.getStyleId(context, "link_insert_dialog")) {
    /**
     * Empty so that no outside listener can replace the show callback that init registers through
     * super.
     */
    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {

    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {

    }

    /**
     * Empty, and with setCancelable(false), so the back key does not close the dialog and the
     * close button has to be used.
     */
    override fun onBackPressed() {

    }

    init {
        setCancelable(false)
        val viewGroup = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "link_interstilial_ad"), null) as ViewGroup
        setContentView(viewGroup)
        val close = viewGroup.findViewById<View>(ResourceHelper.getId(context, "ad_dislike_icon_img"))
        close.setOnClickListener {
            dismiss()
        }

        val adImage = viewGroup.findViewById<ImageView>(ResourceHelper.getId(context, "ad_large_img"))
        ImageLoader.loadImage(adImage, data.imageUrl)
        //存在不同的尺寸的图片，根据宽高推算出合适的展示尺寸
        val size = data.imageSize?.split("*")
        val w = size?.getOrNull(0)?.toIntOrNull()
        val h = size?.getOrNull(1)?.toIntOrNull()
        var width = ScreenUtils.screenWidth - ScreenUtils.dpToPx(20f)
        var height = width
        // Only narrower images keep their own width, and height always follows the aspect ratio.
        // With 1020px available, "600*900" gives 600x900, while "2000*1000" gives 1020 by
        // 1020/2000*1000 = 510.
        if (w != null && h != null) {
            if (w < width) {
                width = w.toFloat()
            }
            height = width / w * h
        }

        if (adImage.layoutParams == null) {
            adImage.layoutParams = FrameLayout.LayoutParams(width.roundToInt(), height.roundToInt())
        } else {
            adImage.layoutParams.width = width.roundToInt()
            adImage.layoutParams.height = height.roundToInt()
        }
        adImage.setOnClickListener {
            callback.onClick(it)
        }

        val countdown = findViewById<TextView>(ResourceHelper.getId(context, "ad_dislike_count"))
        // 倒计时结束后才显示关闭按钮
        GlobalScope.launch(Dispatchers.Main) {
            var seconds = 6
            close.visibility = View.GONE
            countdown.visibility = View.VISIBLE
            while (seconds > 0) {
                countdown.text = seconds.toString()
                delay(1000)
                seconds--
            }
            countdown.visibility = View.GONE
            close.visibility = View.VISIBLE
        }
        // Registered through super because the override above throws listeners away, so dismissing
        // from the close button reaches onDismiss2.
        super.setOnDismissListener {
            callback.onDismiss2()
        }
        super.setOnShowListener {
            callback.onShow2(viewGroup)
        }
    }

    /**
     * 回调
     */
    interface AdDialogListener {
        fun onDismiss2()

        fun onShow2(viewGroup: ViewGroup)

        fun onClick(v: View)
    }
}
