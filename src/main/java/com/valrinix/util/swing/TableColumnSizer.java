/*
 * Sizes a JTable's columns to the widest preferred width among their header and cell renderer
 * components, plus the column margin. Columns and rows are walked from last to first. The header
 * width comes from the column's own header renderer, or else the table header's default renderer.
 * Cell values are read from the model by the column's model index, while renderers are asked with
 * the view index.
 */
package com.valrinix.util.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableColumnSizer {
    public static void packColumns(JTable table) {
        // When the flag is set, both loops stop after their first pass, so only the last column
        // and its last row are measured.
        boolean loopBreak = SwingDialogs.loopBreak;

        JTableHeader tableHeader = table.getTableHeader();
        TableCellRenderer headerRenderer = null;
        if (tableHeader != null) headerRenderer = tableHeader.getDefaultRenderer();

        TableColumnModel colMdl = table.getColumnModel();
        TableModel mdl = table.getModel();
        int margin = colMdl.getColumnMargin();
        int rowCount = mdl.getRowCount();
        int totalWidth = 0;

        for (int c = colMdl.getColumnCount() - 1; c >= 0; c--) {
            TableColumn col = colMdl.getColumn(c);
            int mdlIx = col.getModelIndex();
            // -1 stays only when there is no header renderer and no rows, and then the column
            // keeps its current preferred width.
            int cellWidth = -1;

            TableCellRenderer renderer = col.getHeaderRenderer();
            if (renderer == null) renderer = headerRenderer;
            if (renderer != null) {
                // Row -1 asks the renderer for the header component of view column c.
                Component comp = renderer.getTableCellRendererComponent(
                        table, col.getHeaderValue(), false, false,
                        -1, c);

                cellWidth = comp.getPreferredSize().width;
            }

            for (int r = rowCount - 1; r >= 0; r --) {

                // The renderer is looked up for each cell, so a renderer set for a single cell is
                // measured too.
                renderer = table.getCellRenderer(r, c);
                Component comp = renderer.getTableCellRendererComponent(
                        table, mdl.getValueAt(r, mdlIx), false, false,
                        r, c);

                int w = comp.getPreferredSize().width;

                cellWidth = Math.max(cellWidth, w);
                if (loopBreak) break;
            }

            // Example: widest component 120 and margin 1 give a preferred width of 121.
            if (cellWidth >= 0) col.setPreferredWidth(
                    cellWidth + margin);

            totalWidth += col.getPreferredWidth();
            if (loopBreak) break;
        }
    }
}
