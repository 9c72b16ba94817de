/*
 * Keeps a combo box limited to a fixed set of values: as its item listener, it checks each newly
 * selected item against the list given at construction and, for a value outside it, shows an error
 * built from the item and a decoded suffix, then selects the first allowed value.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

final class ComboItemGuard implements ItemListener
{
    /*
     * Защита выпадающего списка от ввода неподдерживаемого значения.
     */
    
    // список допустимых значений
    private List items;
    // отслеживаемый выпадающий список
    private JComboBox comboBox;

    @Override
    public void itemStateChanged(ItemEvent ev)
    {
        // нам нужно только событие выбора, не снятия выбора
        if( ev.getStateChange() != ItemEvent.SELECTED)
            return;
        Object item = ev.getItem();
        // значение не в списке допустимых?
        if( !items.contains(item))
        {
            // The dialog is parented to the focused frame; the reselection below fires another
            // SELECTED event, but that item is in the list, so the check ends there.
            ErrorDialogs.showError( GraphicsUtils.getFocusedFrame(), item + suffix);
            // выбираем первое значение из списка
            comboBox.setSelectedItem(items.get(0));
        }
    }

    public ComboItemGuard(TimeDepthPanel _model, JComboBox cb, Object values[])
    {
        model = _model;
        // With assertions on, an empty value array is rejected, because the fallback in
        // itemStateChanged reads element 0.
        if(!assertionsDisabled && values.length <= 0)
            throw new AssertionError();
        comboBox = cb;
        // Membership is later tested with List.contains, so items match by equals.
        items = Arrays.asList(values);
    }

    final TimeDepthPanel model;
    static final boolean assertionsDisabled = !TimeDepthPanel.class.desiredAssertionStatus();
 
    /**
     * Only a one-character string has its character XORed with a fixed value; longer strings come
     * back unchanged.
     */
    private static char[] toXorChars(String s)
    {
        char[] cs = s.toCharArray();
        if(cs.length == 1)
            cs[0] ^= 0x73;
        return cs;
    }
    
    /**
     * Each character is XORed in place with one of five key values picked by index modulo 5, and
     * the result is interned.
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
                    t = 102;
                    break;
                case 1:
                    t = 108;
                    break;
                case 2:
                    t = 41;
                    break;
                case 3:
                    t = 17;
                    break;
                default:
                    t = 115;
                    break;
            }

            chars[array_index] = (char)(character ^ t);
        }

        return (new String(ds)).intern();
    }
    
    private static String suffix = xorDecode(toXorChars(""));
}
