/*
 * Builds a SampleProcess for each kind of seismic volume from up to two horizons. Each select
 * overload passes its volume's axes to processGathers (four axes) or processSamples (three axes).
 * These turn horizonA and horizonB into sampled volumes over those axes and hand them, with the
 * last axis, to buildProcess. Only 4D volumes and 2D line gathers take the anyHorizon flag from
 * hasHorizon; 3D volumes and 2D lines always pass false. The nanIsOpen flag from the constructor
 * reaches every DepthRangeProcess unchanged.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.SampleProcess;
import com.valrinix.experimental.seismic.process.SeismicProcess;
import com.valrinix.experimental.viewer.model.horizon.Horizon;

public class HorizonGatherProcess
        extends SeismicProcess
{
	/**
	 * This is the three-axis variant. A null horizon yields a null volume, which buildProcess
	 * treats as that bound being absent. The last series only supplies its unit, cast to
	 * SeismicUnit.
	 */
	private SampledVolume buildHorizonVolume(Horizon horizon, Series series, Series series2, Series series3) {
        return ( horizon == null )
                ? null
                : horizon.createVolume( series , series2 , ( SeismicUnit ) series3.getUnit() );
    }

    /**
     * With neither horizon present the whole trace is passed through as SampleProcess.REVERSE,
     * and no range process is built.
     */
    private SampleProcess buildProcess( SampledVolume back , SampledVolume front , Series axis , boolean anyHorizon )
    {
        // One present horizon is enough to build the range process; the other side is then passed
        // as null.
        return  back == null && front == null
                ? SampleProcess.REVERSE
                : new DepthRangeProcess( back , front , nanIsOpen  , axis , anyHorizon );
    }

    private boolean hasHorizon()
    {
        // True when at least one horizon is non-null and has samples. Because && binds tighter
        // than ||, each null check guards its own hasSample call.
        return horizonA != null && horizonA.hasSample() || horizonB != null && horizonB.hasSample();
    }

    private SampledVolume buildHorizonVolume(Horizon horizon, Series series, Series series2, Series series3, Series series4) {
        return ( horizon == null )
                ? null
                : horizon.createVolume( series , series2 , series3 , ( SeismicUnit ) series4.getUnit() );
    }
    
    private SampleProcess processGathers( Series axis1 , Series axis2 , Series axis3 , Series axis4 , boolean anyHorizon )
    {
        return buildProcess(
                buildHorizonVolume( horizonA , axis1 , axis2 , axis3 , axis4 ) ,
                buildHorizonVolume( horizonB , axis1 , axis2 , axis3 , axis4 ) ,
                axis4 , anyHorizon );
    }

    private SampleProcess processSamples( Series axis1 , Series axis2 , Series axis3 , boolean anyHorizon )
    {
    	return buildProcess(
                buildHorizonVolume( horizonA , axis1 , axis2 , axis3 ) ,
                buildHorizonVolume( horizonB , axis1 , axis2 , axis3 ) ,
                axis3 , anyHorizon );
    }

    @Override
    public SampleProcess select( Volume3D volume )
    {
        return processGathers(
                volume.getInlineAxis() , volume.getCrosslineAxis() , SeismicKind.ZERO_VALUE ,
                volume.getSampleAxis() , false );
    }

    @Override
    public SampleProcess select( Volume4D volume )
    {
        // The time axis fills the third slot, so the horizon volumes span inline, crossline and
        // time.
        return processGathers(
                volume.getInlineAxis() , volume.getCrosslineAxis() , volume.getTimeAxis() ,
                volume.getSampleAxis() , hasHorizon() );
    }

    @Override
    public SampleProcess select( Volume2DLine volume )
    {
        // For 2D lines SeismicKind.ZERO_VALUE fills the second slot and the time axis comes last,
        // so the time axis is the one handed to buildProcess.
        return processSamples(
                volume.getTraceAxis() , SeismicKind.ZERO_VALUE, volume.getTimeAxis() , false );
    }

    @Override
    public SampleProcess select( Volume2DLineGathers volume )
    {
        // Gathers put the sample axis in the second slot and the crossline axis last, so the
        // crossline axis reaches buildProcess.
        return processSamples(
                volume.getInlineAxis() , volume.getSampleAxis() , volume.getCrosslineAxis() , hasHorizon() );
    }

    public HorizonGatherProcess( Horizon horizonA , Horizon horizonB , boolean nanIsOpen )
    {
        this.horizonA = horizonA;
        this.horizonB = horizonB;
        this.nanIsOpen = nanIsOpen;
    }

    private final boolean nanIsOpen;
    private final Horizon horizonA;
    private final Horizon horizonB;
}
