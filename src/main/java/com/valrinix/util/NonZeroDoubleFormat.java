/*
 * Interval variant that parses text as a Double and rejects zero; parse and parseDouble share one
 * check, while name and toIntervalString return fixed texts set up when the class loads.
 */
package com.valrinix.util;

final class NonZeroDoubleFormat extends Interval {

    @Override
    public Double parseDouble (String val) throws IllegalArgumentException {
        try {
        Double f = new Double (val);
        if (f.doubleValue () == 0) {
            throw new IllegalArgumentException (f + text1);
        }
        return f;
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException (e);
        }
    }

    @Override
    public String name () {
        return text2;
    }

    @Override
    public String toIntervalString () {
        return text0;
    }

    @Override
    public Object parse (String val) throws IllegalArgumentException {
        return parseDouble (val);
    }
    private static String text0 = "";
    private static String text1 = "";
    private static String text2 = "";

    private static char[] decodeChars(String s0) {
        char[] key4 = s0.toCharArray();
        if (key4.length== 1) {
            key4[0] ^= 0x3f;
        }
        return key4;
    }

    /**
     * XORs each char in place with a key that repeats every five positions and returns the
     * interned string; decodeChars first XORs the only char of a one-char string.
     */
    private static String decodeString(char[] key4) {
        int index = 0;
        char[] key2 = key4; int len = key2.length;
        for(;len>index;index++){
            int prime = 0;
            switch (index%5){
                case 0: prime= 0x77; break;
                case 1: prime= 0x35; break;
                case 2: prime= 0x5; break;
                case 3: prime= 0x6f; break;
                default: prime= 0x3f;break;
            }
            key4[index] ^= prime;
        }
        return new String(key2).intern();
    }
    static {
        // Runs on class load, before any method can return or use these texts.
        text0 = decodeString(decodeChars(text0));
        text1 = decodeString(decodeChars(text1));
        text2 = decodeString(decodeChars(text2));
    }

}
