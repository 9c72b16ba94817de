/*
 * Non-editable text field with no border and a transparent background, showing a ValueWrapper's
 * String value as both its text and its tooltip. A StateChangeForwarder given this field is
 * registered on the wrapper. The static refreshText lets other classes in the package redraw the
 * field from the current value.
 */
package com.valrinix.util;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

import com.valrinix.util.swing.SwingUtil;
import com.valrinix.util.ui.FontSize;

final class PropertyTextField extends JTextField
{
    final ChangeListener changeListener = new StateChangeForwarder(this);
    final ValueWrapper owner;

    private void refreshText()
    {
        // The value is cast to String, so a value of any other type throws ClassCastException.
        setText((String)owner.getValue());
        setToolTipText((String)owner.getValue());
    }

    static void refreshText(PropertyTextField p)
    {
        p.refreshText();
    }



    PropertyTextField(ValueWrapper valuewrapper)
    {
        owner = valuewrapper;
        setName(owner.name);
        refreshText();
        setOpaque(false);
        setBorder(null);
        setEditable(false);
        setFont(FontSize.NORMAL.getFont());
        SwingUtil.installMouseHandler(this);
        owner.addChangeListener(changeListener);
    }
}
