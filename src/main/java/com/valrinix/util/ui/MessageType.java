package com.valrinix.util.ui;

import java.util.logging.Level;

/**
 * Severity of a {@link Message}, most severe first.
 */
public enum MessageType {

	/**
	 * Declared most severe first, so ordinals rank severity. The codes run the other way, from 2
	 * for error down to 0 for info.
	 */
	error(Level.SEVERE, 2),
	warning(Level.WARNING, 1),
	info(Level.INFO, 0);

	private final Level logLevel;

	/** Numeric code a message of this severity carries by default. */
	public final int code;

	MessageType(Level logLevel, int code) {
		this.logLevel = logLevel;
		this.code = code;
	}

	/** The logging level a message of this severity is logged at. */
	public Level getLogLevel() {
		return logLevel;
	}
}
