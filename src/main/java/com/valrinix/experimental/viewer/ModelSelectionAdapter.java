/*
 * A toggle button over an item list that passes model changes to the import panel, which removes
 * its references to the changed model. onModelChanged casts each item to ViewerModel5, so the
 * collection must hold only that type or a ClassCastException follows.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.ViewerItem;
import java.awt.Component;

class ModelSelectionAdapter extends ModelToggleButton
{
    final ProductImportPanel2 owner;

    ModelSelectionAdapter(ProductImportPanel2 owner, Component root, com.valrinix.util.ItemList2 collection, com.valrinix.experimental.viewer.model.ViewerModel5 value)
    {
        super(root, collection, value);
        this.owner = owner;
    }

    protected void onZoneChanged(final com.valrinix.experimental.viewer.model.ViewerModel5 zone)
    {
        ProductImportPanel2.removeReferencesOf(owner, zone);
    }

    @Override
    protected void onModelChanged(com.valrinix.experimental.viewer.model.ViewerItem viewerItem)
    {
        onZoneChanged((com.valrinix.experimental.viewer.model.ViewerModel5) viewerItem);
    }
}
