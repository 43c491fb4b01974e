/*
 * Base for the app's fragments. onCreateView builds the root view from a layout id or a custom
 * view, injects the shared services, binds views and then hands the root to initViews. From attach
 * to detach, the host is kept as a selection listener if it implements Listener. notifySelection
 * reports a position to that listener together with the fragment's tag. A CompositeDisposable
 * lives from onCreate to onDestroy.
 */
package com.quanero.android.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.quanero.android.QuaneRoApplication2;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.login.api.AccountService;
import com.quanero.android.login.api.BackendApi;
import com.quanero.android.user.AccountSession;
import com.quanero.android.util.RemoteAbTests;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment {
    public interface Listener {
        void onItemSelected(String fragmentTag, int position);
    }

    /**
     * These fields are set in onCreateView, after the root view exists, so they are still null in
     * onAttach and onCreate.
     */
    @Inject
    protected BackendApi analyticsTracker;
    @Inject
    protected EventTracker player;
    @Inject
    protected AccountService controller;
    @Inject
    protected AccountSession settings;
    @Inject
    protected app.programs.info.RelativeTimeFormatter eventBus;
    @Inject
    protected RemoteAbTests trackingProvider;

    /**
     * Null until onCreate runs, and disposed in onDestroy.
     */
    protected CompositeDisposable disposables;

    //Interface reference
    private Listener listener;

    protected abstract int getContentViewId();
    public abstract String getFragmentTag();
    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * Must be overridden when getContentViewId() returns 0 or less, or onCreateView throws.
     */
    protected View createCustomView() {
        return null;
    }

    /**
     * Does nothing when the host is not a Listener or the fragment has been detached.
     */
    public void notifySelection(int position) {
        if (listener != null) {
            String tag = getFragmentTag();
            listener.onItemSelected(tag, position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposables = new CompositeDisposable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int contentLayoutResource = getContentViewId();
        final View rootView;

        // A layout id of zero or less selects createCustomView. A null root from either path
        // throws before any injection happens.
        if (contentLayoutResource > 0) {
            rootView = inflater.inflate(contentLayoutResource, container, false);
        } else {
            rootView = createCustomView();
        }

        if(rootView == null) {
            throw new RuntimeException(getFragmentTag() + " must either return a valid contentLayoutResource from the getContentViewId() method or override the createView() method properly");
        }

        ((QuaneRoApplication2) getContext().getApplicationContext()).getComponent()
                .inject(this);
        // Injection runs before binding and initViews, so initViews can use both the injected
        // fields and the bound views.
        ButterKnife.bind(this, rootView);

        initViews(rootView, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every subscription added since onCreate.
        disposables.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment no longer holds the old host.
        listener = null;
    }
}
