package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;

/** The P impedance, S impedance and density samples given. */
class TripleSampleProvider extends SampleProvider {
    final Grid2D pImpedance;
    final Grid2D sImpedance;
    final Grid2D density;

    TripleSampleProvider(Grid2D pImpedance, Grid2D sImpedance, Grid2D density) {
        this.pImpedance = pImpedance;
        this.sImpedance = sImpedance;
        this.density = density;
    }

    @Override
    public Grid2D getSample() {
        return pImpedance;
    }

    @Override
    public Grid2D getPrimarySample() {
        return sImpedance;
    }

    @Override
    public Grid2D getSecondarySample() {
        return density;
    }
}
