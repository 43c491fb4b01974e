/*
 * Full-screen host for one static HTML page. createIntent packs the title and HTML into extras,
 * onCreate puts the title on the toolbar and places a StaticPageFragment in staticpage_details,
 * and back presses go to that fragment before the activity handles them.
 */
package com.quanero.android.myviafree;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.quanero.android.base.BaseActivity;
import com.quanero.android.util.DeviceUtils;

import dk.quanero.android.R;

public class StaticPageActivity extends BaseActivity {
    private static final String TAG = StaticPageActivity.class.getSimpleName();

    private StaticPageFragment fragment;

    public static Intent createIntent(Context context, String title, String htmlBody) {
        Intent intent = new Intent(context, StaticPageActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("Title", title);
        intent.putExtra("HtmlBody", htmlBody);

        return intent;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_static_page;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.abbey_dark_tone;
    }

    @Override
    protected String getTrackingPage() {
        // Not implemented
        return null;
    }

    @Override
    protected String getTrackingName() {
        return TAG;
    }

    @Override
    protected boolean shouldHideSystemUi() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String title = intent.getStringExtra("Title");
        String htmlBody = intent.getStringExtra("HtmlBody");

        Toolbar toolbar = (Toolbar) findViewById(R.id.staticpage_toolbar);
        setSupportActionBar(toolbar);
        // On TV devices the up arrow is hidden and disabled, so leaving the page relies on the
        // device back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!DeviceUtils.isTv(getApplicationContext()));
        getSupportActionBar().setHomeButtonEnabled(!DeviceUtils.isTv(getApplicationContext()));
        getSupportActionBar().setTitle(title);


        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy. In that case the restored fragment is looked up instead.
        if (savedInstanceState == null) {
            // false: no bottom-bar margin here, unlike the page embedded in the two-pane layout.
            fragment = StaticPageFragment.newInstance(htmlBody, false);

            // load fragment
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.staticpage_details, fragment);
            transaction.commit();
        } else {
            // The cast expects the restored fragment in staticpage_details to be a
            // StaticPageFragment. If none was restored, fragment stays null and onBackPressed
            // falls back to the default behaviour.
            fragment = (StaticPageFragment) getSupportFragmentManager().findFragmentById(R.id.staticpage_details);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes the press while its WebView has history; only when it returns
        // false does the default handling close the activity.
        if (fragment == null || !fragment.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow goes through onBackPressed, so it also steps back through
                // the WebView history first.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
