/*
 * On any action event, passes the model's current option and its option list to
 * InsightApplication.accessSelectNextOption for the owner.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextOptionListener implements ActionListener
{
	NextOptionListener(final InsightApplication owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		InsightApplication.accessSelectNextOption(owner, owner.model.currentOption, owner.model.options);
	}

	final InsightApplication owner;
}
