/*
 * Gives a Swing component hover feedback: on entry it gets the field border and a light gray
 * background, and on exit the button border and the background given to the constructor.
 */
package com.valrinix.license;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class HoverBorderListener extends MouseAdapter {

    final Color defaultBackground;

    public HoverBorderListener(Color defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    /**
     * The event source is cast to JComponent, so registering this on a plain AWT component throws
     * ClassCastException.
     */
    public void mouseEntered(MouseEvent evt) {
        ((JComponent) evt.getComponent()).setBorder(LicenceLayouts.getFieldBorder());
        ((JComponent) evt.getComponent()).setBackground(Color.lightGray);
    }

    public void mouseExited(MouseEvent evt) {
        ((JComponent) evt.getComponent()).setBorder(LicenceLayouts.getButtonBorder());
        ((JComponent) evt.getComponent()).setBackground(defaultBackground);
    }
}
