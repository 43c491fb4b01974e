/*
 * Hosts the TV search fragment and routes D-pad left and search key presses to it, reporting a
 * screen view on each resume.
 */
package com.quanero.android.leanback.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.analytics.EventTracker
import dk.quanero.android.R

class TVSearchActivity : FragmentActivity() {

    private var searchFragment: TVSearchFragment? = null
    protected lateinit var googleAnalyticsHelper: EventTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection fills googleAnalyticsHelper before onResume reads it.
        QuaneRoApplication2.getInstance().component.inject(this)
        setContentView(R.layout.fragment_tv_search)

        // The cast throws unless the layout holds a TVSearchFragment under this id.
        searchFragment = supportFragmentManager.findFragmentById(R.id.search_fragment) as TVSearchFragment
    }

    //If left key is pressed and current focus is not in the row then focus on searchbar
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (!searchFragment!!.isRowSelected()) {
                searchFragment!!.focusSearchBar()
            }
        }
        // The key still goes to the default handling, even after focus has moved.
        return super.onKeyDown(keyCode, event)
    }

    override fun onSearchRequested(): Boolean {
        // With results focused, a new search screen opens; otherwise voice input starts. Returning
        // true consumes the request.
        if (searchFragment!!.isRowSelected()) {
            startActivity(Intent(this, TVSearchActivity::class.java))
        } else {
            searchFragment!!.startRecognition()
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        googleAnalyticsHelper.trackScreenOpened("search page")
    }
}
