/*
 * Runnable that fills a frame's content pane with one component, applies an optional size and the
 * close operation, shows the frame, and copies the icon of the active frame when one exists.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;

final class FrameShowTask implements Runnable
{
	final JFrame frame;
	final Component content;
	final int closeOperation;

	final Dimension size;

	/**
	 * With no size, run leaves the frame at its current size.
	 */
	FrameShowTask(AppFrame frame, Component content, int closeOperation)
	{
		this(frame, content, null, closeOperation);
	}

	FrameShowTask(JFrame frame, Component content, Dimension size,
	        int closeOperation) {
		this.frame = frame;
		this.content = content;
		this.closeOperation = closeOperation;
		this.size = size;
	}

	/**
	 * The layout is set before the content is added, so add places the content in the BorderLayout
	 * centre.
	 */
	@Override
	public void run()
	{
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(content);
		if (size != null)
			frame.setSize(size);
		frame.setDefaultCloseOperation(closeOperation);
		frame.setVisible(true);

		// The icon is copied only after the frame is visible, and this step is skipped when no
		// active frame is found.
		if (GraphicsUtils.findActiveFrame() != null)
			this.frame.setIconImage(GraphicsUtils.findActiveFrame()
		        .getIconImage());
	}
}
