/*
 * Keeps a volume product's name in step with the factory model's name. Each change event sets the
 * product name to the model name plus a fixed suffix and notifies listeners. The suffix is
 * computed once at class initialisation by XORing characters with a position-based key.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProductChangeListener implements ChangeListener {

    private static String suffix;
    final VolumeProduct product;
    final VolumeProductFactory owner;

    static {
        // The static block runs before any instance exists, so the suffix is ready by the first
        // stateChanged call.
        suffix = decodeString(toXorChars(""));
    }

    ProductChangeListener(VolumeProductFactory owner0, VolumeProduct product0){
        owner = owner0;
        product = product0;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The model name must be a String or null; it is cast before the suffix is appended.
        product.nameHolder.setValueNotify((String)owner.model.nameHolder.getValue() + suffix);
    }

    private static char[] toXorChars(String string){
        char[] arr = string.toCharArray();
        if (arr.length == 1){
            // Only a one-character input is pre-XORed with 0x5b.
            arr[0] ^= 0x5b;
        }
        return arr;
    }

    private static String decodeString(char[] string){
        for (int i = 0, len = string.length; len > i; i++){
            // Position 0 uses key 0x22, positions 1 and 2 use 0x60, position 3 uses 0x08 and
            // position 4 uses 0x5b. For example, index 8 gives 8 % 5 = 3, so key 0x08 is used. The
            // array is changed in place.
            string[i] ^= (char)switch (i % 5){
                case 0: yield 0x22;
                case 1, 2: yield 0x60;
                case 3: yield 0x08;
                default: yield 0x5b;
            };
        }
        return new String(string).intern();
    }
}
