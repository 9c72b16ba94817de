/*
 * Picks round tick spacings and formats tick labels for chart axes. niceNumber rounds a magnitude
 * up to the next step in the ladder 1, 2, 2.5, 5, 10, 25, 50, 100, scaled by powers of ten.
 * createTicks uses that spacing to turn a range and a wanted tick count into a RegularAxis whose
 * ends snap outward to multiples of the spacing. formatTickWith works out how many decimals a
 * label needs from the step.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.RegularAxis;
import com.valrinix.experimental.seismic.DefaultUnit;
import com.valrinix.util.Range2;

/**
 * Static helpers for sizing and labelling axis ticks.
 */
public class AxisScale
{

	/**
	 * Format prefixes used by formatTickWith: index 1 when leading zeros are wanted and 0
	 * otherwise, with the decimal count appended to the chosen prefix.
	 */
	private static String[] strings = new String[]
	{ decodeString( decodeChars( "" ) ),
	  decodeString( decodeChars( "" ) ) };

	public static double niceNumber( final double minimum )
	{
		// NaN and infinities return 0, since infinity divided by ten stays infinite and the last
		// branch would recurse without end.
		if ( Double.isNaN( minimum ) || Double.isInfinite( minimum ) )
		{
			return 0.0;
		}
		else if ( minimum < 0.0 )
		{
			return -niceNumber( -minimum );
		}
		else if ( minimum == 0.0 )
		{
			return 0.0;
		}
		else if ( minimum < 1.0 )
		{
			// Values below 1 are scaled up a decade and the answer scaled back down: 0.37 becomes
			// 3.7, rounds up to 5, and 0.5 is returned.
			return niceNumber( minimum * 10.0 ) / 10.0;
		}
		else if ( minimum == 1.0 )
		{
			return 1.0;
		}
		else if ( minimum <= 2.0 )
		{
			return 2.0;
		}
		else if ( minimum <= 2.5 )
		{
			return 2.5;
		}
		else if ( minimum <= 5.0 )
		{
			return 5.0;
		}
		else if ( minimum <= 10.0 )
		{
			return 10.0;
		}
		else if ( minimum <= 25.0 )
		{
			return 25.0;
		}
		else if ( minimum <= 50.0 )
		{
			return 50.0;
		}
		else if ( minimum <= 100.0 )
		{
			return 100.0;
		}
		else
		{
			// Values above 100 lose a decade per call: 370 becomes 37, rounds up to 50, and 500 is
			// returned.
			return niceNumber( minimum / 10.0 ) * 10.0;
		}
	}

	public static RegularAxis createTicks( final CurveProvider provider, final int tickCount, final Range2 range )
	{
		double nice = niceNumber( range.getLength() / tickCount );
		// The ends round outward so the ticks cover the whole range. For a range from 0 to 10 with
		// tickCount 4, nice is 2.5, the ends are 0 and 10, and there are 4 intervals, so the axis
		// gets 5 ticks.
		final double tickMin = Math.floor( range.getMin() / nice ) * nice;
		final double tickMax = Math.ceil( range.getMax() / nice ) * nice;
		// This holds the number of intervals, not a spacing, and rounding it below absorbs
		// floating error.
		final double tickStep = ( tickMax - tickMin ) / nice;
		return RegularAxis.of( provider, tickMin, tickMax, 1 + (int) Math.round( tickStep ) );
	}

	public static String formatTick( final double value, final double step )
	{
		return formatTickWith( value, step, true );
	}

	public static String formatTickWith( final double value, final double step, final boolean leadingZeros )
	{

		boolean assertions = HitTestMouseAdapter.enabled;
		int exponent = 0;
		double workingvalue;
		// A value smaller in magnitude than the step, with a 0.0001 tolerance, prints as 0. For
		// example, 1e-17 with a step of 0.5 gives "0".
		for ( workingvalue = Math.abs( step ); Math.abs( value ) + 0.0001D < workingvalue; )
		{
			return "0";
		}
		// number of digits needed after the decimal point to show the step
		// with sufficient precision
		while ( workingvalue > 0.0D && workingvalue < 1.0D )
		{
			// A step of 0.05 passes through 0.5 and then 5, giving 2 decimals. A step of 5 never
			// enters the loop and gives 0.
			exponent += 1;
			workingvalue *= 10.0D;
			if ( assertions )
			{
				break;
			}
		}
		return String.format( strings[ leadingZeros ? 1 : 0 ] + exponent + "", value );
	}

	/**
	 * Prints the axis built for the range 2.75 to 2.92 with six ticks requested.
	 */
	public static void main( final String[] args )
	{
		final RegularAxis test = AxisScale.createTicks( DefaultUnit.INSTANCE, 6, new Range2( 2.75,
				2.92 ) );
		System.out.println( test );
	}

	private static char[] decodeChars( String hash )
	{
		char[] buffer = hash.toCharArray();
		if ( buffer.length ==  1 )
		{
			buffer[ 0 ] ^= 0x31;
		}
		return buffer;
	}

	private static String decodeString( char[] buffer )
	{
		for ( int i = 0; i < buffer.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 43;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 49;
					break;
			}
			buffer[ i ] = (char) ( buffer[ i ] ^ key );
		}
		return new String( buffer ).intern();
	}

}
