/*
 * Renders list entries that are ResourceIcon values: the default renderer first sets text, colours
 * and focus border, then the cell's icon is replaced by the icon's 16×16 version.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.util.ui.ResourceIcon;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public final class IconListCellRenderer
extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object iconObj, int i, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, iconObj, i, isSelected, cellHasFocus);
        // A null entry keeps the plain default rendering, and any non-null entry that is not a
        // ResourceIcon fails the cast below.
        if (iconObj == null) {
            return this;
        }
        ResourceIcon icon = (ResourceIcon)iconObj;
        this.setIcon(icon.getIconOfSize(16, 16));
        return this;
    }
}
