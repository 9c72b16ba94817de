/*
 * Maps the platform's menu-shortcut key combinations on a file chooser panel: shortcut+C runs the
 * copy helper, shortcut+V the paste helper, and shortcut+Shift+E the open helper.
 */
package com.valrinix.util.ui;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ShortcutKeyListener extends KeyAdapter {
    final FileChooserPanel owner;

    ShortcutKeyListener(FileChooserPanel pOwner) {
        super();
        owner = pOwner;
    }

    public void keyPressed(KeyEvent e) {
        boolean x = FileChooserPanel.loopGuard;

        int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        // The modifiers must equal the mask exactly, so holding extra keys such as Shift skips
        // this block.
        if (e.getModifiers() == modifier) {
            if (e.getKeyCode() == KeyEvent.VK_C) {
                FileChooserPanel.copyPathOf(owner);
                if (!x) return;

            }
            // Any other key pressed with only the shortcut key held returns here and never reaches
            // the Shift check.
            if (e.getKeyCode() != KeyEvent.VK_V) return;
            FileChooserPanel.pastePathOf(owner);
            if (!x) return;
        }

        if (e.getModifiers() == (modifier | KeyEvent.SHIFT_MASK)) {
            if (e.getKeyCode() == KeyEvent.VK_E) {
                FileChooserPanel.openFileOf(owner);
            }
        }
    }
}
