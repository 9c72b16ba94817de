package de.lannovan.uno.wrapper.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class CSVTool {

    public static final String version = "$Id: CSVTool.java 7323 2007-11-28 10:48:31Z devuser $";

    /**
     * Converts the specified CSV file into a <code>CSVTableModel</code>. The first line in the CVS is interpreted as
     * name for the columns.
     * 
     * @param cvsFileName
     *            File with data to convert
     * @param separatorChar
     *            Character to use as separator between cell values.
     * @param quoteChar
     *            Character to use for quoting cell values.
     * @return The converted data.
     * @throws IOException
     */
    public static CSVTableModel convertCSV2TableModel(String cvsFileName, char separatorChar, char quoteChar)
            throws IOException {
        return convertCSV2TableModel(new File(cvsFileName), separatorChar, quoteChar);
    }

    /**
     * Converts the specified CSV file into a <code>CSVTableModel</code>. The first line in the CVS is interpreted as
     * name for the columns.
     * 
     * @param cvsFile
     *            File with data to convert
     * @param separatorChar
     *            Character to use as separator between cell values.
     * @param quoteChar
     *            Character to use for quoting cell values.
     * @return The converted data.
     * @throws IOException
     */
    public static CSVTableModel convertCSV2TableModel(File cvsFile, char separatorChar, char quoteChar)
            throws IOException {
        // The reader opened here is closed here, even when parsing throws.
        FileReader in = null;
        try {
            in = new FileReader(cvsFile);

            return convertCSV2TableModel(in, separatorChar, quoteChar);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Converts the specified CSV data into a <code>CSVTableModel</code>. The first line in the CVS is interpreted as
     * name for the columns.
     * 
     * @param cvsReader
     *            Reader with data to convert
     * @param separatorChar
     *            Character to use as separator between cell values.
     * @param quoteChar
     *            Character to use for quoting cell values.
     * @return The converted data.
     * @throws IOException
     */
    public static CSVTableModel convertCSV2TableModel(Reader cvsReader, char separatorChar, char quoteChar)
            throws IOException {
        BufferedReader in = null;
        CSVTableModel tableModel = new CSVTableModel();
        try {
            in = new BufferedReader(cvsReader);
            // The first logical line becomes the column names; an empty input gives an empty
            // column list and no rows.
            String[] row = parseLogicalLine(in, separatorChar, quoteChar);
            tableModel.setColumnNames(row);
            if (row != null) {
                // Reading stops at end of input or at the first line that yields no cells, so rows
                // after a blank line are ignored.
                while ((row = parseLogicalLine(in, separatorChar, quoteChar)) != null && row.length != 0) {
                    // A row whose cell count differs from the header throws
                    // IllegalArgumentException and aborts the conversion.
                    tableModel.addRow(row);
                }
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return tableModel;
    }

    /**
     * Implementation of the <code>TableModel</code> interface for the use with CSV.
     * 
     */
    public static class CSVTableModel implements TableModel {
        /**
         * Listeners are kept out of serialization and the list is only created on the first
         * registration.
         */
        private transient List listener = null;

        private List columnNames = new ArrayList();

        private List cells = new ArrayList();

        /**
         * Maps each column name to its index; with duplicate names the later index wins.
         */
        private Map columnNameToNo = new HashMap();

        public void addColumn(String columnName) {
            this.columnNames.add(columnName);
            // Every existing row gets a null cell so all rows keep the same width as the header.
            this.columnNameToNo.put(columnName, new Integer(this.columnNames.size() - 1));

            for (Iterator iter = this.cells.iterator(); iter.hasNext();) {
                ((List) iter.next()).add(null);
            }

            fireTableStructureChanged();
        }

        public void setColumnNames(String[] columnNames) {
            this.columnNames = new ArrayList(Arrays.asList(columnNames));
            updateColumnNames();
        }

        public void setColumnNames(Collection columnNames) {
            this.columnNames = new ArrayList(columnNames);
            updateColumnNames();
        }

        private void updateColumnNames() {
            // Replacing the columns drops all rows, since they would no longer match the new
            // width.
            this.cells.clear();
            this.columnNameToNo.clear();

            // Update column name cache
            int i = 0;
            for (Iterator iter = this.columnNames.iterator(); iter.hasNext();) {
                this.columnNameToNo.put(iter.next(), new Integer(i));
                i++;
            }

            // Notify listener about a change
            fireTableStructureChanged();
        }

        /**
         * Adds a new row to the end of the table. The columns of the new row will contains <code>null</code> values.
         * 
         * @return The row number of the new row.
         */
        public int addRow() {
            // The new row holds one null per column.
            this.cells.add(new ArrayList(Arrays.asList(new String[this.columnNames.size()])));

            // Notify listener about a change
            fireTableRowsInserted(this.cells.size() - 1, this.cells.size() - 1);

            return this.cells.size() - 1;
        }

        /**
         * Adds a new row with the specified data to the end of the table.
         * 
         * @param rowData
         *            The cell data for the new row.
         * @throws IllegalArgumentException
         *             If the number of objects in <code>rowData</code> differ from the number of the table columns.
         */
        public void addRow(String[] rowData) {
            // Check if sizes are equal
            if (rowData.length != this.columnNames.size()) {
                throw new IllegalArgumentException("Element size differs. Got " + rowData.length + ", expected "
                        + this.columnNames.size());
            }

            // Add row
            this.cells.add(new ArrayList(Arrays.asList(rowData)));

            // Notify listener about a change
            fireTableRowsInserted(this.cells.size() - 1, this.cells.size() - 1);
        }

        /**
         * Adds a new row with the specified data to the end of the table.
         * 
         * @param rowData
         *            The cell data for the new row.
         * @throws IllegalArgumentException
         *             If the number of objects in <code>rowData</code> differ from the number of the table columns.
         */
        public void addRow(List rowData) {
            // Check if sizes are equal
            if (rowData.size() != this.columnNames.size()) {
                throw new IllegalArgumentException("Element size differs. Got " + rowData.size() + ", expected "
                        + this.columnNames.size());
            }

            // Add row
            this.cells.add(new ArrayList(rowData));

            // Notify listener about a change
            fireTableRowsInserted(this.cells.size() - 1, this.cells.size() - 1);
        }

        /**
         * Sorts the table with the data of the specified <code>columnIndex</code> and ascending order.
         * 
         * @param columnIndex
         *            Column index of the sorting column.
         */
        public void sort(int columnIndex) {
            sort(new int[] { columnIndex });
        }

        /**
         * Sorts the table upon the specified column indices.
         * 
         * @param columnIndices
         *            Column indices of the sorting columns.
         */
        public void sort(final int[] columnIndices) {
            // Cells must be Comparable and non-null in the sorted columns, otherwise compare
            // throws.
            Collections.sort(this.cells, new Comparator() {
                public int compare(Object o1, Object o2) {
                    int comparison = 0;
                    List list1 = (List) o1;
                    List list2 = (List) o2;
                    for (int i = 0; i < columnIndices.length; i++) {
                        int columnIndex = columnIndices[i];
                        // Columns are compared in the given order; a later column only decides
                        // when all earlier ones are equal.
                        comparison = ((Comparable) list1.get(columnIndex)).compareTo(list2.get(columnIndex));
                        // Only if elements are equal use the next column's element for comparison
                        if (comparison != 0) {
                            break;
                        }
                    }
                    return comparison;
                }
            });

            fireTableDataChanged();
        }

        /**
         * @return The names of the columns.
         */
        public String[] getColumnNames() {
            return (String[]) this.columnNames.toArray(new String[this.columnNames.size()]);
        }

        public int getColumnCount() {
            return this.columnNames.size();
        }

        public int getRowCount() {
            return this.cells.size();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        public Class getColumnClass(int columnIndex) {
            return String.class;
        }

        /**
         * Indices out of range throw IndexOutOfBoundsException from the row lists.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            return ((List) this.cells.get(rowIndex)).get(columnIndex);
        }

        public Object getValueAt(int rowIndex, String columnName) {
            Integer columnIndex = (Integer) this.columnNameToNo.get(columnName);
            if (columnIndex == null) {
                throw new IllegalArgumentException("Unknown column name \"" + columnName + "\"");
            }
            return getValueAt(rowIndex, columnIndex.intValue());
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            ((List) this.cells.get(rowIndex)).set(columnIndex, aValue);

            // Notify listener about a change
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        public void setValueAt(Object aValue, int rowIndex, String columnName) {
            Integer columnIndex = (Integer) this.columnNameToNo.get(columnName);
            if (columnIndex == null) {
                throw new IllegalArgumentException("Unknown column name \"" + columnName + "\"");
            }
            setValueAt(aValue, rowIndex, columnIndex.intValue());
        }

        public String getColumnName(int columnIndex) {
            return (String) this.columnNames.get(columnIndex);
        }

        public void addTableModelListener(TableModelListener l) {
            if (this.listener == null) {
                this.listener = new ArrayList();
            }
            this.listener.add(l);
        }

        public void removeTableModelListener(TableModelListener l) {
            if (this.listener != null) {
                this.listener.remove(l);
            }
        }

        public void fireTableCellUpdated(int row, int column) {
            fireTableChanged(new TableModelEvent(this, row, row, column));
        }

        public void fireTableChanged(TableModelEvent e) {
            if (this.listener != null) {
                for (Iterator iter = this.listener.iterator(); iter.hasNext();) {
                    ((TableModelListener) iter.next()).tableChanged(e);
                }
            }

            return;
        }

        public void fireTableDataChanged() {
            fireTableChanged(new TableModelEvent(this));
        }

        public void fireTableRowsDeleted(int firstRow, int lastRow) {
            fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS,
                    TableModelEvent.DELETE));
        }

        public void fireTableRowsInserted(int firstRow, int lastRow) {
            fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS,
                    TableModelEvent.INSERT));
        }

        public void fireTableRowsUpdated(int firstRow, int lastRow) {
            fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS,
                    TableModelEvent.UPDATE));
        }

        public void fireTableStructureChanged() {
            // HEADER_ROW tells listeners the columns themselves changed, not only the data.
            fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
        }

    }

    /**
     * Reads one logical CSV line, which may span several physical lines when a quoted cell
     * contains line breaks. Returns an empty array at end of input.
     */
    private static String[] parseLogicalLine(BufferedReader in, char separatorChar, char quoteChar) throws IOException {
        String token = null;
        boolean cellValueFound = false;
        boolean tokenInherited = false;
        List result = new ArrayList();
        String separator = Character.toString(separatorChar);
        String quote = Character.toString(quoteChar);

        String line = in.readLine();
        if (line != null) {
            // Delimiters are returned as tokens so separators and quotes can be told apart from
            // cell text.
            StringTokenizer tokenizer = new StringTokenizer(line, separator + quote, true);
            while (tokenizer.hasMoreTokens()) {
                // Read next token if the current token isn't inherited from a multi line value
                if (!tokenInherited) {
                    // The delimiter set is passed again because the quoted branch narrows it to
                    // the quote only.
                    token = tokenizer.nextToken(separator + quote);
                }
                if (token.equals(separator)) {
                    // Check if we add an empty cell value
                    tokenInherited = false;
                    // A separator with no value before it means an empty cell, e.g. "a,,b" gives
                    // "a", "", "b".
                    if (!cellValueFound) {
                        result.add("");
                    }
                    cellValueFound = false;
                } else if (token.equals(quote)) {
                    tokenInherited = false;
                    // Read and append the cell value as quoted value
                    token = tokenizer.nextToken(quote);
                    StringBuffer cell = new StringBuffer();

                    // Read tokens using the quote characters as delimiter until we find a token that is not
                    // a quote character.
                    // If we find the end of the line, then the cell continues on the next line. In this case the
                    // line shall end with a "\n" character.
                    while (true) {
                        if (token.equals(quote)) {
                            // Found a token, which could be the end of the cell token or an token with a quote character
                            // Because we don't have a separator character within a quoted token we don't need to search
                            // for one
                            if (!tokenizer.hasMoreTokens()) {
                                // We are at the end of the line
                                // Add parsed token to result
                                result.add(cell.toString());
                                cellValueFound = true;
                                break;
                            }

                            // Try to read the next token
                            token = tokenizer.nextToken(separator + quote);
                            // Two quotes in a row stand for one literal quote in the cell value,
                            // e.g. "a""b" gives a"b.
                            if (!token.equals(quote)) {
                                // If we have a separator character, we are at the end of the cell token.
                                // We can ignore this character.
                                if (!token.equals(separator)) {
                                    // In case we didn't find a separator character, we found an unquoted token.
                                    // This usually means that we have an incorrect quoted CSV file.
                                    cell.append(token);
                                }

                                // Add parsed token to result
                                tokenInherited = true;
                                result.add(cell.toString());
                                cellValueFound = true;
                                break;
                            }
                            // Doubled quote character found, one quote character belongs to the cell value
                        }
                        cell.append(token);

                        // Search for next token. In case we are at the end of the line, we have to continue searching
                        // on the next line.
                        while (!tokenizer.hasMoreTokens()) {
                            // Add new line character for multiline strings
                            cell.append("\n");
                            // If input ends inside an open quote, readLine returns null and the
                            // tokenizer construction fails.
                            line = in.readLine();
                            tokenizer = new StringTokenizer(line, separator + quote, true);
                        }
                        token = tokenizer.nextToken(quote);
                    }
                } else {
                    tokenInherited = false;
                    result.add(token);
                    cellValueFound = true;
                }
            }
            // A line ending with a separator has an empty last cell.
            if (token != null && token.equals(separator)) {
                result.add("");
            }
        }

        return (String[]) result.toArray(new String[result.size()]);
    }

    public static void showAsSwingTable(CSVTableModel tableModel) {
        JTable table = new JTable(tableModel);
        JScrollPane scrollPane = new JScrollPane(table);
        JOptionPane optionPane = new JOptionPane(scrollPane, JOptionPane.INFORMATION_MESSAGE);
        JDialog dialog = optionPane.createDialog(null, "CSV Table");
        // Autoresize is off so wide tables scroll horizontally instead of squeezing columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        dialog.setResizable(true);
        dialog.setModal(true);
        dialog.setVisible(true);
    }

}
