package com.valrinix.experimental.viewer;

import java.awt.event.KeyListener;

class ViewerKeyDispatcher extends ComponentKeyDispatcher {
    final BaseViewerPanel owner;
    /** The 3-D viewer's panel, when this dispatches to the keys of its layers (its GLViewer's) instead. */
    SeismicViewerPresenter presenter;

    ViewerKeyDispatcher(final BaseViewerPanel owner) {
        this.owner = owner;
    }

    ViewerKeyDispatcher(final SeismicViewerPresenter presenter) {
        this.owner = null;
        this.presenter = presenter;
    }

    @Override
    protected KeyListener getKeyListener() {
        if (presenter != null) return SeismicViewerPresenter.getController(presenter).getKeyListener();
        return BaseViewerPanel.getKeyListener(this.owner);
    }
}
