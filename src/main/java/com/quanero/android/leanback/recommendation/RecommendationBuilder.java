/*
 * Builds an ongoing, local-only recommendation notification for a TV home screen and serves its
 * background image. Callers set fields through chained setters. build fetches a card bitmap and a
 * background bitmap at sizes taken from dimension resources. It writes the background as a PNG
 * named after the notification id into the cache directory and points the notification's
 * background extra at a content URI ending in that id. The nested provider turns such a URI back
 * into the same cache file, so the id links the notification, the URI and the file.
 */
package com.quanero.android.leanback.recommendation;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.core.app.NotificationCompat;

import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.Logger2;

import dk.quanero.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecommendationBuilder {
    /**
     * Must be set before build, which reads resources and the cache directory from it.
     */
    private Context context;
    private String title;
    private String description;
    private String imageUrl;
    private String backgroundImageUrl;
    private int smallIconResId;
    /**
     * Passed unchanged to whichever builder's setPriority runs.
     */
    private int priority;
    /**
     * Names both the background URI and the cache file; two builds with the same id share and
     * overwrite one file.
     */
    private int notificationId;
    private static final String TAG = RecommendationBuilder.class.getSimpleName();

    private PendingIntent contentIntent;

    public RecommendationBuilder setContext(Context c) {
        context = c;
        return this;
    }

    public RecommendationBuilder setSmallIcon(int resId) {
        smallIconResId = resId;
        return this;
    }

    public RecommendationBuilder setNotificationId(int i){
        notificationId = i;
        return this;
    }

    public RecommendationBuilder setPriority(int p) {
        priority = p;
        return this;
    }

    public RecommendationBuilder setContentIntent(PendingIntent i) {
        contentIntent = i;
        return this;
    }

    public RecommendationBuilder setTitle(String v) {
        title = v;
        return this;
    }

    public RecommendationBuilder setDescription(String d) {
        description = d;
        return this;
    }

    public RecommendationBuilder setImageUrl(String uri) {
        imageUrl = uri;
        return this;
    }

    public RecommendationBuilder setBackgroundImageUrl(String uri) {
        backgroundImageUrl = uri;
        return this;
    }



    public Notification build() throws IOException {
        Notification notification;
        Bundle extras = new Bundle();

        // getDimension returns pixels as a float, which is truncated to int for the bitmap
        // request.
        int cardWidth = (int) context.getResources().getDimension(R.dimen.default_item_format_width);
        int cardHeight = (int) context.getResources().getDimension(R.dimen.default_item_format_height);

        int backgroundCardWidth = (int) context.getResources().getDimension(R.dimen.recommendation_background_width);
        int backgroundCardHeight = (int) context.getResources().getDimension(R.dimen.recommendation_background_height);

        Bitmap bitmap = ImageLoader.fetchBitmap(context, imageUrl, cardWidth, cardHeight);
        Bitmap backgroundBitmap = ImageLoader.fetchBitmap(context, backgroundImageUrl, backgroundCardWidth, backgroundCardHeight);
        // Only the path is computed here; the file is created only when a background bitmap
        // arrived.
        File cacheFile = cacheFile(context, notificationId);

        if (backgroundBitmap != null) {
            extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, Uri.parse("content://com.quanero.android/" + Integer.toString(notificationId)).toString());
            try {
                cacheFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(cacheFile);
                // PNG is lossless, so the quality argument 85 does not change the output.
                backgroundBitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                // A write failure is logged and build goes on.
                Logger2.debugFormatted(TAG, "Exception caught writing bitmap to file!", new Object[] { e });
            }
        }

        // Lollipop and later use the platform builder; older levels use the compat builder wrapped
        // in a big picture style. Both set the same title, text, icons, priority, colour,
        // category, intent and extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(description);
            notificationBuilder.setLargeIcon(bitmap);
            notificationBuilder.setSmallIcon(smallIconResId);
            notificationBuilder.setPriority(priority);
            notificationBuilder.setLocalOnly(true);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setColor(context.getResources().getColor(R.color.orange_6));
            notificationBuilder.setCategory(Notification.CATEGORY_RECOMMENDATION);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setExtras(extras);

            notification = notificationBuilder.build();
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setContentTitle((CharSequence) title);
            notificationBuilder.setContentText((CharSequence) description);
            notificationBuilder.setPriority(priority);
            notificationBuilder.setLocalOnly(true);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setColor(context.getResources().getColor(R.color.orange_6));
            notificationBuilder.setCategory(Notification.CATEGORY_RECOMMENDATION);
            notificationBuilder.setLargeIcon(bitmap);
            notificationBuilder.setSmallIcon(smallIconResId);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setExtras(extras);

            // The style's build returns the notification of the builder it wraps.
            notification = new NotificationCompat.BigPictureStyle(notificationBuilder).build();
        }

        return notification;
    }

    private static File cacheFile(Context context, int notificationId) {
        // Shared by build and openFile so that the writer and the reader agree on the file name.
        return new File(context.getCacheDir(), "tmp" + Integer.toString(notificationId) + ".png");
    }

    /**
     * Read-only provider for the cached backgrounds; only openFile does any work, and the other
     * operations return null or 0.
     */
    public static class RecommendationBackgroundContentProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; there is nothing to prepare.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            Logger2.info(TAG, "openFile");
            String lastPathSegment = uri.getLastPathSegment();
            // A last path segment that is not an integer throws NumberFormatException.
            int notificationId = Integer.parseInt(lastPathSegment);
            // Opens the file read-only; FileNotFoundException follows when no background was
            // cached for that id.
            return ParcelFileDescriptor.open(RecommendationBuilder.cacheFile(getContext(), notificationId), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }
}
