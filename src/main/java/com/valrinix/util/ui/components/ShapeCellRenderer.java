/*
 * Renders each list entry as a square cell that shows the entry's Shape on a white background. The
 * border is black when the cell is selected, blue when it is only focused and white otherwise.
 * getListCellRendererComponent stores the shape and paintComponent draws it, so painting uses the
 * last shape that was set.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ShapeCellRenderer extends JLabel implements ListCellRenderer
{
    private static final int borderWidth = 2;
    protected static final Color lightColor = Color.lightGray;
    protected static final Color darkColor = Color.darkGray;

    private Shape shape;

    private final int size;

    public ShapeCellRenderer(final int size)
    {
        this.size = size;
    }

    @Override
    protected void paintComponent(final Graphics g)
    {
        super.paintComponent(g);
        // Drawing on a copy keeps the translation and rendering hints out of the caller's
        // Graphics; the copy is disposed afterwards.
        Graphics2D g2 = (Graphics2D) g.create();
        GraphicsUtils.applyRenderingHints(g2);
        g2.translate(borderWidth, borderWidth);
        // The shape is inset by the border on each side plus two more pixels: a size of 24 gives
        // 24 - 4 - 2 = 18.
        ShapePalette.paintShape(g2, shape, size - 2 * borderWidth - 2,
                darkColor, lightColor);
        g2.dispose();
    }

    @Override
    public Component getListCellRendererComponent(final JList list,
            final Object value, final int index, final boolean isSelected,
            final boolean cellHasFocus)
    {
        shape = (Shape) value;
        setOpaque(true);
        setBackground(Color.white);
        Color color = Color.white;
        if (cellHasFocus)
            color = Color.blue;
        if (isSelected)
            color = Color.black;
        setBorder(BorderFactory.createLineBorder(color, borderWidth));
        setPreferredSize(new Dimension(size, size));
        return this;
    }
}
