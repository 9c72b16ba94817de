/*
 * Maps a unit type to one of two shared SeismicProcess2 instances. MillisecondUnit gets
 * gatherProcess and DistanceUnit gets volumeProcess. Any other type throws
 * UnsupportedOperationException, with the type placed between two strings built at class load.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;

public abstract class SeismicProcess2 extends Units
{
    public static SeismicProcess2 volumeProcess;
    public static SeismicProcess2 gatherProcess;
    /**
     * Holds the message prefix and suffix used by forType.
     */
    private static String[] encoded;

    static
    {
        // Each string comes from a seed passed through toChars and then decodeString.
        encoded = new String[]{decodeString( toChars( "" ) ), decodeString( toChars( "" ) )};
        volumeProcess = new Volume3DProcess();
        gatherProcess = new DecodedText();
    }
    /**
     * Static initializers run in text order, so INSTANCE picks up volumeProcess only because it is
     * declared after the static block; above the block it would be null.
     */
    public static final SeismicProcess2 INSTANCE = volumeProcess; // TimeFrequencyDenoiseFilter's domain (distance-based dips: forType(DistanceUnit))

    public static SeismicProcess2 forType( final SeismicUnit type )
    {
        if( type instanceof MillisecondUnit )
        {
            return gatherProcess;
        }
        if( type instanceof DistanceUnit )
        {
            return volumeProcess;
        }
        throw new UnsupportedOperationException( encoded[0] + type + encoded[1] );
    }

    private static char[] toChars( final String seed )
    {
        var chars = seed.toCharArray();
        // Only a single-character seed has its bits flipped; seeds of any other length are
        // returned unchanged.
        if( chars.length == 1 )
        {
            chars[0] ^= 0b110_0111;
        }
        return chars;
    }

    private static String decodeString( final char[] chars )
    {
        // Each character is XORed in place with one of five masks chosen by i % 5, and the result
        // is interned.
        for( int i = 0, j = chars.length; i < j; i++ )
        {
            char b = 0;
            //noinspection EnhancedSwitchMigration
            switch( i % 5 )
            {
                case 0:
                    b ^= 0b001_0000;
                    break;
                case 1:
                    b ^= 0b100_1001;
                    break;
                case 2:
                    b ^= 0b001_0001;
                    break;
                case 3:
                    b ^= 0b011_1101;
                    break;
                default:
                    b ^= 0b110_0111;
                    break;
            }
            chars[i] = (char)(chars[i] ^ b);
        }
        var result = new String( chars );
        return result.intern();
    }
}
