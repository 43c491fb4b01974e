/*
 * Keeps an in-memory list of themes and, whenever one is added, stores the whole list as JSON in
 * the default shared preferences.
 */
package com.quanero.android.util

import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quanero.android.QuaneRoApplication2
import com.quanero.viafreeandroidutility.dto.Theme

object ThemeStore {
  private val themes = ArrayList<Theme>()

  fun saveTheme(theme: Theme) {
    themes.add(theme)
    val prefs = PreferenceManager.getDefaultSharedPreferences(QuaneRoApplication2.getInstance())
    val type = object : TypeToken<ArrayList<Theme>>() {

    }.type
    val themeIds = Gson().toJson(themes, type)
    // Each save replaces the stored value with only the themes added since this object was
    // created.
    prefs.edit().putString("ThemeIds", themeIds).apply()
  }
}
