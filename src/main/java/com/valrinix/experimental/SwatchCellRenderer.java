/*
 * Draws each palette entry as a colour swatch, reusing one PaintedLabel for every cell and
 * resetting its border, size and paint on each call.
 */
package com.valrinix.experimental;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

///////////////////////////////////////////////////////////////////////////
// Cell rendering
///////////////////////////////////////////////////////////////////////////
class SwatchCellRenderer implements ListCellRenderer {
    Border emptyBorder;
    Border selectedBorder;
    Border highlightBorder;
    PaintedLabel swatch;
    final ColorPaletteList owner;

    SwatchCellRenderer(ColorPaletteList owner) {
        super();
        this.owner = owner;
        emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
        this.selectedBorder = BorderFactory.createLineBorder(Color.BLUE, 2);
        this.highlightBorder = BorderFactory.createLineBorder(Color.BLACK, 2);
        swatch = new PaintedLabel();
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Border border = emptyBorder;
        int cellSize;
        if (cellHasFocus) border = selectedBorder;
        // Selection is checked after focus, so a selected, focused cell gets the black border;
        // other cells get the empty 2-pixel border.
        if (isSelected) border = this.highlightBorder;
        swatch.setBorder(border);
        // The owner's current cellSize plus 4 for the 2-pixel border on each side, so 16 gives 20
        // by 20.
        swatch.setPreferredSize(new Dimension(((cellSize = owner.cellSize) + 4),
                (cellSize + 4)));
        // A value that is not a Color throws ClassCastException.
        swatch.setPaint((Color) value);
        return swatch;
    }

}
