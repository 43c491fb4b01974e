/*
 * Shows one episode page. onCreate reads the episode, image URL and subformat flag from the intent
 * that createIntent builds, then sets the toolbar title and places fragments for the details, the
 * image, and either the extras or a subformat link into their containers. bindEpisode derives the
 * title, synopsis, date text and live flags from the program and creates the details fragment only
 * once. onAttachFragment fills the fragment fields whenever a fragment attaches, so the null
 * checks skip adding duplicates. A scroll listener passes the scroll offset and a 16:9 video
 * height to a toolbar helper.
 */
package com.quanero.android.episodepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.programs.info.RelativeTimeFormatter;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.base.BaseActivity;
import com.quanero.android.util.Logger2;
import com.quanero.android.util.ViewHelper;
import com.quanero.android.common.fragments.VideoDetailsFragment;
import com.quanero.android.common.fragments.VideoExtrasFragment;
import com.quanero.android.common.fragments.VideoImageFragment;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

import java.util.Date;

public class EpisodeActivity extends BaseActivity implements VideoImageFragment.VideoImageFragmentListener, VideoExtrasFragment.VideoExtrasListener {
    private static final String TAG = EpisodeActivity.class.getSimpleName();

    private VideoImageFragment imageFragment;
    private VideoExtrasFragment extrasFragment;
    private EpisodeSubformatFragment subformatFragment;
    private VideoDetailsFragment detailsFragment;
    private TextView toolbarTitleView;

    private int screenWidth;  // device screen width
    private int videoHeight;

    @Override
    protected String getTrackingPage() {
        return "episode page";
    }

    /**
     * The class simple name serves as both the tracking name and the log tag.
     */
    @Override
    protected String getTrackingName() { return TAG; }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_episode;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.abbey_dark_tone;
    }

    @Override
    protected boolean shouldHideSystemUi() {
        return false;
    }

    /**
     * These extra keys must match the ones onCreate reads. A missing IS_SUBFORMAT reads as false
     * there, which selects the extras section.
     */
    public static Intent createIntent(Context context, ProgramObject episode, String lowResImage, boolean isSubformat) {
        Intent episodeIntent = new Intent(context, EpisodeActivity.class);
        episodeIntent.putExtra("EPISODE", episode);
        episodeIntent.putExtra("LOWRES_IMAGE", lowResImage);
        episodeIntent.putExtra("IS_SUBFORMAT", isSubformat);

        return episodeIntent;
    }

    /**
     * A null program returns early. onCreate calls this only after checking that
     * program.getEpisode() is non-null, and the series title lookup below depends on that check.
     */
    public void bindEpisode(ProgramObject program) {
        if (program == null) {
            return;
        }

        // An empty title with a known season number is replaced by the long episode title string.
        // For example, season 2, episode 5 is formatted with the strings "2" and "5". Otherwise
        // the program title is used as it is, even if empty.
        String title = TextUtils.isEmpty(program.getTitle()) && program.getEpisode() != null && program.getEpisode().getSeasonNumber() != null ?
                getString(R.string.episode_title_long, program.getEpisode().getSeasonNumber().toString(), String.valueOf(program.getEpisode().getEpisodeNumber())) : program.getTitle();
        String trackExternalId = program.getEpisode().getSeriesTitle();
        String synopsis = program.getSynopsis() != null ? program.getSynopsis().getLongText() : "";
        Date airDate = program.getAvailability() != null ? program.getAvailability().getStartDate() : null;
        // A program is live-capable when its flag list contains is_live. It is live now when it is
        // also not in the future, as RelativeTimeFormatter judges the air date.
        boolean liveCapable = program.getFlags() != null && program.getFlags().contains("is_live");
        boolean liveNow = liveCapable && !RelativeTimeFormatter.isInFuture(airDate);
        String publishDate = formatAirDate(airDate, liveCapable);

        toolbarTitleView.setText(title);
        // The details fragment is built from the values of the first bind. Later calls update only
        // the toolbar title.
        if (detailsFragment == null) {
            // Falls back to an empty duration when there is no video or duration.
            String duration = program.getVideo() != null && program.getVideo().getDuration() != null ? program.getVideo().getDuration().getReadable() : "";
            detailsFragment = VideoDetailsFragment.newInstance(title, trackExternalId, synopsis, duration, publishDate, liveCapable, liveNow);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.episode_details_container, detailsFragment, VideoDetailsFragment.TAG);
            transaction.commit();
        }
    }

    /**
     * A null date gives an empty string. Otherwise the relative date is wrapped in the live-date
     * text for live-capable programs, or in the published text for the rest.
     */
    private String formatAirDate(Date airDate, boolean liveCapable) {
        if (airDate == null) {
            return "";
        }

        String formattedDate = RelativeTimeFormatter.formatTimeCased(getApplicationContext(), airDate, false);
        return liveCapable ? getString(R.string.videoplayer_live_date, formattedDate) : getString(R.string.episode_published_text, formattedDate);
    }

    private void addImageFragment(ProgramObject episode, String imageUrl) {
        // Skips when an image fragment already exists, for example one that was reattached, and
        // skips when the activity is finishing.
        if (imageFragment == null && !isFinishing()) {
            imageFragment = VideoImageFragment.newInstance(episode, imageUrl);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.episode_image_container, imageFragment, VideoImageFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds back the activity enter transition until startPostponedEnterTransition is called
        // for this activity.
        androidx.core.app.ActivityCompat.postponeEnterTransition(this);

        final ProgramObject episode = getIntent().getParcelableExtra("EPISODE");
        final String imageUrl = getIntent().getStringExtra("LOWRES_IMAGE");

        // Without an episode or its episode details the page cannot be built. The problem is
        // logged with the guid when one is available, and the activity closes before any view
        // lookup.
        if (episode == null || episode.getEpisode() == null) {
            Logger2.logException(TAG, new Exception("EpisodeActivity started with invalid episode or episode id: " + (episode != null ? episode.getGuid() : null)));
            this.finish();
            return;
        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final ScrollView scrollview = (ScrollView) findViewById(R.id.episode_scrollview);
        toolbarTitleView = (TextView) findViewById(R.id.episode_toolbar_title);
        View leftShadowView = findViewById(R.id.episode_left_shadow);
        View rightShadowView = findViewById(R.id.episode_right_shadow);
        final View subFormatView = findViewById(R.id.episode_subformat_container);

        ViewHelper.applyHorizontalSpacing(getApplicationContext(), scrollview, leftShadowView, rightShadowView);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set on the previous line, so it is non-null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // bindEpisode writes to toolbarTitleView, so the view must be looked up first.
        bindEpisode(episode);

        addImageFragment(episode, imageUrl);

        screenWidth = getResources().getDisplayMetrics().widthPixels;  // in px
        // Example: a 1080 px wide screen gives 1080 * 9 / 16 = 607.5, which is truncated to 607
        // px.
        videoHeight = (int) (screenWidth * 9f / 16f);  // apply 16:9 ratio to width to get video height

        final int toolbarColor = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.abbey);

        // update the toolbar as the page scrolls
        scrollview.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Runs on every scroll change and reads imageFragment at that moment, so it uses
                // whichever fragment onAttachFragment last stored.
                ViewHelper.applyScrollFade(toolbar, toolbarTitleView, imageFragment.getHighResImageView(), toolbarColor, getResources().getColor(R.color.white), videoHeight, scrollview.getScrollY());
            }
        });

        // Regular episodes get the extras list. Subformat episodes get a link to the series
        // instead, built from the episode's series id and title, and only in that case is the
        // subformat container made visible.
        if (!getIntent().getBooleanExtra("IS_SUBFORMAT", false)) {
            extrasFragment = VideoExtrasFragment.FACTORY.newInstance(episode);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.episode_extras_container, extrasFragment, extrasFragment.getFragmentTag());
            transaction.commit();
        } else {
            subformatFragment = EpisodeSubformatFragment.newInstance(Long.valueOf(episode.getEpisode().getSeriesId()), episode.getEpisode().getSeriesTitle());
            subFormatView.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.episode_subformat_container, subformatFragment, EpisodeSubformatFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_episode, menu);
        // The cast button is set up only when casting is ready. Its visibility follows the
        // application's Chromecast setting. The application object must be a QuaneRoApplication2.
        if (isCastReady()) {
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item)
                    .setVisible(((QuaneRoApplication2) getApplicationContext()).isChromecastEnabled());
        }
        return true;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof VideoImageFragment) {
            imageFragment = (VideoImageFragment) fragment;
        }

        if (fragment instanceof VideoDetailsFragment) {
            detailsFragment = (VideoDetailsFragment) fragment;
        }

        if (fragment instanceof VideoExtrasFragment) {
            extrasFragment = (VideoExtrasFragment) fragment;
        }

        if (fragment instanceof EpisodeSubformatFragment) {
            subformatFragment = (EpisodeSubformatFragment) fragment;
        }
    }
}
