/*
 * Binds ChromeCastActivity's info text view and progress container from the inflated layout, and
 * clears both fields again on unbind.
 */
package com.quanero.android.chromecast;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public final class ChromeCastActivity_ViewBinding implements Unbinder {
    private ChromeCastActivity target;

    public ChromeCastActivity_ViewBinding(ChromeCastActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted string names the field in that error.
        target.infoTextView = Utils.findRequiredViewAsType(source,
                R.id.chromecast_text, "field 'infoTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source,
                R.id.chromecast_progressbar_container, "field 'progressBar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChromeCastActivity target = this.target;
        // A second unbind throws, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.infoTextView = null;
        target.progressBar = null;
    }
}
