package com.crashlytics.android.answers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Fabric Answers 1.4 (served by no registry): keeps the logged events in memory, sends nothing. */
public class Answers {

    private static final Answers INSTANCE = new Answers();

    private final List<AnswersEvent> events = new CopyOnWriteArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }

    public void logSignUp(SignUpEvent event) {
        events.add(event);
    }

    public void logLogin(LoginEvent event) {
        events.add(event);
    }

    public List<AnswersEvent> getEvents() {
        return events;
    }
}
