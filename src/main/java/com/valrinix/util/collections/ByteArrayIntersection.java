/*
 * List over several source lists whose elements are byte arrays with one slot per source list.
 * getObject casts its second argument to that buffer and defers to intersectBytes, which passes it
 * to the inherited getBytes.
 */
package com.valrinix.util.collections;

import java.util.List;

final class ByteArrayIntersection extends RandomAccessCartesianList
	{
		private static String errorMessage = decodeText(toXorChars(""));

		ByteArrayIntersection(List[] aList)
		{
				super(aList);
		}

		/**
		 * A null buffer is replaced by a new one sized to the list count; a buffer of any other
		 * length throws IllegalArgumentException.
		 */
		public byte[] intersectBytes(int aMaxResults, byte[] aBuffer)
		{
		if (aBuffer == null) {
			aBuffer = new byte[this.lists.length];
		} else if (aBuffer.length != this.lists.length) {
			throw new IllegalArgumentException(errorMessage);
		}

		return getBytes(aMaxResults, aBuffer);
		}

		
        public Object getObject(int lo, Object hi){return intersectBytes(lo, (byte[])hi);}

    	/**
    	 * Only a one-character input has its character flipped with a fixed key.
    	 */
    	private static char[] toXorChars(String val) {
    		char[] c = val.toCharArray();
    		if (c.length == 1) c[0] ^= '/';
    		return c;
    	}
    	
    	/**
    	 * XORs each character in place with one of five keys chosen by position modulo 5, then
    	 * interns the result.
    	 */
    	private static String decodeText(char[] text) {
    		int len = text.length;
    		for ( int x = 0; x < len; ++x ) {
    			char b;
    			switch ( x % 5 ) {
    				case 0 : b = 16; break;
    				case 1 : b = 83; break;
    				case 2 : b = 84; break;
    				case 3 : b = 73; break;
    				default : b = 47; break;
    			}
    			text[x] = (char)(text[x] ^ b);
    		}
    		return new String(text).intern();
    	}
	}
