/*
 * Shows the last onboarding page and passes a tap on its button to the onboarding listener through
 * onFinishClicked; the pager adapter injects that listener.
 */
package com.quanero.android.main.loginonboarding

import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.quanero.android.base.BaseFragment
import dk.quanero.android.R

class LoginOnBoardingFinishFragment : BaseFragment() {

    override fun getFragmentTag(): String =
            LoginOnBoardingFinishFragment::class.java.simpleName

    @BindView(R.id.login_onboarding_finish_button)
    protected lateinit var loginBtn : View

    override fun getContentViewId(): Int {
        return R.layout.fragment_login_onboarding_finish
    }

    override fun initViews(root: View?, savedInstanceState: Bundle?) {
        // The listener is looked up at tap time, so one set after the views exist still gets the
        // call, and a null listener makes the tap do nothing.
        loginBtn.setOnClickListener { listener?.onFinishClicked() }
    }

    private var listener : LoginOnBoardingFragment.LoginOnBoardingListener? = null

    fun setListener(listener: LoginOnBoardingFragment.LoginOnBoardingListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
