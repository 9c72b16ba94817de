/*
 * Thread that copies the runner's input into the process's standard input and closes both so the
 * process sees end of input; on any Throwable it destroys the process and records the error with
 * the runner.
 */
package com.valrinix.util.fileio;

import java.io.OutputStream;

import org.apache.commons.io.CopyUtils;

class StdinFeeder extends Thread {

    final ProcessRunner runner;

    StdinFeeder(ProcessRunner processrunner, ThreadGroup threadgroup, String s) {
        super(threadgroup, s);
        runner = processrunner;
    }

    public void run() {
        try {
            OutputStream out = ProcessRunner.processOf(runner).getOutputStream();
            CopyUtils.copy(ProcessRunner.inputOf(runner), out);
            out.close();
            ProcessRunner.inputOf(runner).close();
        }
        catch (Throwable e) {
            ProcessRunner.processOf(runner).destroy();
            ProcessRunner.errorsOf(runner).add(e);
        }
    }
}
