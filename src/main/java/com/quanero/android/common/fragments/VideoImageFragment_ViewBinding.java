/*
 * Wires and clears the VideoImageFragment view fields. The constructor assigns both image views,
 * the progress bar and the root group from views inside source, and unbind sets them back to null
 * so the fragment drops them.
 */
package com.quanero.android.common.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class VideoImageFragment_ViewBinding implements Unbinder {

    private VideoImageFragment target;

    /**
     * Each required lookup throws, naming the field, if its id is missing or the view has the
     * wrong type.
     */
    public VideoImageFragment_ViewBinding(VideoImageFragment target, View source) {
        this.target = target;

        target.mHighresImageView = Utils.findRequiredViewAsType(source, R.id.video_image_high_res, "field 'mHighresImageView'", ImageView.class);
        target.mLowResImageView = Utils.findRequiredViewAsType(source, R.id.video_image_low_res, "field 'mLowResImageView'", ImageView.class);
        target.mEpisodeProgress = Utils.findRequiredViewAsType(source, R.id.video_progress, "field 'mEpisodeProgress'", ProgressBar.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        VideoImageFragment target = this.target;
        // unbind works once; a second call throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHighresImageView = null;
        target.mLowResImageView = null;
        target.mEpisodeProgress = null;
        target.mRoot = null;
    }
}
