/*
 * Entry point for trace reading. The static open builds a BlockedVolume for a file and traceset
 * id. An instance wraps a Named, and iterate builds a TraceDataSet that receives this reader
 * together with the directory, source and criteria.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;

import java.io.File;
import java.util.logging.Logger;

public class TraceReader {

	private static Logger LOGGER = Logger.getLogger(TraceReader.class
			.getName());
	public static int limit = -1;

	public static Named open(String fileName, String tracesetId) {
		return new BlockedVolume(fileName, tracesetId);
	}

	private Named reader;

	public TraceReader(Named par) {
		this.reader = par;
	}

	public Iterable iterate(File directory,
			DataSource dataSource, Criteria criteria) {
		return new TraceDataSet(this, directory, dataSource, criteria);
	}

	/**
	 * Static accessor so package code can reach the private wrapped Named.
	 */
	static Named readerOf(TraceReader reader) {
		return reader.reader;
	}

	static Logger getLogger() {
		return LOGGER;
	}
}
