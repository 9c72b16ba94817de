package com.valrinix.experimental;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class ParabolicCurve extends AbstractRecord {
    private static String format = decode(toXorChars(""));
    private final float offset;
    private final float coefficient;
    private final float minValue;
    private final float maxValue;
    private volatile float cachedExtremum = Float.NaN;

    public ParabolicCurve(double top, double bottom, String label, int id, int kind, float scale, float coefficient, float minimum, float maximum) {
        super(top, bottom, label, id, kind);
        this.offset = scale;
        this.coefficient = coefficient;
        this.minValue = minimum;
        this.maxValue = maximum;
    }

    @Override
    public float getScale() {
        return this.offset;
    }

    /** The pick's line (its label; empty for a 3D pick), the key its picks are kept under. */
    public String getLineName() {
        return this.getLabel();
    }

    public String getKey() {
        return this.getLabel();
    }

    /** The pick's row (inline, or 0 on a 2D line) and column (crossline or trace). */
    public int getRowIndex() {
        return this.getKind();
    }

    public int getColumnIndex() {
        return this.getIndex();
    }

    /** The key, row, column and map position under the names the pick products read them by. */
    public String getName() {
        return this.getLabel();
    }

    public int getRow() {
        return getRowIndex();
    }

    public int getColumn() {
        return getColumnIndex();
    }

    public double getPositionX() {
        return getX();
    }

    public double getPositionY() {
        return getY();
    }

    public float getCoefficient() {
        return this.coefficient;
    }

    public float getMaxCurvature() {
        return this.coefficient * this.maxValue * this.maxValue;
    }

    // Lazily computed and cached; NaN marks "not yet computed".
    public float getExtremum() {
        if (Float.isNaN(this.cachedExtremum)) {
            double extremum = Math.sqrt(Math.abs(2.0f * this.offset * this.coefficient + this.coefficient * this.coefficient * this.maxValue * this.maxValue));
            this.cachedExtremum = (float)((double) Math.signum(this.coefficient) * extremum + 1.0);
        }
        return this.cachedExtremum;
    }

    @Override
    public float scaleBy(float value) {
        return value > this.maxValue ? Float.NaN : this.offset + this.coefficient * value * value;
    }

    @Override
    public float getMinimum() {
        return this.minValue;
    }

    @Override
    public float getMaximum() {
        return this.maxValue;
    }

    public ParabolicCurve withCoefficient(float coefficient) {
        return new ParabolicCurve(this.getTop(), this.getBottom(), this.getLabel(), this.getKind(), this.getIndex(), this.offset, coefficient, this.minValue, this.maxValue);
    }

    public ParabolicCurve withOffsetAndCoefficient(Float offset, Float coefficient) {
        if (offset == null && coefficient == null) {
            return this;
        }
        return new ParabolicCurve(this.getTop(), this.getBottom(), this.getLabel(), this.getKind(), this.getIndex(), offset == null ? this.offset : offset.floatValue(), coefficient == null ? this.coefficient : coefficient.floatValue(), this.minValue, this.maxValue);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(offset).append(coefficient).append(minValue).append(maxValue).toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParabolicCurve)) {
            return false;
        }
        ParabolicCurve tested = (ParabolicCurve) obj;
        return tested.offset == offset && tested.coefficient == coefficient && tested.minValue == minValue && tested.maxValue == maxValue;
    }

    @Override
    public String toString() {
        return String.format(format, Float.valueOf(minValue), Float.valueOf(scaleBy(minValue)), Float.valueOf(maxValue), Float.valueOf(scaleBy(maxValue)));
    }

    // First stage of the string decoding: single-character strings get an extra XOR.
    private static char[] toXorChars(String str) {
        char[] result = str.toCharArray();
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ '\"');
        }
        return result;
    }

    // Second stage: XOR with a repeating five-character key.
    private static String decode(char[] src) {
        int len = src.length;
        for (int i = 0; len > i; i++) {
            switch (i % 5) {
                case 0:
                    src[i] = (char) (src[i] ^ '-');
                    break;
                case 1:
                    src[i] = (char) (src[i] ^ '\b');
                    break;
                case 2:
                    src[i] = (char) (src[i] ^ '\u000e');
                    break;
                case 3:
                    src[i] = (char) (src[i] ^ '\\');
                    break;
                default:
                    src[i] = (char) (src[i] ^ '\"');
                    break;
            }
        }
        return new String(src).intern();
    }
}
