/*
 * A toggle button bound to one WellDataModel. When the viewer reports a change to that model, the
 * button reloads it.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.ModelToggleButton;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ItemList;
import com.valrinix.util.ItemList2;

import java.awt.Component;

import javax.swing.JComponent;

class CurveSelectionHandler extends ModelToggleButton {

    final WellDataModel selection;
    final DataPanel owner;

    CurveSelectionHandler(DataPanel owner, Component component, ItemList2 itemList, ItemList itemList1, ViewerItem viewerItem, JComponent[] components, WellDataModel wa) {
        super(component, itemList, itemList1, viewerItem, components);
        this.owner = owner;
        selection = wa;
    }

    @Override
    protected void onModelChanged(ViewerItem itemState) {
        // Unless assertions are disabled, the changed item must be the same object as the stored
        // model, or an AssertionError is thrown before any reload.
        if (!assertionsDisabled && itemState != this.selection) {
            throw new AssertionError();
        }
        selection.reload();
    }

    static final boolean assertionsDisabled;

    static {
        // The flag is read once, from DataPanel's desired assertion status rather than this
        // class's, so the check follows whatever -ea setting applies to DataPanel.
        assertionsDisabled = !(DataPanel.class.desiredAssertionStatus());
    }
}
