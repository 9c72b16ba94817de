/*
 * Computes whether any view registered with a viewer panel reports true, by walking the panel's
 * list of weak references to view notifiers. References that have been cleared are removed during
 * the walk, so each computation also prunes the shared list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Thunk;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Whether any view registered with the owner panel still runs a calculation (its change notifier holds true).
 */
class ListenerActiveTask extends Thunk {
    final BaseViewerPanel owner;

    ListenerActiveTask(BaseViewerPanel owner) {
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        List views = BaseViewerPanel.getWeakViews(owner);
        // Locks the list itself because the panel shares it and this loop removes from it.
        synchronized (views) {
            for (Iterator it = views.iterator(); it.hasNext();) {
                Thunk notifier = (Thunk) ((WeakReference) it.next()).get();
                if (notifier == null) {
                    // A null referent means the notifier was collected; removing through the
                    // iterator avoids a ConcurrentModificationException.
                    it.remove();
                } else if (Boolean.TRUE.equals(notifier.getValue())) {
                    // Returns at the first true, leaving later references unchecked and unpruned.
                    return Boolean.TRUE;
                }
            }
        }
        return Boolean.FALSE;
    }
}
