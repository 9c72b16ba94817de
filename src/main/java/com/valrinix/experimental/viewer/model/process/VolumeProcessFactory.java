/*
 * Creates StackProcessContext results. Each shares the sample grid and colourmap kind given at
 * construction and gets the SeismicTransform restricted to the requested geometry. The Series
 * overload restricts it by an inverse transform built from its first two series. The SeismicLine
 * overload restricts it by a CoordinateMapper over the line and its first series, using the
 * default space and the shared ModelHolder.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.TransformFactory2;
import com.valrinix.experimental.interpolation.ColourmapKind;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.process.ProcessFactory;
import com.valrinix.experimental.seismic.process.ProcessResult;

public class VolumeProcessFactory extends ProcessFactory{
    public VolumeProcessFactory(final Series param0, final ColourmapKind param1, final SeismicTransform param2){
        this.sampleGrid = param0;
        this.gridSpec = param1;
        this.processSource = param2;
    }

    @Override
    public ProcessResult createProcess(final Series param0, final Series param1, final Series param2, final Series param3, final CurveProvider param4){
        // The restriction is made on each call, from the two series that define the inverse
        // transform.
        return new StackProcessContext(this.sampleGrid, this.gridSpec, this.processSource.restrictTo(TransformFactory2.createInverseTransform(param0, param1)));
    }

    @Override
    public ProcessResult createProcess(final SeismicLine param0, final Series param1, final Series param2, final Series param3, final CurveProvider param4){
        // The mapper receives this factory together with the line and the first series.
        return new StackProcessContext(this.sampleGrid, this.gridSpec, this.processSource.restrictTo(new CoordinateMapper(this, TransformFactory2.defaultSpace, ModelHolder.INSTANCE, param0, param1)));
    }

    private final Series sampleGrid;

    private final ColourmapKind gridSpec;

    /**
     * The transform that each created process restricts to its own geometry.
     */
    private final SeismicTransform processSource;
}
