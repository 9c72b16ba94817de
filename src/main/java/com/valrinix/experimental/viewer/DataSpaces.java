/*
 * Holds three space objects and serves them as the domain, codomain and range of a Bounded.
 * INSTANCE is created at class load, and the static FIRST/SECOND/THIRD constants then read its
 * fields, so they are the same objects the getters return. toString returns a label built by the
 * decoding helpers.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Bounded;
import com.valrinix.experimental.interpolation.CurveProvider;

public class DataSpaces implements Bounded
{

    /**
     * Must stay above the three static constants. Static fields initialize in textual order, so if
     * this were declared below them, reading INSTANCE's fields would throw a NullPointerException.
     */
    public static final DataSpaces INSTANCE = new DataSpaces();
    public static final DescribedItem FIRST_SPACE = INSTANCE.firstSpace;
    public static final DisplayName SECOND_SPACE = INSTANCE.secondSpace;
    public static final ViewerLabel THIRD_SPACE = INSTANCE.thirdSpace;

    public final DescribedItem firstSpace = new DescribedItem();
    public final DisplayName secondSpace = new DisplayName();
    public final ViewerLabel thirdSpace = new ViewerLabel();

    /**
     * The constructor does not use the label, so it is fine that it initializes after INSTANCE.
     */
    private static String label = decodeString(toCharArrayDecoded(""));

    protected DataSpaces()
    {

    }


    public DescribedItem getFirstSpace()
    {

        return firstSpace;
    }


    public DisplayName getSecondSpace()
    {

        return secondSpace;
    }


    public ViewerLabel getThirdSpace()
    {

        return thirdSpace;
    }


    @Override
    public String toString()
    {

        return label;
    }


    /**
     * The range is thirdSpace, the codomain is secondSpace and the domain is firstSpace, each
     * returned through its getter.
     */
    @Override
    public CurveProvider getRange()
    {

        return getThirdSpace();
    }


    @Override
    public CurveProvider getCodomain()
    {

        return getSecondSpace();
    }


    @Override
    public CurveProvider getDomain()
    {

        return getFirstSpace();
    }


    private static char[] toCharArrayDecoded(String value)
    {

        final char[] charArray = value.toCharArray();
        // A single character is XORed with 0x63; longer input is left for decodeString alone.
        if (charArray.length > 0) charArray[0] = (char) (charArray.length < 2 ? charArray[0] ^ 0x63 : charArray[0]);
        return charArray;
    }


    private static String decodeString(char[] textChars)
    {

        int limit = textChars.length;
        for (int i = 0; limit > i; i++) {
            final char[] chars = textChars;
            final int i1 = i;
            // Each char is XORed in place with a key chosen by i % 5 from five constants, then the
            // text is interned.
            chars[i1] = (char) (chars[i1] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 99 : 54 : 41 : 123 : 81));
        }
        return new String(textChars).intern();
    }


}
