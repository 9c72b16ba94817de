package com.valrinix.survey.dataLoader;

import com.valrinix.earth.location.ilcl.AffineTranslator;
import com.valrinix.experimental.GridPoint;
import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.romulus.BufferedRecord;
import com.valrinix.romulus.FileChannelBuffer;
import com.valrinix.romulus.FileDataSource2;
import com.valrinix.romulus.GridIndexConverter;
import com.valrinix.romulus.IndexKeyEncoder;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.DataFormat;
import com.valrinix.romulus.core.RecordSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.fileio.Tally;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.Message;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Scans one or more survey files on a worker thread, feeds the accepted
 * records into a {@link Tally} and publishes the resulting sample sets.
 *
 * <p>When the model's enabled flag is set, the records closest to four extreme
 * (h,w) positions are kept as corners, and {@link #computeTransform()} fits an
 * affine transform from grid coordinates to real-world (x,y) coordinates.</p>
 *
 * @see SurveyConfig
 * @see DataLoaderModel
 * @see Tally
 */
public class SurveyDataLoader extends SurveyConfig implements Runnable {
	// XOR-obfuscated strings, decoded by xorString().

	static { assertionsDisabled = !SurveyDataLoader.class.desiredAssertionStatus(); }
	

	static final boolean assertionsDisabled;
	private static String[] messages = { xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
			xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")) };







	private volatile Thread worker = null;
	private volatile boolean cancelled = false;
	private long totalSize = 0;
	private long processedCount = 0;
	private int lastPercent = 0;
	private Tally reader;
	private long acceptedCount;

	// Analyzed axes for grid data
	private LinearAxis startSample;
	private LinearAxis endSample;
	private LinearAxis thirdSample;

	// Corner traces for the affine transform
	private ResultRow[] cornerPoints = new ResultRow[4];

	private final java.util.List files = new java.util.ArrayList();
	private final Point2D[] cornerTargets = {
			// Extreme (h,w) positions; the record closest to each one becomes a
			// corner trace for the affine fit.
			new Point2D.Double(Integer.MIN_VALUE, Integer.MIN_VALUE),
			new Point2D.Double(Integer.MIN_VALUE, Integer.MAX_VALUE),
			new Point2D.Double(Integer.MAX_VALUE, Integer.MAX_VALUE),
			new Point2D.Double(Integer.MAX_VALUE, Integer.MIN_VALUE)
	};
	private double[] cornerDistances = { Double.MAX_VALUE, Double.MAX_VALUE,
			Double.MAX_VALUE, Double.MAX_VALUE };

	private final DataLoaderModel wizard;
	private long startTime;
	private LoaderInfo progressListener;
	private SampleSpec transformResult;

	/**
	 * Returns the single sample-set result derived from the metadata scan,
	 * or {@code null} if no grid has been produced yet. Asserts that at
	 * most one set exists.
	 *
	 * @return the primary inline/crossline sample set, or {@code null}
	 */
	public SampleRegion getSingleResult() {
		if (!assertionsDisabled && getSets().size() > 1)
			throw new AssertionError(messages[9]);
		else
			return getSets().size() <= 0 ? null : (SampleRegion) getSets().get(0);
	}

	/**
	 * Clears every previous set then publishes {@code results} as
	 * the sole sample region. Used by {@link #buildSampleSets()}.
	 *
	 * @param results the new grid region
	 */
	public void replaceResults(SampleRegion results) {
		clearSets();
		addSet(results);
	}

	/**
	 * Posts an info-level styled message.
	 *
	 * @param messageKey the info message text
	 */
	public void showInfo(String messageKey) {
		setStyles(new Message[] { Message.createWithLevel(com.valrinix.util.ui.MessageType.info, messageKey) });
	}

	/**
	 * Posts a warning-level styled message.
	 *
	 * @param messageKey the warning message text
	 */
	public void showWarning(String messageKey) {
		setStyles(new Message[] { Message.createWithLevel(com.valrinix.util.ui.MessageType.warning, messageKey) });
	}

	/**
	 * Posts an error-level styled message.
	 *
	 * @param messageKey the error message text
	 */
	public void showError(String messageKey) {
		setStyles(new Message[] { Message.createWithLevel(com.valrinix.util.ui.MessageType.error, messageKey) });
	}

	/**
	 * Clears every previous entry then publishes {@code result} as the
	 * sole entry.
	 *
	 * @param result the new entry
	 */
	public void replaceWithCompare(DataBinding result) {
		clearEntries();
		addEntry(result);
	}



	/**
	 * Sets the progress value.
	 *
	 * @param value new progress value
	 */
	@Override
	public void setIndex(int value) {
		super.setIndex(value);
	}

	/**
	 * Stores the given file list and sets the title from the file names.
	 *
	 * @param files the files to show
	 */
	public void loadFiles(java.util.List files) {
		int breakFlag = LoaderFlags.loopBreakFlag;
		this.files.clear();
		this.files.addAll(files);
		StringBuilder fileNames = new StringBuilder();
		java.io.File file;
		for (java.util.Iterator iterator = files.iterator(); iterator.hasNext();) {
			file = (java.io.File) iterator.next();
			fileNames.append((new StringBuilder()).append(file.getName()).append(" ").toString());
			if (breakFlag != 0)
				break;
		}

		setTitle((new StringBuilder()).append(messages[0]).append(fileNames.toString()).append("").toString());
	}

	/**
	 * Opens the source file with one of two readers chosen by the file
	 * extension. The returned source must be closed by the caller; a
	 * {@code null} return means the file is missing or not a regular file.
	 *
	 * @param file the file to open
	 * @return an opened reader, or {@code null}
	 */
	public static TraceSource createReader(File file) {
		if (file != null && file.isFile()) {
			return file.getName().toLowerCase().endsWith(messages[17])
					? new FileDataSource2(file, null)
					: new FileChannelBuffer(file);
		} else {
			return null;
		}
	}

	/**
	 * Creates a loader tied to the shared wizard model. The loader writes
	 * discovered state back into the model.
	 *
	 * @param model the wizard state this loader drives
	 */
	public SurveyDataLoader(DataLoaderModel model) {
		wizard = model;
	}

	/**
	 * Initializes the reader for a new scan, choosing between a header keyed
	 * encoder and a grid index converter based on whether the model has a
	 * header field. The accepted sample count is reset.
	 */
	private void initReader() {
		com.valrinix.romulus.SegyHeaderField2 header = wizard.getSuHeader();
		if (header == null) {
			reader = new Tally(new GridIndexConverter());
			int hv = LoaderFlags.loopBreakFlag;
			if (hv == 0) {
				acceptedCount = 0;
				return;
			}
		}
		reader = new Tally(new IndexKeyEncoder(header));
		acceptedCount = 0;
	}

	/**
	 * Returns the number of samples accepted by the reader during the most recent
	 * scan.
	 *
	 * @return accepted sample count since the last reset
	 */
	public long getAcceptedCount() {
		return acceptedCount;
	}

	/**
	 * Main worker body: prepares the loader, reads the first record, scans the
	 * first file forward and the last file backward, then scans the range
	 * between them. Cancellation is checked between the steps.
	 */
	private void runLoad() {
		try {

			prepare();
			File files[] = (File[]) wizard.getAllFiles().toArray(new File[0]);
			TraceSource probe = wizard.loadFile(files[0]);
			BufferedRecord first = readRecord((RecordSource) probe, 0L);
			probe.close();
			if (first == null) {
				showError(messages[20]);
				return;
			}
			wizard.extraState.setValue(Integer.valueOf(first.getSampleCount()));
			int format = first.getSampleInterval();
			progressListener = wizard.createDataAccess();
			long fstSg = scanForSample(files[0], true, -1L, format);
			if (cancelled)
				return;
			long lstSg = scanForSample(files[files.length - 1], false, files.length != 1 ? -1L : fstSg, format);
			if (cancelled)
				return;
			scanRange(fstSg, lstSg, format);
			SwingUtilities.invokeLater(new StatusUpdater(this));
		} finally {
			worker = null;
			cancelled = false;
		}
	}

	/**
	 * Primes the loader state for a new scan: sums the trace counts of all
	 * files, resets counters, initializes the reader and clears the previous
	 * results and corner candidates.
	 */
	public void prepare() {
		int breakFlag = LoaderFlags.loopBreakFlag;
		// Probe each file and sum trace counts so the progress bar can show a
		// percentage.
		getStyleList().clear();
		totalSize = 0;
		java.io.File file;
		for (java.util.Iterator iterator = wizard.getAllFiles().iterator(); iterator.hasNext();) {
			file = (java.io.File) iterator.next();
			if (!file.isFile() && breakFlag == 0)
				continue;
			TraceSource reader = wizard.loadFile(file);
			int size = reader.getSizeHint();
			reader.close();
			if (size > 0)
				totalSize += size;

			if (breakFlag != 0)
				break;
		}
		processedCount = 0;
		lastPercent = 0;
		startTime = System.currentTimeMillis();
		resetProgress();
		initReader();
		clearSamples();
		clearSets();
		clearEntries();
		cornerPoints = new ResultRow[4];
		cornerDistances = (new double[] { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE,
				Double.MAX_VALUE });
		startSample = null;
		endSample = null;
		cancelled = false;
		setIndex(0);
		acceptedCount = 0;
	}

	/**
	 * Resets the listener, if a listener is present. Called when a new scan
	 * is prepared.
	 */
	private void resetProgress() {
		if (progressListener != null)
			progressListener.reset();
	}

	/**
	 * Scans a single file forward from the first record or backward from the
	 * last one, feeding accepted records to the reader. A backward scan stops
	 * at the reference index; either scan stops once both line numbers have
	 * changed at least twice or a record cannot be read.
	 *
	 * @param file the file to scan
	 * @param forward {@code true} for a forward scan, {@code false} for a backward one
	 * @param refIndex index at which a backward scan stops, or -1
	 * @param format sample format reported by the first record
	 * @return the index where the scan stopped, or -1 if the file is empty or the scan was cancelled
	 */
	private long scanForSample(File file, boolean forward, long refIndex, int format) {

		int breakFlag = LoaderFlags.loopBreakFlag;
		TraceSource rawReader = wizard.loadFile(file);
		RecordSource seis = (RecordSource) wizard.loadFile(file);
		long size = seis.getSizeHint();


		try {
			if (size <= 0) {
				showWarning((new StringBuilder()).append(messages[7]).append(seis.getFile()).toString());
				return -1;
			}
			long refrence = refIndex;
			int startIdx = forward ? 1
					: 2;
			BufferedRecord lst = null;
			int lastIdx = -1;
			int totalILChns = 0;
			int totalXLChns = 0;
			Iterator itr = (startIdx != 1 ? (new IntSequence((int) size - 1, 0, -1))
					: new IntSequence(0, (int) size - 1, 1)).iterator();
			do {
				if (!itr.hasNext())
					break;
				int idx = ((Integer) itr.next()).intValue();
				if (cancelled) {
					showWarning(messages[8]);
					return -1;
				}
				if (startIdx == 2 && refrence != -1L && (long) idx <= refrence)
					return idx;
				BufferedRecord data = readRecord(seis, idx);
				if (data == null)
					return idx;
				if (acceptSample(data)) {
					storeSample(data);
					if (lst != null && lst.getHeight() != data.getHeight())
						totalILChns++;
					if (lst != null && lst.getWidth() != data.getWidth())
						totalXLChns++;
					lst = data;
				}
				lastIdx = idx;
				advanceProgress();
				if (totalILChns >= 2 && totalXLChns >= 2)
					return idx;
			} while (breakFlag == 0);
			return lastIdx;
		} finally {
			rawReader.close();
		}
	}

	/**
	 * Increments the processed counter and updates the progress.
	 */
	private void advanceProgress() {
		processedCount++;
		updateProgress();
	}

	/**
	 * Reads the records of every file, starting the first file after
	 * {@code firstIndex} and stopping the last file at {@code lastIndex}.
	 * A read failure reports an error and cancels the scan.
	 *
	 * @param firstIndex index where the forward scan stopped
	 * @param lastIndex index where the backward scan stopped
	 * @param format sample format reported by the first record
	 */
	private void scanRange(long firstIndex, long lastIndex, int format) {
		int breakFlag = LoaderFlags.loopBreakFlag;
		int fileIdx = -1;
		File file;
		for (Iterator itr1 = wizard.getAllFiles().iterator(); itr1.hasNext();) {
			file = (File) itr1.next();
			fileIdx++;
			if (!file.isFile() && breakFlag == 0)
				continue;
			TraceSource seis = wizard.loadFile(file);
			try {
				long start = 0L;
				if (fileIdx == 0 && (firstIndex > 0L))
					start = (firstIndex + 1L);
				long i = start;
				do {
					if (cancelled || fileIdx == wizard.getAllFiles().size() - 1 && lastIndex >= 0L && i >= lastIndex
							&& breakFlag == 0)
						break;
					BufferedRecord record = readRecord((RecordSource) seis, i);
					if (record == null)
						break;
					if (acceptSample(record))
						storeSample(record);
					advanceProgress();
					i++;
				} while (breakFlag == 0);
			} catch (Exception e) {
				ErrorDialogs.reportErrorDefault(e);
				showError((new StringBuilder()).append((new StringBuilder())
						.append(messages[15]).append(seis.getFile().getName()).append("")
						.append(e.getMessage()).toString()).toString());
				cancelled = true;
				return;
			} finally {
				showInfo((new StringBuilder())
						.append(messages[13]).append(seis.getFile().getName()).append(messages[14])
						.append(fileIdx + 1).append(messages[16]).append(wizard.getAllFiles().size())
						.append("").toString());
				seis.close();
			}
			if (breakFlag != 0)
				return;
		}

	}

	/**
	 * Asks the progress listener whether a sample should be accepted. If no
	 * listener is installed, or the sample is {@code null}, it is accepted.
	 *
	 * @param sample the sample under consideration
	 * @return {@code true} if the sample should be stored
	 */
	private boolean acceptSample(ResultRow sample) {
		return progressListener == null || sample == null ? true
				: progressListener.accept(sample);
	}

	/**
	 * Reads a single trace record by index, turning failures into error
	 * messages.
	 *
	 * @param signal the source to read from
	 * @param infini trace index (0-based within the source)
	 * @return the decoded record, or {@code null} on failure
	 */
	private BufferedRecord readRecord(RecordSource signal, long infini) {
		try {
			return signal.getTrace(infini);
		} catch (Exception ex) {
			showError((new StringBuilder()).append(com.valrinix.survey.dataLoader.SurveyDataLoader.messages[11])
					.append(infini).append(com.valrinix.survey.dataLoader.SurveyDataLoader.messages[12]).append(ex.getMessage())
					.toString());
			ExceptionHandler.logError(ex);
			return null;
		}
	}

	/**
	 * Pushes the record into the Tally. The first accepted record produces a
	 * warning with its line numbers; a rejected record becomes a corner
	 * candidate when the model's enabled flag is set.
	 *
	 * @param sample the record decoded from the current trace
	 */
	private void storeSample(ResultRow sample) {
		if (cancelled || sample == null)
			return;
		try {
			if (reader.record(sample)) {
				acceptedCount++;
				if (acceptedCount == 1L) {
					String info = (messages[6] + sample.getHeight() + messages[2]
							+ sample.getWidth() + messages[5]);
					if (wizard.getSuHeader() == null)
						info += messages[3];
					showWarning(info);
				}
			} else if (((Boolean) wizard.enabledFlag.getValue()).booleanValue())
				addCorner(sample);
		} catch (Exception e) {
			showError((new StringBuilder()).append(com.valrinix.survey.dataLoader.SurveyDataLoader.messages[4])
					.append(e.getMessage()).toString());
			ExceptionHandler.logError(e);
		}
	}

	/**
	 * Keeps, for each extreme target position, the sample whose (h,w) lies
	 * closest to it. The corners are used to estimate an affine transform
	 * from grid coordinates to real-world X-Y.
	 *
	 * @param sample the record decoded from the current trace
	 */
	private void addCorner(ResultRow sample) {
		int breakFlag = LoaderFlags.loopBreakFlag;
		Point2D positon = new Point2D.Double(sample.getHeight(),
				sample.getWidth());
		for (int i = 0; i < cornerTargets.length; i++) {
			double dist = positon.distanceSq(cornerTargets[i]);
			if (dist < cornerDistances[i]) {
				cornerDistances[i] = dist;
				cornerPoints[i] = sample;
			}
			if (breakFlag != 0)
				break;
		}
	}

	/**
	 * Returns the grid-space (h,w) point of a corner trace.
	 *
	 * @param sample the corner trace
	 * @return the grid-space point (h=height, w=width)
	 */
	private Point2D toPoint(ResultRow sample) {
		return new Point2D.Double(sample.getHeight(), sample.getWidth());
	}

	/**
	 * Returns the real-world X-Y target for a corner trace; each coordinate
	 * uses the first field when it is non-zero and the second one otherwise.
	 * Used as the destination of the affine transform fit.
	 *
	 * @param sample the corner trace
	 * @return the real-world coordinate target
	 */
	private Point2D toTargetPoint(ResultRow sample) {
		double x = sample.getCoordZ() != 0.0D ? sample.getCoordZ()
				: sample.getCoordX();
		double y = sample.getElevation() != 0.0D ? sample.getElevation()
				: sample.getCoordY();
		return new Point2D.Double(x, y);
	}

	/**
	 * Recomputes the percent complete and forwards it to the UI. Warnings are
	 * emitted instead of continuing a stale count if cancellation has been
	 * requested.
	 */
	private void updateProgress() {
		int percent = (int) Math.floor((processedCount * 100F) / totalSize);
		if (cancelled) {
			java.lang.String fmt0 = messages[18] + percent + messages[19];
			showWarning(fmt0);
			return;
		}
		long timeNow = System.currentTimeMillis();
		if (percent - lastPercent > 0 && timeNow - startTime > 1000L) {
			SwingUtilities.invokeLater(new com.valrinix.survey.dataLoader.ProcessRunnable(this));
			lastPercent = percent;
			startTime = timeNow;
		}
		setIndex(percent);
	}

	/**
	 * Publishes the reader statistics as {@link SampleRegion} axes. Returns
	 * without change if the statistics are not available yet. When the model
	 * has a header field with a known data format, a third axis is published
	 * as a {@link DataBinding} entry. When the model's enabled flag is set,
	 * the affine transform is computed via {@link #computeTransform()} and
	 * stored.
	 */
	private void buildSampleSets() {

		int i0 = 0;
		int i1 = 0;
		IntSequence p1;
		IntSequence p2;
		try {
			p1 = reader.getFirstStats();
			p2 = reader.getSecondStats();
		} catch (RuntimeException exception) {
			return;
		}

		if (startSample == null || p1.getMin() < startSample.getLength()
				|| p1.getMax() > startSample.getCount()
				|| p1.getStep() != startSample.getStep2())
			i1 = i0;
		if (endSample == null || p2.getMin() < endSample.getLength()
				|| p2.getMax() > endSample.getCount()
				|| p2.getStep() != endSample.getStep2())
			i1 = i0;

		IntSequence p3 = null;
		SegyHeaderField2 hf = wizard.getSuHeader();
		if (hf != null) {
			p3 = reader.getThirdStats();
			if (thirdSample == null || p3.getMin() < thirdSample.getLength()
					|| p3.getMax() > thirdSample.getCount()
					|| p3.getStep() != thirdSample.getStep2())
				i1 = i0;
		}

		startSample = new LinearAxis(new InlineOption(null),
				p1.getMin(), p1.getMax(), Math.abs(p1.getStep()));
		endSample = new LinearAxis(new CrosslineType(null),
				p2.getMin(), p2.getMax(), Math.abs(p2.getStep()));
		replaceResults(new SampleRegion(null, messages[1],
				"", startSample, endSample,
				null));

		// Add compare dimension
		if (p3 != null) {
			DataFormat fmt = DataFormat.fromCode(hf.getHeaderKey());
			if (fmt != null) {
				CurveProvider curve = DataBinding.toDataKind(fmt);
				thirdSample = new LinearAxis(curve, p3.getMin(),
						p3.getMax(), Math.abs(p3.getStep()));
				replaceWithCompare(new DataBinding(null, fmt.alias,
						"", curve, thirdSample));
			}
		}
		if (((Boolean) wizard.enabledFlag.getValue()).booleanValue()) {
			transformResult = computeTransform();
			setSampleData(transformResult);
		}
	}

	/**
	 * Estimates an affine transform from grid (h,w) to real-world X-Y from the
	 * four corner candidates. If a corner is missing or two corners are the
	 * same trace, {@link SampleSpec#EMPTY} is returned. Each corner in turn is
	 * left out, a transform is fitted on the other three, and the left-out
	 * corner is transformed and compared with its target; the transform with
	 * the smallest residual maps the four corners of the grid axes.
	 *
	 * @return the fitted affine spec, or {@link SampleSpec#EMPTY} when the corners
	 *         are missing or degenerate, or no transform could be fitted
	 */
	private SampleSpec computeTransform() {
		// Fails if a corner is missing or two corners picked the same trace.
		int breakFlag = LoaderFlags.loopBreakFlag;
		for (int i = 0; i < 4; i++) {
			if (null == cornerPoints[i])
				return SampleSpec.EMPTY;
			for (int j = 0; j < 4; j++) {
				if (i != j && cornerPoints[i] == cornerPoints[j])
					return SampleSpec.EMPTY;
				if (breakFlag != 0)
					break;
			}
			if (breakFlag != 0)
				break;
		}

		// Leave out each corner once: fit the transform on the other three and
		// measure how far the transformed left-out corner lands from its target.
		double minError = Double.MAX_VALUE;
		AffineTransform bestParas = null;
		int i = 0;
		do {
			if (i >= 4)
				break;
			Point2D _p1 = toPoint(cornerPoints[i]);
			Point2D _q1 = toTargetPoint(cornerPoints[i]);
			Point2D _p2 = toPoint(cornerPoints[i < 1 ? 1 : 0]);
			Point2D _q2 = toTargetPoint(cornerPoints[i < 1 ? 1 : 0]);
			Point2D _p3 = toPoint(cornerPoints[i < 2 ? 2 : 1]);
			Point2D _q3 = toTargetPoint(cornerPoints[i < 2 ? 2 : 1]);
			Point2D _p4 = toPoint(cornerPoints[i < 3 ? 3 : 2]);
			Point2D _q4 = toTargetPoint(cornerPoints[i < 3 ? 3 : 2]);
			double error0 = Double.MAX_VALUE;
			try {
				AffineTransform transform = AffineTranslator.fromPoints(_p2, _q2, _p3, _q3, _p4, _q4);
				Point2D p = new Point2D.Double();
				transform.transform(_p1, p);
				error0 = p.distance(_q1);
				if (error0 < minError) {
					minError = error0;
					bestParas = transform;
				}
			}
			catch (IllegalArgumentException illegalexception)
			{
			}
			i++;
			if (breakFlag != 0)
				break;
		} while (true);

		return (bestParas == null || startSample == null || endSample == null) ? SampleSpec.EMPTY
				: new SampleSpec(new GridPoint[] {
				buildSample(startSample.getStartInt(), endSample.getStartInt(),
						bestParas),
				buildSample(startSample.getStartInt(), endSample.getEndInt(),
						bestParas),
				buildSample(startSample.getEndInt(), endSample.getStartInt(),
						bestParas),
				buildSample(startSample.getEndInt(), endSample.getEndInt(),
						bestParas)
		}, minError);
	}

	/**
	 * Builds a grid point at grid coordinates (i1,i2) and its computed
	 * (x,y) mapping via the fitted affine.
	 *
	 * @param i1        inline index on the grid axis
	 * @param i2        crossline index on the grid axis
	 * @param transform the fitted affine transform
	 * @return the point at (i1,i2) with (x,y) = transform(i1,i2)
	 */
	private GridPoint buildSample(int i1, int i2, AffineTransform transform) {
		Point2D p = transform.transform(new Point2D.Double(i1, i2), new Point2D.Double());
		return GridPoint.of(i1, i2, p.getX(), p.getY());
	}

	/**
	 * Runs the load. Delegates directly to {@link #runLoad()}.
	 */
	@Override
	public void run() {
		runLoad();
	}



	/**
	 * Starts the load on a new worker thread, stopping a running load first.
	 */
	public synchronized void start() {
		if (isRunning())
			stop();
		worker = new Thread(this, messages[10]);
		worker.start();
	}

	/**
	 * Requests cancellation and interrupts the worker every 20 ms until it
	 * has finished.
	 */
	public synchronized void stop() {

		cancelled = true;
		int breakFlag = LoaderFlags.loopBreakFlag;
		do {
			if (worker == null)
				break;
			try {
				worker.interrupt();
				Thread.sleep(20L);
				continue;
			} catch (Exception ex) {
				if (breakFlag == 0)
					continue;
			}
			break;
		} while (true);
		return;
	}

	public void applySettings(Map loadSettings) {
	}

	/**
	 * Reports whether a load is currently in progress.
	 *
	 * @return {@code true} if a worker thread exists
	 */
	public synchronized boolean isRunning() {
		return worker != null;
	}

	/**
	 * Accessor that runs the sample set publication.
	 */
	static void runBuild(SurveyDataLoader loader) {
		loader.buildSampleSets();
	}

	/**
	 * Accessor for the number of processed traces.
	 */
	static long getProcessedCount(SurveyDataLoader loader) {
		return loader.processedCount;
	}

	/**
	 * Accessor for the total expected trace count.
	 */
	static long getTotalSize(SurveyDataLoader loader) {
		return loader.totalSize;
	}

	/**
	 * Accessor for the accepted sample count.
	 */
	static long getAcceptedCountOf(SurveyDataLoader loader) {
		return loader.acceptedCount;
	}

	/**
	 * Accessor for the progress listener.
	 */
	static LoaderInfo getProgressListenerOf(SurveyDataLoader loader) {
		return loader.progressListener;
	}

	/**
	 * Accessor for the wizard model the loader updates.
	 */
	static int getLastPercent(SurveyDataLoader loader) {
		return loader.lastPercent;
	}

	static DataLoaderModel getWizardOf(SurveyDataLoader loader) {
		return loader.wizard;
	}

	/**
	 * Accessor that computes the affine transform.
	 */
	static SampleSpec computeTransformOf(SurveyDataLoader loader) {
		return loader.computeTransform();
	}

	/**
	 * Converts a string to the char array decoded by {@link #xorString}. A
	 * string shorter than two chars gets its first char XORed with 43.
	 *
	 * @param s the encoded constant
	 * @return the char array
	 */
	private static char[] xorChars(String s) {
		char[] arr = s.toCharArray();
		if (arr.length ==  1)
			arr[0] = (char) (arr[0] ^ 43);
		return arr;
	}

	/**
	 * Decodes a char array with the rotating keys 'N',',','8','&lt;','+'.
	 *
	 * @param obfuscated the array from {@link #xorChars}
	 * @return the restored String
	 */
	private static String xorString(char[] obfuscated) {
		char[] arr = obfuscated;
		int len = arr.length;
		for (int i = 0; i < len; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 56;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 43;
					break;
			}
			char c = (char) (arr[i] ^ key);
			arr[i] = c;
		}
		return (new String(arr)).intern();
	}

}
