/*
 * Shows a scrollable page of content blocks for one of three page types (sport, start or other)
 * and keeps it in step with a ContentPageViewModel. The companion factories put the page type, URL
 * and tracking name into the fragment arguments. initViews then reads the type, and
 * onActivityCreated builds a navigator and adapter, asks the view model for the page and
 * subscribes to its LiveData. The sections stream fills the adapter and notifies the host
 * activity, while three section streams each replace a single block by slug. Program add and
 * remove requests from the navigator go to the view model, and their result streams are observed
 * lazily the first time each kind of request is made.
 */
package com.quanero.android.contentpage

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.base.BaseActivity
import com.quanero.android.base.BaseFragment
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.resource.Resource
import com.quanero.android.technotifier.TechNotifierFragment
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import com.quanero.viafreeandroidutility.dto.Theme
import dk.quanero.android.R

class ContentPageFragment : BaseFragment() {

    /**
     * Set from the arguments in initViews. onActivityCreated dereferences it with !!, so initViews
     * must have run before it.
     */
    private var pageType: ContentPageType? = null

    /**
     * Created at most once per fragment instance in onActivityCreated. Later accesses use safe
     * calls or the null checks in the observe helpers.
     */
    private var viewModel: ContentPageViewModel? = null

    override fun getContentViewId(): Int =
        R.layout.fragment_content_page

    @BindView(R.id.contentpage_root_list)
    protected lateinit var contentList: RecyclerView

    @BindView(R.id.contentpage_progressbar)
    protected lateinit var loadingView: View

    override fun getFragmentTag(): String {
        // Falls back to an empty tag when there are no arguments or no tracking name was stored.
        return arguments?.getString(EXTRA_PAGE_TRACKING_NAME) ?: ""
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // ViewModelProviders.of(this) ties the view model to this fragment's ViewModelStore, which
        // keeps it across configuration changes.
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(ContentPageViewModel::class.java)
        }

        // The navigator is handed to the adapter. It reports under this page type's tracking name
        // and routes program actions back into this fragment and its view model.
        val navigator: ContentNavigator = object : ContentNavigator(pageType!!.trackingName) {
            override fun getActivity(): BaseActivity? {
                val host = this@ContentPageFragment.activity
                // Returns null while the fragment is detached or the host is finishing. Otherwise
                // the host is cast to BaseActivity, so hosts must extend it.
                return if (host != null && !host.isFinishing) host as BaseActivity else null
            }

            override fun getTracking(): EventTracker {
                return this@ContentPageFragment.player
            }

            override fun getConfig(): AccountSession {
                return this@ContentPageFragment.settings
            }

            override fun runProgramAction(
                programObject: ProgramObject,
                refreshProgramsCallback: (program: ProgramObject) -> Boolean
            ) {
                // The result observer is attached before removeProgram is called. The helper
                // attaches it only once, so the callback passed on the first call stays in use for
                // later removals.
                observeSecondaryPrograms(refreshProgramsCallback)
                this@ContentPageFragment.viewModel?.removeProgram(programObject)
            }

            override fun runProgramAndRefresh(
                programObject: ProgramObject,
                refreshProgramsCallback: (program: ProgramObject) -> Boolean
            ) {
                // Same pattern for adding: the observer on programAddResult is attached before
                // addProgram, again only on the first call.
                observeDefaultPrograms(refreshProgramsCallback)
                this@ContentPageFragment.viewModel?.addProgram(programObject)
            }
        }

        contentList.adapter = ContentPageAdapter(navigator)
        // Kept as a local so every observer below updates the same adapter instance.
        val adapter = contentList.adapter as ContentPageAdapter

        val isStartPage = pageType == ContentPageType.START
        // getString returns null for a missing URL, and toString then turns it into the text
        // "null" rather than failing. The flag tells the view model whether this is the START
        // page.
        viewModel?.requestPage(arguments!!.getString(EXTRA_PAGE_URL).toString(), isStartPage)

        viewModel?.sections?.observe(viewLifecycleOwner, object : Observer<List<BlockObject>> {
            override fun onChanged(blocks: List<BlockObject>?) {
                loadingView.visibility = View.GONE
                // The loading view is hidden on every emission, independent of loadingStatus, and
                // a null list is shown as an empty page.
                adapter.setBlocks(if (blocks != null) blocks else emptyList())

                // Only the first theme block is passed on to the host
                var notified = false
                if (blocks != null) {
                    for (block in blocks) {
                        // The notified flag stops later theme blocks from firing again. For
                        // example, blocks [theme A, list, theme B] notify the host with theme A
                        // only. A matching block's theme is read with !!, so such blocks must
                        // carry one.
                        if (activity is ContentPageFragment.ThemeListener
                            && block.componentName == "theme"
                            && !notified
                        ) {
                            notified = true
                            val listener =
                                activity as ContentPageFragment.ThemeListener

                            listener.onThemeChanged(block.theme!!)
                        }
                    }
                }

                val pageListener = activity
                // After every sections update the host is told the page type, but only while it is
                // alive and implements ContentPageListener. A null pageType is reported as START.
                if (pageListener != null && !pageListener.isFinishing && activity is ContentPageFragment.ContentPageListener) {
                    val listener: ContentPageFragment.ContentPageListener = activity as ContentPageFragment.ContentPageListener
                    listener.onContentPageChanged(pageType ?: ContentPageType.START)
                }
            }
        })

        viewModel?.loadingStatus?.observe(viewLifecycleOwner, object : Observer<Resource.Status> {
            override fun onChanged(status: Resource.Status?) {
                // LOADING shows the progress view, and ERROR and SUCCESS hide it. A null status
                // leaves it as it is.
                if (status == Resource.Status.LOADING) {
                    loadingView.visibility = View.VISIBLE
                } else if (status == Resource.Status.ERROR) {
                    loadingView.visibility = View.GONE
                } else if (status == Resource.Status.SUCCESS) {
                    loadingView.visibility = View.GONE
                }
            }
        })

        viewModel?.primarySectionContent?.observe(viewLifecycleOwner, object : Observer<Resource<BlockObject>> {
            override fun onChanged(blocksResource: Resource<BlockObject>?) {
                // LOADING emissions are skipped so the block keeps its current content. The slug
                // is looked up again on each emission, and nothing changes while the page has no
                // section from findFavoritesSection.
                if (blocksResource?.status == Resource.Status.LOADING) {
                    return
                } else if (viewModel?.findFavoritesSection() != null) {
                    adapter.updateBlock(
                        viewModel?.findFavoritesSection()?.slug!!,
                        blocksResource?.data
                    )
                }
            }
        })

        viewModel?.secondarySectionContent?.observe(viewLifecycleOwner, object : Observer<Resource<BlockObject>> {
            override fun onChanged(blocksResource: Resource<BlockObject>?) {
                if (blocksResource?.status == Resource.Status.LOADING) {
                    return
                } else if (viewModel?.findContinueWatchingSection() != null) {
                    // Guests only get this section once the login onboarding has been shown
                    if (!settings.isLoggedIn && !QuaneRoApplication2.getInstance()
                            .isLoginOnBoardingShown
                    ) {
                        return
                    }
                    // Same slug-based replacement as the primary stream, here for the section from
                    // findContinueWatchingSection. The data may be null when the resource itself
                    // is null.
                    adapter.updateBlock(
                        viewModel?.findContinueWatchingSection()?.slug!!,
                        blocksResource?.data
                    )
                }
            }
        })

        viewModel?.tertiarySectionContent?.observe(viewLifecycleOwner, object : Observer<Resource<BlockObject>> {
            override fun onChanged(blocksResource: Resource<BlockObject>?) {
                if (blocksResource?.status == Resource.Status.LOADING) {
                    return
                } else if (viewModel?.findRecommendationsSection() != null) {
                    // Third stream with the same rules, targeting the section from
                    // findRecommendationsSection.
                    adapter.updateBlock(
                        viewModel?.findRecommendationsSection()?.slug!!,
                        blocksResource?.data
                    )
                }
            }
        })

        viewModel?.registerReceivers()
        showPageFragment(pageType)
    }


    override fun onResume() {
        super.onResume()
        // Reports the screen with the stored tracking name on every resume, or null when the
        // fragment has no arguments.
        player.trackScreenOpened(if (arguments != null) arguments!!.getString(EXTRA_PAGE_TRACKING_NAME) else null)
    }

    private fun observeSecondaryPrograms(callback: (program: ProgramObject) -> Boolean) {
        // The hasObservers check attaches the observer only once per LiveData, so repeated remove
        // actions do not stack observers. The observer is bound to the fragment's lifecycle, not
        // the view's.
        if (viewModel != null && viewModel!!.programRemoveResult != null && !viewModel!!.programRemoveResult!!.hasObservers()) {
            viewModel!!.programRemoveResult!!.observe(this, object : Observer<Resource<ProgramObject>> {
                override fun onChanged(programResource: Resource<ProgramObject>?) {
                    // The favorites block is cleared with null only when the result is SUCCESS
                    // with data and the callback returns true. ERROR shows a non-cancelable dialog
                    // that only the OK button dismisses.
                    if (programResource?.status == Resource.Status.SUCCESS && programResource?.data != null
                        && callback(programResource?.data!!)
                    ) {
                        val adapter = contentList.adapter as ContentPageAdapter
                        adapter.updateBlock(
                            viewModel?.findFavoritesSection()?.slug!!,
                            null
                        )
                        return
                    } else if (programResource?.status == Resource.Status.ERROR) {
                        AlertDialog.Builder(context)
                            .setMessage(R.string.unknown_error)
                            .setCancelable(false)
                            .setPositiveButton(
                                getString(R.string.tac_dialog_ok)
                            ) { dialog, _ -> dialog.dismiss() }
                            .create()
                            .show()
                    }
                }
            })
        }
    }

    private fun observeDefaultPrograms(callback: (program: ProgramObject) -> Boolean) {
        // Mirrors observeSecondaryPrograms for programAddResult. An accepted, successful add
        // clears the block of the section from findContinueWatchingSection instead.
        if (viewModel != null && viewModel!!.programAddResult != null && !viewModel!!.programAddResult!!.hasObservers()) {
            viewModel!!.programAddResult!!.observe(this, object : Observer<Resource<ProgramObject>> {
                override fun onChanged(programResource: Resource<ProgramObject>?) {
                    if (programResource?.status == Resource.Status.SUCCESS && programResource?.data != null
                        && callback(programResource?.data!!)
                    ) {
                        val adapter = contentList.adapter as ContentPageAdapter
                        adapter.updateBlock(
                            viewModel?.findContinueWatchingSection()?.slug!!,
                            null
                        )
                        return
                    } else if (programResource?.status == Resource.Status.ERROR) {
                        AlertDialog.Builder(context)
                            .setMessage(R.string.unknown_error)
                            .setCancelable(false)
                            .setPositiveButton(
                                getString(R.string.tac_dialog_ok)
                            ) { dialog, _ -> dialog.dismiss() }
                            .create()
                            .show()
                    }
                }
            })
        }
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // The type must have been stored by createPage. A missing argument fails the !! or the
        // cast.
        pageType = arguments!!.getSerializable(ContentPageFragment.Companion.EXTRA_PAGE_TYPE) as ContentPageType
        contentList.layoutManager = LinearLayoutManager(context)
    }

    private fun showPageFragment(pageType: ContentPageType?) {
        // Places the notification section for this page type into the main_content container
        // through the child fragment manager, so it follows this fragment's lifecycle.
        TechNotifierFragment.LAUNCHER.showNotificationSection(
            childFragmentManager,
            R.id.main_content,
            pageType
        )
    }


    /**
     * Implemented by the host activity to learn which page type is showing after its sections
     * load.
     */
    interface ContentPageListener {
        fun onContentPageChanged(pageType: ContentPageType)
    }

    /**
     * Implemented by the host activity to receive the theme of the first theme block.
     */
    interface ThemeListener {
        fun onThemeChanged(theme: Theme)
    }

    /**
     * configKey selects the page URL from the application's contentUrls, fragmentTag is exposed
     * through the companion getters, and trackingName goes to the navigator and the arguments.
     * OTHER has empty values, so its URL and tracking name come from createOtherPage.
     */
    enum class ContentPageType(
        val configKey: String,
        val techNotifierPage: String,
        val fragmentTag: String,
        val trackingName: String
    ) {
        /**
         * The tag joins a prefix to the class's simple name, giving Sports followed by
         * ContentPageFragment.
         */
        SPORT(
            "sportPage",
            "sport",
            "Sports" + ContentPageFragment::class.java.simpleName,
            "sport"
        ),
        START(
            "startPage",
            "start",
            "Start" + ContentPageFragment::class.java.simpleName,
            "start"
        ),
        OTHER("", "", "", "")
    }


    companion object {


        private const val EXTRA_PAGE_TYPE = "EXTRA_PAGE_TYPE"
        private const val EXTRA_PAGE_URL = "EXTRA_PAGE_URL"
        private const val EXTRA_PAGE_TRACKING_NAME = "EXTRA_PAGE_TRACKING_NAME"

        val sportFragmentTag: String
            get() = ContentPageType.SPORT.fragmentTag

        val startFragmentTag: String
            get() = ContentPageType.START.fragmentTag


        /**
         * Looks up the URL under the SPORT config key and falls back to an empty string when the
         * key is absent.
         */
        fun createSportPage(): ContentPageFragment {
            return createPage(
                ContentPageType.SPORT,
                QuaneRoApplication2.getInstance().contentUrls[ContentPageType.SPORT.configKey] ?: "",
                ContentPageType.SPORT.trackingName
            )
        }

        fun createStartPage(): ContentPageFragment {
            return createPage(
                ContentPageType.START,
                QuaneRoApplication2.getInstance().contentUrls[ContentPageType.START.configKey] ?: "",
                ContentPageType.START.trackingName
            )
        }

        /**
         * Both values are stored as given, so unlike the sport and start factories, nulls can
         * reach the arguments here.
         */
        fun createOtherPage(url: String?, trackingName: String?): ContentPageFragment {
            return createPage(
                ContentPageType.OTHER,
                url, trackingName
            )
        }

        /**
         * All factories go through here, and initViews, onActivityCreated, getFragmentTag and
         * onResume read the values back. The tracking name is stored with putSerializable and read
         * with getString, which works because the value is a String.
         */
        private fun createPage(
            pageType: ContentPageType,
            url: String?,
            trackingName: String?
        ): ContentPageFragment {
            val args = Bundle()
            args.putSerializable(ContentPageFragment.Companion.EXTRA_PAGE_TYPE, pageType)
            args.putString(ContentPageFragment.Companion.EXTRA_PAGE_URL, url)
            args.putSerializable(
                ContentPageFragment.Companion.EXTRA_PAGE_TRACKING_NAME,
                trackingName
            )
            val contentPageFragment = ContentPageFragment()
            contentPageFragment.arguments = args

            return contentPageFragment
        }
    }

}
