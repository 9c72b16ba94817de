/*
 * Thunk over the given change sources whose compute step yields true while the owner's viewer
 * model is missing from the sidebar's active layers, and false once it is there.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class SelectionMembershipCheck extends Thunk {
    final SelectionToggleButton owner;

    SelectionMembershipCheck(SelectionToggleButton owner, ChangeSource[] args) {
        super(args);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        return Boolean.valueOf(!this.owner.sidebar.model.activeLayers.getItems().contains(this.owner.viewerModel));
    }
}
