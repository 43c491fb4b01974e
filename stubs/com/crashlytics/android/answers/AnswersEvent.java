package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Fabric Answers' event base (served by no registry): a name and its attributes. */
public abstract class AnswersEvent {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    public abstract String getName();

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
