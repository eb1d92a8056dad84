package selviria.ad.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads an image from an http, https or file url off the main thread and sets it on a view; a null
 * url or a failed load leaves the view as it is.
 */
object ImageLoader {

    fun loadImage(view: ImageView, url: String?) {
        if (url == null) return
        GlobalScope.launch(Dispatchers.IO) {
            // Both a thrown error and an undecodable stream, where decodeStream gives null, end
            // the load without touching the view.
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            } ?: return@launch
            // The ImageView must be touched on the main thread.
            withContext(Dispatchers.Main) {
                view.setImageBitmap(bitmap)
            }
        }
    }
}
