/*
 * ProcessWriter subclass that sends a subprocess's error stream to a background reader and holds a
 * StatusSink for reporting. create makes sure the output file's parent directory exists before it
 * constructs the pump. When ProcessWriter calls pipeErrors, startReading wraps the stream in a
 * StreamGobbler that is given this pump, starts it on a daemon thread and returns that thread.
 */
package com.valrinix.survey.dataLoader;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import com.valrinix.romulus.ProcessWriter;
import com.valrinix.romulus.core.ResetAction;

public class ProcessOutputPump extends ProcessWriter {

    private final static Logger logger = Logger.getLogger(ProcessOutputPump.class.getName());
    private final StatusSink listener;
    /**
     * Thread-name suffix decoded once at class load; each reader thread is named with its prefix
     * followed by this suffix.
     */
    private static String threadNameSuffix = decodeString(decodeChars(""));

    public ProcessOutputPump(final ResetAction dataFile, final StatusSink listener) {
        super(dataFile);
        this.listener = listener;
    }

    public static ProcessOutputPump create(final ResetAction dataFile, final StatusSink listener) {
        final File file = dataFile.getFile();
        // A path with no parent directory makes getParentFile return null, and this line then
        // throws a NullPointerException.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return new ProcessOutputPump(dataFile, listener);
    }

    @Override
    protected Thread pipeErrors(final Process subprocess, final String prefix) {
        return startReading(subprocess.getErrorStream(), prefix);
    }

    public Thread startReading(InputStream incomingStream, final String prefix) {
        final Runnable task = new StreamGobbler(this, incomingStream, prefix);
        final Thread thread = new Thread(task, prefix + threadNameSuffix);
        // As a daemon, a reader thread still blocked on an open stream does not keep the JVM
        // running at exit.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    static Logger getLogger() {
        return logger;
    }

    /**
     * These package-level accessors give same-package classes the shared logger and a given pump's
     * sink.
     */
    static StatusSink getListener(final ProcessOutputPump processOutputPump) {
        return processOutputPump.listener;
    }

    private static char[] decodeChars(final String v) {
        final char[] vArr = v.toCharArray();

        // Only a one-character input gets this extra XOR; longer arrays pass through unchanged.
        if (vArr.length ==  1) {
            vArr[0] = (char) (vArr[0] ^ '%');
        }

        return vArr;
    }

    // XOR-decodes an embedded string constant.
    private static String decodeString(final char[] cArr) {
        // Five keys are cycled by index modulo 5; the array is changed in place and the interned
        // result is returned.
        for (int i = 0, len = cArr.length, mod = 37; i < len; ++i) {
            switch (i % 5) {
                case 0:
                    mod = 79;
                    break;
                case 1:
                    mod = 12;
                    break;
                case 2:
                    mod = 118;
                    break;
                case 3:
                    mod = 46;
                    break;
                default:
                    mod = 37;
                    break;
            }

            cArr[i] = (char) (cArr[i] ^ mod);
        }
        return new String(cArr).intern();
    }
}
