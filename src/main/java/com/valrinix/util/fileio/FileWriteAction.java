/*
 * Callback that writes content through a FileWriter it is given and may throw IOException.
 */
package com.valrinix.util.fileio;

import java.io.FileWriter;
import java.io.IOException;

public interface FileWriteAction {
    public void write(final FileWriter writer) throws IOException;
}
