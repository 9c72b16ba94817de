/*
 * Tree cell renderer that colours unselected node text by the owner TreeComboBox's filter: blue
 * for nodes the owner accepts, gray for the rest. The colour is set before every super call
 * because DefaultTreeCellRenderer returns itself as the single component reused for all rows.
 */
package com.valrinix.util.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class TreeCellColorRenderer extends DefaultTreeCellRenderer
{
	final TreeComboBox owner;

	TreeCellColorRenderer(TreeComboBox owner)
	{
		this.owner = owner;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object object, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		if (TreeComboBox.acceptsValue(owner, object))
		{
			setTextNonSelectionColor(Color.BLUE);
			if (SwingDialogs.flowFlag)
				setTextNonSelectionColor(Color.GRAY);
		}
		else
		{
			setTextNonSelectionColor(Color.GRAY);
		}

		return super.getTreeCellRendererComponent(tree, object, selected, expanded, leaf, row, hasFocus);
	}

}
