/*
 * Supplies its toString text from a string built once at class load. It uses its own toChars and
 * decodeString, which follow the same scheme as SeismicProcess2's but with different masks.
 */
package com.valrinix.experimental.seismic.process;

final class Volume3DProcess extends SeismicProcess2
{
    /**
     * This is computed once when the class initializes and shared by every instance.
     */
    private static String encoded = decodeString( toChars( "" ) );

    @Override
    public String toString()
    {
        return encoded;
    }

    /**
     * These private static helpers are separate from SeismicProcess2's, since private static
     * methods are neither inherited nor overridden.
     */
    private static char[] toChars( final String seed )
    {
        var chars = seed.toCharArray();
        if( chars.length == 1 )
        {
            chars[0] ^= 0b11_0000;
        }
        return chars;
    }

    private static String decodeString( final char[] chars )
    {
        for( int i = 0, j = chars.length; i < j; i++ )
        {
            char b = 0;
            //noinspection EnhancedSwitchMigration
            switch( i % 5 )
            {
                case 0:
                    b ^= 0b10_0111;
                    break;
                case 1:
                    b ^= 0b111_1101;
                    break;
                case 2:
                    b ^= 0b111;
                    break;
                case 3:
                    b ^= 0b10_0001;
                    break;
                default:
                    b ^= 0b11_0000;
                    break;
            }
            chars[i] = (char)(chars[i] ^ b);
        }
        return new String( chars ).intern();
    }
}
