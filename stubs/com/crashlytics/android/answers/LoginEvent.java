package com.crashlytics.android.answers;

/** Stand-in for Fabric Answers' LoginEvent (served by no registry). */
public class LoginEvent extends AnswersEvent {

    public LoginEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }

    @Override
    public String getName() {
        return "login";
    }
}
