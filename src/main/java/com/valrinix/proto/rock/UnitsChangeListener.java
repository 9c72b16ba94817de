/*
 * Refreshes a filter table when one of two watched properties changes. On the event thread it
 * reapplies the table's current filter at once; off that thread it queues a RefreshTask with
 * invokeLater.
 */
package com.valrinix.proto.rock;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class UnitsChangeListener implements PropertyChangeListener
{
    final FilterTableModel owner;

    UnitsChangeListener(FilterTableModel panel)
    {
        this.owner = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent)
    {
        String name = propertyChangeEvent.getPropertyName();

        // Any other property name is ignored.
        if (strings[1].equals(name) || strings[0].equals(name)) {

            if (SwingUtilities.isEventDispatchThread()) {
                owner.applyFilter(FilterTableModel.filterOf(owner));
                // When RockRow.skipLoop is set, the immediate refresh is also followed by a queued
                // one.
                if (!RockRow.skipLoop) return; 
            }

            SwingUtilities.invokeLater(new RefreshTask(this));
        }

    }


    /**
     * The two watched property names, decoded once at class load through toChars and then decode.
     */
    private static String[] strings = {
        decode(toChars("")),
        decode(toChars(""))
    };

    private static char[] toChars(String s)
    {
        char[] text = s.toCharArray();
        if (text.length == 1)
            text[0] ^= 27;

        return text;
    }

    private static String decode(char[] text)
    {
        int n = text.length;
        for (int i = 0; i < n; i++)
            text[i] ^= new int[]{2, 97, 87, 29, 27}[i % 5];

        return new String(text).intern();
    }
}
