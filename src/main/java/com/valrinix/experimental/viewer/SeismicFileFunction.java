/*
 * Function object that loads a UniformSampleCurve from a File through SeismicTraces.loadCurve; f
 * casts its argument to File.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.io.File;

import com.valrinix.earth.SeismicTraces;
import com.valrinix.earth.seismic.UniformSampleCurve;

class SeismicFileFunction implements F
{

    final WaveletSettings source;

    SeismicFileFunction(WaveletSettings waveletsettings)
    {
        super();
        source = waveletsettings;
    }

    public UniformSampleCurve readSeismic(File file)
    {
        return SeismicTraces.loadCurve(file);
    }

    @Override
    public Object f(Object obj)
    {
        return readSeismic((File)obj);
    }

}
