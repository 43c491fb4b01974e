/*
 * Displays an HTML string in a WebView. newInstance stores the HTML and a bottom-margin flag as
 * arguments, and initViews loads the HTML with a stylesheet link in front and applies the margin.
 * handleBackPress lets the host step back through pages the WebView navigated to.
 */
package com.quanero.android.myviafree;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.quanero.android.base.BaseFragment;
import com.quanero.android.util.Logger2;

import dk.quanero.android.R;

/**
 * Fragment holding the static pages, contained in a WebView.
 */
public class StaticPageFragment extends BaseFragment {
    private static final String TAG = StaticPageFragment.class.getSimpleName();

    @BindView(R.id.staticpage_webview)
    protected WebView mWebView;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_static_page;
    }

    /**
     * Arguments are used instead of fields so the HTML and the flag survive fragment recreation.
     */
    public static StaticPageFragment newInstance(String htmlBody, boolean addBottomMargin) {
        Bundle args = new Bundle();
        args.putString("HtmlBody", htmlBody);
        args.putBoolean("addBottomMargin", addBottomMargin);

        StaticPageFragment fragment = new StaticPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadHtmlBody(String htmlBody) {
        // The link is relative, so with the base URL below it resolves to static_pages_style.css
        // in the app's assets folder.
        htmlBody = "<link rel=\"stylesheet\" type=\"text/css\" href=\"static_pages_style.css\" />" + htmlBody;
        mWebView.loadDataWithBaseURL("file:///android_asset/", htmlBody, "text/html", "UTF-8", null);
    }

    public boolean handleBackPress() {
        // Returns true only when a step back happened, which tells the caller the press was
        // consumed; false leaves the press to the caller.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        String htmlBody = getArguments().getString("HtmlBody");
        // Null or empty HTML loads nothing and is only logged, so the WebView stays blank.
        if (!TextUtils.isEmpty(htmlBody)) {
            loadHtmlBody(htmlBody);
        } else {
            Logger2.errorFormatted(TAG, "Failed to open static page body: " + htmlBody, new Object[0]);
        }

        // Keeps the page clear of the bottom bar
        if (getArguments().getBoolean("addBottomMargin", false)) {
            // The cast requires the WebView's parent to be a FrameLayout; with any other parent it
            // throws.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.bottom_bar_compensation_extra_height);
        }

        // On API 21 and above, returning false keeps link clicks inside this WebView, which builds
        // the history that handleBackPress walks. Below API 21 no client is set, so the WebView
        // hands links to another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return false;
                }

            });
        }
    }
}
