package com.valrinix.proto.rock;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens for the changes relating to a particular row and
 * then invokes an update.
 */
class RowUpdateListener implements PropertyChangeListener {

    final RockPanel owner;

    /**
     * The row to repaint.
     */
    final int row;

    /**
     * The node to listen to.
     */
    final RockNode node;

    /**
     * Constructor
     *
     * @param panel the outer container.
     * @param row   the row in the table.
     * @param n     the node to listen to.
     */
    public RowUpdateListener (RockPanel panel, int row, RockNode n) {

        owner = panel;
        this.row = row;
        this.node = n;

        n.addPropertyChangeListener (this);
    }

    @Override
    public void propertyChange (PropertyChangeEvent e) {

        if (!javax.swing.SwingUtilities.isEventDispatchThread ()) {

            javax.swing.SwingUtilities.invokeLater (new PropertyChangeRunnable(this,e));

            return;
        }

        RockPanel.getTableModel (owner).fireTableRowsUpdated (row, row);
    }
}
