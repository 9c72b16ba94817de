/*
 * Supplies, as a ValueSource value, whether the calling thread is not Swing's event dispatch
 * thread.
 */
package com.valrinix.util;

import javax.swing.SwingUtilities;

final class OffEdtCheck implements ValueSource {
    public Boolean isNotEventThread() {
        return !SwingUtilities.isEventDispatchThread();
    }

    @Override
    public Object getValue() {
        // The result is autoboxed to a Boolean, true when called off that thread.
        return this.isNotEventThread();
    }
}
