/*
 * Binds StaticPageFragment's mWebView to the staticpage_webview view and clears it in unbind.
 * findRequiredViewAsType fails if the view is missing or not a WebView, and unbinding twice throws
 * because target is nulled the first time.
 */
package com.quanero.android.myviafree;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dk.quanero.android.R;

public class StaticPageFragment_ViewBinding implements Unbinder {
  private StaticPageFragment target;

  public StaticPageFragment_ViewBinding(StaticPageFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.staticpage_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    StaticPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
