package com.valrinix;

import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/** The editor of a key/value row (PairRowFactory): a choice of key and one of value, each in its column and the one after it left empty. */
class ComponentGroup implements ValueSource {
    private final JComboBox keyBox;
    private final JComboBox valueBox;

    ComponentGroup(ParameterPair pair, Object[] keys, Object[] values) {
        keyBox = new JComboBox(keys);
        keyBox.setSelectedItem(pair.key);
        valueBox = new JComboBox(values);
        valueBox.setSelectedItem(pair.value);
    }

    @Override
    public Component[] getComponents() {
        // Four components for four grid columns; the empty labels fill the column after each box.
        return new Component[]{keyBox, new JLabel(), valueBox, new JLabel()};
    }

    @Override
    public Object createValue() {
        // A new pair from the current selections; the pair given to the constructor is not
        // changed.
        return new ParameterPair(keyBox.getSelectedItem(), valueBox.getSelectedItem());
    }
}
