/*
 * Launch activity that shows a single ZyRunFragment in the window's content view.
 */
package com.jby.jxyd

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zm.sport_zy.fragment.ZyRunFragment

/**
 * The launcher screen: hosts ZyRunFragment.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, when the fragment manager restores the fragment; adding it again
        // would show two.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, ZyRunFragment()).commit()
        }
    }
}
