/*
 * Pairs a fixed time with a fixed value and adds a tag that can be changed. The tag starts as NaN,
 * and the time counts milliseconds when turned into a Duration.
 */
package com.valrinix.lib.math;

import com.valrinix.util.math.units.GeophysicsUnits;

import org.jscience.physics.quantities.Duration;

public class TimeSample {

    public final double time;
    public final double value;
    /**
     * NaN until setTag is called; NaN never equals itself, so test for it with Double.isNaN.
     */
    private double tag = Double.NaN;
    
    public TimeSample(double time, double value) {
        this.time = time;
        this.value = value;
    }    
    
    @Override
    public String toString() {
        // The format string receives the time first and the value second, both boxed as Double.
        return String.format((String)strings, Double.valueOf(time), Double.valueOf(value));
    }    
    
    private static String strings = decode(prepare(""));
    
    public Duration getDuration() {
        // The time is read as milliseconds, so a time of 1500 gives a duration of 1500 ms.
        return (Duration) Duration.valueOf(time, GeophysicsUnits.millisecond);
    }
    
    public double getValue() {
        return value;
    }
    
    public double getTime() {
        return time;
    }
    
    public void setTag(double tag) {
        this.tag = tag;
    }
    
    public double getTag() {
        return tag;
    }

    // Strings are kept XOR-masked and unmasked on class load.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Only one-character input is altered here; longer input passes to decode as it is.
        if (chars.length == 1) {
            chars[0] ^= 0x66;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its position modulo 5, then
            // the string is interned.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
