/*
 * Holds the parameters of a resampling step that the process framework reads as a ProcessResult.
 * The same axis serves as both input and output. The interpolation factories come from the interp
 * field of the chosen colour-map kind, and the transform is stored reversed. getFunction returns a
 * new SampleResampler, which reads these back through the static accessors.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.process.ProcessResult;

import fj.F4;

class StackProcessContext implements ProcessResult
{
    private final FunctionFactories interp;
    private final Series axis;
    private final SeismicTransform dataSet;

    public StackProcessContext(Series axis, ColourmapKind interpType, SeismicTransform dataSet)
    {
        this.axis = axis;
        this.interp = interpType.interp;
        // Reversed once at construction, so every SampleResampler from getFunction sees the same
        // reversed transform.
        this.dataSet = dataSet.reverse();
    }

    @Override
    public Series getInput()
    {
        return axis;
    }

    @Override
    public Series getOutput()
    {
        return axis;
    }

    @Override
    public F4 getFunction()
    {
        return new SampleResampler(this);
    }

    static Series getAxis(StackProcessContext context)
    {
        return context.axis;
    }

    static FunctionFactories getInterp(StackProcessContext context)
    {
        return context.interp;
    }

    static SeismicTransform getDataSet(StackProcessContext context)
    {
        return context.dataSet;
    }
}
