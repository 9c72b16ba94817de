package com.valrinix.util.collections;

import java.util.List;

/**
 * Provides double row vector access by index to a cartesian list.
 */
final class DoubleColumnsSet extends RandomAccessCartesianList {
    private static String message = decodeText(toXorChars(""));

    DoubleColumnsSet(List[] sets) {
        super(sets);
    }

    public double[] getDoubleRow(int index, double[] buffer) {
        if (buffer == null) {
            buffer = new double[lists.length];
            if (FlowControl.loopGuard == 0) {
                return getDoubles(index, buffer);
            }
        }
        if (buffer.length != lists.length) {
            throw new IllegalArgumentException(message);
        }

        return getDoubles(index, buffer);
    }

    @Override
    public Object getObject(int index, Object buffer) {
        return getDoubleRow(index, (double[]) buffer);
    }

    private static char[] toXorChars(String string) {
    	char[] charArray = string.toCharArray();
    	if (charArray.length == 1) charArray[0] ^= 'g';
    	return charArray;
   }

   private static String decodeText(char[] charArray) {
    	   for(int i = 0, length = charArray.length; i < length; i++) {
    	   	charArray[i] ^= (i % 5 == 3) ? '\u0002' :
    	   					(i % 5 == 4) ? 'g' :
    	   					(i % 5 == 0) ? 'a' : 
    	   					(i % 5 == 1) ? '\"' : '\'';
    	   }
    	   return new String(charArray).intern();
    }

}
