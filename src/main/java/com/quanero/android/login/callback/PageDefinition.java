package com.quanero.android.login.callback;

import android.view.View;

/**
 * One page of the vital-setting screen: the string resources it shows, the input type of the new
 * value, and the listener callback its submit button triggers.
 */
public abstract class PageDefinition {

    protected final ActionListener listener;

    public PageDefinition(ActionListener listener) {
        this.listener = listener;
    }

    public abstract int getClarificationText();

    public abstract int getNewValueHint();

    public abstract int getInputType();

    public abstract int getSubmitText();

    public abstract View.OnClickListener getOnSubmitClickListener();

    public abstract int getValidationHint();

    public interface ActionListener {
        void onResetPasswordSubmit();

        void onUpdatePasswordSubmit();

        void onChangeEmailSubmit();
    }
}
