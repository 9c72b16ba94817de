/*
 * Holds survey settings: a trace count, an offset length, a medium constraint and an optional
 * Range2 velocity model. They default to one trace, 2500 m and AbstractMedium.DEFAULT_SCHEME. The
 * workflow stores an instance under WorkflowKeys.lengthKey, and
 * WorkflowDataAccess.getSurveyParameters reads it back. toString fills a pattern that the static
 * block decodes once at class load by running toXorChars and then xorDecode.
 */
package com.valrinix.earth.medium.workflow;

import com.valrinix.earth.medium.AbstractMedium;
import com.valrinix.earth.medium.Constraint;
import com.valrinix.util.Range2;
import com.valrinix.util.serialisation.Memento;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

public class SurveyParameters {
    public static final Length defaultOffset = (Length) Quantity.valueOf(2500.0, 0.0, SI.METER);

    /**
     * velocityModel has no default and stays null until setVelocityModel is called; EqualsBuilder
     * handles that null when comparing.
     */
    private int traceCount = 1;
    private Length offset = defaultOffset;
    private Constraint medium = AbstractMedium.DEFAULT_SCHEME;
    private Range2 velocityModel;
    private static String format;

    public Constraint getMedium() {
        return medium;
    }

    public void setTraceCount(int traceCount) {
        this.traceCount = traceCount;
    }

    public void setOffset(Length offset) {
        this.offset = offset;
    }

    public int getTraceCount() {
        return traceCount;
    }

    public Length getOffset() {
        return offset;
    }

    public Range2 getVelocityModel() {
        return velocityModel;
    }

    public boolean equals(Object o) {
        if (!(o instanceof SurveyParameters)) return false;

        final SurveyParameters that = (SurveyParameters) o;

        // Offsets are compared by their absolute error and double value rather than as objects, so
        // two lengths with the same amount and error match.
        return new EqualsBuilder()
                .append(traceCount, that.traceCount)
                .append(medium, that.medium)
                .append(medium, that.medium)
                .append(offset.getAbsoluteError(), that.offset.getAbsoluteError())
                .append(offset.doubleValue(), that.offset.doubleValue())
                .append(velocityModel, that.velocityModel).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(traceCount).append(offset).toHashCode();
    }

    public void setMedium(Constraint medium) {
        this.medium = medium;
    }

    public String toString() {
        boolean enabled = WorkflowKeys.enabled;

        // The pattern receives its arguments in this order: trace count, offset amount, offset
        // error, then medium.
        String msg = String.format(format, traceCount, offset.getAmount(), offset.getAbsoluteError(), medium);

        if (enabled) {
            Memento.counter++;
        }

        return msg;
    }

    public void setVelocityModel(Range2 velocityModel) {
        this.velocityModel = velocityModel;
    }

    static
    {
        // The constant is decoded once into the static format field, which every toString call
        // shares.
        String data = "";
        char[] buffer = toXorChars(data);
        format = xorDecode(buffer);
    }

    // Prepares an encoded string constant for decoding.
    private static char[] toXorChars(String input) {

        char[] data = input.toCharArray();

        // Only a one-character input gets this extra XOR before xorDecode applies its key for each
        // position.
        if (data.length == 1) {
            data[0] ^= 0x3d;
        }

        return data;
    }

    // Decodes an encoded string constant with a repeating five-value XOR key.
    private static String xorDecode(char[] data) {
        for (int it = 0, stop = data.length;
             stop > it; it++) {
            int val = 0x3d;

            // The key depends on the index modulo 5. Index 7 gives 7 % 5 = 2 and so 0x4e, while
            // index 4 falls to the default and keeps 0x3d.
            switch (it % 5) {
                case 0:
                    val = 0x21;
                    break;
                case 1:
                    val = 0x50;
                    break;
                case 2:
                    val = 0x4e;
                    break;
                case 3:
                    val = 0x3a;
                    break;
                default:
                    break;
            }

            data[it] ^= val;
        }

        // intern returns the pooled instance, so equal decoded strings share one object.
        return new String(data).intern();
    }
}
