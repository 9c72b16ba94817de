/*
 * Runs an external command and exposes its standard output as a stream, as text, or as a plain run
 * to completion. The first call to getInputStream starts the process lazily, creating three daemon
 * threads in one thread group, each given this runner. The package-private static accessors let
 * those threads read and set the runner's fields: the process, error, exit code, output text and
 * collected failures. waitFor joins the main thread and then turns the collected failures into an
 * exit code or an exception.
 */
package com.valrinix.util.fileio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class ProcessRunner {
    
    private static Logger logger;
    /**
     * The command and its arguments; joined with spaces, they name the thread group and appear in
     * log and error text.
     */
    private final String[] args;
    /**
     * Stays null until the main thread records the process through setProcess; stop resets it to
     * null.
     */
    private Process process;
    /**
     * If this is set by the time startProcess stops waiting, startProcess rethrows it wrapped in a
     * RuntimeException.
     */
    private Exception error;
    private Thread mainThread;
    private Thread outputThread;
    private Thread errorThread;
    private InputStream input;
    /**
     * waitFor unboxes this into an int, which throws NullPointerException if it is still null when
     * returned.
     */
    private Integer exitCode;
    private String output;
    /**
     * Exceptions gathered during the run; waitFor chooses between returning and throwing by how
     * many there are.
     */
    private List failures;
    /**
     * Thread names, log text and error message text, filled once by the static initializer.
     */
    private static String[] strings;
    
    public ProcessRunner(final String[] args) {
        this((InputStream)null, args);
    }
    
    public ProcessRunner(final InputStream input, final String[] args) {
        this.exitCode = null;
        this.failures = new ArrayList();
        this.args = args;
        this.input = input;
    }
    
    public void stop() {
        if (this.process != null) {
            try {
                this.process.destroy();
                // Any failure while destroying the process or logging is printed rather than
                // rethrown.
                ProcessRunner.logger.fine(ProcessRunner.strings[3] + this.commandLine());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when destroy failed, so a later getInputStream starts a fresh process.
        this.process = null;
    }
    
    /**
     * Synchronized, so concurrent first calls start only one process; each call wraps the same
     * process output in a new ReleasingInputStream.
     */
    public synchronized InputStream getInputStream() {
        if (this.process == null) {
            this.startProcess();
        }
        return new ReleasingInputStream(this, this.process.getInputStream());
    }
    
    /** Runs the command to its end, reading and dropping what it writes. */
    public void run() {
        this.readOutput();
    }
    
    public InputStream openStream() {
        return this.getInputStream();
    }
    
    public String getText() {
        return this.readOutput();
    }
    
    /** Called when the stream of the process output is closed: waits for the process to end. */
    void release() {
        this.waitFor();
    }
    
    public String getOutput() {
        // Passes true so collected failures are ignored. The text returned is whatever was stored
        // through setErrorOutput.
        this.waitFor(true);
        return this.output;
    }
    
    public String readOutput() {
        try {
            String text = "";
            final BufferedReader input = new BufferedReader(new InputStreamReader(this.getInputStream()));
            try {
                String line;
                while (null != (line = input.readLine())) {
                    // readLine strips line terminators and each line gets a single newline, so
                    // "\r\n" endings come out as "\n".
                    text += line + "\n";
                }
            }
            finally {
                // Closing the reader also closes the ReleasingInputStream beneath it.
                input.close();
            }
            // Drops only the final newline. For example, lines "a" and "b" build "a\nb\n", which
            // becomes "a\nb", whether or not the command's output ended with a newline.
            if (text.length() > 0 && text.endsWith("\n")) {
                text = text.substring(0, text.length() - 1);
            }
            // Waits with allowErrors false, so failures collected during the run surface here as
            // exceptions.
            this.waitFor();
            return text;
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    public int waitFor() {
        return this.waitFor(false);
    }
    
    public int waitFor(boolean allowErrors) {
        if (this.mainThread == null) {
            // Starts the process if nobody has yet, so mainThread is set before the join.
            this.getInputStream();
        }
        try {
            this.mainThread.join();
        }
        catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Failures are ignored when allowErrors is true or when none were collected.
        if (allowErrors || this.failures.size() == 0) {
            return this.exitCode;
        }
        if (this.failures.size() > 1) {
            // Two or more failures are reported together in one CompoundException whose message
            // wraps the command line.
            throw new CompoundException(ProcessRunner.strings[5] + this.commandLine() + ProcessRunner.strings[4], this.failures);
        }
        final Throwable failure = (Throwable)this.failures.get(0);
        // With exactly one failure, a RuntimeException is rethrown as is; a checked exception
        // falls through and the exit code is returned.
        if (failure instanceof RuntimeException) {
            throw (RuntimeException)failure;
        }
        return this.exitCode;
    }
    
    private String commandLine() {
        return StringUtils.join(this.args, " ");
    }
    
    private void startProcess() {
        // Names the thread group after at most the first 30 characters of the command line;
        // StringUtils.substring clamps the end index, so shorter commands are used whole.
        final ThreadGroup threadGroup = new ThreadGroup(StringUtils.substring(this.commandLine(), 0, 30));
        this.outputThread = new ErrorStreamReader(this, threadGroup, ProcessRunner.strings[0]);
        // All three helpers are daemon threads, so a running command does not keep the JVM alive.
        this.outputThread.setDaemon(true);
        this.errorThread = new StdinFeeder(this, threadGroup, ProcessRunner.strings[1]);
        this.errorThread.setDaemon(true);
        this.mainThread = new ProcessRunner2(this, threadGroup, ProcessRunner.strings[2]);
        this.mainThread.setDaemon(true);
        // Only the main thread is started here.
        this.mainThread.start();
        // wait until the main thread has created the process or has died
        while (this.process == null && this.mainThread.isAlive()) {
            try {
                // Polls with a very short sleep; an interrupt just restarts the loop, so the
                // method keeps waiting until the process appears or the main thread dies.
                Thread.sleep(0L, 100);
            }
            catch (InterruptedException e) {
                continue;
            }
        }
        // Checked after the loop, so a main thread that died before creating the process shows up
        // to the caller as an exception.
        if (this.error != null) {
            throw new RuntimeException(this.error);
        }
    }
    
    /**
     * These package-private accessors give the helper thread classes access to private state.
     * Several pairs, such as processOf and getProcess or getExceptions and errorsOf, return the
     * same field.
     */
    static Thread getErrorThread(final ProcessRunner runner) {
        return runner.errorThread;
    }
    
    static Thread getOutputThread(final ProcessRunner runner) {
        return runner.outputThread;
    }
    
    static InputStream getErrorHandler(final ProcessRunner runner) {
        return runner.input;
    }
    
    static String[] getCommand(final ProcessRunner runner) {
        return runner.args;
    }
    
    static String getCommandText(final ProcessRunner runner) {
        return runner.commandLine();
    }
    
    static Process processOf(final ProcessRunner runner) {
        return runner.process;
    }
    
    static Process getProcess(final ProcessRunner runner) {
        return runner.process;
    }
    
    static InputStream inputOf(final ProcessRunner runner) {
        return runner.input;
    }
    
    static List getExceptions(final ProcessRunner runner) {
        return runner.failures;
    }
    
    static List errorsOf(final ProcessRunner runner) {
        return runner.failures;
    }
    
    static Integer getExitCode(final ProcessRunner runner) {
        return runner.exitCode;
    }
    
    static Process setProcess(final ProcessRunner runner, final Process process) {
        return runner.process = process;
    }
    
    static Logger getLogger() {
        return ProcessRunner.logger;
    }
    
    static Exception setException(final ProcessRunner runner, final Exception error) {
        return runner.error = error;
    }
    
    static Integer setExitCode(final ProcessRunner runner, final Integer exitCode) {
        return runner.exitCode = exitCode;
    }
    
    static String getErrorDetail(final ProcessRunner runner) {
        return runner.output;
    }
    
    static String setErrorOutput(final ProcessRunner runner, final String output) {
        return runner.output = output;
    }
    
    /**
     * A single-character input is XORed with one key before decodeString applies its keys chosen
     * by index modulo 5.
     */
    private static char[] toChars(String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1a;
        }
        return chars;
    }
    
    // Undoes the XOR encoding of the string table.
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        int i = 0;
        while (length > i) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 69;
                    break;
                }
                case 1: {
                    key = 108;
                    break;
                }
                case 2: {
                    key = 12;
                    break;
                }
                case 3: {
                    key = 18;
                    break;
                }
                default: {
                    key = 26;
                    break;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    
    static {
        ProcessRunner.logger = Logger.getLogger(ProcessRunner.class.getName());
        // Six entries are built once at class load: indexes 0 to 2 name the three threads, 3
        // starts the stop log line, and 4 and 5 frame the compound failure message.
        ProcessRunner.strings = new String[] { decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")) };
    }
}
