/*
 * Turns off the layout's own title and instead shows the toolbar title in white only while the
 * scrims are shown, transparent otherwise, and fades the Swoosh view the opposite way.
 */
package com.quanero.android.common.custom_views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import dk.quanero.android.R

class ExpandedTitleCollapsingToolbarLayout(context: Context, attrs: AttributeSet) : CollapsingToolbarLayout(context, attrs) {

    init {
        isTitleEnabled = false
    }

    private var toolbar: Toolbar? = null
    private var scrimsShown: Boolean = false

    override fun setScrimsShown(shown: Boolean, animate: Boolean) {
        super.setScrimsShown(shown, animate)

        if (toolbar == null) {
            // Looked up lazily and cached; it stays null and is retried on the next call if not
            // found.
            toolbar = findViewById(R.id.toolbar)
        }

        toolbar?.setTitleTextColor(if (shown) Color.WHITE else Color.TRANSPARENT)

        // Fade the Swoosh out or in when the scrim visibility changes
        if (scrimsShown != shown) {
            // Starts only when the state changes, and uses the scrim's own duration so it lasts as
            // long as the scrim animation.
            findViewById<Swoosh>(R.id.swoosh)?.animate()?.alpha(if (shown) 0f else 1f)?.setDuration(scrimAnimationDuration)
            scrimsShown = shown
        }
    }
}
