/*
 * Shows a row of related series suggestions, with a background sized to the screen, over the video
 * player. initViews spaces the items and builds a RelatedFormatsAdapter whose clicks are tracked
 * and then forwarded to a SuggestionSelectedListener. It also trims the suggestions to the column
 * limit and loads the background. The bound views come from the matching ViewBinding class; the
 * block and background URL come from the arguments set by newInstance.
 */
package com.quanero.android.videoplayer;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quanero.android.base.BaseFragment;
import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.ImageLoader;
import com.quanero.viafreeandroidutility.dto.SeriesSuggestions;
import com.quanero.viafreeandroidutility.dto.SuggestionsBlock;

import dk.quanero.android.R;

import java.util.List;

public class RelatedFormatsFragment extends BaseFragment {
    private static final String TAG = RelatedFormatsAdapter.class.getSimpleName();
    @BindView(R.id.videoplayer_related_formats_list)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.related_container)
    protected View mContainer;
    @BindView(R.id.related_show_background_image)
    protected ImageView mBackgroundImage;
    private SuggestionSelectedListener listener;

    public static RelatedFormatsFragment newInstance(final SuggestionsBlock mRelatedFormats, String showUrl) {
        final Bundle args = new Bundle();
        args.putParcelable("BUNDLE_SUGGESTION_BLOCK", mRelatedFormats);
        args.putString("BUNDLE_BACKGROUND_IMAGE_URL", showUrl);

        final RelatedFormatsFragment fragment = new RelatedFormatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void initViews(final View rootView, final Bundle savedInstanceState) {
        // Adds a large left gap before every item except the first, so items are spaced apart
        // without indenting the row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
                // skip first column
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.default_spacing_large);
                }
            }
        });
        final SuggestionsBlock suggestionsBlock = getArguments().getParcelable("BUNDLE_SUGGESTION_BLOCK");
        // A click is tracked and then forwarded; the listener is used without a null check, so
        // setListener must run before any card is clicked.
        final RelatedFormatsAdapter relatedFormatsAdapter = new RelatedFormatsAdapter(requireContext(), formats -> {
            player.trackClickEvent("video", "player autostart", "related format click");
            listener.onSuggestionSelected(formats);
        });

        // Without a block or its suggestions, the adapter is never attached and the list stays
        // empty.
        final List<SeriesSuggestions> suggestions = suggestionsBlock != null ? suggestionsBlock.getSuggestions() : null;
        if(suggestions != null) {
            mRecyclerView.setAdapter(relatedFormatsAdapter);
            // Only as many suggestions as fit in one row are shown: 4 on TV and 3 elsewhere, so 7
            // suggestions on a TV become subList(0, 4).
            final int maxColumns = DeviceUtils.isTv(getContext().getApplicationContext()) ? 4 : 3;
            relatedFormatsAdapter.setItems(suggestions.size() > maxColumns ? suggestions.subList(0, maxColumns) : suggestions);
        }

        player.trackClickEvent("video", "player autostart", "related format");

        String url = getArguments().getString("BUNDLE_BACKGROUND_IMAGE_URL");

        // The background is requested at the screen's full pixel width and height.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.buildAndLoad(
                    url,
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels,
                    mBackgroundImage
            );
        }
    }

    public void setListener(@NonNull final SuggestionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.videoplayer_related_formats;
    }

    public interface SuggestionSelectedListener {
        void onSuggestionSelected(final SeriesSuggestions suggestions);
    }
}
