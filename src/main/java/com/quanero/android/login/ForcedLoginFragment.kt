/*
 * Shows a mandatory login prompt whose text and image come from fragment arguments or, failing
 * that, Firebase Remote Config, and passes the login or create-account choice to a listener set by
 * the host. Each interaction is reported through player.trackMandatoryLoginClick: "open" when
 * views are built, the button's label on click, and "close" when the fragment is destroyed while
 * settings still reports no login.
 */
package com.quanero.android.login

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.quanero.android.base.BaseFragment
import com.quanero.android.util.ImageLoader
import dk.quanero.android.R

class ForcedLoginFragment : BaseFragment() {

    companion object {

        internal const val TAG = "ForcedLoginFragment"
    }

    /**
     * Set by the host; while null, button taps are still tracked but trigger nothing else.
     */
    var listener: ChooseLoginMethodFragment.LoginPresenter? = null


    override fun getContentViewId(): Int = R.layout.fragment_forced_login_wrapper

    override fun getFragmentTag(): String = TAG

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Leaving without logging in counts as closing the prompt
        if (!settings.isLoggedIn) {
            player.trackMandatoryLoginClick("close")
        }
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {

        // trigger once open
        player.trackMandatoryLoginClick("open")


        // login button
        view?.findViewById<View>(R.id.forced_login_login_button)?.setOnClickListener {
            player.trackMandatoryLoginClick("login")
            listener?.continueAsExistingUser()
        }

        view?.findViewById<View>(R.id.forced_login_create_account_button)?.setOnClickListener {
            player.trackMandatoryLoginClick("create account")
            listener?.createAccount()
        }

        // An argument value wins even if empty; Remote Config is read only when the argument is
        // absent or null.
        val forcedLoginUpsellText = arguments?.getString("BUNDLE_PARAM_VIDEO_LOGIN_UPSELL_TEXT")
                ?: FirebaseRemoteConfig.getInstance().getString("mandatory_login_upsell_text")
        val forcedLoginUpsellImageUrl = arguments?.getString("BUNDLE_PARAM_VIDEO_LOGIN_UPSELL_IMAGE_URL")
                ?: FirebaseRemoteConfig.getInstance().getString("mandatory_login_image_url")
        // The chosen URL, from either source, goes through ImageLoader before the image is loaded.
        val fullWidthImageUrl = ImageLoader.buildFullWidthUrl(forcedLoginUpsellImageUrl, resources)
        view?.findViewById<TextView>(R.id.forced_login_upsell_text)?.text = forcedLoginUpsellText
        ImageLoader.loadUrlWithThumbnail(fullWidthImageUrl, view?.findViewById<ImageView>(R.id.forced_login_image))
    }
}
