/*
 * A function from slice data to a sample unit that ignores the data: every call gives the sample
 * domain of the unit fixed at construction.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicUnit;

import com.valrinix.experimental.sample.DataVolume;
import fj.F;

class SeismicConverter implements F<DataVolume, SeismicUnit> {

    final SeismicProductMapper source;
    final SeismicUnit seismic;

    SeismicConverter(SeismicProductMapper source, SeismicUnit seismic) {
        this.source = source;
        this.seismic = seismic;
    }

    /**
     * resolveUnit gives toSeismicUnit of a SeismicUnit, so a null seismic field yields
     * SeismicUnit.NONE.
     */
    public SeismicUnit convert(DataVolume sliceData) {
        return (SeismicUnit) SeismicViewerModel.resolveUnit((CurveProvider) seismic);
    }

    @Override
    public SeismicUnit f(DataVolume sliceData) {
        return convert(sliceData);
    }
}
