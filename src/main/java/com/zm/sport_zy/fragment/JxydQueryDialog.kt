/*
 * Dialog that shows a brand string in its layout's tv_brand view; setBrand must be called before
 * the view is created, since the text is set only then.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jby.jxyd.R

/**
 * Shows the brand that ZyRunFragment's query passes in.
 */
class JxydQueryDialog : DialogFragment() {

    /**
     * Empty until setBrand; it is not saved anywhere, so a dialog recreated by the system shows
     * empty text.
     */
    private var brand = ""

    fun setBrand(brand: String) {
        this.brand = brand
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.jxyd_dialog_query, container, false)
        view.findViewById<TextView>(R.id.tv_brand).text = brand
        return view
    }
}
