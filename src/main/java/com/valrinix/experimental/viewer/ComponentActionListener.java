package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.components.TableEditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** On each edit of the horizon form's input table, hands the table's rows to the formula's inputs. */
class ComponentActionListener implements ActionListener {
    final HorizonFormPanel owner;
    final ObservableValue inputs;
    final TableEditorPanel table;

    ComponentActionListener(HorizonFormPanel owner, ObservableValue inputs, TableEditorPanel table) {
        this.owner = owner;
        this.inputs = inputs;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The whole row list replaces the inputs' value on every edit, not just the edited row.
        inputs.setValueNotify(table.getRows());
    }
}
