/*
 * A function that builds the surface for the current seismic type. It reads a volume at the slice
 * position of the horizon model's kind and wraps it in a bilinear surface over the survey. When no
 * volume exists, it falls back to a NaN extrapolator. The argument is never read, so each result
 * depends only on the current state of the HorizonComputations owner and the viewer.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.BilinearSampler;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NaNExtrapolator;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F;

class SampleFunction implements F {
    final SeismicViewerModel viewer;
    final HorizonComputations owner;

    SampleFunction(HorizonComputations horizonmapping, SeismicViewerModel seismicviewermodel) {
        owner = horizonmapping;
        viewer = seismicviewermodel;
    }

    public Surface sample(Object obj) {
        SeismicUnit seismictype = HorizonComputations.contextOf(owner).getSeismicType();
        SeismicKind seismickind2 = HorizonComputations.horizonModelOf(owner).getKind();
        // Kind NONE has no slice of its own, so position 0 is used; any other kind takes the
        // position of the viewer's slice for it, which is made on first request.
        float f = seismickind2 == SeismicKind.NONE ?
                0F :
                viewer.getSliceFor((CurveProvider) seismickind2).getPosition();
        DataVolume dataset = HorizonComputations.horizonModelOf(owner).getVolume(seismictype, f);
        if (dataset == null) {
            return new NaNExtrapolator(ModelHolder.primary, ModelHolder.secondary, seismictype);
        } else {
            return HorizonComputations.horizonModelOf(owner)
                    .checkLicenseNotExpired().getSurvey().createSurface(
                    BilinearSampler.INSTANCE.create(dataset));
        }
    }

    @Override
    public Object f(Object obj) {
        return sample(obj);
    }
}
