/*
 * Forwards change events from the wrapped table model through an ObservableTableModel, keeping its
 * sort cache consistent. With no sort keys, or on a whole-table change, it resets state and passes
 * the event on. A single-cell change in a column without a sort order is remapped to the view row;
 * any other change drops the cache and fires a full data change.
 */
package com.valrinix.util.swing;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ModelChangeListener implements TableModelListener
{
    final ObservableTableModel field;

    /**
     * Only reachable through the two-argument constructor below, whose second argument is not
     * read.
     */
    private ModelChangeListener(ObservableTableModel tableModel)
    {
        this.field = tableModel;
    }

    @Override
    public void tableChanged(TableModelEvent event)
    {
        // Without sort keys, view and model rows match, so only the cache is reset and the event
        // is passed on unchanged.
        if (!field.hasSortKeys())
        {
            ObservableTableModel.resetCacheOf(field);
            field.fireTableChanged(event);
            return;
        }

        // A first row of -1 (TableModelEvent.HEADER_ROW) signals a structural change. Clearing the
        // sort keys also clears the cache and fires a data change before the original event goes
        // out.
        if (event.getFirstRow() == -1)
        {
            ObservableTableModel.clearSortKeysOf(field);
            field.fireTableChanged(event);
            return;
        }
        int col = event.getColumn();
        // Remapping one row is only valid when the edited column has order 0, which findSortKey
        // also reports for a column with no key, and when the index array is already built.
        if (event.getFirstRow() == event.getLastRow()
                && col != -1
                && field.getSortOrder(col) == 0
                && ObservableTableModel.viewToModelOf(field) != null)
        {
            // The array is indexed by model row and holds view rows. For example, if model row 3
            // is shown at view row 0, an edit to row 3 is re-fired for row 0.
            int row = ObservableTableModel.buildViewToModelOf(field)[event.getFirstRow()];
            field.fireTableChanged(new TableModelEvent(field,
                    row, row, col, event.getType()));
        }
        else
        {
            // Any other change may reorder rows, so the mapping is rebuilt lazily on the next
            // access.
            ObservableTableModel.resetCacheOf(field);
            field.fireTableDataChanged();
        }
    }

    ModelChangeListener(ObservableTableModel tableModel, Object accessorTag)
    {
        this(tableModel);
    }
}
