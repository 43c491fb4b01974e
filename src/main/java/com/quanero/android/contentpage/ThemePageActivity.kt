/*
 * Shows a themed content page: a ContentPageFragment built from the intent's page URL fills the
 * body, and the app bar shows the theme's logo or, failing that, its title. start stores the URL
 * and tracking name as extras that onCreate and getTrackingPage read back. Once the logo loads,
 * the activity follows the app bar's scroll offset, shrinking the logo towards toolbar height and
 * sliding it from the centre to a start margin.
 */
package com.quanero.android.contentpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import butterknife.BindView

import com.google.android.material.appbar.AppBarLayout
import com.quanero.android.base.BaseActivity
import com.quanero.android.util.DeviceUtils
import com.quanero.viafreeandroidui.loadImage
import com.quanero.viafreeandroidutility.dto.Theme

import dk.quanero.android.R

import kotlin.math.abs

class ThemePageActivity : BaseActivity(),
    ContentPageFragment.ThemeListener,
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Last vertical offset handled, so repeated callbacks with the same offset are ignored.
     */
    private var lastOffset = -1f
    /**
     * Logo geometry is cached on the first offset change; a logoHeight of zero means it is not yet
     * computed.
     */
    private var logoHeight = 0f
    private var toolbarHeight = 0f
    private var logoWidth = 0f
    private var logoStartX = 0f
    private var screenWidth = 0
    private var logoTargetMargin = 0

    override fun getContentLayoutId(): Int =
        R.layout.activity_content_page

    override fun getTrackingName(): String =
        ThemePageActivity::class.java.simpleName

    protected override fun getTrackingPage(): String? =
        intent.getStringExtra("EXTRA_TRACKING_NAME")

    override fun getStatusBarColor(): Int =
        R.color.offwhite

    override fun shouldHideSystemUi(): Boolean =
        true

    @BindView(R.id.app_bar_layout)
    protected lateinit var appBarLayout: View

    @BindView(R.id.app_bar_layout_space_height)
    protected lateinit var appBarSpace: View

    @BindView(R.id.category_logo)
    protected lateinit var categoryLogo: ImageView

    @BindView(R.id.category_title)
    protected lateinit var categoryTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        screenWidth = applicationContext.resources.displayMetrics.widthPixels

        val trackingName = intent.getStringExtra("EXTRA_TRACKING_NAME")
        val fragment: Fragment?

        val fragmentManager = supportFragmentManager
        // A fragment already registered under the tracking name, as after the activity is
        // recreated, is reused instead of building a new page.
        fragment = if (fragmentManager.findFragmentByTag(trackingName) != null) {
            fragmentManager.findFragmentByTag(trackingName)
        } else {
            val url = intent.getStringExtra("EXTRA_PAGE_URL")
            ContentPageFragment.createOtherPage(url, trackingName)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.content_fragment_frame, fragment!!, trackingName)
            .commit()
    }

    override fun onThemeChanged(theme: Theme) {
        val url = theme.getImageUrl()
        // A non-empty result from loadImage is taken as the logo being shown; only then does the
        // app bar grow and the scroll animation start.
        if (!categoryLogo.loadImage(
                url,
                height = Math.round(resources.getDimension(R.dimen.category_logo_height))
            ).isNullOrEmpty()
        ) {
            (findViewById<View>(R.id.app_bar_layout) as AppBarLayout).addOnOffsetChangedListener(
                this
            )
            val layoutParams = appBarSpace.layoutParams as AppBarLayout.LayoutParams
            val appBarLayoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            // The spacer and the app bar are both set to the logo height so the expanded bar fits
            // the full-size logo.
            layoutParams.height =
                resources.getDimension(R.dimen.category_logo_height)
                    .toInt()
            appBarLayoutParams.height = layoutParams.height
            appBarSpace.layoutParams = layoutParams
            appBarLayout.layoutParams = appBarLayoutParams
        } else {
            // No logo image: show the theme title as text instead
            categoryLogo.visibility = View.GONE
            categoryTitle.text = theme.title
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (verticalOffset.toFloat() != lastOffset) {
            lastOffset = verticalOffset.toFloat()
            val offset =
                abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
            if (logoHeight == 0f) {
                val tv = TypedValue()
                theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
                toolbarHeight =
                    TypedValue.complexToDimension(tv.data, resources.displayMetrics)
                logoHeight = resources.getDimension(R.dimen.category_logo_height)
                logoWidth = resources.getDimension(R.dimen.category_logo_width)
                // Integer division on screenWidth: with a 1080 px width and a 300 px logo,
                // logoStartX is 540 - 150 = 390, centring the logo.
                logoStartX = screenWidth / 2 - logoWidth / 2
                logoTargetMargin =
                    resources.getDimension(R.dimen.category_logo_target_margin).toInt()
            }
            // Shrink the logo towards toolbar height and slide it from the centre to the start margin
            val adjustedHeight = logoHeight + (offset * (toolbarHeight - logoHeight))
            val logoLayoutParams =
                categoryLogo.layoutParams as Toolbar.LayoutParams
            // Example: logoHeight 200, toolbarHeight 56 and offset 0.5 give a height of 128 and a
            // ratio of 0.64, so a 300 px wide logo becomes 192 px and keeps its aspect ratio.
            val ratio = adjustedHeight.toInt() / logoHeight
            logoLayoutParams.height = adjustedHeight.toInt()
            logoLayoutParams.width = (logoWidth * ratio).toInt()
            categoryLogo.layoutParams = logoLayoutParams
            // With logoStartX 390, a target margin of 16 and offset 0.5, x is 390 + 0.5 × (16 −
            // 390) = 203; at offset 1 it reaches the margin.
            categoryLogo.x = logoStartX + offset * (logoTargetMargin - logoStartX)
            categoryLogo.requestLayout()
        }
    }

    companion object {

        fun start(context: Context, url: String, trackingName: String? = "") {
            // Nothing is launched for an empty URL or on a TV device.
            if (TextUtils.isEmpty(url) || DeviceUtils.isTv(context)) {
                return
            }
            context.startActivity(Intent(context, ThemePageActivity::class.java).apply {
                putExtra("EXTRA_PAGE_URL", url)
                putExtra("EXTRA_TRACKING_NAME", trackingName)
            })
        }
    }

}
