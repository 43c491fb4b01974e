/*
 * Presents a leanback guided step for logging in, either with e-mail and password through
 * LoginManager2 or with Facebook device login whose access token is then passed to the same
 * LoginManager2. onAttach builds the e-mail and password actions and the progress dialog, and
 * onCreateActions later places them in the list. Both login paths show the progress dialog and end
 * in finishLogin or showMessageFragment, which dismiss it. finishLogin saves the session only for
 * accounts that identityClient reports as social. If the arguments carry a ProgramObject, that
 * program opens before the activity finishes.
 */
package com.quanero.android.leanback

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.common.models.User
import com.quanero.android.login.LoginPageFragment
import com.quanero.android.login.authentication.LoginManager2
import com.quanero.android.login.callback.LoginCallback
import com.quanero.android.login.callback.LoginCallback.LoginError
import com.quanero.android.login.model.UserLoginResponse
import com.quanero.android.analytics.EventTracker
import com.quanero.android.login.api.AccountService
import com.quanero.android.user.AccountSession
import com.quanero.android.util.getLoginUpsellText
import com.quanero.android.util.openVideo
import com.quanero.android.util.runIfNotFinishing
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R
import javax.inject.Inject

/**
 * TV guided step that logs the user in with e-mail and password or with Facebook device login.
 */
class TVLoginFragment : GuidedStepSupportFragment() , com.facebook.FacebookCallback<com.facebook.login.LoginResult> {

    /**
     * Assigned only in loginWithFacebook; onActivityResult forwards each result to it, which
     * routes the Facebook login result to this fragment's FacebookCallback methods.
     */
    private lateinit var callbackManager: com.facebook.CallbackManager;

    @Inject
    protected lateinit var userService: AccountSession

    @Inject
    protected lateinit var identityClient: AccountService

    @Inject
    protected lateinit var googleAnalyticsIHelper: EventTracker

    /**
     * Injection runs here so that the property initializer below, which runs after this block in
     * declaration order, finds identityClient already set.
     */
    init {
        val application = QuaneRoApplication2.getInstance()
        application.component.inject(this)
    }

    /**
     * Relies on the init block above having injected identityClient; moving this line above the
     * init block would read an uninitialized lateinit property.
     */
    private val loginAuthenticator: LoginManager2 = LoginManager2(identityClient)
    private lateinit var userName: GuidedAction
    private lateinit var password: GuidedAction
    private lateinit var progressDialog: Dialog

    /**
     * A fresh CallbackManager is created and registered on each call, so the latest Facebook
     * attempt is the one that receives activity results.
     */
    private fun loginWithFacebook() {
        val loginManager = com.facebook.login.DeviceLoginManager()
        callbackManager = com.facebook.CallbackManager.Factory.create()

        loginManager.setLoginBehavior(LoginBehavior.DEVICE_AUTH)
        loginManager.registerCallback(callbackManager, this)

        val permissions: Array<String> = resources.getStringArray(R.array.facebook_login_permission)
        // The dialog stays up until onCancel, onError or one of the loginWithFacebook callbacks
        // dismisses it.
        progressDialog.show()
        loginManager.logInWithReadPermissions(this, permissions.asList())
    }

    /**
     * Guarded by runIfNotFinishing because login callbacks can arrive after the activity started
     * finishing; dismisses the spinner, then overlays an ErrorFragment on the activity's content
     * view.
     */
    private fun showMessageFragment(message: String) {
        runIfNotFinishing(activity) {
            progressDialog.dismiss()
            fragmentManager?.beginTransaction().let { transaction ->
                transaction?.add(android.R.id.content, ErrorFragment.newInstance(message))
                transaction?.commit()
            }
        }
    }

    private fun trimActionDescription(action: GuidedAction?) {
        if (action != null && action.id == STEP_NAME_EMAIL) {
            action.description = action.description.replace(" ".toRegex(), "")
        }
    }

    /**
     * The login action reads the current descriptions of the e-mail and password actions; the
     * Facebook action starts device login; other ids do nothing.
     */
    override fun onGuidedActionClicked(action: GuidedAction?) {
        if (action?.id == STEP_SIGNUP_CONTINUE) {
            // A null description becomes an empty string, so an untouched field is still sent to
            // login.
            val username: String = userName.description?.toString() ?: ""
            val pwd: String = password.description?.toString() ?: ""

            progressDialog.show();
            loginAuthenticator.login(username, pwd, object : LoginCallback {
                override fun onSuccess(response: UserLoginResponse) {
                    finishLogin(response)
                }

                override fun onError(error: LoginError?, ex: Throwable?) {
                    // Known credential errors get specific messages; a null or any other error
                    // falls back to the generic failure text.
                    val message = when (error) {
                        LoginCallback.LoginError.UNAUTHORIZED -> getString(R.string.login_wrong_credentials)
                        LoginCallback.LoginError.INVALID_EMAIL -> getString(R.string.user_details_error_invalid_email)
                        LoginCallback.LoginError.INVALID_PASSWORD -> getString(R.string.user_details_error_invalid_password)
                        else -> getString(R.string.tv_facebook_login_error_login_failed)
                    }

                    showMessageFragment(message);
                }
            })
        } else if (action?.id == STEP_SIGNUP_FACEBOOK) {
            loginWithFacebook()
        }
    }

    /**
     * Trims the e-mail before the framework moves focus on, so the value read at login has no
     * spaces.
     */
    override fun onGuidedActionEditedAndProceed(action: GuidedAction?): Long {
        trimActionDescription(action)
        return super.onGuidedActionEditedAndProceed(action)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Built here rather than in onCreateActions so the actions and dialog exist before any click
     * or callback uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val password = GuidedAction.Builder(context)
        password.title(getString(R.string.login_password_hint))
        password.editable(true)
        password.descriptionEditable(true)
        // The password variation masks the text both when shown and while being edited.
        password.descriptionInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        password.descriptionEditInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        password.id(STEP_SIGNUP_PASSWORD)
        this.password = password.build()
        val userEmail = GuidedAction.Builder(context)
        userEmail.title(getString(R.string.login_email_hint))
        userEmail.editable(true)
        userEmail.descriptionEditable(true)
        userEmail.descriptionInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        userEmail.descriptionEditInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        userEmail.id(STEP_NAME_EMAIL)
        this.userName = userEmail.build()

        // The dialog is cancelable, so the user can close it with Back while a request is still
        // running.
        val builder = AlertDialog.Builder(ContextThemeWrapper(activity, R.style.AppTheme));
        builder.setCancelable(true);
        builder.setView(LayoutInflater.from(context).inflate(R.layout.tv_loading_progress, null, false))
        progressDialog = builder.create()
    }

    /**
     * Facebook cancel only hides the spinner; no message is shown.
     */
    override fun onCancel() {
        progressDialog.dismiss();
    }

    override fun onError(p0: FacebookException?) {
        showMessageFragment(getString(R.string.tv_facebook_login_error_login_failed))
    }

    /**
     * Trims on cancel too, so a half-edited e-mail keeps no spaces.
     */
    override fun onGuidedActionEditCanceled(action: GuidedAction?) {
        trimActionDescription(action)
        super.onGuidedActionEditCanceled(action)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.myviafree_login_button_text)
        val breadrumb = getString(R.string.tv_login_main_text)
        val icon = ContextCompat.getDrawable(requireContext(), R.mipmap.ic_launcher)

        var loginText: String? = null
        // Without a program argument, loginText stays null and the guidance shows no description.
        val upsell: ProgramObject? = arguments?.getParcelable(EXTRA_PLAY_PROGRAM)

        if (upsell != null) {
            loginText = upsell.getLoginUpsellText()
        }

        return GuidanceStylist.Guidance(title, breadrumb, loginText, icon)
    }

    /**
     * Shown in order: e-mail, password, login, Facebook; userName and password come from onAttach.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val subscriptions = GuidedAction.Builder(context)
        subscriptions.id(STEP_SIGNUP_CONTINUE)
        subscriptions.title(getString(R.string.myviafree_login_button_text))
        val selectSub = subscriptions.build()

        val titleBuilder = GuidedAction.Builder(context)
        titleBuilder.id(STEP_SIGNUP_FACEBOOK)
        titleBuilder.title(getString(R.string.login_login_with_facebook))
        val facebookSignUp = titleBuilder.build()

        actions.add(userName)
        actions.add(password)
        actions.add(selectSub)
        actions.add(facebookSignUp)
    }

    /**
     * Exchanges the Facebook access token through LoginManager2; only onSuccess completes the
     * login, and every other outcome shows a message.
     */
    override fun onSuccess(result: com.facebook.login.LoginResult?) {
        loginAuthenticator.loginWithFacebook(result?.getAccessToken(), object : LoginPageFragment.SocialLoginCallback {
            override fun onError(error: LoginError, exception: Throwable) {
                showMessageFragment(getString(R.string.tv_facebook_login_error_login_failed))
            }

            override fun onUserReady(user: User) {
                showMessageFragment(getString(R.string.tv_facebook_login_error_require_additional_info));
            }

            override fun onEmailTaken(email: String) {
                showMessageFragment(getString(R.string.tv_facebook_login_error_already_existing_email));
            }

            override fun onSuccess(response: UserLoginResponse) {
                finishLogin(response)
            }
        });
    }

    /**
     * A response whose user is not reported as social is not saved and shows the additional-info
     * message instead.
     */
    private fun finishLogin(response: UserLoginResponse) {
        runIfNotFinishing(activity) {
            progressDialog.dismiss();
            if (identityClient.isSocialAccount(response.user)) {
                // Saved before openVideo, so the isLoggedIn value passed to it reflects this
                // login.
                userService.saveLogin(response)

                val extras = arguments
                // The program opens only when the key is present with a non-null value; the
                // activity finishes in either case.
                if (extras != null && extras.containsKey(EXTRA_PLAY_PROGRAM)) {
                    if (extras[EXTRA_PLAY_PROGRAM] != null) {
                        val program = extras[EXTRA_PLAY_PROGRAM] as ProgramObject;

                        program.openVideo(activity!!, userService.isLoggedIn(), googleAnalyticsIHelper, LaunchMode.DEFAULT, false, -1L)
                    }
                }

                activity?.finish()
            } else {
                showMessageFragment(getString(R.string.tv_facebook_login_error_require_additional_info))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Distinct ids let the click and edit handlers tell the four actions apart.
         */
        private const val STEP_SIGNUP_CONTINUE = 12412341240L
        private const val STEP_SIGNUP_FACEBOOK = 12412341241L
        private const val STEP_NAME_EMAIL = 12412341242L
        private const val STEP_SIGNUP_PASSWORD = 12412341243L

        /**
         * Key under which callers pass a ProgramObject, read both for the upsell text and to open
         * the video after login.
         */
        private const val EXTRA_PLAY_PROGRAM = "EXTRA_PLAY_PROGRAM"
    }
}
