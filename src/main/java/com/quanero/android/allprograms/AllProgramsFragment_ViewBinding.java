/*
 * Looks up each view the fragment needs in the given root view and assigns it to the matching
 * fragment field, then clears those fields again on unbind. Construction binds all eight views at
 * once. unbind works only once, because it drops the fragment reference and a second call finds it
 * null.
 */
package com.quanero.android.allprograms;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanero.android.common.custom_views.StickyScrollList;

import dk.quanero.android.R;

public final class AllProgramsFragment_ViewBinding implements Unbinder {
  private AllProgramsFragment fragment;

  /**
   * Every lookup goes through ButterKnife's required-view helpers, which throw if the id is absent
   * from the layout or the view found is not of the requested class; the quoted field name only
   * feeds that error message.
   */
  public AllProgramsFragment_ViewBinding(AllProgramsFragment fragment, View source) {
    this.fragment = fragment;

    fragment.progressBar = Utils.findRequiredViewAsType(source, R.id.allprograms_progressbar, "field 'progressBar'", ProgressBar.class);
    fragment.allProgramsListView = Utils.findRequiredViewAsType(source, R.id.all_programs_list, "field 'allProgramsListView'", StickyScrollList.class);
    fragment.filterButtonIcon = Utils.findRequiredViewAsType(source, R.id.allprograms_filter_icon, "field 'filterButtonIcon'", ImageView.class);
    fragment.categoryFilterList = Utils.findRequiredViewAsType(source, R.id.allprograms_category_list, "field 'categoryFilterList'", RecyclerView.class);
    fragment.channelFilterList = Utils.findRequiredViewAsType(source, R.id.allprograms_channel_list, "field 'channelFilterList'", RecyclerView.class);
    fragment.noContentFoundLabel = Utils.findRequiredViewAsType(source, R.id.no_content_textview, "field 'noContentFoundLabel'", TextView.class);
    // The filter section is kept as a plain View, so no type check is made for it.
    fragment.filterSection = Utils.findRequiredView(source, R.id.allprograms_filter_section, "field 'filterSection'");
    fragment.filterText = Utils.findRequiredViewAsType(source, R.id.allprograms_filter_text, "field 'filterText'", TextView.class);
  }

  @Override
  public void unbind() {
    AllProgramsFragment fragment = this.fragment;
    // Clearing the reference before nulling the fields is what makes a repeated unbind fail.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.progressBar = null;
    fragment.allProgramsListView = null;
    fragment.filterButtonIcon = null;
    fragment.categoryFilterList = null;
    fragment.channelFilterList = null;
    fragment.noContentFoundLabel = null;
    fragment.filterSection = null;
    fragment.filterText = null;
  }
}
