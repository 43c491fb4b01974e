package androidx.tvprovider.media.tv;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.tv.TvContract;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for androidx.tvprovider's ChannelLogoUtils, which no registry serves: writes a channel's
 * logo to the TV provider's logo URI (android.media.tv.TvContract.buildChannelLogoUri).
 */
public final class ChannelLogoUtils {
    private ChannelLogoUtils() {
    }

    /** Returns false when the provider cannot take the logo. */
    public static boolean storeChannelLogo(Context context, long channelId, Bitmap logo) {
        try (OutputStream out = context.getContentResolver().openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            return out != null && logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
