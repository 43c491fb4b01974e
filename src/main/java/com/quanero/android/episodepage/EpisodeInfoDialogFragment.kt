/*
 * Shows the same episode details as a floating dialog that hosts an EpisodeInfoFragment built from
 * its "EPISODE" and "IS_SUBFORMAT" arguments. It dismisses itself when that fragment reports a
 * close. On each resume it sizes the window to the popup_width dimension with wrapped height, then
 * makes the window background transparent so only the layout's own drawing shows.
 */
package com.quanero.android.episodepage

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class EpisodeInfoDialogFragment : DialogFragment(), EpisodeInfoFragment.OnCloseListener {

    override fun onClose() {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_episode_info, container, false)
        val episodeProgramObj = arguments?.getParcelable<ProgramObject>("EPISODE")
        val isSubformat = arguments?.getBoolean("IS_SUBFORMAT")
        if(episodeProgramObj !=null && isSubformat !=null){
            // Reuses a child restored under its tag. The listener is set again because a recreated
            // child holds none.
            var fragment: EpisodeInfoFragment? = childFragmentManager.findFragmentByTag("EpisodeInfoFragment") as EpisodeInfoFragment?
            if (fragment == null) {
                fragment = EpisodeInfoFragment.newInstance(episodeProgramObj, isSubformat)
            }
            fragment!!.setListener(this)
            val childFragmentTransaction = childFragmentManager.beginTransaction()
            childFragmentTransaction.replace(R.id.fragment_container, fragment, fragment.getFragmentTag())
            childFragmentTransaction.commit()

        }
        return view
    }

    /**
     * Window layout is applied here, when the dialog window already exists, and again on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        val popupWidth = resources.getDimensionPixelSize(R.dimen.popup_width)
        dialog?.run {
            val window = getWindow()
            window?.run{
                // The width comes from the popup_width resource in pixels, and the height follows
                // the content.
                window.setLayout(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        dialog?.run{
            val window = getWindow()
            window?.run{
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object EpisodeInfoDialogFactory {

        /**
         * Returns the base DialogFragment type, so callers need a cast to reach
         * EpisodeInfoDialogFragment members.
         */
        fun newInstance(episodeItem: ProgramObject, isSubformat: Boolean): DialogFragment {
            val args = Bundle()
            val f = EpisodeInfoDialogFragment()
            args.putParcelable("EPISODE", episodeItem)
            args.putBoolean("IS_SUBFORMAT", isSubformat)
            f.arguments = args
            return f
        }
    }
}
