/*
 * Presenter that inflates settings tiles and labels each one from its SettingItem. Views get the
 * shared FocusListener once, at creation, while the label is recomputed on every bind, so
 * rebinding a tile refreshes text that depends on login state or application flags.
 */
package com.quanero.android.leanback.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.leanback.SettingItem
import com.quanero.android.user.AccountSession
import dk.quanero.android.R

class SettingItemPresenter(
    private val userService: AccountSession,
) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // attachToRoot is false because the leanback adapter adds the returned view to the parent
        // itself.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.tv_menu_item, parent, false)
        view.isSelected = false
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.onFocusChangeListener = FocusListener
        return ViewHolder(view)
    }

    /**
     * Any item that is not a SettingItem throws ClassCastException here.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val setting = item as SettingItem

        val app: QuaneRoApplication2 = QuaneRoApplication2.getInstance()

        // Types without their own case, such as STATIC_PAGE and VERSION, fall back to the item's
        // stored title.
        val title = when (setting.type) {
            SettingsFragment.SettingType.LOG_IN_OUT -> {
                if (userService.isLoggedIn) {
                    app.getString(R.string.myviafree_logout)
                } else {
                    app.getString(R.string.myviafree_login_button_text)
                }
            }

            SettingsFragment.SettingType.API_ENVIRONMENT -> "Api environment: ${app.apiEnvironment.name}"
            SettingsFragment.SettingType.DEBUG_VIDEO -> "Debug video: ${app.isOfflineMode}"
            SettingsFragment.SettingType.SKIP_ADS -> "Skip ads: ${app.isPreviewMode}"
            else -> setting.title
        }

        (viewHolder?.view as TextView).apply {
            // The cast above needs the inflated layout root to be a TextView, or binding throws.
            this.text = title
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
        /* Ignored */
    }
}
