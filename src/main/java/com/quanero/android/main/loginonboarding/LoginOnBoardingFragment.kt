/*
 * Hosts the onboarding pages in a swipeable pager with a tab indicator and relays the page buttons
 * to a listener supplied by its owner. The owner calls setListener, then initViews hands that
 * listener to a new pager adapter, which passes it on to the create-account and finish pages.
 */
package com.quanero.android.main.loginonboarding

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import com.google.android.material.tabs.TabLayout
import com.quanero.android.base.BaseFragment
import dk.quanero.android.R

class LoginOnBoardingFragment : BaseFragment() {

    override fun getFragmentTag(): String =
            LoginOnBoardingFragment::class.java.simpleName

    @BindView(R.id.login_onboarding_pager)
    protected lateinit var pager : ViewPager

    @BindView(R.id.login_onboarding_tab)
    protected lateinit var tab : TabLayout

    override fun getContentViewId(): Int {
        return R.layout.fragment_login_onboarding;
    }

    /**
     * The listener is copied into the adapter only here, so setListener must be called before the
     * views are built for the page buttons to reach it.
     */
    override fun initViews(root: View?, savedInstanceState: Bundle?) {
        pager.adapter = LoginOnBoardingPagerAdapter(childFragmentManager)
        // Passing true makes the tabs refresh when the pager's adapter changes.
        tab.setupWithViewPager(pager, true)
        (pager.adapter as LoginOnBoardingPagerAdapter).setListener(listener)
    }

    /**
     * Callbacks for the buttons on the create-account and finish pages.
     */
    interface LoginOnBoardingListener {
        fun onCreateAccountClicked()

        fun onFinishClicked()

    }

    private var listener : LoginOnBoardingListener? = null

    fun setListener(listener: LoginOnBoardingListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
