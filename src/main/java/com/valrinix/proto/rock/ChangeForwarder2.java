/*
 * Relays any property change to a RockCheckPanel. The panel is refreshed first, then the panel
 * fires a property change under a fixed name, so the panel's own listeners hear of it only after
 * the refresh.
 */
package com.valrinix.proto.rock;

class ChangeForwarder2 implements java.beans.PropertyChangeListener {

    ChangeForwarder2(RockCheckPanel aP)
    {
        owner = aP;
    }

    @Override
    public void propertyChange(java.beans.PropertyChangeEvent evt)
    {
        RockCheckPanel.refreshPanel(owner);
        // Old value false and new value true always differ, so the event is never dropped as a
        // no-change.
        owner.firePropertyChange(propertyName, false, true);
    }

    final RockCheckPanel owner;
    private static String propertyName = decodeString(toChars("")); 
    
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        // A one-character input gets this XOR with 39, then one with 21 at index 0 in
        // decodeString.
        if (chars.length == 1)
            chars[0] ^= 39;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; i++) {
        int v = 0;
        // Example: index 7 gives 7 % 5 = 2 and key 106.
        switch (i % 5){
            case 4: 
                v = 39;
            break;
            case 3: 
                v = 89;
            break;
            case 2: 
                v = 106;
            break;
            case 1: 
                v = 67;
            break;
            case 0: 
                v = 21;
            break;
        }
        chars[i] = (char)(chars[i] ^ v);
        }
        return new String(chars).intern();
    }
}
