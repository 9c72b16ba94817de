/*
 * Runs the owner's command on its own thread and records the results on the owner through
 * ProcessRunner's static accessors: the started process, the exit code and any failure. Once the
 * process exists, the output thread is started, and the error thread is started only when an error
 * handler is set. Both are joined before the exit code is checked.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ThreadPools;

import java.util.logging.Level;

/** Starts the owner's process and its stream threads, waits for the process
 * to exit and records an exception when the exit code is not zero.
 */
class ProcessRunner2 extends Thread
    {
    final ProcessRunner owner;
    ProcessRunner2(final ProcessRunner owner, final ThreadGroup group, final String name) { super(group, name); this.owner = owner; }

    @Override
    public void run() {
        // The command text is built only when FINE logging is enabled.
        if (ProcessRunner.getLogger().isLoggable(Level.FINE)) {
            ProcessRunner.getLogger().fine(strings[3] + ProcessRunner.getCommandText(owner));
            }
        try {
            ProcessRunner.setProcess(owner, new ProcessBuilder(ProcessRunner.getCommand(owner)).start());
            }
        catch (final Exception ex) {
            // If the command cannot be started, the exception is stored on the owner and the
            // thread ends without starting any stream thread or setting an exit code.
            ProcessRunner.setException(owner, ex);
            return;
            }
        if (ProcessRunner.getErrorHandler(owner) != null) {
            ProcessRunner.getErrorThread(owner).start();
            }
        ProcessRunner.getOutputThread(owner).start();
        try {
            ProcessRunner.setExitCode(owner, Integer.valueOf(ProcessRunner.getProcess(owner).waitFor()));
            }
        catch (final InterruptedException ex) {
            // On interrupt, the process is killed and the failure escapes as an unchecked
            // exception, so the joins and the exit-code check below do not run.
            ProcessRunner.getProcess(owner).destroy();
            throw new RuntimeException(ex);
            }
        ThreadPools.join(ProcessRunner.getOutputThread(owner));
        ThreadPools.join(ProcessRunner.getErrorThread(owner));
        // Any non-zero code, for example 1 or -1, logs the command and the error detail if
        // present, and adds a CompoundException to the owner's list instead of throwing.
        if (ProcessRunner.getExitCode(owner).intValue() != 0) {
            ProcessRunner.getLogger().warning(strings[2] + ProcessRunner.getCommandText(owner));
            if (ProcessRunner.getErrorDetail(owner) != null) {
                ProcessRunner.getLogger().warning(strings[1] + ProcessRunner.getErrorDetail(owner));
                }
            ProcessRunner.getExceptions(owner).add(new CompoundException(strings[0] + ProcessRunner.getCommandText(owner)));
            }
        }

    private static String[] strings = new String[] {
       fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor(""))
       };
    private static char[] toCharsXor(String s) { char[] s2 = s.toCharArray(); if (s2.length == 1) { s2[0] ^= 0x31; } return s2; }
    private static String fromCharsXor(char[] s2) { for (int i = 0, len = s2.length; i < len; i++) { s2[i] ^= ((i % 5 == 0) ? 0x2A : ((i % 5 == 1) ? 0x54 : ((i % 5 == 2) ? 0x50 : ((i % 5 == 3) ? 0x0B : 0x31)))); } return new String(s2).intern(); }
    }
