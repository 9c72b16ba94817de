/*
 * Gives static access to lithology fill paints. Each method passes the caller's colour unchanged
 * to one SampleStyle constant's getPaint, so callers need not refer to SampleStyle directly.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.SampleStyle;

import java.awt.Color;
import java.awt.Paint;

public class LithologyPaints {

    /**
     * sand
     */
    public static Paint getSandPaint(Color strokePaint) {
        return SampleStyle.SAND.getPaint(strokePaint);
    }

    /**
     * The Paint is built or looked up by SampleStyle; this class holds no state of its own.
     */
    public static Paint getXShapePaint(Color strokePaint) {
        return SampleStyle.X_SHAPE.getPaint(strokePaint);
    }

    public static Paint getFShapePaint(Color strokePaint) {
        return SampleStyle.F_SHAPE.getPaint(strokePaint);
    }

    public static Paint getLinePaint(Color strokePaint) {
        return SampleStyle.LINE.getPaint(strokePaint);
    }

    public static Paint getFineLinePaint(Color strokePaint) {
        return SampleStyle.FINE_LINE.getPaint(strokePaint);
    }

    public static Paint getInvertedCommasPaint(Color strokePaint) {
        return SampleStyle.INVERTED_COMMAS.getPaint(strokePaint);
    }

    /**
     * Brick paint
     */
    public static Paint getBrickPaint(Color frontColor) {
        // This group names its parameter frontColor instead of strokePaint, but the colour is
        // passed through in the same way.
        return SampleStyle.BRICK.getPaint(frontColor);
    }

    public static Paint getCrosshatchPaint(Color frontColor) {
        return SampleStyle.CROSSHATCH.getPaint(frontColor);
    }

    public static Paint getLaminatedPaint(Color frontColor) {
        return SampleStyle.LAMINIATED.getPaint(frontColor);
    }

    public static Paint getFeldsparPaint(Color frontColor) {
        return SampleStyle.FELDSPAR.getPaint(frontColor);
    }

    public static Paint getBoxPaint(Color frontColor) {
        return SampleStyle.BOX.getPaint(frontColor);
    }

    public static Paint getFracturePaint(Color frontColor) {
        return SampleStyle.FRACTURE.getPaint(frontColor);
    }

    public static Paint getSpotPaint(Color frontColor) {
        return SampleStyle.SPOT.getPaint(frontColor);
    }

    /**
     * Each getter maps to exactly one SampleStyle constant, so a new pattern needs a constant in
     * SampleStyle before a getter can be added here.
     */
    public static Paint getPetroBasementPaint(Color frontColor) {
        return SampleStyle.PETRO_BASEMENT.getPaint(frontColor);
    }

    public static Paint getPetroFracturedBasementPaint(Color frontColor) {
        return SampleStyle.PETRO_FRACTURED_BASEMENT.getPaint(frontColor);
    }
}
