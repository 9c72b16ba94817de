package com.valrinix.util.ui;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.components.ComponentSource;

import fj.P2;

import javax.swing.JComponent;

/**
 * Supplies the owner's current panel, a model derived from the owner's model, and an info source.
 */
class PanelWrapper implements ComponentSource {
    /**
     * Observable returned as the info source.
     */
    final ChainedObservable content;
    final BoundComponent owner;

    PanelWrapper(BoundComponent pOwner, ChainedObservable pContent) {
        owner = pOwner;
        content = pContent;
    }

    /* (non-Javadoc)
     * @see com.valrinix.util.ui.components.ComponentSource#getComponent()
     */
    public JComponent getComponent() {
        return (JComponent) ((P2) BoundComponent.modelOf(owner).getValue())._2();
    }

    /**
     * {@inheritDoc}
     */
    public ValueWrapper getModel() {
        return BoundComponent.modelOf(owner).map(new TupleIconFunction(this));
    }

    /**
     * {@inheritDoc}
     */
    public Observable2 getInfo() {
        return content;
    }
}
