/*
 * Runs a batch import: each regular file in the SurveyExporter header list is read record by
 * record, filtered, rescaled and written to one big-endian main output through a
 * ProcessOutputPump. create builds the pump and the progress tracker, the constructor opens the
 * files, and deactivate performs the whole run, closing everything at its end so that a second
 * call throws. activate sets a volatile cancel flag that the read loop checks before each record,
 * so another thread can stop a run. Progress goes to the value model and the ObservableValue;
 * messages, warnings and errors go to the StatusSink.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.GridIndexConverter;
import com.valrinix.romulus.IndexKeyEncoder;
import com.valrinix.romulus.OffsetMapper;
import com.valrinix.romulus.RecordKeyMapper;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.Trace;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.RecordSource;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.fileio.ColumnMapper;
import com.valrinix.util.fileio.Tally;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class BatchFileProcessor implements Toggleable {

	/**
	 * Sources opened by collectFiles in the constructor; only closeAll closes them, while
	 * deactivate reads each file through a separate source it opens itself.
	 */
	private List openFiles;

	private static final Logger logger = Logger.getLogger(BatchFileProcessor.class.getName());
	
	private final ProcessOutputPump writer;

	private final ValueModel progress;
	
	private final com.valrinix.util.ObservableValue progressListener;
	
	private final int index;

	private final SampleHistogram outputSink;

	/**
	 * Key tally built anew by each deactivate call with the mapper chosen there; acceptRecord
	 * feeds every filtered row to it.
	 */
	private Tally ioStream;
	
	/**
	 * Rows the tally has taken so far; the first one triggers the size message in acceptRecord,
	 * and the count is copied into the progress index.
	 */
	private int acceptedCount = 0;

	/**
	 * Multiplier for the DT header, set from the format key by applyUnitFactor at the start of
	 * deactivate; with 1000, a DT of 4 becomes 4000.
	 */
	private float scaleFactor = 1;

	/**
	 * Multiplier for DELRT, set from the data type name by applyDeltaScale; the product is
	 * truncated to int, so 250 times 0.001 becomes 0.
	 */
	private float rtScale = 1;

	private final SurveyExporter settings;

	private StatusSink reporter;

	/**
	 * Volatile so that an activate call from another thread is seen by the read loop in
	 * deactivate; a write failure caused by an IOException also sets it.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Filled at class load by the static block through mxSec3To2; the rest of the class reads
	 * texts only by index.
	 */
	private static String[] messages = new String[30];

	static {
		/*
		 * Decodes the message texts
		 */
		mxSec3To2(messages, 0, "");
		mxSec3To2(messages, 1, "");
		mxSec3To2(messages, 2, "");
		mxSec3To2(messages, 3, "");
		mxSec3To2(messages, 4, "");
		mxSec3To2(messages, 5, "");
		mxSec3To2(messages, 6, "");
		mxSec3To2(messages, 7, "");
		mxSec3To2(messages, 8, "");
		mxSec3To2(messages, 9, "");
		mxSec3To2(messages, 10, "");
		mxSec3To2(messages, 11, "");
		mxSec3To2(messages, 12, "");
		mxSec3To2(messages, 13, "");
		mxSec3To2(messages, 14, "");
		mxSec3To2(messages, 15, "");
		mxSec3To2(messages, 16, "");
		mxSec3To2(messages, 17, "");
		mxSec3To2(messages, 18, "");
		mxSec3To2(messages, 19, "");
		mxSec3To2(messages, 20, "");
		mxSec3To2(messages, 21, "");
		mxSec3To2(messages, 22, "");
		mxSec3To2(messages, 23, "");
		mxSec3To2(messages, 24, "");
		mxSec3To2(messages, 25, "");
		mxSec3To2(messages, 26, "");
		mxSec3To2(messages, 27, "");
		mxSec3To2(messages, 28, "");
		mxSec3To2(messages, 29, "");
	}

	/**
	 * Set by closeAll; deactivate refuses to run again once it is true.
	 */
	private boolean closed = false;

	public static Toggleable create(SurveyExporter settings,
			SampleHistogram outputStats, StatusSink reporter,
			com.valrinix.util.ObservableValue progressListener, int index) {
		// An empty header list is rejected before any output is created.
		if (settings.getHeaders().isEmpty()) {
			throw new ValidationException(messages[24]);
		}
		ProgressTracker progress = new ProgressTracker(null);
		com.valrinix.romulus.core.ResetAction writer = settings.createMainOutput();
		writer.setEndian(Endianess.BIG_ENDIAN);
		ProcessOutputPump pump = ProcessOutputPump.create(writer, reporter);
		return new BatchFileProcessor(progress, pump, outputStats, settings, reporter, progressListener, index);
	}

	@Override
	public boolean isActive() {
		// True once activate was called or a run was stopped by interrupt or a write IOException.
		return cancelled;
	}

	@Override
	public void activate() {
		cancelled = true;
	}

	public BatchFileProcessor(ValueModel progress, ProcessOutputPump writer,
			SampleHistogram outputStats, SurveyExporter settings,
			StatusSink reporter,
			com.valrinix.util.ObservableValue progressListener, int index) {
		this.settings = settings;
		this.progress = progress;
		this.writer = writer;
		this.outputSink = outputStats;
		this.reporter = reporter;
		// Opens each regular file right away, so a file with no reader fails construction with the
		// ValidationException from openFile.
		openFiles = collectFiles(settings);
		this.progressListener = progressListener;
		this.index = index;
	}

	/**
	 * Publishes progress to the listener passed in, separately from the progress model.
	 */
	private final void reportProgress(int progress) {
		progressListener.setValueNotify(progress);
	}

	public List collectFiles(SurveyExporter settings) {
		boolean abort = SurveyExporter.traceFlag != 0;
		List result = new ArrayList();
		for (Iterator iter = settings.getHeaders().iterator(); iter.hasNext();) {
			File element = (File) iter.next();
			if (element.isFile()) {
				TraceSource source = openFile(element);
				result.add(source);
			}
			if (abort) {
				break;
			}
		}
		return result;
	}

	/**
	 * Tests the format key against groups of message texts in order; the first matching group sets
	 * scaleFactor and returns, and a key matching no group throws a RuntimeException naming the
	 * key.
	 */
	private void applyUnitFactor() {
		boolean abort = SurveyExporter.traceFlag != 0;
		String unit = settings.getFormatKey();
		if (unit.equals(messages[14]) || unit.equals(messages[5])) {
			scaleFactor = 1000;
			if (!abort) {
				return;
			}
		}
		if (unit.equals(messages[4]) || unit.equals(messages[11]) || unit.equals(messages[8])) {
			scaleFactor = 1;
			if (!abort) {
				return;
			}
		}
		if (unit.equals(messages[13]) || unit.equals(messages[2])) {
			scaleFactor = 0.1f;
			if (!abort) {
				return;
			}
		}
		if (unit.equals(messages[6]) || unit.equals(messages[7])) {
			scaleFactor = 0.01f;
			if (!abort) {
				return;
			}
		}
		if (unit.equals(messages[12]) || unit.equals(messages[9])) {
			scaleFactor = 1;
			if (!abort) {
				return;
			}
		}
		if (unit.equals(messages[3]) || unit.equals("")) {
			scaleFactor = 10;
			if (!abort) {
				return;
			}
		}
		if (unit.equals(messages[1]) || unit.equals(messages[10])) {
			scaleFactor = 1;
			if (!abort) {
				return;
			}
		}
		throw new RuntimeException(messages[0] + unit);
	}

	/**
	 * Same scheme as applyUnitFactor, but keyed on the data type name and setting rtScale.
	 */
	private void applyDeltaScale() {
		boolean abort = SurveyExporter.traceFlag != 0;
		String sampleType = settings.getDataTypeName();
		if (sampleType.equals(messages[4]) || sampleType.equals(messages[8])
				|| sampleType.equals(messages[11])) {
			rtScale = 0.001f;
			if (!abort) {
				return;
			}
		}
		if (sampleType.equals(messages[14]) || sampleType.equals(messages[5])) {
			rtScale = 1;
			if (!abort) {
				return;
			}
		}
		if (sampleType.equals(messages[3]) || sampleType.equals("")) {
			rtScale = 1;
			if (!abort) {
				return;
			}
		}
		if (sampleType.equals(messages[6]) || sampleType.equals(messages[7])) {
			rtScale = 0.001f;
			if (!abort) {
				return;
			}
		}
		if (sampleType.equals(messages[13]) || sampleType.equals(messages[2])) {
			rtScale = 0.01f;
			if (!abort) {
				return;
			}
		}
		if (sampleType.equals(messages[12]) || sampleType.equals(messages[9])) {
			rtScale = 0.1f;
			if (!abort) {
				return;
			}
		}
		if (sampleType.equals(messages[1]) || sampleType.equals(messages[10])) {
			rtScale = 1;
			if (!abort) {
				return;
			}
		}
		throw new RuntimeException(messages[0] + sampleType);
	}

	@Override
	public void deactivate() {
		boolean doAbort = SurveyExporter.traceFlag != 0;
		// The wizard config is reset before the closed check, so it is reset even when a second
		// call is refused.
		LoaderInfo wc = settings.getWizardConfig();
		if (wc != null) {
			wc.reset();
		}
		if (closed) {
			throw new IllegalStateException(
					messages[16]);
		}
		// Both factors must be set before the loop because every written row is multiplied by
		// them; an unknown key throws here, before any file is read.
		applyUnitFactor();
		applyDeltaScale();
		int ri = 0;
		SegyHeaderField2 sortKey = settings.getDataSet();
		ColumnMapper keyCalculator = null;
		// The tag flag and whether a sort key is set pick one of four mappers: tag without key
		// gives OffsetMapper, tag with key RecordKeyMapper, no tag GridIndexConverter or, with a
		// key, IndexKeyEncoder.
		if (settings.hasTag() && sortKey == null) {
			keyCalculator = new OffsetMapper();
		} else if (settings.hasTag() && sortKey != null) {
			keyCalculator = new RecordKeyMapper(sortKey);
		} else if (sortKey == null) {
			keyCalculator = new GridIndexConverter();
		} else {
			keyCalculator = new IndexKeyEncoder(sortKey);
		}
		
		ioStream = new Tally(keyCalculator);
		int fi = 0;
		try {
			for (Iterator iter = settings.getHeaders().iterator(); iter
					.hasNext();) {
				File element = (File) iter.next();
				// Counts every entry, skipped non-files included, so the per-file message gives
				// the position in the full header list.
				fi++;
				if (!element.isFile() && !doAbort) {
					continue;
				}

				TraceSource source = openFile(element);
				try {
					long rowNo = 0;
					while (true) {
						// Checked before each record; Thread.interrupted clears the interrupt, so
						// the flag keeps the stop. The thrown exception passes the per-file catch,
						// and the outer finally still runs closeAll.
						if (cancelled || Thread.interrupted()) {
							cancelled = true;
							reporter.addFormatted(messages[18],
									new Object[]{
										Double.valueOf(progress
												.getRatio()),
											Integer.valueOf(progress
												.getCount()),
											Integer.valueOf(progress
												.getIndex())});
							throw new WrappedInterruptedException();
						}
						// A null row, whether at the end of the file or after a read error, ends
						// this file.
						ResultRow row = readRecord((RecordSource) source, rowNo);
						if (row == null && !doAbort) {
							break;
						}
						// A row is rescaled and written only if the progress model and wizard
						// filter accept it and acceptRecord returns false for it.
						if (progress.accepts(row) || doAbort) {
							if (accepts(wc, row) || doAbort) {
								if (!acceptRecord(row) || doAbort) {
									// DELRT and DT are rescaled in place before the row reaches
									// the histogram and the writer.
									row
											.setInt(
												SegyHeaderField2.DELRT,
												(int) (row
													.getInt(SegyHeaderField2.DELRT) * rtScale));
									int sampleCount = (int) (row
											.getInt(SegyHeaderField2.DT) * scaleFactor);
									row.setInt(SegyHeaderField2.DT, sampleCount);
									outputSink
											.addSamples(row);

									try {
										writer.write(row);
									} catch (RuntimeException e) {
										ExceptionHandler
												.logError(e);
										if (e.getCause() instanceof IOException) {
											cancelled = true;
											reporter
													.addWarning(e
														.getMessage());
											if (doAbort) {
												reporter
														.addError(e.getMessage());
											}
										} else {
											reporter
													.addError(e.getMessage());
										}

									}
									ri++;
									// The ratio is truncated to int before it is published.
									reportProgress(((int) progress.getRatio()));					
								}
							}
						}
						rowNo++;
						if (doAbort) {
							break;
						}
					}
					reporter.addMessage(messages[21] + source.getFile().getName()
							+ messages[20] + fi +  messages[15] + settings.getHeaders().size() + "");
				} catch (WrappedInterruptedException e) {
					throw e;
				} catch (Exception e) {
					ExceptionHandler.logError(e);
					reporter.addWarning(messages[19] + source.getFile().getName()
							+ messages[17] + e.getMessage());
				} finally {
					source.close();
				}
				if (doAbort) {
					break;
				}
			}
		} finally {
			// Runs on normal end, cancel or failure, and leaves the processor marked closed.
			closeAll();
		}
	}

	private boolean accepts(LoaderInfo wc, ResultRow row) {
		// A missing wizard config or a null row passes.
		return wc == null || row == null || wc.accept(row);
	}

	/**
	 * Any exception from the source is logged and warned with the record index and turned into
	 * null, which makes the caller move to the next file.
	 */
	private ResultRow readRecord(
			RecordSource source, long indexOffset) {
		try {
			return source.getTrace(indexOffset);
		} catch (Exception e) {
			ExceptionHandler.logError(e);
			reporter.addWarning(messages[22] + indexOffset + messages[17] + e.getMessage()
					+ messages[23]);
		}
		return null;
	}

	/**
	 * A file with no matching reader raises a ValidationException naming the file; otherwise the
	 * reader gets the settings' header map.
	 */
	private TraceSource openFile(File element)
			{
		TraceSource source = SurveyDataLoader.createReader(element);
		if (source == null) {
			throw new ValidationException(messages[29] + element.getName());
		}
		source.setOptions(settings.getHeaderMap(), false);
		return source;
	}

	/**
	 * Sources from the constructor are closed before the writer; closed is set last.
	 */
	private void closeAll() {
		boolean abort = SurveyExporter.traceFlag != 0;
		for (Iterator iterator = openFiles.iterator(); iterator.hasNext();) {
			TraceSource element = (TraceSource) iterator.next();
			element.close();
			if (abort) {
				break;
			}
		}
		writer.close();
		closed = true;
	}

	/**
	 * Returns true if the tally took the record; the first one taken is
	 * reported.
	 */
	private boolean acceptRecord(ResultRow progress2) {
		boolean result = ioStream.record(progress2);
		if(!result){
			return false;
		}
		// The running count is also written to the progress index below, so that index equals the
		// number of rows taken.
		acceptedCount++;
		if(acceptedCount == 1){
			String message = messages[28] + progress2.getHeight() + messages[26]
					+ progress2.getWidth() + messages[25];
			if (settings.remark.getValue() == null) {
				message += messages[27];
			}
			reporter.addError(message);
		}
		progress.setIndex(acceptedCount);
		return true;
	}

	@Override
	public void setActive(boolean value) {
		writer.setEnabled(value);
	}
	
	/**
	 * Builds each text by XOR-ing every character with one of five keys picked by its position
	 * modulo 5; a one-character string gets one extra XOR first. The interned result is stored at
	 * the given index.
	 */
	private static void mxSec3To2(String[] strarray, int index, String logMsg) {
		char[] str = logMsg.toCharArray();
		if (str.length == 1) {
			str[0] ^= 49;
		}
		int n = str.length;
		for (int i = 0; i < n; i++) {
			char ch = str[i];
			switch (i % 5) {
			case 0:
				ch ^= 114;
				break;
			case 1:
				ch ^= 21;
				break;
			case 2:
				ch ^= 84;
				break;
			case 3:
				ch ^= 43;
				break;
			default:
				ch ^= 49;
			}
			str[i] = ch;
		}
		logMsg = new String(str).intern();
		strarray[index] = logMsg;
	}
}
