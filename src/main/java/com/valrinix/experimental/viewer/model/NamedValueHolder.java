/*
 * A leaf model node holding one observable value for a BaseViewer. At construction the value is
 * created with name strings[0] and value false, and a ClearCachesListener built with this holder
 * is attached to it. The node's name is the fixed strings[1], and it has no child list.
 */
package com.valrinix.experimental.viewer.model;

import java.util.List;

import javax.swing.event.ChangeListener;

class NamedValueHolder implements com.valrinix.experimental.viewer.model.ModelNode {
    public final com.valrinix.util.ObservableValue valueProperty;

    private final ChangeListener listener;
    final BaseViewer owner;

	static private String strings[] =
		{
		    decodeString(toXorChars("")),
            decodeString(toXorChars("")),
		};

    NamedValueHolder(final BaseViewer context) {
        owner = context;
        // Starts false; the listener is attached only after creation, so this initial value fires
        // nothing.
        valueProperty = new com.valrinix.util.ObservableValue(strings[0], false);

        // Listen to value changes:
        listener = new ClearCachesListener(this);
        valueProperty.addChangeListener(listener);
    }

    @Override
    public com.valrinix.util.ObservableValue getValueProperty() {
        return valueProperty;
    }

    @Override
    public String getName6() {
        return strings[1];
    }

    @Override
    public List getItems() {
        // Returns null, not an empty list, so callers must allow for null.
        return null;
    }


/**
 * A one-character input has its character XORed with a fixed key; any other length comes back
 * unchanged.
 */
private static char[] toXorChars(String s) {
    char[] inputChars = s.toCharArray();
    if(inputChars.length ==  1) {
       inputChars[0] = (char) (inputChars[0] ^ 52);
       return inputChars;
    }
    return inputChars;
     
}
 
/**
 * XORs each character in place with one of five keys chosen by its index mod 5, and returns the
 * interned result.
 */
private static String decodeString(char[] inputChars) {
    for (int i = 0, len = inputChars.length; i < len; i++) {
        char chr = inputChars[i];
        switch(i % 5) {
                case 0:
                  chr ^= 112;
                  break;
                case 1:
                  chr ^= 105;
                  break; 
                case 2:
                  chr ^= 87;
                  break;
                case 3:
                  chr ^= 1;
                  break;
                default:
                  chr ^= 52;
        }
        inputChars[i] = chr;
    }
    return new String(inputChars).intern();
}
}
