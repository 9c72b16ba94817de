/*
 * Responds to a property change on a crossplot panel by revalidating the panel. It then saves one
 * divider position from the panel's content panel into the panel's properties under a fixed key.
 * The two static helpers build that key once, when the class loads.
 */
package com.valrinix.experimental;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SelectionChangeListener implements PropertyChangeListener
{
    final CrossplotPanel panel;
    /**
     * Built once at class load. toChars masks the character of a one-character string, then decode
     * XORs every character with a key that repeats every five positions.
     */
    private static String key = decode(toChars(""));
    
    SelectionChangeListener(final CrossplotPanel panel) {
        super();
        this.panel = panel;
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        CrossplotPanel.invokeRevalidate(this.panel);
        // The saved value is the first entry of the second row of the divider positions, stored as
        // text. This needs at least two rows, each with at least one entry. Nothing is saved when
        // the panel has no properties.
        final int[][] gridValues = CrossplotPanel.getContentPanel(this.panel).getDividerPositions();
        if (CrossplotPanel.getProperties(this.panel) != null) {
            CrossplotPanel.getProperties(this.panel).put(SelectionChangeListener.key, String.valueOf(gridValues[1][0]));
        }
    }
    
    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x24;
        }
        return chars;
    }
    
    private static String decode(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
