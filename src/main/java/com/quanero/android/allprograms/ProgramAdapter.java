/*
 * Feeds a sticky-header list of programs sorted by title and builds an alphabetical index over
 * them. setPrograms sorts the incoming list, copies it in and recomputes the section tables read
 * by getSections, getPositionForSection and getSectionForPosition, so those must not be called
 * before the first setPrograms. Each row shows a sized poster, the title, a season count unless
 * the program is one-off, and a channel badge. Clicks report the program guid and image URL.
 * Header ids group rows by upper-cased first letter, with digits sharing one header and other
 * characters grouped under "#".
 */
package com.quanero.android.allprograms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanero.android.util.ImageLoader;
import com.quanero.android.util.ViewExtensionsKt;
import com.quanero.viafreeandroidutility.dto.ProgramObject;

import dk.quanero.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProgramAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private List<ProgramObject> programs = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private ProgramClickListener listener;
    /**
     * Maps each section label to the position of the first program carrying it, in the order
     * labels first appear.
     */
    private LinkedHashMap<String, Integer> sectionIndexes;
    /**
     * Maps each section's start position to that section's ordinal, so a floor lookup finds the
     * section of any position.
     */
    private NavigableMap<Integer,Integer> sectionPositions;
    /**
     * Section labels in natural string order, handed to the indexer.
     */
    private String sectionLabels[];
    /**
     * Poster size in pixels, read once from dimension resources and used to request a sized image
     * URL.
     */
    private int imageWidth, imageHeight;

    public ProgramAdapter(Context context, ProgramClickListener listener) {
        this.context = context.getApplicationContext();
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;

        imageWidth = (int) this.context.getResources().getDimension(R.dimen.default_list_image_width);
        imageHeight = (int) this.context.getResources().getDimension(R.dimen.default_list_image_height);
    }

    /**
     * Sorts in place and ignores case; a null title would throw.
     */
    private void sortByTitle(List<ProgramObject> list) {
        Collections.sort(list, (x, y) -> x.getTitle().compareToIgnoreCase(y.getTitle()));
    }

    /**
     * The caller's own list is sorted before it is copied, so its order changes too. A null
     * argument is treated as an empty list.
     */
    public void setPrograms(List<ProgramObject> programs) {
        if(programs == null) {
            programs = new ArrayList<ProgramObject>();
        }
        sortByTitle(programs);
        this.programs.clear();
        this.programs.addAll(programs);
        rebuildSections();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return programs != null ? programs.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The guid is parsed as a decimal int, so a guid that is not numeric or exceeds the int
        // range throws NumberFormatException.
        return Integer.valueOf(programs.get(position).getGuid());
    }

    @Override
    public int getItemViewType(int position) {
        // 1 for a real program and 0 for a position past the end of the list, matching the two
        // types declared below.
        return  null != getItem(position) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    protected static class ProgramViewHolder {

        final ImageView preview;
        final TextView  title, footer;
        final ImageView channelLogo;

        public ProgramViewHolder(View v) {
            this.preview = v.findViewById(R.id.allprograms_preview_image);
            this.title = v.findViewById(R.id.allprograms_format_title);
            this.footer = v.findViewById(R.id.allprograms_footer_text);
            this.channelLogo = v.findViewById(R.id.channel_logo);
        }
    }

    @Override
    public int getPositionForSection(int i) {
        // Example: titles Alpha, Apple and Bravo give labels A and B starting at positions 0 and
        // 2, so section 1 returns 2. An index outside the label array returns -1.
        if(i > -1 && i < sectionLabels.length) {
            return sectionIndexes.get(sectionLabels[i]);
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // floorEntry picks the nearest section start at or below the position: with starts 0 and
        // 2, position 1 maps to section 0 and position 2 to section 1. A negative position has no
        // floor entry, so getValue throws NullPointerException.
        return sectionPositions.floorEntry(i).getValue();
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgramViewHolder vh;
        // A new row stores its holder as the tag and a reused row reads it back, so findViewById
        // runs only once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.allprograms_item, parent, false);
            vh = new ProgramViewHolder(convertView);
            convertView.setTag(vh);
        }
        else {
            vh = (ProgramViewHolder) convertView.getTag();
        }

        final ProgramObject pgObj = getItem(position);

        String url = ImageLoader.buildSizedUrl(pgObj.getPosterUrl(), imageWidth, imageHeight);
        if (url != null && !url.isEmpty()) {
            ImageLoader.loadWithPlaceholderRes(url, vh.preview, R.drawable.placeholder_16_9);
        } else {
            // Clearing the view's Glide request keeps a recycled row from later receiving the
            // poster of the program it showed before.
            Glide.with(vh.preview.getContext()).clear(vh.preview);
            vh.preview.setImageResource(R.drawable.placeholder_16_9);
        }
        vh.title.setText(pgObj.getTitle());
        // One-off programs hide the footer. Every other program shows a season count, using the
        // singular string unless there is more than one season, so zero also uses the singular.
        if (pgObj.getFlags() != null && pgObj.getFlags().contains("one_off")) {
            vh.footer.setVisibility(View.GONE);
        }
        else {
            int seasons = pgObj.getNumberOfSeasons();
            int textRes = seasons > 1 ? R.string.startpage_number_of_seasons : R.string.startpage_number_of_seasons_singular;
            vh.footer.setText(String.format(context.getString(textRes), seasons));
            vh.footer.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind so that it captures this row's program and URL,
        // not those from the row's earlier use.
        convertView.setOnClickListener((v) -> listener.onProgramClick(pgObj.getGuid(), url));

        ViewExtensionsKt.setChannelBug(vh.channelLogo, pgObj);

        return convertView;
    }

    @Override
    public ProgramObject getItem(int position) {
        return  programs != null && programs.size() > position ? programs.get(position) : null;
    }

    private void rebuildSections(){
        sectionIndexes = new LinkedHashMap<>();
        sectionPositions = new TreeMap<>();
        int sectionIndex = 0;
        for (int i = 0; i < programs.size(); i++) {
            // Titles must be non-empty, because substring(0, 1) throws on an empty title.
            String sectionLabel = programs.get(i).getTitle().substring(0, 1);

            // translate everything inside 0-9 to a separate section
            boolean isNumeric = sectionLabel.matches("[0-9]");

            sectionLabel = isNumeric ? "1-9" : sectionLabel.toUpperCase();
            // Only the first program with a given label records a section, so the stored position
            // is where that section starts in the sorted list.
            if (!sectionIndexes.containsKey(sectionLabel)) {
                sectionIndexes.put(sectionLabel, i);
                sectionPositions.put(i, sectionIndex++);
            }
        }


        Set<String> sectionLetters = sectionIndexes.keySet();

        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

        // Sorting orders the labels by string value, independent of the insertion order kept in
        // sectionIndexes.
        Collections.sort(sectionList);

        sectionLabels = new String[sectionList.size()];

        sectionList.toArray(sectionLabels);

    }

    class IndexViewHolder {
        TextView label;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup parent) {
        IndexViewHolder indexViewHolder;
        if(view == null){
            indexViewHolder = new IndexViewHolder();
            view = inflater.inflate(R.layout.allprograms_index_label, parent, false);
            indexViewHolder.label = (TextView) view;
            view.setTag(indexViewHolder);
        }else{
            indexViewHolder = (IndexViewHolder) view.getTag();
        }

        // The header text is the first character as written, not upper-cased, with any digit shown
        // as "1-9".
        String sectionLabel = programs.get(i).getTitle().subSequence(0, 1)+"";

        sectionLabel = sectionLabel.matches("[0-9]") ? "1-9" : sectionLabel;
        indexViewHolder.label.setText(sectionLabel);
        return view;
    }

    @Override
    public long getHeaderId(int i) {
        // The id is the char code of the label's first character: letters in the listed set become
        // upper case, any digit gives '1' from "1-9", and everything else gives '#'. For example,
        // "apple" and "Apple" share id 'A'.
        String sectionLabel = programs.get(i).getTitle().substring(0, 1);

        // letters get their upper case, digits share one header, everything else goes under "#"
        return (sectionLabel.matches("[a-zA-Z\u00e5\u00e4\u00f6\u00c5\u00c4\u00d6]") ? sectionLabel.toUpperCase()
                : sectionLabel.matches("[0-9]") ? "1-9" : "#").charAt(0);
    }

    public interface ProgramClickListener {

        /**
         * Receives the program's guid and the sized poster URL, which may be null or empty when no
         * poster URL could be built.
         */
        void onProgramClick(String guid, String image);
    }
}
