/*
 * When an action fires, creates and starts an InitWorker tied to this listener. Any exception
 * thrown while creating or starting the worker is shown through the owning LoaderFrame.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskStartListener implements ActionListener {
	final LoaderFrame owner;
	TaskStartListener( LoaderFrame frame ) {
		owner = frame; 
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			// The worker is given this listener rather than the frame itself.
			InitWorker worker = new InitWorker(this); 
			worker.execute() ;
		} 
		catch (Exception e) {
			owner.showError(e);
		}
		
	}

}
