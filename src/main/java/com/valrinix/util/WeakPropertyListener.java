/*
 * Wraps a PropertyChangeListener in a weak reference that is registered with a queue. Events are
 * forwarded while the listener is still reachable, and the wrapper is enqueued once the listener
 * has been collected.
 */
package com.valrinix.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

class WeakPropertyListener extends WeakReference implements PropertyChangeListener {
    final String name;

    public WeakPropertyListener(String name, PropertyChangeListener listener, ReferenceQueue queue) {
        super(listener, queue);
        // The name is stored with the reference but is not read in this class.
        this.name = name;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        PropertyChangeListener listener = (PropertyChangeListener) get();
        // After the listener has been collected, get returns null and events are dropped without
        // error.
        if (listener != null) {
            listener.propertyChange(event);
        }
    }
}
