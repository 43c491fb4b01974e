/*
 * Shows a login button and a create-account button, and hands each click to the
 * LoginSignupListener stored in listener; this fragment does no navigation itself.
 */
package com.quanero.android.myviafree;

import android.os.Bundle;
import android.view.View;

import com.quanero.android.base.BaseFragment;

import dk.quanero.android.R;

public class LoginSignupFragment extends BaseFragment {
    private static final String TAG = LoginSignupFragment.class.getSimpleName();

    /**
     * Must be set before a button is clicked. MyQuaneroFragment sets it in onAttachFragment, also
     * after recreation.
     */
    private LoginSignupListener listener;

    /**
     * Implemented by MyQuaneroFragment, which tracks each click and starts the matching login
     * flow.
     */
    public interface LoginSignupListener {

        void onLoginClicked();

        void onCreateAccountClicked();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_login_signup;
    }

    public void setListener(LoginSignupListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Both ids must exist in fragment_login_signup; findViewById returns null otherwise and
        // the setOnClickListener calls below would throw.
        View loginButton = rootView.findViewById(R.id.myviafree_item_login_button);
        View createAccountButton = rootView.findViewById(R.id.myviafree_item_create_account_button);

        // Each handler reads the listener field when the click happens, not when the handler is
        // attached, so a listener set after initViews still receives the click.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onLoginClicked();
            }
        });

        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCreateAccountClicked();
            }
        });
    }
}
