package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.DataHolder2;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ui.components.ValueSource;
import com.valrinix.util.ui.components.DataTableEntry;

import java.awt.Component;

import javax.swing.event.ChangeListener;

/**
 * The rows of one of a layer's tables (LayerSelectionPanel): each a holder (DataHolder2) of one of the items, with a
 * check box for whether it is used and a combo choosing the item; the listener hears of every change of a row.
 */
class ViewerTabFactory extends DataTableEntry {
    /**
     * The header of the check-box column; it is left empty.
     */
    private final String name;
    private final ObservableList items;
    private final ChangeListener listener;

    ViewerTabFactory(String name, ObservableList items, ChangeListener listener) {
        this.name = name;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public String[] getNames() {
        return new String[] { "", name };
    }

    @Override
    public ValueSource getEntry() {
        // A new row starts with a holder made from null.
        return entryFor(new DataHolder2(null));
    }

    @Override
    public ValueSource entryFor(Object row) {
        final DataHolder2 holder = (DataHolder2) row;
        // Every edit of either field reaches the listener, whether made through the check box or
        // the combo.
        holder.nameField.addChangeListener(listener);
        holder.dataField.addChangeListener(listener);
        final Component[] components = { ComponentFactory.createObservedCheckBox(holder.nameField),
                FieldFactory.createComboBox(holder.dataField, items) };
        return new ValueSource() {
            @Override
            public Component[] getComponents() {
                return components;
            }

            @Override
            public Object createValue() {
                // Always the same holder the components edit, so a row's value is live and never a
                // copy.
                return holder;
            }
        };
    }
}
