/*
 * Shows long-form programs as rows with a landscape thumbnail, the first subcategory as the tag
 * and the series label as the summary. The thumbnail size is fixed per adapter from a dimension
 * resource. The click reports the image URL built while binding to the listener.
 */
package com.quanero.android.contentpage.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.contentpage.ContentPageAdapter
import com.quanero.android.util.ImageLoader
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class LongFormContentAdapter(
    context: Context,
    listener: ContentPageAdapter.ContentPageListener
) : BaseContentAdapter<LongFormContentAdapter.LongFormViewHolder, ProgramObject>(listener) {

    /**
     * getDimension gives pixels as a float; the height keeps a 1.6 ratio, so 320 gives 200, and
     * both are truncated to Int when loading.
     */
    private val thumbWidth = context.resources.getDimension(R.dimen.long_form_thumb_width)
    private val thumbHeight = (thumbWidth / 1.6)

    override fun onBindViewHolder(holder: LongFormViewHolder, position: Int) {
        val program = items[position]
        holder.tag.text = program.subcategories?.firstOrNull()?.title
        holder.summary.text = program.series?.contextualLabel
        // The returned URL is kept so that the click tracking below reports the exact sized image
        // that was shown.
        val imageUrl = ImageLoader.buildAndLoad(
            program.images?.landscape?.href,
            thumbWidth.toInt(),
            thumbHeight.toInt(),
            holder.thumb
        )
        holder.itemView?.setOnClickListener { listener.trackProgramViewInComponent(program, imageUrl, gaTrackingName) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LongFormViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.long_form_item, parent, false)
        return LongFormViewHolder(view)
    }

    class LongFormViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val thumb: ImageView = rootView.findViewById(R.id.thumb)
        val tag: TextView = rootView.findViewById(R.id.tag)
        val summary: TextView = rootView.findViewById(R.id.summary)
    }
}
