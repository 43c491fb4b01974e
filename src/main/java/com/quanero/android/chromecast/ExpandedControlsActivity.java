package com.quanero.android.chromecast;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/** The full-screen controls of a running cast session, as the cast framework draws them. */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
