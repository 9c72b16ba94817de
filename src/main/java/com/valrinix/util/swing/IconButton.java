/*
 * Paints a button as only its icon, centred over an optional background fill. It uses the selected
 * icon while the button is selected, and falls back to normal button painting when that icon is
 * missing.
 */
package com.valrinix.util.swing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class IconButton extends JButton
{
    public IconButton() {
    }

    public IconButton(Action action) {
        super(action);
    }

    @Override
    public void paintComponent(Graphics g) {
        Icon icon = isSelected() ? getSelectedIcon() : getIcon();
        if (icon == null) {
            super.paintComponent(g);
            return;
        }
        Dimension size = getSize();
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, size.width, size.height);
        }
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        // Centring example: a 40 by 30 button with a 16 by 16 icon paints it at (12, 7).
        icon.paintIcon(this, g, (size.width - w) / 2, (size.height - h) / 2);
    }
}
