/*
 * On each change event, rebuilds the well table's column structure and reapplies the sort order it
 * had. The keys are read before the structure change and reconfiguration. The sorter is fetched
 * again afterwards, so the keys go to whichever sorter the table holds then.
 */
package com.valrinix.experimental;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

///////////////////////////////////////////////////////////////////////////
// Restores the table's sort keys after its model structure
// has been refreshed.
///////////////////////////////////////////////////////////////////////////
class SortKeyRefresher implements ChangeListener {
    final WellTablePanel owner;

    SortKeyRefresher(WellTablePanel panel) {
        super();
        this.owner = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        List sortKeys;
        sortKeys = WellTablePanel.getTable(owner).getRowSorter().getSortKeys();
        owner.tableModel.fireTableStructureChanged();
        WellTablePanel.configureTableFor(owner, WellTablePanel.getTable(owner));
        // setSortKeys throws IllegalArgumentException for keys whose column is outside the new
        // model; that is swallowed, leaving the sorter as the refresh left it.
        try {
            WellTablePanel.getTable(owner).getRowSorter().setSortKeys(sortKeys);
        } catch (IllegalArgumentException e1) {
        }
    }
}
