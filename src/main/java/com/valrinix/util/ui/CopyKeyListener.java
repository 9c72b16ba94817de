/*
 * Copies the MessagePanel's selection on C (key code 67) when the modifiers exactly equal the
 * platform menu shortcut mask; extra modifiers such as Shift block it.
 */
package com.valrinix.util.ui;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

	class CopyKeyListener extends KeyAdapter {
	  final MessagePanel owner;

	  CopyKeyListener(MessagePanel owner) {
		this.owner = owner;
	  }

	  public void keyPressed(KeyEvent e) {
		int acc = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		if ((e.getModifiers() != acc) || (e.getKeyCode() != 67)) {
		  return;
		}
		MessagePanel.copySelectedOf(owner);
	  }
	}
