/*
 * Shows one category page: the category name from the launching intent goes in the header, and a
 * content-page fragment built from the page URL fills the frame. The companion start method packs
 * the name, URL and tracking name into extras, and onCreate reads them back. The tracking name
 * also serves as the fragment tag, so a fragment already held under that tag is reused.
 */
package com.quanero.android.categorydetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.quanero.android.base.BaseActivity
import com.quanero.android.util.DeviceUtils
import com.quanero.android.contentpage.ContentPageFragment
import dk.quanero.android.R

class CategoryDetailsActivity : BaseActivity() {
    @BindView(R.id.content_fragment_frame)
    protected lateinit var contentLayout: FrameLayout

    @BindView(R.id.category_logo)
    protected lateinit var categoryLogo: ImageView

    @BindView(R.id.category_title)
    protected lateinit var categoryTitle: TextView

    fun useBackButtonToHome(): Boolean {
        return true
    }

    override fun getTrackingName(): String {
        return CategoryDetailsActivity::class.java.simpleName
    }

    /**
     * Returns the tracking name extra, which is null if the activity was started without it.
     */
    override fun getTrackingPage(): String? {
        return intent.getStringExtra(EXTRA_TRACKING_NAME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        val trackingName = intent.getStringExtra(EXTRA_TRACKING_NAME)
        val theCategoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME)
        // The logo view is always hidden here, so only the title text identifies the category.
        categoryLogo.visibility = View.GONE
        categoryTitle.text = theCategoryName
        // After recreation the fragment manager may already hold a fragment under this tag, so it
        // is reused instead of building a second page and losing its state.
        var fragment =
            supportFragmentManager.findFragmentByTag(trackingName)
        if (fragment == null) {
            val pageUrl = intent.getStringExtra(EXTRA_PAGE_URL)
            fragment = ContentPageFragment.createOtherPage(pageUrl, trackingName)
        }
        contentLayout.setPadding(0, 0, 0, 0)
        val transaction = supportFragmentManager.beginTransaction()
        // fragment is non-null here because it was either found by tag or just created, and
        // replace swaps out whatever sits in the frame.
        transaction.replace(R.id.content_fragment_frame, fragment!!, trackingName)
        transaction.commit()
    }

    companion object Launcher {
        private const val EXTRA_PAGE_URL = "EXTRA_PAGE_URL"
        private const val EXTRA_TRACKING_NAME = "EXTRA_TRACKING_NAME"
        private const val EXTRA_CATEGORY_NAME = "EXTRA_CATEGORY_NAME"

        fun start(
            context: Context,
            name: String,
            url: String,
            trackingName: String
        ) {
            // Launches nothing when the URL is null or empty or when running on a TV, and the
            // caller gets no signal either way.
            if (!TextUtils.isEmpty(url) && !DeviceUtils.isTv(context)) {
                val intent = Intent(context, CategoryDetailsActivity::class.java)
                intent.putExtra(EXTRA_PAGE_URL, url)
                intent.putExtra(EXTRA_TRACKING_NAME, trackingName)
                intent.putExtra(EXTRA_CATEGORY_NAME, name)
                context.startActivity(intent)
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_content_page
    }

    override fun getStatusBarColor(): Int {
        return R.color.offwhite
    }

    override fun shouldHideSystemUi(): Boolean {
        return true
    }

}
