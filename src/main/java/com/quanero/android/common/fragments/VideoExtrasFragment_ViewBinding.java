/*
 * Wires and clears the VideoExtrasFragment view fields. The constructor looks up the container,
 * title and list views inside source and assigns them, and unbind sets them back to null.
 */
package com.quanero.android.common.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanero.android.common.custom_views.CustomFontTextView;

import dk.quanero.android.R;

public final class VideoExtrasFragment_ViewBinding implements Unbinder {

    private VideoExtrasFragment target;

    /**
     * Each lookup fails with an exception naming the field if its id is absent from source or the
     * view has the wrong type.
     */
    public VideoExtrasFragment_ViewBinding(VideoExtrasFragment target, View source) {
        this.target = target;

        target.extrasContainer = Utils.findRequiredView(source, R.id.video_extras_container, "field 'extrasContainer'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.video_extras_title, "field 'titleView'", CustomFontTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.video_extras_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoExtrasFragment target = this.target;
        // A second unbind call throws, since the first one already dropped target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.extrasContainer = null;
        target.titleView = null;
        target.recyclerView = null;
    }
}
