/*
 * Exposes each row of a random-access cartesian list as a float array with one element per backing
 * list, filling either a caller-supplied buffer or a newly allocated one; getObject routes generic
 * row access through getFloatRow.
 */
package com.valrinix.util.collections;

import java.util.List;

/**
 * Provides float row vector access by index to a cartesian list.
 */
final class FloatColumnsSet extends RandomAccessCartesianList {
    private static String message = decodeText(toXorChars(""));

    FloatColumnsSet(List[] sets) {
        super(sets);
    }

    public float[] getFloatRow(int index, float[] buffer) {
        if (buffer == null) {
            buffer = new float[lists.length];
            if (FlowControl.loopGuard == 0) {
                return getFloats(index, buffer);
            }
        }
        // A supplied buffer must have exactly one slot per backing list, so three lists need a
        // float[3]; a mismatched length throws before any element is written.
        if (buffer.length != lists.length) {
            throw new IllegalArgumentException(message);
        }

        return getFloats(index, buffer);
    }

    @Override
    public Object getObject(int index, Object buffer) {
        return getFloatRow(index, (float[]) buffer);
    }

    private static char[] toXorChars(String string) {
    	char[] charArray = string.toCharArray();
    	if (charArray.length == 1) charArray[0] ^= '?';
    	return charArray;
   }

   private static String decodeText(char[] charArray) {
    	   for(int i = 0, length = charArray.length; i < length; i++) {
    	   	charArray[i] ^= (i % 5 == 3) ? '4' :
    	   					(i % 5 == 4) ? '?' :
    	   					(i % 5 == 0) ? 'k' : 
    	   					(i % 5 == 1) ? '_' : '\r';
    	   }
    	   return new String(charArray).intern();
    }
}
