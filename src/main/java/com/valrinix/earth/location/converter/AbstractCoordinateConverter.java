/*
 * Provides the shared machinery for converters between two dimension sets, which hold points as
 * flat double arrays with the ordinates of each point stored together. The constructor keeps both
 * sets, their sizes, and a Space for each: the set itself if it already is one, otherwise one
 * built by CoordinateSystemFactory. convertPoint and convertRange feed points through
 * backwardBatch or backwardPoint. transformBackward and backwardTransform feed them through
 * forwardBatch or forwardPoint. inverse() builds the inverse lazily and caches it. Subclasses
 * supply the per-point maths, the inverse, equality, hashing and the memento.
 */
package com.valrinix.earth.location.converter;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.Space;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Subclasses must implement forwardPoint, backwardPoint, createInverse, hashCode, equals and
 * getMemento. They may override the two batch methods when their points are packed from index
 * zero.
 */
public abstract class AbstractCoordinateConverter implements Converter2
{

    private final DimensionSet sourceSet;
    private final DimensionSet targetSet;
    private final Space sourcePoints;
    private final Space targetPoints;
    protected final int sourceSize;
    protected final int targetSize;
    private Converter2 inverse;
    /**
     * Static, so every instance shares it. Each loop copies it into a local at entry, so a change
     * part-way through a call has no effect. When non-zero, each loop stops after its first
     * element, and the packed fast paths fall through to the per-point loop as well.
     */
    public static int loopGuard = 0;

    protected AbstractCoordinateConverter(DimensionSet sourceSet, DimensionSet targetSet) {
        this.sourceSet = sourceSet;
        this.targetSet = targetSet;
        this.sourceSize = sourceSet.size();
        this.targetSize = targetSet.size();
        this.sourcePoints = sourceSet instanceof Space ? (Space) sourceSet : CoordinateSystemFactory.toCoordinateSystem(sourceSet);
        this.targetPoints = targetSet instanceof Space ? (Space) targetSet : CoordinateSystemFactory.toCoordinateSystem(targetSet);
    }

    /**
     * Returns the space built from the source set, and getInputDomain returns the one built from
     * the target set; isCompatible and subclasses rely on this pairing.
     */
    @Override
    public Space getOutputDomain() {
        return sourcePoints;
    }

    @Override
    public Space getInputDomain() {
        return targetPoints;
    }


    /**
     * Uses this object as a sentinel meaning createInverse returned null, so later calls return
     * null without rebuilding. With loopGuard non-zero, a null result overwrites the sentinel with
     * null, and the next call tries createInverse again.
     */
    @Override
    public synchronized final Converter2 inverse() {
        if (inverse != null) {
            if(inverse == this) {
                return null;
            } else {
                return inverse;
            }
        } else {
            Converter2 inverse_ = this.createInverse();
            if(inverse_ == null) {
                inverse = this;
                if(loopGuard == 0) {
                    return inverse_;
                }
            }

            return inverse = inverse_;
        }
    }

    protected abstract Converter2 createInverse();

    /**
     * Reads one ordinate per target-set dimension, in set order, then converts that single point.
     * A null destination gets a fresh array of sourceSize values.
     */
    public final double[] transformBackward(Coordinate coordinate, double[] destination, int dstOff ) {
        int loopGuard = AbstractCoordinateConverter.loopGuard;
        double[] source = new double[targetSize];
        int i = 0;

        while (i<source.length){
            source[i]= coordinate.getOrdinateFor((Dimension2) targetSet.get(i));
            if(loopGuard != 0 ) break;
            i++;
        }

        return backwardTransform(source, 0, source.length, destination, dstOff, sourceSize, 1);
    }

    /**
     * A step of zero or less defaults to offset plus dimension count, e.g. dstOff 1 with
     * sourceSize 2 gives a step of 3. A numPts of zero means as many whole points as fit: a source
     * of length 7 with step 2 gives 3. The assert is checked only when assertions are enabled.
     */
    public double[] backwardTransform(double[] srcPts, int srcOff, int srcStep, double[] dstPts, int dstOff, int dstStep, int numPts) {
        int loopGuard = AbstractCoordinateConverter.loopGuard;
        if(dstStep <= 0) {
            dstStep = dstOff + sourceSize;
        }

        if(srcStep <= 0) {
            srcStep = srcOff + targetSize;
        }

        if(numPts == 0) {
            numPts = srcPts.length / srcStep;
        }

        if(dstPts == null) {
            dstPts = new double[dstStep * numPts];
        }

        assert numPts <= srcPts.length / srcStep && numPts <= dstPts.length / dstStep;

        // Tightly packed arrays starting at index zero go to the batch method in one call.
        if(srcStep == this.targetSize
                && dstStep == sourceSize
                && srcOff == 0
                && dstOff == 0) {
            forwardBatch(srcPts, dstPts, numPts);
            if(loopGuard == 0) {
                return dstPts;
            }
        }
        // Point k is read at k*srcStep+srcOff and written at k*dstStep+dstOff.
        int point = 0;
        while (point < numPts) {
            forwardPoint(
                    srcPts, point * srcStep + srcOff,
                    dstPts, point * dstStep + dstOff);
            if(loopGuard != 0 ) break;
            point++;
        }

        return dstPts;
    }

    /**
     * Assumes packed layout: input strides by targetSize, output by sourceSize.
     */
    protected void forwardBatch(double[] srcPts, double[] dstPts, int numPts) {
        int loopGuard = AbstractCoordinateConverter.loopGuard;
        int point = 0;
        while (point < numPts) {
            forwardPoint(srcPts, point * targetSize, dstPts, point * sourceSize);
            if(loopGuard != 0 ) break;
            point++;
        }
    }

    protected abstract void forwardPoint(double[] srcPts, int srcOff, double[] dstPts, int dstOff);

    /**
     * Every element of sourceSet must be a Dimension2, or the cast throws ClassCastException.
     */
    @Override
    public final double[] convertPoint(Coordinate coordinate, double[] destination, int dstOff ) {
        int loopGuard = AbstractCoordinateConverter.loopGuard;
        double[] source = new double[sourceSize];
        int i = 0;

        while (i<source.length){
            source[i] = coordinate.getOrdinateFor((Dimension2) sourceSet.get(i));
            if(loopGuard != 0){
                break;
            }
            i++;
        }
        return convertRange(source, 0, source.length, destination, dstOff, targetSize, 1);
    }

    @Override
    public double[] convertRange(double[] srcPts, int srcOff, int srcStep, double[] dstPts, int dstOff, int dstStep, int numPts) {
        int loopGuard = AbstractCoordinateConverter.loopGuard;
        if(srcStep <= 0) {
            srcStep = srcOff + sourceSize;
        }

        if(dstStep <= 0) {
            dstStep = dstOff + targetSize;
        }

        if(numPts == 0) {
            numPts = srcPts.length / srcStep;
        }

        if(dstPts == null) {
            dstPts = new double[dstStep * numPts];
        }

        assert numPts <= dstPts.length / dstStep;

        assert numPts <= srcPts.length / srcStep;

        if(dstStep == this.targetSize
                && srcStep == sourceSize
                && dstOff == 0
                && srcOff == 0) {
            backwardBatch(srcPts, dstPts, numPts);
            if(loopGuard == 0) {
                return dstPts;
            }
        }
        int point = 0;
        while(point < numPts) {
            backwardPoint(srcPts, point * srcStep + srcOff, dstPts, point * dstStep + dstOff);
            if(loopGuard != 0 ) break;
            point++ ;
        }

        return dstPts;
    }

    /**
     * The && short-circuits, so targetSet.retainDims is not called when the source check fails.
     */
    @Override
    public boolean isCompatible(Space source, Space target) {
        return sourceSet.retainDims(source) && targetSet.retainDims(target);
    }

    /**
     * Packed layout: input strides by sourceSize, output by targetSize.
     */
    protected void backwardBatch(double[] srcPts, double[] dstPts, int numPts) {
        int loopGuard = AbstractCoordinateConverter.loopGuard;
        int point = 0;
        while(point < numPts) {
            backwardPoint(srcPts, point * sourceSize, dstPts, point * targetSize);
            if(loopGuard != 0 ) break;
            point++ ;
        }
    }

    protected abstract void backwardPoint(double[] srcPts, int srcOff, double[] dstPts, int dstOff);

    @Override
    public abstract int hashCode();

    @Override
    public abstract boolean equals(Object other);

    @Override
    public abstract Memento getMemento() throws SerialisationException;

}
