/*
 * Holds one seismic trace's geometry, timing and header values. Setting a position also derives
 * inline and crossline numbers, either from a surface grid built from the position's axes or from
 * the position's first two ordinates. These numbers are transient and rebuilt only by setPosition.
 * getValue answers four standard headers from fields and looks up the rest in a header map by
 * equivalence, and setValue refuses the headers that fields own.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.romulus.core.HeaderKey;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.Visitable;
import com.valrinix.util.math.Range2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

/**
 * Container for basic seismic trace properties.
 */
public class Trace implements Serializable, Visitable {

    private Coordinates shot;
    private Coordinates receiver;

    /**
     * Actual location of this trace.
     */
    private Coordinate position;

    /**
     * Offset of this trace.
     */
    private Length offset;

    /**
     * Trace length or duration.
     */
    private Duration duration;

    /**
     * Associated headers.
     */
    private Map headers;

    /**
     * Header registry.
     */
    private HeaderRegistry header;

    private double frequency;

    /**
     * Surface grid.
     */
    private SurfaceCoordSystem grid;

    /**
     * Derived in setPosition and NaN when unknown; being transient, they are not serialized and
     * reflective equality skips them.
     */
    private transient double inline;
    private transient double crossline;

    private static String[] strings = new String[]{
        xorToString(toXorChars("")),
        xorToString(toXorChars("")), xorToString(toXorChars(""))};

    private static char[] toXorChars(String chars) {
        char[] result = chars.toCharArray();
        if (result.length == 1) result[0] ^= 0x2f;
        return result;
    }

    private static String xorToString(char[] chs) {
        int len = chs.length;
        for (int i = 0; len > i; i++)
            switch (i % 5) {
                case 0:
                    chs[i] ^= 70;
                    break;
                case 1:
                    chs[i] ^= 95;
                    break;
                case 2:
                    chs[i] ^= 74;
                    break;
                case 3:
                    chs[i] ^= 108;
                    break;
                default:
                    chs[i] ^= 47;
                    break;
            }
        return new String(chs).intern();
    }

    public Trace() {
    }

    /**
     * A null source gives an empty trace. The position goes through setPosition so that inline and
     * crossline are recomputed. The header map is a new HashMap with the same entries, while
     * coordinates, lengths, grid and registry are shared references. grid is assigned after
     * setPosition, so it replaces any grid that setPosition found.
     */
    public Trace(Trace t2) {
        if (t2 == null) return;
        shot = t2.shot;
        receiver = t2.receiver;
        setPosition(t2.position);
        offset = t2.offset;
        duration = t2.duration;
        this.frequency = t2.frequency;
        if (t2.headers != null) {
            headers = new HashMap();
            headers.putAll(t2.headers);
        }
        grid = t2.grid;
        this.header = t2.header;
    }

    public Trace(HeaderRegistry header) {
        this.header = header;
    }

    public Coordinates getReceiver() {
        return receiver;
    }

    public void setReceiver(Coordinates receiver) {
        this.receiver = receiver;
    }

    public Coordinates getShot() {
        return shot;
    }

    public void setShot(Coordinates shot) {
        this.shot = shot;
    }

    /**
     * Both numbers start as NaN. A CoordinateException from fromLocation is ignored and leaves
     * grid unchanged, so a grid from an earlier position can still be used. With a grid, crossline
     * and inline are its min and max of the position; without one they are ordinates 0 and 1, each
     * staying NaN if that ordinate is missing. A null position leaves grid untouched and both
     * numbers NaN.
     */
    public void setPosition(Coordinate position) {
        this.position = position;
        crossline = Double.NaN;
        inline = Double.NaN;
        if (position != null) {
            try {
                grid = SurfaceCoordSystem.fromLocation(this.position.getAxisList());
            } catch (CoordinateException ce) {
            }
            if (grid != null) {
                crossline = grid.minOf(this.position);
                inline = grid.maxOf(this.position);
            } else {
                try {
                    inline = position.ordinateAt(0);
                } catch (CoordinateException ignored) {
                }
                try {
                    crossline = position.ordinateAt(1);
                } catch (CoordinateException ignored) {
                }
            }
        }

    }

    public Coordinate getPosition() {
        return position;
    }

    public Length getOffset() {
        return offset;
    }

    public void setOffset(Length offset) {
        this.offset = offset;
    }

    // the depth of the trace's position, null when its position holds no depth (a surface location)
    public Length getMinDepth() {
        return position == null || position.getAxes() == null || !position.getAxes().contains(Dimension2.DEPTH) ? null
                : (Length) position.getQuantity(Dimension2.DEPTH);
    }

    // the trace's place on its gather's axis (its offset), null when unknown
    public Range2 getDomain() {
        return offset == null ? null : new Range2(offset, offset);
    }

    public void setDuration(Duration trace) {
        this.duration = trace;
    }

    public Duration getDuration() {
        return duration;
    }

    public String toString() {
        return strings[0] + position;
    }

    /**
     * Keeps the given map itself, so later changes to that map show in this trace.
     */
    public void setHeaders(Map header) {
        this.headers = header;
    }

    /**
     * Creates the map on first write, so headers stay null until a value is set or a map is given.
     */
    private Map ensureHeaders() {
        if (headers == null) headers = new HashMap();
        return headers;
    }

    public void setHeader(HeaderRegistry registry) {
        this.header = registry;
    }

    public void setFrequency(double frequency) {
        this.frequency = frequency;
    }

    /**
     * Offset, inline and crossline are refused because getValue answers them from fields set
     * elsewhere; frequency goes into both the field and the map.
     */
    public void setValue(HeaderToken h, Number number) {
        if (StandardHeader.OFFSET.equals(h))
            throw new IllegalArgumentException(strings[2]);
        else if (StandardHeader.FREQUENCY.equals(h)) {
            setFrequency(number.doubleValue());
            ensureHeaders().put(h, number);
        } else if (StandardHeader.INLINE.equals(h) || StandardHeader.CROSSLINE.equals(h))
            throw new IllegalArgumentException(strings[1]);
        else ensureHeaders().put(h, number);
    }

    /**
     * An unset offset reads as 0, and inline and crossline may be NaN. Other headers are found by
     * scanning the keys with isEquivalentTo rather than by map lookup, and NaN comes back when no
     * key matches or there is no map. A nonzero ControlFlags.flag stops the scan after the first
     * key, so only that key is compared.
     */
    public double getValue(HeaderToken h) {
        int si = ControlFlags.flag;
        if (StandardHeader.OFFSET.equals(h))
            return offset == null ? 0 : offset.getAmount();
        else if (StandardHeader.INLINE.equals(h))
            return getInline();
        else if (StandardHeader.CROSSLINE.equals(h))
            return getCrossline();
        else if (StandardHeader.FREQUENCY.equals(h))
            return frequency;
        else {
            if (headers != null) {
                for (Iterator it = headers.keySet().iterator(); it.hasNext();) {
                    HeaderToken header = (HeaderToken) it.next();
                    if (header.isEquivalentTo(h))
                        return ((Number) headers.get(header)).doubleValue();
                    if (si != 0) break;
                }
            }
            return Double.NaN;
        }

    }

    /**
     * Turns NaN into 0, so an unknown header and an unset inline both read as 0.
     */
    public double getValueOrZero(HeaderToken h) {
        double value = getValue(h);
        if (Double.isNaN(value)) return 0.0;
        else return value;
    }

    /**
     * Wraps the name in a HeaderKey and reads it as getValueOrZero does.
     */
    public double getValueByName(String h) {
        return getValueOrZero(new HeaderKey(h));
    }

    public double getCrossline() {
        return crossline;
    }

    public double getInline() {
        return inline;
    }

    public HeaderRegistry getHeader() {
        return header;
    }

    /**
     * Compares every non-transient field reflectively, so the derived inline and crossline are
     * left out.
     */
    public boolean equals(Object o2) {
        if (!(o2 instanceof Trace)) return false;
        return EqualsBuilder.reflectionEquals(this, o2);
    }


    /**
     * Hashes all nine stored non-transient fields, the same ones equals compares.
     */
    public int hashCode() {
        return new HashCodeBuilder().
            append(shot).
            append(receiver).
            append(position).
            append(offset).
            append(duration).
            append(headers).append(header).append(frequency).append(grid).toHashCode();
    }
}
