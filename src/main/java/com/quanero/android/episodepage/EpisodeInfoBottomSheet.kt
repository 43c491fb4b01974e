/*
 * Shows episode details in a bottom sheet that opens fully expanded at half the screen height and
 * will not be dragged down. The sheet reads the episode and the subformat flag from its arguments
 * and hosts an EpisodeInfoFragment in fragment_container. It registers itself as that fragment's
 * close listener, so any close action from the fragment dismisses the sheet. Create it through
 * newInstance, because onCreateView adds the child only when both arguments are present. Once the
 * dialog is shown, the show listener expands the sheet and attaches a callback that snaps it back
 * to expanded whenever a drag starts.
 */
package com.quanero.android.episodepage

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class EpisodeInfoBottomSheet: BottomSheetDialogFragment(), EpisodeInfoFragment.OnCloseListener {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_episode_info, container, false)
        val episodeProgramObj = arguments?.getParcelable<ProgramObject>("EPISODE")
        val isSubformat = arguments?.getBoolean("IS_SUBFORMAT")
        if(episodeProgramObj !=null && isSubformat !=null){
            // A child restored under the tag "EpisodeInfoFragment" is reused rather than adding a
            // second one. The listener is set again either way, because it is a plain field that a
            // recreated child no longer holds.
            var fragment: EpisodeInfoFragment? = childFragmentManager.findFragmentByTag("EpisodeInfoFragment") as EpisodeInfoFragment?
            if (fragment == null) {
                fragment = EpisodeInfoFragment.newInstance(episodeProgramObj, isSubformat)
            }
            fragment!!.setListener(this)
            val childFragmentTransaction = childFragmentManager.beginTransaction()
            childFragmentTransaction.replace(R.id.fragment_container, fragment, fragment.getFragmentTag())
            childFragmentTransaction.commit()

        }
        val rootLayout = view.findViewById<View>(R.id.root)
        val params = rootLayout.layoutParams as LinearLayout.LayoutParams
        // The height is half the full display height in pixels, e.g. 1920 px gives a 960 px sheet.
        // The cast requires the root view's parent to be a LinearLayout.
        params.height = getScreenHeight()/2
        rootLayout.layoutParams = params
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The hosted fragment calls this after the close, watch and go-to-series taps.
     */
    override fun onClose() {
        dismiss()
    }

    companion object EpisodeInfoBottomSheetFactory {

        /**
         * Writes the "EPISODE" and "IS_SUBFORMAT" keys that onCreateView reads back.
         */
        fun newInstance(episodeItem: ProgramObject, isSubformat: Boolean): EpisodeInfoBottomSheet {
            val args = Bundle()
            val f = EpisodeInfoBottomSheet()
            args.putParcelable("EPISODE", episodeItem)
            args.putBoolean("IS_SUBFORMAT", isSubformat)
            f.arguments = args
            return f
        }
    }

    private fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    private object BottomSheetShowListener : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            // Finds the material design_bottom_sheet container; the !! throws if the dialog has
            // none.
            val bottomSheet = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            BottomSheetBehavior.from(bottomSheet).setBottomSheetCallback(BottomSheetStateCallback(bottomSheet))
        }



        // Keeps the sheet expanded instead of letting it be dragged down.
        private class BottomSheetStateCallback(private val bottomSheet: View) : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            /**
             * Intercepting at STATE_DRAGGING resets the state before the sheet can settle
             * collapsed or hidden.
             */
            override fun onStateChanged(view: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    BottomSheetBehavior.from(bottomSheet).state=
                            BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
