/*
 * Memento that can only restore: it rebuilds a dimension by looking up a stored enum name with
 * Dimension2.findByName. Both the constructor and refresh throw UnsupportedOperationException, so
 * it cannot be made from a live object or updated.
 */
package com.valrinix.earth.location.core;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class StandardDimension$StandardDimensionMemento extends Memento
{
    private String enumName;

    public StandardDimension$StandardDimensionMemento(Object originator) throws SerialisationException
    {
        // The throw happens before any superclass constructor completes, so this constructor never
        // attaches an originator.
        throw new UnsupportedOperationException(text);
    }

    @Override
    protected MementoProvider buildOriginator()
    {
        // The result is whatever findByName returns for the stored name.
        return Dimension2.findByName(this.enumName);
    }

    @Override
    public void refresh() throws SerialisationException
    {
        throw new UnsupportedOperationException(text);
    }

    private static char[] toXorChars(String s) {
		char[] charArray = s.toCharArray();
	    if (charArray.length== 1) { 
	    	charArray[0] ^= 125; 
	    	}
	    return charArray;
	}

	private static String decodeString(char[] chars) {
		int i = 0;
		for (int n = chars.length; n > i; i++) {
			char c = chars[i];
			switch (i % 5) {
			case 0:
				c = (char)(c ^ 106);
				break;
			case 1:
				c = (char)(c ^ 101);
				break;
			case 2:
				c = (char)(c ^ 45);
				break;
			case 3:
				c = (char)(c ^ 23);
				break;
			default:
				c = (char)(c ^ 125);
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static String text = decodeString(toXorChars(""));

}
