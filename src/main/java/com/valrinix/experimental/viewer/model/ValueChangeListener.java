package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the cache's entry for a key at the viewer model the bound value holds. */
class ValueChangeListener implements ChangeListener {
    final ViewerModelCache owner;
    final com.valrinix.util.ValueWrapper source;
    final Object key;

    ValueChangeListener(ViewerModelCache owner, com.valrinix.util.ValueWrapper source, Object key) {
        this.owner = owner;
        this.source = source;
        this.key = key;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ViewerModel model = (ViewerModel) source.getValue();
        if (model != null)
            owner.put(key, model);
    }
}
