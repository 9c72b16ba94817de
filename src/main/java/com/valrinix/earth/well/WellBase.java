/*
 * Base for a well. It owns an ordered marker list with an observable snapshot, a WellCurveModel
 * whose parts are exposed through several field aliases, a curve registry and display settings.
 * The millisecond and metre units select different ranges, transforms and sample sources; other
 * units get null or empty results. isLoaded decides whether tracing and surface intersection work
 * along the sampled well path or fall back to the single origin point. Subclasses supply the name
 * and the title property.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.well.curve.CurveRegistry;
import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.InterpolationResult;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.EmptySample;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.Thunk;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueSource;
import com.valrinix.util.math.units.GeophysicsUnits;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math.ConvergenceException;
import org.apache.commons.math.FunctionEvaluationException;
import org.apache.commons.math.analysis.UnivariateRealFunction;
import org.apache.commons.math.analysis.solvers.BisectionSolver;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

public abstract class WellBase {
    public static boolean singleItem;
  public final ItemList2 markers;
  public final ChainedObservable markerListeners;
  /** The markers as one value (a List), kept in step with the list and with each marker's changes. */
  public final Thunk sourceType;
  private final ValueSource icon;
  /**
   * Created first in the constructor. curveHolder and data refer to its inputs and viewModel to
   * its curveSet, as the same objects, not copies.
   */
  public final WellCurveModel model;
  public final WellPropertyModel curveHolder;
  public final WellSettings viewModel;
  /**
   * Built on model. curves is the same object, curveModel is its items, and curveRegistry and
   * mnemonics are both its notifier.
   */
  public final CurveRegistry curveSet;
  /** The well's curve list (curveSet.items), as the well settings panel offers it. */
  public final ObservableValue curveModel;
  /**
   * Starts at 0.0F; visibleFlag starts at false.
   */
  public final ObservableValue depthValue;
  public final ObservableValue visibleFlag;
  public final ObservableList curveRegistry;
  /** curveSet and its mnemonics (curveRegistry, the sorted mnemonics of its curves), as the session reader and the well viewers name them. */
  public final CurveRegistry curves;
  public final com.valrinix.earth.well.curve.SortedCurveList mnemonics;
  /** The display settings (visible, location, size, range) and the time-depth table holder (data.topList) as the well loaders set them. */
  public final WellDisplay display;
  public final WellPropertyModel data;
  /** Depths along the well's path at a measured depth. */
  public final WellDepths trajectory;

  public abstract String getName();

  /** The well's name, as the settings panel shows it (getTitleText) and names its panel. */
  public ObservableValue getTitleText() {
    // Builds a new holder from the name at the moment of each call.
    return new ObservableValue( null, getName() );
  }

  public String getPanelName() {
    return getName();
  }

  public CurveSeries getCurve(Mnemonic mnemonic) {
    return curveSet.findCurve( mnemonic );
  }

  public boolean isLoaded() {
    // Decides whether createTrace and intersectWithin use the full path or only the origin.
    return viewModel.isEnabled();
  }

  public ValueSource getDepthDisplay() {
    // The same source that getOrigin reads as a Point2D.
    return viewModel.visibleCurves;
  }

  public ValueSource getRangeDisplay() {
    // The same source that getBounds reads as a Rectangle2D.
    return viewModel.workflowProperty;
  }

  public Range2 getRangeFor(SeismicUnit seismicunit) {
    // METRE gives the model's curve range and MILLISECOND gives the inputs' alternate range. Any
    // other unit, or an empty range, gives null, which callers treat as no usable range. The unit
    // must also be a CurveProvider, or the cast fails.
    Range2 range = null;
    if( isTwoWayType( (CurveProvider)seismicunit ) )
      range = getDefaultRange();
    else if( isOneWayType( (CurveProvider)seismicunit ) )
      range = getDepthRange();
    if( range != null && range.isEmpty() )
      range = null;
    return range;
  }

  public Range2 getDepthRange() {
    return (Range2)curveHolder.alternate.getValue();
  }

  public ValueSource getDepthProperty() {
    return curveHolder.alternate;
  }

  public ValueSource getLengthProperty() {
    return curveHolder.nameProperty;
  }

  public ValueSource getUnitsProperty() {
    return curveHolder.lower;
  }

  public ValueSource getVisibleProperty() {
    return viewModel.combinedDepth;
  }

  /** getVisibleProperty and getUnitsProperty, as the well links (LinkRenderer) name them. */
  public ValueSource getInverseFunction() {
    return getVisibleProperty();
  }

  public ValueSource getForwardFunction() {
    return getUnitsProperty();
  }

  /** The position of the well at a value of the unit (WellCurveModel.pointAt), as the hover panel finds the nearest well. */
  public java.awt.geom.Point2D getTransform(com.valrinix.experimental.seismic.AxisUnit unit, float value) {
    // A unit that is not a SeismicUnit gives null instead of a point.
    return unit instanceof SeismicUnit ? model.pointAt((SeismicUnit) unit, value) : null;
  }

  public Evaluable getTransform(SeismicUnit seismicunit) {
    return model.getTransform( seismicunit );
  }

  public SampleView getSeries(SeismicUnit seismicunit) {
    return model.getSeries( seismicunit );
  }

  public Range2 getDefaultRange() {
    return (Range2)model.curveRange.getValue();
  }

  public Point2D getOrigin() {
    return (Point2D)viewModel.visibleCurves.getValue();
  }

  public Rectangle2D getBounds() {
    return (Rectangle2D)getRangeDisplay().getValue();
  }

  public Duration lengthToDuration(Length length) {
    // Passes the length in meters through the function held by curveHolder.lower and takes the
    // result as a duration.
    return GeophysicsUnits.toDuration( ((Evaluable)curveHolder.lower.getValue())
        .evaluate( GeophysicsUnits.toMeters( length ) ) );
  }

  public Point2D pointAt(SeismicUnit seismicunit, double d) {
    return model.pointAt( seismicunit, (float)d );
  }

  public Grid2D getSampleData(Mnemonic mnemonic, SeismicUnit seismicunit) {
    // Wraps the unit in a constant source, binds the curve to it and reads the grid once.
    return (Grid2D)bindCurve( mnemonic, ConstantProperty.unnamed( seismicunit ) )
        .getValue();
  }

  public final ValueSource bindCurve(Mnemonic mnemonic, ValueSource valuesource) {
    return curveSet.selectValues( mnemonic, valuesource );
  }

  /**
   * MILLISECOND pairs the inputs' alternate range with the section transform, and METRE pairs the
   * curve range with the curve transform, each through SectionApplyFunction. Any other unit gets a
   * constant EmptySample.
   */
  public ValueSource bindLayer(CurveProvider curveprovider, SeismicUnit seismicunit) {
    if( isOneWayType( curveprovider ) ) {
      return Thunk
          .quoteIfNeeded( decodedStrings[3] ).zip2(
              curveHolder.alternate,
              model.sectionTransform,
              new SectionApplyFunction( this, curveprovider, seismicunit ) );
    } else if( isTwoWayType( curveprovider ) ) {
      return Thunk
          .quoteIfNeeded( decodedStrings[4] ).zip2(
              model.curveRange,
              model.curveTransform,
              new SectionApplyFunction( this, curveprovider, seismicunit ) );
    } else {
      return ConstantProperty.unnamed( new EmptySample( curveprovider, seismicunit ) );
    }
  }

  /**
   * Samples the well on a linear axis in the provider's unit, from the range's integer minimum to
   * its integer maximum in steps of 1. When the requested unit is that same unit object, the curve
   * is returned as is; otherwise its axis is remapped through evaluable.
   */
  private Grid2D createSeries(CurveProvider curveprovider, SeismicUnit seismicunit, Range2 range,
      Evaluable evaluable) {
    WellFloatCurve wellfloatcurve = new WellFloatCurve(
        this,
        new LinearAxis( curveprovider, range.getMinInt(), range.getMaxInt(), 1 ),
        curveprovider );
    if( seismicunit == curveprovider )
      return wellfloatcurve;
    else
      return ArrayOperations.remapAxis( wellfloatcurve, evaluable );
  }

  /**
   * Identity tests against the shared unit constants, so only those exact instances match.
   */
  protected static boolean isTwoWayType(CurveProvider curveprovider) {
    return curveprovider == DistanceUnit.METRE;
  }

  protected static boolean isOneWayType(CurveProvider curveprovider) {
    return curveprovider == MillisecondUnit.MILLISECOND;
  }

  public ValueSource getIcon() {
    return icon;
  }

  public abstract ValueSource getTitleProperty();

  public Grid2D createTrace(SeismicUnit seismicunit, float f, float f1, Curve2D curve2d) {
    // A null curve gives null. A loaded well samples the curve along its series for the unit.
    // Otherwise a two-point trace from f to f1 holds the curve's value at the origin: f = 0, f1 =
    // 3000 and an origin value of 1250 give (0, 1250) and (3000, 1250).
    if( curve2d == null )
      return null;
    if( isLoaded() )
      return createTraceFrom( getSeries( seismicunit ), curve2d );
    Point2D point2d = getOrigin();
    float f2 = (float)curve2d.valueAt( point2d );
    float x[] = new float[] {
        f, f1
    };
    float y[] = new float[] {
        f2, f2
    };
    return AbstractSeries3.of( (CurveProvider)seismicunit, curve2d.getBounds(), x, y );
  }

  /**
   * Evaluates the curve at each sample point of the view and keeps the view's axis. A null view or
   * curve gives null. With breakOnFirst set, only the first value is computed and the rest stay
   * 0.0.
   */
  protected Grid2D createTraceFrom(SampleView sampleview, Curve2D curve2d) {
    boolean flag = breakOnFirst;
    if( sampleview == null || curve2d == null )
      return null;
    double x[] = new double[sampleview.getAxis().size()];
    for( int i = 0; i < x.length; i++ ) {
      Point2D point2d = (Point2D)sampleview.pointAt( i );
      x[i] = curve2d.valueAt( point2d );
      if( flag )
        break;
    }

    return AbstractSeries3.of(
        sampleview.getAxis(),
        curve2d.getBounds(),
        x );
  }

  /**
   * Names in list order, with duplicates kept.
   */
  public List getMarkerNames() {
    boolean flag = breakOnFirst;
    List collection = new ArrayList();
    Iterator iterator = markers.iterator();
    do {
      if( !iterator.hasNext() )
        break;
      Marker marker = (Marker)iterator.next();
      collection.add( marker.name.getValue() );
      if( flag )
        break;
    } while( true );
    return collection;
  }

  /**
   * Returns the first marker in list order whose name equals s exactly, or null when none does.
   */
  public Marker findMarker(String s) {
    boolean flag = breakOnFirst;
    Iterator iterator = markers.iterator();
    do {
      if( !iterator.hasNext() )
        break;
      Marker marker = (Marker)iterator.next();
      if( ((String)marker.name.getValue()).equals( s ) )
        return marker;
      if( flag )
        break;
    } while( true );
    return null;
  }

  /**
   * Finds the closest marker at or above the given depth. Deeper markers and the marker itself (by
   * identity) are skipped, and the smallest gap of given depth minus other depth wins; the strict
   * < lets the earliest marker in the list win a tie. A marker at exactly the same depth counts
   * only when it comes after the given marker in the list. Example: with A at 100, B at 200 and D
   * at 300, B's previous marker is A with a gap of 100, and A gets null.
   */
  public Marker findPreviousMarker(Marker marker) {
    boolean flag = breakOnFirst;
    float f = ((Float)marker.depth.getValue()).floatValue();
    Marker marker1 = null;
    // The starting gap is positive infinity, so the first candidate always beats it.
    float f1 = (1.0F / 0.0F);
    boolean flag1 = false;
    for( Iterator iterator = markers.iterator(); iterator.hasNext(); ) {
      Marker marker2 = (Marker)iterator.next();
      if( marker2 == marker ) {
        flag1 = true;
        if( !flag )
          continue;
      }
      if( ((Float)marker2.depth.getValue()).floatValue() > f && !flag )
        continue;
      if( f - ((Float)marker2.depth.getValue()).floatValue() < f1 ) {
        if( f == ((Float)marker2.depth.getValue()).floatValue() && !flag1 && !flag )
          continue;
        f1 = f - ((Float)marker2.depth.getValue()).floatValue();
        marker1 = marker2;
      }
      if( flag )
        break;
    }

    return marker1;
  }

  /**
   * Mirrors findPreviousMarker: shallower markers are skipped and the smallest gap of other depth
   * minus given depth wins. In the same example, D comes next after B, and D gets null.
   */
  public Marker findNextMarker(Marker marker) {
    boolean flag = breakOnFirst;
    float f = ((Float)marker.depth.getValue()).floatValue();
    Marker marker1 = null;
    float f1 = (1.0F / 0.0F);
    boolean flag1 = false;
    for( Iterator iterator = markers.iterator(); iterator.hasNext(); ) {
      Marker marker2 = (Marker)iterator.next();
      if( marker2 == marker ) {
        flag1 = true;
        if( !flag )
          continue;
      }
      if( ((Float)marker2.depth.getValue()).floatValue() < f && !flag )
        continue;
      if( ((Float)marker2.depth.getValue()).floatValue() - f < f1 ) {
        if( f == ((Float)marker2.depth.getValue()).floatValue() && !flag1 && !flag )
          continue;
        f1 = ((Float)marker2.depth.getValue()).floatValue() - f;
        marker1 = marker2;
      }
      if( flag )
        break;
    }

    return marker1;
  }

  /**
   * Searches the whole MILLISECOND range; intersectWithin clamps the infinite bounds to the well's
   * range.
   */
  public InterpolationResult intersect(Surface surface) {
    return intersectWithin( surface, MillisecondUnit.MILLISECOND, (-1.0D / 0.0D),  (1.0D / 0.0D) );
  }

  /**
   * The same search in METRE.
   */
  public InterpolationResult intersectTime(Surface surface) {
    return intersectWithin( surface, DistanceUnit.METRE, (-1.0D / 0.0D),  (1.0D / 0.0D) );
  }

  /**
   * Finds where the well crosses a surface within [d, d1] in the given unit, or returns null. An
   * unloaded well only checks the surface value at its origin against the bounds, inclusive. A
   * loaded well clamps the bounds to getRangeFor, needs the residual to change sign or reach zero
   * at the ends, bisects to within 0.001 in at most 100 iterations and maps the root to a point.
   * Example: a range of 0 to 3000 with infinite bounds gives d = 0 and d1 = 3000; residuals of
   * -500 and 700 have a negative product, so bisection runs.
   */
  public InterpolationResult intersectWithin(Surface surface, SeismicUnit seismicunit, double d,
      double d1) {
    if( !isLoaded() ) {
      Point2D point2d = getOrigin();
      double d2 = surface.valueAt( point2d.getX(), point2d.getY() );
      if( d2 >= d && d2 <= d1 )
        return new InterpolationResult( surface, point2d.getX(), point2d.getY(), d2 );
      else
        return null;
    }
    Range2 range = getRangeFor( seismicunit );
    if( range == null )
      return null;
    d = Math.max( d, range.getMin() );
    d1 = Math.min( d1, range.getMax() );
    // An interval that collapses, including one wholly outside the range, gives null.
    if( d1 <= d )
      return null;
    UnivariateRealFunction univariaterealfunction = new DepthResidualFunction(
        this,
        seismicunit,
        surface );
    double d3;
    double d4;
    try {
      // A failure to evaluate either end gives null.
      d3 = univariaterealfunction.value( d );
      d4 = univariaterealfunction.value( d1 );
    } catch( FunctionEvaluationException functionevaluationexception ) {
      return null;
    }
    // The same sign at both ends leaves no bracketed root. A zero product, meaning a root exactly
    // at an end, is let through.
    if( d3 * d4 > 0.0D )
      return null;
    BisectionSolver bisectionsolver = new BisectionSolver( univariaterealfunction );
    bisectionsolver.setAbsoluteAccuracy( 0.001D );
    bisectionsolver.setMaximalIterationCount( 100 );
    double d5;
    try {
      d5 = bisectionsolver.solve( d, d1 );
    } catch( ConvergenceException convergenceexception ) {
      return null;
    } catch( FunctionEvaluationException functionevaluationexception1 ) {
      return null;
    }
    Point2D point2d1 = pointAt( seismicunit, d5 );
    return new InterpolationResult( surface, point2d1.getX(), point2d1.getY(), d5 );
  }

  /**
   * Static entry to the private createSeries, callable from other classes in the package.
   */
  static Grid2D createSeriesFor(WellBase wellbase, CurveProvider curveprovider,
      SeismicUnit seismicunit, Range2 range, Evaluable evaluable) {
    return wellbase.createSeries( curveprovider, seismicunit, range, evaluable );
  }

  static {
    // Five names: [0] for the icon, [1] for visibleFlag, [2] for depthValue, and [3] and [4] for
    // the MILLISECOND and METRE sources in bindLayer.
    decodedStrings = new String[] {
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) ),
        decodeString( decodeChars( "" ) )
    };
  }

  /**
   * The order matters: model must exist before the fields that alias its parts, curveSet before
   * its aliases, and markers before the observable and snapshot built on it. display and
   * trajectory receive this last, after the other fields are set.
   */
  public WellBase() {
    markers = new ItemList2();
    markerListeners = new MarkerObservable( this, new ChangeSource[0] );
    sourceType = Thunk.defaultOptions().create( markers::getElements, new ChangeSource[] { markerListeners } );
    // Fixed to ResourceIcon.fluid1's image.
    icon = new ConstantProperty(
        decodedStrings[0],
        com.valrinix.util.ui.ResourceIcon.fluid1.getImageIcon() );
    model = new WellCurveModel();
    curveHolder = model.inputs;
    viewModel = model.curveSet;
    curveSet = new CurveRegistry( model );
    curveModel = curveSet.items;
    depthValue = new ObservableValue( decodedStrings[2], Float.valueOf( 0.0F ) );
    visibleFlag = new ObservableValue( decodedStrings[1], Boolean.valueOf( false ) );
    curveRegistry = curveSet.notifier;
    curves = curveSet;
    mnemonics = curveSet.notifier;
    display = new WellDisplay( this );
    data = curveHolder;
    trajectory = new WellDepths( this );
  }

  /**
   * A one-character input has that character XOR-ed with a fixed key; an input of any other length
   * passes through unchanged.
   */
  private static char[] decodeChars( String string ) {
    char[] chars = string.toCharArray();
    if( chars.length != 1 ) {
    } else {
      chars[0] = (char)(chars[0] ^ 'a');
    }
    return chars;
  }

  private static final String decodedStrings[];
  /**
   * When true, the scanning loops in this class and in SampleConverter2 stop after their first
   * element.
   */
  public static boolean breakOnFirst;

  // Removes the rotating XOR mask from an encoded string constant.
  private static String decodeString( char[] chars ) {
    // The key is chosen by position modulo 5, the array is changed in place, and the result is
    // interned.
    for( int i = 0; i < chars.length; i++ )
      switch( i % 5 ) {
        case 0:
          chars[i] = (char)(chars[i] ^ 't');
          break;
        case 1:
          chars[i] = (char)(chars[i] ^ '!');
          break;
        case 2:
          chars[i] = (char)(chars[i] ^ 'n');
          break;
        case 3:
          chars[i] = (char)(chars[i] ^ '\005');
          break;
        default:
          chars[i] = (char)(chars[i] ^ 'a');
          break;
      }

    return (new String( chars )).intern();
  }

}
