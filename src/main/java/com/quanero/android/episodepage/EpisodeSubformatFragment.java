/*
 * Shows a show-all link for the episode's subformat. newInstance packs the subformat id and title
 * into the fragment arguments. initViews reads them back to set the link text and to open the
 * series page on tap, so it expects arguments in the form newInstance sets them.
 */
package com.quanero.android.episodepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanero.android.base.BaseFragment;
import com.quanero.android.seriespage.SeriesActivity;

import dk.quanero.android.R;

public class EpisodeSubformatFragment extends BaseFragment {
    public static final String TAG = EpisodeSubformatFragment.class.getSimpleName();

    public static EpisodeSubformatFragment newInstance(long episodeSubFormatId, String subformatTitle) {
        Bundle b = new Bundle();
        b.putLong("ARGUMENTS_SUBFORMAT_ID", episodeSubFormatId);
        b.putString("ARGUMENTS_SUBFORMAT_TITLE", subformatTitle);

        EpisodeSubformatFragment fragment = new EpisodeSubformatFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_episode_subformat;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The keys match those written in newInstance. A missing id reads as 0 and a missing title
        // reads as null.
        final long subformatId = arguments.getLong("ARGUMENTS_SUBFORMAT_ID");
        final String subformatTitle = arguments.getString("ARGUMENTS_SUBFORMAT_TITLE");

        TextView showAllButton = view.findViewById(R.id.episode_subformat_show_all_text);
        // The subformat title fills the placeholder of the show-all string.
        showAllButton.setText(getString(R.string.format_subformat_show_all, subformatTitle));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeriesActivity.Companion.startSeriesPageForSlug(getActivity(), subformatId, null);
            }
        };
        // The click listener goes on the view with the show-all id, not on the text view set
        // above.
        view.findViewById(R.id.episode_subformat_show_all).setOnClickListener(clickListener);
    }
}
