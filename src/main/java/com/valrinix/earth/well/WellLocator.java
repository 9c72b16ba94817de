/*
 * Builds every depth, position and time converter for one wellbore and merges them into a single
 * composite location. Each constructor loads the trajectory from WellLoader and takes a checkshot
 * survey that may be absent, then calls createLocation, which fills the converter fields and
 * combines the non-null ones. The depth extents, the sorted depth samples and the wellbore
 * position are then derived from the location and the measured depths. Depth-to-time converters
 * come from the checkshot tops, extended above the first top and below the last one by integrating
 * the log curve's slowness. Later calls only read the fields set during construction.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.converter.ValuedPosition;
import com.valrinix.earth.location.converter.PiecewiseLinearConverter;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.DimensionSet;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.CoordinateSystemFactory;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.core.impl.CompositeLocation;
import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.earth.location.timedepth.DepthDatum;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.fileio.MeasurementType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

public class WellLocator {

   private static final Logger logger = Logger.getLogger(WellLocator.class.getName());

   private final WellMeta meta;
   /**
    * Trajectory samples from WellLoader; all converter builders read them in metres.
    */
   private final WellTrajectory dataset;
   /**
    * Checkshot tops whose depths may already be datum-converted; null when the well has no
    * checkshots, and every survey-based converter is then null too.
    */
   private final WellTopList survey;
   private final Space location;
   private final Extent2 extents;
   /**
    * Unmodifiable list of distinct measured depths in ascending order, built by
    * computeDepthSamples.
    */
   private final List depths;
   private final Coordinates wellbore;

   /**
    * The converter fields below are assigned once, in createLocation, and each stays null when its
    * inputs are absent.
    */
   private PiecewiseLinearConverter surveyLogConverter;
   private PiecewiseLinearConverter xyConverter;
   private PiecewiseLinearConverter depthConverter;
   private PiecewiseLinearConverter xyzConverter;
   private PiecewiseLinearConverter surveyConverter;
   private PiecewiseLinearConverter timeConverter;
   private Space combinedLocation;

   private LogCurve curve;

   /**
    * Name prefixes for converters, built when the class loads through toXorChars and decode: index
    * 0 goes before a survey name in the depth-to-time converters, index 1 before the well name in
    * the trajectory-based ones.
    */
   private static String[] obfuscatedStrings = {
      decode(toXorChars("")),
      decode(toXorChars(""))
   };


   /**
    * Loads the checkshots itself and, when there are any, maps their depths to the well's
    * elevation datum through applyCheckshot before using them.
    */
   public WellLocator(WellMeta meta, LogCurve curve)
      throws IOException {

      this.meta = meta;
      this.curve = curve;
      this.dataset
         = WellLoader.getInstance().buildSurvey(meta);
      WellTopList checkshots
         = WellLoader.getInstance().readCheckshots(meta);

      this.survey = (checkshots == null) ? null
         : applyCheckshot(meta, checkshots);
      // The order is required: createLocation reads dataset, survey and curve, createDepthExtents
      // reads location, and loadWellbore reads extents.
      this.location = createLocation(meta);
      this.extents = createDepthExtents();

      this.depths = computeDepthSamples();
      this.wellbore = loadWellbore();
   }

   /**
    * Uses the given survey unchanged, with no checkshot datum mapping; null is accepted and
    * disables the survey converters.
    */
   public WellLocator(WellMeta meta,
                      WellTopList survey,
                      LogCurve curve) throws IOException {
      this.meta = meta;
      this.curve = curve;
      this.dataset
         = WellLoader.getInstance().buildSurvey(meta);
      this.survey = survey;
      this.location = createLocation(meta);
      this.extents = createDepthExtents();

      this.depths = computeDepthSamples();
      this.wellbore = loadWellbore();
   }


   /**
    * Projects the minimum corner of the depth extents through the default projection; the cast
    * assumes the projection returns Coordinates.
    */
   private Coordinates loadWellbore() {
      return (Coordinates) CoordinateFactory.defaultProjection()
         .toPosition(this.extents.getMin());
   }

   public List getDepths()
   {
      return depths;
   }

   public Space getLocation()
   {
      return location;
   }

   public Extent2 getExtents()
   {
      return extents;
   }

   /**
    * Every call asks the trajectory again; the builders index the X, Y and TVD arrays by the same
    * positions as this array, so they must all have the same length.
    */
   private double[] getMeasuredDepths()
   {
      return dataset.getValuesInUnit(MeasurementType.measuredDepth,
         SI.METER);
   }

   /**
    * Creates a converter between measured depth (MD) and vertical
    * depth (TVD). When the first TVD sample is positive, a point
    * at the datum offset with zero depth is put in front.
    */
   public static PiecewiseLinearConverter createDepthConverter(
      WellTrajectory ds, WellMeta meta)
   {
      double[] measD
         = ds.getValuesInUnit(MeasurementType.measuredDepth,
         SI.METER);
      double[] tvd
         = ds.getValuesInUnit(MeasurementType.trueVerticalDepth,
         SI.METER);

      ValuedPosition[] points;
      int offset = 0;
      // Example: with a first TVD of 12 m and a 5 m offset between the TVD and MD datum
      // references, the point (5, 0) goes in front of the trajectory samples, so depth starts at
      // zero at the datum.
      if (tvd[0] > 0) {
         points = new ValuedPosition[measD.length + 1];
         // The returned datum is discarded; only the offset read next is used.
         WellLoader.getInstance()
            .resolveDatum(meta);
         Length value = WellLoader.getOffset( meta,
            meta.getDeviationTVDDatum().getReference(),
            meta.getDeviationMDDatum().getReference());
         points[0] = new ValuedPosition(value.getAmount(),
            new double[]{ 0.0 });
         offset = 1;
      }
      else {
         points = new ValuedPosition[measD.length];
      }

      // The offset shifts the trajectory samples by one when slot 0 holds the datum point.
      for (int i = 0; i < measD.length; i++) {

         points[i + offset] = new ValuedPosition(measD[i],
            new double[]{ tvd[i] });
      }

      PiecewiseLinearConverter converter = new PiecewiseLinearConverter(
         obfuscatedStrings[1] +
            meta.getName(),
         Dimension2.SPATIAL_DISTANCE,
         CoordinateSystemFactory.axisListOf(
            new Dimension2[]{ Dimension2.DEPTH }),
         points);

      return converter;
   }

   /**
    * Creates simple converter between depth (MD) and XY easting
    * and northing (UTM). Simply returns the UTMX and UTMY of a
    * given measured depth, according to the trajectory
    * recorded in the well path.
    */
   private PiecewiseLinearConverter createXyConverter()
   {
      double[] measD = getMeasuredDepths();
      double[] x = dataset.getValuesInUnit(MeasurementType.absoluteX,
         SI.METER);
      double[] y = dataset.getValuesInUnit(MeasurementType.absoluteY,
         SI.METER);

      ValuedPosition[] points = new ValuedPosition[measD.length];
      // Pairs the measured depth at each index with the easting and northing at that same index.
      for (int i = 0; i < measD.length; i++) {

         points[i] = new ValuedPosition(measD[i],
            new double[]{ x[i], y[i] });
      }

      PiecewiseLinearConverter converter = new PiecewiseLinearConverter(
         obfuscatedStrings[1] +
            meta.getName(),
         Dimension2.SPATIAL_DISTANCE,
         CoordinateSystemFactory.axisListOf(new Dimension2[]
                { Dimension2.CMP_UTM_X,
                  Dimension2.CMP_UTM_Y }),
         points);

      return converter;
   }

   /**
    * Creates simple converter between depth (MD) and vertical
    * depth (TVD) and XY easting and northing (UTM). Simply
    * returns the TVD, UTMX and UTMY of a given measured depth,
    * according to the trajectory recorded in the well path.
    * TVD will not be corrected for elevation by this converter.
    */
   private PiecewiseLinearConverter createXyzConverter()
   {
      double[] measD = getMeasuredDepths();
      double[] x = dataset.getValuesInUnit(MeasurementType.absoluteX,
         SI.METER);
      double[] y = dataset.getValuesInUnit(MeasurementType.absoluteY,
         SI.METER);
      double[] tvd
         = dataset.getValuesInUnit(MeasurementType.trueVerticalDepth,
         SI.METER);

      ValuedPosition[] points = new ValuedPosition[measD.length];
      // Output order is X, Y, TVD, matching the axis list built below.
      for (int i = 0; i < measD.length; i++) {

         points[i] = new ValuedPosition(measD[i],
            new double[]{ x[i], y[i], tvd[i] });
      }

      PiecewiseLinearConverter converter = new PiecewiseLinearConverter(
         obfuscatedStrings[1] +
            meta.getName(),
         Dimension2.SPATIAL_DISTANCE,
         CoordinateSystemFactory.axisListOf(new Dimension2[]
                { Dimension2.CMP_UTM_X,
                  Dimension2.CMP_UTM_Y,
                  Dimension2.DEPTH }),
         points);

      return converter;
   }

   /**
    * Creates simple converter between depth (MD) and time and
    * XY easting and northing (UTM). Simply returns the time,
    * UTMX and UTMY of a given measured depth, according to the
    * trajectory recorded in the well path and the checkshots
    * of the current wellbore.
    */
   private PiecewiseLinearConverter createSurveyConverter()
   {
      // Without a survey there are no travel times to attach, so no converter is made.
      if (survey == null)
         return null;

      Length tmp0, tmp1, depth;
      Duration timeQuantity;
      List points = new ArrayList();

      // A throwaway location over the XY converter, used to turn each top's depth into a point on
      // the well path.
      Space depthXL =
         CoordinateSystemFactory.fromConverters(
            new Converter2[]{ createXyConverter() });
      UTMXYSurfaceCS spatialOps
         = CoordinateFactory.defaultProjection();

      List tops = survey.getTops();
      Coordinate last = null;
      boolean firstData = false;
      final double[] mds = getMeasuredDepths();

      for (Iterator it = tops.iterator();
           it.hasNext();) {

         TravelPath top = (TravelPath)
            it.next();

         depth = top.getFar();

         // Tops shallower than the first trajectory sample fall outside the path and are ignored.
         if (depth.getAmount() < mds[0]) {
            continue;
         }

         // The top depth is converted to the spatial distance unit before it is looked up on the
         // path.
         Coordinate point =
            depthXL.toPoint(new double[]{ ((Length)
               depth.to(
                  Dimension2.SPATIAL_DISTANCE
                     .getUnit()
                  )
            ).getAmount() });

         Coordinate nativePoint =
            spatialOps.toPosition(point);

         tmp0 = (Length) nativePoint
            .getQuantity(Dimension2.CMP_UTM_X);
         tmp1 = (Length) nativePoint
            .getQuantity(Dimension2.CMP_UTM_Y);

         // A missing easting or northing means this top cannot be placed on the path.
         if (NumberFormatter2.isMissing(tmp0) ||
            NumberFormatter2.isMissing(tmp1)) {

            // After usable data has been seen, a missing position ends the walk, and the path is
            // closed at the deepest measured depth.
            if (firstData) {
               // close the path at the last measured depth and stop
               Double tmp = mds[mds.length - 1];
               Coordinate endPoint = depthXL.toPoint(new double[]{ tmp });

               Coordinate endNativePoint = spatialOps
                  .toPosition(endPoint);

               Length endX = (Length) endNativePoint
                  .getQuantity(Dimension2.CMP_UTM_X);
               Length endY = (Length) endNativePoint
                  .getQuantity(Dimension2.CMP_UTM_Y);
               // The time at the deepest MD comes from surveyLogConverter, so createLocation must
               // build that converter before this one.
               final double[] converted
                  = surveyLogConverter.convertPoint(endPoint, null, 0);

               // Skips the closing point when the last point added already sits at that depth.
               if (tmp != ((ValuedPosition) points.get(points.size() - 1))
                  .getValue()) {

                  points.add(new ValuedPosition(tmp,
                     new double[]{
                        ((Length) endX.to(
                           Dimension2.CMP_UTM_X.getUnit()))
                           .getAmount(),
                        ((Length) endY.to(
                           Dimension2.CMP_UTM_Y.getUnit()))
                           .getAmount(),

                        converted[0]
                     }));
               }
               break;
               // stop - we have all the data
            }

            // Before any usable data, the point is remembered so a start point can be added once
            // real data begins.
            last = point;
            continue;
         }

         // The first usable top after skipped ones gets a leading point at the shallowest MD, as
         // long as the top lies deeper than it.
         if (!firstData && (last != null)
            && (depth.getAmount() > mds[0])) {

            Double tmp = mds[0];
            Coordinate startPoint = depthXL.toPoint(new double[]{ tmp });

            Coordinate startNativePoint = spatialOps
               .toPosition(startPoint);

            Length startX = (Length) startNativePoint
               .getQuantity(Dimension2.CMP_UTM_X);
            Length startY = (Length) startNativePoint
               .getQuantity(Dimension2.CMP_UTM_Y);
            // The time at the shallowest MD is interpolated from the survey log converter, not
            // taken from a top.
            final double[] converted
               = surveyLogConverter.convertPoint(startPoint, null, 0);

            // No leading point is added when the top already sits exactly at the shallowest MD.
            if (tmp != ((Length) depth.to(
               Dimension2.SPATIAL_DISTANCE.getUnit()))
               .getAmount()) {

               points.add(new ValuedPosition(tmp,
                  new double[]{
                     ((Length) startX.to(
                        Dimension2.CMP_UTM_X
                           .getUnit()))
                        .getAmount(),
                     ((Length) startY.to(
                        Dimension2.CMP_UTM_Y
                           .getUnit()))
                        .getAmount(),

                     converted[0]
                  }));
            }
         }
         timeQuantity = top.getTravelTime();
         // Each usable top adds its depth with easting, northing and travel time, each converted
         // to its axis unit.
         points.add(new ValuedPosition(
            ((Length) depth.to(
               Dimension2.SPATIAL_DISTANCE.getUnit()))
               .getAmount(),

            new double[]{
               ((Length) tmp0.to(
                  Dimension2.CMP_UTM_X.getUnit()))
                  .getAmount(),

               ((Length) tmp1.to(
                  Dimension2.CMP_UTM_Y.getUnit()))
                  .getAmount(),

               ((Duration) timeQuantity.to(
                  Dimension2.TIME.getUnit()))
                  .getAmount()}
         ));

         last = point;
         // From here on, a missing position closes the path instead of being skipped.
         firstData = true;
      }

      // Start and end points are added out of sequence, so the list is sorted by ValuedPosition's
      // natural order, which Collections.sort needs it to define.
      Collections.sort(points);

      // Returns null when no top lay inside the path with a known position.
      if (points.size() == 0)
         return null;

      DimensionSet axes;
      axes = CoordinateSystemFactory.axisListOf(
         new Dimension2[]{
            Dimension2.CMP_UTM_X,
            Dimension2.CMP_UTM_Y,
            Dimension2.TIME
         });

      PiecewiseLinearConverter converter = new PiecewiseLinearConverter(
         obfuscatedStrings[1] +
            meta.getName(),
         Dimension2.SPATIAL_DISTANCE,
         axes, (ValuedPosition[])
            points.toArray(new ValuedPosition[0]));

      return converter;
   }

   /**
    * Merges all internal converters into a single location
    * for this wellbore.
    */
   private Space createLocation(WellMeta meta)
   {
      // Builds each converter and stores it in its field, then collects the non-null ones in a
      // fixed order.
      List sources = new ArrayList();
      // Must come before createSurveyConverter, which reads surveyLogConverter when it adds start
      // or end points.
      surveyLogConverter = createLogConverter(survey, curve);
      xyConverter
         = createXyConverter();
      depthConverter
         = createDepthConverter(dataset, meta);
      xyzConverter
         = createXyzConverter();
      surveyConverter
         = createSurveyConverter();
      // The time converter is kept only for getTimeConverter and is not among the sources combined
      // below.
      timeConverter
         = createTvdLogConverter(survey, curve);

      if (surveyLogConverter != null)
         sources.add(surveyLogConverter);

      if (xyConverter != null)
         sources.add(xyConverter);

      if (depthConverter != null)
         sources.add(depthConverter);

      if (xyzConverter != null)
         sources.add(xyzConverter);

      if (surveyConverter != null)
         sources.add(surveyConverter);

      // Merges the collected converters into one location; the cast below assumes fromConverters
      // returns a CompositeLocation, and the well metadata is attached as user data.
      combinedLocation
         = CoordinateSystemFactory.fromConverters(
         (Converter2[]) sources.toArray(
            new Converter2[sources.size()]));
      ((CompositeLocation) combinedLocation)
         .setUserData(meta);

      return combinedLocation;
   }

   /**
    * Limits the location to the survey's TVD range, from first to last, or to a zero-length
    * interval at 0 when there is no survey.
    */
   public Extent2 computeExtents()
   {
      if (survey == null)
         return location.withExtents(
            new Extent[]{
               new Extent(Dimension2.SPATIAL_DISTANCE,
                  0.0, 0.0)});

      Extent interval
         = new Extent(
         Dimension2.SPATIAL_DISTANCE,
         ((Length) survey.getFirstTvd()
            .to(Dimension2.SPATIAL_DISTANCE
               .getUnit()))
            .getAmount(),

         ((Length) survey.getLastTvd()
            .to(Dimension2.SPATIAL_DISTANCE
               .getUnit()))
            .getAmount());

      return location.withExtents(
            new Extent[]{ interval });
   }

   /**
    * Builds a depth-to-time converter from the tops' far depths and travel times; with a curve,
    * points integrated from slowness are added above the first top and below the last. Returns
    * null when there is no survey or no tops.
    */
   private static PiecewiseLinearConverter createLogConverter(
      final WellTopList survey,
      final LogCurve curve)
   {
      if (survey == null) return null;

      List tops = survey.getTops();
      List points = new ArrayList();

      if (tops.isEmpty())
         return null;

      if (curve != null)
         addLeadingPoints(curve, tops, points);

      for (int i = 0; i < tops.size(); i++) {

         TravelPath top = (TravelPath) tops.get(i);
         double ln = ((Length) top.getFar()
            .to(Dimension2.DEPTH.getUnit()))
            .getAmount();

         double tm = ((Duration) top.getTravelTime()
            .to(Dimension2.TIME.getUnit()))
            .getAmount();

         points.add(new ValuedPosition(ln,
            new double[]{ tm }));
      }

      if (curve != null)
         addTrailingPoints(curve, tops, points);

      return new PiecewiseLinearConverter(
         obfuscatedStrings[0] +
            survey.getName(),
         Dimension2.SPATIAL_DISTANCE,
         CoordinateSystemFactory.axisListOf(
            new Dimension2[]{ Dimension2.TIME }),
         (ValuedPosition[]) points.toArray(
            new ValuedPosition[points.size()]));
   }

   private static void addTrailingPoints(
      final LogCurve curve,
      final List tops,
      final List points)
   {
      // Runs after the tops are added, so it checks the first point of the whole list: when that
      // point's depth and time are both above 1e-9 (for example 120 and 0.05), an origin point (0,
      // 0) is put in front.
      if (!points.isEmpty() &&
         (((ValuedPosition) points.get(0)).getValue() > 1e-9)
         && (((ValuedPosition) points.get(0))
         .getPoints().get(0) > 1e-9)) {

         points.add(0, new ValuedPosition(0,
            new double[]{ 0d }));
      }
      final LogCurve sourceCurve = curve.getSourceCurve();

      // The walk starts from the last top; baseDepth and baseTime never change, so each sample's
      // time is measured from that top with the sample's own slowness.
      final TravelPath lastTop
         = (TravelPath) tops.get(tops.size() - 1);

      final Length lastTopDepth = lastTop.getFar();
      final Duration lastTopTime =
         lastTop.getTravelTime();
      final Duration startTime =
         lastTop.getTravelTime();
      Duration baseTime = startTime;
      Length baseDepth = lastTopDepth;

      // The loop starts at the index indexOf3 returns and does not run when that index is
      // negative.
      final int firstIndex = sourceCurve.indexOf3(lastTopDepth.getAmount());

      for (int i = firstIndex;
           i < sourceCurve.getSize() && i >= 0; i++) {

         Length sampleDepth = (Length) sourceCurve.getQuantity(i);

         // only samples below the last top
         if (sampleDepth.getAmount() - baseDepth.getAmount() <= 1e-9
            || sampleDepth.getAmount() - lastTopDepth.getAmount() <= 1e-9)
            continue;

         Length interval = (Length) sampleDepth.minus(baseDepth);

         // skip samples without a value
         Quantity slowness = curve.getQuantity(i);
         // Samples with a NaN slowness get no time.
         if (Double.isNaN(slowness.doubleValue())) continue;

         // Example: last top at 1500 with time 0.6, sample at 1510 with slowness 0.0004 gives 0.6
         // + 10 × 0.0004 = 0.604.
         Duration time = (Duration) baseTime
            .plus(interval.times(slowness))
            .to(startTime.getUnit());

         // Keeps only times more than 1e-9 after the last top's time.
         if (!(time.getAmount() - startTime.getAmount() <= 1e-9)
            && !(time.getAmount() - lastTopTime.getAmount() <= 1e-9)) {

            // The time amount is multiplied by 1000 before it is stored, so 0.604 becomes 604.
            points.add(new ValuedPosition(sampleDepth.getAmount(),
               new double[]{ time.getAmount() * 1000.0 }));
         }
      }
   }

   private static void addLeadingPoints(
      final LogCurve curve,
      final List tops,
      final List points)
   {
      // Mirrors addTrailingPoints upward: it walks from the first top's index toward index 0 and
      // subtracts slowness times distance from the first top's time.
      final LogCurve sourceCurve = curve.getSourceCurve();

      final TravelPath firstTop = (TravelPath) tops.get(0);
      final Length firstTopDepth = firstTop.getFar();
      final Duration firstTopTime =
         firstTop.getTravelTime();
      Duration baseTime = firstTopTime;
      Length baseDepth = firstTopDepth;

      final int firstIndex = sourceCurve.indexOf3(firstTopDepth.getAmount());
      for (int i = firstIndex;
           i >= 0; i--) {

         Length sampleDepth = (Length) sourceCurve.getQuantity(i);

         // only samples above the first top
         if (baseDepth.getAmount() - sampleDepth.getAmount() <= 1e-9
            || firstTopDepth.getAmount() - sampleDepth.getAmount() <= 1e-9)
            continue;

         Length interval = (Length) baseDepth.minus(sampleDepth);

         // skip samples without a value
         Quantity slowness = curve.getQuantity(i);
         if (Double.isNaN(slowness.doubleValue())) continue;

         // Example: first top at 800 with time 0.4, sample at 790 with slowness 0.0005 gives 0.4 −
         // 10 × 0.0005 = 0.395.
         Duration time = (Duration) baseTime
            .minus(interval.times(slowness))
            .to(firstTopTime.getUnit());

         // Keeps a time only if it is earlier than both the first and the last top's times.
         if ((time.compareTo(firstTopTime) < 0)
            && (time.compareTo(((TravelPath) tops.get(tops.size() - 1)).
            getTravelTime()) < 0)) {

            // Each point goes in at index 0, and i decreases, so a curve whose depth rises with
            // index gives points in rising depth order ahead of the tops.
            points.add(0,
               new ValuedPosition(
                  sampleDepth.getAmount(),

                  new double[]{
                     time.getAmount() * 1000.0
                  }));
         }
      }
   }

   /**
    * Builds a converter from each top's near depth to its travel time, with the DEPTH axis as
    * input; with a curve, slowness-derived points above the first top come first.
    */
   private static PiecewiseLinearConverter createTvdLogConverter(
      final WellTopList survey,
      final LogCurve curve)
   {

      if (survey == null)
         return null;

      List tops = survey.getTops();
      List points = new ArrayList();

      if (curve != null) {

         final LogCurve curveSource
            = curve.getSourceCurve();
         // Reads the first top without checking, so a curve with an empty top list makes
         // tops.get(0) throw.
         TravelPath firstTopLln = (TravelPath) tops.get(0);

         Length remainder = firstTopLln.getNear();
         // The curve's value at the first top's near depth is the key passed to indexOf3 for the
         // starting index.
         double topLln = curveSource
            .value(remainder.getAmount());

         final Duration firstTopTime = firstTopLln.getTravelTime();
         Duration velTime = firstTopTime;
         Length firstTopLlnValue = remainder;

         final int firstIndex = curveSource.indexOf3(topLln);

         for (int i = firstIndex;
              i >= 0; i--) {

            Length sampleDepth = (Length) curveSource.getQuantity(i);

            // only samples above the first top
            if (sampleDepth.isGreaterThan(firstTopLlnValue))
               continue;

            Length interval = (Length) firstTopLlnValue.minus(sampleDepth);

            Quantity slowness = curve.getQuantity(i);
            if (Double.isNaN(slowness.doubleValue())) continue;

            // Time is the first top's time minus slowness times the distance up to the sample;
            // unlike the other builders, the amount is stored without scaling.
            Duration time = (Duration) velTime
               .minus(interval.times(slowness))
               .to(firstTopTime.getUnit());

            // Times later than the first top are dropped.
            if (time.isGreaterThan(firstTopTime)) {
               continue;
            }

            // Points are appended in walk order, with no sort before the converter is built.
            points.add(new ValuedPosition(
               sampleDepth.getAmount(),

               new double[]{
                  time.getAmount()
               }));
         }
      }
      // Each top adds its near depth in the DEPTH unit and its travel time in the TIME unit.
      for (int i = 0; i < tops.size(); i++) {

         TravelPath top = (TravelPath) tops.get(i);
         double md = ((Length) top.getNear().to(Dimension2.DEPTH.getUnit()))
            .getAmount();

         double vt = ((Duration) top.getTravelTime()
            .to(Dimension2.TIME.getUnit()))
            .getAmount();

         points.add(new ValuedPosition(
            md, new double[]{ vt }));
      }

      return new PiecewiseLinearConverter(
         obfuscatedStrings[0] +
            survey.getName(),
         Dimension2.DEPTH,
         CoordinateSystemFactory.axisListOf(
            new Dimension2[]{ Dimension2.TIME }),
         (ValuedPosition[]) points.toArray(
            new ValuedPosition[points.size()]));
   }

   /**
    * Builds a depth converter from the checkshot datum to the resolved elevation datum, then
    * remaps every top through it; a TVD-typed datum takes the TVD mapping, and any other type the
    * MD mapping.
    */
   private static WellTopList
   applyCheckshot(WellMeta meta, WellTopList checkshots)
      throws IOException {

      DepthConverter converter = null;

      DepthDatum2 datum
         = meta.getCheckshotDatum();
      DepthDatum2 elevationDatum
         = WellLoader.getInstance().resolveDatum(meta);

      converter = WellLoader.getInstance().createConverter(meta, datum, elevationDatum);

      if (datum.getType() ==
         DepthDatum.trueVerticalDepth) {

         return mapTvdDepths(checkshots,
            converter);
      }

      return mapMeasuredDepths(checkshots, converter);
   }

   /**
    * Converts each top's far depth and keeps its near depth, travel time and delay, giving a new
    * list under the same name.
    */
   private static WellTopList
   mapMeasuredDepths(WellTopList checkshots,
                     DepthConverter converter)
   {
      List mapped = new ArrayList();

      Iterator it = checkshots.getTops().iterator();
      while (it.hasNext()) {

         TravelPath top = (TravelPath) it.next();

         Length md = top.getFar();

         md = converter.convert(md);

         top = new TravelPath(top.getTravelTime(),
            top.getNear(), md, top.getDelay());

         mapped.add(top);
      }

      return new WellTopList(checkshots.getName(),
         (TravelPath[]) mapped.toArray(
            new TravelPath[0]));
   }

   /**
    * Keeps each top's near depth and stores its converted value as the far depth.
    */
   private static WellTopList
   mapTvdDepths(WellTopList checkshots,
                DepthConverter converter)
   {
      List mapped = new ArrayList();

      Iterator it = checkshots.getTops().iterator();
      while (it.hasNext()) {

         TravelPath top = (TravelPath) it.next();

         Length md = top.getNear();

         Length tvd = converter.convert(md);

         top = new TravelPath(top.getTravelTime(),
            md, tvd, top.getDelay());

         mapped.add(top);
      }

      return new WellTopList(checkshots.getName(),
         (TravelPath[]) mapped.toArray(
            new TravelPath[0]));
   }


   /**
    * Merges trajectory MDs with survey top depths into one ascending list of distinct values.
    */
   private List computeDepthSamples()
   {
      final double[] md = getMeasuredDepths();

      // A TreeSet drops duplicate depths and keeps them sorted.
      SortedSet depths = new TreeSet();
      for (double aMd : md) {
         depths.add(aMd);
      }

      if (survey != null) {

         Iterator it = survey.getTops().iterator();
         while (it.hasNext()) {

            TravelPath top = (TravelPath) it.next();

            double mdTop = ((Length) top.getFar()
               .to(SI.METER))
               .getAmount();

            // Only tops strictly inside the MD range are added: with MDs 0, 100 and 200, a top at
            // 150 is added, one at 250 is dropped, and one at 100 is already present. A survey
            // with an empty trajectory makes first() throw.
            if ((mdTop > (Double) depths.first())
               && (mdTop < (Double) depths.last())) {

               depths.add(mdTop);
            }
         }
      }

      // The result is an unmodifiable copy, so callers cannot change it.
      return Collections.unmodifiableList(
         new ArrayList(depths));
   }

   /**
    * Spans the first to the last MD sample, which assumes ascending MDs; location must already be
    * set.
    */
   private Extent2 createDepthExtents()
   {
      double[] md
         = getMeasuredDepths();

      Extent interval
         = new Extent(
         Dimension2.SPATIAL_DISTANCE,
         md[0],
         md[md.length - 1]);

      return location.withExtents(
            new Extent[]{ interval });
   }

   public Coordinates getWellbore()
   {
      return wellbore;
   }

   public PiecewiseLinearConverter getSurveyLogConverter()
   {
      return surveyLogConverter;
   }

   public PiecewiseLinearConverter getXyConverter()
   {
      return xyConverter;
   }

   public PiecewiseLinearConverter getDepthConverter()
   {
      return depthConverter;
   }

   public PiecewiseLinearConverter getXyzConverter()
   {
      return xyzConverter;
   }

   public PiecewiseLinearConverter getSurveyConverter()
   {
      return surveyConverter;
   }

   /** The vertical depth to time converter of the check-shot survey (null without one). */
   public PiecewiseLinearConverter getTimeConverter()
   {
      return timeConverter;
   }

   public WellTopList getSurvey()
   {
      return survey;
   }

   public WellTrajectory getDataset()
   {
      return dataset;
   }

   /**
    * Only a one-character input is changed, with its char XORed with 80; inputs of any other
    * length are returned as plain char arrays.
    */
   private static char[] toXorChars(String name)
   {
      final char[] chars = name.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 80;
      }
      return chars;
   }

   /**
    * Changes the array in place, XORing each char with a key picked by its position modulo 5, then
    * interns the result so equal strings share one instance.
    */
   private static String decode(char[] ens)
   {
      for (int i = 0, enl = ens.length;
           i < enl; i++) {

         char c = ens[i];
         switch (i % 5) {
            case 0:
               c ^= 'X';
               break;
            case 1:
               c ^= 6;
               break;
            case 2:
               c ^= '.';
               break;
            case 3:
               c ^= 16;
               break;
            default:
               c ^= 'P';
         }

         ens[i] = c;
      }
      return new String(ens).intern();
   }
}
