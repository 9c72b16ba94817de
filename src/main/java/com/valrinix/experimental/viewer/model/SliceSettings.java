package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;

import javax.measure.converter.UnitConverter;
import javax.swing.event.ChangeListener;

public class SliceSettings implements SampleSelection {

    public final Property volumeValue = new Property();
    /** volumeValue (the curve sliced), as the value models name the source they follow. */
    public final Property sourceHolder = volumeValue;
    public final Property offsetValue = new Property();
    public final Property updatingFlag = new Property(encoded[2], Boolean.valueOf(false));
    public final Property scaleValue = new Property(encoded[4], Float.valueOf(0.0F));
    public final Property limitValue = new Property(encoded[3], Float.valueOf(0.0F));
    public final Property stepValue = new FloatRangeFilter(this, encoded[0]);
    /** Callers name stepValue also step and selection. */
    public final Property step = stepValue, selection = stepValue;
    /** The W value a 4-D volume is sliced at is the step. */
    public final Property valueSource = stepValue;
    public final Property sourceValue = stepValue;
    /** The W value the 4-D volumes are sliced at, as Volume3DExtractor reads it. */
    public final Property sliceValue = stepValue;
    public final Property positionValue = new UnitConversionFilter(this, encoded[1]);
    /** The position, as the views that follow a settings object name it (what they compare). */
    public final Property source = positionValue;
    /** positionValue, as the session reader (DataViewerLoader) restores it after the step. */
    public final Property limitIntValue = positionValue;
    public final ValueWrapper volumeSample;
    public final ValueWrapper positionSample;
    public final ValueWrapper scaleSample;
    public final ValueWrapper limitSample;
    public final ValueWrapper stepSample;
    public final ValueWrapper rangeSample;
    public final ValueWrapper displayValue;
    /** Fires when any of the settings changes. */
    public final ChainedObservable changes = new ChainedObservable(new ChangeSource[] {volumeValue, offsetValue, scaleValue, limitValue, stepValue, positionValue});
    public final ChainedObservable changeSource = changes, rangeChangeSource = changes;
    /** Takes the value of the source it listens to (the display unit) as the unit positions are shown in, and hands the
     *  change on to its own listeners (the section layers over the slice repaint on it). */
    public final ChainedObservable changeListener = new ChainedObservable(new ChangeSource[0]) {
        @Override
        public void stateChanged(javax.swing.event.ChangeEvent e) {
            offsetValue.setValueNotify(((ValueWrapper) e.getSource()).getValue());
            super.stateChanged(e);
        }
    };
    private static String encoded[] = {
        decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey(""))
    };

    {
        volumeSample = Thunk.defaultOptions().zip2(volumeValue, offsetValue, new UnitConverterFunction(this));
        positionSample = derive(positionValue);
        scaleSample = derive(scaleValue);
        limitSample = derive(limitValue);
        stepSample = derive(stepValue);
        rangeSample = Thunk.defaultOptions().zipMany(volumeValue, positionSample, scaleSample, limitSample, stepSample, new SampleCombiner(this));
        displayValue = Thunk.defaultOptions().zip2(rangeSample, volumeSample, new UnitConversionFunction(this));
    }

    public SliceSettings(CurveProvider curveprovider) {
        volumeValue.setValueNotify(curveprovider);
    }

    public SliceSettings() {
    }

    /** A slice on this one's volume and range, offset steps from origin (a position or a source of one; unset: this slice's position). */
    public SliceSettings sliceAt(final int offset, final Object origin) {
        final Object o = origin instanceof com.valrinix.util.ValueSource ? ((com.valrinix.util.ValueSource) origin).getValue() : origin;
        final SliceSettings slice = new SliceSettings(getVolume());
        slice.setScale(getScale());
        slice.setLimit(getLimit());
        slice.setStep(getStep());
        slice.setPosition((o instanceof Number ? ((Number) o).floatValue() : getPosition()) + offset * getStep());
        return slice;
    }

    private ValueWrapper derive(ValueWrapper valuewrapper) {
        return Thunk.defaultOptions().zip2(valuewrapper, volumeSample, new ScaleFunction(this));
    }

    public boolean isUnset() {
        return stepValue.isUnset() || positionValue.isUnset() || getScale() == 0.0F && getLimit() == 0.0F;
    }

    /** isUnset, as the session writer (ReportWriter) names it: such settings are not saved. */
    public boolean isHidden() {
        return isUnset();
    }

    /** The domain the slice position is in (getVolume); callers name it also getData. */
    public CurveProvider getDataset() {
        return getVolume();
    }

    public CurveProvider getData() {
        return getVolume();
    }

    /** getVolume as the slice layers name it. */
    public CurveProvider getKind() {
        return getVolume();
    }

    public CurveProvider getVolume() {
        return (CurveProvider) volumeValue.getValue();
    }

    public void setVolume(CurveProvider curveprovider) {
        volumeValue.setValueNotify(curveprovider);
    }

    /** getSample as the horizon dialog and the section views name it. */
    public Series getSeries() {
        return getSample();
    }

    public Series getValues() {
        return getSample();
    }

    public Series getSample() {
        return (Series) displayValue.getValue();
    }

    public float getScale() {
        return ((Float) scaleValue.getValue()).floatValue();
    }

    public int getScaleInt() {
        return (int) MathUtil.round(getScale());
    }

    public void setScale(float f) {
        scaleValue.setValueNotify(Float.valueOf(f));
    }

    public float getLimit() {
        return ((Float) limitValue.getValue()).floatValue();
    }

    public int getLimitInt() {
        return MathUtil.ceilInt(getLimit());
    }

    public void setLimit(float f) {
        limitValue.setValueNotify(Float.valueOf(f));
    }

    public boolean isPositive(float f) {
        return f > 0.0F;
    }

    public float getStep() {
        Float f = (Float) stepValue.getValue();
        if (f != null) {
            return f.floatValue();
        }
        if (getVolume() instanceof SeismicUnit) {
            return 4F;
        } else {
            return 1.0F;
        }
    }

    public void setStep(float f) {
        stepValue.setValueNotify(Float.valueOf(f));
    }

    public float getPosition() {
        return positionValue.getValue() != null ? ((Float) positionValue.getValue()).floatValue() : getDefaultPosition();
    }

    public float getCentrePosition() {
        Float f = (Float) positionSample.getValue();
        if (f != null) {
            return f.floatValue();
        } else {
            Series series = (Series) rangeSample.getValue();
            return (float) series.valueAt(series.size() / 2);
        }
    }

    public float getDefaultPosition() {

        Series series = getSample();
        return (float) series.valueAt(series.size() / 2);
    }

    public void setPosition(float f) {
        positionValue.setValueNotify(Float.valueOf(MathUtil.clamp(f, ((Float) scaleValue.getValue()).floatValue(), ((Float) limitValue
                .getValue()).floatValue())));
    }

    /** The range positions are clamped to (getScale, getLimit), the position, the value nearest a coordinate (getValueAt)
     *  and setPosition, as the drag handles name them. */
    public float getMinValue() { return getScale(); }
    public float getMaxValue() { return getLimit(); }
    public float currentValue() { return getPosition(); }
    public float getCurrentValue() { return getPosition(); }
    public float toValue(double d) { return getValueAt(d); }
    public void setValue(float f) { setPosition(f); }
    /** Moves to the given line number (an inline or crossline the remote viewer picked). */
    public void setIndex(int line) { setPosition(line); }
    /** The same, as the dip-line handle names them. */
    public float getValue() { return getPosition(); }
    public float getMin() { return getScale(); }
    public float getMax() { return getLimit(); }
    /** The dual view's names: the volume (setMinimum of a CurveProvider) and the clamp range (setMinimum/setMaximum of a float). */
    public void setMinimum(CurveProvider volume) { setVolume(volume); }
    public void setMinimum(float f) { setScale(f); }
    public void setMaximum(float f) { setLimit(f); }
    public float toLayerValue(double d) { return getValueAt(d); }

    public float getValueAt(double d) {
        Series series = getSample();
        return (float) series.valueAt(series.indexOf(d));
    }

    public void stepBy(int i) {
        Float f = (Float) positionValue.getValue();
        Float f1 = (Float) stepValue.getValue();
        if (f == null || f1 == null) {
            positionValue.setValueNotify(Float.valueOf(getDefaultPosition()));
        } else {
            setPosition(f.floatValue() + (float) i * f1.floatValue());
        }
    }

    public void copyFrom(SliceSettings valuemanager) {
        resetValues();
        updatingFlag.setValueNotify(Boolean.valueOf(true));
        try {
            volumeValue.copyFrom(valuemanager.volumeValue);
            offsetValue.copyFrom(valuemanager.offsetValue);
            scaleValue.copyFrom(valuemanager.scaleValue);
            limitValue.copyFrom(valuemanager.limitValue);
            stepValue.copyFrom(valuemanager.stepValue);
            positionValue.copyFrom(valuemanager.positionValue);
            updatingFlag.copyFrom(valuemanager.updatingFlag);
        } finally {
            updatingFlag.setValueNotify(Boolean.valueOf(false));
        }
    }

    /** Takes the values of the given settings (a view's scale options following the session's). */
    public void setValue(SliceSettings settings) {
        copyFrom(settings);
    }

    /** Takes the values of the given settings (copyFrom); callers name it also assign. */
    public void assign(SliceSettings settings) {
        copyFrom(settings);
    }

    /** Takes the values of the given settings (copyFrom). */
    public void setSample(SliceSettings settings) {
        copyFrom(settings);
    }

    public void resetValues() {
        volumeValue.reset();
        offsetValue.reset();
        scaleValue.reset();
        limitValue.reset();
        stepValue.reset();
        positionValue.reset();
        updatingFlag.reset();
    }

    public Float convertValue(Float float1) {
        if (float1 == null) {
            return null;
        } else {
            return Float.valueOf(MathUtil.clamp(float1.floatValue(), ((Float) scaleValue.getValue()).floatValue(), ((Float) limitValue
                    .getValue()).floatValue()));
        }
    }

    /** derivedSettings as the offset views (ViewerContext) name it. */
    public SliceSettings createScale(int i, ValueWrapper valuewrapper) {
        return derivedSettings(i, valuewrapper);
    }

    public SliceSettings derivedSettings(int i, ValueWrapper valuewrapper) {
        if (i == 0) {
            return this;
        } else {
            Property valueholder = positionValue;
            SliceSettings valuemanager1 = new OffsetSpinnerValue(this, valueholder, valuewrapper, i);
            valuemanager1.copyFrom(this);
            return valuemanager1;
        }
    }

    public String toString() {
        return String.format(encoded[5], new Object[] {
            displayValue.getValue(), Float.valueOf(getPosition())
        });
    }

    private float convertFloat(UnitConverter unitconverter, float f) {
        double d = unitconverter.convert(f);
        d = MathUtil.roundTo(d, 0.01D);
        return (float) d;
    }

    static float convertWith(SliceSettings valuemanager, UnitConverter unitconverter, float f) {
        return valuemanager.convertFloat(unitconverter, f);
    }

    private static char[] prepareKey(String s) {
        char ac[] = s.toCharArray();
        if (ac.length ==  1) {
            ac[0] = (char) (ac[0] ^ 0xa);
        }
        return ac;
    }

    // Decodes an entry of the string table with a repeating five-value XOR key
    private static String decode(char ac[]) {
        int i = ac.length;
        for (int j = 0; i > j; j++) {
            char ac1[] = ac;
            int k = j;
            int l = ac1[k];
            char ch;
            switch (j % 5) {
                case 0:
                    ch = 22;
                    break;

                case 1:
                    ch = 46;
                    break;

                case 2:
                    ch = 103;
                    break;

                case 3:
                    ch = 102;
                    break;

                default:
                    ch = '\n';
                    break;
            }
            ac1[k] = (char) (l ^ ch);

        }

        return (new String(ac)).intern();
    }
}
