/*
 * Binds a list of series suggestions to cards in a RecyclerView and passes a tapped item to a
 * FormatClickListener. Each card shows a size-scaled image, a title, an optional subtitle and a
 * channel logo. setItems copies a new list into the adapter's own list, and onBindViewHolder reads
 * from that list by position. On TV devices each card also gets a focus listener that restyles the
 * card as focus moves.
 */
package com.quanero.android.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quanero.android.util.DeviceUtils;
import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.ViewExtensionsKt;
import com.quanero.android.leanback.TVCardFocusListener;
import com.quanero.viafreeandroidutility.dto.SeriesSuggestions;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedFormatsAdapter extends RecyclerView.Adapter<RelatedFormatsAdapter.FormatViewHolder> {

    /**
     * Card size in pixels, read once from dimension resources and used to request images scaled to
     * the card.
     */
    private final int itemWidth;
    private final int itemHeight;
    private List<SeriesSuggestions> items = new ArrayList<>();
    private final FormatClickListener listener;
    private final LayoutInflater inflater;

    public interface FormatClickListener {
        void onFormatClick(final SeriesSuggestions format);
    }

    RelatedFormatsAdapter(final Context context, final FormatClickListener listener) {
        this.listener = listener;
        // The inflater is built from the application context, and the adapter keeps no reference
        // to the context passed in.
        inflater = LayoutInflater.from(context.getApplicationContext());
        itemWidth = (int) context.getResources().getDimension(R.dimen.default_item_format_width);
        itemHeight = (int) context.getResources().getDimension(R.dimen.default_item_format_height);
    }

    @NonNull
    @Override
    public RelatedFormatsAdapter.FormatViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.videoplayer_related_formats_item, parent, false);
        return new FormatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FormatViewHolder holder, int position) {
        final SeriesSuggestions item = items.get(position);
        // The image URL is rebuilt for the card size before loading, and a 16:9 placeholder shows
        // until the image arrives.
        final String scaledImageUrl = ImageLoader.buildSizedUrl(item.getImageUrl(), itemWidth, itemHeight);
        ImageLoader.loadWithPlaceholderRes(scaledImageUrl, holder.image, R.drawable.placeholder_16_9);

        holder.title.setText(item.getTitle());
        // The subtitle view can be absent from the item layout, so it is set only when found.
        if(holder.subtitle != null) {
            holder.subtitle.setText(item.getDescription());
        }

        // The lambda captures this position's item, and rebinding a recycled holder replaces the
        // earlier click listener.
        holder.itemView.setOnClickListener((final View view) ->
                listener.onFormatClick(item));

        // The channel logo is set only for items that have a channel bug, and hidden for others.
        if (item.hasChannelBug()) {
            ViewExtensionsKt.setChannelBug(holder.channelLogo, item.getFirstChannelId(), false);
        } else {
            holder.channelLogo.setVisibility(View.GONE);
        }

        if (DeviceUtils.isTv(holder.itemView.getContext())) {
           holder.itemView.setOnFocusChangeListener(new TVCardFocusListener(
                   holder.itemView.getContext(),
                   holder.itemView,
                   holder.title
           ) {
               @Override
               public void updateFocusState(final View view, final boolean hasFocus) {
                   view.findViewById(R.id.non_focus_overlay).setVisibility(hasFocus ? View.INVISIBLE : View.VISIBLE);
                   holder.title.setTextColor(ContextCompat.getColor(
                           holder.itemView.getContext(),
                           hasFocus ? R.color.tv_focused_text_color : R.color.tv_unfocused_text_color)
                   );
                   holder.title.setSelected(hasFocus);
                   if (holder.subtitle != null) {
                       holder.subtitle.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                   }
                   holder.titleWrapper.setBackgroundColor(
                           ContextCompat.getColor(
                                   holder.itemView.getContext(),
                                   hasFocus ? R.color.tv_selected : R.color.transparent)
                   );
               }
           });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clearing comes first, so each call replaces the items rather than appending to them, and a
     * null list leaves the adapter with no items.
     */
    public void setItems(final List<SeriesSuggestions> suggestions) {
        items.clear();
        if(suggestions == null) {
            return;
        }
        items.addAll(suggestions);
        notifyDataSetChanged();
    }

    /**
     * Looks up each card's views once per holder so that binding does not search the layout again;
     * findViewById returns null for any id the inflated layout lacks.
     */
    protected static class FormatViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView subtitle;
        View titleWrapper;
        ImageView channelLogo;

        public FormatViewHolder(@NonNull final View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.formatpage_related_formats_image);
            title = itemView.findViewById(R.id.formatpage_related_formats_title);
            subtitle = itemView.findViewById(R.id.formatpage_related_format_subtitle);
            titleWrapper = itemView.findViewById(R.id.format_page_related_formats_title_wrapper);
            channelLogo = itemView.findViewById(R.id.channel_logo);
        }
    }
}
