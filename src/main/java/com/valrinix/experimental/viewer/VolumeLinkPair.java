package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import java.awt.geom.Point2D;

/**
 * Two crossing lines: the traces of both at the crossing point and the shift, scale and phase
 * that tie the second line to the first.
 */
public class VolumeLinkPair {
    /**
     * The single tolerance for the pair, given out by getEpsilon.
     */
    private static final float EPSILON = 1e-3f;

    private final LineEntry first;
    private final LineEntry second;
    /** Where the two lines cross, or null when they do not. */
    public final ActionBase selectionPoint = new OffsetPointProvider(this);
    public final Thunk firstLineSource;
    public final Thunk secondLineSource;
    public final AbstractScaleModel leftBinding;
    public final AbstractScaleModel scaleBinding;
    public final AbstractScaleModel phaseBinding;
    /** True when the tie is not the identity (some shift, scale other than 1 or phase). */
    public final ValueWrapper combinedBinding;
    /** Both lines are ticked. */
    public final ValueWrapper mergedValue;
    public final ValueWrapper flag;
    public final ValueWrapper secondPending;

    public VolumeLinkPair(LineEntry first, LineEntry second) {
        this.first = first;
        this.second = second;
        // Both traces depend only on the crossing point and are rebuilt when it changes.
        ChangeSource[] crossing = new ChangeSource[] { selectionPoint };
        firstLineSource = Thunk.threadedOptions().create(new SampleValueSupplier(this), crossing);
        // The second trace is taken from the second entry's rightBinding line.
        secondLineSource = Thunk.threadedOptions().create(() -> sampleForViewLine(this, second.rightBinding), crossing);
        leftBinding = AbstractScaleModel.fromSpec(this);
        scaleBinding = new WindowCorrelator(this);
        phaseBinding = AbstractScaleModel.stepFromSpec(this);
        combinedBinding = Thunk.zip3(leftBinding.valueBinding, scaleBinding.valueBinding, phaseBinding.valueBinding,
                new ViewTransformTest(this));
        mergedValue = Thunk.both(first.value, second.value);
        // These are the entries' own offset values, shared rather than copied.
        flag = first.offset;
        secondPending = second.offset;
    }

    static float getEpsilon() {
        return EPSILON;
    }

    static LineEntry firstSourceOf(VolumeLinkPair pair) {
        return pair.first;
    }

    static LineEntry secondSourceOf(VolumeLinkPair pair) {
        return pair.second;
    }

    /** The trace of {@code line} at the crossing point, or null when the lines do not cross. */
    static Grid2D sampleForViewLine(VolumeLinkPair pair, Volume2DLine line) {
        Point2D p = (Point2D) pair.selectionPoint.getValue();
        // With no crossing, the trace is null. The offset along the line is narrowed to float.
        return p == null ? null : line.getTraceAtPosition((float) line.getLine().offsetOf(p));
    }

    public LineEntry getFirstSource() {
        return first;
    }

    public LineEntry getSecondSource() {
        return second;
    }

    public Volume2DProduct getFirstProduct() {
        return first.product;
    }

    public Volume2DProduct getSecondProduct() {
        return second.product;
    }

    public SeismicLine getFirstLine() {
        return first.rightBinding.getLine();
    }

    public SeismicLine getSecondLine() {
        return second.rightBinding.getLine();
    }

    @Override
    public String toString() {
        return first + " / " + second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VolumeLinkPair)) return false;
        VolumeLinkPair other = (VolumeLinkPair) o;
        // Order matters: the pair (a, b) does not equal (b, a).
        return new EqualsBuilder().append(first, other.first).append(second, other.second).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder rejects even numbers, and both of these are odd. The same two fields as
        // in equals keep the hash consistent with it.
        return new HashCodeBuilder(7019, 4733).append(first).append(second).toHashCode();
    }
}
