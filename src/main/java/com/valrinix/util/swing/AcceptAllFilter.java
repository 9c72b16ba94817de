/*
 * Acceptor tied to a TreeComboBox whose accept method returns true for every object.
 */
package com.valrinix.util.swing;

class AcceptAllFilter implements Acceptor
{
	final TreeComboBox owner;

	AcceptAllFilter(TreeComboBox owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean accept(Object object)
	{
		return true;
	}
}
