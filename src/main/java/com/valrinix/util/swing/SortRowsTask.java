/*
 * Runnable that applies indexes[0] as column dividers and then indexes[1] as row dividers, so the
 * array needs at least two rows.
 */
package com.valrinix.util.swing;

class SortRowsTask implements Runnable {
    final int[][] indexes;
    final SplitGridPanel owner;

    /**
     * Creates a new SortRowsTask object.
     */
    SortRowsTask(SplitGridPanel owner, int[][] indexes) {
        this.owner = owner;
        this.indexes = indexes;
    }

    public void run() {
        owner.applyColumnDividers(indexes[0]);
        owner.applyRowDividers(indexes[1]);
    }
}
