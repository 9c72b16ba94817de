/*
 * Named Swing action that, when fired, calls SliceView.attach with its stored selection model and
 * with the model the owning image layer holds at that moment, not at construction.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ModelAction2 extends AbstractAction {

    final com.valrinix.experimental.viewer.model.SeismicSelectionModel model;
    final RenderedImageLayer owner;

    ModelAction2(final RenderedImageLayer _pw, final String _s, final com.valrinix.experimental.viewer.model.SeismicSelectionModel _model) {
        super(_s);
        owner = _pw;
        model = _model;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        com.valrinix.experimental.viewer.model.SliceView.attach(model, RenderedImageLayer.getModel(owner).getModel());
    }
}
