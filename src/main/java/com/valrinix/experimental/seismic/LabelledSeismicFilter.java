/*
 * A seismic type whose toString returns a label built once, at class load, by XOR-decoding a
 * constant. asKind and getSystem both hand back the parent's getSelf result.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

final class LabelledSeismicFilter extends UnspecifiedSeismicType {

    /**
     * Computed once in the static initialiser. toString returns this interned value on every call.
     */
    private static String label = decodeString( decodeChars( "" ) );

    @Override
    public String toString()
    {
        return label;
    }

    @Override
    public SeismicKind asKind()
    {
        // asKind and getSystem both return the same getSelf result from the parent.
        return super.getSelf();
    }

    @Override
    public CurveProvider getSystem()
    {
        return super.getSelf();
    }

    private static char[] decodeChars( String s )
    {
        // Only a one-character input gets an extra XOR here, before decodeString applies the
        // rolling keys.
        char[] chars = s.toCharArray();
        if ( chars.length ==  1 ) {
            chars[ 0 ] = (char) ((int) chars[ 0 ] ^ 17);
        }
        return chars;
    }

    // XOR-decodes the characters in place with a rolling five-value key
    private static String decodeString( char[] chars )
    {
        // The key position cycles with i % 5. Characters are replaced in place, then the string is
        // interned.
        int length = chars.length;

        for ( int i = 0; length > i; ++i )
        {
            char c = chars[ i ];
            int key = 0;
            switch ( i % 5 )
            {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 17;
            }
            chars[ i ] = (char) ((int) c ^ key);
        }
        return (new String( chars )).intern();
    }
}
