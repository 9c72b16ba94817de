/*
 * Gathers derived from a source set by running a BrickProcessFactory over them when requested.
 * Each trace or line request fetches the source gather for the inline index and hands it to
 * GatherTransformation with the processor, so results are computed on every call. The parent
 * reference is only stored. A shift passed to applyProcess goes to the inherited applyStaticShift.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.BrickProcessFactory;
import com.valrinix.experimental.seismic.process.GatherTransformation;

class Volume2DProcessedGathers extends Volume2DLineGathers
{
    final Volume2DLineGathers parentGathers;                                      // parent
    final Volume2DLineGathers sourceGathers;
    final BrickProcessFactory processor;

    Volume2DProcessedGathers( Volume2DLineGathers parent, SeismicLine survey,
                              Series inlineAxis, Series crossAxis, Series vertical,
                              CurveProvider units, Series crossAxis2, Series inlineAxis2,
                              Volume2DLineGathers sourceLines, BrickProcessFactory processor )
    {
        super( survey, inlineAxis, crossAxis, vertical, units, crossAxis2, inlineAxis2 );
        parentGathers = parent;
        sourceGathers = sourceLines;
        this.processor = processor;
    }

    @Override
    public Grid2D getTrace( int inlineIndex, int crossIndex )
    {
        // Only the inline index selects the source gather. The cross index goes to
        // createGatherView together with a constant 0 argument.
        DataVolume gather = sourceGathers.getGatherByLine( inlineIndex );
        return GatherTransformation.createGatherView( processor,
                0, inlineIndex, crossIndex, gather );
    }

    @Override
    public DataVolume getGatherByLine( int indexInline )
    {
        DataVolume gather = sourceGathers.getGatherByLine( indexInline );
        // The whole line's gather is processed with the same constant 0 argument that getTrace
        // uses.
        return GatherTransformation.processGather( processor, 0, indexInline, gather );
    }

    @Override
    public Volume applyProcess( AffineTransform2D shift )
    {
        // The shift goes to the base class's applyStaticShift and does not pass through processor.
        return super.applyStaticShift( shift );
    }
}
