/*
 * Empties the owning CachedVolume2DLine's trace cache on every Swing change event, whatever the
 * event carries.
 */
package com.valrinix.experimental;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CacheClearListener implements ChangeListener {
    final CachedVolume2DLine owner;

    CacheClearListener(CachedVolume2DLine lineView) {
        super();
        this.owner = lineView;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Locks this listener object, not the owner or the cache.
        synchronized (this) {
            CachedVolume2DLine.getTraceCache(owner).clear();
        }
    }
}
