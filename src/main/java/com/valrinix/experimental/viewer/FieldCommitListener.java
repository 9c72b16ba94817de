/*
 * Connects a numeric text field to its owning editor's action listener. Pressing Enter or losing
 * focus fires an action event, and pressing Escape restores the value the field held when it
 * gained focus. pendingValue is the shared state: focusGained sets it, Escape reads it and
 * focusLost clears it to null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.swing.NumericTextField;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

final class FieldCommitListener
extends KeyAdapter
implements FocusListener {

    FieldCommitListener(PointFieldEditor owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        if (event.getKeyChar()=='\n') {
            fireAction();
        }
        // The event source must be a NumericTextField, or this cast fails.
        if (event.getKeyChar()=='\u001b') {
            ((NumericTextField)event.getSource()).setValue(pendingValue);
        }
    }

    @Override
    public void focusGained(FocusEvent event) {
        pendingValue = ((NumericTextField)event.getSource()).getValue();
    }

    @Override
    public void focusLost(final FocusEvent event) {
        NumericTextField ntf = (NumericTextField)event.getSource();
        try {
            // commitEdit moves the typed text into the field's value before the action fires, so
            // the listener sees the edit. The action fires even when parsing fails.
            ntf.commitEdit();
        }catch(ParseException pex){}
        fireAction();
        pendingValue = null;
    }

    private void fireAction() {
        // The listener is fetched from the owner on each call, and no event is sent when none is
        // set. Each event has this object as its source, id -1 and the static command string.
        if (PointFieldEditor.getListener(owner)!=null)
            PointFieldEditor.getListener(owner)
                .actionPerformed(new ActionEvent(this,-1,actionCommand));
    }

    private static char[] decodeChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length== 1) {
            cs[0] ^= 116;
        }
        return cs;
    }

    private static String decodeString(char[] cs) {
        int length = cs.length;
        for (int i=0;length>i;i++) {
            char c = cs[i];
            cs[i] = (char)(c^((i%5)==0?70:((i%5)==1?73:((i%5)==2?127:((i%5)==3?47:116)))));
        }
        return new String(cs).intern();
    }

    private Object pendingValue = null;
    final PointFieldEditor owner;
    private static String actionCommand = decodeString(decodeChars(""));
}
