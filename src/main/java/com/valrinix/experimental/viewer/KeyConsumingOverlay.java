/*
 * Half-transparent overlay with a wait cursor. While shown, it registers as a global AWT key
 * listener and consumes every key event whose source is a component, so typing reaches nothing
 * beneath it. Hiding it removes that listener. Its own mouse and key listeners are attached in the
 * constructor.
 */
package com.valrinix.experimental.viewer;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * Consumes all key events from components while visible.
 */
class KeyConsumingOverlay extends JComponent
	implements AWTEventListener {

	public KeyConsumingOverlay() {
		addMouseListener(new MouseHandler3(this));
		addKeyListener(new EmptyKeyAdapter(this));
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	@Override
	public void eventDispatched(AWTEvent event) {
		if (event instanceof KeyEvent) {
			KeyEvent kv = (KeyEvent)event;
			Object source = kv.getSource();
			if (source instanceof Component) {
				kv.consume();
			}
		}
	}

	@Override
	public void setVisible(boolean aFlag) {
		if (aFlag) {
			Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
		} else {
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
		}
		super.setVisible(aFlag);
	}

    @Override
    protected void paintComponent(final Graphics g) {
		// The background's RGB at alpha 128 of 255 gives about half opacity, so covered content
		// stays faintly visible.
		g.setColor(new Color(
			getBackground().getRed()
			, getBackground().getGreen()
			, getBackground().getBlue()
			, 128));
		g.fillRect(0, 0, getWidth(), getHeight());
    }
}
