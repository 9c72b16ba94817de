/*
 * Selection model where setSelectionInterval toggles: a selected index is removed and any other is
 * added. The adjusting flag limits toggling to the first call until setValueIsAdjusting(false)
 * resets it.
 */
package com.valrinix.util.swing;

import javax.swing.DefaultListSelectionModel;

class ToggleSelectionModel extends DefaultListSelectionModel
{
	boolean adjusting = false;

	public void setSelectionInterval(int index0, int index1)
	{
		if (isSelectedIndex(index0) && !adjusting)
		{
			super.removeSelectionInterval(index0, index1);

			if (SwingDialogs.flowFlag)
				super.addSelectionInterval(index0, index1);			
		}
		else
			super.addSelectionInterval(index0, index1);
		
		adjusting = true;
	}

	public void setValueIsAdjusting(boolean b)
	{
		if (!b)
			adjusting = false;
	}
}
