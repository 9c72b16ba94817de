/*
 * Forwards presses and releases of Shift and Control to its path overlay layer, and ignores every
 * other key.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class PathOverlayKeyListener implements KeyListener {
    final PathOverlayLayer owner;

    PathOverlayKeyListener(PathOverlayLayer owner) {
        this.owner = owner;
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Control arms with true and Shift with false; releasing either key disarms, without
        // checking whether the other is still held.
        if (e.getKeyCode() != KeyEvent.VK_SHIFT && e.getKeyCode() != KeyEvent.VK_CONTROL)
            return;
        PathOverlayLayer.forwardArm(owner, e.getKeyCode() == KeyEvent.VK_CONTROL);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_SHIFT && e.getKeyCode() != KeyEvent.VK_CONTROL)
            return;
        PathOverlayLayer.forwardDisarm(owner);
    }
}
