/*
 * Renders a table cell's value in bold 12-point text, centred on a light gray background with an
 * etched border.
 */
package com.valrinix.earth.well.log.workflow;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table-Cell-Renderer showing the value centred and bold on a light gray,
 * etched background.
 */
class CenteredGrayCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    public void setValue(Object obj)
    {
        // DefaultTableCellRenderer calls setValue last, after applying its own selection colours
        // and focus border, so the gray background and etched border set here apply to selected
        // and focused cells too.
        setBackground(Color.LIGHT_GRAY);
        setHorizontalAlignment(CENTER);
        setFont(cellFont);
        setBorder(BorderFactory.createEtchedBorder());
        super.setValue(obj);
    }

    /**
     * A single static font is shared by every instance of this renderer.
     */
    private static final Font cellFont = new Font(null, Font.BOLD, 12);

}
