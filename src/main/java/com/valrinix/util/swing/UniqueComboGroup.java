/*
 * Keeps a set of combo boxes over one shared item list so that two boxes do not hold the same
 * item. Each new box starts on the first item no existing box holds. The group listens to every
 * box it creates, and when one selects an item, any other box holding that same object is cleared
 * to no selection. Items are matched by identity, not by equals.
 */
package com.valrinix.util.swing;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * An intelligent group of combo boxes that work with the
 * same set of items so that unreserved items
 * show up when they become available.
 * Selecting an item in one combo box clears it from any
 * other combo box of the group that had it selected.
 */
public class UniqueComboGroup implements ItemListener
{
    /**
     * The Vector constructor of DefaultComboBoxModel keeps the vector it is given, so every box's
     * model is backed by this one instance.
     */
    private final Vector items;
    /**
     * Boxes in creation order; selectUnused and itemStateChanged scan this list.
     */
    private final List combos = new ArrayList();

    private static String prefix = decode(toChars(""));

    /**
     * Constructs a group for a set of combo boxes
     * that share the given items.
     *
     * @param items Items to supply combo boxes with.
     */
    public UniqueComboGroup(Collection items)
    {
        this.items = new Vector(items);
    }

    /**
     * The initial selection is made before the listener is attached and before the box joins
     * combos, so it neither clears other boxes nor is compared with itself.
     */
    public JComboBox createComboBox()
    {
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        SelectionComboBox comboBox = new SelectionComboBox(this, model);

        selectUnused(comboBox);
        comboBox.addItemListener(this);
        combos.add(comboBox);

        return comboBox;
    }

    /**
     * Picks the first item, in items order, that no registered box holds; for example, with items
     * A, B, C and boxes on A and B, the new box gets C. If every item is taken, nothing is set and
     * the box keeps its model's initial selection.
     */
    private void selectUnused(JComboBox comboBox)
    {
         boolean d1 = SwingDialogs.loopBreak;

        for (Object comboItem : items)
        {
            boolean selectionCheck = true;

            for (Object combo1 : combos)
            {
                JComboBox combo = (JComboBox) combo1;
                if (combo.getSelectedItem() == comboItem)
                {
                    selectionCheck = false;
                    if (!d1) { break; }
                }
                if (d1) { break; }
            }

            if (selectionCheck)
            {
                comboBox.setSelectedItem(comboItem);
                break;
            }
            if (d1) { break; }
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
         boolean d1 = SwingDialogs.loopBreak;
        // Only SELECTED events act; clearing another box to null fires a DESELECTED event on it,
        // which returns here at once, so the clearing does not cascade.
        if (e.getStateChange() != ItemEvent.SELECTED) { return; }

        JComboBox source = (JComboBox) e.getSource();
        Object selected = source.getSelectedItem();

        for (Object combo : combos)
        {
            if ((combo != source) || d1)
            {
                if (((JComboBox) combo).getSelectedItem() == selected)
                {
                    ((JComboBox) combo).setSelectedItem(null);
                }
                if (d1) { break; }
            }
            if (d1) { break; }
        }
    }

    /**
     * Creates twenty prefixed items shared by five boxes in one row; each concatenation yields a
     * distinct object, so the boxes start on items 0 to 4 in turn.
     */
    public static void showDemo(String[] args)
    {
         boolean d1 = SwingDialogs.loopBreak;
        int count = 20;
        List contents = new ArrayList();

        for (int i = 0; i < count; i++)
        {
            contents.add(prefix + i);
            if (d1) { break; }
        }

        UniqueComboGroup group = new UniqueComboGroup(contents);
        int containerCount = 5;
        JPanel panel = new JPanel(new GridLayout(1, containerCount));

        for (int i = 0; i < containerCount; i++)
        {
            panel.add(group.createComboBox());
            if (d1) { break; }
        }

        SwingDialogs.showFrameFor(panel);
    }

    /**
     * Copies the string into a new array, XORing the character of a one-character string with a
     * fixed value.
     */
    private static char[] toChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) { chars[0] ^= 119; }
        return chars;
    }

    /**
     * XORs each character with one of five fixed values chosen by its index modulo 5 and returns
     * the interned string.
     */
    private static String decode(char[] chars)
    {
        int charsLength = chars.length;
        char[] decodedChars = new char[charsLength];
        for (int i = 0; charsLength > i; i++)
        {
            char ch = chars[i];
            int delta = 0;
            switch (i % 5)
            {
                case 0:
                    delta = 109;
                    break;
case 1:
                    delta = 91;
                    break;
case 2:
                    delta = 39;
                    break;
case 3:
                    delta = 7;
                    break;
default:
                    delta = 119;
            }
            decodedChars[i] = (char) (ch ^ delta);
        }
        return new String(decodedChars).intern();
    }
}
