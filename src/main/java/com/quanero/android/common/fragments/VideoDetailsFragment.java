/*
 * Shows a video's title, subtitle, description, duration and playable date, plus a live marker,
 * all taken from fragment arguments. newInstance packs the values into a Bundle. initViews reads
 * them back, fills the text views in fragment_video_details, colours the date and hides every
 * empty field.
 */
package com.quanero.android.common.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanero.android.base.BaseFragment;

import dk.quanero.android.R;

public class VideoDetailsFragment extends BaseFragment {

    public static final String TAG = VideoDetailsFragment.class.getSimpleName();

    public static VideoDetailsFragment newInstance(String title, String subtitle, String description, String duration, String timeBasedUntil, boolean isLimitedDate, boolean isLiveContent) {
        Bundle bundle = new Bundle();
        bundle.putString("ARGUMENTS_TITLE", title);
        bundle.putString("ARGUMENTS_SUBTITLE", subtitle);
        bundle.putString("ARGUMENTS_DESCRIPTION", description);
        bundle.putString("ARGUMENTS_DURATION", duration);
        bundle.putString("ARGUMENTS_PLAYABLE_DATE", timeBasedUntil);
        // The key names differ from the parameter names: isLimitedDate is stored under
        // ARGUMENTS_LIVE_CONTENT and isLiveContent under ARGUMENTS_LIVE_NOW. initViews reads them
        // back with the same pairing.
        bundle.putBoolean("ARGUMENTS_LIVE_CONTENT", isLimitedDate);
        bundle.putBoolean("ARGUMENTS_LIVE_NOW", isLiveContent);

        VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
        videoDetailsFragment.setArguments(bundle);
        return videoDetailsFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_video_details;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Arguments exist only when the fragment was built through newInstance. Otherwise
        // getArguments returns null and the first getString throws.
        Bundle arguments = getArguments();
        String title = arguments.getString("ARGUMENTS_TITLE");
        String subtitle = arguments.getString("ARGUMENTS_SUBTITLE");
        String description = arguments.getString("ARGUMENTS_DESCRIPTION");
        String duration = arguments.getString("ARGUMENTS_DURATION");
        String playableDate = arguments.getString("ARGUMENTS_PLAYABLE_DATE");
        boolean isLivePlayableDate = arguments.getBoolean("ARGUMENTS_LIVE_CONTENT");
        boolean isLiveNow = arguments.getBoolean("ARGUMENTS_LIVE_NOW");

        TextView titleTextView = view.findViewById(R.id.video_details_title);
        TextView subtitleTextView = view.findViewById(R.id.video_details_subtitle);
        TextView descriptionTextView = view.findViewById(R.id.video_details_description);
        TextView durationTextView = view.findViewById(R.id.video_details_duration);
        TextView playableDateTextView = view.findViewById(R.id.video_details_playable_date);
        View liveView = view.findViewById(R.id.video_details_live);


        titleTextView.setText(title);
        subtitleTextView.setText(subtitle);
        descriptionTextView.setText(description);
        durationTextView.setText(duration);

        playableDateTextView.setText(playableDate);
        // The flag passed as isLimitedDate picks the date colour: live_now_red when true,
        // quanero_text_light otherwise.
        playableDateTextView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), (isLivePlayableDate? R.color.live_now_red : R.color.quanero_text_light)));

        // TextUtils.isEmpty treats null and an empty string alike, so a value missing from the
        // bundle also hides its view.
        titleTextView.setVisibility(TextUtils.isEmpty(title)? View.GONE : View.VISIBLE);
        subtitleTextView.setVisibility(TextUtils.isEmpty(subtitle)? View.GONE : View.VISIBLE);
        descriptionTextView.setVisibility(TextUtils.isEmpty(description)? View.GONE : View.VISIBLE);
        durationTextView.setVisibility(TextUtils.isEmpty(duration)? View.GONE : View.VISIBLE);
        playableDateTextView.setVisibility(TextUtils.isEmpty(playableDate)? View.GONE : View.VISIBLE);

        // The live marker follows the flag passed as isLiveContent, not whether a playable date is
        // present.
        liveView.setVisibility(isLiveNow? View.VISIBLE : View.GONE);


    }
}
