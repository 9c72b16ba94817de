/*
 * Builds eight ShaderProgram constants, groupA to groupH, each from two string lists. Each string
 * comes from the decoding helpers and then gets a shared prefix from prefixedList. The first list
 * of every group has one entry; the second has one entry for groupA–groupD and three for
 * groupE–groupH. All of them are built at class load, in declaration order.
 */
package com.valrinix.experimental.viewer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class PropertyGroups
{

    static final Logger LOGGER = Logger.getLogger(PropertyGroups.class.getName());
    /**
     * Must stay above the group constants. Static fields initialize in textual order and
     * prefixedList reads prefix, so if prefix were moved below, it would still be null and every
     * entry would start with "null".
     */
    private static String prefix = decodeString(toCharArrayDecoded(""));

    public static final ShaderProgram groupA = new ShaderProgram(
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}),
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}));
    public static final ShaderProgram groupB = new ShaderProgram(
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}),
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}));

    public static final ShaderProgram groupC = new ShaderProgram(
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}),
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}));
    public static final ShaderProgram groupD = new ShaderProgram(
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}),
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}));

    public static final ShaderProgram groupE = new ShaderProgram(
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}),
            prefixedList(new String[]{
                    decodeString(toCharArrayDecoded("")), decodeString(toCharArrayDecoded("")),
                    decodeString(toCharArrayDecoded(""))}));
    public static final ShaderProgram groupF = new ShaderProgram(
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}),
            prefixedList(new String[]{
                    decodeString(toCharArrayDecoded("")), decodeString(toCharArrayDecoded("")),
                    decodeString(toCharArrayDecoded(""))}));
    public static final ShaderProgram groupG = new ShaderProgram(
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}),
            prefixedList(new String[]{
                    decodeString(toCharArrayDecoded("")), decodeString(toCharArrayDecoded("")),
                    decodeString(toCharArrayDecoded(""))}));
    public static final ShaderProgram groupH = new ShaderProgram(
            prefixedList(new String[]{decodeString(toCharArrayDecoded(""))}),
            prefixedList(new String[]{
                    decodeString(toCharArrayDecoded("")), decodeString(toCharArrayDecoded("")),
                    decodeString(toCharArrayDecoded(""))}));

    /**
     * Returns a new ArrayList sized to the input, with prefix prepended to each element in order.
     * An empty array gives an empty list, and a null array throws NullPointerException.
     */
    public static List prefixedList(final String[] rest)
    {

        List<String> items = new ArrayList<String>(rest.length);
        for (String item : rest) {
            items.add(prefix + item);
        }
        return items;
    }


    private static char[] toCharArrayDecoded(String value)
    {

        final char[] charArray = value.toCharArray();
        // Only a single-char string is XORed with 0x43 here; longer strings go to decodeString
        // unchanged.
        if (charArray.length > 0) charArray[0] = (char) (charArray.length < 2 ? charArray[0] ^ 0x43 : charArray[0]);
        return charArray;
    }


    private static String decodeString(char[] textChars)
    {

        int limit = textChars.length;
        for (int i = 0; limit > i; i++) {
            final char[] chars = textChars;
            final int i1 = i;
            // XORs each char in place with a key chosen by i % 5 from five constants, then interns
            // the text.
            chars[i1] = (char) (chars[i1] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 67 : 1 : 47 : 106 : 77));
        }
        return new String(textChars).intern();
    }


}
