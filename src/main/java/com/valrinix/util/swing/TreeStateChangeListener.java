/*
 * Change listener that makes its TriStateTreeNode fire a tree structure change again through
 * refreshNode whenever the observed value changes.
 */
package com.valrinix.util.swing;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TreeStateChangeListener implements ChangeListener
{
	final TriStateTreeNode node;

	TreeStateChangeListener(TriStateTreeNode node)
	{
		this.node = node;
	}

	@Override
	public void stateChanged(ChangeEvent event)
	{
		TriStateTreeNode.refreshNode(node);
	}

}
