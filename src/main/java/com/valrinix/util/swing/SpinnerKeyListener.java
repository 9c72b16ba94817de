/*
 * Handles typed keys on a JSpinner. Enter commits the edited text and puts back the previous value
 * when parsing fails. Both Enter and Escape then call GraphicsUtils.requestWindowFocus on the
 * spinner. Pressed and released events are ignored.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;

import javax.swing.JSpinner;

/**
 * Commits the spinner's edit when the enter key is typed, and moves
 * focus on enter or escape.
 */
final class SpinnerKeyListener implements KeyListener {

    final JSpinner spinner;

    SpinnerKeyListener(JSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void keyTyped(KeyEvent evt) {
        if (evt.getKeyChar() == '\n') {
            // The value is read before commitEdit so it can be restored if the text does not
            // parse.
            Number n = (Number) spinner.getValue();
            try {
                spinner.commitEdit();
            } catch (ParseException pe) {
                spinner.setValue(n);
            }
            GraphicsUtils.requestWindowFocus(spinner);
        }
        if (evt.getKeyChar() == '\033') {
            GraphicsUtils.requestWindowFocus(spinner);
        }
    }

    @Override
    public void keyPressed(KeyEvent evt) {
    }

    @Override
    public void keyReleased(KeyEvent evt) {
    }
}
