/*
 * Routes throwables either to a log or to an on-screen error dialog, depending on the exception's
 * type, the current thread and whether a display is available. The public entry points filter out
 * certain NullPointerExceptions and WrappedInterruptedException. They then reach logOrShowError,
 * either directly on the Swing event thread or by posting an ErrorLogTask and waiting for it to
 * finish. The static initializer registers this class's name as a system property value, and
 * debugLevel, read at each call, decides which early returns are taken.
 */
package com.valrinix.util;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import com.valrinix.util.ui.ErrorDialogs;

public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static Logger logger;
    public static int debugLevel;
    /**
     * Log texts, each picked by its index in the methods below and built by the decode helpers at
     * class load.
     */
    private static String[] messages = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    static {
        logger = Logger.getLogger(ExceptionHandler.class.getName());
        // Sets a system property, whose key comes from the decode helpers, to this class's fully
        // qualified name.
        System.setProperty(
            decodeString(
                decodeChars("")
            ),
            ExceptionHandler.class.getName()
        );
    }

    /**
     * Expected exceptions, as judged by ErrorDialogs, become a ValidationException; other
     * RuntimeExceptions are rethrown unchanged and checked throwables are wrapped in
     * RuntimeException, so this method never returns normally.
     */
    public static void rethrowUnchecked(Throwable e) {
        if (ErrorDialogs.isExpectedException(e))
            throw new ValidationException(e);
        throw e instanceof RuntimeException? (RuntimeException)e : new RuntimeException(e);
    }
    
    /**
     * Without a display, logs the error and ends the JVM; otherwise shows a dialog. Any failure
     * while reporting is caught and logged together with the original error, so this method does
     * not throw.
     */
    private static void logOrShowError(Throwable e, String msg) {
        int level = debugLevel;
        try {
            if (GraphicsEnvironment.isHeadless()) {
                // Expected exceptions log only their message, and the stack trace is added only
                // when debugLevel is non-zero.
                if (ErrorDialogs.isExpectedException(e)) {
                    logger.log(Level.SEVERE, e.getMessage());
                    if (level != 0)
                        logger.log(Level.SEVERE, messages[3], e);
                }
                else
                    logger.log(Level.SEVERE, messages[3], e);
                System.exit(-1);
                if (level == 0)
                    return;
            }
            ErrorDialogs.reportErrorWithMessage(e, msg);
        }
        catch (Throwable t) {
            logger.warning(messages[0] + t.getMessage());
            logger.log(Level.SEVERE, messages[2], t);
            logger.log(Level.SEVERE, messages[1], e);
        }
        
    }
    /** Callers name handleError also handle. */
    public static void handle(Throwable e) {
        handleError(e);
    }

    public static void handleError(Throwable e) {
        handleErrorWithMessage(e, e.getMessage());
    }
    
    public static void handleErrorWithMessage(Throwable t, String message) {
        int level = debugLevel;
        // A labeled block, so that an NPE with an empty stack trace can leave the method-name test
        // with break.
        checkTrace:
        if (t instanceof NullPointerException) {
            StackTraceElement[] trace = t.getStackTrace();
            
            if (trace.length == 0) {
                logger.warning(messages[8]);
                if (level == 0)
                    break checkTrace;
            }
            // An NPE whose top frame is in the method named by messages[6] is logged at config
            // level only and is never shown.
            if (trace[0].getMethodName().equals(messages[6])) {
            	logger.config(messages[5]);
            	return;
            }
        }

        // Interruptions are logged as warnings and never shown; when assertions are checked, the
        // stack trace is printed as well.
        if (t instanceof WrappedInterruptedException) {
            if (SystemUtils.assertionsChecked) {
                logger.warning(messages[7]);
                t.printStackTrace();
                if (level == 0)
                	return;
            }
            logger.warning(messages[4]);
            return;
        }
            
        if (SwingUtilities.isEventDispatchThread()) {
            logOrShowError(t, message);
            if (level == 0)
                return;
        }
        try {
            // Clears the calling thread's interrupt flag so that a pending interrupt does not make
            // invokeAndWait fail at once with InterruptedException.
            Thread.interrupted();
            // Runs the report on the event dispatch thread and blocks until it completes.
            SwingUtilities.invokeAndWait(new ErrorLogTask(t, message));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable thrown) {
        ExceptionHandler.handleError(thrown);
    }
    
    /**
     * WrappedInterruptedException propagates to the caller, expected exceptions are dropped
     * silently, and anything else goes to handleError.
     */
    public static void handleOrRethrow(Throwable e) {
        if (e instanceof WrappedInterruptedException)
            throw (WrappedInterruptedException)e;
        if (!ErrorDialogs.isExpectedException(e))
            handleError(e);
    }

    static void logError(Throwable thrown, String message) {
        logOrShowError(thrown, message);
    }

    /** Logs or shows the error with its own message. */
    public static void logError(Throwable thrown) {
        logOrShowError(thrown, thrown.getMessage());
    }

    /**
     * For a one-character input, that character is XORed with 0x1f; other inputs pass through
     * unchanged.
     */
    private static char[] decodeChars (String value) {
        char[] encoded = value.toCharArray();
        if (encoded.length == 1) 
           encoded[0] ^= 0x1f;
        return encoded;
    }

    // XORs each character with a five-value repeating key
    private static String decodeString (char[] encoded) { 
        // Decodes in place and interns the result.
        char[] decoded = encoded;
        for (int j = 0, len = decoded.length; j < len; j++)
            switch (j % 5) {
                case 3:
                    decoded[j] ^= 0x01;
                break;
                case 0:
                    decoded[j] ^= 0x69;
                break;
                case 2:
                    decoded[j] ^= 0x72;
                break;
                case 4:
                    decoded[j] ^= 0x1f;
                break;
                case 1:
                    decoded[j] ^= 0x64;
                break;
            }
        return new String(decoded).intern();
    }

}
