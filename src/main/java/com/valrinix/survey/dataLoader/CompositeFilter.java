/*
 * Combines a fixed array of GridFilter instances into one filter that accepts a ResultRow only
 * when every member accepts it. Members are checked in list order, and checking stops at the first
 * rejection. An empty list accepts every row. When the static ValueLimit.singleResult flag is set,
 * accept and toString look only at the first member. toString joins the member descriptions with
 * text constants that the strings table builds once, at class load, through xorToString.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.GridFilter;
import com.valrinix.romulus.core.ResultRow;

import java.util.List;

/**
 * Filter which accept entries if all of specified filters accept them.
 */
public class CompositeFilter implements GridFilter {
    com.valrinix.romulus.GridFilter[] filters;
        
    public CompositeFilter( List<com.valrinix.romulus.GridFilter> list ) {
        // The list is copied into an array once, so later changes to the caller's list do not
        // change this filter's members.
        this.filters = list.toArray(new com.valrinix.romulus.GridFilter[0] );
    }

    @Override
    public boolean accept(ResultRow row) {
    	// The flag is read into a local once, so a single evaluation uses the same setting for
    	// every step of the loop.
    	boolean singleExecution = ValueLimit.singleResult;
    	if (filters.length == 0 ) return true;
        for( GridFilter filter : filters ) {
            if (!filter.accept(row)) {
                return false;
            }
            // This is reached only after the current filter accepted the row. With the flag set,
            // the first filter's answer alone decides the result.
            if ( singleExecution ) {
    			break ;
    		}
        }
        return true;
    }

    private static String[] strings = {
        xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars(""))
	};
    @Override
    public String toString() {
    	boolean singleExecution = ValueLimit.singleResult;
        StringBuilder buffer = new StringBuilder();
        buffer.append(strings[0]) ;
        // With no members, a separate marker constant follows the prefix in place of any member
        // text.
        if (filters.length == 0) buffer.append(strings[2]) ;
        for( int i=0; i<filters.length; i++) {
            buffer.append(filters[i].toString()) ;
            // The separator goes between members only. Three members give a, separator, b,
            // separator, c, with none after c.
            if (i<filters.length-1) buffer.append(strings[1]);
            if ( singleExecution ) {
    			break ;
    		}
        }
        return buffer.toString();
    }
    /**
	 * XOR-decodes the string constants.
	 */
	private static char[] xorChars(String str){
		// Only a one-character input is changed here. It is XORed with the same byte that
		// xorToString applies at positions 4, 9 and so on.
		char[] chars = str.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x25;
		return chars;
	}

	private static String xorToString(char[] chars){

		// Each character is XORed with one of five key bytes picked by its index mod 5. For
		// example, index 7 gives 7 % 5 = 2, so it uses the third key byte.
		for(int i = 0; i < chars.length; i++){
			switch (i % 5) {
				case 0:
					chars[i] ^= 0x43;
					break;
				case 1:
					chars[i] ^= 0x5F;
					break;
				case 2:
					chars[i] ^= 0x27;
					break;
				case 3:
					chars[i] ^= 0x1B;
					break;
				default:
					chars[i] ^= 0x25;
			}
		}

		// The result is interned, so equal constants share one String instance.
		return new String(chars).intern();
	}

}
