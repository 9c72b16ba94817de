/*
 * Builds a SampleProcess that evaluates one function against several named volume products at
 * once. The volumes map, keyed by field name, is walked in its iteration order. For 3D and 4D
 * volumes, pickVolume finds each product's counterpart of the selected volume; for 2D lines and
 * gathers, each product's current value is looked up by line name. Every field gets the mapper's
 * result on the found volume, or null, and the resulting map goes into a TraceSliceProcess with
 * the sample and slice series. The static accessors let helper classes reach the private fields
 * and build methods.
 */
package com.valrinix.experimental.viewer.model.process;


import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.ArraySampler;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.ConstantSamples;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.SampleProcess;
import com.valrinix.experimental.seismic.process.SeismicProcess;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.ExportableVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;
import fj.Function;

import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiVolumeProcess
        extends SeismicProcess
{
    public static final String TAG = "z";

    /**
     * Matches the selected volume by identity against the attribute product's primary, secondary
     * and tertiary volumes and returns the same role from the other product. If that role is null
     * in the other product, or the origin matches none of them, the other product's current value
     * is used instead. For example, an origin equal to the key's secondary volume, with the
     * value's secondary null, returns value.getCurrentValue().
     */
    protected Volume pickVolume( Volume origin , AbstractVolumeProduct key , AbstractVolumeProduct value )
    {
        if ( origin == key.getPrimaryVolume() )
        {
            Volume primary = value.getPrimaryVolume();
            return primary == null ? ( Volume ) value.getCurrentValue() : primary;
        }

        if ( origin == key.getSecondaryVolume() )
        {
            Volume secondary = value.getSecondaryVolume();
            return secondary == null ? ( Volume ) value.getCurrentValue() : secondary;
        }

        if ( origin == key.getTertiaryVolume() )
        {
            Volume tertiary = value.getTertiaryVolume();
            return tertiary == null ? ( Volume ) value.getCurrentValue() : tertiary;
        }

        return ( Volume ) value.getCurrentValue();
    }

    protected SampleProcess mapVolumes( Volume origin , Series sampleSeries , Series sliceSeries , F function )
    {
        // The cast requires the attribute product to be an AbstractVolumeProduct whenever a 3D or
        // 4D volume is selected.
        AbstractVolumeProduct key = ( AbstractVolumeProduct ) product;
        Map result;

        result = new LinkedHashMap();
        // When ProcessFlags.mode is nonzero the loop stops after the first entry, so the result
        // holds only the first field; with mode zero every field is present.
        boolean valid = ProcessFlags.mode != 0;
        Set entrySet = volumes.entrySet();

        for ( Iterator iter = entrySet.iterator() ; iter.hasNext() ; )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            String fieldName = ( String ) entry.getKey();
            AbstractVolumeProduct value = ( AbstractVolumeProduct ) entry.getValue();

            Volume volume = pickVolume( origin , key , value );
            // A field with no matching volume is still put with a null value, so the map keeps one
            // key for each visited field.
            if ( volume == null )
            {
                result.put( fieldName , null );
            }
            else
            {
                result.put( fieldName , function.f( volume ) );
            }

            if ( valid )
            {
                break;
            }
        }

        return buildProcess( result , sampleSeries , sliceSeries );
    }

    protected SampleProcess mapLines( Volume origin , SeismicLine line , Series sampleSeries , Series sliceSeries , F function )
    {
        boolean mode = ProcessFlags.mode != 0;
        Map result;

        result = new LinkedHashMap();
        Set entrySet = volumes.entrySet();

        for ( Iterator iter = entrySet.iterator() ; iter.hasNext() ; )
        {
            Map.Entry entry = ( Map.Entry ) iter.next();
            String fieldName = ( String ) entry.getKey();
            ExportableVolumeProduct value = ( ExportableVolumeProduct ) entry.getValue();

            Map lineToVolume = ( Map ) value.getCurrentValue();
            // The product's current value is read as a map from line name to volume. A null map,
            // or a line name absent from it, gives a null entry.
            Volume volume = lineToVolume == null
                    ? null : ( Volume ) lineToVolume.get( line.getName() );

            if ( volume == null )
            {
                result.put( fieldName , null );
            }
            else
            {
                result.put( fieldName , function.f( volume ) );
            }

            if ( mode )
            {
                break;
            }
        }

        return buildProcess( result , sampleSeries , sliceSeries );
    }
    
    /**
     * Six-series form. The inner four-series function is built with series10 as sample series, y
     * as slice series and x as curve. Its output is wrapped in a SampleFunction that samples along
     * z1 using a triple weighted-mean sampler over z2 and x.
     */
    protected F buildFunction( Series z1 , Series series10 , Series y , Series z2 , Series x , CurveProvider curveProvider )
    {
        F inner = buildFunction( series10 , y , x , curveProvider );
        ArraySampler zSampler = WeightedMeans.createTriple( z2 , x , curveProvider );
        return new SampleFunction( this , z1 , zSampler , inner );
    }

    /**
     * Four-series form. A SampleApplyFunction over the slice series feeds a SampleFunction2, which
     * samples along the sample series using a weighted-mean estimator over the curve series.
     */
    protected F buildFunction( Series sampleSeries , Series sliceSeries , Series curve , CurveProvider curveProvider )
    {
        SampleApplyFunction applyFunc = new SampleApplyFunction( this , sliceSeries );
        ArraySampler zSampler = WeightedMeans.createEstimator( curve , curveProvider );
        return new SampleFunction2( this , sampleSeries , zSampler , applyFunc );
    }

    private SampleView buildSample2D( final Volume2DLine line , final Series series , final Series series2 )
    {
        // The line's function result is wrapped in constant samples twice: first with
        // CurveProvider.DEFAULT, then with SeismicKind.ZERO_VALUE.
        return ConstantSamples.of( SeismicKind.ZERO_VALUE ,
                   ConstantSamples.of( CurveProvider.DEFAULT ,
                   buildFunction( series , series2 , line.getTimeAxis() , line.getCurve() ).f( line ) ) );
    }

    private SampleView buildSampleGathers(
            Volume2DLineGathers gathers , Series series , Series series2 , Series series3 )
    {
        // Resamples the gathers' first view along series3 with factoryA and an inline/crossline
        // weighted-mean sampler. Each resampled element is then mapped through the four-series
        // function, followed by ConstantSamples.asFunction(CurveProvider.DEFAULT).
        final ArraySampler zSampler = WeightedMeans.createTriple(
                gathers.getInlineAxis() , gathers.getCrosslineAxis() , gathers.getCurve() );
        final F function =
                Function.andThen(
                        buildFunction( series , series2 , gathers.getCrosslineAxis() , gathers.getCurve() ) ,
                        ConstantSamples.asFunction( CurveProvider.DEFAULT ) );

        return ArrayOperations.resampleSeries( gathers.getFirstView() , series3 , factoryA , zSampler ).map( function );
    }

    private SampleView buildSample3D(
            Volume3D volume , Series series , Series series2 , Series series3 )
    {
        F function = buildFunction(
                series , series2 , series3 , volume.getCrosslineAxis() , volume.getSampleAxis() , volume.getCurveProvider() );

        return ConstantSamples.of( SeismicKind.ZERO_VALUE , function.f( volume ) );
    }

    private SampleView buildSample4D(
            Volume4D volume , Series series , Series series2 , Series series3 , Series series4 )
    {
        // Works like the gathers case, but resamples the 4D slices along series4 with a four-axis
        // sampler and maps each element through the six-series function.
        ArraySampler zSampler = WeightedMeans.createQuad(
                volume.getInlineAxis() , volume.getCrosslineAxis() , volume.getSampleAxis() , volume.getCurve() );
        return ArrayOperations.resampleSeries( volume.getSlices() , series4 , factoryA , zSampler )
                                        .map( buildFunction(
                                                series , series2 , series3 , volume.getCrosslineAxis() , volume.getSampleAxis() , volume.getCurve() ) );
    }

    private SampleProcess buildProcess( Map map , Series series , Series series2 )
    {
        return new TraceSliceProcess( this , map , series , series2 );
    }

    public MultiVolumeProcess( String attrName2D , String attrName3D , VolumeProduct attributeProd ,
                               Map volumeProds , List volumes )
    {
        this.primaryName = attrName2D;
        this.secondaryName = attrName3D;
        this.product = attributeProd;
        this.volumes = volumeProds;

        // count and keys are taken from volumeProds when the process is built, with keys in that
        // map's iteration order. The list parameter is copied into itemSet, while the volumes
        // field holds the map.
        this.count = volumeProds.size();
        this.itemSet = new HashSet( volumes );
        this.keys = new String[count];
        Set keySet = volumeProds.keySet();
        keySet.toArray( keys );
    }

    @Override
    public SampleProcess select( final Volume3D volume )
    {
        // 3D volumes pass SeismicKind.ZERO_VALUE in the slice-series slot, while 4D volumes pass
        // their time axis.
        return this.mapVolumes( volume , volume.getSampleAxis() , SeismicKind.ZERO_VALUE , new Volume3DMapper( this , volume ) );
    }

    @Override
    public SampleProcess select( Volume4D volume )
    {
        return this.mapVolumes( volume , volume.getSampleAxis() , volume.getTimeAxis() , new Volume4DMapper( this , volume ) );
    }

    @Override
    public SampleProcess select( Volume2DLine volume )
    {
        // For 2D lines the time axis is the sample series and SeismicKind.ZERO_VALUE the slice
        // series; gathers pass their crossline and sample axes instead.
        return this.mapLines( volume , volume.getSeismicLine() , volume.getTimeAxis() , SeismicKind.ZERO_VALUE ,
                new Line2DMapper( this , volume ) );
    }

    @Override
    public SampleProcess select( final Volume2DLineGathers gathers )
    {
        return this.mapLines( gathers , gathers.getSeismicLine() , gathers.getCrosslineAxis() , gathers.getSampleAxis() ,
                new GathersSampleFunction( this , gathers ) );
    }

    // Accessors used by the helper classes of this process.
    static String secondaryNameOf( MultiVolumeProcess process )
    {
        return process.secondaryName;
    }

    static Map volumesOf( MultiVolumeProcess process )
    {
        return process.volumes;
    }

    static Set itemSetOf( MultiVolumeProcess process )
    {
        return process.itemSet;
    }

    static String primaryNameOf( MultiVolumeProcess process )
    {
        return process.primaryName;
    }

    static SampleView sample3DOf( MultiVolumeProcess process , Volume3D volume , Series series , Series series2 , Series series3 )
    {
        return process.buildSample3D( volume , series , series2 , series3 );
    }

    static SampleView sample4DOf( MultiVolumeProcess process , Volume4D volume , Series series , Series series2 ,
                                  Series series3 , Series series4 )
    {
        return process.buildSample4D( volume , series , series2 , series3 , series4 );
    }

    static SampleView sample2DOf( MultiVolumeProcess process , Volume2DLine line , Series series , Series series2 )
    {
        return process.buildSample2D( line , series , series2 );
    }

    static SampleView sampleGathersOf( MultiVolumeProcess process , Volume2DLineGathers gathers , Series series ,
                                       Series series2 , Series series3 )
    {
        return process.buildSampleGathers( gathers , series , series2 , series3 );
    }

    static FunctionFactories factoryAOf( MultiVolumeProcess process )
    {
        return process.factoryA;
    }

    static FunctionFactories factoryBOf( MultiVolumeProcess process )
    {
        return process.factoryB;
    }

    static int countOf( MultiVolumeProcess process )
    {
        return process.count;
    }

    static ThreadLocal parserLocalOf( MultiVolumeProcess process )
    {
        return process.parserLocal;
    }

    static String[] keysOf( MultiVolumeProcess process )
    {
        return process.keys;
    }

    /**
     * Field initializers run before the constructor body. So when ParserThreadLocal receives this,
     * count, keys, volumes and the other fields assigned in the constructor are still unset.
     */
    private final ThreadLocal parserLocal = new ParserThreadLocal( this );
    /**
     * Both factories hold FunctionFactories.DEFAULT; factoryA is the one used here when resampling
     * gathers and 4D slices.
     */
    private final FunctionFactories factoryB = FunctionFactories.DEFAULT;
    private final FunctionFactories factoryA = FunctionFactories.DEFAULT;
    private final int count;
    private final Set itemSet;
    private final String[] keys;
    private final String primaryName;
    private final String secondaryName;
    private final Map volumes;

    final VolumeProduct product;

}
