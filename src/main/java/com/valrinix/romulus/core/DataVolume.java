/*
 * Builds the chain of readers for a PropertyType. open gets a base source from the subclass and
 * attaches a metadata adapter when the input is a file. createReader then wraps it in order:
 * optional caching, an index page or a plain wrapper, an interruption check, and optional
 * file-backed filtering. Subclasses supply the header, the base source, the collector and the
 * indexability test. Metadata comes from the summary file that belongs to the trace file.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.core.meta.EnterraTraceSourceMetaData;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.romulus.enterraindexer.IndexedTraceSource;

import java.io.FileNotFoundException;
import java.util.logging.Logger;

public abstract class DataVolume {

	private static Logger logger = Logger.getLogger(DataVolume.class.getName());

	/**
	 * Wrapping order matters: caching sits innermost, then the index or wrapper, then the
	 * interrupt check. When the trace has options, the file-backed source is outermost.
	 */
	public static DataSource createReader(PropertyType trace,
			TraceSource traceSource) {
		TraceSource cached = wrapCaching(trace, traceSource);
		DataSource reader = openIndexed(trace, cached);
		reader = new GeoBodyVelocityPropertySourceBuilder(reader);
		reader = wrapFiltering(trace, reader);
		return reader;
	}

	private static TraceSource wrapCaching(PropertyType trace,
			TraceSource traceSource) {
		// Caching applies only when the trace is ready and the source is Named; otherwise the
		// source passes through unchanged.
		if (trace.isReady() && traceSource instanceof Named) {
			traceSource = new CachingTraceSource(traceSource);
		}
		return traceSource;
	}

	private static DataSource wrapFiltering(PropertyType trace,
			DataSource reader) {
		if (trace.getOptions() != null) {
			reader = new FileBackedSource(trace, reader);
		}
		return reader;
	}

	private static DataSource openIndexed(PropertyType trace,
			TraceSource source) {
		// A source that is already a DataSource is returned as is, with no index and no extra
		// wrapper.
		if (source instanceof DataSource)
			return (DataSource) source;

		IndexedTraceSource indexed = null;		
		// Only writable file inputs get an index. If the index is not ready, control falls through
		// to the plain WrappedSource.
		if (trace.isWritable() && trace instanceof FileSource) {
		
			indexed = new IndexedTraceSource(((FileSource)trace).getFile(), source);
	
			if (indexed.isReady())
				return indexed.loadPage(source);
		}

		return new WrappedSource(source);
	}

	public DataSource open(PropertyType trace) {
		TraceSource traceSource = createBaseSource(trace);
		if (trace instanceof FileSource) {
			traceSource.setMetaDataSource(new TraceMetaAdapter(
					(FileSource) trace));
		}

		return createReader(trace, traceSource);
	}

	public abstract HeaderRegistry getHeader();

	public abstract TraceSource createBaseSource(PropertyType trace);

	public abstract AbstractRecordWriter createCollector(ReadOptions target);

	/**
	 * The default ignores the trace and returns the shared header.
	 */
	public HeaderRegistry getHeaderFor(PropertyType trace) {
		return getHeader();
	}

	public TraceSourceMetaData loadMetadata(FileSource trace)
			throws FileNotFoundException {
		return EnterraTraceSourceMetaData
				.loadSummaryFileForTraceFile(trace.getFile());
	}

	/**
	 * Unlike loadMetadata, this checks the summary against the trace file, and the exceptions from
	 * validate propagate to the caller.
	 */
	public TraceSourceMetaData loadValidatedMetadata(FileSource trace)
			throws FileOpenException, FileNotFoundException {
		EnterraTraceSourceMetaData metaData = EnterraTraceSourceMetaData
				.loadSummaryFileForTraceFile(trace.getFile());
		metaData.validate(trace.getFile());
		return metaData;
	}

	public abstract boolean isIndexable(FileSource tsv);

}
