/*
 * Hosts the settings list in a RecyclerView and routes item actions either into a detail pane
 * beside the list or, when the layout has no detail container, to separate activities.
 * SettingsAdapter calls back through SettingsListener, and the navigation callbacks check twoPane
 * to decide between replacing the child fragment in item_detail_container and starting
 * LoginActivityContainer or StaticPageActivity. initViews must set twoPane and the restored
 * selectedPosition before setupAdapter builds the adapter. The logout dialog and
 * userSessionChanged rebuild or refresh the adapter when the login state changes, and connectivity
 * callbacks are forwarded to whichever detail fragment is showing.
 */
package com.quanero.android.myviafree;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.login.LoginManager;
import com.quanero.android.base.BaseFragment;
import com.quanero.android.base.ConnectivityObserver;
import com.quanero.android.analytics.EventTracker;
import com.quanero.android.util.Logger2;
import com.quanero.android.common.models.User;
import com.quanero.android.login.LoginActivityContainer;
import com.quanero.android.login.LoginPageFragment;
import com.quanero.android.login.changevitalsetting.ChangeVitalSettingFragment;

import dk.quanero.android.R;

/**
 * This Fragment holds the settings list for quaneRo.
 * Contains most of the logic for Master-Detail flow on phone and tablet
 */
public class MyQuaneroFragment extends BaseFragment implements SettingsAdapter.SettingsListener, ConnectivityObserver {
    /**
     * Returned by getFragmentTag() and used as the log tag.
     */
    public static final String TAG = MyQuaneroFragment.class.getSimpleName();

    /**
     * Bundle key for the selected row, written in onSaveInstanceState and read back in initViews.
     */
    private static final String SAVED_INSTANCE_SELECTED_POSITION = "SAVED_INSTANCE_SELECTED_POSITION";

    @BindView(R.id.myviafree_recyclerview)
    protected RecyclerView mRecyclerView;

    /**
     * Set in initViews when the inflated layout contains item_detail_container, and never reset
     * afterwards.
     */
    private boolean twoPane = false;
    private SettingsAdapter adapter;

    /**
     * Row to select when the adapter is built. It is restored from saved state, copied from the
     * old adapter in setupAdapter, and set to 0 when the login state changes.
     */
    private int selectedPosition = 0;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        View detailContainer = rootView.findViewById(R.id.item_detail_container);
        if (detailContainer != null) {
            twoPane = true;
        }

        // On first creation selectedPosition keeps its default of 0, so in two-pane mode the first
        // row is selected and opened.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(SAVED_INSTANCE_SELECTED_POSITION);
        }

        // openCurrent is true only on first creation. After recreation the fragment manager
        // restores the child fragment in the pane, so the current item is not reopened unless the
        // login-page check in setupAdapter requires it.
        setupAdapter(savedInstanceState == null);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // Children of other types are left alone; only LoginSignupFragment needs this fragment as
        // its click listener.
        if (childFragment instanceof LoginSignupFragment) {
            ((LoginSignupFragment) childFragment).setListener(this);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my_quanero;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen name is chosen from the login state at each resume, so coming back from the
        // login activity is tracked as the logged-in variant.
        player.trackScreenOpened(settings.isLoggedIn() ? "my quanero logged in" : "my quanero not logged in");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // adapter is still null if state is saved before initViews has built it. In that case no
        // position is stored, and Bundle.getInt later returns 0.
        if (adapter != null) {
            outState.putInt(SAVED_INSTANCE_SELECTED_POSITION, adapter.getSelectedPosition());
        }
    }

    /**
     * Can run again on a live fragment from userSessionChanged. The old adapter's selection is
     * copied into selectedPosition first, so a rebuild keeps the selected row unless the caller
     * reset it beforehand.
     */
    private void setupAdapter(boolean openCurrent) {
        if (adapter != null) {
            selectedPosition = adapter.getSelectedPosition();
        }
        // A fresh adapter replaces the old one and gets this fragment as its SettingsListener,
        // through which it can query isLoggedIn and getUser.
        adapter = new SettingsAdapter(getContext(), twoPane, this);
        mRecyclerView.setAdapter(adapter);

        // In single-pane mode the selection restore and the automatic opening of the current item
        // are skipped.
        if (twoPane) {
            adapter.selectPosition(selectedPosition);

            // If a LoginSignupFragment is still in the detail pane while settings.isLoggedIn() is true, the
            // current item is reopened even when openCurrent is false.
            boolean loginPageDisplayed = settings.isLoggedIn() && getChildFragmentManager().findFragmentById(R.id.item_detail_container) instanceof LoginSignupFragment;

            if (openCurrent || loginPageDisplayed) {
                adapter.triggerCurrentItem();
            }
        }
    }

    @Override
    public void openLogin() {
        if (twoPane) {
            LoginSignupFragment fragment = new LoginSignupFragment();

            // load fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.item_detail_container, fragment);
            // commitAllowingStateLoss lets the replace go through even after the host's state has
            // been saved; in that case the change may not survive recreation.
            transaction.commitAllowingStateLoss();
        } else {
            // In single-pane mode login runs in its own activity instead of the pane.
            LoginActivityContainer.start(getActivity());
        }

    }

    @Override
    public void openCustomerSupport() {
    }

    @Override
    public void openUsabilityRecruitment() {
    }

    @Override
    public void openPage(String title, String htmlBody) {
        if (twoPane) {
            // true adds the bottom margin that keeps the embedded page clear of the bottom bar;
            // StaticPageActivity passes false. The title is not used in the pane.
            StaticPageFragment fragment = StaticPageFragment.newInstance(htmlBody, true);

            // load fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.item_detail_container, fragment);
            transaction.commitAllowingStateLoss();
        } else {
            startActivity(StaticPageActivity.createIntent(getContext(), title, htmlBody));
        }
    }

    @Override
    public void openChangePassword() {
        // The click is tracked before the layout check, so both modes report it; openChangeEmail
        // does the same.
        player.trackAuthenticationClick("settings page logged in", "change password");
        if (twoPane) {
            ChangeVitalSettingFragment fragment = ChangeVitalSettingFragment.newInstance();

            // load fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.item_detail_container, fragment);
            transaction.commitAllowingStateLoss();
        } else {
            // The casts select the startWithChangePasswordToken overload that takes a Context and
            // a String, and a null token is passed.
            LoginActivityContainer.startWithChangePasswordToken((Context) getActivity(), (String) null);
        }
    }

    @Override
    public void openChangeEmail() {
        player.trackAuthenticationClick("settings page logged in", "change email");
        if (twoPane) {
            ChangeVitalSettingFragment fragment = ChangeVitalSettingFragment.newChangeEmailInstance();

            // load fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.item_detail_container, fragment);
            transaction.commitAllowingStateLoss();
        } else {
            LoginActivityContainer.startChangeEmail(getActivity());
        }
    }

    @Override
    public void openUserDetails() {
        if (twoPane) {
            Fragment fragment = new LoginPageFragment();
            Bundle args = new Bundle();
            // The page state is passed under a literal key, so it only takes effect if
            // LoginPageFragment reads that same key.
            args.putSerializable("extra.start_state", LoginPageFragment.PageState.UPDATE_USER_SETTINGS);
            fragment.setArguments(args);

            // load fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.item_detail_container, fragment);
            transaction.commitAllowingStateLoss();
        } else {
            LoginActivityContainer.startWithUpdateUserSettings(getActivity());
        }
    }

    @Override
    public void openAccount() {
        if (twoPane) {
            LoginLandingFragment fragment = new LoginLandingFragment();

            // load fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.item_detail_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(getString(R.string.myviafree_logout_confirmation));
        builder.setCancelable(true);
        // All logout work happens only on Yes; No or cancelling the dialog leaves the session
        // untouched.
        builder.setPositiveButton(R.string.common_button_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                player.trackAuthenticationClick("settings page logged in", "logout");
                // endSession reads the refresh token before settings.logout runs on the next line,
                // so the token is taken while the session still exists.
                controller.endSession(settings.getRefreshToken());
                settings.logout(getActivity());
                // Also ends the Facebook SDK login session, alongside the app's own settings.
                LoginManager.getInstance().logOut();

                // Items are reloaded for the logged-out state, then row 0 is selected and
                // triggered so the pane no longer shows a page from the old session.
                adapter.reloadItems();
                adapter.selectPosition(0);
                adapter.triggerCurrentItem();
            }
        });
        builder.setNegativeButton(R.string.common_button_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Logger2.debug(TAG, "Clicked no");
            }
        });

        builder.create().show();
    }

    @Override
    public User getUser() {
        // Returns null when logged out, so callers must check for null.
        if (settings.isLoggedIn()) {
            return settings.getUser();
        }

        return null;
    }

    @Override
    public boolean isLoggedIn() {
        return settings.isLoggedIn();
    }

    /**
     * If the detail fragment is itself a ConnectivityObserver, it gets the callback and decides
     * when to run it. Otherwise the callback runs at once. In single-pane mode there is no
     * item_detail_container, findFragmentById returns null, and callbacks therefore always run
     * immediately.
     */
    private void dispatchPendingAction(Callback2 callback) {
        Fragment detailFragment = getChildFragmentManager().findFragmentById(R.id.item_detail_container);
        if (detailFragment instanceof ConnectivityObserver) {
            ((ConnectivityObserver) detailFragment).registerCallback(callback);
        } else {
            callback.onConnectionChanged();
        }
    }

    @Override
    public void registerCallback(Callback2 callback) {
        dispatchPendingAction(callback);
    }

    @Override
    public void runAfterLoginCheck(Callback2 callback) {
        // Same delegation as registerCallback; no login check is made here.
        dispatchPendingAction(callback);
    }

    @Override
    public void onLoginClicked() {
        player.trackAuthenticationClick("settings page logged out", "login");
        // Login runs in a separate activity even in two-pane mode; LoginSignupFragment only offers
        // the buttons in the pane.
        LoginActivityContainer.start(getActivity());
    }

    @Override
    public void onCreateAccountClicked() {
        player.trackAuthenticationClick("settings page logged out", "create account");
        LoginActivityContainer.startCheckUserExists(getActivity());
    }

    @Override
    public EventTracker getAnalytics() {
        return player;
    }

    /**
     * Rebuilds the list only when adapter.isLoggedIn() and settings.isLoggedIn() disagree. Otherwise it
     * just refreshes the first row.
     */
    public void userSessionChanged() {
        Logger2.debug(TAG, "userSessionChanged() called");

        // Login/logout changed?
        boolean homePageRefreshNeeded = adapter != null && ((adapter.isLoggedIn() && !settings.isLoggedIn())
                || !adapter.isLoggedIn() && settings.isLoggedIn());

        // getActivity() is null once the fragment is detached; then nothing is touched.
        if (getActivity() != null && adapter != null) {
            if (homePageRefreshNeeded) {
                // reset selected page
                adapter.setSelectedPosition(selectedPosition = 0);
                setupAdapter(true);
            } else {
                // The login state did not change, so only row 0 is redrawn; the list is not
                // rebuilt and the selection stays as it is.
                adapter.notifyItemChanged(0);
            }
        }
    }
}
