package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;

import java.io.File;
import java.io.IOException;

/**
 * Two seismic transforms that together make up a velocity model, for example time to depth
 * and depth to time, or a stacking velocity to time and time to depth. A transform between two
 * sample domains is taken from either one, its reverse, or the two in sequence.
 */
public class VelocityPair
{
    private final SeismicTransform first;
    private final SeismicTransform second;

    public VelocityPair(SeismicTransform first, SeismicTransform second)
    {
        this.first = first;
        this.second = second;
    }

    /** The pair a velocity volume makes: its transform and the reverse of it. */
    public static VelocityPair of(Volume3D volume, SeismicQuantity quantity)
    {
        // Storing f with its own reverse lets transformBetween find both directions without
        // composing.
        RandomizeAction f = VelocityConvertedFunction.create(volume, quantity);
        return new VelocityPair(f, f.reverse());
    }

    /** Reads the velocity volume of a file; its file name names the quantity it holds. */
    public static VelocityPair load(GeoReference ref, File file) throws IOException
    {
        // The quantity read from the file name decides both how the file is opened and which
        // conversion is built.
        SeismicQuantity q = SeismicQuantity.forFile(file);
        return of(DugioReaderFactory.openReaderForDimensions(ref, file, q), q);
    }

    /** This pair with both transforms read through the given lateral mapping. */
    public VelocityPair derive(AxisSpec mapping)
    {
        // Both transforms take the same mapping, so the pair stays consistent.
        return new VelocityPair(getFirst().restrictTo(mapping), getSecond().restrictTo(mapping));
    }

    public VelocityPair withGeometry(AxisSpec mapping)
    {
        return derive(mapping);
    }

    public VelocityPair apply(AxisSpec mapping)
    {
        return derive(mapping);
    }

    public SeismicTransform getFirst()
    {
        return first;
    }

    public SeismicTransform getSecond()
    {
        return second;
    }

    /**
     * The transform from one sample domain to another, or null if this pair does not connect them.
     */
    public SeismicTransform transformBetween(SeismicUnit source, SeismicUnit target)
    {
        // Equal units (same object, or equals) always give the identity, even if neither transform
        // involves them. So matches(u, u) is always true, including for null.
        if (source == target || (source != null && source.equals(target))) {
            return IdentityFunction.INSTANCE;
        }
        // A single transform, in either direction, is preferred to a composition. If both
        // transforms connect the units, first wins.
        SeismicTransform direct = oneOf(getFirst(), source, target);
        if (direct == null) {
            direct = oneOf(getSecond(), source, target);
        }
        if (direct != null) {
            return direct;
        }
        SeismicTransform a = getFirst(), b = getSecond();
        // Composition needs both transforms; with either missing, only the direct cases above can
        // match.
        if (a == null || b == null) {
            return null;
        }
        // When a's output is b's input, a then b joins a's input to b's output. Running the
        // reversed steps in the opposite order joins them the other way.
        if (same(a.getOutputRange(), b.getInputDomain())) {
            if (same(a.getInputDomain(), source) && same(b.getOutputRange(), target)) {
                return a.compose(b);
            }
            if (same(b.getOutputRange(), source) && same(a.getInputDomain(), target)) {
                return b.reverse().compose(a.reverse());
            }
        }
        // The same two cases with the roles of a and b swapped.
        if (same(b.getOutputRange(), a.getInputDomain())) {
            if (same(b.getInputDomain(), source) && same(a.getOutputRange(), target)) {
                return b.compose(a);
            }
            if (same(a.getOutputRange(), source) && same(b.getInputDomain(), target)) {
                return a.reverse().compose(b.reverse());
            }
        }
        // Null means not connected; callers must check for it, or ask matches first.
        return null;
    }

    /** The transform between two sample domains, under the name most callers use. */
    public SeismicTransform getTransform(SeismicUnit source, SeismicUnit target)
    {
        return transformBetween(source, target);
    }

    /** getTransform to the depth domain measured in the length unit (metres or feet), as the well velocity curves name their target. */
    public SeismicTransform getTransform(SeismicUnit source, LengthUnit target)
    {
        // Any length unit other than FOOT, null included, is taken as metres.
        return getTransform(source, target == LengthUnit.FOOT ? DistanceUnit.FOOT : DistanceUnit.METRE);
    }

    public SeismicTransform toTransform(SeismicUnit source, SeismicUnit target)
    {
        return transformBetween(source, target);
    }

    public SeismicTransform createTransform(SeismicUnit source, SeismicUnit target)
    {
        return transformBetween(source, target);
    }

    /** Whether this pair connects the two sample domains. */
    public boolean matches(SeismicUnit source, SeismicUnit target)
    {
        // Builds the whole transform only to test it for null.
        return transformBetween(source, target) != null;
    }

    private static SeismicTransform oneOf(SeismicTransform t, SeismicUnit source, SeismicUnit target)
    {
        // A missing transform matches nothing.
        if (t == null) {
            return null;
        }
        if (same(t.getInputDomain(), source) && same(t.getOutputRange(), target)) {
            return t;
        }
        // The stored transform runs target to source, so its reverse is returned.
        if (same(t.getInputDomain(), target) && same(t.getOutputRange(), source)) {
            return t.reverse();
        }
        return null;
    }

    private static boolean same(CurveProvider a, CurveProvider b)
    {
        // Null-safe equality; two nulls count as the same domain.
        return a == b || (a != null && a.equals(b));
    }
}
