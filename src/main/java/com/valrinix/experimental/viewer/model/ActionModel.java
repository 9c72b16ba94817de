/*
 * Model node owned by a ViewerModel2, with a single Boolean state that starts false as its value
 * property. Its name is a fixed prefix from the class's string table followed by the owner's
 * label, read fresh on each call. The table is built once at class load by passing each literal
 * through encodeChars and then decodeString. It has no children, and getItems returns null rather
 * than an empty list.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import java.util.List;

class ActionModel implements ModelNode
{

    public final ObservableValue state;

    final ViewerModel2 owner;

    static private String[] strings = {decodeString(encodeChars("")),
                                       decodeString(encodeChars(""))
                                      };

    ActionModel(final ViewerModel2 owner)
    {
        this.owner = owner;
        this.state = new ObservableValue(strings[0], Boolean.valueOf(false));
    }

    @Override
    public ObservableValue getValueProperty()
    {
        return state;
    }

    @Override
    public String getName6()
    {
        return strings[1] + owner.getLabel();
    }

    @Override
    public List getItems()
    {
        return null;
    }

    static private char[] encodeChars(String string)
    {
        char[] basePtr = string.toCharArray();

        if(basePtr.length == 1)
        {
            basePtr[0] ^= 0x35;
        }

        return basePtr;
    }

    /**
     * Rewrites the caller's array in place, XORing each char with a key chosen by its index modulo
     * five, then interns the result.
     */
    static private String decodeString(char[] inPtr)
    {
        char[] basePtr = inPtr;
        int n = inPtr.length;

        for(int ofs = 0; n > ofs; ofs++)
        {
            switch(ofs % 0x5)
            {
                case 0x0 : basePtr[ofs] ^= 0x3F; break;
                case 0x1 : basePtr[ofs] ^= 0x2F; break;
                case 0x2 : basePtr[ofs] ^= 0x23; break;
                case 0x3 : basePtr[ofs] ^= 0x3A; break;
                default : basePtr[ofs] ^= 0x35; break;
            }
        }

        return new String(basePtr).intern();
    }
}
