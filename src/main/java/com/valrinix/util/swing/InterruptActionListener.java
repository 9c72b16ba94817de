/*
 * Action listener that calls interrupt on the thread it was built with, once for every action
 * event.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InterruptActionListener implements ActionListener
{
	final Thread thread;

	InterruptActionListener(Thread thread)
	{
		this.thread = thread;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		thread.interrupt();
	}
}
