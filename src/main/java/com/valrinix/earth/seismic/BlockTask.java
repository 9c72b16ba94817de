/*
 * Holds one bounded-range task for an elastic property, parsed from configuration text. parseAll
 * hands each string to parse, which checks the property name and the minimum and maximum bounds.
 * On any failure it throws ValidationException with a message built from the strings table. The
 * constructor stores the bounds with the shared weight and scale and derives norm from scale once,
 * so a BlockTask never changes after construction. getRange returns the bounds as a Range2.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.util.Range2;
import com.valrinix.util.ValidationException;

public class BlockTask
{
    final ElasticProperty           property;
    final double                    minValue;
    final double                    maxValue;
    final double                    weightA;
    final double                    scale;
    final double                    norm;

    public BlockTask( ElasticProperty property,
        double minValue,
        double maxValue,
        double weightA,
        double scale )
    {
        super();
        this.property = property;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.weightA = weightA;
        this.scale = scale;
        // computeNorm reads this.scale, so this call must stay after the scale assignment; before
        // it, scale would read as 0 and norm would come out infinite.
        norm = computeNorm();
    }



    /**
     * Parses each string of the configuration.
     *
     * @param configs
     *            strings to parse
     * @return parsed parameters
     */
    public static BlockTask[] parseAll( Iterable configs,
        double weightA,
        double scale )
    {
        // Read once so both passes agree; when set, each pass stops after the first element,
        // giving an array of at most one task.
        final boolean loopBreakFlag = SeismicParams.loopBreakFlag;
        int count = 0;
        // The first pass only counts, so configs must yield the same sequence again on the second
        // iteration; each element is cast to String, and any other type fails with
        // ClassCastException.
        for( final String ignored : (Iterable<String>) configs )
        {
            count++;
            if( loopBreakFlag )
            {
                break;
            }
        }
        final BlockTask[] result = new BlockTask[count];
        int idx = 0;
        for( final String config : (Iterable<String>) configs )
        {
            // A ValidationException from parse ends the whole call, and no partial array is
            // returned.
            result[idx] = parse( config, weightA, scale );
            idx++;
            if( loopBreakFlag )
            {
                break;
            }
        }
        return result;
    }



    /**
     * Parses a string version of the parameters.
     *
     * @param config
     *            string to parse
     * @return parsed parameters
     */
    private static BlockTask parse( String config,
        double weightA,
        double scale )
    {
        final boolean loopBreakFlag = SeismicParams.loopBreakFlag;
        // Each split must give exactly two fields: f1[0] is matched against property names, and
        // f1[1] is split again into the minimum and maximum bound.
        final String[] f1 = config.split( "" );
        if( f1.length != 2 )
        {
            throw new ValidationException( strings[9] + config + strings[6] );
        }

        final String[] f2 = f1[1].split( "" );
        // Context suffix quoting the whole config, appended to each later error message.
        final String str = strings[2] + config + strings[12];
        if( f2.length != 2 )
        {
            throw new ValidationException( strings[9] + f1[1] + strings[10] + str );
        }

        final double minValue;
        try
        {
            minValue = Double.parseDouble( f2[0] );
        }
        catch( final Exception ignored )
        {
            throw new ValidationException( f2[0] + strings[0] + str );
        }

        final double maxValue;
        try
        {
            maxValue = Double.parseDouble( f2[1] );
        }
        catch( final Exception ignored )
        {
            throw new ValidationException( f2[1] + strings[0] + str );
        }

        // Equal bounds are rejected too; a NaN bound gets past this check because every comparison
        // with NaN is false.
        if( maxValue <= minValue )
        {
            throw new ValidationException( strings[1] + minValue
                    + strings[4] + maxValue
                    + strings[8] + str );
        }

        ElasticProperty property = null;
        // Case-insensitive match on each constant's toString; a later match overwrites an earlier
        // one, and with loopBreakFlag set only the first constant is tried.
        for( final ElasticProperty prop : ElasticProperty.values() )
        {
            if( prop.toString().equalsIgnoreCase( f1[0] ) )
            {
                property = prop;
            }
            if( loopBreakFlag )
            {
                break;
            }
        }
        if( property == null )
        {
            throw new ValidationException( strings[7] + f1[0]
                    + strings[5] + str );
        }

        // These three names are valid properties but cannot be used as block tasks.
        switch( property )
        {
            case POISSON:
            case POROSITY:
            case TVDBML:
            {
                throw new ValidationException( strings[3] + property
                        + strings[11] + str );
            }

            default:
            {
                break;
            }
        }

        return new BlockTask( property, minValue, maxValue, weightA, scale );
    }



    public String getPropertyName()
    {
        return property.toString();
    }



    private double computeNorm()
    {
        // For scale 1, softplus(-2) is about 0.127, so the denominator is (0.693 - 0.127) * 1 =
        // 0.566 and norm is about 1.77; a scale of 0 makes the denominator 0 and norm infinite.
        return 1.0 / ((Math.log( 2.0 ) - softplus( -2.0 * scale )) * scale);
    }

    private double softplus( double x )
    {
        // Beyond +/-50, log(1 + exp(x)) equals x or 0 to double precision, so these limits keep
        // exp from overflowing.
        if( x > 50.0 )
        {
            return x;
        }
        else if( x < -50.0 )
        {
            return 0.0;
        }
        else
        {
            return Math.log( 1.0 + Math.exp( x ) );
        }
    }



    public Range2 getRange()
    {
        return new Range2( minValue, maxValue );
    }


    /**
     * Message fragments for parse, addressed by index, built once at class load through
     * toCharArray and decodeString.
     */
    private static String[] strings = {

            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),

            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),

            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),
            decodeString( toCharArray( "" ) ),

    };

    // The following code is used in the static initializer block

    private static char[] toCharArray( String str )
    {
        final char[] chars = str.toCharArray();
        if( chars.length == 1 )
        {
            // Only a one-character input gets this extra XOR; longer inputs are returned
            // unchanged.
            chars[0] ^= 0x11;
        }
        return chars;
    }

    private static String decodeString( char[] chars )
    {
        // Rewrites the array in place, XORing each character with a mask chosen by its index mod
        // 5, then interns the result.
        for( int idx = 0, count = chars.length; count > idx; idx++ )
        {
            switch( idx % 5 )
            {
            case 1:
            {
                chars[idx] ^= 99;
                break;
            }

            case 2:
            {
                chars[idx] ^= 72;
                break;
            }

            case 3:
            {
                chars[idx] ^= 49;
                break;
            }

            case 0:
            {
                chars[idx] ^= 6;
                break;
            }

            default:
            {
                chars[idx] ^= 17;
                break;
            }
            }
        }

        return new String( chars ).intern();
    }

}
