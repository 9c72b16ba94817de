/*
 * Remembers a coordinate field's value when it gains focus so Escape can put it back. On Enter or
 * focus loss, it projects the pair in the first and second fields into the x and y fields. The
 * displayed flag picks the direction: true uses the owner model's projection, false its inverse.
 * After a successful projection, the owner's listener, if present, receives an ActionEvent from
 * this object.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.NumericTextField;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.text.ParseException;

/**
 * Commits the edited coordinate fields on Enter or focus loss, and restores the previous value on Escape.
 */
final class FocusCommitListener extends KeyAdapter implements FocusListener {
    /**
     * Set per focus session and cleared on focus loss, so Escape outside a session writes null
     * back.
     */
    private Object savedValue = null;
    private final NumericTextField firstField;
    private final NumericTextField secondField;
    private final NumericTextField xField;
    private final NumericTextField yField;
    private final boolean displayed;
    final PointEditor owner;

    public FocusCommitListener(PointEditor owner, NumericTextField firstField, NumericTextField secondField, NumericTextField xField, NumericTextField yField, boolean displayed) {
        this.owner = owner;
        this.firstField = firstField;
        this.secondField = secondField;
        this.xField = xField;
        this.yField = yField;
        this.displayed = displayed;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Enter arrives as the newline key character.
        if (event.getKeyChar() == '\n') {
            commitValues();
            if (ViewerFlags.state == 0) {
                return;
            }
        }
        // The ESC character restores the value saved on focus gain.
        if (event.getKeyChar() == '\u001b') {
            ((NumericTextField) event.getSource()).setValue(savedValue);
        }
    }

    @Override
    public void focusGained(FocusEvent event) {
        savedValue = ((NumericTextField) event.getSource()).getValue();
    }

    @Override
    public void focusLost(FocusEvent event) {
        NumericTextField textField = (NumericTextField) event.getSource();
        try {
            // A parse failure is ignored; the field keeps its last committed value, and that value
            // is used for the projection.
            textField.commitEdit();
        } catch (ParseException e) {
        }
        commitValues();
        savedValue = null;
    }

    private void commitValues() {
        // Both source fields need a value; otherwise nothing is written and no event fires.
        if (firstField.getValue() == null || secondField.getValue() == null) {
            return;
        }
        try {
            // If reading a field or projecting throws ValidationException2, x and y keep their old
            // values and no event fires.
            Point2D p = (displayed ? owner.model.getProjection() : owner.model.getInverseProjection()).transform(firstField.getDoubleValue(""), secondField.getDoubleValue(""));
            xField.setValue(p.getX());
            yField.setValue(p.getY());
            if (owner.listener != null) {
                // The event carries id -1 and the class's fixed command string.
                owner.listener.actionPerformed(new ActionEvent(this, -1, actionCommand));
            }
        } catch (ValidationException2 e) {
        }
    }

    private static char[] toXorChars(String s) { char[] c=s.toCharArray();if(c.length== 1)c[0]^=74;return c;}
    private static String decodeString(char[] c) { for(int i=0,n=c.length;i<n;i++)c[i]^=i%5==0?43:i%5==1?102:i%5==2?110:i%5==3?83:74;return new String(c).intern();}

    private static String actionCommand = decodeString(toXorChars(""));
}
