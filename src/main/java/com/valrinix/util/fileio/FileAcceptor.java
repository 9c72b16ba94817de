/*
 * Single-method callback that decides whether a given file is accepted.
 */
package com.valrinix.util.fileio;

import java.io.File;

public interface FileAcceptor {
    public boolean accept(final File file);
}
