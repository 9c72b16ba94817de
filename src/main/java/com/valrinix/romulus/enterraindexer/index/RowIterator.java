/*
 * Base for iterators over index rows that stores a direction flag and a position, both fixed at
 * construction. Subclasses supply hasNext and next. remove always throws
 * UnsupportedOperationException, and toString prints both fields in multi-line style.
 */
package com.valrinix.romulus.enterraindexer.index;

import java.util.Iterator;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** Base iterator over rows with a direction flag and a position; removal is not supported */
public abstract class RowIterator implements Iterator
{
    private final boolean forward;
    private final int position;
    
    /**
     * The message for remove and the field names for toString, built once at class load by the XOR
     * helpers below.
     */
    private static String[] labels = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };
    
    public static boolean flagged;

    protected RowIterator(boolean forward, int position)
    {
        this.forward = forward;
        this.position = position;
    }

    public boolean isForward()
    {
        return forward;
    }

    public int getPosition()
    {
        return position;
    }

    public void remove()
    {
        throw new UnsupportedOperationException(labels[2]);
    }

    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append(
            labels[1], forward).append(labels[0], position)
                .toString();
    }
    
    private static char[] toXorChars(String str)
    {
        char[] chars = str.toCharArray();
        if(chars.length == 1)
        {
            // A one-character input also has that character XORed with 0x60 before xorDecode runs.
            chars[0] ^= 0x60;
        }
        return chars;
    }
    
    private static String xorDecode(char[] chars)
    {
        // Each character is XORed in place with a key picked by its index modulo 5, e.g. index 3
        // uses 0x3e; the result is interned.
        for(int i = 0, len = chars.length; i < len; i++)
        {
            switch(i % 5)
            {
            case 0:
                chars[i] ^= 0x28;
                break;
            case 1:
                chars[i] ^= 0x57;
                break;
            case 2:
                chars[i] ^= 0x40;
                break;
            case 3:
                chars[i] ^= 0x3e;
                break;
            default:
                chars[i] ^= 0x60;
            }
        }
        return new String(chars).intern();
    }
}
