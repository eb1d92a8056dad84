/*
 * Checks that a PaperListData survives being stored as an intent extra and rebuilt from a parcel.
 */
package data

import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaperListDataTest {

    @Test
    fun itemComesBackEqualFromAnIntentExtra() {
        val item = PaperListData(id = 7, name = "纸", pic = "p.png", is_collect = 1, ad_frame = true)
        val parcel = Parcel.obtain()
        Intent().putExtra("item", item).writeToParcel(parcel, 0)
        // Rewinds the parcel; otherwise reading would start past the written data.
        parcel.setDataPosition(0)
        val back = Intent.CREATOR.createFromParcel(parcel)

        // assertEquals relies on equals, so every field must come back unchanged.
        assertEquals(item, back.getSerializableExtra("item", PaperListData::class.java))
    }
}
