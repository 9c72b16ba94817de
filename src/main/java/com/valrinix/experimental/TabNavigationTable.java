/*
 * Extends JTable so that keyboard Tab navigation lands in the editable columns, from column 6
 * onward, and starts editing there at once. changeSelection rewrites the target cell only when the
 * current AWT event is a key event, then opens the editor, focuses it and selects its text.
 * getPreferredSize widens the table to fill its parent container.
 */
package com.valrinix.experimental;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

class TabNavigationTable extends JTable {

    private final KeyStroke tabKey = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
    private final KeyStroke shiftTabKey = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK);
    final WellTablePanel owner;

    TabNavigationTable(WellTablePanel dialog, TableModel model) {
        super(model);
        owner = dialog;
    }

    // Tab jumps straight to the first editable column; Shift+Tab wraps to the last column of the previous row.
    @Override
    public void changeSelection(int i, int j, boolean toggle, boolean extend) {
        // Only targets left of column 6 are redirected; mouse clicks and other non-key events pass
        // through with the requested cell.
        if (j < 6) {
            AWTEvent event = EventQueue.getCurrentEvent();
            if (event instanceof KeyEvent) {
                KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent((KeyEvent) event);
                if (keyStroke.equals(tabKey)) {
                    j = 6;
                }
                if (keyStroke.equals(shiftTabKey)) {
                    // Shift+Tab steps back one row and wraps from row 0 to the last row, so
                    // Shift+Tab at row 0, column 2 goes to the last row's last column.
                    if (--i < 0) {
                        i = getRowCount() - 1;
                    }
                    j = getColumnCount() - 1;
                }
            }
        }
        super.changeSelection(i, j, toggle, extend);
        // Editing starts only when the final column is 6 or greater and editCellAt succeeds;
        // selecting all text lets typing replace the old value.
        if (j >= 6 && editCellAt(i, j)) {
            Component component = getEditorComponent();
            component.requestFocusInWindow();
            transferFocus();
            if (component instanceof JTextComponent) {
                ((JTextComponent) component).selectAll();
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        Container container = getParent();
        // Width is never less than the parent's width, while height stays the table's own; this
        // assumes the table already has a parent when sized.
        return new Dimension(Math.max(dimension.width, container.getWidth()), dimension.height);
    }
}
