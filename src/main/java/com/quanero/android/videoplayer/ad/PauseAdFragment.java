/*
 * Shows a pause ad image over a paused video, with a click-through link, a close button, a
 * play/pause button and the video's titles, and forwards play/pause and close to a
 * PauseAdListener. Everything it shows comes from string and boolean arguments read in initViews.
 * Clicks are ignored between onPause and onResume, tracked by a flag that those lifecycle methods
 * set.
 */
package com.quanero.android.videoplayer.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;

import com.quanero.android.base.BaseFragment;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.ViewHelper;

import dk.quanero.android.R;

public class PauseAdFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PauseAdFragment.class.getSimpleName();

    @BindView(R.id.pause_ad_button_play_pause)
    protected View mPauseAdPlayButton;
    @BindView(R.id.controller_container)
    protected View mControllerContainerLayout;
    @BindView(R.id.video_title)
    protected TextView mVideoTitleTextView;
    @BindView(R.id.season_episode)
    protected TextView mSeasonEpisodeTextView;

    private PauseAdListener listener;
    private boolean paused;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public View getPlayPauseButton() { return mPauseAdPlayButton; }

    @Override
    protected void initViews(final View rootView, final Bundle savedInstanceState) {
        final ImageView image = rootView.findViewById(R.id.pause_ad_image);
        final TextView link = rootView.findViewById(R.id.pause_ad_link_text);
        final View close = rootView.findViewById(R.id.pause_ad_close);
        final String imageUrl = getArguments().getString("ARGUMENTS_AD_IMAGE_URL");
        final String clickUrl = getArguments().getString("ARGUMENTS_AD_CLICK_URL");
        final String videoTitle = getArguments().getString("ARGUMENTS_VIDEO_TITLE");
        final String videoPlayerTitle = getArguments().getString("ARGUMENTS_VIDEO_PLAYER_TITLE");
        final String videoFormatTitle = getArguments().getString("ARGUMENTS_VIDEO_FORMAT_TITLE");
        // Bundle.getBoolean yields false when the key is absent, so a missing flag treats the
        // video as not being a sport clip.
        final Boolean videoIsSportClip = getArguments().getBoolean("ARGUMENTS_VIDEO_IS_SPORT_CLIP");

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadUri(Uri.parse(imageUrl), image);
        }

        // On TV both the link and the close button are hidden; elsewhere the link shows only when
        // a click URL exists.
        link.setVisibility(DeviceUtils.isTv(rootView.getContext()) || TextUtils.isEmpty(clickUrl) ? View.GONE : View.VISIBLE);
        close.setVisibility(DeviceUtils.isTv(rootView.getContext()) ? View.GONE : View.VISIBLE);
        link.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(rootView.getContext(), R.drawable.ic_pause_ad_link), null, null, null);
        link.setOnClickListener(this);
        close.setOnClickListener(this);
        image.setOnClickListener(this);
        mPauseAdPlayButton.setOnClickListener(this);
        // Sport clips use the video title and a blank season line; other videos use the format
        // title and the player title.
        ViewHelper.setTextOrHide(mVideoTitleTextView, !videoIsSportClip ? videoFormatTitle:videoTitle);
        ViewHelper.setTextOrHide(mSeasonEpisodeTextView, videoIsSportClip ? "":videoPlayerTitle);
    }

    @Override
    public void onClick(final View view) {
        // The flag is set in onPause before super and cleared in onResume after super, so no click
        // acts while the fragment is not resumed.
        if (paused) {
            return;
        }
        switch (view.getId()) {
            case R.id.pause_ad_image:
                // Tapping the image toggles the controls, and any state other than INVISIBLE,
                // including GONE, becomes INVISIBLE.
                mControllerContainerLayout.setVisibility(mControllerContainerLayout.getVisibility() == View.INVISIBLE ? View.VISIBLE:View.INVISIBLE);
                break;
            case R.id.pause_ad_button_play_pause:
                // The listener is used without a null check, so setListener must run before the
                // play/pause button or the close view can be clicked.
                listener.onPlayPause();
                break;
            case R.id.pause_ad_link_text:
                // The URL is read again from the arguments and opened with an ACTION_VIEW intent
                // only when it is not empty.
                final String link = getArguments().getString("ARGUMENTS_AD_CLICK_URL");
                if (!TextUtils.isEmpty(link)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device opens the link.
                    }
                }
                break;
            case R.id.pause_ad_close:
                listener.onClose2();
                break;
        }
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    public void setListener(final PauseAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_pause_ad;
    }

    public interface PauseAdListener {

        void onPlayPause();

        void onClose2();
    }
}
