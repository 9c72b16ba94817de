/*
 * Thread that reads a ProcessRunner's process error stream to its end and hands the text to the
 * runner; on an IO failure it destroys the process and records the exception in the runner's error
 * list.
 */
package com.valrinix.util.fileio;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

class ErrorStreamReader extends Thread {

    final ProcessRunner runner;

    ErrorStreamReader(ProcessRunner processrunner, ThreadGroup threadgroup, String s) {
        super(threadgroup, s);
        runner = processrunner;
    }

    public void run() {
        try {
            String message = IOUtils.toString(ProcessRunner.processOf(runner).getErrorStream());
            ProcessRunner.setErrorOutput(runner, message);
        }
        catch (IOException e) {
            ProcessRunner.processOf(runner).destroy();
            ProcessRunner.errorsOf(runner).add(e);
        }
    }
}
