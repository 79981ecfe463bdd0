// Stand-in for the Answers analytics event: only its name, which Answers logs.
package com.crashlytics.android.answers;

public class CustomEvent {
    final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}
