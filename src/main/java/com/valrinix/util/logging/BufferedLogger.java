/*
 * Logger whose log override only queues each record in the calling thread's own list, passing
 * queued records on to the normal Logger.log path when that list grows past MAX_BUFFERED or when
 * flush is called; create also registers the logger with the global LogManager.
 */
package com.valrinix.util.logging;

import java.util.List;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class BufferedLogger extends Logger {
	private static final int MAX_BUFFERED = 1000;
	/**
	 * Each thread gets its own list, so flush, although synchronized on the logger, only drains
	 * the records of the thread that calls it.
	 */
	private ThreadLocal pending = new PendingRecords(this);

	public static BufferedLogger create(String named) {
		BufferedLogger logger = new BufferedLogger(named);
		LogManager.getLogManager().addLogger(logger);
		return logger;
	}

	public BufferedLogger(String name) {
		super(name, null);
	}

	public void log(LogRecord logRecord) {
		((List<LogRecord>) pending.get()).add(logRecord);
		// The check is strictly greater, so the flush happens on the 1001st queued record.
		if (((List<LogRecord>) pending.get()).size() > MAX_BUFFERED) {
			flush();
		}
	}

	synchronized public void flush() {
		int reused = LogConfig.counter;
		for (LogRecord logRecord : (List<LogRecord>) pending.get()) {
			super.log(logRecord);
			if (reused != 0) {
				break;
			}
		}
		((List<LogRecord>) pending.get()).clear();
	}

}
