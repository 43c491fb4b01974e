/*
 * Shows the account-creation onboarding page and passes a tap on its button to the onboarding
 * listener, which the pager adapter injects through setListener.
 */
package com.quanero.android.main.loginonboarding

import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.quanero.android.base.BaseFragment
import dk.quanero.android.R

class LoginOnBoardingCreateAccountFragment : BaseFragment() {

    override fun getFragmentTag(): String =
            LoginOnBoardingCreateAccountFragment::class.java.simpleName

    @BindView(R.id.login_onboarding_create_account_button)
    protected lateinit var createAccountBtn : View

    override fun getContentViewId(): Int {
        return R.layout.fragment_login_onboarding_create_account
    }

    override fun initViews(root: View?, savedInstanceState: Bundle?) {
        // The listener field is read when the button is tapped, not here, so a listener set after
        // the views are built still receives the click; while it is null the tap is ignored.
        createAccountBtn.setOnClickListener { listener?.onCreateAccountClicked() }
    }

    private var listener : LoginOnBoardingFragment.LoginOnBoardingListener? = null

    fun setListener(listener: LoginOnBoardingFragment.LoginOnBoardingListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
