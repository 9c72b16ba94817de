package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.HeaderSchema;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The {@link LoaderFrame}'s table of the trace headers read from the selected traces: a row per byte of the 240-byte
 * trace header (byte, standard field name, then the value range read as each header type), filtered by a
 * {@link ConfidenceLevel}. The popup menu of a value cell maps that header onto a field of the mapping panel.
 */
class SampleTablePanel extends JPanel {

    /**
     * The order of the value columns: row[2 + t] holds the statistics read as TYPES[t].
     */
    private static final HeaderType[] TYPES = {HeaderType.SHORT_TYPE, HeaderType.INT_TYPE, HeaderType.FLOAT_TYPE,
            HeaderType.UNSIGNED_SHORT_TYPE, HeaderType.IBM_FLOAT_TYPE};

    /** the rows shown */
    ConfidenceLevel filterMode = ConfidenceLevel.ALL;
    /** true: every row is shown whatever the filter mode */
    boolean enabled;

    private final HeaderMappingPanel context;
    private final HeaderTableModel model;
    private final CircularDataLoader loader;
    private final JTable table;
    private final TableRowSorter<TableModel> sorter;
    private final JLabel countLabel = new JLabel();
    private final JPopupMenu popupMenu = new JPopupMenu();

    SampleTablePanel(HeaderMappingPanel context, HeaderTableModel model, CircularDataLoader loader) {
        super(new BorderLayout());
        this.context = context;
        this.model = model;
        this.loader = loader;
        table = new JTable(model);
        sorter = new TableRowSorter<TableModel>(model);
        table.setRowSorter(sorter);
        table.setDefaultRenderer(Object.class, new TraceCellRenderer(this, null));
        table.addMouseListener(new TablePopupListener(this, null));
        add(countLabel, BorderLayout.NORTH);
        add(new JScrollPane(table));
    }

    JLabel getCountLabel() {
        return countLabel;
    }

    /** Fills the rows from the loader's header statistics once they are there, redraws the read values and filters the rows. */
    void refreshSummary() {
        // Rows are built only once, on the first call after the loader holds entries; later calls
        // only redraw and refilter.
        if (model.getRowCount() == 0 && loader.getEntryCount() > 0) {
            // One row per header byte; column 0 is 1-based, so byte offset 0 shows as 1.
            for (int pos = 0; pos < 240; pos++) {
                Object[] row = new Object[2 + TYPES.length];
                row[0] = Integer.valueOf(pos + 1);
                SegyHeaderField2 field = HeaderSchema.getField(pos);
                // In test mode the names stay blank, so the STANDARD filter then hides every row.
                row[1] = field == null || LoaderFrame.testMode ? "" : HeaderLabel.formatLabel(Column2.lookup(field), null);
                for (int t = 0; t < TYPES.length; t++) {
                    // Only the type the standard field declares carries its name; the other types
                    // are looked up unnamed.
                    String label = field != null && field.getHeaderType() == TYPES[t] ? (String) row[1] : "";
                    HeaderStats stats = loader.getEntry(new SegyHeaderField2(label, TYPES[t], pos, false));
                    // A statistic read as a different type is left out of this column.
                    row[2 + t] = stats != null && stats.getHeaderType() == TYPES[t] ? stats : null;
                }
                model.addRow(row);
            }
        }
        // Fired on every call so that updated values are redrawn even when no rows were added.
        model.fireTableDataChanged();
        startLoad();
    }

    /** Applies the filter mode to the rows. */
    void startLoad() {
        final ConfidenceLevel mode = filterMode;
        // With enabled set or mode ALL, no filter is set and every row shows.
        sorter.setRowFilter(enabled || mode == ConfidenceLevel.ALL ? null : new RowFilter<TableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
                switch (mode) {
                    case ODD:
                        // ODD and EVEN test the 1-based byte number in column 0.
                        return ((Integer) entry.getValue(0)).intValue() % 2 == 1;
                    case EVEN:
                        return ((Integer) entry.getValue(0)).intValue() % 2 == 0;
                    case STANDARD:
                        // Keeps only the rows that carry a standard field name.
                        return entry.getStringValue(1).length() > 0;
                    default:
                        // The remaining mode keeps a row when any value cell holds statistics that
                        // report variation.
                        for (int i = 2; i < entry.getValueCount(); i++) {
                            Object value = entry.getValue(i);
                            if (value instanceof HeaderStats && ((HeaderStats) value).hasVariation()) return true;
                        }
                        return false;
                }
            }
        });
    }

    void refresh() {
        startLoad();
        repaint();
    }

    void showError(Throwable e) {
        ExceptionHandler.handleError(e);
    }

    static JTable getTable(SampleTablePanel panel) {
        return panel.table;
    }

    /** The menu of the mapping panel's fields; choosing one sets it to the header of the selected cell. */
    static JPopupMenu getPopupMenu(final SampleTablePanel panel) {
        // Built once on first use; mapping fields added later get no menu item.
        if (panel.popupMenu.getComponentCount() == 0) {
            for (Iterator it = panel.context.getFieldMap().values().iterator(); it.hasNext(); ) {
                final HeaderChooserPanel field = (HeaderChooserPanel) it.next();
                JMenuItem item = new JMenuItem(field.getName());
                item.addActionListener(e -> {
                    // JTable.getValueAt takes view indices, so the sorted and filtered rows need
                    // no conversion here.
                    Object value = panel.table.getValueAt(panel.table.getSelectedRow(), panel.table.getSelectedColumn());
                    // Cells without statistics (the byte and name columns, or empty cells) are
                    // ignored.
                    if (value instanceof HeaderStats) {
                        HeaderStats stats = (HeaderStats) value;
                        // The field takes the 1-based byte position, the same number column 0
                        // shows.
                        field.setHeader(stats.getHeaderType(), stats.getHeader().getBytePos() + 1);
                    }
                });
                panel.popupMenu.add(item);
            }
        }
        return panel.popupMenu;
    }
}
