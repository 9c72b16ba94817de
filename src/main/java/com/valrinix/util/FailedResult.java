/*
 * Holds the Throwable that caused a failure and reports it through an option that is present but
 * holds null. Its string form joins a class-level text with the cause. That text is built once,
 * when the class loads, by passing a string through toXorChars and then xorDecode.
 */
package com.valrinix.util;

import fj.data.Option;

class FailedResult extends OptionSource
{
    
    private final Throwable cause;
    @Override
    Option getOption ( )
    {
        // Option.some(null) is not the same as Option.none(): the option counts as present, but
        // the value it holds is null.
        return Option.some ( null );
    }

    @Override
    public String toString ( )
    {
        // String concatenation turns a null cause into "null" instead of throwing.
        return text + cause;
    }

    private FailedResult ( Throwable cause )
    {
        super ( null );
        this.cause = cause;
    }

    FailedResult ( Throwable cause, LazyFunction function )
    {
        // The function argument is accepted but not kept; only the cause is stored.
        this ( cause );
    }
    private static String text;
    static
    {
        text = xorDecode ( toXorChars ( "" ) );
    }
    private static char[] toXorChars( String s )
    {
        char[] xorChars = s.toCharArray();
        if (xorChars.length == 1)
            xorChars[0] ^= 79;
        return xorChars;
    }
    // Decodes an XOR encoded character array into an interned string.
    private static String xorDecode( char[] text )
    {
        char[] local = text;
        int xorPos = 0;
        for (int nSourceLen = local.length; xorPos < nSourceLen; xorPos++)
        {
            char n = local[xorPos];
            // Each character is XORed with one of five key characters, picked by its index modulo
            // 5, so the key repeats every five characters. The array passed in is changed in
            // place.
            switch( xorPos % 5 ) {
                case 0:
                    local[xorPos] = (char) (n ^ '\r');
                    break;

                case 1:
                    local[xorPos] = (char) (n ^ '2');
                    break;

                case 2:
                    local[xorPos] = (char) (n ^ 'I');
                    break;

                case 3:
                    local[xorPos] = (char) (n ^ 'A');
                    break;

                default:
                    local[xorPos] = (char) (n ^ 79);
            }
        }

        return new String( local ).intern();
    }
}
