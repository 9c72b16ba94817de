/*
 * Builds a row with a check box bound to the node's selectedProperty and a label bound to its
 * nameProperty, laid out in a JGoodies FormLayout whose spec comes from messages[1]. Each
 * selection change is re-announced as a property change on the panel.
 */
package com.valrinix.proto;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.swing.TreeStyle;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ValueCheckPanel extends JPanel implements ChangeListener
{
    public ValueCheckPanel(NamedTreeNode node)
    {
        // The box has no text of its own because the label carries the node name.
        checkBox = ComponentFactory.createCheckBox("", node.selectedProperty);
        // Non-opaque, so the panel background shows through the box.
        checkBox.setOpaque(false);
        checkBox.setFocusPainted(TreeStyle.drawsFocusBorderAroundIcon);
        label = ComponentFactory.createLabel(node.nameProperty);
        label.setFont(TreeStyle.treeFont);
        // Passing this makes the builder fill this panel, adding the check box and then the label
        // in column order.
        DefaultFormBuilder dfb = new DefaultFormBuilder(new FormLayout(messages[1]), this);
        dfb.append(checkBox);
        dfb.append(label);
        node.selectedProperty.addChangeListener(this);
    }

    @Override
    public void stateChanged(ChangeEvent changeevent)
    {
        // false and true always differ, so JComponent fires on every selection change, including
        // unchecking, always with the same value pair.
        firePropertyChange(messages[0], false, true);
    }

    private static char[] toXorChars(String arg)
    {
        char[] data = arg.toCharArray();
        if (data.length ==  1)
        {
            data[0] = (char)(data[0] ^ 102);
        }
        return data;
    }

    private static String decode__private(char[]  data)
    {
        int lim = data.length;
        char[] decoded = data;
        for (int i = 0; i < lim; i++)
        {
            decoded[i] = (char)(decoded[i] ^ decodeKey__private[i % 5]);
        }

        return new String(decoded).intern();
    }

    private static char[] decodeKey__private= { 39, 59, 1, 69, 102 };
    /**
     * messages[0] is the property name that is fired and messages[1] is the layout spec. Both are
     * built at class load after the key.
     */
    private static String[] messages = { decode__private(toXorChars("")),
        decode__private(toXorChars("")) };

    private final JCheckBox checkBox;
    private final JLabel label;
}
