/*
 * Shows a list of related clips for one program and opens a clip when it is tapped. newInstance
 * stores the ProgramObject in the arguments Bundle, and onAttach rejects any host that does not
 * implement VideoExtrasListener. onActivityCreated reads the program back, passes its play link to
 * a PlayerViewModel and observes relatedClips. Each successful result goes to showExtras, which
 * hides the section for an empty list or fills the RecyclerView. A tap calls playVideo, which asks
 * the host whether autoplay is on.
 */
package com.quanero.android.common.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.quanero.android.base.BaseFragment
import com.quanero.android.util.DeviceUtils
import com.quanero.android.util.VideoNavigator
import com.quanero.android.util.getAgeLimit
import com.quanero.android.util.getLoginUpsellImageUrl
import com.quanero.android.util.getLoginUpsellText
import com.quanero.android.util.isLoginRequired
import com.quanero.android.common.custom_views.CustomFontTextView
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.resource.Resource
import com.quanero.android.episodepage.EpisodeExtraAdapter
import com.quanero.android.videoplayer.exoplayer.PlayerViewModel
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class VideoExtrasFragment : BaseFragment() {

    companion object FACTORY {

        private val TAG = VideoExtrasFragment::class.java.simpleName
        /**
         * Key shared by newInstance and onActivityCreated for the program Parcelable, so both must
         * use the same value.
         */
        private var argumentsKey = "ARGUMENTS_PROGRAM_OBJECT"

        fun newInstance(programObject: ProgramObject): VideoExtrasFragment {
            val args = Bundle()
            args.putParcelable(argumentsKey, programObject)

            val fragment = VideoExtrasFragment()
            fragment.setArguments(args)

            return fragment
        }
    }

    @BindView(R.id.video_extras_container)
    protected lateinit var extrasContainer: View
    @BindView(R.id.video_extras_recyclerview)
    protected lateinit var recyclerView: RecyclerView
    @BindView(R.id.video_extras_title)
    protected lateinit var titleView:CustomFontTextView

    /**
     * Set in onAttach and read in playVideo, so a host without the interface fails at attach time
     * rather than on the first click.
     */
    private lateinit var listener:VideoExtrasListener

    private lateinit var episodePageViewModel: PlayerViewModel

    interface VideoExtrasListener {
        fun isAutoplayEnabled(): Boolean
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_video_extras
    }

    protected override fun initViews(view: View?, savedInstanceState: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment through ViewModelProviders.of(this), so the model is not shared
        // with the activity or sibling fragments.
        episodePageViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        val programObject = getArguments()?.getParcelable<ProgramObject>(argumentsKey)
        // A missing argument, links or play entry yields null, and that null is still passed to
        // setPayableContentUrl.
        val extrasPlayUrl = programObject?.links?.play?.href
        episodePageViewModel.setPayableContentUrl(extrasPlayUrl)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the bound
        // views are not touched afterwards. Results whose status is not SUCCESS are ignored, and
        // whatever list was shown before stays on screen.
        episodePageViewModel.relatedClips.observe(viewLifecycleOwner, Observer { listResource ->
            if (listResource != null) {
                if (listResource.status == Resource.Status.SUCCESS) {
                    // On SUCCESS, data is assumed non-null; a null list throws here.
                    showExtras(listResource.data!!)
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoExtrasListener) {
            listener = context
        } else {
            throw IllegalArgumentException("activity must implement: ${VideoExtrasFragment::class.java.simpleName}.${VideoExtrasListener::class.java.simpleName}")
        }
    }

    private fun showExtras(videos: List<ProgramObject>) {
        // An empty list hides the whole section, title included.
        if (videos.isEmpty()) {
            extrasContainer.visibility = View.GONE
        } else {
            extrasContainer.visibility = View.VISIBLE

            if(DeviceUtils.isTablet(context)) {
                titleView.setOdudaBoldTypeface(context)
            }

            // A new adapter is built on every successful result instead of updating the existing
            // one.
            val adapter = EpisodeExtraAdapter(context, object : EpisodeExtraAdapter.OnExtraClickListener {
                override fun onItemClick(video: ProgramObject) {
                    playVideo(video)
                }
            })

            adapter.setItems(videos)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    private fun playVideo(program: ProgramObject) {

        // The autoplay flag is read from the host listener at click time, not when the list is
        // built.
        player.trackVideoClick(program.linkUrl, "episode page", "extraMaterial")
        VideoNavigator.openVideoChecked(activity,
                program.guidId,
                -1,
                program.links?.play?.href,
                listener.isAutoplayEnabled(),
                program.isLoginRequired(),
                program.getLoginUpsellText(),
                program.getLoginUpsellImageUrl(),
                settings.isLoggedIn(),
                LaunchMode.DEFAULT,
                program.getAgeLimit(),
                player
        )
    }
}
