/*
 * Watches a numeric text field for a typed Enter key and then passes that field to
 * GraphicsUtils.focusWindowIfOwner.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyHandler extends KeyAdapter {
    final NumericTextField field;

    EnterKeyHandler(NumericTextField field) {
        this.field = field;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // keyTyped reports Enter as the character '\n', so every other typed key is ignored.
        if (e.getKeyChar() == '\n') {
            GraphicsUtils.focusWindowIfOwner(this.field);
        }
    }
}
