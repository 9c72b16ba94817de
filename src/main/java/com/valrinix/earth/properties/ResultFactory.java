package com.valrinix.earth.properties;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.properties.source.reader.PropertySourceFactory;
import com.valrinix.lib.math.ListInterpolator;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.FileOpenException;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.math.DoubleRange;

import java.io.File;
import java.io.FileNotFoundException;

public class ResultFactory {

    /**
     * Opens the given file and loads it as an {@link InterpolatedResult}.
     * @return {@link InterpolatedResult}
     */
    public static InterpolatedResult loadFromFile(String file) {
        return loadFromDataset(TraceFiles.openFile(new File(file)));
      }

    /**
     * Loads a {@link FixedDimensionResult} using {@link PropertySourceFactory}.
     *
     * @param ds DataSource
     * @return {@link InterpolatedResult}
     */
    public static InterpolatedResult loadFromDataset(DataSource ds) {
        return fromFixedDimensionResult(PropertySourceFactory.createFromSource(ds, 10, 10, 20000));
    }

    /** Factory method wrapping a result on its own extents. */
    public static InterpolatedResult fromFixedDimensionResult(FixedDimensionResult res) { return fromResultScaled(res, 1d, 1d, 1d); }

     /**
       * Loads a result by invoking a {@link PropertySourceFactory}.
       *
       * @param ds {@link DataSource}
       * @param x, y, z values used for resampling each axis
       *
       * @throws FileNotFoundException
       * @throws FileOpenException
       */
      public static InterpolatedResult loadFromDatasetScaled(DataSource ds, double x,
                                                             double y, double z)
        throws FileNotFoundException, FileOpenException {
         return fromResultScaled(PropertySourceFactory.createFromSourceDefault(
            ds, 6, ds.getMetaData().getHeaderMeta(StandardHeader.CROSSLINE)
                                        .getDiscreteDoubleSequence().size()
         ), x, y, z);
      }

      /**
       * Loads a result by invoking a {@link PropertySourceFactory}.
       *
       * @param ds {@link DataSource}
       *
       * @throws FileNotFoundException
       * @throws FileOpenException
       */
      public static InterpolatedResult loadWithCrosslines(DataSource ds)
        throws FileNotFoundException, FileOpenException {
         return fromResultWithExtents(PropertySourceFactory.createFromSourceDefault(
            ds, 6, ds.getMetaData().getHeaderMeta(StandardHeader.CROSSLINE)
                                        .getDiscreteDoubleSequence().size()
         ));
      }

      /**
       * Wraps result with slicing interpolation.
       * {@link SlicedInterpolatedField}
       */
      public static Refreshable wrapResult(Refreshable r) { return new SlicedInterpolatedField(r, new LinearInterpolator()); }

      /**
       * Construct from {@link ResultNDTo3DAdapter} or {@link ResultNDTo4DAdapter}.
       */
      public static PropertyField fromResultND(PropertyField nd) {
        if (nd.getDimensions().size() == 3) {
          return fromResultWithExtents(ResultNDTo3DAdapter.wrap(nd));
        } else if (nd.getDimensions().size() == 4) {
          return wrapResult(ResultNDTo4DAdapter.wrap(nd));
        } else throw new UnsupportedOperationException();
      }

      public static InterpolatedResult loadExtended(DataSource ds)
        throws FileNotFoundException, FileOpenException {
         int ncrosslines = ds.getMetaData().getHeaderMeta(StandardHeader.CROSSLINE).getDiscreteDoubleSequence().size();
         Extent2 sampleSet = SampleSetFactory.fromTraceSource(ds);
         return fromExtentsAndResult(
            sampleSet,
            PropertySourceFactory.createFromSourceDefault(
               ds,
              (int) Math.max(4d, sampleSet.get(1).getIncrement() * 4),
              ncrosslines)
         );
       }

      /**
      * Factory method wrapping a result on the default sample axes for the first two dimensions
      * and a zero-length third axis at the original position.
      */
       public static InterpolatedResult fromResultWithExtents(FixedDimensionResult fres) {
         Extent2 zExt = fres.getExtents();
         Space z0 = zExt.getCentre();
         return new InterpolatedResult(fres, z0.withExtents(new Extent[] {
                                          SampleSetFactory.defaultSamples().get(0),
                                          SampleSetFactory.defaultSamples().get(1),
                                          Extent.zeroLength(zExt.get(2).getOrigin())}));
       }

      /**
       *  Factory method wrapping a result on its own extents.
       */
      public static InterpolatedResult fromResultDefault(FixedDimensionResult res) {
         return fromExtentsAndResult(res.getExtents(), res);
      }

      /**
       * Factory using the default sample axes for the first two dimensions
       * and the third axis of the given extents.
       *
       * @param e2
       * @param res
       * @return
       */
      private static InterpolatedResult fromExtentsAndResult(Extent2 e2, FixedDimensionResult res) {
         Extent2 zExt = e2;
         Space z0 = zExt.getCentre();
         return new InterpolatedResult(
            res,
            z0.withExtents(new Extent[] {
               SampleSetFactory.defaultSamples().get(0),
               SampleSetFactory.defaultSamples().get(1),
               zExt.get(2)
            })
         );
       }

      /**
       * Construct with various interpolation
       *
       * @param fres
       * @param interpDim1
       * @param interpDim2
       * @param interpDim3
       * @return
       */
      public static InterpolatedResult fromResultWithInterpolations(
                                          FixedDimensionResult fres,
                                          ListInterpolator    interpDim1,
                                          ListInterpolator    interpDim2,
                                          ListInterpolator    interpDim3) {
         Extent2 zExt = fres.getExtents();
         Space z0 = zExt.getCentre();
         return new InterpolatedResult(fres, z0.withExtents(new Extent[] {
                                          SampleSetFactory.defaultSamples().get(0),
                                          SampleSetFactory.defaultSamples().get(1),
                                          Extent.zeroLength(zExt.get(2).getOrigin())}),
                                       interpDim1, interpDim2, interpDim3);
       }

      /**
       * Factory method wrapping a result on its own axes, resampled with the given
       * value for each axis.
       */
       public static InterpolatedResult fromResultScaled(FixedDimensionResult fres, double xs, double ys, double zs) {
         Extent2 fromRes = fres.getExtents();
         DoubleRange xAxis = fromRes.get(0).getSequence();
         DoubleRange yAxis = fromRes.get(1).getSequence();
         DoubleRange zAxis = fromRes.get(2).getSequence();
         return new InterpolatedResult(
                       fres,
                       fromRes.getCentre().withAxes(new DoubleRange[] {
                                          DoubleRange.of(xAxis.getStart(),
                                                         xAxis.getLast(), xs),
                                          DoubleRange.of(yAxis.getStart(),
                                                         yAxis.getLast(), ys),
                                          DoubleRange.of(zAxis.getStart(),
                                                         zAxis.getLast(), zs)}));
       }
   }
