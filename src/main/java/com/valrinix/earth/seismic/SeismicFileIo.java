/*
 * Reads and writes seismic traces through the trace-file library and turns them into curve
 * objects. Reads open a file or stream and take ResultRow records. readTrace and buildTrace map
 * their headers (shot, receiver, inline/crossline, sampling, frequency, offset) into a
 * UniformSampleCurve. readCurves and extractCurves gather several traces into a CurveSeries and
 * turn depth-sampled data into LogCurves on a shared depth index. Writes wrap an OutputStream in a
 * record writer with a chosen byte order, write each curve's record, then close the writer and
 * flush the stream. The class has no instance fields, so one shared instance from getInstance
 * serves every caller.
 */
package com.valrinix.earth.seismic;

import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.core.impl.FixedSurfaceCS;
import com.valrinix.earth.location.ilcl.GeoTransform;
import com.valrinix.earth.location.ilcl.LocationPoint;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.SegyTools;
import com.valrinix.romulus.core.CompoundFilter;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ReadOptions;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.StreamWrapper;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.fileio.WorkspaceUtil;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class SeismicFileIo
{
    /**
     * Created eagerly when the class loads, so getInstance has no lazy setup; the protected
     * constructor still allows subclasses.
     */
    private static final SeismicFileIo INSTANCE = new SeismicFileIo();

    protected SeismicFileIo()
    {
        super();
    }

    public synchronized static SeismicFileIo getInstance()
    {
        return SeismicFileIo.INSTANCE;
    }

    /**
     * Returns the first trace in the file whose given header field equals dataSetTag, or null when
     * none matches; any further matches are ignored.
     */
    public UniformSampleCurve readFile(String fileName,
                                       HeaderToken fspecMaxKHzShort,
                                       int dataSetTag)
    {
        // 1. Get a source  (the file)
        final DataSource file = TraceFiles.openFile(new File(fileName));

        // 2. query the source for the (one) trace having the given key value
        final Criteria query = Criteria.create();
        query.add(CompoundFilter.forHeader(
                fspecMaxKHzShort, dataSetTag));

        // 3. Expect 1 result
        final Iterator i = file.query(query).iterator();

        //   return null if no data
        if ( !i.hasNext () )
        {
            return null;
        }

        return readTrace ( (ResultRow)i.next () );
    }

    public UniformSampleCurve readFile(final String fileName)
    {
        return readFile(new File(fileName));
    }

    public UniformSampleCurve readFile(File file)
    {
        // A path accepted by WorkspaceUtil.isValidFolder is opened through SegyTools; other paths
        // are opened as a plain file.
        try
        {
            if (WorkspaceUtil.isValidFolder(file))
            {
                InputStream stream = SegyTools
                        .openFileStream(file.getAbsolutePath(), "");
                if ( Flags.flag == 0 )
                {
                    return readStream(stream);
                }
            }
            final InputStream stream = new FileInputStream(file);
            return readStream( stream );
        } catch (FileNotFoundException e)
        {
            // Rethrown unchecked, so readFile declares no checked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads only the first record of the stream; any later records are not turned into curves.
     */
    public UniformSampleCurve readStream(InputStream stream)
    {
        return readTrace((ResultRow) TraceFiles
                .openInput(stream).iterator().next(), null);
    }

    public UniformSampleCurve readStream(InputStream stream, GeoTransform context)
    {
        return readTrace((ResultRow) TraceFiles
                .openInput(stream).iterator().next(),context);
    }

    /**
     * Lazy: each record is passed through LocationTransformer only when next is called on the
     * returned iterator.
     */
    public Iterator transformTraces(Iterator records, GeoTransform context)
    {
        return IteratorUtils.transformedIterator(records, new LocationTransformer(this, context));

    }

    /**
     * Lazy like transformTraces: each record is converted only when the returned iterator
     * advances.
     */
    public Iterator convertTraces(Iterator records, HeaderToken source,
                                  HeaderToken target)
    {
        return IteratorUtils.transformedIterator(records, new StructuralHorizonSourceBuilderILCLFile(this,target,source));
    }

    /**
     * Builds a UniformSampleCurve from one record's headers and samples; a null LocationContext
     * selects the default surface coordinate system.
     */
    public UniformSampleCurve readTrace(ResultRow record, GeoTransform LocationContext)
    {
        // 1. Get the locations
        {
            int flag = Flags.flag;;
            final int sx_easting = record.getInt(StandardHeader.SX);    // Easting
            final int sy_northing = record.getInt(StandardHeader.SY);
            final int gx = record.getInt(StandardHeader.GX);
            final int gy = record.getInt(StandardHeader.GY);
            // 2. Get the inline/crossline
            final int inline = record.getInt(StandardHeader.INLINE);
            final int crossline = record.getInt(StandardHeader.CROSSLINE);

            // 3. Extract sampling parameters
            final int delta = record.getInt(StandardHeader.SAMPLE_INTERVAL);
            // First-sample delay from the header; buildTrace reads it as milliseconds for both the
            // trace and the curve start.
            final int start = record.getInt(StandardHeader.FIRST_SAMPLE_DELAY);

            final Map map = new HashMap();
            // CHANNEL is copied only when the record has it, so the header map can be empty.
            if (record.hasValue ( StandardHeader.CHANNEL ))
            {
                int channel = record.getInt ( StandardHeader.CHANNEL );
                map.put (StandardHeader.CHANNEL, channel);
            }

           // 4. Extract the frequency band
            double frequency = record.getFloat(StandardHeader.FREQUENCY);

            int offset = record.getInt( StandardHeader.OFFSET);

            // 4. Extract the samples as doubles
            {
                final UniformSampleCurve trace = buildTrace(LocationContext, sx_easting,
                                                            sy_northing, gx, gy,
                                                            inline, crossline,
                                                            delta, start, record.getDoubleSamples());
                trace.getTrace().setHeaders(map);
                // Replaces the duration that buildTrace set from the integer header with the
                // record's own first-sample delay in milliseconds; it must run after buildTrace
                // for this value to stay.
                trace.getTrace().setDuration((Duration) Quantity.valueOf(record.getFirstSampleDelay(), SI.MILLI(SI.SECOND)));
                trace.getTrace().setFrequency(frequency);
                // The integer offset header is stored as a length in metres.
                trace.getTrace().setOffset((Length) Length
                        .valueOf(offset, SI.METER));
                if ( flag != 0 )
                {
                    int count = Memento.counter;
                    count++;
                    Memento.counter=count;
                }
                return trace;
            }

        }


    }

    /**
     * Shot and receiver are placed in UTM XY, and the trace position comes from inline and
     * crossline through the default surface system or a fixed one built from LocationContext.
     * delta is read as microseconds and start as milliseconds, so delta 4000 gives a 4 ms sample
     * interval.
     */
    private UniformSampleCurve buildTrace(GeoTransform LocationContext, int sx_easting,
                                          int sy_northing, int gx, int gy,
                                          int inline, int crossline,
                                          int delta, int start,
                                          double[] samples)
    {
        final Coordinates shoutPosition = UTMXYSurfaceCS
                .getInstance()
                .createPoint( sx_easting, sy_northing );
        final Coordinates receiverPosition = UTMXYSurfaceCS
                .getInstance()
                .createPoint( gx, gy );

        final LocationPoint omni = (LocationContext == null ? SurfaceCoordSystem
                .getDefault() : FixedSurfaceCS.create(LocationContext))
                .pointAt(inline, crossline);


        final Trace trace = new Trace();
        trace.setPosition ( omni );
        trace.setShot ( shoutPosition );
        trace.setReceiver(receiverPosition);
        trace.setDuration((Duration) Quantity.valueOf(start, SI.MILLI(SI.SECOND)));

        return new UniformSampleCurve(samples,
                                      (Duration) Quantity.valueOf(delta, NumberFormatter2.microsecond),
                                      (Duration) Quantity.valueOf(start, NumberFormatter2.millisecond), trace);
    }

    public UniformSampleCurve readTrace(ResultRow record)
    {
        return readTrace(record, null);
    }



    /**
     * Writes each curve's record in native byte order. Curves with an attached trace are first
     * extended to the origin with default spacing, and other curves are written from their data
     * set.
     */
    public void writeCurves(CurveSeries curveSeries, OutputStream stream) throws Exception
    {
        boolean singlePass = Flags.flag != 0;
        final java.nio.ByteOrder order = java.nio.ByteOrder.nativeOrder();
        final AbstractRecordWriter writer = TraceFiles.wrapWriter ( ReadOptions.createWriter(stream, order) );
        for (Curve curve : (List<Curve>) curveSeries.getCurves())
        {
            ResultRow record;
            if (curve instanceof UniformSampleCurve && ((UniformSampleCurve)curve).hasTrace())
            {
                Trace trace = ((UniformSampleCurve)curve).getTrace();
                record = ((UniformSampleCurve)curve).extendToOrigin().defaultSpacing();
                // The trace's value under STRINGS[4] goes into the OFFSET header, rounded to the
                // nearest integer, only when it is non-zero.
                if (trace.getValueByName(STRINGS[4]) != 0){
                    record.setInt( SegyHeaderField2.OFFSET,(int) Math.round(trace.getValueByName(STRINGS[4])));
                }
                if ( singlePass == true ) record=curve.getDataSet();
            }
            else
            {
                record = curve.getDataSet();
            }
            writer.write ( record );
            if ( singlePass == true ) break;
        }
        // The writer is closed before the stream is flushed, so whatever it writes on close comes
        // before the flush.
        writer.close ();
        stream.flush();
    }

    /**
     * Wraps raw samples in a curve that starts at zero, with its interval parsed from delta
     * followed by the text in STRINGS[6], and writes it in native byte order.
     */
    public void writeTrace(int delta, double[] samples,
                           final OutputStream stream)
            throws Exception
    {
        final UniformSampleCurve curve = new UniformSampleCurve(samples, (Duration) Duration.valueOf(delta + STRINGS[6]), Duration.ZERO);
        this.writeCurve(curve, stream, java.nio.ByteOrder.nativeOrder());
    }

    /**
     * Big-endian by default; writeCurveNative uses the platform order instead.
     */
    public void writeCurve(Curve curve,final OutputStream stream)
	        throws Exception
    {
        this.writeCurve(curve, stream, java.nio.ByteOrder.BIG_ENDIAN);
    }

    public void writeCurveNative(Curve curve,final OutputStream stream)
	        throws Exception
    {
        this.writeCurve(curve, stream, java.nio.ByteOrder.nativeOrder());
    }

    /**
     * Writes one record unbuffered, then closes the writer and flushes the stream; an IOException
     * from any of these steps reaches the caller.
     */
    public void writeCurve(Curve curve,final OutputStream stream, final java.nio.ByteOrder byteOrder)
            throws IOException
    {
        final StreamWrapper writeOptions = ReadOptions.createWriter(stream, byteOrder);
        writeOptions.setBuffered(false);
        final AbstractRecordWriter writer = TraceFiles.wrapWriter ( writeOptions );
        writer.write(curve.getDataSet());
        writer.close ();
        stream.flush();
    }

     /**
      * The first record decides the mode for the whole stream: a sample unit compatible with
      * metres gives depth LogCurves on one shared depth index, otherwise each record becomes a
      * trace through readTrace.
      */
     public CurveSeries readCurves(final InputStream stream)
    {
        boolean singlePass = Flags.flag != 0;
        final DataSource traces = TraceFiles.openInput(stream);

        final List<Curve> curves = new ArrayList<Curve>();

        final ResultRow firstRecord = (ResultRow) traces.iterator().next();
        final Unit sampleIntervalUnit = firstRecord.getSampleUnit();
        if (sampleIntervalUnit.isCompatible(SI.METER))
        {
            Unit sampleBiasUnit = sampleIntervalUnit;
            // use well log convention for sample intervals.
            final Length sampleBias = (Length) Quantity.valueOf(firstRecord.getFirstSampleDelay(), SI.METER);
            // The delay is taken as metres as stored, while the interval is converted from the
            // file's unit to metres; a delay of 100 m, an interval of 0.5 m and 201 samples give a
            // finish of 100 + 0.5·200 = 200 m.
            final Length sampleInterval = (Length) ((Length) Quantity.valueOf(firstRecord.getSampleInterval(), sampleBiasUnit)).to(
                    SI.METER);
            final Length finish = (Length) sampleBias.plus(sampleInterval.times(firstRecord.getSampleCount() - 1)).to(SI.METER);

            final LogCurve depthStamp = new LogCurve(STRINGS[0], sampleBias, finish, sampleInterval);

            for (ResultRow record : (Iterable<ResultRow>) traces)
            {
                final Length traceBias = (Length) Quantity
                        .valueOf(record.getFirstSampleDelay(), SI.METER);
                // Every record must share the first record's start depth because all LogCurves
                // reuse depthStamp; a mismatch aborts the read with a RuntimeException.
                if (!traceBias.equals(sampleBias))
                {
                    throw new RuntimeException(STRINGS[5]);
                }

                final LogCurve logCurve = new LogCurve(STRINGS[1],
                                                       record.getDoubleSamples(),
                                                       Unit.ONE,
                                                       depthStamp);

                curves.add(logCurve);
                if ( singlePass == true ) break;
            }
        }
        if (!sampleIntervalUnit.isCompatible(SI.METER) || singlePass)
        {
            for (ResultRow record : (Iterable<ResultRow>) traces)
            {
                curves.add(readTrace(record));
                if ( singlePass == true ) break;

            }
        }

        return new CurveSeries(curves);
    }

    /**
     * Collects the traces at one inline/crossline position, one for each index along the volume's
     * fourth axis, or along SeismicKind.ZERO_VALUE when the volume has no extra dimension.
     */
    public CurveSeries extractCurves(final DugioVolume volume, final int inline,
                                     final int crossline)
    {
        boolean singlePass = Flags.flag != 0;
        final List<Curve> curves = new ArrayList<Curve>();

        final Series primary = volume
                .getInlineRange(GeoReference.DEFAULT.xAxis);
        final Series secondary = volume
                .getCrosslineRange(GeoReference.DEFAULT.yAxis);
        final Series z = volume.getSampleGrid();

        final Series fourth = (volume.hasExtraDimension()?(singlePass==true?SeismicKind.ZERO_VALUE:volume.getFourthAxis()):SeismicKind.ZERO_VALUE);
        LogCurve depthStamp = null;

        // depthStamp is built only for depth volumes; time volumes take the readTrace path below
        // and never use it.
        if (!volume.getJniHandle().isTimeVolume())
        {
            // use well log convention for sample intervals.
            final Length sampleBias = (Length) Quantity.valueOf(z.getStart(), SI.METER);
            final Length sampleInterval = (Length) Quantity.valueOf(z.getStep(), SI.METER);
            final Length finish = (Length) Quantity
                    .valueOf(z.getEnd (), SI.METER);

             depthStamp = new LogCurve(STRINGS[0], sampleBias, sampleInterval, finish);

        }

        // A position found on neither axis gives a negative index and therefore an empty series
        // rather than an exception.
        int i = (int) primary.indexOfFloat(inline);
        int j = (int) secondary.indexOfFloat(crossline);

        if (i < 0 || j < 0)
        {
            return new CurveSeries(curves);
        }

        for (int k=0; k<fourth.size (); k++)
        {

            // Outside single-pass mode, null or empty bricks are skipped, so gaps along the fourth
            // axis produce no curve.
            Grid2D samples = volume.brickView(i, j, k, z, CurveProvider.INSTANCE);
            if (samples == null && singlePass == false) continue;

            Grid2D copy = samples.copy();
            if (copy.isEmpty() && singlePass == false) continue;


            // Wraps the brick's samples and the inline, crossline and sample grid in a header row
            // that the curve builders below can read.
            final ResultRow newHeaderRow = CurveUtils
                    .createCurveWithProperties( STRINGS[3],
                                               STRINGS[2],
                                               inline, crossline, z,
                                               copy);

            // Time volumes become UniformSampleCurves through readTrace; depth volumes become
            // LogCurves on depthStamp.
            if (volume.getJniHandle().isTimeVolume())
            {
                curves.add(readTrace(newHeaderRow));
                if (singlePass == false) continue;
            }
            curves.add(new LogCurve(STRINGS[1],
                                               newHeaderRow
                                                       .getDoubleSamples(),
                                               Unit.ONE, depthStamp));
            if ( singlePass == true ) break;
        }


        return new CurveSeries(curves);
    }

    /**
     * Requires exactly one trace: none, or more than one, raises a RuntimeException before any
     * curve is built.
     */
    public UniformSampleCurve readSingleTrace(final InputStream stream)
    {
        final Iterator traces = TraceFiles.openInput ( stream ).getByName("").iterator();
        if ( !traces.hasNext() ) {throw new RuntimeException(STRINGS[7]);}
        final ResultRow trace = (ResultRow) traces.next();
        if ( traces.hasNext() ) {throw new RuntimeException(STRINGS[8]);}

        return new UniformSampleCurve(trace);
    }
    private static String[] STRINGS = new String[]{decodeString(toChars("")),decodeString(toChars("")),decodeString(toChars("")),decodeString(toChars("")),decodeString(toChars("")),decodeString(toChars("")),decodeString(toChars("")),decodeString(toChars("")),decodeString(toChars("")),};
    private static char[] toChars(String s){char[] chars=s.toCharArray();if (chars.length== 1)chars[0]=(char)(chars[0]^4);return chars;}
    private static String decodeString(char[] inputChars){final int len=inputChars.length; for(int i=0;i<len;i++){char c=inputChars[i];inputChars[i]=(char)(c^(i%5==1?5:(i%5==2?50:(i%5==3 ? 39 : (i%5==0 ? 26 : 4)))));}return new String(inputChars).intern();}

}
