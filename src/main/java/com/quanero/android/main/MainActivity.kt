/*
 * Hosts the main screen, with a toolbar, a bottom navigation bar and one container that shows one
 * of up to four tab fragments, each created on first use. A tab tap goes from the navigation
 * listener to a show method, then to switchToFragment and replaceFragment. When code changes the
 * selection, the overrideSelectedTab flag makes the listener skip that one event. Deep links come
 * in as intent data or a url extra and are passed to DeepLinkViewModel, whose result, observed in
 * onCreate, starts other activities or switches tabs. A login onboarding fragment covers the
 * screen until its listener callbacks remove it. The security provider install starts in onCreate
 * and is retried once the recovery dialog returns.
 */
package com.quanero.android.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import butterknife.BindView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.allprograms.AllProgramsFragment
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.categorydetails.CategoryDetailsActivity
import com.quanero.android.contentpage.ContentPageFragment
import com.quanero.android.contentpage.ThemePageActivity
import com.quanero.android.login.LoginActivityContainer
import com.quanero.android.main.loginonboarding.LoginOnBoardingFragment
import com.quanero.android.main.loginonboarding.LoginOnBoardingTag
import com.quanero.android.myviafree.MyQuaneroFragment
import com.quanero.android.navigation.Destination
import com.quanero.android.navigation.DeepLinkViewModel
import com.quanero.android.resource.Resource
import com.quanero.android.search.SearchActivity
import com.quanero.android.seriespage.SeriesActivity
import com.quanero.android.util.Logger2
import com.quanero.android.util.VideoNavigator
import com.quanero.android.base.ConnectivityObserver
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class MainActivity : BaseActivity(), BaseFragment.Listener, AllProgramsFragment.Callback2,
    ProviderInstaller.ProviderInstallListener, LoginOnBoardingFragment.LoginOnBoardingListener,
    ContentPageFragment.ContentPageListener {
    @BindView(R.id.bottom_navigation)
    protected lateinit var bottomNavigation: BottomNavigationView
    @BindView(R.id.toolbar)
    protected lateinit var toolbar: Toolbar
    @BindView(R.id.app_bar_layout)
    protected lateinit var appBarLayout: AppBarLayout
    @BindView(R.id.main_fragment_container)
    protected lateinit var mainFragmentContainer: FrameLayout
    /**
     * Moved opposite to the app bar, so the bottom bars slide down by the same amount the toolbar
     * collapses.
     */
    @BindView(R.id.main_bottom_bars_wrapper)
    protected lateinit var bottomBarsWrapper: ViewGroup

    /**
     * Tab fragments are created on first show and looked up again by tag in onCreate after
     * recreation, so restored instances are reused instead of duplicated.
     */
    private var startPageFragment: ContentPageFragment? = null
    private var allProgramsFragment: AllProgramsFragment? = null
    private var sportsPageFragment: ContentPageFragment? = null
    private var myQuaneroFragment: MyQuaneroFragment? = null
    /**
     * Replaces into android.R.id.content rather than the tab container, so it covers the whole
     * window, toolbar included.
     */
    private var loginOnBoardingFragment: LoginOnBoardingFragment? = null

    // Set while the bottom navigation selection is changed from code, so the listener ignores it
    private var overrideSelectedTab = false

    /**
     * Set by onActivityResult for the recovery dialog and consumed once in onPostResume.
     */
    private var providerInstallPending = false

    private lateinit var deepLinkViewModel: DeepLinkViewModel

    override fun getContentLayoutId(): Int =
        R.layout.activity_main

    override fun getTrackingName(): String {
        return "MainActivity"
    }

    override fun getTrackingPage(): String? {
        return null
    }

    override fun getStatusBarColor(): Int {
        return R.color.offwhite_dark_tone
    }

    override fun shouldHideSystemUi(): Boolean {
        return true
    }

    /**
     * Null until the first tab is shown; setupBottomNavigation and onBackPressed both depend on
     * that.
     */
    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.main_fragment_container)

    /**
     * Returns switchToFragment's result, which the navigation listener returns to accept or reject
     * the tab selection.
     */
    private fun showAllPrograms(): Boolean {
        if (allProgramsFragment == null) {
            allProgramsFragment = AllProgramsFragment()
        }
        return switchToFragment(allProgramsFragment!!, allProgramsFragment!!.getFragmentTag(), R.id.nav_all_programs)
    }

    private fun showMyQuanero(): Boolean {
        if (myQuaneroFragment == null) {
            myQuaneroFragment = MyQuaneroFragment()
        }
        return switchToFragment(myQuaneroFragment!!, myQuaneroFragment!!.getFragmentTag(), R.id.nav_my_quanero)
    }

    /**
     * Uses the fixed sportFragmentTag, not getFragmentTag, because onCreate finds the restored
     * sports page by that same tag.
     */
    private fun showSportsPage(): Boolean {
        if (sportsPageFragment == null) {
            sportsPageFragment = ContentPageFragment.createSportPage()
        }
        return switchToFragment(sportsPageFragment!!, ContentPageFragment.sportFragmentTag, R.id.nav_sports_page)
    }

    private fun showStartPage(): Boolean {
        if (startPageFragment == null) {
            startPageFragment = ContentPageFragment.createStartPage()
        }
        // The start page uses startFragmentTag. onBackPressed compares against this same tag, so
        // the two must stay equal.
        return switchToFragment(startPageFragment!!, ContentPageFragment.startFragmentTag, R.id.nav_start_page)
    }

    /**
     * The listener must be set before selectedItemId is changed below. Otherwise selecting the
     * start item on an empty container would not show the start page.
     */
    private fun setupBottomNavigation() {
        bottomNavigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // replaceFragment sets the flag and then changes selectedItemId, which reaches
                // this listener. Returning true early highlights the item without replacing the
                // fragment a second time.
                if (overrideSelectedTab) {
                    overrideSelectedTab = false
                    return true
                }
                // A false result from a show method leaves the item unselected; replaceFragment
                // selects it later through the override path.
                return when (item.itemId) {
                    R.id.nav_start_page -> showStartPage()
                    R.id.nav_all_programs -> showAllPrograms()
                    R.id.nav_sports_page -> showSportsPage()
                    R.id.nav_my_quanero -> showMyQuanero()
                    else -> false
                }
            }
        })

        val quaneRoApplication = QuaneRoApplication2.getInstance()
        // With sports disabled the tab is removed, and the SPORT deep link below is also ignored.
        if (!quaneRoApplication.isSportsEnabled) {
            bottomNavigation.menu.removeItem(R.id.nav_sports_page)
        }
        // After recreation the container already holds the restored fragment, so the start tab is
        // forced only on a fresh start.
        if (currentFragment == null) {
            bottomNavigation.selectedItemId = R.id.nav_start_page
        }
    }

    /**
     * RC_RECOVER_PROVIDER is the request code passed to the error dialog in
     * onProviderInstallFailed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RC_RECOVER_PROVIDER is the request code of the recovery dialog. The install is
        // retried in onPostResume, not here.
        if (requestCode == RC_RECOVER_PROVIDER) {
            providerInstallPending = true
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        Logger2.debug(TAG, "onAttachFragment: $fragment")
        if (fragment is LoginOnBoardingFragment) {
            fragment.setListener(this)
        }
    }

    /**
     * From any tab other than the start page, or with an empty container where the tag is null,
     * back selects the start tab instead of leaving. Example: on All programs, the first back
     * shows the start page and the second back goes to super.
     */
    override fun onBackPressed() {
        if (!TextUtils.equals(currentFragment?.tag, ContentPageFragment.startFragmentTag)) {
            bottomNavigation.selectedItemId = R.id.nav_start_page
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs asynchronously. The outcome arrives in onProviderInstalled or
        // onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(this, this)
        deepLinkViewModel = ViewModelProviders.of(this).get(DeepLinkViewModel::class.java)

        toolbar.setLogo(R.drawable.quanero_logo_horizontal)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The offset is 0 when fully expanded and negative while collapsing, so an offset of -56
        // moves the bottom bars down by 56. This is skipped while AllProgramsFragment is shown.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                if (currentFragment !is AllProgramsFragment) {
                    bottomBarsWrapper.translationY = (offset * -1).toFloat()
                }
            }
        })
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStateReceiver,
                IntentFilter("broadcast.login.state_changed"))

        // Restores the cached fields from the fragment manager before setupBottomNavigation runs,
        // so the show methods reuse existing instances.
        if (savedInstanceState != null) {
            startPageFragment = supportFragmentManager.findFragmentByTag(ContentPageFragment.startFragmentTag) as ContentPageFragment?
            allProgramsFragment = supportFragmentManager.findFragmentByTag(AllProgramsFragment.TAG) as AllProgramsFragment?
            myQuaneroFragment = supportFragmentManager.findFragmentByTag(MyQuaneroFragment.TAG) as MyQuaneroFragment?
            sportsPageFragment = supportFragmentManager.findFragmentByTag(ContentPageFragment.sportFragmentTag) as ContentPageFragment?
            loginOnBoardingFragment = supportFragmentManager.findFragmentByTag(LoginOnBoardingTag.getTag()) as LoginOnBoardingFragment?

            if (intent.hasExtra(THIRD_PARTY_DEEPLINK_URL_INTENT_EXTRA)) {
                // Dropping the url extra keeps a recreated activity from handling the same deep
                // link again.
                intent.removeExtra(THIRD_PARTY_DEEPLINK_URL_INTENT_EXTRA)
            }
        }
        setupBottomNavigation()

        // Onboarding appears only when logged out and not yet shown. In every other case the flag
        // is set, so it is never offered later.
        if (!settings.isLoggedIn) {
            val showLoginOnboarding = !QuaneRoApplication2.getInstance().isLoginOnBoardingShown

            if (showLoginOnboarding) {
                if (loginOnBoardingFragment == null) {
                    loginOnBoardingFragment = LoginOnBoardingFragment()
                }
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(android.R.id.content, loginOnBoardingFragment!!, LoginOnBoardingTag.getTag())
                transaction.commit()
            } else {

                QuaneRoApplication2.getInstance().isLoginOnBoardingShown = true
            }
        } else {
            QuaneRoApplication2.getInstance().isLoginOnBoardingShown = true
        }

        // Only SUCCESS results act. The url falls back to an empty string when the bundle lacks
        // bundle_link_key.
        deepLinkViewModel.result.observe(this, Observer { destinationResource ->
            if (destinationResource?.status == Resource.Status.SUCCESS) {
                val destination = destinationResource.data
                val data = destination?.value
                val url = data?.getString("bundle_link_key", "") ?: ""

                Logger2.debugFormatted(TAG, "onCreate testing: [%s]", destination?.name)
                when (destination) {
                    Destination.SERIES -> {
                        SeriesActivity.startSeriesPage(this, url)
                    }
                    Destination.THEME -> {
                        ThemePageActivity.start(this, url)
                    }
                    Destination.SPORT -> {
                        if (QuaneRoApplication2.getInstance().isSportsEnabled) {
                            showSportsPage()
                        }
                    }
                    Destination.SIGNUP -> {

                        // Signup starts only when logged out; otherwise the link does nothing.
                        if(!settings.isLoggedIn) {
                            LoginActivityContainer.startCheckUserExists(this)
                        }
                    }

                    Destination.RESETPASS -> {
                        LoginActivityContainer.startWithChangePasswordToken(this, url)
                    }
                    Destination.CATEGORY -> {
                        // destination equals this enum constant here, so
                        // Destination.CATEGORY.value is the same bundle as data.
                        Destination.CATEGORY.value.getString("category_name")?.let {
                            CategoryDetailsActivity.start(this, it, url, "category")
                        }
                    }
                   Destination.CHANNEL -> {
                        Destination.CHANNEL.value.getString("channel_name")?.let {
                            CategoryDetailsActivity.start(this, it, url, "channel")
                        }
                    }
                    Destination.PLAYER -> {
                                // If the bundle has no program, run is skipped and the elvis
                                // branch logs the url.
                                Destination.PLAYER.value.getParcelable<ProgramObject>("bundle_program_key")?.run {
                                   VideoNavigator.openVideo(this@MainActivity, this, url, isAutoplayEnabled(), settings.isLoggedIn, playerConfig)
                        } ?: Logger2.crashlyticsLog("Deeplink to player did not work for link %s", url)
                    }
                    else -> Logger2.errorFormatted(TAG, "do nothing! we couldn't resolve the deeplink")
                }
            }

        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.main, menu)

        // The cast button is set up only when isCastReady, and its visibility then follows the
        // Chromecast flag.
        if (isCastReady) {
            val cast = CastButtonFactory.setUpMediaRouteButton(applicationContext, menu,
                    R.id.media_route_menu_item)
            val showCast = QuaneRoApplication2.getInstance().isChromecastEnabled
            cast.isVisible = showCast
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        QuaneRoApplication2.getInstance().onAppForeground()

        // Must match the register call in onCreate, or the receiver would outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStateReceiver)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger2.debug(TAG, "onNewIntent: ${intent?.data}")
        // A deep link in a new intent is handled right away, without waiting for
        // onContentPageChanged.
        intent?.let {
            handleDeepLink(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            startActivity(Intent(this, SearchActivity::class.java))
            // The search screen slides in from the right while this screen stays in place.
            overridePendingTransition(R.anim.slide_in_right, R.anim.stay)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPostResume() {
        super.onPostResume()
        // The retry happens here rather than in onActivityResult, and the flag is cleared so it
        // runs once per dialog result.
        if (providerInstallPending) {
            ProviderInstaller.installIfNeededAsync(this, this)
            providerInstallPending = false
        }
    }

    public override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        Logger2.debug(TAG, "onProviderInstallFailed: errorCode: $errorCode")

        val gaDialog = GoogleApiAvailability.getInstance()
        // For a resolvable error, the dialog's result comes back through onActivityResult with
        // RC_RECOVER_PROVIDER, and a cancel goes to ProviderInstallCancelListener.
        if (gaDialog.isUserResolvableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            val errorDialog = gaDialog.getErrorDialog(this, errorCode,
                    RC_RECOVER_PROVIDER, ProviderInstallCancelListener)
            errorDialog?.show()
        } else {
            // Google Play services is not available.
            Logger2.errorFormatted(TAG, "onProviderInstallerNotAvailable")
        }
    }

    public override fun onProviderInstalled() {
        Logger2.debug(TAG, "onProviderInstalled: Provider is up-to-date, app can make secure network calls.")
    }

    /**
     * Starts the login flow, removes the overlay and marks onboarding as shown. The non-null
     * assertion relies on the field having been set when the overlay was added or restored.
     */
    override fun onCreateAccountClicked() {
        LoginActivityContainer.startCheckUserExists(this)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.remove(loginOnBoardingFragment!!)
        transaction.commit()
        QuaneRoApplication2.getInstance().isLoginOnBoardingShown = true
    }

    /**
     * Intent data takes precedence over the url extra. Each is cleared before handing off, so a
     * later call, such as from onContentPageChanged, does not handle the same link twice.
     */
    private fun handleDeepLink(intent: Intent) {
        val dataUri = intent.data
        if (dataUri != null) {
            intent.data = null
            setIntent(null)
            deepLinkViewModel.handleUri(dataUri)
        } else if (intent.hasExtra(THIRD_PARTY_DEEPLINK_URL_INTENT_EXTRA)) {
            val url = Uri.parse(intent.getStringExtra(THIRD_PARTY_DEEPLINK_URL_INTENT_EXTRA))
            intent.removeExtra(THIRD_PARTY_DEEPLINK_URL_INTENT_EXTRA)
            setIntent(intent)

            deepLinkViewModel.handleUri(url)

        }
    }

    /**
     * When leaving a fragment that implements ConnectivityObserver, the switch is deferred. A
     * callback is registered, false is returned so the tab is not selected yet, and the
     * replacement happens on the next connection change. In every other case the fragment is
     * replaced at once and true is returned.
     */
    private fun switchToFragment(fragment: Fragment, tag: String, itemId: Int): Boolean {
        val selectedFragment = currentFragment
        if (selectedFragment != fragment) {
            if (selectedFragment is ConnectivityObserver) {
                val observer = selectedFragment as ConnectivityObserver
                observer.registerCallback(object : ConnectivityObserver.Callback2 {
                    override fun onConnectionChanged() {
                        replaceFragment(fragment, tag, true, itemId)
                    }
                })
                return false
            }
        }
        replaceFragment(fragment, tag, true, itemId)
        return true
    }

    /**
     * The fragment is committed under its tag so onCreate can find it after recreation. Both
     * current callers pass overrideTab as true.
     */
    private fun replaceFragment(fragment: Fragment, tag: String, overrideTab: Boolean, itemId: Int) {
        Logger2.debugFormatted(TAG, "onnew replaceFragment: overrideSelectedTab %s", overrideTab)
        if (overrideTab) {
            overrideSelectedTab = true
            bottomNavigation.selectedItemId = itemId
        }
        // Resets any offset left by onScrollPositionChanged so the new fragment starts with the
        // bars fully visible.
        appBarLayout.animate().translationY(0f)
        mainFragmentContainer.animate().translationY(0f)
        bottomBarsWrapper.animate().translationY(0f)

        appBarLayout.setExpanded(true)

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.main_fragment_container, fragment, tag)
        transaction.commit()
    }


    override fun onFormatSelected(seriesId: Long, seriesSlug: String?, selectedFormatId: Long) {
        SeriesActivity.startSeriesPageForSeason(this, seriesId, selectedFormatId, seriesSlug)

    }

    /**
     * Clamps the app bar translation to between minus its height and 0, and moves the bottom bars
     * the opposite way. Example: with a height of 168, a translation of -100 and an offset of
     * -100, the sum -200 is clamped to -168, so the container moves by -168 and the bottom bars by
     * +168.
     */
    override fun onScrollPositionChanged(offset: Int) {
        var translation = appBarLayout.translationY + offset
        if (translation <= appBarLayout.height * -1) {
            translation = (appBarLayout.height * -1).toFloat()
        } else if (translation > 0) {
            translation = 0f
        }
        appBarLayout.translationY = translation
        mainFragmentContainer.translationY = translation
        bottomBarsWrapper.translationY = translation * -1
    }

    /**
     * Reports from fragments that are not on screen are ignored, because the tag must match the
     * current fragment.
     */
    override fun onItemSelected(tag: String, itemId: Int) {
        val fragment = currentFragment as BaseFragment
        if (fragment.fragmentTag == tag) {
            showErrorMessage(itemId)
        }
    }

    /**
     * Removes the overlay and sets the shown flag so it does not come back on the next launch.
     */
    override fun onFinishClicked() {

        val transaction = supportFragmentManager.beginTransaction()
        transaction.remove(loginOnBoardingFragment!!)
        transaction.commit()
        QuaneRoApplication2.getInstance().isLoginOnBoardingShown = true
    }


    override fun onContentPageChanged(pageType: ContentPageFragment.ContentPageType) {

        // Deep links from the current intent wait until the start page reports START, and are then
        // handled once through handleDeepLink.
        if (pageType === ContentPageFragment.ContentPageType.START && intent != null) {
            handleDeepLink(intent)
        }
    }

    /**
     * Only a My Quanero fragment that already exists is told about login changes.
     */
    private val loginStateReceiver = object : BroadcastReceiver() {
        // Only a My Quanero fragment that already exists is told of the change.
        override fun onReceive(context: Context?, intent: Intent?) {
            myQuaneroFragment?.userSessionChanged()
        }
    }

    companion object {
        val TAG = MainActivity::class.java.simpleName

        // Intent extra that carries a deep link url
        const val THIRD_PARTY_DEEPLINK_URL_INTENT_EXTRA = "url"

        /**
         * Matched in onActivityResult to set providerInstallPending.
         */
        private const val RC_RECOVER_PROVIDER = 1

    }

}
