/*
 * Static helpers that hand image loads to Glide for image views, custom targets or a blocking
 * bitmap fetch, and that prepare image URLs first. Most loaders pass the URL through encodeUrl,
 * which percent-encodes only its last path segment; loadUri, loadUrl and fetchBitmap use the value
 * as given. The build methods fill size placeholders with buildSizedUrl, start a load, and return
 * the URL they used so callers can reuse it. drawableToBitmap turns a drawable resource into a
 * Bitmap and draws vector drawables by hand.
 */
package com.quanero.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;

public class ImageLoader {

    public interface ImageLoadCallback {
        void onSuccess();
        void onError();
    }
    public static void loadUri(Uri uri, ImageView imageView) {
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }

    public static void loadUrl(String imageUrl, ImageView imageView) {
        Glide.with(imageView.getContext()).load(imageUrl).into(imageView);
    }

    /**
     * A null URL loads nothing and leaves the view unchanged. The main request uses the encoded
     * URL at the source's full size. A second request for the unencoded URL, at default sizing,
     * serves as its thumbnail and is shown until the main image is ready.
     */
    public static void loadUrlWithThumbnail(String imageUrl, ImageView imageView){
        if(imageUrl != null) {

            RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext())
                    .load(encodeUrl(imageUrl))
                    .override(Target.SIZE_ORIGINAL);

            requestBuilder.thumbnail(Glide.with(imageView.getContext())
                    .load(imageUrl));

            requestBuilder.into(imageView);
        }
    }

    /**
     * Null and the empty string both map to null; anything else goes through encodeLastSegment.
     */
    private static String encodeUrl(String str) {
        return str == null || str.equals("") ? null : encodeLastSegment(str);
    }

    public static void loadWithOptions(String imageUrl, ImageView imageView, RequestOptions options,
                                       Drawable placeholderDrawable) {
        Glide.with(imageView.getContext())
                .load(encodeUrl(imageUrl))
                .apply(options)
                .placeholder(placeholderDrawable)
                .into(imageView);
    }

    public static void loadWithPlaceholder(String imageUrl, ImageView imageView,
                                           Drawable placeholderDrawable) {
        Glide.with(imageView.getContext())
                .load(encodeUrl(imageUrl))
                .placeholder(placeholderDrawable)
                .into(imageView);
    }

    public static void loadWithPlaceholderRes(String imageUrl, ImageView imageView,
                                              int placeholderResId) {
        Glide.with(imageView.getContext())
                .load(encodeUrl(imageUrl))
                .placeholder(placeholderResId)
                .into(imageView);
    }

    /**
     * Both listener methods return false, so Glide still applies the image or the error state to
     * the view after the callback runs.
     */
    public static void loadWithCallback(String imageUrl, ImageView imageView, int placeholderResId,
                                        ImageLoadCallback callback) {
        RequestBuilder<Drawable> builder = Glide.with(imageView.getContext())
                .load(encodeUrl(imageUrl))
                .placeholder(placeholderResId);

        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        com.bumptech.glide.request.target.Target<Drawable> target,
                                        boolean isFirstResource) {
                callback.onError();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object currentResource,
                                           com.bumptech.glide.request.target.Target<Drawable> target,
                                           DataSource dataSource, boolean isLastResource) {
                callback.onSuccess();
                return false;
            }
        });

        builder.into(imageView);
    }
    /**
     * The values returned by load and into are ignored, which is why CheckResult is suppressed;
     * the request is configured and started on rb.
     */
    @SuppressLint("CheckResult")
    public static void preloadInto(String url, Context context, CustomTarget<Drawable> target) {
        RequestBuilder<Drawable> rb = Glide.with(context)
                .asDrawable();
        rb.load(encodeUrl(url));
        rb.into(target);
    }


    /**
     * Blocks the calling thread until Glide has decoded the image at width by height, so it
     * belongs off the main thread. Returns null when loading fails or the wait is interrupted. In
     * the interrupted case the interrupt flag is set again so callers can still see it. The URL is
     * not encoded here.
     */
    public static Bitmap fetchBitmap(Context context, String imageUrl, int width, int height) {
        try {
            RequestBuilder<Bitmap> rb = Glide.with(context)
                    .asBitmap();
            rb.load(imageUrl);
            FutureTarget<Bitmap> futureTarget =
                    rb.submit(width, height);
            return futureTarget.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /**
     * Fills the size placeholders of an image url and turns f_crop=1 into f_crop=0.
     * @param url image url with {width}/{height} or {size} placeholders
     * @param width value for the width placeholder, 0 when not positive
     * @param height value for the height placeholder, 0 when not positive
     * example: ".../{width}x{height}_1.webp?f_crop=1"
     * becomes ".../200x133_1.webp?f_crop=0"
     *
     * example: ".../{size}_1.webp?f_crop=1"
     * becomes ".../200x133_1.webp?f_crop=0"
     */
    public static String buildSizedUrl(String url, int width, int height){
        if(url != null) {
            String sizedUrl = url;
            // Both the f_crop flag and the placeholders are handled with String.replace, so every
            // occurrence is changed.
            if(url.contains("f_crop=1")){
                sizedUrl = url.replace("f_crop=1", "f_crop=0");
            }
            // The {size} check reads the input url; when {size} is present, any {width} and
            // {height} are left untouched. Non-positive sizes become 0, so width 200 and height -1
            // give 200x0.
            if (url.contains("{size}")) {
                String sizeStr = (width > 0 ? width:0) + "x" + (height > 0 ? height:0);
                sizedUrl = sizedUrl.replace("{size}", sizeStr);
            } else {
                sizedUrl = sizedUrl.replace("{width}",  (width > 0 ? width:0) + "" );
                sizedUrl = sizedUrl.replace("{height}",  (height > 0 ? height:0) + "");
            }
            return sizedUrl;
        }
        return null;
    }

    /**
     * Unlike buildAndLoad, this load uses a placeholder resource and no thumbnail. The returned
     * URL is the sized one before encoding.
     */
    public static String buildAndLoadRes(String url, int width, int height, ImageView imageView, int placeHolderId){
        String url_r = buildSizedUrl(url, width, height);
        loadWithPlaceholderRes(url_r,imageView, placeHolderId);
        return url_r;
    }
    public static String buildAndLoad(String url, int width, int height, ImageView imageView){
        String url_r = buildSizedUrl(url, width, height);
        loadUrlWithThumbnail(url_r,imageView);
        return url_r;
    }
    public static String buildFullWidthUrl(String url, Resources resources ){
        if(url != null) {
            int width = resources.getDisplayMetrics().widthPixels;
            // Sizes a 16:9 image as wide as the screen: a width of 1080 gives 1080 * 9 / 16 =
            // 607.5, which is truncated to 607.
            int height = (int) (width * 9.0f / 16.0f);
           return buildSizedUrl(url, width, height);
        }
        return null;
    }

    /**
     * Percent-encodes only the text after the last slash, up to any query, which is kept as it is.
     * For example, ".../a b.jpg?f_crop=0" becomes ".../a+b.jpg?f_crop=0". With no slash the whole
     * string is encoded.
     */
    private static String encodeLastSegment(String urlToEncode) {
        try {
            int lastSlashIndex = urlToEncode.lastIndexOf("/");
            // With no slash, lastIndexOf gives -1, so start is 0. The '?' is searched for only
            // from start onward.
            int start = lastSlashIndex + 1;
            int queryIndex = urlToEncode.indexOf('?', start);
            int end = queryIndex < 0 ? urlToEncode.length() : queryIndex;
            // The prefix up to and including the last slash, and the query from '?' on, are kept
            // unchanged. Only the segment in between is encoded, where URLEncoder's form encoding
            // turns spaces into '+' and reserved characters into %XX escapes.
            return urlToEncode.substring(0, start) +  URLEncoder.encode(urlToEncode.substring(start, end),"UTF-8") + urlToEncode.substring(end);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap drawableToBitmap(Context context, int drawableResId) {
        Drawable drawable = context.getDrawable(drawableResId);
        // BitmapFactory cannot decode vector XML, so a VectorDrawable is drawn onto a new
        // ARGB_8888 bitmap of its intrinsic size. Every other resource goes to BitmapFactory,
        // which returns null for drawables that are not image files.
        if (drawable instanceof VectorDrawable) {
            Bitmap bm = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bm;
        }else {
            return BitmapFactory.decodeResource(context.getResources(), drawableResId);
        }
    }
}
