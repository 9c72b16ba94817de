/*
 * Identifies one curve item in a viewer model, keyed by a well mnemonic or by a seismic unit, and
 * turns that key into a bound value for a given well. The constructors set at most one of wellId
 * and seismicId; withoutWellId yields a key where both are null. toString and resolve both branch
 * on which key is present, falling back to the descriptor or an empty sample when neither is.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.WellBase;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.EmptySample;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

public class ItemKey {
    public final BaseViewerModel model;
    public final AbstractCurveModel descriptor;
    public final Mnemonic wellId;
    public final SeismicUnit seismicId;
    /** Callers name descriptor also LOGGER (the curve, written by its name) and wellId also meta. */
    public final AbstractCurveModel LOGGER;
    public final Mnemonic meta;

    public ItemKey(BaseViewerModel model, AbstractCurveModel descriptor, Mnemonic wellId) {
        this.model = model;
        this.descriptor = descriptor;
        this.wellId = wellId;
        this.seismicId = null;
        LOGGER = descriptor; meta = wellId;
    }

    public ItemKey(BaseViewerModel model, AbstractCurveModel descriptor, SeismicUnit seismicId) {
        this.model = model;
        this.descriptor = descriptor;
        this.seismicId = seismicId;
        this.wellId = null;
        LOGGER = descriptor; meta = null;
    }

    @Override
    public String toString() {
        // With neither key set, the label is the descriptor's well-curve binding value, which must
        // be a String or the cast fails.
        if ((wellId == null) && (seismicId == null))
            return (String) descriptor.getWellCurveBinding().getValue();

         return wellId != null ? wellId.toString() : seismicId.toString();
    }

    public ItemKey withoutWellId() {
        return new ItemKey(model, descriptor, (Mnemonic)null);
    }

    /**
     * wellId takes precedence over seismicId; with neither set, the result is an empty sample for
     * seismicUnit wrapped as an unnamed constant.
     */
    public ValueWrapper resolve(WellBase well, SeismicUnit seismicUnit) {
        if (wellId != null)
            return (ValueWrapper) well.bindCurve(wellId, ConstantProperty.unnamed(seismicUnit));
        else if (seismicId != null)
            return (ValueWrapper) well.bindLayer(seismicId, seismicUnit);
        else
            return ConstantProperty.unnamed(new EmptySample(CurveProvider.EMPTY, seismicUnit));
    }
}
