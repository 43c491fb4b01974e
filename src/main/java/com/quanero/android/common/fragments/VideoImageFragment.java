/*
 * Shows a program's landscape image as a header, loading a low-resolution image first and a
 * screen-width high-resolution one after it, and plays an intro animation with a progress bar.
 * initViews reads the program and the low-res URL from the arguments, starts loading, and sets a
 * click that opens the episode. The high-res load runs as a delayed Runnable on handler. onPause
 * takes it off the queue and keeps it in pausedImageRunnable, and onResume posts it again. The
 * hosting context must implement VideoImageFragmentListener or attaching fails.
 */
package com.quanero.android.common.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.quanero.android.animation.IntroAnimation;
import com.quanero.android.animation.ProgressBarAnimation;
import com.quanero.android.base.BaseActivity;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.common.models.LaunchMode;
import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.VideoNavigator;
import com.quanero.android.util.ViewExtensionsKt;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

public class VideoImageFragment extends BaseFragment {

    public static final String TAG = VideoImageFragment.class.getSimpleName();


    @BindView(R.id.video_image_high_res)
    protected ImageView mHighresImageView;

    @BindView(R.id.video_image_low_res)
    protected ImageView mLowResImageView;

    @BindView(R.id.video_progress)
    protected ProgressBar mEpisodeProgress;

    @BindView(R.id.root)
    protected ViewGroup mRoot;


    private ProgramObject program;

    /**
     * Both are computed in initViews: screenWidth is the display width in pixels, and imageHeight
     * is the matching 16:9 height used to size the high-res request.
     */
    private int screenWidth, imageHeight;
    /**
     * imageRunnable is the high-res load that is queued but has not yet run. pausedImageRunnable
     * holds it between onPause and onResume.
     */
    private Runnable imageRunnable;
    private Runnable pausedImageRunnable;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * Lives only as long as this instance, so a recreated fragment plays the intro again.
     */
    private boolean progressAnimated = false;

    /**
     * lowRes may be null, in which case the high-res image is scheduled without a low-res step.
     */
    public static VideoImageFragment newInstance(ProgramObject program, String lowRes) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGUMENTS_VIDEO", program);
        bundle.putString("ARGUMENTS_LOWRES_IMAGE_URL", lowRes);

        VideoImageFragment fragment = new VideoImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ImageView getHighResImageView() {
        return mHighresImageView;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_video_image;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(!(context instanceof VideoImageFragmentListener))
            throw new IllegalArgumentException("activity must implement: " + VideoImageFragment.class.getSimpleName() + "." + VideoImageFragmentListener.class.getSimpleName());
        VideoImageFragmentListener fragmentListener = (VideoImageFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        // cancel any pending image loading
        if(imageRunnable != null) {
            handler.removeCallbacks(imageRunnable);
            pausedImageRunnable = imageRunnable;
            imageRunnable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // resume image loading cancelled in onPause
        if(pausedImageRunnable != null) {
            imageRunnable = pausedImageRunnable;
            pausedImageRunnable = null;
            handler.post(imageRunnable);
        }
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        program = arguments.getParcelable("ARGUMENTS_VIDEO");
        String lowResImageUrl = arguments.getString("ARGUMENTS_LOWRES_IMAGE_URL");

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The 16:9 height is derived from the width and truncated: a 1080-pixel-wide screen gives
        // 1080 * 9 / 16 = 607.5, stored as 607.
        imageHeight = (int) (screenWidth * 9f / 16f);


        // load images
        if (program.getImages() != null && program.getImages().getLandscape() != null) {
            loadLowResThenHighRes(lowResImageUrl, program.getImages().getLandscape().getHref());
        }



        view.setOnClickListener(v -> openEpisodePage(program));

        // start intro animation
        startProgressAnimation(program);
    }


    private void loadLowResThenHighRes(String lowResImageUrl, String highResImageUrl) {
        ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
            @Override
            public void onError() {
                // A failed low-res load still goes on to the high-res image.
                scheduleHighResImage(highResImageUrl);
            }

            @Override
            public void onSuccess() {
                scheduleHighResImage(highResImageUrl);
            }
        };

        // Resumes the activity's postponed enter transition before any image arrives, so the
        // transition does not wait for either image to load.
        androidx.core.app.ActivityCompat.startPostponedEnterTransition(getActivity());

        if(lowResImageUrl != null)
            // load low-res first, high-res follows in the callback
            ImageLoader.loadWithCallback(lowResImageUrl, mLowResImageView, R.drawable.placeholder_16_9_dark, callback);
        else
            scheduleHighResImage(highResImageUrl);
    }

    private void scheduleHighResImage(String highResImageUrl) {
        // The callback can fire after the fragment is removed, and isAdded stops any scheduling
        // then.
        if(!isAdded()) return;

        // Waits 600 ms on API 21 and above, and not at all below that.
        long delay = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? 600 : 0;

        imageRunnable = () -> {
            // Cleared once the Runnable runs, so a later onPause has nothing left to save and
            // resume.
            imageRunnable = null;
            if(!isAdded()) return;

            String imageUrl = ImageLoader.buildSizedUrl(highResImageUrl, screenWidth, imageHeight);

            // A null drawable here means nothing is shown underneath, as when no low-res URL was
            // given.
            if(mLowResImageView.getDrawable() == null)
                // load high-res image with placeholder
                ImageLoader.loadWithPlaceholderRes(imageUrl, mHighresImageView, R.drawable.placeholder_16_9_dark);
            else
                // load high-res over the low-res image
                ImageLoader.loadUrlWithThumbnail(imageUrl, mHighresImageView);
        };

        handler.postDelayed(imageRunnable, delay);
    }

    private void openEpisodePage(ProgramObject program) {
        player.trackVideoClick(program.getLinkUrl(), "episode page", "episodePageThumbnail");
        // A missing login upsell yields empty strings rather than null.
        String loginUpsellText = ViewExtensionsKt.getLoginUpsellText(program) != null ? ViewExtensionsKt.getLoginUpsellText(program) : "";
        String loginUpsellImageUrl = ViewExtensionsKt.getLoginUpsellImageUrl(program) != null ? ViewExtensionsKt.getLoginUpsellImageUrl(program) : "";
        // program.getGuid() must parse as a long, or Long.valueOf throws NumberFormatException. A
        // missing parental rating is passed as 0, and login is flagged as required only when the
        // flags contain login_required.
        VideoNavigator.openVideoChecked(getActivity(), Long.valueOf(program.getGuid()), -1L,
                program.getLinks().getSelf().getHref(), ((BaseActivity) getActivity()).isAutoplayEnabled(),
                program.getFlags() != null && program.getFlags().contains("login_required"),
                loginUpsellText, loginUpsellImageUrl, settings.isLoggedIn(), LaunchMode.DEFAULT,
                (program.getParentalRating() != null? Integer.valueOf(program.getParentalRating()) :  0) ,player);
    }

    /**
     * The first call plays the intro animation on the root; later calls only replay the progress
     * bar filling from 0 to its current value. The bar is set to GONE first on the first call.
     */
    public void startProgressAnimation(ProgramObject program) {
        settings.isLoggedIn();

        if(progressAnimated) {
            mEpisodeProgress.startAnimation(new ProgressBarAnimation(mEpisodeProgress, 0, mEpisodeProgress.getProgress()));
        } else {
            // The bar is hidden before the intro starts, and IntroAnimation receives it both as
            // the progress view and inside its view array.
            mEpisodeProgress.setVisibility(View.GONE);
            progressAnimated = true;
            IntroAnimation rootAnim = new IntroAnimation(null, mRoot.findViewById(R.id.video_image_play_image), mEpisodeProgress, new View[]{mEpisodeProgress}, 0 ,
                    getContext().getResources().getDimension(R.dimen.format_continue_watching_btn_size));

            // Overrides the play button size after construction with episode_play_btn_target_size.
            rootAnim.setPlayButtonSize(getResources().getDimension(R.dimen.episode_play_btn_target_size));
            mRoot.startAnimation(rootAnim);
        }
    }

    /**
     * Declares no methods; onAttach only checks that the host implements it.
     */
    public interface VideoImageFragmentListener {
    }
}
