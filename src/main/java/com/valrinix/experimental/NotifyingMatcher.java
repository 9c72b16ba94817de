/*
 * Runs the subclass's matches test and returns its result. On a match it also sets the optional
 * callback to true with notification; a non-match leaves the callback as it was.
 */
package com.valrinix.experimental;

import com.valrinix.util.ObservableValue;

public abstract class NotifyingMatcher {
    private final ObservableValue callback;

    protected NotifyingMatcher(ObservableValue callback) {
        this.callback = callback;
    }

    public boolean acceptAndNotify(String file, int a, int b) {
        boolean matches = matches(file, a, b);
        if (matches && callback != null) callback.setValueNotify(true);
        return matches;
    }

    protected abstract boolean matches(String file, int a, int b);
}
