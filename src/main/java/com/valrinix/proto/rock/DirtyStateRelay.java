/*
 * Relays every change event to the diagram as a property change, firing a fixed property name from
 * false to true. The name is computed once during class initialization by passing a string through
 * encodeKey and then xorDecode.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DirtyStateRelay implements ChangeListener {

    final ModelNode diagram;
    
    private static String dirtyProperty;

    static {
        String der = "";
        dirtyProperty = xorDecode(encodeKey(der));
    }

    DirtyStateRelay( ModelNode diagram )
    {
        this.diagram = diagram;
    }
    
    
    @Override
    public void stateChanged( ChangeEvent e )
    {
        diagram.firePropertyChange( dirtyProperty, false, true );
    }

    
    /**
     * Only an input of exactly one character has that character XORed with a fixed key; any other
     * length comes back unchanged.
     */
    private static char[] encodeKey(String s)
    {
        char[] chars = s.toCharArray();
        
        if ( chars.length == 1 )
        {
            final int xor = 0x7B;
            chars[0] ^= xor;
        }
        
        return chars;
    }


    /**
     * XORs each character in place with one of five keys chosen by index modulo 5, so index 7 uses
     * the key for 7 % 5 = 2. The result is interned.
     */
    private static String xorDecode(char[] encoded)
    {
        final int cou = encoded.length;
        for ( int i = 0; i < cou; ++i )
        {
            final char k;
            switch( i % 5 )
            {
                case 0: k = 0x65; break;
                case 1: k = 0x19; break;
                case 2: k = 0x27; break;
                case 3: k = 0x01; break;
                default: k = 0x7B; break;
            }
            encoded[i] ^= k;
        }
        
        return new String(encoded).intern();
    }
}
