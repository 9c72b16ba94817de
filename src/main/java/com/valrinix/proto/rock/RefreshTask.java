/*
 * Reapplies the filter that FilterTableModel.filterOf computes for the UnitsChangeListener's
 * owner, applying it to that same owner.
 */
package com.valrinix.proto.rock;

class RefreshTask implements Runnable
{
    final UnitsChangeListener owner;

    RefreshTask(final UnitsChangeListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        this.owner.owner.applyFilter(FilterTableModel.filterOf(this.owner.owner));
    }
}
