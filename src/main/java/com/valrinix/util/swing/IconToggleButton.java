package com.valrinix.util.swing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button that, when it has an icon, paints only the icon (the
 * selected icon while selected), centred; see {@link IconButton}.
 */
public class IconToggleButton extends JToggleButton
{
    public IconToggleButton() {
    }

    public IconToggleButton(Action action) {
        super(action);
    }

    public IconToggleButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
    }

    @Override
    public void paintComponent(Graphics g) {
        Icon icon = isSelected() && getSelectedIcon() != null ? getSelectedIcon() : getIcon();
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
        icon.paintIcon(this, g, (size.width - w) / 2, (size.height - h) / 2);
    }
}
