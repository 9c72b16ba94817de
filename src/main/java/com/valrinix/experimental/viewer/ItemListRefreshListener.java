package com.valrinix.experimental.viewer;

import com.valrinix.util.swing.ContentPanel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Rebuilds the track panel's series list (createSeriesPanel) in its tab when the session's items change. */
class ItemListRefreshListener implements ChangeListener {
    final ViewerPanel owner;
    final ContentPanel tracks;

    ItemListRefreshListener(ViewerPanel owner, ContentPanel tracks) {
        this.owner = owner;
        this.tracks = tracks;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Builds a new series panel on every change and replaces the whole tab content; the
        // previous panel is not reused.
        tracks.setContent(owner.createSeriesPanel());
    }
}
