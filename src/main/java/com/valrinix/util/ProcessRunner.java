/*
 * Runs an external command and returns its exit code. The setters configure it first: output and
 * error handlers, a working directory, and extra environment entries. run then starts the process,
 * hands stdout and stderr to two StreamLineReader threads that pass their text to the handlers,
 * and blocks until the process ends. Settings must be made before run, because start and
 * pumpStreams read the fields only at that moment.
 */
package com.valrinix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessRunner {
    /**
     * Both handlers stay null until set, and are passed to the readers unchanged.
     */
    private StringCallback outputHandler = null;
    private StringCallback errorHandler = null;
    private String workingDirectory = null;
    /**
     * Holds StringPair entries and is created on the first addEnvironment call. While it is null,
     * the child process inherits this JVM's environment.
     */
    private List environment = null;
    /**
     * Each run replaces both reader threads, so these fields only refer to those of the latest
     * run.
     */
    private StreamLineReader outputThread = null;
    private StreamLineReader errorThread = null;

    public void setOutputHandler(StringCallback handler) {
        this.outputHandler = handler;
    }

    public void setErrorHandler(StringCallback handler) {
        this.errorHandler = handler;
    }

    public void setWorkingDirectory(String directory) {
        this.workingDirectory = directory;
    }

    public void addEnvironment(String key, String value) {
        if (this.environment == null) {
            this.environment = new ArrayList();
        }
        // Keys are not checked for duplicates, so adding the same key twice puts both entries into
        // the array in insertion order.
        this.environment.add(new StringPair(key, value));
    }

    public int run(String[] command) throws Exception {
        Process process = start(command);

        // Both streams must be drained while waitFor blocks. A child that fills an unread pipe
        // buffer would stall, and waitFor would never return.
        pumpStreams(process.getInputStream(), process.getErrorStream());

        // The -1 is never returned, because waitFor either yields the code or throws.
        int exitCode = -1;
        try {
            exitCode = process.waitFor();
        }
        catch (Throwable e) {
            // Only the message is kept, so the type and cause of the original failure (for example
            // an interruption) are lost to callers.
            throw new Exception(e.getMessage());
        }
        return exitCode;
    }

    private Process start(String[] command) throws IOException {
        Process process = null;

        // Without a directory, the child runs in this JVM's current working directory.
        if (this.workingDirectory == null) {
            process = Runtime.getRuntime().exec(command, buildEnvironment());
        }
        else {
            process = Runtime.getRuntime().exec(command, buildEnvironment(), new File(this.workingDirectory));
        }

        return process;
    }

    private void pumpStreams(InputStream output, InputStream error) {
        // Each reader also receives its own entry from the static strings table: 0 for output and
        // 1 for error.
        this.outputThread = new StreamLineReader(output, this.outputHandler, strings[0]);
        this.outputThread.start();

        this.errorThread = new StreamLineReader(error, this.errorHandler, strings[1]);
        this.errorThread.start();
    }

    private String[] buildEnvironment() {
        int loopBreakFlag = ValidationException.loopBreakFlag;
        if (this.environment == null) {
            // A null array makes exec inherit the parent environment rather than start with an
            // empty one.
            return null;
        }

        // The array is sized to the list. If the loop stops early, the remaining slots stay null.
        String[] envArray = new String[this.environment.size()];
        int i = 0;

        for (Iterator iterator = this.environment.iterator(); iterator.hasNext();) {
            StringPair pair = (StringPair) iterator.next();
            String envEntry = pair.first + "" + pair.second;
            envArray[i++] = envEntry;

            // A nonzero ValidationException.loopBreakFlag ends the loop after the first entry.
            if (loopBreakFlag != 0) {
                break;
            }
        }

        return envArray;
    }

    // Decodes an entry of the XOR-obfuscated string table
    private static String decodeChars(final char[] original) {
        for (int length = original.length, i = 0; i < length; ++i) {
            original[i] ^= (char)(
                switch(i % 5) {
                    case 0: yield 116;
                    case 1: yield 67;
                    case 2: yield 86;
                    case 3: yield 19;
                    default: yield 20;
                }
            );
        }
        return new String(original).intern();
    }
    private static char[] toXorChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length ==  1) {
            final char[] array = charArray;
            final int n = 0;
            array[n] ^= '\024';
        }
        return charArray;
    }

    /**
     * Filled by the static initializer when the class loads, before any run, so pumpStreams can
     * index entries 0 and 1.
     */
    private static String[] strings;

    static {
        ProcessRunner.strings = new String[] { decodeChars(toXorChars("")), decodeChars(toXorChars("")) };
    }
}
