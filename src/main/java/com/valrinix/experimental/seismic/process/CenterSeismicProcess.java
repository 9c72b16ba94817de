/*
 * For each volume kind (3D, 4D, 2D line and 2D line gathers), select returns SampleProcess.CENTER
 * without reading the source it is given.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

@SuppressWarnings( "MethodMayBeStatic" )
final class CenterSeismicProcess extends SeismicProcess
{
    @Override
    public SampleProcess select( final Volume3D source )
    {
        return SampleProcess.CENTER;
    }

    @Override
    public SampleProcess select( final Volume4D source )
    {
        return SampleProcess.CENTER;
    }

    @Override
    public SampleProcess select( final Volume2DLine source )
    {
        return SampleProcess.CENTER;
    }

    @Override
    public SampleProcess select( final Volume2DLineGathers source )
    {
        return SampleProcess.CENTER;
    }
}
