/*
 * Shared focus handler for settings tiles: it recolors the menu_text view's background and text
 * between the focused and unfocused colors, choosing each by hasFocus.
 */
package com.quanero.android.leanback.settings

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quanero.android.util.selectByCondition
import dk.quanero.android.R

object FocusListener: View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        // findViewById also matches the view itself, so this works when menu_text is the tile's
        // root.
        val menuText = view.findViewById<TextView>(R.id.menu_text)
        menuText.setBackgroundResource(selectByCondition(hasFocus,
                        R.color.tv_settings_tile_color_focused,
                        R.color.tv_settings_tile_color_unfocused))
        menuText.setTextColor(ContextCompat.getColor(view.context,
                selectByCondition(hasFocus,
                        R.color.tv_focused_text_color,
                        R.color.tv_setting_tile_unfocused_text_color)))
    }
}
