/*
 * A value class with final fields holding a sample's travel time, near and far distances, and
 * delay, each converted to seconds or meters when the object is built. The constructor throws
 * ValidationException for a NaN time or for both distances being NaN, building the message from
 * the messages table. Ordering uses travel time, then near, then far. Equality compares all four
 * fields approximately. hashCode and toString are computed on first use and cached in transient
 * fields. formatHeader builds a header string from the same table.
 */
package com.valrinix.earth.well;

import com.valrinix.util.ValidationException;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.units.GeophysicsUnits;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.SI;

/**
 * Travel time, distances and delay of a measured sample.
 */
public class TravelPath implements Comparable {
    /** travel time, stored in seconds */
    private final Duration travelTime;

    /** near distance, stored in meters */
    private final Length near;

    /** far distance, stored in meters */
    private final Length far;

    /** delay, stored in seconds */
    private final Duration delay;

    /** cached hash code */
    private transient int hash;

    /**
     * Built on the first toString call and null before it.
     */
    private transient String cachedText;

    /**
     * Each entry is built once at class load. Index 0 is the toString pattern, 6 the header
     * pattern, 4, 5, 7 and 8 the header arguments, and 1 to 3 the pieces of the validation
     * message.
     */
    private static String[] messages = { xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ),
        xorDecode( toXorChars( "" ) ) };

    public TravelPath(Duration time, Length geophone, Length source,
                      Duration delay) {
        // The conversions run before validation, so the NaN checks read the caller's original
        // amounts; delay is converted only after both checks pass.
        this.travelTime = (Duration) time.to( SI.SECOND );
        this.near = (Length) geophone.to( SI.METER );
        this.far = (Length) source.to( SI.METER );
        // A NaN time is always rejected.
        if ( Double.isNaN( time.getAmount() ) ) {
            throw new ValidationException( messages[ 3 ] + time + messages[ 1 ] +
                geophone + messages[ 2 ] + source );
        }
        else if ( Double.isNaN( geophone.getAmount() ) &&
            Double.isNaN( source.getAmount() ) ) {
            // Only both distances being NaN is rejected; one NaN distance, for example a NaN near
            // with a far of 12 m, passes.
            throw new ValidationException( messages[ 3 ] + time + messages[ 1 ] +
                geophone + messages[ 2 ] + source );
        }
        this.delay = (Duration) delay.to( SI.SECOND );
    }

    /**
     * Time and delay are read as milliseconds and distances as meters; for example, a time of 250
     * and a delay of 4 are stored as 0.25 s and 0.004 s.
     */
    public TravelPath(double time, double geophone, double source, double delay) {
        this( (Duration) Duration
            .valueOf( time, GeophysicsUnits.millisecond ), (Length) Length.valueOf(
            source, SI.METER ), (Length) Length.valueOf( geophone, SI.METER ),
            (Duration) Duration.valueOf( delay, GeophysicsUnits.millisecond ) );
    }

    public Length getFar() {
        return this.far;
    }

    public Length getNear() {
        return this.near;
    }

    public Duration getTravelTime() {
        return this.travelTime;
    }

    public Duration getDelay() {
        return this.delay;
    }

    /**
     * Delay is not compared, so two paths that differ only in delay compare as 0.
     */
    public int compareFields(TravelPath other) {
        return new CompareToBuilder().append( this.travelTime, other.travelTime ).append(
            this.near, other.near ).append( this.far, other.far ).toComparison();
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if ( ( other instanceof TravelPath ) == false ) {
            result = false;
        }
        else {
            TravelPath rhs = (TravelPath) other;
            // Compares the double values of the stored quantities with MathUtil.approxEquals, and
            // unlike the ordering it includes delay.
            result = MathUtil.approxEquals( this.travelTime.doubleValue(),
                rhs.travelTime.doubleValue() ) &&
                MathUtil.approxEquals( this.near.doubleValue(),
                    rhs.near.doubleValue() ) &&
                MathUtil
                    .approxEquals( this.far.doubleValue(), rhs.far.doubleValue() ) &&
                MathUtil.approxEquals( this.delay.doubleValue(),
                    rhs.delay.doubleValue() );
        }
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a computed hash of 0 is rebuilt on every call; delay is
        // left out, as in compareFields.
        if ( this.hash == 0 ) {
            this.hash = new HashCodeBuilder().append( this.travelTime ).append(
                this.near ).append( this.far ).toHashCode();
        }
        return this.hash;
    }

    @Override
    public String toString() {
        // Near, far and delay are formatted in their stored units and travel time is converted
        // back to milliseconds, each 10 characters wide with 2 decimals.
        if ( cachedText == null ) {
            this.cachedText = String.format( messages[ 0 ], NumberFormatter2
                .formatWithWidth( this.near, 10, 2 ), NumberFormatter2
                .formatWithWidth( this.far, 10, 2 ), NumberFormatter2
                .formatWithWidth( this.travelTime.to( GeophysicsUnits.millisecond ),
                    10, 2 ), NumberFormatter2.formatWithWidth( this.delay, 10,
                2 ) );
        }
        return this.cachedText;
    }

    /**
     * @return the formatted column headers
     */
    static String formatHeader() {
        // Takes four table entries as arguments, matching the four fields that toString formats.
        return String.format( messages[ 6 ], messages[ 8 ], messages[ 7 ],
            messages[ 5 ], messages[ 4 ] );
    }

    @Override
    public int compareTo(Object rhs) {
        // Throws ClassCastException if the argument is not a TravelPath.
        return compareFields( (TravelPath) rhs );
    }

    /** Prepares the encoded character data for decoding. */
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        // A one-character input is XORed with an extra fixed value before xorDecode runs.
        if ( cs.length ==  1 ) {
            cs[ 0 ] ^= 0x5d;
        }

        return cs;
    }

    /** XOR-decodes the character data into an interned string. */
    private static String xorDecode(char[] cs) {
        // Uses the same position-modulo-5 scheme as SampleRowTask, but with its own five key
        // values.
        for ( int i = 0, length = cs.length; length > i; i++ ) {
            cs[ i ] ^= i % 5 == 0 ? 0x0b : i % 5 == 1 ? 0x5e : i % 5 == 2 ? 0x10
                : i % 5 == 3 ? 0x1a : 0x5d;
        }
        return new String( cs ).intern();
    }

}
