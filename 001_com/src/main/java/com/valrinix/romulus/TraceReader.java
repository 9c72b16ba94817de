package com.valrinix.romulus;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Named;

import java.io.File;
import java.util.logging.Logger;

public class TraceReader {

	private static Logger LOGGER = Logger.getLogger(TraceReader.class
			.getName());
	public static int limit = -1;

	public static Named open(String fileName, String tracesetId) {
		return new BlockedVolume(fileName, tracesetId, null);
	}

	private Named reader;

	public TraceReader(Named par) {
		this.reader = par;
	}

	public Iterable iterate(File directory,
			DataSource dataSource, Criteria criteria) {
		return new BlockLayout(this, directory, dataSource, criteria,
				null);
	}

	static Named readerOf(TraceReader reader) {
		return reader.reader;
	}

	static Logger getLogger() {
		return LOGGER;
	}
}
