/*
 * Abstract sample built from a source CurveProvider, a scale and an offset that subclasses supply.
 * Its seismic queries are answered from the runtime type of that source or of the object itself.
 * The type tests return this or null rather than a converted object, so a caller checks for null
 * to learn whether the value is of that kind. Equality and hash use only the source and the
 * offset; the scale takes no part.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.SeismicUnit;

import org.apache.commons.lang.ObjectUtils;

public abstract class GeoValue
        implements SeismicSource, Sample
{
    public static int instanceCounter = 0;

    public abstract CurveProvider getSource();

    public abstract double getScale();

    public abstract float getOffset();

    /** Callers name getSource also getSourceUnit and getUnit, and the scale (as a float) getDepth. */
    public CurveProvider getSourceUnit(){
        return getSource();
    }

    public CurveProvider getUnit(){
        return getSource();
    }

    public float getDepth(){
        return (float) getScale();
    }

    /** The scale, the value a pick or sample holds, as the volume samplers and the crosshair read it. */
    public float getValue(){
        return (float) getScale();
    }

    public float getMinValue(){
        return (float) getScale();
    }

    @Override
    public boolean hasData(){
        // True for an object that itself renders in 2D or one whose source is a NullNode; getStyle
        // covers the same two cases.
        return this instanceof Renderable2D || getSource() instanceof NullNode;
    }

    @Override
    public Renderable2D getStyle(){
        if (this instanceof Renderable2D){
            return (Renderable2D)this;
        }
        return (getSource() instanceof NullNode) ? Feature.lookupAt(this) : null;
    }

    @Override
    public boolean isVisible(){
        // Only a SeismicKind other than NONE counts, and asSeismicMeasure returns this just in
        // that case.
        return getSource() instanceof SeismicKind && getSource() != SeismicKind.NONE;
    }

    public GeoValue asSeismicMeasure(){
        return isVisible() ? this : null;
    }

    @Override
    public GeoValue lookupAt(SeismicKind format){
        return getSource().equals(format) ? this : null;
    }

    @Override
    public boolean isEmpty(){
        return getSource() instanceof SeismicUnit;
    }

    @Override
    public GeoValue getOrigin(){
        return isEmpty() ? this : null;
    }

    @Override
    public GeoValue getExtent(){
        return getSource() instanceof SentinelBase ? this : null;
    }

    @Override
    public boolean equals(Object other){
        if (this == other){
            return true;
        }
        if (!(other instanceof GeoValue)){
            return false;
        }
        GeoValue ref = (GeoValue)other;
        // ObjectUtils.equals accepts two null sources as equal; offsets compare with float ==, so
        // a NaN offset never matches.
        return ObjectUtils.equals(getSource(), ref.getSource()) && getOffset() == ref.getOffset();
    }

    @Override
    public int hashCode(){
        return getSource().hashCode() + Float.floatToIntBits(getOffset());
    }
}
