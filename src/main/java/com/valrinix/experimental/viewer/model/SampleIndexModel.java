/*
 * Holds a sample series (mode) and three integer indices, and derives from them an index check, a
 * combined sample value and a validity flag. setSample stores the series and then copies its
 * start, end and step into the x, y and z indices. createSample builds a LinearAxis from whatever
 * the indices hold at the time of the call. The constructor builds the derived values in
 * dependency order, because each one combines values made before it.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeListener;

/**
 * Holds a sample together with its x, y and z indices.
 */
public final class SampleIndexModel extends com.valrinix.util.Observable2 {

    public final com.valrinix.util.ObservableValue mode;
    public final com.valrinix.util.ObservableValue sampleIndexX;
    public final com.valrinix.util.ObservableValue sampleIndexY;
    public final com.valrinix.util.ObservableValue sampleIndexZ;
    public final com.valrinix.util.ValueWrapper indexTuple;
    public final com.valrinix.util.ValueWrapper indexAndMode;
    public final com.valrinix.util.ValueWrapper hasValidIndices;
    /**
     * Registered only on the three indices, so a change to mode alone does not reach it.
     */
    private final ChangeListener changeListener = new RefreshListener3(this);
    private static String[] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public SampleIndexModel() {
        mode = com.valrinix.util.ObservableValue.named(strings[0]);
        sampleIndexX = new com.valrinix.util.ObservableValue(strings[2], 0);
        sampleIndexY = new com.valrinix.util.ObservableValue(strings[3], 0);
        // The defaults 0, 0 and 1 hold until a series is set; z later takes the step.
        sampleIndexZ = new com.valrinix.util.ObservableValue(strings[1], 1);
        indexTuple = com.valrinix.util.Thunk.cachedOptions().zip3(sampleIndexX, sampleIndexY, sampleIndexZ, new IndexRangeValidator(this));
        indexAndMode = com.valrinix.util.Thunk.cachedOptions().zip5Uncurried(mode, indexTuple, sampleIndexX, sampleIndexY, sampleIndexZ, new SampleCreatorFunction(this));

        // Combines mode with indexAndMode, which must already exist at this point; isValid unboxes
        // the result as a Boolean.
        hasValidIndices = com.valrinix.util.Thunk.cachedOptions().zip2(mode, indexAndMode, new NotEqualsFunction(this));

        sampleIndexX.addChangeListener(changeListener);
        sampleIndexY.addChangeListener(changeListener);
        sampleIndexZ.addChangeListener(changeListener);
    }

    public SampleIndexModel(com.valrinix.experimental.sample.Series mode) {
        this();
        // Called after this(), so the indices and derived values exist before they receive the
        // series.
        setSample(mode);
    }

    public boolean isValid() {
        return (Boolean)hasValidIndices.getValue();
    }

    public boolean isIndexed() {
        // Casts the x/y/z check to Boolean; a result of any other type throws ClassCastException.
        return (Boolean)indexTuple.getValue();
    }

    public void setSample(com.valrinix.experimental.sample.Series newValue) {
        // The series is set and notified first, and then each index notifies on its own, so
        // listeners can run between the four updates.
        mode.setValueNotify(newValue);
        this.updateIndices(newValue);
    }

    public void updateIndices(com.valrinix.experimental.sample.Series value) {
        // A null series leaves the indices unchanged, although setSample has already stored null
        // in mode.
        if(value == null) {
            return;
        }
        // x takes the start, y the end and z the step: a series from 10 to 50 by 2 gives the
        // indices 10, 50 and 2.
        this.sampleIndexX.setValueNotify(value.getStartInt());
        this.sampleIndexY.setValueNotify(value.getEndInt());
        this.sampleIndexZ.setValueNotify(value.getStepInt());
    }

    /** The sampling along the axis' coordinate system. */
    public com.valrinix.experimental.sample.LinearAxis createSample(com.valrinix.experimental.sample.Series axis) {
        return createSample(axis.getCoordinateSystem());
    }

    /** createSample(Series), as the product import panel names it. */
    public com.valrinix.experimental.sample.LinearAxis convert(com.valrinix.experimental.sample.Series axis) {
        return createSample(axis);
    }

    public com.valrinix.experimental.sample.LinearAxis createSample(com.valrinix.experimental.interpolation.CurveProvider unit) {
        // Reads the three indices at the moment of the call; with the defaults this gives
        // LinearAxis(unit, 0, 0, 1).
        int x = (Integer)sampleIndexX.getValue();
        int y = (Integer)sampleIndexY.getValue();
        int z = (Integer)sampleIndexZ.getValue();
        return new com.valrinix.experimental.sample.LinearAxis(unit, x, y, z);
    }

    /** createSample, as the horizon panel names it for a new horizon's axes. */
    public com.valrinix.experimental.sample.LinearAxis toRange(com.valrinix.experimental.interpolation.CurveProvider unit) {
        return createSample(unit);
    }

    private static char[] toXorChars(String secret) {
        char[] data = secret.toCharArray();
        if (data.length == 1) {
            data[0] ^= 18;
        }
        return data;
    }

    private static String xorDecode(char[] secret) {
        char[] data = secret;
        for (int i = 0, n = data.length; i < n; i ++) {
            switch (i % 5) {
            case 0:
                data[i] ^= 21;
                break;
            case 1:
                data[i] ^= 48;
                break;
            case 2:
                data[i] ^= 85;
                break;
            case 3:
                data[i] ^= 53;
                break;
            default:
                data[i] ^= 18;
                break;
            }
        }
        return new String(data).intern();
    }
}
