/*
 * Drives a RecyclerView that shows a content page as a vertical run of blocks, with one holder per
 * block. setBlocks filters and replaces the whole list. getItemViewType turns each block's
 * component name, emptiness and the login state into a view type constant, and onCreateViewHolder
 * turns that constant into a holder. updateBlock and removeBlocks later patch blocks matched by
 * slug and issue per-item change or removal notifications. Recycled holders report an itemType,
 * which is kept per position and handed back on the next bind.
 */
package com.quanero.android.contentpage

import android.annotation.SuppressLint
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.user.AccountSession
import com.quanero.android.util.Logger2
import com.quanero.android.util.hasContent
import com.quanero.android.util.isUserContent
import com.quanero.android.contentpage.blocks.CategoryBlockViewHolder
import com.quanero.android.contentpage.blocks.EmptyBlockViewHolder
import com.quanero.android.contentpage.blocks.FeatureBoxBlockViewHolder
import com.quanero.android.contentpage.blocks.FeatureItemViewHolder
import com.quanero.android.contentpage.blocks.FeaturedSeriesBlockViewHolder
import com.quanero.android.contentpage.blocks.ListBlockHolder
import com.quanero.android.contentpage.blocks.SportBlockHolder
import com.quanero.android.contentpage.blocks.UpsellBlockListViewHolder
import com.quanero.viafreeandroidutility.dto.BlockObject
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R
import javax.inject.Inject

/**
 * The listener is handed to every holder this adapter creates, including the fallback holder for
 * unknown blocks.
 */
class ContentPageAdapter(
    private val listener: ContentPageListener,
    tintRes: Int? = null
) : RecyclerView.Adapter<ContentItemViewHolder>() {

    /**
     * Injected in init, so it is ready before any method runs; its login state decides which
     * blocks setBlocks keeps and which holder continueWatching gets.
     */
    @Inject
    lateinit var userService: AccountSession

    /**
     * Indices into this list are the adapter positions; only setBlocks, updateBlock and
     * removeBlocks change it.
     */
    private val blocks: ArrayList<BlockObject> = arrayListOf()

    // Per-position state reported by recycled holders, handed back on the next bind
    private val savedStates = SparseIntArray()

    init {
        QuaneRoApplication2.getInstance().component.inject(this)
    }

    /**
     * Replaces the whole list. Lazy blocks are kept even while empty so updateBlock can fill them
     * later. Empty user-content blocks survive only for a logged-in user; for example, an empty
     * non-lazy user-content block is dropped when logged out but kept and shown as EMPTY_USER_ITEM
     * when logged in.
     */
    fun setBlocks(objects: List<BlockObject>) {
        blocks.clear()
        val list = objects
            .filter { it.isLazy || it.hasContent() || (userService.isLoggedIn && it.isUserContent()) }
        list.forEach {
            blocks.add(it)
        }
        // A full refresh is sent because the list is replaced wholesale with no diff against the
        // old contents.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = blocks.size

    override fun getItemViewType(position: Int): Int {
        val block = blocks[position]
        return when {
            // This check comes before the name lookup, so an empty user-content block such as
            // "favorites" gets EMPTY_USER_ITEM and not FAVORITE_ITEM. Several names share one
            // type, for example "clips" and "clips-highlighted" both give HORIZONTAL_LIST. Any
            // unlisted name gives INVALID.
            !block.hasContent() && block.isUserContent() -> EMPTY_USER_ITEM
            else -> when (block.componentName) {
                "sport-feature-box" -> SPORT_FEATURE_BOX
                "sport-live" -> SPORT_LIVE
                "sport-shows" -> SPORT_LIST
                "portrait" -> VERTICAL_LIST
                "clips" -> HORIZONTAL_LIST
                "clips-highlighted" -> HORIZONTAL_LIST
                "latest-episodes" -> LATEST_EPISODES
                "theme-latest-episodes" -> LATEST_EPISODES
                "feature-box" -> FEATURE_BOX
                "theme" -> THEME
                "box-sets" -> SPORT_ITEM
                "recommendations-series" -> SPORT_ITEM
                "similar" -> SPORT_ITEM
                "editors-choice" -> EDITORS_CHOICE
                "favorites" -> FAVORITE_ITEM
                "catch-up-latest-episode" -> LATEST_EPISODES_SHOW_SPORT
                "juicy-play" -> JUICY_PLAY
                "continueWatching" -> if (userService.isLoggedIn) CONTINUE_WATCHING else CONTINUE_WATCHING_UPSELL
                "seasonal-series" -> SEASONAL_SERIES
                "seasonal-video" -> SPORT_RECOMMENDATIONS
                "recommendations-user-specific" -> UPSELL_RECOMMENDATIONS
                "theme-popular-series" -> THEME_POPULAR_SERIES
                "theme-header" -> THEME_HEADER
                "all-categories" -> ALL_CATEGORIES
                "all-channels" -> ALL_CHANNELS
                "featured-series-by-category" -> CATEGORY_FEATURED_SERIES
                "featured-series-by-channel" -> CATEGORY_FEATURED_SERIES
                "series-by-channel" -> CATEGORY_GRID
                "series-by-category" -> CATEGORY_GRID
                "group" -> GROUP
                "group-1" -> GROUP
                "group-2" -> GROUP
                "group-3" -> GROUP
                else -> INVALID
            }
        }
    }

    /**
     * Types that share a factory pass viewType on so the holder can tell them apart. Some also
     * pass a color resource, and CONTINUE_WATCHING adds a true flag to the same program-list
     * factory.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentItemViewHolder = when (viewType) {
        SPORT_LIST -> ListBlockHolder.createGrid(parent, listener)
        VERTICAL_LIST -> ListBlockHolder.createDefault(parent, listener)
        SPORT_LIVE -> ListBlockHolder.createHighlight(parent, listener)
        HORIZONTAL_LIST -> SportBlockHolder.createSportBlock(parent, listener)
        LATEST_EPISODES, LATEST_EPISODES_SHOW_SPORT, JUICY_PLAY ->
              ListBlockHolder.createProgramList(parent, listener, viewType)
        EDITORS_CHOICE, SPORT_ITEM, THEME, UPSELL_RECOMMENDATIONS ->
            ListBlockHolder.createSportCategory(parent, viewType, listener)
        FEATURE_BOX ->  FeatureBoxBlockViewHolder.create(parent, listener)
        SPORT_FEATURE_BOX -> FeatureItemViewHolder.create(parent, listener)
        SEASONAL_SERIES, FAVORITE_ITEM ->
            ListBlockHolder.createSportCategory(parent, viewType, listener, R.color.orange_red)
        SPORT_RECOMMENDATIONS ->
            ListBlockHolder.createProgramList(parent, listener, viewType, R.color.orange_yellow)
        CONTINUE_WATCHING_UPSELL -> UpsellBlockListViewHolder.create(parent, listener)
        CONTINUE_WATCHING ->
            ListBlockHolder.createProgramList(parent, listener, viewType, R.color.orange_yellow, true)
        ALL_CATEGORIES, ALL_CHANNELS -> CategoryBlockViewHolder.create(parent, listener, viewType)
        THEME_HEADER, CATEGORY_FEATURED_SERIES ->
            FeaturedSeriesBlockViewHolder.create(parent, listener)
        GROUP -> ListBlockHolder.createAccented(parent, listener, viewType)
        CATEGORY_GRID, THEME_POPULAR_SERIES ->
            ListBlockHolder.createGridLayout(parent, viewType, listener)
        EMPTY_USER_ITEM -> EmptyBlockViewHolder.create(parent)
        else -> object : ContentItemViewHolder(View(parent.context), listener) {
            @SuppressLint("SetTextI18n")
            override fun bind(block: BlockObject, savedState: Int) {
                Logger2.logException(
                    "Unsupported block",
                    Exception("Unsupported block: ${block.componentName}")
                )
            }

            // The fallback holder always reports 0, so recycling it stores 0 as the saved state
            // for its position.
            override val itemType: Int
                get() = 0
        }
    }

    /**
     * A block with content is merged into every existing block with the same slug. embedded is
     * always copied, but userContent is replaced only when the new title is non-empty. A null or
     * empty block sends the slug to removeBlocks instead.
     */
    fun updateBlock(slug: String, block: BlockObject?) {
        if (block != null && block.hasContent()) {
            blocks
                .filter { it.slug == slug }
                .forEach {
                    // filter returns a separate list, so the position is looked up again in blocks
                    // to know which item to notify.
                    val index = blocks.indexOf(it)
                    blocks[index].embedded = block.embedded
                    block.userContent?.title?.let { title ->
                        if (title.isNotEmpty()) {
                            blocks[index].userContent = block.userContent
                        }
                    }
                    notifyItemChanged(index)
                }
        } else {
            removeBlocks(slug)
        }
    }

    /**
     * Iteration runs over the filtered copy, so removeAt does not disturb it. indexOf is re-run
     * for each match, so indices stay current after earlier removals. For example, with slugs [a,
     * b, a], the first a is removed at 0; the second a then sits at 1 and is removed there.
     */
    private fun removeBlocks(slug: String) {
        blocks.filter { it.slug == slug }
            .forEach {
                val index = blocks.indexOf(it)
                // User-content blocks stay in the list with embedded cleared and are rebound in
                // place. All other blocks are removed outright.
                if (it.isUserContent()) {
                    blocks[index].embedded = null
                    notifyItemChanged(index)
                } else {
                    blocks.removeAt(index)
                    notifyItemRemoved(index)
                }
            }
    }

    /**
     * The holder's itemType is saved under the position it was showing, so a later bind of that
     * position can restore it.
     */
    override fun onViewRecycled(holder: ContentItemViewHolder) {
        super.onViewRecycled(holder)
        savedStates.put(holder.adapterPosition, holder.itemType)
    }

    override fun onBindViewHolder(holder: ContentItemViewHolder, position: Int) {
        // SparseIntArray.get returns 0 for a position that was never recycled, so a first bind
        // receives 0.
        holder.bind(blocks[position], savedStates.get(position))
        // Live sport rows come from ListBlockHolder.createHighlight; after every bind they scroll
        // to their selected entry. The safe cast skips any other holder.
        if (getItemViewType(position) == SPORT_LIVE) {
            (holder as? ListBlockHolder)?.scrollToSelected()
        }
    }

    /**
     * View type ids shared by getItemViewType and onCreateViewHolder. They must stay distinct,
     * because RecyclerView pools and reuses holders by view type.
     */
    companion object {
        private const val INVALID = -1
        const val SPORT_FEATURE_BOX = 0
        const val HORIZONTAL_LIST = 1
        const val VERTICAL_LIST = 2
        const val SPORT_LIST = 3
        const val SPORT_LIVE = 4
        const val FEATURE_BOX = 5
        const val LATEST_EPISODES = 6
        const val LATEST_EPISODES_SHOW_SPORT = 7
        const val EDITORS_CHOICE = 8
        const val SPORT_ITEM = 9
        const val THEME = 10
        const val SEASONAL_SERIES = 11
        const val SPORT_RECOMMENDATIONS = 12
        const val JUICY_PLAY = 13
        const val CONTINUE_WATCHING = 14
        const val CONTINUE_WATCHING_UPSELL = 15
        const val FAVORITE_ITEM = 16
        const val GROUP = 17
        const val EMPTY_USER_ITEM = 18
        const val THEME_HEADER = 19
        const val THEME_POPULAR_SERIES = 20
        const val UPSELL_RECOMMENDATIONS = 21
        const val ALL_CHANNELS = 22
        const val ALL_CATEGORIES = 23
        const val CATEGORY_FEATURED_SERIES = 24
        const val CATEGORY_GRID = 25
    }

    /**
     * Callbacks the holders use to start program actions and to report page, category and program
     * views for tracking.
     */
    interface ContentPageListener {
        fun runProgramAndRefresh(programObject: ProgramObject, refreshProgramsCallback: (ProgramObject) -> Boolean)

        fun runProgramAction(programObject: ProgramObject, refreshProgramsCallback: (ProgramObject) -> Boolean)

        fun trackPage(gaTrackingName: String)

        fun trackThemePage(themeUrl: String, gaTrackingName: String)

        fun trackProgramViewInComponent(item: ProgramObject, componentName: String?, gaTrackingName: String?)

        fun trackProgramView(item: ProgramObject, gaTrackingName: String)

        fun trackCategoryPage(titleText: String, categoryUrl: String, categoryType: String, pageName: String)

        /**
         * Every callback has an empty body. The class is open, so a caller can subclass it and
         * override only the callbacks it needs.
         */
        open class NoOpContentPageListener : ContentPageListener {
            override fun runProgramAction(programObject: ProgramObject, refreshProgramsCallback: (ProgramObject) -> Boolean) {
            }

            override fun trackProgramView(item: ProgramObject, gaTrackingName: String) {
            }

            override fun trackProgramViewInComponent(item: ProgramObject, componentName: String?, gaTrackingName: String?) {
            }

            override fun trackPage(gaTrackingName: String) {
            }

            override fun trackThemePage(themeUrl: String, gaTrackingName: String) {
            }

            override fun trackCategoryPage(name: String, categoryUrl: String, componentName: String, gaTrackingName: String) {
            }

            override fun runProgramAndRefresh(programObject: ProgramObject, refreshProgramsCallback: (ProgramObject) -> Boolean) {
            }
        }
    }
}
