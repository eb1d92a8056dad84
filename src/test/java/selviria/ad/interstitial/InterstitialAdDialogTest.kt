/*
 * Tests InterstitialAdDialog: the close countdown, loading the image from a file URI, which
 * actions reach the listener, and how the image is sized from imageSize. Each listener callback is
 * logged into calls for a final order check.
 */
package selviria.ad.interstitial

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jby.jxyd.R
import com.mediamain.android.model.AdData
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdDialogTest {

    private val calls = mutableListOf<String>()

    private fun show(data: AdData) = InterstitialAdDialog(RuntimeEnvironment.getApplication(), data,
        object : InterstitialAdDialog.AdDialogListener {
            override fun onDismiss2() { calls += "dismiss" }
            // Logs whether the view group passed to onShow2 holds the ad image.
            override fun onShow2(viewGroup: ViewGroup) { calls += "show ${viewGroup.findViewById<View>(R.id.ad_large_img) != null}" }
            override fun onClick(v: View) { calls += "click ${v.id == R.id.ad_large_img}" }
        }).apply { show() }

    private fun image(dialog: InterstitialAdDialog) = dialog.findViewById<ImageView>(R.id.ad_large_img)

    @Test
    fun countdownThenCloseWithTheImageFromAFile() {
        val file = File.createTempFile("ad_image", ".png")
        // A 4 by 2 PNG on disk, loaded through its file: URI, lets the test check the loaded
        // bitmap's width.
        file.outputStream().use { Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dialog = show(AdData().apply { imageUrl = file.toURI().toString() })
        val looper = shadowOf(Looper.getMainLooper())
        val close = dialog.findViewById<View>(R.id.ad_dislike_icon_img)
        val count = dialog.findViewById<TextView>(R.id.ad_dislike_count)

        // For six seconds the counter shows the seconds left and the close icon stays hidden; each
        // pass advances the clock by one second.
        for (second in 6 downTo 1) {
            looper.idle()
            assertEquals(second.toString(), count.text.toString())
            assertEquals(View.GONE, close.visibility)
            looper.idleFor(Duration.ofSeconds(1))
        }
        assertEquals(View.GONE, count.visibility)
        assertEquals(View.VISIBLE, close.visibility)
        // The image is decoded off the main thread, so the test polls up to 100 times, 20 ms
        // apart, idling the looper so the main-thread update can run.
        for (i in 1..100) {
            if (image(dialog).drawable != null) break
            Thread.sleep(20)
            looper.idle()
        }
        assertEquals(4, (image(dialog).drawable as BitmapDrawable).bitmap.width)

        // Back press and the image click come before close; only the close click is expected to
        // end the dialog and log dismiss, after the click.
        dialog.onBackPressed()
        image(dialog).performClick()
        close.performClick()
        looper.idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("show true", "click true", "dismiss"), calls)
    }

    @Test
    fun imageTakesItsOwnSizeOrTheScreenWidthKeepingItsRatio() {
        val params = image(show(AdData().apply { imageSize = "200*100" })).layoutParams
        assertEquals(200 to 100, params.width to params.height)

        val metrics = Resources.getSystem().displayMetrics
        // The fit box is the screen width less 20 dp; an image four boxes wide and one box tall is
        // scaled to the box width keeping its 4:1 ratio, so a box of 300 gives 300 by 75.
        val box = metrics.widthPixels - 20 * metrics.density
        val wide = image(show(AdData().apply { imageSize = "${box.toInt() * 4}*${box.toInt()}" })).layoutParams
        assertEquals(Math.round(box) to Math.round(box / 4), wide.width to wide.height)
    }
}
