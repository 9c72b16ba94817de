/*
 * Holds, for each sample of a stepped lookup space, the five parameters of a covariance ellipse
 * fitted to one crossplot, and builds such spaces by simulation. The static simulate methods
 * create one empty space per crossplot or medium pair and walk every sample index. At each index
 * they configure an EarthController with survey parameters whose offset comes from the sample
 * quantity, evaluate curve pairs on the rays it returns, fit a CovarianceEllipse and store it at
 * the index looked up from that offset. Readers then map a point through a cached inverse ellipse
 * transform and evaluate a bivariate Gaussian density there. A CrossplotType must be bound with
 * applyProvider before transformPoint runs; getValue, getNormalizedValue and getSizeAndAngle bind
 * it lazily on first call.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.DepthRange;
import com.valrinix.earth.EarthController;
import com.valrinix.earth.medium.Constraint;
import com.valrinix.earth.medium.EnumPair;
import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.MediumType;
import com.valrinix.earth.medium.RaySegment;
import com.valrinix.earth.medium.workflow.SurveyParameters;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.logging.LogConfig;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.logging.ProgressReporter;
import com.valrinix.util.math.CovarianceEllipse;
import com.valrinix.util.math.GaussianDensity;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.Message;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Stores per-sample covariance ellipse parameters of lithologies in a crossplot,
 * one set of parameters for each position of the lookup space.
 */
public class StochasticLithologySpace implements MementoProvider
{
    /**
     * Angle that applyProvider requires at every sample of a symmetric crossplot before it
     * rewrites that sample.
     */
    static final
    private double PI_OVER_4 = Math.PI / 4;
    /**
     * Divisor for sizes and source of the fixed scale 1/√2 in the symmetric conversion of
     * applyProvider.
     */
    static final
    private double SQRT_2 = Math.sqrt( 2 );

    /**
     * Fixed second coordinate that transformPoint uses for symmetric crossplots, and the value
     * applyProvider writes into rotations.
     */
    static final
    private int DEPTH_DEFAULT = 1533;

    static final
    private Logger LOGGER = Logger.getLogger( StochasticLithologySpace.class.getName() );


    // Ellipse parameters, indexed by sample position in the lookup space.
    private final double[] angles, sizes, scales, offsets, rotations;
    /**
     * Maps between sample index and quantity; its size fixes count and the length every parameter
     * array must have.
     */
    private final SampleIndexLookupStrategy space;
    /**
     * Taken once from the lookup strategy in the constructor; every single-sample getter clamps
     * its index into 0..count-1.
     */
    private final transient int count;
    /**
     * Lazily filled cache of inverse ellipse transforms, one slot per sample index, written under
     * the instance lock by inverseTransform.
     */
    private final transient AffineTransform[] transforms;

    /**
     * Crossplot bound by applyProvider; once set, binding a different crossplot throws
     * IllegalArgumentException.
     */
    private CrossplotType provider;

    /**
     * Evaluates both curves of the crossplot for each rock, giving one (x, y) point per rock.
     */
    public static
    double[][]
    evaluateProperties( final CrossplotType cross, final List rocks )
    {
        // One row per rock; if the loop stops early on the break flag, the remaining rows stay
        // null.
        final double[][] result = new double[rocks.size()][];

        // The first descriptor supplies the x value and the second the y value of each row.
        CurveDescriptor isfirst = cross.getFirstType();
        CurveDescriptor issecond = cross.getSecondType();
        int i = 0;

        for (Object rock1 : rocks) {
            // Every element must be an IsotropicRock, otherwise the cast throws
            // ClassCastException.
            IsotropicRock rock = (IsotropicRock) rock1;
            double xy = isfirst.calculate( rock );
            double yx = issecond.calculate( rock );
            result[i] = new double[]{xy, yx};
            i++;
            if (CurveDescriptor.breakFlag != 0)
                break;
        }
        return result;
    }

    /**
     * Same scheme as evaluateProperties, but for RaySegment zones: the first MediumType of the
     * pair gives x and the second gives y.
     */
    public static
    double[][] evaluateRegionProperties( final EnumPair pair, final List zones )
    {
        final double[][] result = new double[zones.size()][];

        MediumType xy = pair.getFirst();
        MediumType yx = pair.getSecond();

        int i = 0;
        for (Object zone1 : zones) {
            // Every element must be a RaySegment, otherwise the cast throws ClassCastException.
            RaySegment zone = (RaySegment) zone1;
            double xval = xy.getValue( zone );
            double yval = yx.getValue( zone );
            result[i] = new double[]{xval, yval};
            i++;
            if (CurveDescriptor.breakFlag != 0)
                break;
        }
        return result;
    }


    /**
     * Wraps the caller's arrays without copying; by constructor order xarr becomes offsets, yarr
     * rotations, c11 sizes, c22 scales and oarr angles, so each must have the lookup's size.
     */
    static
    StochasticLithologySpace create( Range2 range, Quantity dvalue, double[] xarr, double[] yarr, double[] c11, double[] c22, double[] oarr )
    {
        SampleIndexLookupStrategy lookupStrategy = new SteppedIndexLookupStrategy( range, dvalue );
        return new StochasticLithologySpace( lookupStrategy, xarr, yarr, c11, c22, oarr );
    }

    /**
     * Every parameter array is zero-filled with the lookup's size, so the order in which they
     * reach the constructor does not change the result.
     */
    public static
    StochasticLithologySpace createEmpty( Range2 range, Quantity unit2 )
    {
        SampleIndexLookupStrategy instance = new SteppedIndexLookupStrategy( range, unit2 );

        int count = instance.size();

        double[] angles = new double[count];
        double[] sizes = new double[count];
        double[] scales = new double[count];
        double[] offsets = new double[count];
        double[] rotations = new double[count];


        return new StochasticLithologySpace( instance, offsets, rotations, sizes, scales, angles );
    }

    /**
     * Runs the simulation for a single label: one result space per crossplot, all sharing the same
     * range and unit.
     */
    public static
    StochasticLithologySpace[] simulate( int fold,
                                         Range2 depthRange,
                                         Quantity unit,
                                         double samplingRate,
                                         List baseRays,
                                         LithologyLabel label,
                                         Constraint constraint,
                                         CrossplotType[] xyxy )
    {
        // Checked only when assertions are enabled; an empty array would otherwise fail at
        // result[0].
        assert xyxy.length > 0;


        StochasticLithologySpace[] result = new StochasticLithologySpace[xyxy.length];
        for (int i = 0; i < xyxy.length; i++) {
            result[i] = StochasticLithologySpace.createEmpty( depthRange, unit );
            if (CurveDescriptor.breakFlag != 0)
                break;
        }

        // All spaces share range and unit, so the first one's count and sample quantities serve
        // for every crossplot.
        StochasticLithologySpace space = result[0];
        int count = space.getCount();

        // Set base settings.
        SurveyParameters baseParams = new SurveyParameters();
        // These base parameters only prime the controller before the selection is set; each sample
        // replaces them with its own parameters.
        baseParams.setTraceCount( fold );
        baseParams.setMedium( constraint );

        // Select the base rays together with the label.
        List localBaseRays = new ArrayList();
        // Copying keeps the caller's list untouched while the label is appended to the controller
        // selection.
        localBaseRays.addAll( baseRays );
        localBaseRays.add( label );

        // And set it on the controller.
        EarthController controller = new EarthController();
        controller.setWorkflowParams( baseParams );
        controller.setSelection( localBaseRays );

        for (int i = 0; i < count; i++) {
            // Built from the sample's amount and unit with samplingRate passed as the second
            // argument of Quantity.valueOf.
            Quantity dvalue = space.scaledQuantity( i, samplingRate );

            if (LOGGER.isLoggable( Level.FINE ))
                LOGGER.fine( strings[10] + NumberFormatter2.formatAuto( space.quantityAt( i ) ) );

            SurveyParameters params = new SurveyParameters();
            params.setTraceCount( fold );
            // The cast requires the space's unit to yield Length quantities; otherwise it throws
            // ClassCastException.
            params.setOffset( (Length) dvalue );
            params.setMedium( constraint );

            controller.setWorkflowParams( params );

            // Rays for the label under the parameters just set, so this call must follow
            // setWorkflowParams.
            List referencedRockList = controller.getSourceRays( label );

            for (int xyindex = 0; xyindex < xyxy.length; xyindex++) {
                CrossplotType xy = xyxy[xyindex];
                double[][] points = evaluateProperties( xy, referencedRockList );
                CovarianceEllipse covarianceEllipse = CovarianceEllipse.fromArray( points );
                // storeSample finds the index again from dvalue instead of using i.
                result[xyindex].storeSample( dvalue, covarianceEllipse );
                if (CurveDescriptor.breakFlag != 0)
                    break;
            }

            // Controller messages are fetched only when the notice level is enabled, so disabled
            // logging skips getSettings entirely.
            if (LOGGER.isLoggable( LogConfig.NOTICE_LEVEL )) {
                Message[] messages;
                messages = controller.getSettings().getMessages();
                for (Message message : messages) {
                    LOGGER.log( LogConfig.NOTICE_LEVEL, strings[4] + message.toString() );
                    if (CurveDescriptor.breakFlag != 0)
                        break;
                }
            }
            if (CurveDescriptor.breakFlag != 0)
                break;
        }
        return result;
    }

    /**
     * Simulate
     *
     * @see #simulateWithLogger
     */
    public static
    Map simulateWithDefaultLogger( EarthController controller,
                                   Map crospotmap,
                                   Range2 depthRange,
                                   Quantity unit,
                                   double samplingRate )
    {
        // Progress is reported through this class's logger at INFO, and no velocity model is
        // passed.
        ProgressListener loggerWrapper = new ProgressReporter( LOGGER, Level.INFO );
        return simulateWithLogger( loggerWrapper, controller, crospotmap, depthRange, unit, samplingRate, null );
    }

    /**
     * Simulates every label of the map: each label gets an array of spaces parallel to its
     * CrossplotType array, filled sample by sample from the rays the controller returns for that
     * label.
     */
    public static
    Map simulateWithLogger( ProgressListener listenerOrNull,
                            EarthController controller,
                            Map crossplotmap,
                            Range2 depthRange,
                            Quantity unit,
                            double samplingRate,
                            com.valrinix.util.Range2 velocityModel )
    {

        // Maps each LithologyLabel to its StochasticLithologySpace array; index k of that array
        // belongs to crossplot k of the label.
        Map result = new HashMap();
        Iterator iter = crossplotmap.keySet().iterator();
        // Initialize one empty space per crossplot of each label.
        while (iter.hasNext()) {
            LithologyLabel lithlabel = (LithologyLabel) iter.next();
            CrossplotType[] xyxy = (CrossplotType[]) crossplotmap.get( lithlabel );
            StochasticLithologySpace[] current = new StochasticLithologySpace[xyxy.length];
            for (int i = 0; i < xyxy.length; i++) {
                current[i] = StochasticLithologySpace.createEmpty( depthRange, unit );
                if (CurveDescriptor.breakFlag != 0)
                    break;
            }
            result.put( lithlabel, current );
            if (CurveDescriptor.breakFlag != 0)
                break;
        }

        // An empty crossplot map makes next() throw NoSuchElementException; otherwise any space
        // gives the shared count and quantities.
        StochasticLithologySpace space = ((StochasticLithologySpace[]) result.values().iterator().next())[0];
        int count = space.getCount();

        for (int i = 0; i < count; i++) {
            Quantity dvalue = space.scaledQuantity( i, samplingRate );

            // Check for interrupts.
            if (Thread.currentThread().isInterrupted()) {
                // Thread.isInterrupted does not clear the flag, so the thread stays interrupted
                // after this exception propagates.
                throw new WrappedInterruptedException();
            }

            if (LOGGER.isLoggable( Level.INFO ))
                LOGGER.info( strings[6] + NumberFormatter2.formatAuto( space.quantityAt( i ) ) );

            SurveyParameters params = new SurveyParameters();
            // Trace count and medium are copied from the controller each sample, so only the
            // offset and velocity model vary between samples.
            params.setTraceCount( controller.getWorkflowIndex() );
            params.setMedium( controller.getMedium() );
            params.setOffset( (Length) dvalue );
            params.setVelocityModel( velocityModel );
            controller.setWorkflowParams( params );


            Iterator iter2 = crossplotmap.keySet().iterator();
            while (iter2.hasNext()) {
                LithologyLabel lithlabel = (LithologyLabel) iter2.next();
                // Queried once per label for each sample, after the parameters for that sample
                // have been set.
                List referencedRockList = controller.getSourceRays( lithlabel );

                // Check for interrupts.
                if (Thread.currentThread().isInterrupted()) {
                    throw new WrappedInterruptedException();
                }

                // A label with no rays is logged and skipped for this sample while the break flag
                // is zero, so its slot keeps the zeros from createEmpty.
                if (referencedRockList.size() == 0) {
                    LOGGER.warning( strings[9] + lithlabel + strings[8] );
                    if (CurveDescriptor.breakFlag == 0)
                        continue;
                }

                if (LOGGER.isLoggable( Level.FINE ))
                    LOGGER.fine( strings[9] + lithlabel + strings[5] + referencedRockList.size() + "" );
                CrossplotType[] xyxy = (CrossplotType[]) crossplotmap.get( lithlabel );

                for (int labelindex = 0; labelindex < xyxy.length; labelindex++) {

                    CrossplotType xy = xyxy[labelindex];
                    double[][] points = evaluateProperties( xy, referencedRockList );
                    CovarianceEllipse covarianceEllipse;
                    try {
                        // A failing fit is rethrown with the label name, crossplot and offset so
                        // the failing sample can be identified.
                        covarianceEllipse = CovarianceEllipse.fromArray( points );
                    } catch (IllegalArgumentException e) {
                        throw new RuntimeException( String.format( strings[7], lithlabel.getName(), xy, dvalue ), e );
                    }

                    // Parallel to xyxy, so labelindex selects the space of this crossplot.
                    StochasticLithologySpace[] numbers = (StochasticLithologySpace[]) result.get( lithlabel );

                    numbers[labelindex].storeSample( dvalue, covarianceEllipse );

                    if (CurveDescriptor.breakFlag != 0)
                        break;
                }
                if (CurveDescriptor.breakFlag != 0)
                    break;
            }

            if (LOGGER.isLoggable( LogConfig.NOTICE_LEVEL )) {

                Message[] messages;
                messages = controller.getSettings().getMessages();

                for (Message message : messages) {
                    LOGGER.log( LogConfig.NOTICE_LEVEL, strings[4] + message.toString() );
                    if (CurveDescriptor.breakFlag != 0)
                        break;
                }
            }

            // Reports after each sample; with count 4 the values are 25, 50, 75 and 100.
            if (listenerOrNull != null)
                listenerOrNull.notifyProgressPercentage( ((i + 1.) / count) * 100 );
            if (CurveDescriptor.breakFlag != 0)
                break;
        }
        return result;
    }

    /**
     * Same flow as simulateWithLogger, keyed by MediumPair2 with EnumPair arrays, taking rays from
     * getReceiverRays and setting no velocity model.
     */
    public static
    Map simulateByRegion( ProgressListener listenerOrNull,
                          EarthController controller,
                          Map regions,
                          Range2 depthRange,
                          Quantity unit,
                          double samplingRate )
    {


        Map result = new HashMap();
        Iterator iter = regions.keySet().iterator();
        // Initialize one empty space per pair of each region.
        while (iter.hasNext()) {
            MediumPair2 key = (MediumPair2) iter.next();
            EnumPair[] pairs = (EnumPair[]) regions.get( key );
            StochasticLithologySpace[] current = new StochasticLithologySpace[pairs.length];
            for (int i = 0; i < pairs.length; i++) {
                current[i] = StochasticLithologySpace.createEmpty( depthRange, unit );
                if (CurveDescriptor.breakFlag != 0)
                    break;
            }
            result.put( key, current );
            if (CurveDescriptor.breakFlag != 0)
                break;
        }

        // An empty region map makes next() throw NoSuchElementException.
        StochasticLithologySpace space = ((StochasticLithologySpace[]) result.values().iterator().next())[0];
        int count = space.getCount();

        for (int i = 0; i < count; i++) {
            Quantity dvalue = space.scaledQuantity( i, samplingRate );


            // Check for interrupts.
            if (Thread.currentThread().isInterrupted()) {
                throw new WrappedInterruptedException();
            }

            if (LOGGER.isLoggable( Level.INFO ))
                LOGGER.info( strings[6] + NumberFormatter2.formatAuto( space.quantityAt( i ) ) );

            SurveyParameters params = new SurveyParameters();
            params.setTraceCount( controller.getWorkflowIndex() );
            params.setMedium( controller.getMedium() );
            params.setOffset( (Length) dvalue );

            controller.setWorkflowParams( params );


            Iterator iter2 = regions.keySet().iterator();
            while (iter2.hasNext()) {
                MediumPair2 key = (MediumPair2) iter2.next();
                // Receiver rays for this region under the current sample's parameters.
                List referencedRockList = controller.getReceiverRays( key );

                // Check for interrupts.
                if (Thread.currentThread().isInterrupted()) {
                    throw new WrappedInterruptedException();
                }

                // A region with no rays is logged and skipped while the break flag is zero,
                // leaving its sample at zero.
                if (referencedRockList.size() == 0) {
                    LOGGER.warning( strings[9] + key + strings[8] );
                    if (CurveDescriptor.breakFlag == 0)
                        continue;
                }

                if (LOGGER.isLoggable( Level.FINE ))
                    LOGGER.fine( strings[9] + key + strings[5] + referencedRockList.size() + "" );
                EnumPair[] pairs = (EnumPair[]) regions.get( key );

                for (int j = 0; j < pairs.length; j++) {

                    EnumPair enumPair = pairs[j];
                    double[][] points = evaluateRegionProperties( enumPair, referencedRockList );
                    CovarianceEllipse covarianceEllipse;
                    try {
                        // A failing fit is rethrown with the region name, pair and offset.
                        covarianceEllipse = CovarianceEllipse.fromArray( points );
                    } catch (IllegalArgumentException e) {
                        throw new RuntimeException( String.format( strings[7], key.getName(), enumPair, dvalue ), e );
                    }

                    StochasticLithologySpace[] numbers = (StochasticLithologySpace[]) result.get( key );

                    numbers[j].storeSample( dvalue, covarianceEllipse );

                    if (CurveDescriptor.breakFlag != 0)
                        break;
                }
                if (CurveDescriptor.breakFlag != 0)
                    break;
            }

            if (LOGGER.isLoggable( LogConfig.NOTICE_LEVEL )) {

                Message[] messages;
                messages = controller.getSettings().getMessages();

                for (Message message : messages) {
                    LOGGER.log( LogConfig.NOTICE_LEVEL, strings[4] + message.toString() );
                    if (CurveDescriptor.breakFlag != 0)
                        break;
                }
            }

            // Progress after each sample as a percentage of count, as in simulateWithLogger.
            if (listenerOrNull != null)
                listenerOrNull.notifyProgressPercentage( ((i + 1.) / count) * 100 );
            if (CurveDescriptor.breakFlag != 0)
                break;
        }
        return result;
    }

    /**
     * Keeps the arrays by reference; note that the parameter order (offsets, rotations, sizes,
     * scales, angles) differs from the field declaration.
     */
    StochasticLithologySpace( SampleIndexLookupStrategy space, double[] offsets, double[] rotations, double[] sizes, double[] scales, double[] angles )
    {
        this.space = space;
        this.offsets = offsets;
        this.rotations = rotations;
        this.sizes = sizes;
        this.scales = scales;
        this.angles = angles;
        this.count = space.size();
        this.transforms = new AffineTransform[count];
    }

    /**
     * Copy constructor; shares the lookup strategy but clones the sample arrays.
     */
    StochasticLithologySpace( StochasticLithologySpace other )
    {
        // The copy gets its own arrays and an empty transform cache; only the lookup strategy is
        // shared.
        this( other.space, ArrayUtils.clone( other.offsets ), ArrayUtils.clone( other.rotations ), ArrayUtils
                .clone( other.sizes ), ArrayUtils.clone( other.scales ), ArrayUtils.clone( other.angles ) );
    }

    public
    Quantity quantityAt( int fold )
    { return space.getDepth( fold ); }

    public
    Unit getUnit()
    { return space.getUnit2(); }

    /**
     * The returned index is not clamped here; getters clamp it, setValues does not.
     */
    public
    int indexOf( Quantity unit )
    { return space.getIndex( unit ); }

    public
    Range2 getDefinition()
    { return space.getRange(); }

    public
    int getCount()
    { return this.count; }

    public
    Collection getLithologies()
    { return this.space.getSamples(); }

    public
    Angle getAngle( int at )
    {
        // An out-of-range index is pinned to the nearest end: with count 10, -3 reads sample 0 and
        // 14 reads sample 9. The stored value is taken as radians.
        at = MathUtil.clamp( at, 0, count - 1 );
        return (Angle) Quantity.valueOf( this.angles[at], SI.RADIAN );
    }

    public double getScale( int at )
    {
        at = MathUtil.clamp( at, 0, count - 1 );
        return this.scales[at];
    }

    public double getSize( int at )
    {
        at = MathUtil.clamp( at, 0, count - 1 );
        return this.sizes[at];
    }

    public double getRotation( int at )
    {
        at = MathUtil.clamp( at, 0, count - 1 );
        return this.rotations[at];
    }

    public double getOffset( int at )
    {
        at = MathUtil.clamp( at, 0, count - 1 );
        return this.offsets[at];
    }

    private Quantity scaledQuantity( int at, double factor )
    {
        // Quantity of the sample at the index, taken from the lookup strategy.
        Quantity dvalue = this.quantityAt( at );
        return Quantity.valueOf( dvalue.getAmount(), factor, dvalue.getUnit() );
    }

    /**
     * Offsets and rotations receive the two ellipse means, sizes and scales the two axis standard
     * deviations, and angles the ellipse angle.
     */
    private void storeSample( Quantity depth, CovarianceEllipse am )
    {
        // The depth is copied before its index is looked up.
        this.setValues( indexOf( NumberFormatter2.copyQuantity( depth ) ), am.getAngle(), am.getMeans()[0], am
                .getMeans()[1], am.getAxisStdDevs()[0], am.getAxisStdDevs()[1] );
    }

    /**
     * The index is used unclamped, so one outside 0..count-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private
    void setValues( int at, double angle, double offset, double b, double c12, double r1 )
    {
        this.angles[at] = angle;
        this.offsets[at] = offset;
        this.rotations[at] = b;

        this.sizes[at] = c12;
        this.scales[at] = r1;
    }

    public
    void update( Quantity quan, double angle, double offset, double b, double c12, double r1 )
    {
        // Public write path; the index comes straight from the lookup for quan.
        this.setValues( indexOf( quan ), angle, offset, b, c12, r1 );
    }

    private
    AffineTransform forwardTransform( int at )
    {
        at = MathUtil.clamp( at, 0, count - 1 );
        // Builds a fresh transform on every call, so callers may modify the result without
        // affecting others.
        return CovarianceEllipse.buildTransform( angles[at], offsets[at], rotations[at], sizes[at], scales[at] );
    }

    private
    AffineTransform inverseTransform( int at, String objectName )
    {
        at = MathUtil.clamp( at, 0, count - 1 );
        // The first read is lock-free; the second read under the lock ensures only one computed
        // inverse is stored per index.
        AffineTransform instance = this.transforms[at];
        if (instance == null) {
            synchronized (this) {
                instance = this.transforms[at];
                if (instance == null) {
                    instance = computeInverseTransform( at, objectName );
                    this.transforms[at] = instance;
                }
            }
        }
        return instance;
    }

    private
    AffineTransform computeInverseTransform( int at, String objectName )
    {

        // A singular forward transform has no inverse and is reported below with the object name,
        // sample quantity and forward transform.
        AffineTransform forwardValue = forwardTransform( MathUtil.clamp( at, 0, count - 1 ) );

        try {
            AffineTransform instance = forwardValue.createInverse();
            return instance;

        } catch (NoninvertibleTransformException e) {
            Quantity quan = quantityAt( at );
            RuntimeException e2 = new RuntimeException( objectName + strings[0] + NumberFormatter2.formatAuto( quan ) + strings[1] + forwardValue, e );
            throw e2;
        }

    }

    public
    Shape toShape( Quantity depth )
    {
        // The forward transform is a fresh object, so scaling it by two does not touch any shared
        // state.
        int at = this.indexOf( depth );
        AffineTransform t = this.forwardTransform( at );
        t.scale( 2, 2 );
        // The unit circle scaled by two in the ellipse frame gives an outline at twice the axis
        // standard deviations around the means.
        Ellipse2D.Double ellipse = new Ellipse2D.Double( -1, -1, 2, 2 );
        return t.createTransformedShape( ellipse );
    }

    public
    StochasticLithologySpace withFrame( DepthRange frame )
    {
        StochasticLithologySpace instance = this;
        Unit unit = this.getUnit();
        // Spaces whose unit is compatible with seconds are returned unchanged; others get a lookup
        // converted to the frame.
        boolean skip = unit.isCompatible( SI.SECOND );
        if (skip == false) {

            ArrayIndexLookupStrategy frameSpace = ArrayIndexLookupStrategy.convertFrom( space, frame );
            // The new instance shares the parameter arrays with this one but has its own empty
            // transform cache.
            instance = new StochasticLithologySpace( frameSpace, offsets, rotations, sizes, scales, angles );
        }
        return instance;
    }

    public
    void truncate( int count )
    {
        double[][] samples = new double[][]{this.offsets, this.rotations, this.sizes, this.scales, this.angles};
        for (double[] largeSample : samples) {
            // An odd length is kept and an even one reduced by one: length 7 gives 7 and length 10
            // gives 9.
            int source = largeSample.length % 2 != 0 ? largeSample.length : largeSample.length - 1;
            int target = Math.min( count, source );
            double[] copy = MathUtil.copyOfLength( largeSample, target );
            for (int j = 0; j < copy.length; j++) {
                largeSample[j] = copy[j];
                if (CurveDescriptor.breakFlag != 0)
                    break;
            }
            if (CurveDescriptor.breakFlag != 0)
                break;
        }
    }

    public
    double getValue( CrossplotType xy, Quantity depth, double dnum1, double dnum2, String key )
    {
        if (this.provider == null) {
            // Binds the crossplot on first use; a later call with a different crossplot throws
            // from applyProvider.
            this.applyProvider( xy );
        }

        int at = this.indexOf( depth );
        // Maps the point into the ellipse frame of the sample, where the density below is
        // evaluated.
        Point2D xy_moment = this.transformPoint( dnum1, dnum2, at, key );
        final double t = getSize( at );
        final double degrc = getScale( at );

        // Density at the transformed point using the sample's two axis spreads as arguments.
        double s = GaussianDensity.bivariateDensity( xy_moment.getX(), xy_moment.getY(), t, degrc );
        return s;
    }

    public
    double[] getSizeAndAngle( CrossplotType xy, Quantity depth )
    {
        if (this.provider == null) {
            this.applyProvider( xy );
        }
        int at = this.indexOf( depth );
        // Returns the offset and rotation of the sample, which storeSample fills with the two
        // ellipse means.
        return new double[]{getOffset( at ), getRotation( at )};
    }

    public
    double getNormalizedValue( CrossplotType xy, Quantity depth, double dnum1, double dnum2, String key )
    {

        if (this.provider == null) {
            this.applyProvider( xy );
        }
        int at = this.indexOf( depth );
        Point2D xy_moment = this.transformPoint( dnum1, dnum2, at, key );

        // Same transform as getValue, but the density uses unit spreads instead of the sample's
        // sizes.
        return GaussianDensity.bivariateDensity( xy_moment.getX(), xy_moment.getY(), 1.0, 1.0 );
    }

    private
    Point2D transformPoint( double dnum, double dnum2, int at, String objectName )
    {
        // Reads the cached inverse, computing it on first use for this index.
        AffineTransform inv = this.inverseTransform( at, objectName );
        final Point2D.Double point2;
        /* Symmetric crossplots use a fixed second coordinate. */
        if (this.provider.isSymmetric()) {
            // Reads provider, so a crossplot must already be bound; otherwise this throws
            // NullPointerException.
            point2 = new Point2D.Double( dnum, DEPTH_DEFAULT );
        } else {
            point2 = new Point2D.Double( dnum, dnum2 );
        }
        // Transforms in place, reusing the same Point2D as source and destination.
        inv.transform( point2, point2 );
        return point2;
    }

    public
    void applyProvider( CrossplotType xy )
    {
        // Rebinding is allowed only for an equal crossplot; a different one throws
        // IllegalArgumentException.
        if (this.provider != null && !this.provider.equals( xy )) {
            throw new IllegalArgumentException( strings[11] + this.provider + strings[12] + xy );
        }

        this.provider = xy;
        if (xy.isSymmetric()) {

            LOGGER.info( strings[15] );

            // Checks and rewrites run index by index, so a ValidationException midway leaves
            // earlier samples already converted.
            for (int i = 0; i < offsets.length; i++) {
                // A symmetric crossplot needs each sample's angle approximately π/4 and its scale
                // approximately zero before conversion.
                if (!MathUtil.approxEqual( this.angles[i], PI_OVER_4 )) {
                    throw new ValidationException( strings[14] );
                }
                if (!MathUtil.approxEqual( this.scales[i], 0.0D )) {
                    throw new ValidationException( strings[13] );
                }

                this.angles[i] = 0.0D;
                // Example: size 2.0 becomes about 1.414, scale becomes about 0.707, angle 0 and
                // rotation DEPTH_DEFAULT.
                this.sizes[i] /= SQRT_2;

                this.scales[i] = 1.0D / SQRT_2;
                this.rotations[i] = DEPTH_DEFAULT;
                if (CurveDescriptor.breakFlag != 0)
                    break;
            }

        }
    }

    public
    StochasticLithologySpace$StochasticLithologySpaceMemento toMemento()
            throws SerialisationException
    {
        // Obtains the memento registered for this class; it reads the fields through the static
        // accessors below.
        return (StochasticLithologySpace$StochasticLithologySpaceMemento) Memento.getForInstance(
                this, StochasticLithologySpace$StochasticLithologySpaceMemento.class );
    }

    @Override
    public
    String toString()
    {
        int size = this.offsets.length;

        // Header with the sample count, then one formatted line per sample in the order angle,
        // size, scale, offset, rotation.
        String str = strings[3] + size + "\n";
        for (int i = 0; i < size; i++) {
            str += String.format( strings[2], new Object[]{
                    angles[i],
                    sizes[i],
                    scales[i],
                    offsets[i],
                    rotations[i],
            } );
            if (CurveDescriptor.breakFlag != 0)
                break;
        }

        return str;
    }

    @Override
    public
    Memento getMemento()
            throws SerialisationException
    { return this.toMemento(); }

    // Field accessors used by the memento.
    static
    double[] anglesOf( StochasticLithologySpace o )
    { return o.angles; }

    /**
     * Each of these accessors returns the live array, so memento code shares storage with the
     * instance.
     */
    static
    double[] sizesOf( StochasticLithologySpace o )
    { return o.sizes; }

    static
    double[] scalesOf( StochasticLithologySpace o )
    { return o.scales; }

    static
    double[] offsetsOf( StochasticLithologySpace o )
    { return o.offsets; }

    static
    double[] rotationsOf( StochasticLithologySpace o )
    { return o.rotations; }

    static
    SampleIndexLookupStrategy lookupStrategyOf( StochasticLithologySpace o )
    { return o.space; }

    private static
    String decrypt( char[] encrypted )
    {
        // Works in place: the passed array is overwritten and then interned as a String.
        char[] result = encrypted;
        for (int i = 0, length = result.length; length > i; ++i) {
            int x;
            // Each character is XORed with a key chosen by its position modulo 5, so the key
            // pattern repeats every five characters.
            switch (i % 5) {
                case 0:
                    x = 0x5D;
                    break;
                case 1:
                    x = 0x08;
                    break;
                case 2:
                    x = 0x0D;
                    break;
                case 3:
                    x = 0x40;
                    break;
                default:
                    x = 0x3F;
            }
            result[i] ^= x;
        }
        return new String( result ).intern();
    }

    private static
    char[] decryptChars( String str )
    {
        // Inputs longer than one character are passed through unchanged.
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            // Single-character strings get an extra XOR.
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    /**
     * Message table read by index in log and exception text; it is filled once when the class is
     * initialised.
     */
    private static String[] strings = {
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
            decrypt( decryptChars( "" ) ),
    };

  // Accessors in the form the callers use.
  static SampleIndexLookupStrategy spaceOf(StochasticLithologySpace self) {
    // Returns the same live lookup strategy as lookupStrategyOf.
    return self.space;
  }
}
