package com.zm.common

import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: calls onFragmentFirstVisible once, on the first onResume, when the
 * view exists.
 */
open class BaseFragment : Fragment() {

    /**
     * The flag lives in this instance, so a recreated fragment calls onFragmentFirstVisible again.
     */
    private var firstVisible = true

    override fun onResume() {
        super.onResume()
        if (firstVisible) {
            firstVisible = false
            onFragmentFirstVisible()
        }
    }

    open fun onFragmentFirstVisible() {
    }

    fun toast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
