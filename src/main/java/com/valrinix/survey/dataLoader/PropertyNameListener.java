/*
 * Listener that refreshes its DataLoaderPanel2 only when an event carries one particular property
 * name, fixed once when the class loads; it ignores all other events.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyNameListener implements PropertyChangeListener {
    final DataLoaderPanel2 owner;
    private static String watchedProperty = xorDecode(toXorChars(""));

    PropertyNameListener(DataLoaderPanel2 outer) {
        this.owner = outer;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // equals is called on the event's name, so an event whose property name is null throws
        // NullPointerException here.
        if (evt.getPropertyName().equals(watchedProperty)) {
            this.owner.refresh();
        }
    }

    /**
     * Flips the character of a one-character array; arrays of any other length pass through
     * unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] cc = str.toCharArray();
        if (cc.length ==  1) {
            cc[0] = (char) (cc[0] ^ 4);
        }
        return cc;
    }

    // Decodes a stored string with a repeating five-value XOR key.
    private static String xorDecode(char[] c) {
        // Changes the array in place and interns the result, so the name comparison always works
        // against one shared instance.
        int l = c.length;
        char[] b = c;
        int i = 0;
        while (l > i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 4;
                    break;
            }
            b[i] = (char) (b[i] ^ key);
            i++;
            l = b.length;
        }
        return new String(b).intern();
    }
}
