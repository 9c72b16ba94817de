/*
 * Supplies a Swing table whose rows are expanded rock nodes with enough valid curves. Its columns
 * are a key column followed by whichever velocity and impedance property pairs are switched on.
 * refresh rebuilds both lists on the event thread and fires either a structure event or a data
 * event. Cell lookups resolve each pair's curve on the row's node and show that curve's label.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.PropertyPair;
import com.valrinix.proto.PropertySource;
import com.valrinix.proto.CurveCollection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class RockTableModel extends AbstractTableModel {
    private RockTableModel(RockPanel rockpanel) {
        rows = new ArrayList();
        columns = new ArrayList();
        panel = rockpanel;
    }

    /**
     * flag forces fireTableStructureChanged even when the column count is unchanged, for example
     * when the pairs differ but their number stays the same.
     */
    public void refresh(boolean flag) {
        boolean debug = RockPanel.debugMode;
        if (!SwingUtilities.isEventDispatchThread()) {
            // Off the event thread, the same call is re-posted with the same flag and this
            // invocation stops, so refresh changes the lists only on the event thread.
            SwingUtilities.invokeLater(new DeferredCall(this, flag));
            return;
        }
        // Old row listeners are detached before the list is cleared, because clearing drops the
        // only references to them.
        removeListeners();
        rows.clear();
        int col = 0;
        // Copying through a TreeSet orders the nodes by their natural ordering and drops any that
        // compare equal.
        ArrayList nodes = new ArrayList(new TreeSet(RockPanel.getDataModel(panel).getAllNodes()));
        for (Object item : nodes) {
            RockNode node = (RockNode) item;
            try {
                CurveCollection well = (CurveCollection) node.getProperties();
                // A node becomes a row only when it is expanded and has at least five valid
                // entries. A node whose properties are not a CurveCollection throws, has its trace
                // printed, and is skipped.
                if (node.isExpanded() && well.countValid() > 4) {
                    // col counts only added rows, so three qualifying nodes get indices 0, 1 and 2
                    // however many nodes were skipped.
                    rows.add(new RowUpdateListener(panel, col++, node));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // In debug mode the loop ends after the first node, whether or not it qualified.
            if (debug) {
                break;
            }
        }

        // The old count lets a change in the number of pairs trigger a structure event.
        int prevc = columns.size();
        columns.clear();
        if ((Boolean) RockPanel.getVelocityState(panel).getValue()) {
            columns.addAll(Arrays.asList(RockPanel.getViewerContext(panel).getModel().getVelocityPairs()));
        }
        if ((Boolean) RockPanel.getDensityState(panel).getValue()) {
            columns.addAll(Arrays.asList(RockPanel.getViewerContext(panel).getModel().getImpedancePairs()));
        }
        // Outside debug mode a structure event ends the method; in debug mode a data event follows
        // it.
        if (flag || prevc != columns.size()) {
            fireTableStructureChanged();
            if (!debug) {
                return;
            }
        }
        fireTableDataChanged();
    }

    /**
     * Column 0 holds the node key, so three pairs give a count of 4.
     */
    public int getColumnCount() {
        return 1 + columns.size();
    }

    public int getRowCount() {
        return rows.size();
    }

    public String getColumnName(int index) {
        if (index == 0) {
            return labels[0];
        }
        PropertyPair pair = (PropertyPair) columns.get(index - 1);
        return pair.to + " " + " " + RockPanel.getViewerContext(panel).getModel().getUnits().getUnit(pair.to);
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        RowUpdateListener row = (RowUpdateListener) rows.get(rowIndex);
        RockNode node = row.node;
        if (colIndex == 0) {
            return node.getSortKey();
        }
        // Shifting by one maps table column 1 to columns[0]; an index past the last pair returns
        // the second label.
        colIndex--;
        if (colIndex >= columns.size()) {
            return labels[1];
        } else {
            PropertyPair channel = (PropertyPair) columns.get(colIndex);
            // A missing data source yields an empty string rather than null.
            PropertySource curve = ((CurveCollection) node.getProperties()).getCurveWithMode(channel.from, channel.to, RockPanel.getViewerContext(panel).getModel().getUnits()).getDataSource();
            return curve == null ? "" : curve.getLabel();
        }
    }

    public void removeListeners() {
        boolean debug = RockPanel.debugMode;
        for (Object item : rows) {
            RowUpdateListener row = (RowUpdateListener) item;
            // Debug mode detaches only the first row's listener.
            row.node.removePropertyChangeListener(row);
            if (debug) {
                break;
            }
        }

    }

    RockTableModel(RockPanel rockpanel, PropertyRefreshListener propertyrefreshlistener) {
        this(rockpanel);
    }

    private final List rows;
    private List columns;
    final RockPanel panel;

    private static char[] toChars(String toConvert) {
        char[] chars = toConvert.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= (char) 0x39;
        }

        return chars;
    }

    private static String unscramble(char[] chars) {
        final char[] UC_KEYS_1 = {'d', 'O', 'p', 'c', 57};
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= UC_KEYS_1[i % UC_KEYS_1.length];
        }
        return new String(chars).intern();
    }

    /**
     * Column-0 header and fallback cell text, decoded once when the class loads.
     */
    private static String[] labels = {unscramble(toChars("")), unscramble(toChars(""))};
}
