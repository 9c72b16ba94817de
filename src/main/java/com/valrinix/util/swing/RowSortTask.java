/*
 * Runnable that, when run, passes its stored index array to SplitGridPanel.applyRowDividers on the
 * given panel.
 */
package com.valrinix.util.swing;

class RowSortTask implements Runnable {
    final int[] indexes;
    final SplitGridPanel owner;

    /**
     * Creates a new RowSortTask object.
     */
    RowSortTask(SplitGridPanel owner, int[] indexes) {
        this.owner = owner;
        this.indexes = indexes;
    }

    public void run() {
        owner.applyRowDividers(indexes);
    }
}
