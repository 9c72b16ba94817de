package com.valrinix.util.fileio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility class for dumping a data stream to the standard output stream.
 */
final class StreamPrinter implements Runnable {
    
    // --- CONSTRUCTORS ---
    
    /**
     * The input stream.
     */
    final InputStream input;
    
    /**
     * Creates a dumper for the specified stream.
     * @param input the stream.
     */
    StreamPrinter(InputStream input) {
        super();
        this.input = input;
    }
    
    // --- RUN METHOD ---
    
    /**
     * Runs the dumper.
     */
    @Override
    public void run() {
        boolean unsyncDumping = FileSupport.unsyncDumping;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line;
            while ((line = reader.readLine()) != null || unsyncDumping) {
                System.out.println(line);
                if (unsyncDumping) {
                    break;
                }
            }
            input.close();
        } catch (IOException err) {
            err.printStackTrace();
        }
    }
    
}
