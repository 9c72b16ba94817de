/*
 * Relays every change event to the diagram as a property change, firing a fixed property name from
 * false to true. The name is built once at class load by encodeKey followed by xorDecode, with
 * keys of its own.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModifiedStateRelay implements ChangeListener {

    final ModelNode diagram;
    
    private static String dirtyProperty;

    static {
        String der = "";
        dirtyProperty = xorDecode(encodeKey(der));
    }

    ModifiedStateRelay( ModelNode diagram )
    {
        this.diagram = diagram;
    }
    
    
    @Override
    public void stateChanged( ChangeEvent e )
    {
        diagram.firePropertyChange( dirtyProperty, false, true );
    }

    
    /**
     * An input of exactly one character has that character XORed with a fixed key; inputs of any
     * other length are returned as they are.
     */
    private static char[] encodeKey(String s)
    {
        char[] chars = s.toCharArray();
        
        if ( chars.length == 1 )
        {
            final int xor = 0x55;
            chars[0] ^= xor;
        }
        
        return chars;
    }


    /**
     * Each character is XORed in place with a key picked by its index modulo 5; index 6, for
     * example, uses the key for 6 % 5 = 1. The decoded string is interned.
     */
    private static String xorDecode(char[] encoded)
    {
        final int cou = encoded.length;
        for ( int i = 0; i < cou; ++i )
        {
            final char k;
            switch( i % 5 )
            {
                case 0: k = 0x01; break;
                case 1: k = 0x14; break;
                case 2: k = 0x1B; break;
                case 3: k = 0x7E; break;
                default: k = 0x55; break;
            }
            encoded[i] ^= k;
        }
        
        return new String(encoded).intern();
    }
}
