/*
 * Serves shapes from a sample of ellipse markers indexed along its axis, under an observable
 * string key.
 */
package com.valrinix.earth.medium;

import com.valrinix.experimental.sample.ObjectArraySample;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.ObservableValue;

import java.awt.Shape;

public class SampleShapeSource implements ShapeSource {
    public final ObservableValue key;
    /**
     * Public and mutable; getCurve and shapeAt read it on each call, so replacing it takes effect
     * at once.
     */
    public ObjectArraySample sample;

    public SampleShapeSource(String str, ObjectArraySample objectArraySample) {
        this.key = ObservableValue.ofValue(str);
        this.sample = objectArraySample;
    }

    public SampledAxis getCurve() {
        return this.sample.getAxis();
    }

    @Override
    public ObservableValue getKey() {
        return this.key;
    }

    @Override
    public Shape shapeAt(float dis) {
        // The axis maps the float to an index, and a null marker there yields a null shape.
        int index = this.sample.getAxis().floatIndexClamped(dis);
        EllipseMarker constantCurve = (EllipseMarker) this.sample.get(index);
        return constantCurve == null ? null : constantCurve.getShape();
    }

    /**
     * Because ShapeSource.isEditable returns isEmpty, this source is also never editable.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
