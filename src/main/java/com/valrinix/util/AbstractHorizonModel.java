/*
 * Turns dotted IPv4 text into an InetAddress through parse or parseAddress, and reports the first
 * of four static strings as name(). The static block decodes the four strings once: index 0 is the
 * name, 1 and 2 are exception messages, and 3 is the regular expression given to split. Each of
 * the four parts is parsed as an int and cut to its low 8 bits before InetAddress.getByAddress
 * builds the address. When OptionParser.breakFlag is nonzero at entry, the shared Memento counter
 * is incremented after a successful parse.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AbstractHorizonModel
    implements StringConvertible
{
    private static String[] strings;
     
    static
    {
        strings = new String[ 4 ];
        strings[ 0 ] = xorDecode( toXorChars( "" ) );
        strings[ 1 ] = xorDecode( toXorChars( "" ) );
        strings[ 2 ] = xorDecode( toXorChars( "" ) );
        strings[ 3 ] = xorDecode( toXorChars( "" ) );
    }
    
    @Override
    public String name()
    {
        return strings[0];
    }
    
    /**
     * Parses a dotted IPv4 address.
     */
    public InetAddress parseAddress( String dottedIpAddress )
        throws IllegalArgumentException
    {
        // The flag is read once at entry, so the counter decision uses its value at the start of
        // the call.
        int bFlag = OptionParser.breakFlag;
        InetAddress addr = null;
        // Any split result other than exactly four parts is rejected with strings[1].
        String[] ipParts = dottedIpAddress.split( strings[3] );
        if ( ipParts.length != 4 )
            throw new IllegalArgumentException( strings[1] );
        
        // A non-numeric part throws NumberFormatException, which is itself an
        // IllegalArgumentException.
        int byte1 = Integer.parseInt( ipParts[0] );
        int byte2 = Integer.parseInt( ipParts[1] );
        int byte3 = Integer.parseInt( ipParts[2] );
        int byte4 = Integer.parseInt( ipParts[3] );
        
        byte[] ip = new byte[4];
        // Masking keeps the low byte, so an out-of-range part wraps instead of failing: 256 gives
        // 0, 300 gives 44, and -1 gives 255.
        ip[0] = (byte) (byte1 & 0xFF);
        ip[1] = (byte) (byte2 & 0xFF);
        ip[2] = (byte) (byte3 & 0xFF);
        ip[3] = (byte) (byte4 & 0xFF);

        try {
            // With exactly four bytes getByAddress does not throw, but its checked exception is
            // still mapped to an IllegalArgumentException carrying strings[2].
            addr = InetAddress.getByAddress( ip );
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException( strings[2] );
        }
        if (bFlag != 0)
            Memento.counter++;
        return addr;
    }

    @Override
    public Object parse ( String str)
        throws IllegalArgumentException
    {
        return parseAddress ( str );
    }
    // Helper functions to get strings
    private static char[] toXorChars( String s )
    {
        // Only a one-character input is XORed first, with 67.
        char[] xorChars = s.toCharArray();
        if ( xorChars.length == 1 )
            xorChars[0] ^= 67;
        return xorChars;
    }

    // Decodes an XOR encoded character array into an interned string.
    private static String xorDecode( char[] text )
    {
        // Alias of the caller's array, so decoding overwrites it in place with masks 36, 22, 46,
        // 80, 67 by index modulo 5.
        char[] local = text;
        int xorPos = 0;
        for ( int nSourceLen = local.length; xorPos < nSourceLen; xorPos++ )
        {
            char n = local[xorPos];
            switch ( xorPos % 5 )
            {
                case 0:
                    local[xorPos] = (char) ( n ^ 36 );
                    break;

                case 1:
                    local[xorPos] = (char) ( n ^ 22 );
                    break;

                case 2:
                    local[xorPos] = (char) ( n ^ 46 );
                    break;

                case 3:
                    local[xorPos] = (char) ( n ^ 80 );
                    break;

                default:
                    local[xorPos] = (char) ( n ^ 67 );
            }
        }

        return new String( local ).intern();
    }
}
