/*
 * Ties a UI action to DataPanel.applyItems for one fixed model: each event, whose contents are
 * ignored, passes an immutable one-element list holding that model.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;

/** Applies the panel's action to a single item. */

class ItemActionListener implements ActionListener
{
    final DataPanel owner;
    final WellDataModel item;

ItemActionListener(DataPanel owner, WellDataModel item)
{
this.owner = owner;
this.item = item;
}

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        DataPanel.applyItems(owner, Collections.singletonList(item));
    }
}
