package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * switches between the chooser group and the first chooser's view
 */
class ToggleViewAction extends AbstractAction
{
	ToggleViewAction(SelectionPanel owner, String elementName)
	{
		super(elementName);
		this.owner = owner;
	}

	final SelectionPanel owner;
	Component view = null;

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (SelectionPanel.secondChooserOf(owner).isVisible())
		{
			// switch now. First from second to first,
			// then show first
			SelectionPanel.secondChooserOf(owner).setVisible(false);
			SelectionPanel.panelOf(owner).remove(SelectionPanel.chooserGroupOf(owner));

			view = SelectionPanel.firstChooserOf(owner).getView();
			SelectionPanel.firstChooserOf(owner).setView(null);
			SelectionPanel.panelOf(owner).add(view);

			if (!ViewerOptions.verbose) return;
		}

		// just switch views
		SelectionPanel.secondChooserOf(owner).setVisible(true);
		SelectionPanel.panelOf(owner).remove(view);
		SelectionPanel.firstChooserOf(owner).setView(view);
		SelectionPanel.panelOf(owner).add(SelectionPanel.chooserGroupOf(owner));
	}
}
