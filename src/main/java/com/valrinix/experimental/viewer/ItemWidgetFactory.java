/*
 * Supplies table rows for the horizon selection dialog. Column names come from the dialog's button
 * labels, and each selection holder gets a new check-box row.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

class ItemWidgetFactory extends DataTableEntry {
    
    ItemWidgetFactory(HorizonSelectionDialog s) {
        this.owner=s;
    }
    
    @Override
    public String[] getNames() {
        return HorizonSelectionDialog.getButtonLabels();
    }
    
    @Override
    public ValueSource getEntry() {
        // There is no entry without a value; callers must go through entryFor.
        throw new UnsupportedOperationException();
    }
    
    public ValueSource createWidget(SelectionHolder holder) {
        return new CheckBoxItemRow(holder);
    }
    
    @Override
    public ValueSource entryFor(Object value) {
        return createWidget((SelectionHolder)value);
    }
    
    final HorizonSelectionDialog owner;
}
