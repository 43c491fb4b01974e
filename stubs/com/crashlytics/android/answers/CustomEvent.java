package com.crashlytics.android.answers;

/** Stand-in for Fabric Answers' CustomEvent (served by no registry). */
public class CustomEvent extends AnswersEvent {

    private final String name;

    public CustomEvent(String name) {
        this.name = name;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String getName() {
        return name;
    }
}
