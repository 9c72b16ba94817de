/*
 * Exports volumes as trace files. The region and gather writers build an AbstractRecordWriter
 * through createDocument and visit traces in a fixed order. For each non-empty trace they fill a
 * reused header map with line numbers, projected GX/GY and an optional key value, write one
 * FloatBufferArray, and close the writer at the end. Region writers walk the region block by block
 * through SampleRange chunks. writePolygonTraces instead scans the whole grid, keeps cells inside
 * a corridor around a trajectory, and writes to a writer owned by its caller. Every writer returns
 * the number of traces written and reports progress to an optional listener.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.SampledSource;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.earth.location.ilcl.BooleanRegion;
import com.valrinix.earth.location.ilcl.Containment;
import com.valrinix.earth.location.ilcl.RotatedRectangle;
import com.valrinix.romulus.FloatBufferArray;
import com.valrinix.romulus.ProcessWriter;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.Trace;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.DataFormat;
import com.valrinix.romulus.core.AbstractRecordWriter;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.MeasureUnits;
import com.valrinix.util.logging.ProgressListener;

import fj.P2;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.NotImplementedException;

@SuppressWarnings("all")
public class VolumeWriter {
	/**
	 * Only a SampleRegion origin is handled; any other origin throws NotImplementedException
	 * naming its class, and a null origin fails with NullPointerException when getClass is called.
	 */
	public static long writeVolume3D(
			final Volume3D volume, final NamedItem origin, final File file,
			final ProgressListener progress) {

		if (origin instanceof SampleRegion)
			return writeVolume3DTraces(volume, (SampleRegion) origin, file, progress);

		throw new NotImplementedException(encodedStrings[4] + origin.getClass());
	}

	/**
	 * Same dispatch as writeVolume3D, forwarding a SampleRegion and the slice axis to
	 * writeGathers4D.
	 */
	public static long writeVolume4D(
			final Volume4D volume, final NamedItem origin,
			final LinearAxis slices, final File file,
			final ProgressListener progress) {

		if (origin instanceof SampleRegion)
			return writeGathers4D(volume, (SampleRegion) origin, slices, file, progress);

		throw new NotImplementedException(encodedStrings[4] + origin.getClass());
	}

	/**
	 * Writes the traces of a region of the volume to a file.
	 */
	public static long writeVolume3DTraces(
			final Volume3D volume, final SampleRegion region, final File file,
			final ProgressListener progress) {

		// The first value sizes the chunks and becomes the writer's start and end offset; the
		// second becomes its page size.
		final P2<Integer, Integer> chunking = DugioWriterFactory.computeBlockSize(region, volume.getSampleSeries());
		final int sampleCount = chunking._1();
		final int traceLength = chunking._2();

		final AbstractRecordWriter writer = createDocument(region.describe(), file, sampleCount, traceLength, null, null, null);
		// The total equals region.size(), so progress runs over exactly the cells visited; a null
		// key name means no extra header field is set.
		final long count = writeTraces3D(volume, region, writer, sampleCount, progress, region.size(), null, 0);
		writer.close();
		return count;
	}

	public static long writeGathers2D(
			final Volume2DLineGathers volume, final String offsetName,
			final File file, final ProgressListener progress, final
			String columnName) {
		// Lines form the outer loop and gather positions the inner one; the trace series only
		// shapes the header template.
		final Series fldr = volume.getLineSeries();
		final Series cdp = volume.getTraceSeries();
		final Series offset = volume.getGatherSeries();

		// No description is given, the trace count is 0 and the page size 100, and columnName
		// becomes the header file path inside createDocument.
		final AbstractRecordWriter writer = createDocument(null, file, 0, 100,
				offsetName + "" + offset.toString(), volume.getGeometry().getSurvey().getName(), columnName);

		// One header map serves every trace, and each write happens before the next trace
		// overwrites its fields.
		final Map header = CurveUtils.buildHeader(cdp);
		long count = 0;
		long displayed = 0;
		for (int lineIndex = 0; lineIndex < fldr.size(); ++lineIndex) {
			final DataVolume line = volume.getGatherByLine(lineIndex);
			// A missing line is skipped before the progress call, so it reports no progress.
			if (line == null)
				continue;

			final int fldrId = fldr.roundedValue(lineIndex);
			for (int offsetIndex = 0; offsetIndex < offset.size(); ++offsetIndex) {
				final Grid2D gather = line.getTrace(offsetIndex);
				if (gather == null || gather.isEmpty())
					continue;

				final float[] buffer = gather.getFloatArray();
				if (buffer == null)
					continue;

				header.put(SegyHeaderField2.FLDR, 0);
				header.put(SegyHeaderField2.CDP, fldrId);
				// Receiver coordinates come from the survey geometry by line number, truncated
				// toward zero to int.
				final Point2D.Double point = volume.getGeometry().getCoordinates(fldrId);
				header.put(SegyHeaderField2.GX, (int) point.x);
				header.put(SegyHeaderField2.GY, (int) point.y);
				if (offsetName != null)
					header.put(SegyHeaderField2.findIgnoreCase(offsetName), offset.valueAt(offsetIndex));
				writer.write(new FloatBufferArray(header, buffer));
				count++;
				// A count line goes to stderr at every 500th trace, e.g. at 500, 1000 and 1500.
				if ((count % 500) == 0)
					System.err.println(encodedStrings[3] + count);
			}

			if (progress != null)
				progress.notifyProgressPercentage((displayed++) * 100f / fldr.size());
		}

		writer.close();
		return count;
	}

	/**
	 * Writes every slice of the volume over the region, tagging each trace with its slice value.
	 */
	public static long writeGathers4D(
			final Volume4D volume, final SampleRegion region,
			final LinearAxis slices, final File file,
			final ProgressListener progress) {
		// The block size comes from the whole region once and is reused for every slice.
		final P2<Integer, Integer> chunking = DugioWriterFactory.computeBlockSize(region, volume.getSampleSeries());
		long count = 0;
		// Region cells times slice count; each per-slice call receives this as its progress
		// denominator.
		final long total = region.size() * slices.size();

		final int traceCount = chunking._1();
		final int sampleCount = chunking._2();

		// The slice unit's name followed by the axis text becomes the writer's column name.
		final String offsetName = Units.nameOf(slices.getUnit()) + "" + slices.toString();
		final AbstractRecordWriter writer = createDocument(region.describe(), file, traceCount, sampleCount, offsetName, null, null);

		for (int sliceIndex = 0; sliceIndex < slices.size(); ++sliceIndex) {
			final Volume3D slice = volume.getSliceVolume(sliceIndex);
			// The unit name, mapped by DataFormat.aliasToKey, names the key header field, and each
			// slice's rounded axis value becomes its value.
			count += writeTraces3D(
					slice, region, writer,
					traceCount,
					progress, total,
					DataFormat.aliasToKey(Units.nameOf(slices.getUnit())), slices.roundedValue(sliceIndex));
		}

		writer.close();
		return count;
	}

	public static long writeSamples4D(final Volume4D volume, final String keyName, final SampleRegion region, final File file, final ProgressListener progress) {
		// The slice loop is innermost here, so all slices of one cell are written together,
		// whereas writeGathers4D writes one whole slice after another.
		final Series ks = volume.getSliceSeries();

		final Map header = CurveUtils.buildHeader(volume.getSampleSeries());

		final String surveyFile = keyName + "" + ks.toString();

		final LinearAxis inlines = region.getXRange();
		final LinearAxis crosslines = region.getYRange();
		// Passing the slice axis multiplies the page size by the slice count, e.g. a trace length
		// of 500 with 4 slices gives 2000.
		final SampleRange sampleList = new SampleRange(region, volume.getSampleSeries(), ks);

		final SampleChunks traceRange = SampleRange.getRowRange(sampleList);
		final SampleChunks sampleRange = SampleRange.getColRange(sampleList);
		long count = 0;
		long displayed = 0;
		final long total = region.size() * ks.size();

		final AbstractRecordWriter writer = createDocument(region.describe(), file, SampleRange.getSampleCount(sampleList), SampleRange.getTotalSamples(sampleList), surveyFile, null, null);
		// Every row chunk is paired with every column chunk, so cells are visited block by block;
		// within a block, x is outer and y inner.
		for (int i = 0; i < traceRange.chunkCount; ++i)
			for (int j = 0; j < sampleRange.chunkCount; ++j)
				for (int x : traceRange.chunkSamples(i))
					for (int y : sampleRange.chunkSamples(j)) {
						final int fldr = inlines.roundedValue(x);
						final int cdp = crosslines.roundedValue(y);
						// Line numbers are mapped back to volume indices; a cell with no data at
						// that position is skipped before the progress call.
						final DataVolume voxel = volume.getLine(volume.getInlineAxis().indexOfFloat(fldr), volume.getCrosslineAxis().indexOfFloat(cdp));
						if (voxel == null)
							continue;

						for (int offsetIndex = 0; offsetIndex < ks.size(); ++offsetIndex) {
							final Grid2D trace = voxel.getTrace(offsetIndex);
							if (trace == null || trace.isEmpty())
								continue;

							final float[] buffer = trace.getFloatArray();
							if (buffer == null)
								continue;

							header.put(SegyHeaderField2.FLDR, fldr);
							header.put(SegyHeaderField2.CDP, cdp);
							// Coordinates come from the region owner's projection here, not from a
							// survey of the volume.
							final Point2D.Float point = region.getOwner().getProjection().toPoint(fldr, cdp);
							header.put(SegyHeaderField2.GX, (int) point.x);
							header.put(SegyHeaderField2.GY, (int) point.y);
							if (keyName != null)
								header.put(SegyHeaderField2.findIgnoreCase(keyName), ks.valueAt(offsetIndex));
							writer.write(new FloatBufferArray(header, buffer));
							count++;
							if ((count % 500) == 0)
								System.err.println(encodedStrings[3] + count);
						}

						// Progress advances once per visited cell, after all of its slices.
						if (progress != null)
							progress.notifyProgressPercentage(100f * (displayed++) / total);
					}

		writer.close();
		return count;
	}

	/**
	 * Writes the region's traces chunk by chunk; when keyName is given, each trace is tagged with KeyValue.
	 */
	private static long writeTraces3D(final Volume3D volume,
			final SampleRegion sampleList, final AbstractRecordWriter writer,
			final int traceCount, final ProgressListener progress,
			final long total, final String keyName, final int KeyValue) {
		final LinearAxis xAxis = sampleList.getXRange();
		final LinearAxis yAxis = sampleList.getYRange();

		final Map header = CurveUtils.buildHeader(volume.getSampleSeries());
		long displayed = 0;
		long count = 0;
		// A null second axis keeps the page-size factor at 1; only the row and column chunks are
		// used here.
		final SampleRange sampleRange = new SampleRange(sampleList, volume.getSampleSeries(), null);
		final SampleChunks traceRange = SampleRange.getRowRange(sampleRange);
		final SampleChunks sampleColumnRange = SampleRange.getColRange(sampleRange);
		for (int i = 0; i < traceRange.chunkCount; ++i)
			for (int j = 0; j < sampleColumnRange.chunkCount; ++j)
				for (int x : traceRange.chunkSamples(i))
					for (int y : sampleColumnRange.chunkSamples(j)) {
						// x and y index the region's axes, and their rounded values are the inline
						// and crossline numbers used both for the lookup and for the header.
						final int inline = xAxis.roundedValue(x);
						final int crossline = yAxis.roundedValue(y);
						final Grid2D trace = volume.getTraceAt(inline, crossline);
						// A missing trace, an empty trace or a missing float array writes nothing,
						// but the cell still counts toward progress.
						if (trace != null && !trace.isEmpty()) {
							final float[] buffer = trace.getFloatArray();
							if (buffer != null) {
								header.put(SegyHeaderField2.INLINE, inline);
								header.put(SegyHeaderField2.CROSSLINE, crossline);
								// The projection of the volume's own survey gives the coordinates,
								// truncated to int.
								final Point2D.Float point = volume.getSurvey().getProjection().toPoint(inline, crossline);
								header.put(SegyHeaderField2.GX, (int) point.x);
								header.put(SegyHeaderField2.GY, (int) point.y);
								if (keyName != null)
									header.put(SegyHeaderField2.findIgnoreCase(keyName), KeyValue);
								writer.write(new FloatBufferArray(header, buffer));
								count++;
								if ((count % 500) == 0)
									System.err.println(encodedStrings[3] + count);
							}
						}

						// Progress is reported after every cell, with displayed starting at 0 on
						// each call.
						if (progress != null)
							progress.notifyProgressPercentage(100f * (displayed++) / total);
					}

		return count;
	}

	public static long writeSurvey(final Volume3D volume,
			final String virtualName,
			final String surveyFile, final ProgressListener progress,
			final File vector, final SampledSource source) {
		// A trace count of 10 and a page size of 20 are fixed here; the source's filter trajectory
		// decides which cells are written.
		final AbstractRecordWriter writer = createDocument(surveyFile, vector, 10, 20, null, null, null);
		final Trajectory polygon = source.getFilter();
		final long count = writePolygonTraces(volume, polygon, writer, progress);
		writer.close();
		return count;
	}

	public static long writePolygonTraces(final Volume3D volume, final Trajectory volumeSurvey,
			final AbstractRecordWriter writer, final ProgressListener progress) {
		final List<Point2D> points = volumeSurvey.getPoints();
		final int iStep = volume.getInlineAxis().getBinSize();
		final int xStep = volume.getCrosslineAxis().getBinSize();

		// The trajectory needs at least one point, because zero points produce a negative array
		// size and NegativeArraySizeException; each consecutive pair of points adds one segment.
		final Containment[] cutters = new Containment[points.size() - 1];
		for (int i = 0; i < points.size() - 1; ++i) {
			final Point2D p0 = points.get(0 + i), p1 = points.get(1 + i);
			final double x0 = p0.getX(), x1 = p1.getX();
			final double y0 = p0.getY(), y1 = p1.getY();
			// Each segment becomes a rotated rectangle twice the inline and crossline bin sizes
			// wide, e.g. bin sizes 1 and 2 give 2 and 4.
			cutters[i] = new RotatedRectangle(new double[]{x0, y0}, new double[]{x1, y1}, 2 * iStep, 2 * xStep);
		}
		final Containment polygon = BooleanRegion.unionAll(cutters);

		final int inlines_count = volume.getInlineAxis().size();
		final int crosslines_count = volume.getCrosslineAxis().size();

		final double completion_status = inlines_count * crosslines_count;
		long missed = 0;
		long traces_written = 0;

		final Series sampleSeries = volume.getSampleSeries();

		for (int i = 0; i < inlines_count; ++i) {
			final int inline = volume.getInlineAxis().roundedValue(i);
			for (int j = 0; j < crosslines_count; ++j) {
				final int xline = volume.getCrosslineAxis().roundedValue(j);

				boolean traceAdded = false;
				// Containment is tested with inline and crossline numbers, not indices, so
				// trajectory points must use that same number space.
				if (polygon.contains(inline, xline)) {
					final Grid2D trace = volume.getTrace(i, j);
					// Cells inside the polygon without data are neither counted nor reported
					if (trace == null)
						continue;
					final float[] buffer = trace.getFloatArray();
					if (buffer == null)
						continue;

					// Each trace gets a new header map from buildHeaderMap rather than a shared
					// one, with inline and crossline set on the row afterwards.
					final Map header = buildHeaderMap(sampleSeries);
					final ResultRow row = new Trace(header, buffer);
					row.setHeader(StandardHeader.INLINE, inline);
					row.setHeader(StandardHeader.CROSSLINE, xline);
					writer.write(row);
					traceAdded = true;
				}

				// Cells outside the polygon count as missed, so written plus missed reaches the
				// grid size and progress ends near 100.
				if (traceAdded)
					traces_written++;
				else
					missed++;

				if (progress != null)
					progress.notifyProgressPercentage((traces_written + missed) / completion_status * 100.0);
			}
		}
		// The writer stays open; the caller closes it, as writeSurvey does.
		return traces_written;
	}

	private static AbstractRecordWriter createDocument(final String surveyFile, final
	File documentFile, final int traceCount, final int sampleCount, final
			String offsetName, final String label, final String headerName) {
		// The header file is set only when headerName is non-null, while surveyFile always becomes
		// the header name.
		final ResetAction documentDescription = new ResetAction(documentFile);
		final File surveyLink = (headerName == null) ? null : new File(headerName);
		documentDescription.setHeaderFile(surveyLink);
		documentDescription.setHeaderName(surveyFile);
		// Byte order follows the running machine, so the same data written on hosts with different
		// byte orders yields different files.
		final ByteOrder nativeOrder = ByteOrder.nativeOrder();
		final Endianess byteOrder = Endianess.fromByteOrder(nativeOrder);
		documentDescription.setEndian(byteOrder);
		documentDescription.setLabel(label);
		documentDescription.setPageSize(sampleCount);
		documentDescription.setBitWidth(16);
		// traceCount serves as both the start and end offset, and sampleCount as the page size, so
		// callers must pass them in that order.
		documentDescription.setStartOffset(traceCount);
		documentDescription.setEndOffset(traceCount);
		documentDescription.setColumnName(offsetName);
		documentDescription.setValidating(false);
		return new ProcessWriter(documentDescription);
	}

	/**
	 * Builds a new map holding the sample count, length and interval under three keys; the
	 * interval is scaled with a flag that is true only when the series unit is the millisecond
	 * unit, compared by identity.
	 */
	public static Map buildHeaderMap(final Series sampleSeries) {
		final Map result = new HashMap<>();
		final boolean isMillisec = MillisecondUnit.MILLISECOND == sampleSeries.getUnit();
		final double sampleInterval = MeasureUnits.scale(sampleSeries.getInterval(), isMillisec);
		result.put(encodedStrings[0], sampleSeries.size());
		result.put(encodedStrings[2], sampleSeries.getLength());
		result.put(encodedStrings[1], sampleInterval);
		return result;
	}

	/**
	 * Only a one-character input is changed, XORed with 13 before decodeString XORs it again with
	 * 50 at position 0.
	 */
	private static char[] xorChars(final String encoded) {
		final char[] chars = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 13;
		return chars;
	}

	/**
	 * Each character is XORed in place with one of five keys chosen by its index modulo 5, and the
	 * result is interned.
	 */
	private static String decodeString(final char[] encoded) {
		char[] chars = encoded;
		for (int i = 0, n = chars.length; i < n; ++i)
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 50);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 114);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 8);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 28);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 13);
					break;
			}
		return new String(chars).intern();
	}

	/**
	 * Filled once at class initialization: entries 0 to 2 are keys in buildHeaderMap, entry 3
	 * prefixes the stderr progress lines, and entry 4 prefixes NotImplementedException messages.
	 */
	private static String[] encodedStrings = {
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
	};
}
