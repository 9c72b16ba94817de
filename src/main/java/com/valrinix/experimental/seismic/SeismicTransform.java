/*
 * Base for functions that map the vertical coordinate of seismic data from an input unit to an
 * output unit, where the mapping depends on two position coordinates. Subclasses supply evaluate,
 * which yields an Evaluable for one position, and reverse. The base class builds on evaluate to
 * map single values, sample axes, traces, gathers, volumes, surfaces and points, returning NaN or
 * null where it has no usable result. Volume-scale results are wrapper objects that hold this
 * transform, and compose and restrictTo build new transforms around it. The public static fields
 * are configuration shared by every instance.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.EmptySeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.math.Point3D;

import fj.F;

public abstract class SeismicTransform {

    public static F traceMapper = new DefaultTraceMapper();

    /**
     * The unit of the input vertical values. DiscreteVelocityFunction casts it to SeismicUnit.
     */
    protected final CurveProvider inputDomain;

    /**
     * The unit of mapped results. It becomes the axis unit of transformed samples and of every
     * wrapped volume, surface and data set.
     */
    protected final CurveProvider outputRange;

    /**
     * Mutable statics shared by all transforms, so a change affects every later call in the
     * process.
     */
    public static FunctionFactories defaultStyle = FunctionFactories.DEFAULT;

    public static FunctionKind defaultStrategy = FunctionFactories.DEFAULT;

    public static FunctionFactories alternateStyle = FunctionFactories.ALTERNATE;

    public static int breakFlag;

    public SeismicTransform( CurveProvider inputDomain, CurveProvider outputRange )
    {
        this.inputDomain = inputDomain;
        this.outputRange = outputRange;
    }

    /**
     * Returns the mapping at one position. evaluateAt, the five-argument applyFunction and
     * applyFunctionToGather turn a null result into NaN or null.
     */
    public abstract Evaluable evaluate( double atTime, double l );

    public abstract Evaluable evaluate( float atTime, float l );

    /**
     * DiscreteVelocityFunction implements this by swapping the input and output units.
     */
    public abstract SeismicTransform reverse();

    public boolean isDegenerate() { return false; }

    public CurveProvider getInputDomain() { return inputDomain; }

    public CurveProvider getOutputRange() { return outputRange; }

    public float applyAt( double pointIndex, double l, float originalValue )
    {
        // A NaN input returns NaN without calling evaluate. Otherwise a new Evaluable is fetched
        // on every call.
        return !Float.isNaN( originalValue ) ? evaluateAt( evaluate( pointIndex, l ), originalValue ) : Float.NaN;
    }

    public float applyAt( float pointIndex, float l, float originalValue ) {
        return !Float.isNaN( originalValue ) ? evaluateAt( evaluate( pointIndex, l ), originalValue ) : Float.NaN;
    }

    public double applyAt( double pointIndex, double l, double originalValue ) {
        return !Double.isNaN( originalValue ) ? evaluateAt( evaluate( pointIndex, l ), originalValue ) : Double.NaN;
    }

    public double applyAt( float pointIndex, float l, double originalValue ) {
        return !Double.isNaN( originalValue ) ? evaluateAt( evaluate( pointIndex, l ), originalValue ) : Double.NaN;
    }

    public SampledAxis transformSamples( double atTime, double l, SampledAxis sampledAxis ) {
        return evaluateSamples( sampledAxis, evaluate( atTime, l ) );
    }

    public SampledAxis transformSamples( float atTime, float l, SampledAxis sampledAxis ) {
        return evaluateSamples( sampledAxis, evaluate( atTime, l ) );
    }

    /**
     * Maps each axis value through the evaluable and builds a float sample range in outputRange.
     * An empty axis gives an EmptySeries. A NaN or non-increasing mapped value returns null for
     * the whole axis. For example, an axis of 0, 1, 2 mapped to 0, 5, 5 fails at index 2, because
     * 5 is not above 5.
     */
    protected SampledAxis evaluateSamples( SampledAxis sampledAxis, Evaluable evaluable ) {
        int flag = breakFlag;

        if ( sampledAxis.size() == 0 ) {
            return new EmptySeries( outputRange );
        } else {
            float[] samples = new float[ sampledAxis.size() ];
            int i = 0;
            while ( i < samples.length ) {
                // Axis values are narrowed to float before evaluation.
                float val = evaluable.evaluate( (float) sampledAxis.getValue( i ) );

                // the mapped samples must stay defined and strictly increasing
                if ( Float.isNaN( val ) || ( ( i > 0 ) && ( val <= samples[ i - 1 ] ) ) ) {
                    return null;
                }
                samples[ i ] = val;
                i++;
                if ( flag != 0 ) break;
            }
            return AbstractSampleRange.ofFloats( outputRange, samples );
        }
    }

    public Grid2D applyToTrace( double pointIndex, double l, Grid2D trace )
    {
        // A null trace gives null. Otherwise the trace is remapped by ArrayOperations.remapAxis
        // with the Evaluable for this position.
        return ( trace != null ) ? applyFunction( evaluate( pointIndex, l ), trace ) : null;
    }

    public Grid2D applyToTrace( float pointIndex, float l, Grid2D trace ) {
        return ( trace != null ) ? applyFunction( evaluate( pointIndex, l ), trace ) : null;
    }

    /** Callers name applyToTrace also evaluate (at data-space positions) and evaluateProjected (at map positions). */
    public Grid2D evaluate( float x, float y, Grid2D trace ) {
        // These alias methods and evaluateProjected forward unchanged to applyToTrace at the same
        // position.
        return applyToTrace( x, y, trace );
    }

    /** applyToTrace, as the brick renderer names it. */
    public Grid2D applyFunction( float x, float y, Grid2D trace ) {
        return applyToTrace( x, y, trace );
    }

    public Grid2D evaluateProjected( double x, double y, Grid2D trace ) {
        return applyToTrace( x, y, trace );
    }

    /**
     * Resamples onto the given axis with the given FunctionFactories style, through
     * ArrayOperations.compose.
     */
    public Grid2D applyToTrace( double pointIndex, double l, Grid2D trace, SampledAxis sampledAxis, FunctionFactories style )
    {
        return ( trace != null ) ? applyFunction( evaluate( pointIndex, l ), trace, sampledAxis, style ) : null;
    }

    public Grid2D applyToTrace( float pointIndex, float l, Grid2D trace, SampledAxis sampledAxis, FunctionFactories style ) {
        return ( trace != null ) ? applyFunction( evaluate( pointIndex, l ), trace, sampledAxis, style ) : null;
    }

    public SampleView applyToGather( double traceIndex, double gatherIndex, SampleView gatherArray ) {
        // A null gather gives null. Otherwise a TransformedTraceSeries is built over the gather's
        // axis. DiscreteVelocityFunction overrides both gather overloads.
        return gatherArray != null ? applyFunctionToGather( evaluate( traceIndex, gatherIndex ), gatherArray ) : null;
    }

    public SampleView applyToGather( float traceIndex, float gatherIndex, SampleView gatherArray ) {
        return ( gatherArray != null ) ? applyFunctionToGather( evaluate( traceIndex, gatherIndex ), gatherArray) : null;
    }

    /**
     * These three methods wrap rather than compute. The returned objects keep this transform and
     * the source, with outputRange as their vertical unit.
     */
    public DataVolume applyToVolume( DataVolume volume ) {
        return new TransformedDataVolume( this, volume.getXAxis(), volume.getYAxis(), outputRange, volume );
    }

    public Surface wrapVolume( Surface surface ) {
        return new TransformedGrid( this, surface.getXDomain(), surface.getYDomain(), outputRange, surface );
    }

    public Volume3D applyToDataSet( Volume3D dataSet ) {
        return new TransformedDataSet( this, dataSet.getPrimaryAxis(), dataSet.getSecondaryAxis(), outputRange, dataSet );
    }

    protected float evaluateAt( Evaluable evaluable, float original )
    {
        // A null Evaluable maps to NaN, so a position without a mapping yields NaN instead of
        // throwing.
        return evaluable != null ? evaluable.evaluate( original ) : Float.NaN;
    }

    protected double evaluateAt( Evaluable evaluable, double original )
    {
        return evaluable != null ? evaluable.evaluate( original ) : Double.NaN;
    }

    protected Grid2D applyFunction( Evaluable evaluable, Grid2D trace )
    {
        return ArrayOperations.remapAxis( trace, evaluable );
    }

    protected Grid2D applyFunction( Evaluable evaluable, Grid2D trace, SampledAxis sampledAxis, FunctionFactories style )
    {
        return evaluable != null ? ArrayOperations.compose( evaluable, trace, sampledAxis, style ) : null;
    }

    protected SampleView applyFunctionToGather( Evaluable evaluable, SampleView gather )
    {
        // Needs both a non-null evaluable and a non-null gather; if either is missing, the result
        // is null.
        return evaluable != null && gather != null ? new TransformedTraceSeries( this,
                gather.getAxis(), gather, evaluable ) : null;
    }

    public SeismicTransform restrictTo( Mapping mapping )
    {
        // Delegates to TransformedSeismic.create with this transform and the mapping.
        return TransformedSeismic.create( this, mapping );
    }

    public BinaryRealFunction createMapping( CurveProvider domain, CurveProvider range ) {
        return new GridFunctionWrapper( this, domain, range );
    }

    public SeismicTransform compose( SeismicTransform secondFunction )
    {
        // Composing with an IdentityFunction returns this same instance. Any other function yields
        // a SequencedFunction holding this and secondFunction, in that order.
        return secondFunction instanceof IdentityFunction ? this : new SequencedFunction( this, secondFunction );
    }

    /** compose, as the velocity-model pairs name it. */
    public SeismicTransform composeWith( SeismicTransform secondFunction ) { return compose( secondFunction ); }

    public Point3D applyToVector( Point3D vector ) {
        // Only z is mapped, through the double applyAt at (x, y). A NaN z stays NaN, so (10, 20,
        // NaN) returns (10, 20, NaN).
        return new Point3D( vector.getX(),
                vector.getY(), applyAt( vector.getX(), vector.getY(), vector.getZ() ) );
    }

    /** This transform read through the given mapping (restrictTo), as the surface renderer names it. */
    public SeismicTransform forAxis( Mapping mapping ) { return restrictTo( mapping ); }

    /** asFunction, as the surface renderer names it: the map of a mesh's vertices. */
    public F toMeshTransform() { return asFunction(); }

    public F asFunction() {
        // Each call returns a new PointTransformFunction wrapping this transform.
        return new PointTransformFunction( this );
    }
}
