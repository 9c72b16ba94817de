package com.valrinix.util;

import com.valrinix.util.ui.ErrorDialogs;

/**
 * A runnable action that reports an error to the application user.
 */
public class ErrorReporter implements Runnable
{
/** Reports the error to the user from the active frame. */
public static void report(Throwable error) { ErrorDialogs.reportErrorDefault(error); }
ErrorReporter(RejectionHandler handler, Throwable error) { this.owner=handler; this.error=error; }
public void run() { ErrorDialogs.logExceptionQuietly(RejectionHandler.getParent(owner), error); }
//--------------------------------------------------------------------------------------------------
final Throwable error;
final RejectionHandler owner;
}
