/*
 * Logging contract: the error, exception, message and warning calls may throw BindingException;
 * the info, level and default-level calls declare no checked exception.
 */
package com.valrinix.util;

import java.util.logging.Level;

public interface ExceptionLogger {
	void logErrorWithMessage(Throwable ex ,String msg) throws BindingException;
	void logException(Throwable ex) throws BindingException;
	void logMessage(String msg)  throws BindingException;
	void logWarningWithCause(Throwable ex, String msg)  throws BindingException;
	void logInfo(String msg);
	void log(Level level, String msg);
	void logDefaultLevel(String msg);
}
