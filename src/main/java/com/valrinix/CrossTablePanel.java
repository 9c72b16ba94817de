package com.valrinix;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ViewerSettings;

import fj.F2;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A table of display settings with one row for each item of a list and one column for each value of an
 * enumeration; each cell is made by the given factory the first time its row appears.
 */
public class CrossTablePanel {

    private final ObservableList rows;
    private final Enum[] columns;
    private final F2 cellFactory;
    /** row -> (column -> cell) */
    private final Map cells = new LinkedHashMap();

    /** The (row, column) pairs whose cells are enabled. */
    public final Thunk modelListener;

    public CrossTablePanel(ObservableList rows, Enum[] columns, F2 cellFactory) {
        this.rows = rows;
        this.columns = columns;
        this.cellFactory = cellFactory;
        // Cells exist before the collector and the change listener are made, so both see a full
        // table from the start.
        rebuild();
        // Refreshed by rebuildStatic after every later rebuild.
        this.modelListener = new PairCollector(this);
        rows.addChangeListener(new StateChangeListener(this));
    }

    /** The cell of the given row and column, or null when the row is not in the list. */
    public synchronized ViewerSettings cellFor(Object row, Enum column) {
        Map rowCells = (Map) cells.get(row);
        return rowCells == null ? null : (ViewerSettings) rowCells.get(column);
    }

    /** All cells, row by row, as the project writer writes their styles. */
    public synchronized java.util.List items() {
        java.util.List all = new java.util.ArrayList();
        // Null cells, which the factory may return, are skipped.
        for (Object row : cells.values()) for (Object cell : ((Map) row).values()) if (cell != null) all.add(cell);
        return all;
    }

    /** cellFor, as the viewer panel and its series look a row's cell up. */
    public ViewerSettings lookup(Object row, Enum column) {
        // the viewer panel asks by its series types (ScaleMode): match the column of the same name
        for (Enum c : columns) if (c.name().equals(column.name())) return cellFor(row, c);
        // No column of that name gives null.
        return null;
    }

    /** lookup, as the session reader finds a curve's or an axis's style. */
    public ViewerSettings findStyle(Object row, Enum column) { return lookup(row, column); }

    /**
     * A grid with a column for each value of the enumeration and a row for each item: the item's name and
     * a check box for each of its cells.
     */
    public synchronized JComponent createPanel() {
        // A snapshot: the grid is not rebuilt when rows change, so a new one is needed after that.
        List current = rows.getElements();
        // One extra row for the column headers and one extra column for the row names.
        JPanel panel = new JPanel(new GridLayout(current.size() + 1, columns.length + 1));
        // Empty corner cell above the row names.
        panel.add(new JLabel());
        for (Enum column : columns) {
            panel.add(new JLabel(column.toString()));
        }
        for (Object row : current) {
            // ValueWrapper rows get a label made by ComponentFactory; any other row shows its
            // string form, and null shows as "null".
            panel.add(row instanceof ValueWrapper ? ComponentFactory.createLabel((ValueWrapper) row) : new JLabel(String.valueOf(row)));
            for (Enum column : columns) {
                ViewerSettings cell = cellFor(row, column);
                // A missing cell leaves an empty label so the grid keeps its shape.
                panel.add(cell == null ? new JLabel() : ComponentFactory.createBooleanCheckBox(cell.enabled));
            }
        }
        return panel;
    }

    /** Makes the cells of new rows and drops those of rows that left the list. */
    private synchronized void rebuild() {
        List current = rows.getElements();
        // Cells of rows still present are kept, so their settings survive a list change.
        cells.keySet().retainAll(current);
        for (Object row : current) {
            // The factory runs once per new row and column; existing rows keep their cells.
            if (!cells.containsKey(row)) {
                Map rowCells = new HashMap();
                for (Enum column : columns) {
                    rowCells.put(column, cellFactory.f(row, column));
                }
                // The LinkedHashMap keeps rows in first-seen order, which items() follows.
                cells.put(row, rowCells);
            }
        }
    }

    static ObservableList getModel(CrossTablePanel panel) {
        return panel.rows;
    }

    static Enum[] getEnumValues(CrossTablePanel panel) {
        return panel.columns;
    }

    static void rebuildStatic(CrossTablePanel panel) {
        panel.rebuild();
        // Refreshed after the rebuild so the enabled pairs cover the current rows.
        if (panel.modelListener != null) {
            panel.modelListener.refresh();
        }
    }
}
