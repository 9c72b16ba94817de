package com.valrinix.license;

/**
 * Reports a failure of the connection to the licence server to the listener of
 * a {@link LicenseMessageHandler}; run on the event thread.
 */
class ExceptionReporter implements Runnable {
    final LicenseMessageHandler handler;
    final Throwable cause;

    ExceptionReporter(LicenseMessageHandler handler, Throwable cause) {
        this.handler = handler;
        this.cause = cause;
    }

    @Override
    public void run() {
        LicenseMessageHandler.getLog().warning(String.valueOf(cause));
        // Only the message reaches the session, and it may be null; the whole throwable is logged
        // just above.
        LicenseMessageHandler.getSession(handler).onFail(cause.getMessage());
    }
}
