/*
 * Shows the news onboarding page as a fixed layout, binding no views and reacting to no input; it
 * only gives the base fragment its tag and layout.
 */
package com.quanero.android.main.loginonboarding

import android.os.Bundle
import android.view.View
import com.quanero.android.base.BaseFragment
import dk.quanero.android.R

class LoginOnBoardingNewsFragment : BaseFragment() {

    override fun getFragmentTag(): String =
            LoginOnBoardingNewsFragment::class.java.simpleName

    override fun getContentViewId(): Int {
        return R.layout.fragment_login_onboarding_news
    }

    override fun initViews(root: View?, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
