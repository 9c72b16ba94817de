/*
 * Shows every SampleStyle as a wrapping, single-selection list whose selection and double-clicks
 * go to listeners tied to this list, its ObservableValue and a ChainedObservable.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SampleStyle;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ObservableValue;

import javax.swing.JList;

public class ProductList extends JList {
    final ObservableValue item;
    final int index;

    public ProductList(int index, ObservableValue item, ChainedObservable observable) {
        super(SampleStyle.values());
        setOpaque(false);
        this.item = item;
        this.index = index;
        setName(this.item.name);
        // Value 2 is HORIZONTAL_WRAP; with a visible row count of -1, Swing fills as many items
        // per row as the width allows.
        setLayoutOrientation(2);
        setVisibleRowCount(-1);
        setCellRenderer(new SwatchCellRenderer2(this));
        // Mode 0 allows only one selected style at a time.
        getSelectionModel().setSelectionMode(0);
        addListSelectionListener(new ModelSelectionListener(this));
        addMouseListener(new DoubleClickListener2(this, observable));
    }

    /**
     * Returns the index shifted by four; for example, index 0 gives 4.
     */
    public int getOffset() {
        return index + 4;
    }
}
