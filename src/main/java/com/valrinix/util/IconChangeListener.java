/*
 * Sets an IconToggleButton's normal and selected icon when its source changes, using the source's
 * Integer value as an index into the button's icons array.
 */
package com.valrinix.util;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class IconChangeListener implements ChangeListener {
    final IconToggleButton target;

    IconChangeListener(IconToggleButton target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Acts only when hasValue() is false; an index outside icons throws
        // ArrayIndexOutOfBoundsException.
        if (!target.source.hasValue()) {
            ImageIcon icon = target.icons[((Integer) target.source.getValue()).intValue()];
            target.setSelectedIcon(icon);
            target.setIcon(icon);
        }
    }
}
