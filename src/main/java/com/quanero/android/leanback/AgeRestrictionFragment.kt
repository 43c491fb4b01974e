/*
 * Shows a yes/no guided step that asks the viewer to confirm the minimum age for the program
 * passed in the arguments under "EXTRA_PLAY_PROGRAM". The two actions are built in onAttach, which
 * runs before the step's onCreate calls onCreateActions, so the lateinit action fields are set
 * before they are added. Choosing yes starts playback with the age gate skipped and then closes
 * the activity. Choosing no only closes it. The title text reads the same program to show its
 * parental rating.
 */
package com.quanero.android.leanback

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.quanero.android.QuaneRoApplication2
import com.quanero.android.common.models.LaunchMode
import com.quanero.android.analytics.EventTracker
import com.quanero.android.user.AccountSession
import com.quanero.android.util.openVideo
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class AgeRestrictionFragment : GuidedStepSupportFragment() {

    init {
        // Runs at construction; userService and googleAnalyticsIHelper are never assigned in this
        // class, so everything that reads them depends on this call having filled them.
        QuaneRoApplication2.getInstance().component.inject(this)
    }

    protected lateinit var userService: AccountSession
    protected lateinit var googleAnalyticsIHelper: EventTracker

    private lateinit var confirmAgeAction: GuidedAction
    private lateinit var cancelAction: GuidedAction

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action or any other id does nothing and leaves the step open.
        when (action?.id) {
            ACTION_AGE_CONFIRMED -> {
                val program: ProgramObject? = arguments?.getParcelable("EXTRA_PLAY_PROGRAM")
                // With no program in the arguments nothing is played, but the branch still
                // finishes the activity below.
                program?.let {
                    it.openVideo(
                        activity!!,
                        userService.isLoggedIn(),
                        googleAnalyticsIHelper,
                        LaunchMode.DEFAULT,
                        false,
                        skipAgeGate = true
                    )
                }
                // The activity is closed whether or not playback was started.
                activity!!.finish()
            }
            ACTION_CANCEL -> activity!!.finish()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        confirmAgeAction = GuidedAction.Builder(context)
            .title(R.string.common_button_yes)
            .id(ACTION_AGE_CONFIRMED).build()
        cancelAction = GuidedAction.Builder(context)
            .title(R.string.common_button_no)
            .id(ACTION_CANCEL).build()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(confirmAgeAction)
        actions.add(cancelAction)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // The same parentalRating fills both format arguments of the string; with no program in
        // the arguments both are null.
        val programObject: ProgramObject? = arguments?.getParcelable("EXTRA_PLAY_PROGRAM")
        return GuidanceStylist.Guidance(
            null,
            getString(
                R.string.videoplayer_minimum_age,
                programObject?.parentalRating,
                programObject?.parentalRating
            ),
            null,
            ContextCompat.getDrawable(requireContext(), R.mipmap.ic_launcher))
    }

    private companion object {
        /**
         * The ids only need to differ from each other, since onGuidedActionClicked matches on
         * them.
         */
        private const val ACTION_AGE_CONFIRMED = 0L
        private const val ACTION_CANCEL = 1L
    }
}
