package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.Settings;

/** The misfit of one elastic property's inversion result to its well log, unweighted (DefaultPlotConfig's entries). */
class LithofluidAttribute extends AttenuatedWellCurve {
    LithofluidAttribute(ElasticProperty rock, Settings result) {
        // Mode.none with zero, so the curve is compared without damping.
        super(rock, result, Mode.none, 0.0);
    }
}
