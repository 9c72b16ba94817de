/*
 * Supplies HSB colors to ColorPalette. initColors converts each row of the table into a Color and
 * appends it to the inherited colors list. current asks one shared instance for its next color.
 */
package com.valrinix.util.ui;

import java.awt.Color;

public class HsbPalette2 extends ColorPalette {

    /**
     * Each row is hue, saturation and brightness, each from 0 to 1. The 45 rows form five bands of
     * nine: a gray first, then eight hues. Brightness rises 0.40, 0.70, 1.00 over the first three
     * bands, and saturation drops to 0.60 in the last two, at brightness 1.00 and then 0.70.
     * Within each band the 0.15 hue is 0.05 darker.
     */
    private static float[][] colors2 = new float[][] {
            { 0.00f, 0.00f, 0.00f },
            { 0.00f, 1.00f, 0.40f },
            { 0.09f, 1.00f, 0.40f },
            { 0.15f, 1.00f, 0.35f },
            { 0.44f, 1.00f, 0.40f },
            { 0.53f, 1.00f, 0.40f },
            { 0.65f, 1.00f, 0.40f },
            { 0.75f, 1.00f, 0.40f },
            { 0.89f, 1.00f, 0.40f },

            { 0.00f, 0.00f, 0.20f },
            { 0.00f, 1.00f, 0.70f },
            { 0.09f, 1.00f, 0.70f },
            { 0.15f, 1.00f, 0.65f },
            { 0.44f, 1.00f, 0.70f },
            { 0.53f, 1.00f, 0.70f },
            { 0.65f, 1.00f, 0.70f },
            { 0.75f, 1.00f, 0.70f },
            { 0.89f, 1.00f, 0.70f },

            { 0.00f, 0.00f, 0.50f },
            { 0.00f, 1.00f, 1.00f },
            { 0.09f, 1.00f, 1.00f },
            { 0.15f, 1.00f, 0.95f },
            { 0.44f, 1.00f, 1.00f },
            { 0.53f, 1.00f, 1.00f },
            { 0.65f, 1.00f, 1.00f },
            { 0.75f, 1.00f, 1.00f },
            { 0.89f, 1.00f, 1.00f },

            { 0.00f, 0.00f, 0.80f },
            { 0.00f, 0.60f, 1.00f },
            { 0.09f, 0.60f, 1.00f },
            { 0.15f, 0.60f, 0.95f },
            { 0.44f, 0.60f, 1.00f },
            { 0.53f, 0.60f, 1.00f },
            { 0.65f, 0.60f, 1.00f },
            { 0.75f, 0.60f, 1.00f },
            { 0.89f, 0.60f, 1.00f },

            { 0.00f, 0.00f, 1.00f },
            { 0.00f, 0.60f, 0.70f },
            { 0.09f, 0.60f, 0.70f },
            { 0.15f, 0.60f, 0.65f },
            { 0.44f, 0.60f, 0.70f },
            { 0.53f, 0.60f, 0.70f },
            { 0.65f, 0.60f, 0.70f },
            { 0.75f, 0.60f, 0.70f },
            { 0.89f, 0.60f, 0.70f },
    };

    /**
     * Built when the class loads; every call to current() goes to this one instance.
     */
    private static final ColorSource instance = new HsbPalette2();

    public static Color current() {
        return instance.nextColor();
    }

    @Override
    protected void initColors() {
        final int loopFlag = ErrorDialogs.loopFlag;
        for (final float[] aHsbColors : colors2) {
            // Color.getHSBColor takes hue, saturation and brightness in that order, which matches
            // the row layout.
            colors.add(Color.getHSBColor(aHsbColors[0], aHsbColors[1], aHsbColors[2]));
            // a set flag stops after the first color
            if (loopFlag != 0) break;
        }
    }

}
