/*
 * Adds the integers from 0 to 99,999,999 into a BigDecimal and reports the percent done to its
 * ProgressTask3 owner at every step. If the thread is interrupted, it prints the partial
 * percentage and sum and returns. Otherwise it prints the total with a format taken from the
 * strings table.
 */
package com.valrinix.util.swing;

import java.math.BigDecimal;

final class SumTask implements Runnable
{
	final ProgressTask3 owner;

	SumTask(ProgressTask3 owner)
	{
		this.owner = owner;
	}

	public void run()
	{
      boolean loopBreak = SwingDialogs.loopBreak;
		double limit = 1e8;
		BigDecimal result = new BigDecimal( 0 );
		for( long i = 0;  i < limit;  i++ )
		{
			// i / limit is double division because limit is a double; for example, i = 25,000,000
			// reports 25.0.
			owner.notifyProgressPercentage( i / limit * 100 );
			result = result.add( new BigDecimal( i ) );
			// isInterrupted does not clear the flag, so the interrupt is still visible to the
			// caller after return.
			if( Thread.currentThread().isInterrupted() )
			{
			  System.out.println( strings[ 0 ] + (i / limit*100) +
					strings[ 2 ] + result );
			  return;
			}
			// When SwingDialogs.loopBreak is set, only i = 0 is added before the final print.
			if( loopBreak ) break;
		}
		// strings[1] is used as the format, with the BigDecimal sum as its only argument.
		System.out.printf( strings[ 1 ], result );
	}

	private static char[] toXorChars( String s )
	{
		char[] result = s.toCharArray();
		if ( result.length ==  1 )
			result[ 0 ] ^= 0x6e;
		return result;
	}

	private static String xorDecode( char[] s )
	{
		int len = s.length;

		for( int i = 0; i < len; i++ )
		{
			int key = 0;
			switch( i % 5 )
			{
				case 0:
					key = 0x57;
					break;
				case 1:
					key = 0x58;
					break;
				case 2:
					key = 0x36;
					break;
				case 3:
					key = 0x19;
					break;
				default:
					key = 0x6e;
			}
			s[ i ] ^= key;
		}

		return new String( s ).intern();
	}

	private static String[] strings = {
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};

}
