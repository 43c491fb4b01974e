package com.crashlytics.android.answers;

/** Stand-in for Fabric Answers' SignUpEvent (served by no registry). */
public class SignUpEvent extends AnswersEvent {

    public SignUpEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }

    @Override
    public String getName() {
        return "signUp";
    }
}
