/*
 * Answers, as a ValueSource, whether the calling thread is the Swing event dispatch thread, boxed
 * as a Boolean.
 */
package com.valrinix.util;

import javax.swing.SwingUtilities;

final class EventThreadProbe implements ValueSource {
    public Boolean isEventDispatchThread() {
        return SwingUtilities.isEventDispatchThread();
    }

 @Override
 public Object getValue() {
        return isEventDispatchThread();
    }
}
