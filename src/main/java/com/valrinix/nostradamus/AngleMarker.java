/*
 * Holds one angle line for a chart as four named observable values: colour, visibility, angle and
 * label. The names of those values come from a static table built when the class loads, each entry
 * passed through toXorChars and then decodeString. The constructor creates all four values first
 * and only then pushes the arguments in with setValueNotify, storing the angle as a float.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ObservableValue;

import java.awt.Color;

/**
 * Additional angle markers.
 */
public class AngleMarker {
    /**
     * Entries 0 to 3 name the visible, angle, label and color values in the constructor, and the
     * table is filled before any constructor can run.
     */
    private static String[] strings = {  
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
        decodeString(toXorChars("")) ,
    };

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character string gets this extra mask with 98; longer strings are returned
        // unchanged.
        if(chars.length == 1) {
            chars[0] ^= 98;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        String s = new String(chars);
        
        // The key is picked by i % 5 as 100, 76, 12, 100, then 98, so position 5 reuses the key of
        // position 0 and the per-position mask undoes itself when applied twice.
        for(int i = 0, l = s.length(); i < l; i++) {
            // Use a simple XOR masking (symmetrical)
            switch(i % 5) {
                case 0:
                    chars[i] = (char) (s.charAt(i) ^ 100);
                    break;
                case 1:
                    chars[i] = (char) (s.charAt(i) ^ 76);
                    break;
                case 2:
                    chars[i] = (char) (s.charAt(i) ^ 12);
                    break;
                case 3:
                    chars[i] = (char) (s.charAt(i) ^ 100);
                    break;
                default:
                    chars[i] = (char) (s.charAt(i) ^ 98);
                    break;
            }
        }
        // Interning makes equal results share one String instance.
        return (new String(chars)).intern();
    }
    /**
     * Line colour.
    */
    public final ObservableValue color;
    /**
     * Line visibility.
    */
    public final ObservableValue visible;
    /**
     * Angle in degrees.
    */
    public final ObservableValue angle;
    /**
     * Angle label.
    */
    public final ObservableValue label; 

    /**
     * Create a marker.
     * @param label label
     * @param color color
     * @param visible visible
     * @param angle angle
     */
    public AngleMarker(String label, Color color, boolean visible, double angle) {
        this.label = new ObservableValue(AngleMarker.strings[2]);
        this.color = new ObservableValue(AngleMarker.strings[3]);
        this.angle = new ObservableValue(AngleMarker.strings[1]);
        this.visible = new ObservableValue(AngleMarker.strings[0]);
        this.color.setValueNotify(color);
        this.visible.setValueNotify(visible);
        this.label.setValueNotify(label);
        // The double is narrowed to float before storing, so -63.43 is held as the nearest float
        // rather than the exact double.
        this.angle.setValueNotify((float)angle);
        
    }
}
