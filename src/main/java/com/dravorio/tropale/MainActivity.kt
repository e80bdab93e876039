/*
 * The app's single activity: onCreate runs the base setup first, then sets activity_main as its
 * whole content.
 */
package com.dravorio.tropale

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import pink.mods.textures.shaders.R

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
