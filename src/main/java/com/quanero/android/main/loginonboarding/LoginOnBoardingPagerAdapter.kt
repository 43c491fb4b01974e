/*
 * Supplies the four onboarding pages to the pager in a fixed order: news, favourites, create
 * account, finish. It holds the onboarding listener and gives it to the two pages with buttons,
 * both directly through setListener and again each time a page is instantiated, so pages that the
 * fragment manager restored also receive it.
 */
package com.quanero.android.main.loginonboarding

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LoginOnBoardingPagerAdapter(fragmentManager : FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val newsFragment = LoginOnBoardingNewsFragment()
    private val favouritesFragment = LoginOnBoardingFavouritesFragment()
    private val createAccountFragment = LoginOnBoardingCreateAccountFragment()
    private val finishFragment = LoginOnBoardingFinishFragment()

    /**
     * Array order is page order; getItem indexes it directly, so a position outside 0..3 throws.
     */
    private val fragments = arrayOf<Fragment>(
            newsFragment,
            favouritesFragment,
            createAccountFragment,
            finishFragment
    )

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    private var listener: LoginOnBoardingFragment.LoginOnBoardingListener? = null

    /**
     * A recreated screen shows the pages the fragment manager restored, not this adapter's own, so
     * the listener is handed to whichever page is shown.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position)
        (page as? LoginOnBoardingCreateAccountFragment)?.setListener(listener)
        (page as? LoginOnBoardingFinishFragment)?.setListener(listener)
        return page
    }

    /**
     * Keeps the listener for pages instantiated later and sets it at once on the adapter's own
     * page instances.
     */
    fun setListener(listener: LoginOnBoardingFragment.LoginOnBoardingListener?) {
        this.listener = listener
        createAccountFragment.setListener(listener)
        finishFragment.setListener(listener)
    }
}
