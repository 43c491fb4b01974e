/*
 * Binds MyQuaneroFragment's mRecyclerView to the myviafree_recyclerview view on construction and
 * clears it in unbind. findRequiredViewAsType fails if the view is missing or of another type, and
 * a second unbind throws because target is nulled by the first.
 */
package com.quanero.android.myviafree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class MyQuaneroFragment_ViewBinding implements Unbinder {
  private MyQuaneroFragment target;

  public MyQuaneroFragment_ViewBinding(MyQuaneroFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.myviafree_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyQuaneroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
