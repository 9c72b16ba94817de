/*
 * Declares a model contract that takes a settings listener and an anisotropic variogram, and
 * returns sample points, an empirical variogram and the current variogram parameters.
 */
package com.valrinix.earth.geostat;

import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.EmpiricalVariogram;
import com.valrinix.util.ui.Callback2;

public interface GeostatModel2 {
    void setSettingsListener(Callback2 listener);

    void setVariogram(AnisotropicVariogramParameters parameters);

    SamplePoints getParameters();

    EmpiricalVariogram getVariogramType();

    AnisotropicVariogramParameters getVariogram();
}
