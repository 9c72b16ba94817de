/*
 * A model view whose items are the section panel's data source list, read again on each getItems
 * call so it reflects the current value, and whose cursor is east-resize for every handler.
 */
package com.valrinix.experimental.viewer;

import java.awt.Cursor;
import java.util.List;

class ListCursorAdapter extends AbstractModelView
{
    final SeismicSectionPanel owner13;

    ListCursorAdapter(SeismicSectionPanel owner13)
    {
        super(owner13);
        this.owner13 = owner13;
    }

    @Override
    public List getItems()
    {
        return (List) SeismicSectionPanel.dataSourceOf(owner13).getValue();
    }

    @Override
    protected Cursor cursorFor(InteractionHandler handler)
    {
        return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    }
}
