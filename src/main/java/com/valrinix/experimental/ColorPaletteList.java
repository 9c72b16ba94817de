/*
 * Shows colors as a single-selection list of swatches that wraps horizontally, and hands the list
 * itself to its renderer, its selection listener and its double-click listener; one constructor
 * puts white and gray ahead of a ColorSource's colors.
 */
package com.valrinix.experimental;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.ColorSource;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class ColorPaletteList extends JList {

    final ObservableValue source;
    final int cellSize;

    public ColorPaletteList(final int cellSize, final ObservableValue source, final ColorSource colors, final ChainedObservable resetter) {
        // White and gray take indices 0 and 1, so source color i lands at list index i + 2.
        this(cellSize, source, mergeColors(colors, new Color[]{Color.WHITE, Color.GRAY}), resetter);
    }

    public ColorPaletteList(final int cellSize, final ObservableValue source, final Color[] colors, final ChainedObservable resetter) {
        super(colors);
        setOpaque(false);
        this.source = source;
        this.cellSize = cellSize;
        setLayoutOrientation(HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a row count of -1 fits as many cells per row as the visible width
        // allows.
        setVisibleRowCount(-1);
        setCellRenderer(new SwatchCellRenderer(this));
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addListSelectionListener(new ColorListSelectionListener(this));
        addMouseListener(new DoubleClickListener(this, resetter));
    }

    public int getCellHeight() {
        return cellSize + 4;
    }

    /**
     * Leading colors go first, then the source colors; 2 leading plus 3 source colors gives length
     * 5.
     */
    public static Color[] mergeColors(final ColorSource colors, final Color[] leadingColors) {
        final Color[] merged = new Color[colors.size() + leadingColors.length];
        int index = 0;
        for (final Color color : leadingColors) {
            merged[index++] = color;
        }
        for (int i = 0; i < colors.size(); i++) {
            merged[index++] = colors.colorAt(i);
        }
        return merged;
    }

}
