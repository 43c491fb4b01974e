/*
 * Shows a title-less dialog with one radio button per (id, label) pair and reports the chosen id
 * through the listener. The companion factory turns Season objects into those pairs, parsing each
 * guid to Int and using empty text for a null label. The preselected id is focused and checked
 * before the change listener is attached, so that initial check neither fires the callback nor
 * dismisses the dialog. The first change the user makes reports its id and closes the dialog.
 */
package com.quanero.android.leanback

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.quanero.android.util.setTextOrGone
import com.quanero.viafreeandroidutility.dto.Season
import dk.quanero.android.R

class SeasonSelectionDialog(
    context: Context,
    private val seasonTitle: String?,
    private val selections: List<Pair<Int, String>>,
    private val selectedId: Int?,
    private val onSeasonSelectedListener: OnSeasonSelectedListener
) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.tv_selection_dialog)

        val title = findViewById<TextView>(R.id.selection_title)
        title.setTextOrGone(seasonTitle)

        // Build the season selections
        val selectionGroup = findViewById<RadioGroup>(R.id.selection_group)
        for (season in selections) {
            val button =
                LayoutInflater.from(context).inflate(
                    R.layout.tv_selector_radio_button,
                    selectionGroup,
                    false
                ) as RadioButton
            // The button's view id is the season id, so the checkedId that the RadioGroup later
            // reports is the season id itself.
            button.id = season.first
            button.text = season.second
            selectionGroup.addView(button)

            if (selectedId != null && season.first == selectedId) {
                button.requestFocus()
            }
        }

        // A selectedId that matches no button leaves nothing checked.
        selectedId?.let { selectionGroup.check(it) }

        selectionGroup.setOnCheckedChangeListener { _, checkedId ->
            onSeasonSelectedListener.onSeasonSelected(checkedId)
            dismiss()
        }
    }

    interface OnSeasonSelectedListener {
        fun onSeasonSelected(guid: Int)
    }

    companion object SeasonSelectionDialogFactory {
        fun create(
            context: Context, list: List<Season>, selectedId: Int?,
            onSeasonSelectedListener: OnSeasonSelectedListener
        ): SeasonSelectionDialog {
            val selections = list.map {
                val guid = it.guid.toInt()
                val seasonLabel = it.label ?: ""
                Pair(guid, seasonLabel)
            }

            // The title is a fixed string resource and is not taken from any season.
            val title = context.getString(R.string.format_season_title)
            return SeasonSelectionDialog(
                context,
                title,
                selections,
                selectedId,
                onSeasonSelectedListener
            )
        }
    }
}
