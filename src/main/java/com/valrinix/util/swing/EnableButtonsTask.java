/*
 * Runnable that re-enables the components of a ButtonGroup2 by calling setEnabled(true) on them in
 * list order.
 */
package com.valrinix.util.swing;

import java.awt.Component;

class EnableButtonsTask implements Runnable
{
	final ButtonGroup2 owner;

	EnableButtonsTask(ButtonGroup2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		boolean flowFlag = SwingDialogs.flowFlag;
		for (Component button : owner.components)
		{
			button.setEnabled(true);
			if (flowFlag)
				break;
		}
	}
}
