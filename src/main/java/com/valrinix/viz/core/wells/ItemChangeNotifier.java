/*
 * Turns item-selection events into property change events for a single listener. Each call to
 * itemStateChanged builds a PropertyChangeEvent with this notifier as source, the shared
 * propertyName as name, a null old value and the TimeDepthPanel's current time-depth value as new
 * value.
 */
package com.valrinix.viz.core.wells;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ItemChangeNotifier implements ItemListener
{
    /*
     * Пересылает изменение выбора слушателю в виде события изменения
     * свойства с текущим значением из панели.
     */
    
    @Override
    public void itemStateChanged(ItemEvent ev)
    {
       // The ItemEvent's state is not inspected, so both selection and deselection produce an
       // event. The panel is read at event time, so the listener always gets the value current
       // after the change.
       listener.propertyChange(
               new PropertyChangeEvent(this, propertyName, null,
                                           model.getTimeDepth()));
    }

    /**
     * Both references are final and set once here. The panel is queried on each event, not sampled
     * at construction.
     */
    ItemChangeNotifier(TimeDepthPanel _model, PropertyChangeListener l)
    {
        model = _model;
        listener = l;
    }

    final PropertyChangeListener listener;
    final TimeDepthPanel model;

    /**
     * A one-character input is XORed with 0x63. Any other length is returned as its plain char
     * array.
     */
    private static char[] toXorChars(String s)
    {
        char[] cs = s.toCharArray();
        if(cs.length == 1)
            cs[0] ^= 0x63;
        return cs;
    }
    
    /**
     * XORs each char in place with a key picked by its index modulo 5. The given array is
     * therefore overwritten, and the interned string is returned.
     */
    private static String xorDecode(char s[])
    {
        int i = 0;
        char[] ds = s;
        for(int len = ds.length; len > i; i++)
        {
            char[] chars = ds;
            int array_index = i;
            char character = chars[array_index];

            int keyIndex = i % 5;
            char t;
            switch (keyIndex) {
                case 0:
                    t = 61;
                    break;
                case 1:
                    t = 106;
                    break;
                case 2:
                    t = 71;
                    break;
                case 3:
                    t = 72;
                    break;
                default:
                    t = 99;
                    break;
            }

            chars[array_index] = (char)(character ^ t);
        }

        return (new String(ds)).intern();
    }
    /**
     * Computed once at class load and shared by every notifier as the name of the events it sends.
     */
    private static String propertyName = xorDecode(toXorChars(""));
}
