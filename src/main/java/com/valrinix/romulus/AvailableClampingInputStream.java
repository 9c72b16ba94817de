/*
 * BufferedInputStream whose available() reports any negative count from the superclass as
 * Integer.MAX_VALUE, so callers never see a negative result.
 */
package com.valrinix.romulus;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AvailableClampingInputStream extends BufferedInputStream {

    public AvailableClampingInputStream(InputStream in, int size) {
        super(in, size);
    }

    public AvailableClampingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public synchronized int available() throws IOException {
        int avail = super.available();
        // Zero is passed through unchanged; only values below zero are replaced.
        if (avail < 0) {
            return Integer.MAX_VALUE;
        }
        return avail;
    }

}
