/*
 * Static helpers that class an integer time as large (1000 or more) or small and convert it by
 * dividing by 10, 1000 or 1000000. toIntChecked rounds the result and logs a warning when the
 * rounding loses value. A static flag and Memento.counter link toMicroOrDeci and toIntChecked.
 */
package com.valrinix.util;

import com.valrinix.util.logging.ThrottleFilter;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.util.logging.Logger;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class MeasureUnits
{
	private static final Logger logger = Logger.getLogger(MeasureUnits.class.getName());

	/**
	 * The boundary is inclusive: 999 is small and 1000 is large.
	 */
	private static final double THRESHOLD = 1000.0;
	public static final double DECI_FACTOR = 10.0D;
	public static final double KILO_FACTOR = 1000.0D;
	public static final double MICRO_FACTOR = 1000000.0D;
	
	public static boolean flag;

    private static String[] stringTable = {decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
	};

	static
	{
		// The throttling filter is installed at class load, before any warning can be logged.
		logger.setFilter(new ThrottleFilter(logger));
	}

	public static boolean isSmall(int time)
	{
		return !isLarge(time);
	}
	
	public static boolean isLarge(int time)
	{
		return time >= THRESHOLD ? true : false;
	}
	
	public static double scaleTime(int time)
	{
		// For example, 500 gives 50.0 and 2500 gives 2.5.
		return isSmall(time) ? time / DECI_FACTOR : time / KILO_FACTOR;
	}
	
	/**
	 * A large time is divided by a million, so 2000 gives 0.002; a small one by ten, so 50 gives
	 * 5.0. On the small path, a nonzero Memento.counter flips flag relative to its value on entry.
	 */
	public static double toMicroOrDeci(int time)
	{
int tempFlag = Memento.counter;
		boolean nextCounter = flag;

			if (isLarge(time))
		{
			return time / MICRO_FACTOR;
		}
		double deci = time / DECI_FACTOR;

		if (tempFlag != 0) {
			flag = !nextCounter;
		}

		return deci;
	}

	/**
	 * A large time is divided by 1000 and a small one by 10, then rounded. A warning fires when
	 * multiplying back does not restore the input: 2400 gives 2.4, which cannot round back to
	 * 2400. On the small path, flag as read on entry decides whether Memento.counter is
	 * incremented.
	 */
	public static int toIntChecked(int time)
	{
		boolean nextCounter = flag;

			if (isLarge(time))
		{
			int microSec = MathUtil.roundToInt(time / KILO_FACTOR);
			if (microSec * KILO_FACTOR != time)
			{
				logger.warning(stringTable[4] + time + stringTable[0] + microSec + stringTable[3]);
			}
			return microSec;
		}
		else
		{
			int deciSec = MathUtil.roundToInt(time / DECI_FACTOR);
			if (deciSec * DECI_FACTOR != time)
			{
				logger.warning(stringTable[4] + time + stringTable[1] + deciSec + stringTable[2]);
			}

			if (nextCounter) {
				Memento.counter++;
			}

			return deciSec;
		}
	}

	/**
	 * Multiplies by the same factors that scaleTime divides by, choosing by the caller's flag
	 * rather than by the value.
	 */
	public static double scale(double value, boolean large)
	{
		return large ? value * KILO_FACTOR : value * DECI_FACTOR;
	}
	
	/**
	 * The unit is chosen from large alone: micro-seconds when it is set, deci-metres otherwise.
	 */
	public static Unit unitFor(int time, boolean large)
	{
		return large ? SI.MICRO(SI.SECOND) : SI.DECI(SI.METER);
	}
	
	/**
	 * A one-character input gets an extra XOR before decodeString processes it.
	 */
	private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 25;
        }
        return chars;
    }
	
	/**
	 * XORs each char with a key chosen by its position modulo 5, then interns the result.
	 */
	private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 97;
                    break;
                case 1:
                    c ^= 16;
                    break;
                case 2:
                    c ^= 47;
                    break;
                case 3:
                    c ^= 54;
                    break;
                default:
                    c ^= 25;
                    break;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }
}
