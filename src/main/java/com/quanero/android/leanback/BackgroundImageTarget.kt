/*
 * Loads a background picture through Glide and hands it to a Leanback BackgroundManager.
 * loadBackground turns the URL into a full-width one and passes this object as the Glide target,
 * so the finished bitmap arrives in onResourceReady. A null or empty URL clears the current
 * background instead of loading. The manager may be null, and a bitmap is applied only while it is
 * attached.
 */
package com.quanero.android.leanback

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.leanback.app.BackgroundManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quanero.android.util.ImageLoader.buildFullWidthUrl
import dk.quanero.android.R

class BackgroundImageTarget(
    private val app: Application,
    private val fragment: BackgroundManager?
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // A bitmap that arrives after the manager has detached is dropped.
        fragment?.takeIf { it.isAttached }?.apply {
            setBitmap(resource)
        }
    }

    fun loadBackground(backgroundUrl: String?) {
        if (backgroundUrl.isNullOrEmpty()) {
            // Only clears when a background is actually shown.
            fragment?.takeIf { it.isAttached && it.drawable != null }?.setBitmap(null)
            return
        }

        val fullWidthUrl = buildFullWidthUrl(backgroundUrl, app.resources)
        // Using the application context ties the request to the app's lifetime rather than to an
        // activity.
        Glide.with(app.applicationContext)
            .asBitmap()
            .load(fullWidthUrl)
            .placeholder(R.color.white_grey)
            .into(this)
    }

    /**
     * No bitmap reference is kept here, so there is nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        // NOP
    }
}
