/*
 * Runs an external command on its own thread, with the command given as an argument array. Calling
 * start() makes run() join the arguments into one line through the LaunchController and log that
 * line to standard error. It then runs the array through a ProcessRunner whose output and error
 * handlers are both the caller's listener. Any exception is printed and ends the thread; nothing
 * is rethrown.
 */
package com.valrinix.launcher;

import com.valrinix.util.ProcessRunner;
import com.valrinix.util.StringCallback;

class LauncherThread extends Thread
{
    final LaunchController launcher;
    final String[] args;
    final StringCallback listener;

    /**
     * Built once when the class loads, and printed in front of each logged command line.
     */
    private static String message = xorDecode(toXorChars(""));

    LauncherThread(LaunchController launcher, String[] args, StringCallback listener)
    {
        this.launcher = launcher;
        this.args = args;
        this.listener = listener;
    }

    @Override
    public void run()
    {
        try
        {
            String command = launcher.joinArguments(args);

            // Logs the joined form, but the process itself gets the raw array, so joinArguments
            // affects only this line.
            System.err.println(message + command);

            ProcessRunner runner = new ProcessRunner();

            // The same listener is registered for both streams, so a single callback receives the
            // output and error text.
            runner.setOutputHandler(listener);
            runner.setErrorHandler(listener);

            runner.run(args);
        }
        catch (Exception e)
        {
            // A failure is only printed, so the caller learns nothing except through whatever the
            // listener already received.
            e.printStackTrace();
        }
    }

    /**
     * XORs a one-character input with a fixed key; longer input is returned unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length == 1) { c[0] ^= 0x32; }
        return c;
    }

    /**
     * XORs each character in place with one of five keys, picked by index modulo 5, then returns
     * the interned string.
     */
    private static String xorDecode(char[] input)
    {
        for (int i = 0, length = input.length; i < length; i++)
        {
            switch (i % 5)
            {
                case 0:
                    input[i] ^= 0x72;
                    break;

                case 1:
                    input[i] ^= 0x6B;
                    break;

                case 2:
                    input[i] ^= 0x66;
                    break;

                case 3:
                    input[i] ^= 0x53;
                    break;

                default:
                    input[i] ^= 0x32;
            }
        }

        return (new String(input)).intern();
    }
}
