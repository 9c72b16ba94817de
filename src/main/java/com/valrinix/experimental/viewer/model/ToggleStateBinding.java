/*
 * A lazily computed boolean that reports the value property of whichever node the owner's layers
 * value currently holds. When the held node changes, this binding moves its change listening from
 * the old node's property to the new node's property. Toggling the current node then triggers a
 * recompute.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import javax.swing.event.ChangeListener;

class ToggleStateBinding extends Thunk {
    private ModelNode source;
    final SeismicViewerModel owner;

    ToggleStateBinding(SeismicViewerModel owner, ChangeSource[] changeSources) {
        super(changeSources);
        this.owner = owner;
        this.source = (ModelNode) SeismicViewerModel.getLayersOf(owner).getValue();
    }

    // Re-attaches this listener when the observed node changes.
    protected Boolean computeState() {
        if (this.source != SeismicViewerModel.getLayersOf(this.owner).getValue()) {
            if (this.source != null) {
                this.source.getValueProperty().removeChangeListener(this);
            }
            this.source = (ModelNode) SeismicViewerModel.getLayersOf(this.owner).getValue();
            if (this.source != null) {
                this.source.getValueProperty().addChangeListener((ChangeListener) this);
            }
        }
        // With no node the result is false. Otherwise the node's property must hold a non-null
        // Boolean, or unboxing throws.
        return this.source == null ? false : ((Boolean) this.source.getValueProperty().getValue()).booleanValue();
    }

    @Override
    protected Object compute() {
        return computeState();
    }
}
