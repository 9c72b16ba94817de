/*
 * Runnable that passes its stored throwable and message to ExceptionHandler.logError when it is
 * run.
 */
package com.valrinix.util;

final class ErrorLogTask
    implements Runnable
{
    final Throwable error;
    final String message;

    ErrorLogTask(final Throwable error, final String message) {
        this.error = error;
        this.message = message;
    }

    @Override
    public void run() {
        ExceptionHandler.logError(error, message);
    }
}
