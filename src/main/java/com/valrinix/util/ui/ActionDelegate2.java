/*
 * Forwards each action event to ScreenCapture.installFor with the capture object fixed at
 * construction, ignoring the event itself.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener {

	final ScreenCapture capture;

	ActionDelegate2( ScreenCapture _capture ) {
		super();

		capture = _capture;
		}

	@Override
	public void actionPerformed( ActionEvent event ) {
		ScreenCapture.installFor( capture );
		}
	}
