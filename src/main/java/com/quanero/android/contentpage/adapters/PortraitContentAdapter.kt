/*
 * Shows programs as portrait boxart tiles, sized once from two dimension resources at
 * construction. Binding loads the image, and a click reports the program with the built image URL
 * and the tracking name.
 */
package com.quanero.android.contentpage.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.quanero.android.contentpage.ContentPageAdapter
import com.quanero.android.util.ImageLoader
import com.quanero.viafreeandroidutility.dto.ProgramObject
import dk.quanero.android.R

class PortraitContentAdapter(
    context: Context,
    listener: ContentPageAdapter.ContentPageListener
) : BaseContentAdapter<PortraitContentAdapter.PortraitViewHolder, ProgramObject>(listener) {

    /**
     * Read once per adapter, in pixels truncated to Int, so every tile requests the same image
     * size.
     */
    private val imageWidth = context.resources.getDimension(R.dimen.theme_portrait_image_width).toInt()
    private val imageHeight = context.resources.getDimension(R.dimen.theme_portrait_image_height).toInt()

    override fun onBindViewHolder(holder: PortraitViewHolder, position: Int) {
        val program = items[position]
        // Uses the boxart image rather than the landscape one; a missing boxart passes a null href
        // on to the loader.
        val imageUrl = ImageLoader.buildAndLoad(program.images?.boxart?.href, imageWidth, imageHeight, holder.thumb)
        holder.itemView?.setOnClickListener { listener.trackProgramViewInComponent(program, imageUrl, gaTrackingName) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortraitViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.portrait_item, parent, false)
        return PortraitViewHolder(view)
    }

    class PortraitViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val thumb: ImageView = rootView.findViewById(R.id.thumb)
    }
}
