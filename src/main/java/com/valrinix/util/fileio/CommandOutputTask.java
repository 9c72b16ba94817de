/*
 * Runs two external commands one after the other and stores their combined text output in a
 * ValueHolder sink. run builds one string from a label, the first command's output, a newline, a
 * second label and the second command's output. runCommand starts each process with its error
 * stream merged into its output, waits for it to exit and reads everything it printed. An
 * interruption or an I/O failure is turned into returned text rather than thrown. The command
 * words and labels come from a static table that xorDecode fills when the class loads.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.SystemUtils;
import com.valrinix.util.ValueHolder;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Collects the output of external commands and passes it to a sink.
 */
final class CommandOutputTask implements Runnable {
    
    /**
     * Built once when the class loads, each entry passing through toXorChars and then xorDecode;
     * run and runCommand index into its nine entries.
     */
    private static String[] encodedStrings = {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
    
    // --- CONSTRUCTORS ---
    
    final ValueHolder sink;
    
    /**
     * Creates a command processor for the specified text sink.
     * @param sink the sink.
     */
    CommandOutputTask(ValueHolder sink) {
        super();
        this.sink = sink;
    }
    
    // --- RUN METHOD ---
    
    /**
     * Runs the task.
     */
    @Override
    public void run() {
        // The parts are appended in a fixed order, so the two command outputs are separated by the
        // newline and each is preceded by its own label.
        StringBuffer buffer = new StringBuffer();
        buffer.append(encodedStrings[5]);
        buffer.append(runCommand(new String[]{encodedStrings[7], encodedStrings[3]}));
        buffer.append("\n");
        buffer.append(encodedStrings[2]);
        buffer.append(runCommand(new String[]{encodedStrings[6], encodedStrings[4], encodedStrings[8]}));
        // The sink is written once, in a single setValue call, after both commands have returned.
        sink.setValue(buffer.toString());
    }
    
    // --- COMMAND EXECUTION ---
    
    /**
     * Returns the output of the specified command.
     * @param command the command.
     * @return its output.
     */
    private String runCommand(String[] command) {
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            // With stderr merged into stdout, the single read below also captures error output,
            // and no second stream needs its own reader.
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            BufferedInputStream inputStream = new BufferedInputStream(process.getInputStream());
            try {
                // The output is read only after the process has exited.
                process.waitFor();
            } catch (InterruptedException e) {
                // When the wait is interrupted, the output is still read and returned, followed by
                // a note made from two table entries around SystemUtils.getPlatformKey().
                return IOUtils.toString(inputStream) + encodedStrings[0] + SystemUtils.getPlatformKey() + encodedStrings[1];
            }
            return IOUtils.toString(inputStream);
        } catch (IOException x) {
            // A failure to start the process or read its output becomes the returned text, as the
            // stack trace, so run still gets a string to append.
            return ExceptionUtils.getStackTrace(x);
        }
    }
    
    // --- ENCODING/DECODING ---
    
    private static String xorDecode(char[] chars) {
        // Each char is XORed in place with one of five fixed keys chosen by its index modulo 5, so
        // index 7 uses 7 % 5 = 2, the third key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        // Only a one-character input is masked here; empty and longer strings are returned
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x7f;
        }
        return chars;
    }
    
}
