/*
 * When run, reads four int values from its owner and applies them to the owner's panel. first and
 * second become the column positions, and third and fourth become the row positions.
 */
package com.valrinix.util.swing;

class LayoutUpdater implements Runnable
{
	final DeferredActionListener2 owner;
	LayoutUpdater(DeferredActionListener2 owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.panel.setColumnPositions(new int[] {owner.first.getInt(),owner.second.getInt()});
		owner.panel.setRowPositions(new int[] {owner.third.getInt(),owner.fourth.getInt()});
	}
}
