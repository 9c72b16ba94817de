/*
 * Mirrors modifier key state into PencilTool's boolean values. The platform primary key, Shift and
 * Alt each set their value true on press and false on release. The checks run in that order and
 * stop at the first match, so a key treated as primary is never also tested as Shift or Alt.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.InputEvents;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ModifierKeyListener implements KeyListener {
    final PencilTool owner;

    ModifierKeyListener(PencilTool owner0) {
        owner = owner0;
    }

    public void keyTyped(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {
        if (InputEvents.isPrimaryKey(e)) {
            PencilTool.getPointRegion(owner).setValue(true);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            PencilTool.getFirstRegion(owner).setValue(true);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ALT) {
            PencilTool.getSecondRegion(owner).setValue(true);
        }
    }

    public void keyReleased(KeyEvent e) {
        if (InputEvents.isPrimaryKey(e)) {
            PencilTool.getPointRegion(owner).setValue(false);
            // Releasing the primary key clears the tool region only when the selection state is
            // true; otherwise only the point region is cleared.
            if (!(Boolean) PencilTool.getSelectionState(owner).getValue())
                return;
            PencilTool.getToolRegion(owner).setValue(false);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            PencilTool.getFirstRegion(owner).setValue(false);
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_ALT) {
            PencilTool.getSecondRegion(owner).setValue(false);
        }
    }
}
