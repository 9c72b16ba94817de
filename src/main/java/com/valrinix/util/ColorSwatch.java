/*
 * A color chooser kept in step with an ObservableValue holding a Color; it takes its name and
 * starting color from that value.
 */
package com.valrinix.util;

import java.awt.Color;

import javax.swing.event.ChangeListener;

import com.valrinix.util.ui.components.ColorChooser;

final class ColorSwatch extends ColorChooser {

    ColorSwatch(Color color, boolean showAlpha, boolean compact, ObservableValue valueHolder) {
        super(color, showAlpha, compact);
        this.colorValue = valueHolder;
        setFocusable(false);
        setName(valueHolder.name);
        setColor((Color) valueHolder.getValue());
        // The listener is attached after setColor has applied the initial color. It is already
        // non-null here because field initializers run before the constructor body.
        this.colorValue.addChangeListenerFirst(this.changeListener);
    }

    final ChangeListener changeListener = new ColorSyncListener(this);
    final ObservableValue colorValue;
}
