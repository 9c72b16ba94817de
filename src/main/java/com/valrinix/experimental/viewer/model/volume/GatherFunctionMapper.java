/*
 * Function object for a Volume2DGathersProduct: f turns each GatherBrickProcessing into a new
 * GatherToLineMapper built from this mapper and those parameters, so every call yields a fresh
 * mapper.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.process.GatherBrickProcessing;

import fj.F;

class GatherFunctionMapper implements F<GatherBrickProcessing, F> {

    final Volume2DGathersProduct product;

    GatherFunctionMapper(Volume2DGathersProduct volume2DGathersProduct) {
        this.product = volume2DGathersProduct;
    }

    public F gatherFunction(final GatherBrickProcessing params) {
        return new GatherToLineMapper(this, params);
    }

    @Override
    public F f(final GatherBrickProcessing params) {
        return gatherFunction(params);
    }
}
