/*
 * Serialises one ViewerModel3 layer group into the shared writer as a named section. The section
 * holds the data set name, display flags, bindings, the colour bar and its stops, colours,
 * orientation, drawing settings and axis options. Values are written in a fixed sequence, and that
 * sequence is the layout of the output. Each section opened here is closed in a finally block, so
 * sections stay nested correctly even when a value getter throws.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.BooleanSetting;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.ui.ColorStop;
import com.valrinix.util.ui.GradientPalette;

public class GroupWriter extends DelegatingPrinter {

    public GroupWriter(AbstractWriter printer) {
        super(printer);
    }

    public void writeGroup(ViewerModel3 group) {
        // Opens a section titled with the group name; closeSection in the finally block ends it.
        writeValue(group.getName());
        try {
            writePair(strings[8], group.dataSet.name);
            writeBooleanValue(strings[2], group.showLegend);
            writeBooleanValue(strings[4], group.showGrid);
            // Bindings are cast to BooleanSetting, so a binding of another type fails here with
            // ClassCastException, and the section is still closed.
            writeBooleanBinding((BooleanSetting) group.enabledBinding);
            writeLine(group.getColourBar().name);
            writeColourBar(group.getColourBar());
            writeColorNamed(strings[11], group.backgroundColour);
            writeEnumValue(strings[6], group.orientation);
            writeFloatBinding(group.scaleBinding);
            writeDouble(strings[7], group.settings.lineWidth.getValue());
            writeDouble(strings[14], group.settings.opacity.getValue());
            writeInt(strings[12], group.settings.count.getValue());
            writeBoolean(strings[13], group.settings.visible.getValue());
            writeColorNamed(strings[5], group.settings.foreground.getValue());
            writeFloat(strings[10], group.settings.threshold.getValue());
            // Clip settings are written by their enum constant name, not their ordinal.
            writePair(strings[9], group.settings.lowClip.getValue().name());
            writeColorNamed(strings[3], group.settings.background.getValue());
            writePair(strings[1], group.settings.highClip.getValue().name());
            writeColorNamed(strings[0], group.settings.borderColour.getValue());
            writeBooleanBinding((BooleanSetting) group.visibleBinding);
            writeBooleanBinding((BooleanSetting) group.axis.showTitle);
            writeBooleanBinding((BooleanSetting) group.axis.showTicks);
            writeEnumBinding(group.axis.position);
        } finally {
            closeSection();
        }
    }

    /**
     * Writes the palette as its own nested section with one line per colour stop: the position,
     * one space, then the colour text, for example "0.5 " followed by colorToString of that stop's
     * colour.
     */
    private void writeColourBar(GradientPalette p) {
        writeValue(strings[15]);
        try {
            // The stop list is cast unchecked to List<ColorStop>, so an element of another type
            // fails only when it is read in the loop.
            for (ColorStop stop : (java.util.List<ColorStop>) p.getStops())
                writeLine(stop.getPosition() + " " + colorToString(stop.getColor()));
        } finally {
            closeSection();
        }
    }

    /**
     * Keys for the values written in writeGroup and writeColourBar, built once when the class
     * loads.
     */
    private static String[] strings = {
            /* 0 */ decryptToString(toXorChars("")),
            /* 1 */ decryptToString(toXorChars("")),
            /* 2 */ decryptToString(toXorChars("")),
            /* 3 */ decryptToString(toXorChars("")),
            /* 4 */ decryptToString(toXorChars("")),
            /* 5 */ decryptToString(toXorChars("")),
            /* 6 */ decryptToString(toXorChars("")),
            /* 7 */ decryptToString(toXorChars("")),
            /* 8 */ decryptToString(toXorChars("")),
            /* 9 */ decryptToString(toXorChars("")),
            /* 10 */ decryptToString(toXorChars("")),
            /* 11 */ decryptToString(toXorChars("")),
            /* 12 */ decryptToString(toXorChars("")),
            /* 13 */ decryptToString(toXorChars("")),
            /* 14 */ decryptToString(toXorChars("")),
            /* 15 */ decryptToString(toXorChars(""))
    };

    /**
     * Returns the string's characters. A one-character string gets one extra XOR before
     * decryptToString runs.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1) chars[0] ^= 0x77;
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, and interns the
     * result.
     */
    private static String decryptToString(char[] chars) {
        int key = 0;
        for (int idx=0, n=chars.length; idx<n; idx++) {
            switch(idx % 5) {case 0: key = 0x15; break; case 1:key = 0x26;break;case 2:key=0x24;break;case 3: key=0x04;break;default: key = 0x77;};
        chars[idx] ^= key;}
        return new String(chars).intern();
    }
}
