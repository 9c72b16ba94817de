/*
 * A JComboBox that can take keyboard focus only while editable, shows up to 20 rows in its popup,
 * and is held to a height of 20 pixels with a minimum width of 50.
 */
package com.valrinix.util;

import com.valrinix.util.swing.ComboBinder;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A JComboBox that only takes the Keyboard Focus while editable
 */
public class CompactComboBox extends JComboBox {

    public CompactComboBox(String name, ComboBoxModel model) {
        super(model);
        addPopupMenuListener(new PopupFocusListener(this));
        setMaximumRowCount(20);
        // Focus starts off because a new combo box is not editable; after that, setEditable keeps
        // focusability in step with editability.
        setFocusable(false);
        ComboBinder.attach(this);
        ComboBinder.attachDefaults(this);
        setName(name);
    }

    /* (non-Javadoc)
    @see javax.swing.JComboBox#getMinimumSize() */
    @Override
    public Dimension getMinimumSize() {
        Dimension dim = super.getMinimumSize();
        dim.height = 20;
        dim.width = 50;
        return dim;
    }

    /* (non-Javadoc)
    @see javax.swing.JComboBox#getMaximumSize() */
    @Override
    public Dimension getMaximumSize() {
        Dimension dim = super.getMaximumSize();
        // Only the height is fixed here, so the box may still stretch horizontally.
        dim.height = 20;
        return dim;
    }

    /* (non-Javadoc)
    @see javax.swing.JComboBox#setEditable(boolean) */
    @Override
    public void setEditable(boolean b) {
        super.setEditable(b);
        setFocusable(b);
    }
}
