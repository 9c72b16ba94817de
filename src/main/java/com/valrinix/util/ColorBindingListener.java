/*
 * A change listener that, on each change, copies the color held by the swatch panel's owner value
 * into the panel's selected color.
 */
package com.valrinix.util;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorBindingListener implements ChangeListener {
    final ColorSwatchPanel owner;

    ColorBindingListener(ColorSwatchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.setSelectedColor((Color)owner.owner.getValue());
    }
}
