/*
 * Stores a Frame and a JFrame and passes both to WindowAttacher.attachToFrame when run, so that
 * call can be queued for later.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.swing.WindowAttacher;

import java.awt.Frame;

import javax.swing.JFrame;

// deferred call of WindowAttacher.attachToFrame
final class FrameLocatorTask implements Runnable {
	final Frame frame;
	final JFrame jframe;
	FrameLocatorTask(Frame frame, JFrame jframe) {
		this.frame = frame;
		this.jframe = jframe;
	}
	@Override
	public void run () {
      WindowAttacher.attachToFrame (frame, jframe);
	}
}
