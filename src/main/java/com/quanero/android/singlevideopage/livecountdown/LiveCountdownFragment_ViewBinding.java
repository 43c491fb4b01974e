/*
 * Binds the four countdown views from the layout root onto the fragment's fields, and clears them
 * again in unbind, which may run only once.
 */
package com.quanero.android.singlevideopage.livecountdown;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class LiveCountdownFragment_ViewBinding implements Unbinder {
  private LiveCountdownFragment target;

  /**
   * Every lookup is required and throws if the id is missing or the view has another type.
   */
  public LiveCountdownFragment_ViewBinding(LiveCountdownFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.live_countdown_video_title, "field 'mTitle'", TextView.class);
    target.mTimeLeft = Utils.findRequiredViewAsType(source, R.id.live_countdown_time_left, "field 'mTimeLeft'", TextView.class);
    target.mCountdownHeader = Utils.findRequiredViewAsType(source, R.id.live_countdown_header, "field 'mCountdownHeader'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.live_countdown_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveCountdownFragment target = this.target;
    // A repeated unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so no view code may use them until a new
    // binding is made.
    target.mTitle = null;
    target.mTimeLeft = null;
    target.mCountdownHeader = null;
    target.mImageView = null;
  }
}
