/*
 * Holds four Double values set once at construction, with a getter for each and a formatted
 * toString.
 */
package com.valrinix.earth.velocity;

/**
 * Simple immutable class to model 4 Values.
 */
public class QuadDoubles
{
    private final Double first;
    private final Double second;
    private final Double third;
    private final Double fourth;


    /**
     * Any argument may be null, since none is checked.
     */
    public QuadDoubles(Double first, Double second, Double third, Double fourth)
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public Double getThird()
    {
        return third;
    }

    public Double getFirst()
    {
        return first;
    }

    public Double getSecond()
    {
        return second;
    }

    public Double getFourth()
    {
        return fourth;
    }

    @Override
    public String toString()
    {
        // The four values go to String.format in order, so toStringFormat decides how each is
        // shown.
        return String.format(toStringFormat,first,second,third,fourth);
    }

        /**
         * This is built once at class load by passing a character array through decodeChars and
         * then decodeString.
         */
        private static String toStringFormat=decodeString(decodeChars(""));

        private static char[] decodeChars(String s) {
            // A one-character input is XOR-ed with 83; inputs of any other length pass through
            // unchanged.
            char[] chars= s.toCharArray();if (chars.length== 1) chars[0]^=83;
            return chars;
        }

        private static String decodeString(char[] s) {
            int keys[] = new int[]{27, 20, 75, 61, 83},i,j=s.length;
// Each character is XOR-ed with keys[i % 5], so the five keys repeat along the string; the result
// is interned.
for(i=0;j>i;i++){int key;switch(i%5){case 0:key=keys[0];break;case 1:key=keys[1];break;case 2:key=keys[2];break;case 3:key=keys[3];break;default:key=keys[4];break;}s[i]=(char)(s[i]^key);}
            return new String(s).intern();
        }
}
