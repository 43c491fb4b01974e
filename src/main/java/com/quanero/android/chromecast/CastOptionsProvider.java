/*
 * Supplies the Cast framework's configuration: the receiver application id read from the
 * application, automatic reconnection and resumption of a saved session, and media options that
 * send both the media notification and the expanded controller to ExpandedControlsActivity. Its
 * image picker handles images whose size is unknown, meaning width and height are both 0. For such
 * an image it builds a URL sized to the device screen, with the height capped at 2000 pixels. In
 * every other case it defers to the default picker.
 */
package com.quanero.android.chromecast;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.WindowManager;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.Logger2;

import java.util.List;

/**
 * A {@link com.google.android.gms.cast.framework.OptionsProvider} provides configuration options for CastContext.
 */
public class CastOptionsProvider implements OptionsProvider {

    private static final String TAG = CastOptionsProvider.class.getSimpleName();

    /**
     * Builds the Cast options; the receiver application id is taken from the application.
     */
    @Override
    public CastOptions getCastOptions(Context context) {
        // The context passed in must be the QuaneRoApplication2 instance, or this cast throws
        // ClassCastException. The receiver application id comes from it.
        String appId = ((QuaneRoApplication2)context).getChromecastToken();

        // Tapping the media notification opens ExpandedControlsActivity, the same activity that is
        // set as the expanded controller below.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setImagePicker(new ImagePicker() {
                    // Returns on the first image whose width and height are both 0. Images with
                    // any known dimension are skipped here and left to the default picker.
                    @Override
                    public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints hints) {
                        if (mediaMetadata != null) {
                            for (WebImage it : mediaMetadata.getImages()) {
                                if (it.getWidth() == 0 && it.getHeight() == 0) {
                                    final Point point = new Point();
                                    // The display size comes from the application singleton, not
                                    // from the context passed to getCastOptions.
                                    final WindowManager wm = (WindowManager) QuaneRoApplication2.getInstance().getSystemService(Context.WINDOW_SERVICE);
                                    wm.getDefaultDisplay().getSize(point);

                                    int width = point.x;
                                    int height = point.y;

                                    // Set max height on images to 2000
                                    if (height > 2000) {
                                        // Scaling keeps the aspect ratio. For example, a 1440x2960
                                        // screen gives a ratio of 2.0556, so height becomes 2000
                                        // and width becomes (int)(2000 / 2.0556) = 972. A
                                        // landscape 2960x1440 screen is not capped, because only
                                        // the height is checked.
                                        float ratio = (float) height / (float) width;
                                        height = 2000;
                                        width = (int) ((float) height / ratio);
                                    }

                                    Logger2.debugFormatted(TAG, "onPickImage: width %s height %s", width, height);

                                    String imageUrl = it.getUrl().toString();
                                    // The sized URL and the computed dimensions go into the same
                                    // WebImage, so the reported size matches the size requested in
                                    // the URL.
                                    imageUrl = ImageLoader.buildSizedUrl(imageUrl, width, height);
                                    final Uri uri = Uri.parse(imageUrl);
                                    return new WebImage(uri, width, height);
                                }
                            }
                        }

                        // Reached when the metadata is null, has no images, or every image has a
                        // nonzero width or height.
                        final WebImage defaultImage = super.onPickImage(mediaMetadata, hints);
                        Logger2.debugFormatted(TAG, "onPickImage failed, falling back to: %s", defaultImage != null ? defaultImage.getUrl() : "N/A");
                        return defaultImage;
                    }
                })
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        // Turns on the Cast reconnection service and the resuming of a saved session.
        return new CastOptions.Builder()
                .setReceiverApplicationId(appId)
                .setEnableReconnectionService(true)
                .setResumeSavedSession(true)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    /**
     * Supplies no additional session providers.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

}
