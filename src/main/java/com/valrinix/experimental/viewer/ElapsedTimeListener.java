package com.valrinix.experimental.viewer;

import com.valrinix.util.swing.ProgressPanel2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Updates the elapsed time label and shows the dialog while the work is unfinished.
 */

class ElapsedTimeListener implements ActionListener
{

	ElapsedTimeListener(final ProgressDialog owner)
	{
		this.owner = owner;
	}
	
	final ProgressDialog owner;
	
	public void actionPerformed(final ActionEvent evt)
	{
		final long elapsed = System.currentTimeMillis() - owner.startTime;
		owner.messageLabel.setText(ProgressPanel2.formatElapsed(elapsed));
		
		if (!ProgressDialog.isFinished(owner) && !ProgressDialog.getDialog(owner).isVisible())
		{
			ProgressDialog.getDialog(owner).setVisible(true);
		}
	}
}
