/*
 * Presents a SeasonAdapter inside a bottom sheet that opens fully expanded at screen height. The
 * owner hands over the adapter with setAdapter before the view is created, since onCreateView
 * attaches whatever adapter is held at that moment. Once shown, the sheet skips its collapsed
 * state, can be dragged away, and scrolls the list to the selected season whenever it reaches the
 * expanded state. The close button dismisses it, and the cache map is emptied when the view is
 * destroyed.
 */
package com.quanero.android.seriespage

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import dk.quanero.android.R

class SeasonSelectFragment : BottomSheetDialogFragment() {
    private val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    private var seasonAdapter: SeasonAdapter? = null
    lateinit var recyclerView: RecyclerView
    lateinit var closeButton: ImageView
    private var cache: HashMap<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    fun setAdapter(seasonAdapter: SeasonAdapter?) {
        // Passing null keeps the adapter that is already held.
        seasonAdapter?.let { this.seasonAdapter = it }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet view is only looked up once the dialog is shown, so the behavior is
        // configured here.
        dialog.setOnShowListener { dialog ->
            val dialogc = dialog as BottomSheetDialog
            val bottomSheet = dialogc.findViewById<View>(R.id.design_bottom_sheet)!!
            // Starting expanded and skipping the collapsed state means dragging down goes straight
            // to hidden.
            BottomSheetBehavior.from<View>(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            BottomSheetBehavior.from<View>(bottomSheet).skipCollapsed = true
            BottomSheetBehavior.from<View>(bottomSheet).isHideable = true

            BottomSheetBehavior.from<View>(bottomSheet).setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // Falls back to the top of the list when no adapter is set.
                        recyclerView.scrollToPosition(adapter?.selectedPosition ?: 0)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

            })
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.bottom_sheet_seasons, container, false)
        recyclerView = v.findViewById(R.id.recycler_view_seasons)
        closeButton = v.findViewById(R.id.season_select_close_button)
        // Uses the adapter held at this point; one set later through setAdapter is not attached to
        // this list.
        recyclerView.adapter = seasonAdapter
        closeButton.setOnClickListener { view: View? ->
            dismiss()
        }

        // Stretch the sheet to the full screen height
        val root = v.findViewById<View>(R.id.root)
        // The cast requires the root's parent to be a LinearLayout; any other parent type throws
        // here.
        val params = root.layoutParams as LinearLayout.LayoutParams
        params.height = screenHeight
        root.layoutParams = params
        return v
    }

    val adapter: SeasonAdapter?
        get() = seasonAdapter

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the cached entries together with the view.
        clearCache()
    }
}
