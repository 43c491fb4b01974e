/*
 * Shows the landing page after login, greeting the signed-in user by given name in the
 * user_name_text view.
 */
package com.quanero.android.myviafree

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanero.android.base.BaseFragment
import dk.quanero.android.R

class LoginLandingFragment : BaseFragment() {

    override fun getFragmentTag(): String =
            LoginLandingFragment::class.java.simpleName


    override fun getContentViewId(): Int {
        return R.layout.fragment_login_landing_page
    }

    override fun initViews(root: View?, savedInstanceState: Bundle?) {
        root?.findViewById<TextView>(R.id.user_name_text)?.let {
            // Falls back to an empty name when there is no user or no given name, so the welcome
            // string is still formatted with one argument.
            var name = ""
            settings.user?.let { user ->
                name = user.givenName ?: ""
            }
            it.text = getString(R.string.myviafree_welcome).format(name)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
