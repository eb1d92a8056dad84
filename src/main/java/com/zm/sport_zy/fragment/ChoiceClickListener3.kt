/*
 * Click handler for a choice row: when tapped, it passes the row's current text to the callback
 * and then dismisses the dialog.
 */
package com.zm.sport_zy.fragment

import android.app.Dialog
import android.view.View
import android.widget.TextView

class ChoiceClickListener3(val textView: TextView, val callback: (String) -> Unit, val dialog:Dialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        callback(textView.text.toString())
        dialog.dismiss()
    }
}
