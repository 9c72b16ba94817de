/*
 * Runnable that fires two property change events on the owner's changeSupport, each going from
 * FALSE to TRUE with this runnable as the source. The two property names are built once when the
 * class loads.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;

class PropertyFirer implements Runnable {
    final CircularDataLoader owner;
    private static String[] strings = {xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    PropertyFirer(CircularDataLoader outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        // The event named strings[1] is fired before the one named strings[0], so listeners
        // receive them in that order.
        this.owner.changeSupport.firePropertyChange(new PropertyChangeEvent(this, strings[1], Boolean.FALSE, Boolean.TRUE));
        this.owner.changeSupport.firePropertyChange(new PropertyChangeEvent(this, strings[0], Boolean.FALSE, Boolean.TRUE));
    }

    /**
     * Flips only the lone character of a one-character array using the char constant; arrays of
     * other lengths are returned as they are.
     */
    private static char[] toXorChars(String str) {
        char[] cc = str.toCharArray();
        if (cc.length ==  1) {
            cc[0] = (char) (cc[0] ^ '?');
        }
        return cc;
    }

    // Decodes a stored string with a repeating five-value XOR key.
    private static String xorDecode(char[] c) {
        // Decodes within the given array and interns the result, so each run reuses the same name
        // instances.
        int l = c.length;
        char[] b = c;
        int i = 0;
        while (l > i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 63;
                    break;
            }
            b[i] = (char) (b[i] ^ key);
            i++;
            l = b.length;
        }
        return new String(b).intern();
    }
}
