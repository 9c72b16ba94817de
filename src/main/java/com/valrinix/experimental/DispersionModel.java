/*
 * Holds an immutable record of density, Poisson ratio, thickness and a value range, and derives a
 * scaled density for a value through a closed-form formula. scaleBy feeds getDensityDelta and
 * toString, the with methods return copies that keep the base record fields, and equality and
 * hashing use only density, Poisson ratio and the two bounds.
 */
package com.valrinix.experimental;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class DispersionModel extends AbstractRecord {

    private final float density;
    private final float poissonRatio;
    private final float thickness;
    private final float minValue;
    private final float maxValue;

    public DispersionModel(final double top, final double bottom, final String label, final int section, final int number, final float density, final float poissonRatio, final float thickness, final float minValue, final float maxValue) {
        super(top, bottom, label, section, number);
        this.density = density;
        this.poissonRatio = poissonRatio;
        this.thickness = thickness;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public float getScale() {
        return density;
    }

    public float getPoissonRatio() {
        return poissonRatio;
    }

    public float getThickness() {
        return thickness;
    }

    public float getCriticalRatio() {
        // At Poisson 0.25 this is 0.25 / 1.35 ≈ 0.185; at 0.925 the denominator is zero and the
        // float result is infinite.
        return poissonRatio / (1.85f - 2 * poissonRatio);
    }

    public float getScaledCriticalRatio() {
        return 2.85f * getCriticalRatio();
    }

    public float getDensityDelta() {
        // Difference between the scaled value at the top of the range and density; a NaN from
        // scaleBy carries through.
        return scaleBy(maxValue) - density;
    }

    @Override
    public float scaleBy(final float value) {
        // Only values above the range give NaN; values below minValue are still computed.
        if (value > maxValue) {
            return Float.NaN;
        }
        final double rho = density / 1000.0F;
        final double rho2 = rho * rho;
        final double vp2 = value * value;
        final double h2 = thickness * thickness;
        // A value of 0 returns density exactly. Density 2000, Poisson 0.25, thickness 1 and value
        // 1 give rho² 4 and a correction of 0.5 / 5.5 ≈ 0.091, so about 1000 × √3.909 ≈ 1977; a
        // negative radicand makes Math.sqrt return NaN.
        return 1000.0F * (float) Math.sqrt(rho2 - (2 * poissonRatio * vp2 / (rho2 * h2 + (1.0f + 2 * poissonRatio) * vp2) * vp2 / h2));
    }

    @Override
    public float getMinimum() {
        return minValue;
    }

    @Override
    public float getMaximum() {
        return maxValue;
    }

    public DispersionModel withPoissonRatio(final float poissonRatio) {
        return new DispersionModel(getTop(), getBottom(), getLabel(), getKind(), getIndex(), density, poissonRatio, thickness, minValue, maxValue);
    }

    public DispersionModel withValues(final Float newDensity, final Float newPoissonRatio, final Float newThickness) {
        if (newDensity == null && newPoissonRatio == null) {
            return this;
        }
        // Each null argument keeps the current field; the range and base record fields are carried
        // over unchanged.
        return new DispersionModel(getTop(), getBottom(), getLabel(), getKind(), getIndex(),
                newDensity == null ? density : newDensity,
                newPoissonRatio == null ? poissonRatio : newPoissonRatio,
                newThickness == null ? thickness : newThickness,
                minValue, maxValue);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(density).append(poissonRatio).append(minValue).append(maxValue).toHashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DispersionModel)) {
            return false;
        }
        final DispersionModel other = (DispersionModel) o;
        return other.density == density && other.poissonRatio == poissonRatio && other.minValue == minValue && other.maxValue == maxValue;
    }

    @Override
    public String toString() {
        // Fills the pattern with the lower bound, its scaled value, the upper bound and its scaled
        // value, in that order.
        return String.format(formatPattern, minValue, scaleBy(minValue), maxValue, scaleBy(maxValue));
    }

    private static String formatPattern = decodeString(decodeChars(""));

    /**
     * A one-character input gets an XOR with 0x15 before the positional pass.
     */
    private static char[] decodeChars(final String value) {
        final char[] data = value.toCharArray();
        if (data.length == 1) {
            data[0] ^= 0x15;
        }
        return data;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index mod 5, then interns
     * the result.
     */
    private static String decodeString(final char[] data) {
        final int length = data.length;
        for (int i = 0; i < length; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= 125;
                    break;
                case 1:
                    data[i] ^= 11;
                    break;
                case 2:
                    data[i] ^= 38;
                    break;
                case 3:
                    data[i] ^= 65;
                    break;
                default:
                    data[i] ^= 21;
            }
        }
        return new String(data).intern();
    }
}
