package com.valrinix.util.swing;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <p>Wraps a table model and provides support for sorting the table
 * when the column headers are clicked.</p><p>Once a table header is
 * installed, its default renderer is wrapped so that the sort keys
 * are displayed. This behavior can be disabled by supplying a
 * null table header.</p>
 */
public class  ObservableTableModel extends AbstractTableModel
{
    //~ Instance variables

    protected TableModel model;

    public static final int UNSORTED = -1;

    public static final int ASCENDING = 0;

    public static final int DESCENDING = 1;

    /**
     * A synthetic sort key signifying "no key found".
     */
    private static Position NO_KEY = new Position(UNSORTED, ASCENDING);

    /**
     * Comparator used for columns whose class is Comparable.
     */
    public static final Comparator NATURAL_ORDER = new NaturalOrderComparator();

    /**
     * Fallback order comparator, used when there are no other options.
     */
    public static final Comparator FALLBACK_ORDER = new ToStringComparator();

    private RowComparator[] sortedRows;
    private int[] viewToModel;
    private Map comparators = new HashMap();

    /**
     * The sequence of sort keys.
     */
    private List sortKeys = new ArrayList();
    private JTableHeader tableHeader;
    private MouseListener headerListener;
    private TableModelListener modelListener;

    /**
     * Trivial constructor.
     */
    public ObservableTableModel() {
        headerListener = new ColumnHeaderSortListener(this, null);
        modelListener = new ModelChangeListener(this, null);
    }

    /**
     * Trivial constructor.
     *
     * @param model the underlying table model.
     */
    public ObservableTableModel(final TableModel model) {
        this();
        setModel(model);
    }

    /**
     * Trivial constructor.
     *
     * @param model the underlying table model.
     * @param header the table header.
     */
    public ObservableTableModel(final TableModel model, final JTableHeader header) {
        this();
        setTableHeader(header);
        setModel(model);
    }

    private void clearCache() {
        sortedRows = null;
        viewToModel = null;
    }

    public TableModel getModel() {
        return this.model;
    }

    public void setModel(final TableModel model) {
        if (this.model != null) {
            this.model.removeTableModelListener(this.modelListener);
        }

        this.model = model;
        if (this.model != null) {
            this.model.addTableModelListener(this.modelListener);
        }

        clearCache();
        fireTableStructureChanged();
    }

    public JTableHeader getTableHeader() {
        return this.tableHeader;
    }

    public void setTableHeader(final JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(headerListener);
            final TableCellRenderer renderer = this.tableHeader.getDefaultRenderer();

            if (renderer instanceof IconTableCellRenderer) {
                this.tableHeader.setDefaultRenderer(IconTableCellRenderer.getDelegate(
                        (IconTableCellRenderer) renderer));
            }
        }

        this.tableHeader = tableHeader;

        if (this.tableHeader != null) {
            this.tableHeader.addMouseListener(headerListener);
            this.tableHeader.setDefaultRenderer(new IconTableCellRenderer(this,
                    this.tableHeader.getDefaultRenderer()));
        }
    }

    /**
     * Returns true if this table has sort keys.
     *
     * @return true if this table has sort keys.
     */
    public boolean hasSortKeys() {
        return sortKeys.size() != 0;
    }

    /**
     * Returns the first sort key that applies to the given column.
     * If none of the sort keys apply to the column, a default "no key"
     * will be returned.
     *
     * @param column the column to check.
     *
     * @return a sort key.
     */
    private Position findSortKey(final int column) {
        for (int i = 0; i < sortKeys.size(); i++) {
            final Position sortKey = (Position) sortKeys.get(i);

            if (Position.getX(sortKey) == column) {
                return sortKey;
            }
        }

        return NO_KEY;
    }

    /**
     * Returns the sort order for a particular column.
     *
     * @param column the column to check against.
     *
     * @return UNSORTED, ASCENDING or DESCENDING.
     */
    public int getSortOrder(final int column) {
        return Position.getY(findSortKey(column));
    }

    /**
     * Rebuilds the caches and notifies any listeners that the data is changed.
     */
    private void refreshSorting() {
        clearCache();
        fireTableDataChanged();

        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    /**
     * Sets the sort order for a particular column.
     *
     * @param column the column to sort against.
     * @param order ASCENDING, DESCENDING, or UNSORTED.
     */
    public void setSortOrder(final int column, final int order) {
        final Position sortKey = findSortKey(column);

        if (sortKey != NO_KEY) {
            sortKeys.remove(sortKey);
        }

        if (order != ASCENDING) {
            sortKeys.add(new Position(column, order));
        }

        refreshSorting();
    }

    /**
     * Returns the sort icon to paint on a table header cell.
     *
     * @param columnIndex the column index to check against.
     * @param width the sort icon's width.
     *
     * @return an icon, or null if no icon should be drawn.
     */
    protected Icon getSortIcon(final int columnIndex, final int width) {
        final Position sortKey = findSortKey(columnIndex);

        if (sortKey == NO_KEY) {
            return null;
        }
        else {
            return new ArrowIcon(Position.getY(sortKey) == UNSORTED,
                    width, sortKeys.indexOf(sortKey));
        }
    }

    private void clearSortKeys() {
        this.sortKeys.clear();
        refreshSorting();
    }

    /**
     * Registers a comparator for a specific class. A null comparator
     * removes the registration.
     *
     * @param forClass the class that the comparator applies to.
     * @param comparator the comparator itself.
     */
    public void setComparator(final Class forClass, final Comparator comparator) {
        if (comparator == null) {
            this.comparators.remove(forClass);
            return;
        }

        this.comparators.put(forClass, comparator);
    }

    /**
     * Returns a comparator that can compare two objects from the same column.
     *
     * @param column the column to check.
     *
     * @return a comparator, which may or may not be able to compare arbitrary
     *         instances of the class but will certainly be able to compare objects
     *         in the specified column.
     */
    protected Comparator getComparator(final int column) {
        final Class columnType = model.getColumnClass(column);
        final Comparator userSpecified = (Comparator) this.comparators.get(columnType);

        if (userSpecified != null) {
            return userSpecified;

        }
        else if (Comparable.class.isAssignableFrom(columnType)) {
            return NATURAL_ORDER;

        }
        else {
            return FALLBACK_ORDER;
        }
    }

    private RowComparator[] buildSortedRows() {
        if (sortedRows == null) {
            final int rowCount = model.getRowCount();
            sortedRows = new RowComparator[rowCount];

            for (int i = 0; i < rowCount; i++) {
                sortedRows[i] = new RowComparator(this, i);
            }

            if (hasSortKeys()) {
                Arrays.sort(sortedRows);
            }
        }

        return sortedRows;
    }

    public int convertRowIndexToModel(final int row) {
        return RowComparator.getRowIndex(buildSortedRows()[row]);
    }

    public int convertRowIndexToView(final int row) {
        return buildViewToModel()[row];
    }

    private int[] buildViewToModel() {
        if (viewToModel == null) {
            final int count = buildSortedRows().length;
            viewToModel = new int[count];

            for (int row = 0; row < count; row++) {
                viewToModel[convertRowIndexToModel(row)] = row;
            }
        }

        return viewToModel;
    }

    /**
     * Returns the row count of the underlying table.
     *
     * @return the row count of the underlying table.
     */
    public int getRowCount() {
        return (model == null) ? 0 : model.getRowCount();
    }

    /**
     * Returns the column count of the underlying table.
     *
     * @return the column count of the underlying table.
     */
    public int getColumnCount() {
        return (model == null) ? 0 : model.getColumnCount();
    }

    /**
     * Returns the name of the given column.
     *
     * @param columnIndex the column to check.
     *
     * @return the column name.
     */
    public String getColumnName(final int columnIndex) {
        return model.getColumnName(columnIndex);
    }

    /**
     * Returns the class of the given column.
     *
     * @param columnIndex the column to check.
     *
     * @return the column type.
     */
    public Class getColumnClass(final int columnIndex) {
        return model.getColumnClass(columnIndex);
    }

    /**
     * Returns whether the given cell can be edited.
     *
     * @param rowIndex the view row index.
     * @param columnIndex the column index.
     *
     * @return a flag indicating whether the cell is editable.
     */
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // translate row view --> model
        return model.isCellEditable(convertRowIndexToModel(rowIndex), columnIndex);
    }

    /**
     * Returns the value of the given cell.
     *
     * @param rowIndex the view row index.
     * @param columnIndex the column index.
     *
     * @return the cell value.
     */
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // translate row view --> model
        return model.getValueAt(convertRowIndexToModel(rowIndex), columnIndex);
    }

    /**
     * Updates an item in the table.
     *
     * @param value the new value.
     * @param rowIndex the view row index.
     * @param columnIndex the column index.
     */
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
        // translate row view --> model
        model.setValueAt(value, convertRowIndexToModel(rowIndex), columnIndex);
    }

    static List sortKeysOf(final ObservableTableModel table) {
        return table.sortKeys;
    }

    static void resetCacheOf(final ObservableTableModel table) {
        table.clearCache();
    }

    static void clearSortKeysOf(final ObservableTableModel table) {
        table.clearSortKeys();
    }

    static int[] viewToModelOf(final ObservableTableModel table) {
        return table.viewToModel;
    }

    static int[] buildViewToModelOf(final ObservableTableModel table) {
        return table.buildViewToModel();
    }
}
