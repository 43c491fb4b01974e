/*
 * Lists episode extras in a RecyclerView as rows with a thumbnail, title, availability date and
 * duration. setItems replaces the whole list and redraws every row. onBindViewHolder fills a row
 * from the item at its position and reports taps to the listener given at construction. The image
 * size comes from list dimensions that the constructor reads once.
 */
package com.quanero.android.episodepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.programs.info.RelativeTimeFormatter;

import com.quanero.android.util.ImageLoader;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpisodeExtraAdapter extends RecyclerView.Adapter<EpisodeExtraAdapter.EpisodeExtraViewHolder> {
    private final List<ProgramObject> items = new ArrayList<>();
    /**
     * Stores the application context rather than the one passed in, so the adapter does not hold
     * on to the caller's context.
     */
    private final Context appContext;
    private final OnExtraClickListener clickListener;

    /**
     * Pixel sizes from dimension resources, truncated to int, that are used to request a banner
     * URL of that size.
     */
    private final int imageWidth;
    private final int imageHeight;

    public EpisodeExtraAdapter(Context context, OnExtraClickListener clickListener) {
        this.appContext = context.getApplicationContext();
        this.clickListener = clickListener;

        this.imageWidth = (int) appContext.getResources().getDimension(R.dimen.default_list_image_width);
        this.imageHeight = (int) appContext.getResources().getDimension(R.dimen.default_list_image_height);

        setHasStableIds(false);
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list have no
     * effect. Null just empties the list. notifyDataSetChanged rebinds all rows.
     */
    public void setItems(List<ProgramObject> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public EpisodeExtraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.episodepage_extra_item, parent, false);
        return new EpisodeExtraViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EpisodeExtraViewHolder holder, int position) {
        ProgramObject item = items.get(position);
        ImageLoader.loadUrlWithThumbnail(ImageLoader.buildSizedUrl(item.getBannerUrl(), imageWidth, imageHeight), holder.thumbnailView);
        holder.titleView.setText(item.getTitle());
        holder.subtitleView.setText(formatDate(item.getAvailabilityDate()));
        // Seconds become milliseconds for the formatter, so 90 s becomes 90000 ms. Rows with a
        // zero or negative duration hide the label.
        String duration = RelativeTimeFormatter.formatDuration(item.getDurationSeconds() * 1000);
        holder.durationView.setText(duration);
        holder.durationView.setVisibility(item.getDurationSeconds() > 0 ? View.VISIBLE : View.GONE);
        // The lambda captures the item bound now, so a tap reports that item. With a null
        // listener, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(item);
            }
        });
    }

    private String formatDate(Date date) {
        return RelativeTimeFormatter.formatWithCase(appContext.getApplicationContext(), date, true, false);
    }

    public interface OnExtraClickListener {
        void onItemClick(ProgramObject item);
    }

    public class EpisodeExtraViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView durationView;

        public EpisodeExtraViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.episode_extra_item_image);
            titleView = view.findViewById(R.id.episode_extra_title);
            subtitleView = view.findViewById(R.id.episode_extra_subtitle);
            durationView = view.findViewById(R.id.episode_extra_duration);
        }
    }
}
