package com.valrinix;

import com.valrinix.earth.well.CurveKind;
import com.valrinix.earth.well.SeismicModel;
import com.valrinix.earth.well.WellLogKind;

import fj.F2;

/** The seismic model of a well worked out from its logs, and the curves it gives by curve kind and band. */
public class WellTraceHolder {
    public final SeismicModel wellRef;
    public final F2 builder;

    public WellTraceHolder(SeismicModel wellRef) {
        this.wellRef = wellRef;
        // Arguments come in (kind, band) order, but getSeismic takes the band first.
        this.builder = (kind, band) -> wellRef.getSeismic((WellLogKind) band, (CurveKind) kind);
    }
}
