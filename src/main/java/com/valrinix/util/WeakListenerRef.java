/*
 * Holds a value listener weakly and acts as a listener itself. Each callback is forwarded while
 * the listener is still reachable and silently dropped once it has been collected. The reference
 * is registered with the owner's stale queue, so a collected listener's wrapper is enqueued there.
 * equals also matches the wrapped listener, so the wrapper can be found by the listener it stands
 * for.
 */
package com.valrinix.util;

import java.lang.ref.WeakReference;
import java.util.List;

class WeakListenerRef extends WeakReference implements ValueListener
{
    final ObservableList owner;

    public WeakListenerRef(final ObservableList owner, final ValueListener vl)
    {
        // Once the listener is collected, this reference is placed on that queue.
        super(vl, ObservableList.getStaleQueue(owner));
        this.owner = owner;
    }

    public void updateLists(final List oldS, final List newS)
    {
        // Reading the referent once into a local matters, because it can be cleared between two
        // get calls.
        final ValueListener listener = (ValueListener)super.get();
        if (listener != null)
        {
            listener.updateLists(oldS, newS);
        }
    }

    public void updateValue(final Object s)
    {
        final ValueListener listener = (ValueListener)super.get();
        if (listener != null)
        {
            listener.updateValue(s);
        }
    }

    public void removeValue(final Object s)
    {
        final ValueListener listener = (ValueListener)super.get();
        if (listener != null)
        {
            listener.removeValue(s);
        }
    }

    /**
     * Equal to itself, or to anything equal to the live listener in either direction. Once the
     * listener is cleared, only the same reference matches.
     */
    public boolean equals(final Object obj)
    {
        if (super.equals(obj))
        {
            return true;
        }
        final ValueListener listener = (ValueListener)super.get();
        return listener != null && listener.equals(obj) || obj != null && obj.equals(listener);
    }
}
